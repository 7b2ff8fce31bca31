// Stand-in for Forge 47: mod-bus event fired once per registry so mods add their entries.
package net.minecraftforge.registries;

import java.util.function.Supplier;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.fml.event.IModBusEvent;

public class RegisterEvent extends Event implements IModBusEvent {
    private final ForgeRegistry<?> registry;

    public RegisterEvent(ForgeRegistry<?> registry) { this.registry = registry; }

    public ResourceKey<? extends Registry<?>> getRegistryKey() { return registry.getRegistryKey(); }

    /**
     * Never null in this stub, while Forge returns null for a registry that has no Forge wrapper.
     */
    public IForgeRegistry<?> getForgeRegistry() { return registry; }

    public Registry<?> getVanillaRegistry() { return registry.vanilla(); }

    @SuppressWarnings("unchecked")
    public <T> void register(ResourceKey<? extends Registry<T>> registryKey, ResourceLocation name, Supplier<T> valueSupplier) {
        if (!registryKey.m_135782_().equals(registry.getRegistryName())) return;
        T value = valueSupplier.get();
        if (value == null) throw new NullPointerException("Supplier for " + name + " returned null");
        ((ForgeRegistry<T>) registry).register(name, value);
    }
}
