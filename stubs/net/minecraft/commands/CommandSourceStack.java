// Stand-in for Minecraft's CommandSourceStack: who typed a command, a player or the console.
package net.minecraft.commands;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;

public class CommandSourceStack {

    private final Entity entity;
    public final Map<String, ServerPlayer> players;
    public final List<String> received = new ArrayList<>();

    public CommandSourceStack(Entity entity, Map<String, ServerPlayer> players) {
        this.entity = entity;
        this.players = players;
    }

    public Entity m_81373_() {
        return entity;
    }

    // The console may use every command.
    public boolean m_6761_(int level) {
        return !(entity instanceof ServerPlayer player) || player.permissionLevel >= level;
    }

    /**
     * Ignores the broadcast flag, which in Minecraft also relays the message to other operators.
     */
    public void m_288197_(Supplier<Component> message, boolean broadcast) {
        m_81352_(message.get());
    }

    public void m_81352_(Component message) {
        if (entity instanceof ServerPlayer player) {
            player.m_213846_(message);
        } else {
            received.add(message.getString());
            System.out.println("[to console] " + message.getString());
        }
    }
}
