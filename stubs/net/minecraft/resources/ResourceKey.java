// Stand-in for Minecraft 1.20.1: ResourceKey (registry id + location, interned)
package net.minecraft.resources;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import net.minecraft.core.Registry;

public class ResourceKey<T> {
    private static final Map<String, ResourceKey<?>> VALUES = new ConcurrentHashMap<>();
    private final ResourceLocation registryName;
    private final ResourceLocation location;

    private ResourceKey(ResourceLocation registryName, ResourceLocation location) {
        this.registryName = registryName;
        this.location = location;
    }

    /** create */
    public static <T> ResourceKey<T> m_135785_(ResourceKey<? extends Registry<T>> registry, ResourceLocation location) {
        return intern(registry.location, location);
    }

    /** createRegistryKey */
    public static <T> ResourceKey<Registry<T>> m_135788_(ResourceLocation location) {
        return intern(new ResourceLocation("minecraft", "root"), location);
    }

    @SuppressWarnings("unchecked")
    private static <T> ResourceKey<T> intern(ResourceLocation reg, ResourceLocation loc) {
        return (ResourceKey<T>) VALUES.computeIfAbsent(reg + " / " + loc, k -> new ResourceKey<>(reg, loc));
    }

    /** location */
    public ResourceLocation m_135782_() { return location; }
    /** registry */
    public ResourceLocation m_211136_() { return registryName; }
    /** isFor */
    public boolean m_135783_(ResourceKey<? extends Registry<?>> registry) { return registryName.equals(registry.m_135782_()); }

    @Override public String toString() { return "ResourceKey[" + registryName + " / " + location + "]"; }
}
