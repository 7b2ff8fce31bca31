// Stand-in for Minecraft 1.20.1: TagKey (registry + tag id)
package net.minecraft.tags;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public record TagKey<T>(ResourceKey<? extends Registry<T>> registry, ResourceLocation location) {
    /** create */
    public static <T> TagKey<T> m_203882_(ResourceKey<? extends Registry<T>> registry, ResourceLocation location) {
        // Makes a new record each call; Minecraft interns equal tag keys.
        return new TagKey<>(registry, location);
    }
    /** location */
    public ResourceLocation f_203868_() { return location; }
    @Override public String toString() { return "TagKey[" + registry.m_135782_() + " / " + location + "]"; }
}
