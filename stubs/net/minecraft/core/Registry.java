// Stand-in for Minecraft 1.20.1: Registry (a concrete id <-> value map)
package net.minecraft.core;

import java.util.*;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public class Registry<T> implements Iterable<T> {
    private final ResourceKey<? extends Registry<T>> key;
    private final Map<ResourceLocation, T> byId = new LinkedHashMap<>();
    private final Map<T, ResourceLocation> byValue = new IdentityHashMap<>();
    private final List<T> byIndex = new ArrayList<>();

    public Registry(ResourceKey<? extends Registry<T>> key) { this.key = key; }

    /** Stand-in: registers value under id; refuses a duplicate id or value. */
    public synchronized <V extends T> V register(ResourceLocation id, V value) {
        // Nothing ever freezes this registry, so registration succeeds at any time, whereas
        // vanilla's built-in registries refuse writes once frozen.
        if (byId.containsKey(id)) throw new IllegalStateException("Duplicate registration " + id + " in " + key);
        if (byValue.containsKey(value)) throw new IllegalStateException("Value registered twice: " + id + " in " + key);
        byId.put(id, value);
        byValue.put(value, id);
        byIndex.add(value);
        return value;
    }

    /** Registry.register(registry, id, value) */
    public static <V, T extends V> T m_122965_(Registry<V> registry, ResourceLocation id, T value) {
        return registry.register(id, value);
    }

    /** key() */
    public ResourceKey<? extends Registry<T>> m_123023_() { return key; }
    /** getKey */
    public ResourceLocation m_7981_(T value) { return byValue.get(value); }
    /** get */
    public T m_7745_(ResourceLocation id) { return id == null ? null : byId.get(id); }
    /** get(ResourceKey) */
    public T m_6246_(ResourceKey<T> key) { return key == null ? null : byId.get(key.m_135782_()); }
    /** getHolderOrThrow */
    public Holder<T> m_246971_(ResourceKey<T> key) {
        T v = m_6246_(key);
        if (v == null) throw new IllegalStateException("Missing key in " + this.key + ": " + key);
        // Returns a direct holder, so m_203543_ is empty and m_203565_ is false for every key.
        // Vanilla returns the registered reference holder, which carries its key.
        return Holder.m_205709_(v);
    }
    /** getOptional */
    public Optional<T> m_6612_(ResourceLocation id) { return Optional.ofNullable(m_7745_(id)); }
    /** getResourceKey */
    public Optional<ResourceKey<T>> m_7854_(T value) {
        ResourceLocation id = byValue.get(value);
        return id == null ? Optional.empty() : Optional.of(ResourceKey.m_135785_(key, id));
    }
    /** getId */
    public int m_7447_(T value) { return byIndex.indexOf(value); }
    /** byId */
    public T m_7942_(int index) { return index >= 0 && index < byIndex.size() ? byIndex.get(index) : null; }
    /** containsKey */
    public boolean m_7804_(ResourceLocation id) { return byId.containsKey(id); }
    /** keySet */
    public Set<ResourceLocation> m_6566_() { return Collections.unmodifiableSet(byId.keySet()); }
    /** entrySet as key -> value */
    public Set<Map.Entry<ResourceLocation, T>> entries() { return Collections.unmodifiableMap(byId).entrySet(); }
    public int size() { return byId.size(); }
    /** stream */
    public java.util.stream.Stream<T> m_123024_() { return byIndex.stream(); }

    @Override public Iterator<T> iterator() { return Collections.unmodifiableList(byIndex).iterator(); }
    @Override public String toString() { return "Registry[" + key.m_135782_() + "]"; }
}
