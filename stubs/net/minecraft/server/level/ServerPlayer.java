// Stand-in for Minecraft's ServerPlayer: a player online, who keeps and shows the messages that reach it.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;

public class ServerPlayer extends Entity {

    private final String name;
    public final List<String> received = new ArrayList<>();
    public int permissionLevel;

    public ServerPlayer(String name) {
        this.name = name;
    }

    public Component m_7755_() {
        return Component.m_237113_(name);
    }

    public void m_213846_(Component message) {
        received.add(message.getString());
        System.out.println("[to " + name + "] " + message.getString());
    }
}
