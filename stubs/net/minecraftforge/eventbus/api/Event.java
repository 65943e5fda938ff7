// Stand-in for Forge's Event: an event that a listener may cancel.
package net.minecraftforge.eventbus.api;

public class Event {

    public enum Result {
        DENY
    }

    private boolean canceled;

    public boolean isCanceled() {
        return canceled;
    }

    public void setCanceled(boolean canceled) {
        this.canceled = canceled;
    }
}
