// Stand-in for the host (Minecraft 1.20.1 / Forge 47); the real game replaces it.
package net.minecraftforge.eventbus.api;

public class Event {
    private boolean canceled;

    /** Forge marks these with @Cancelable; here a cancelable event overrides this. */
    public boolean isCancelable() { return false; }
    public boolean isCanceled() { return canceled; }
    public void setCanceled(boolean cancel) {
        if (!isCancelable()) throw new UnsupportedOperationException("Attempted to cancel a non-cancelable event " + getClass().getSimpleName());
        canceled = cancel;
    }
}
