// Stand-in for Forge's BlockEvent: a block broken or placed by an entity.
package net.minecraftforge.event.level;

import net.minecraft.world.entity.Entity;
import net.minecraftforge.eventbus.api.Event;

public class BlockEvent extends Event {

    final Entity entity;

    BlockEvent(Entity entity) {
        this.entity = entity;
    }

    public static class BreakEvent extends BlockEvent {

        public BreakEvent(Entity player) {
            super(player);
        }

        /**
         * Returns Entity here, where Forge's BreakEvent returns a Player.
         */
        public Entity getPlayer() {
            return entity;
        }
    }

    public static class EntityPlaceEvent extends BlockEvent {

        public EntityPlaceEvent(Entity entity) {
            super(entity);
        }

        public Entity getEntity() {
            return entity;
        }
    }
}
