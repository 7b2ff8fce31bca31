// Stand-in for Minecraft 1.20.1: RegistryAccess (the stand-in's registries are the global BuiltInRegistries)
package net.minecraft.core;

import java.util.Optional;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;

public interface RegistryAccess {
    RegistryAccess.Frozen f_243945_ = new Frozen() {}; // EMPTY (here: the built-in registries)

    @SuppressWarnings("unchecked")
    default <E> Optional<Registry<E>> m_6632_(ResourceKey<? extends Registry<? extends E>> key) { // registry
        return Optional.ofNullable(BuiltInRegistries.byKey((ResourceKey<Registry<E>>) (Object) key));
    }
    default <E> Registry<E> m_175515_(ResourceKey<? extends Registry<? extends E>> key) { // registryOrThrow
        return this.<E>m_6632_(key).orElseThrow(() -> new IllegalStateException("Missing registry: " + key));
    }

    interface Frozen extends RegistryAccess {}
}
