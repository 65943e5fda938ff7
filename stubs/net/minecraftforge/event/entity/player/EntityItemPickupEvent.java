// Stand-in for Forge's EntityItemPickupEvent: a player picks up an item.
package net.minecraftforge.event.entity.player;

import net.minecraft.world.entity.Entity;
import net.minecraftforge.event.entity.EntityEvent;

public class EntityItemPickupEvent extends EntityEvent {

    public EntityItemPickupEvent(Entity player) {
        super(player);
    }
}
