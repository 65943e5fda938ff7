// Stand-in for Forge's PlayerInteractEvent: a player right-clicks a block or an entity.
package net.minecraftforge.event.entity.player;

import net.minecraft.world.entity.Entity;
import net.minecraftforge.event.entity.EntityEvent;
import net.minecraftforge.eventbus.api.Event;

public class PlayerInteractEvent extends EntityEvent {

    public PlayerInteractEvent(Entity player) {
        super(player);
    }

    public static class RightClickBlock extends PlayerInteractEvent {

        /**
         * Starts null, where Forge starts at DEFAULT; this stub's Result has only DENY.
         */
        private Event.Result useBlock;

        public RightClickBlock(Entity player) {
            super(player);
        }

        public Event.Result getUseBlock() {
            return useBlock;
        }

        public void setUseBlock(Event.Result useBlock) {
            this.useBlock = useBlock;
        }
    }

    public static class EntityInteract extends PlayerInteractEvent {

        public EntityInteract(Entity player) {
            super(player);
        }
    }
}
