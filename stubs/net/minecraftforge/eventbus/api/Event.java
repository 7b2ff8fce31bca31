// Stand-in for Forge 47: base event class with cancel and result state.
package net.minecraftforge.eventbus.api;

public class Event {
    public enum Result { DENY, DEFAULT, ALLOW }

    private boolean isCanceled;
    private Result result = Result.DEFAULT;
    private EventPriority phase;

    public Event() {}

    public boolean isCancelable() {
        for (Class<?> c = getClass(); c != null && c != Object.class; c = c.getSuperclass())
            if (c.isAnnotationPresent(Cancelable.class)) return true;
        return false;
    }

    public boolean isCanceled() { return isCanceled; }

    public void setCanceled(boolean cancel) {
        if (!isCancelable())
            throw new UnsupportedOperationException("Attempted to call Event#setCanceled() on a non-cancelable event of type: " + getClass().getCanonicalName());
        isCanceled = cancel;
    }

    public boolean hasResult() {
        for (Class<?> c = getClass(); c != null && c != Object.class; c = c.getSuperclass())
            if (c.isAnnotationPresent(HasResult.class)) return true;
        return false;
    }

    public Result getResult() { return result; }

    public void setResult(Result value) { result = value; }

    public EventPriority getPhase() { return phase; }

    /**
     * Forge's setPhase rejects null and any phase not later than the current one, but this stub
     * accepts any value.
     */
    public void setPhase(EventPriority value) { phase = value; }
}
