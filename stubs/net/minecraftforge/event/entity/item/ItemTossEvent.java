// Stand-in for Forge's ItemTossEvent: a player drops an item.
package net.minecraftforge.event.entity.item;

import net.minecraft.world.entity.Entity;
import net.minecraftforge.eventbus.api.Event;

public class ItemTossEvent extends Event {

    private final Entity player;

    public ItemTossEvent(Entity player) {
        this.player = player;
    }

    public Entity getPlayer() {
        return player;
    }
}
