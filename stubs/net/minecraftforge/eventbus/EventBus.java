// Stand-in for Forge 47: the event bus implementation (reflection-based listeners).
package net.minecraftforge.eventbus;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.*;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

import net.minecraftforge.eventbus.api.*;

public class EventBus implements IEventBus {
    /** A listener; type null means "unknown" (a lambda given to addListener without its class). */
    private static final class Listener {
        final Object owner;
        final EventPriority priority;
        final boolean receiveCanceled;
        final Class<?> type;
        final Consumer<Event> call;
        final Map<Class<?>, Boolean> accepts = new ConcurrentHashMap<>();

        Listener(Object owner, EventPriority priority, boolean receiveCanceled, Class<?> type, Consumer<Event> call) {
            this.owner = owner; this.priority = priority; this.receiveCanceled = receiveCanceled; this.type = type; this.call = call;
        }
    }

    private final String name;
    private final Class<?> markerType;
    private final List<Listener> listeners = new CopyOnWriteArrayList<>();
    private final Set<Object> registered = ConcurrentHashMap.newKeySet();
    private volatile boolean shutdown;

    /** @param markerType events posted/listened on this bus must implement it (IModBusEvent on a mod bus), or null */
    public EventBus(String name, Class<?> markerType) {
        this.name = name;
        this.markerType = markerType;
    }

    public EventBus() { this("forge", null); }

    @Override
    public void register(Object target) {
        if (!registered.add(target)) return;
        if (target instanceof Class<?> clazz) {
            for (Method m : clazz.getMethods())
                if (Modifier.isStatic(m.getModifiers()) && m.isAnnotationPresent(SubscribeEvent.class))
                    registerMethod(clazz, null, m);
        } else {
            for (Method m : target.getClass().getMethods()) {
                if (Modifier.isStatic(m.getModifiers())) continue;
                Method annotated = findAnnotated(target.getClass(), m);
                if (annotated != null) registerMethod(target, target, m);
            }
        }
    }

    /** Forge honours the annotation on the method or on a super type's declaration of it. */
    private static Method findAnnotated(Class<?> c, Method m) {
        if (m.isAnnotationPresent(SubscribeEvent.class)) return m;
        for (Class<?> k = c; k != null; k = k.getSuperclass()) {
            try {
                Method d = k.getDeclaredMethod(m.getName(), m.getParameterTypes());
                if (d.isAnnotationPresent(SubscribeEvent.class)) return d;
            } catch (NoSuchMethodException ignored) { }
        }
        return null;
    }

    private void registerMethod(Object owner, Object instance, Method m) {
        Class<?>[] params = m.getParameterTypes();
        if (params.length != 1)
            throw new IllegalArgumentException("Method " + m + " has @SubscribeEvent annotation. It has " + params.length
                    + " arguments, but event handler methods require a single argument only.");
        Class<?> type = params[0];
        if (!Event.class.isAssignableFrom(type))
            throw new IllegalArgumentException("Method " + m + " has @SubscribeEvent annotation, but takes an argument that is not an Event subtype : " + type);
        if (markerType != null && !markerType.isAssignableFrom(type))
            throw new IllegalArgumentException("Method " + m + " has @SubscribeEvent annotation, but takes an argument that is not a subtype of the base type " + markerType + ": " + type);
        m.setAccessible(true);
        SubscribeEvent ann = m.getAnnotation(SubscribeEvent.class);
        if (ann == null) ann = findAnnotated(m.getDeclaringClass(), m).getAnnotation(SubscribeEvent.class);
        add(new Listener(owner, ann.priority(), ann.receiveCanceled(), type, e -> {
            try {
                m.invoke(instance, e);
            } catch (InvocationTargetException ite) {
                Throwable t = ite.getCause();
                if (t instanceof RuntimeException re) throw re;
                if (t instanceof Error err) throw err;
                throw new RuntimeException(t);
            } catch (IllegalAccessException iae) {
                throw new RuntimeException(iae);
            }
        }));
    }

    private void add(Listener l) {
        // keep priority order, stable for equal priorities
        int i = 0;
        while (i < listeners.size() && listeners.get(i).priority.ordinal() <= l.priority.ordinal()) i++;
        listeners.add(i, l);
    }

    @Override
    public <T extends Event> void addListener(Consumer<T> consumer) {
        addListener(EventPriority.NORMAL, false, consumer);
    }

    @Override
    public <T extends Event> void addListener(EventPriority priority, Consumer<T> consumer) {
        addListener(priority, false, consumer);
    }

    /**
     * Forge resolves a lambda's event type from its generic signature when it is added. This stub
     * stores no type and hands the lambda every posted event until callUnknown learns which event
     * classes it rejects.
     */
    @SuppressWarnings("unchecked")
    @Override
    public <T extends Event> void addListener(EventPriority priority, boolean receiveCancelled, Consumer<T> consumer) {
        // The event type of a lambda is not visible by reflection: it is learnt on dispatch (see callUnknown).
        add(new Listener(consumer, priority, receiveCancelled, null, (Consumer<Event>) (Consumer<?>) consumer));
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends Event> void addListener(EventPriority priority, boolean receiveCancelled, Class<T> eventType, Consumer<T> consumer) {
        if (markerType != null && !markerType.isAssignableFrom(eventType))
            throw new IllegalArgumentException("Listener for event " + eventType + " takes an argument that is not a subtype of the base type " + markerType);
        add(new Listener(consumer, priority, receiveCancelled, eventType, (Consumer<Event>) (Consumer<?>) consumer));
    }

    @Override
    public void unregister(Object object) {
        registered.remove(object);
        listeners.removeIf(l -> l.owner == object);
    }

    @Override
    public boolean post(Event event) {
        if (shutdown) return false;
        for (Listener l : listeners) {
            if (l.type != null && !l.type.isInstance(event)) continue;
            if (event.isCanceled() && !l.receiveCanceled) continue;
            event.setPhase(l.priority);
            if (l.type != null) l.call.accept(event);
            else callUnknown(l, event);
        }
        return event.isCanceled();
    }

    /** Calls a lambda listener; a ClassCastException raised by the lambda's own cast means the event is not its type. */
    private void callUnknown(Listener l, Event event) {
        // Each event class is tried once. A normal return caches it as accepted. A
        // ClassCastException whose top frame is the lambda class or invokeLambda caches it as
        // rejected, and it is skipped afterwards. Any other ClassCastException propagates and
        // leaves the class untried.
        Boolean ok = l.accepts.get(event.getClass());
        if (ok == Boolean.FALSE) return;
        if (ok == null) {
            try {
                invokeLambda(l, event);
                l.accepts.put(event.getClass(), Boolean.TRUE);
            } catch (ClassCastException cce) {
                StackTraceElement[] st = cce.getStackTrace();
                boolean fromCast = st.length > 0 && (st[0].getClassName().contains("$$Lambda")
                        || (st[0].getClassName().equals(EventBus.class.getName()) && st[0].getMethodName().equals("invokeLambda")));
                if (!fromCast) throw cce;
                l.accepts.put(event.getClass(), Boolean.FALSE);
            }
            return;
        }
        invokeLambda(l, event);
    }

    private static void invokeLambda(Listener l, Event event) {
        l.call.accept(event);
    }

    @Override
    public void start() { shutdown = false; }

    @Override
    public void shutdown() { shutdown = true; }

    @Override
    public String toString() { return "EventBus[" + name + "]"; }
}
