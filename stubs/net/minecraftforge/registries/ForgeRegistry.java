// Stand-in for Forge 47: IForgeRegistry over the game's (BuiltInRegistries) registry object.
package net.minecraftforge.registries;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.Set;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public class ForgeRegistry<V> implements IForgeRegistry<V> {
    private final ResourceKey<Registry<V>> key;
    private final Registry<V> registry;

    public ForgeRegistry(ResourceKey<Registry<V>> key, Registry<V> registry) {
        this.key = key;
        this.registry = registry;
    }

    /** Stand-in: the wrapped vanilla registry. */
    public Registry<V> vanilla() { return registry; }

    @Override public ResourceKey<Registry<V>> getRegistryKey() { return key; }

    @Override public ResourceLocation getRegistryName() { return key.m_135782_(); }

    /**
     * An unqualified key falls under the minecraft namespace here, while Forge prefixes it with
     * the active mod's id.
     */
    @Override public void register(String key, V value) { register(new ResourceLocation(key), value); }

    @Override public void register(ResourceLocation key, V value) { registry.register(key, value); }

    @Override public boolean containsKey(ResourceLocation key) { return registry.m_7804_(key); }

    @Override public boolean containsValue(V value) { return registry.m_7981_(value) != null; }

    @Override public boolean isEmpty() { return registry.m_6566_().isEmpty(); }

    @Override public V getValue(ResourceLocation key) { return registry.m_7745_(key); }

    @Override public ResourceLocation getKey(V value) { return registry.m_7981_(value); }

    @Override public Set<ResourceLocation> getKeys() { return registry.m_6566_(); }

    @Override public Collection<V> getValues() {
        Collection<V> out = new ArrayList<>();
        for (V v : registry) out.add(v);
        return out;
    }

    @Override public Iterator<V> iterator() { return registry.iterator(); }

    @Override public String toString() { return "Registry[" + getRegistryName() + "]"; }
}
