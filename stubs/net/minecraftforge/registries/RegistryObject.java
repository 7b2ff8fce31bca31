// Stand-in for Forge 47: a reference to a registry entry that is filled once registration has run.
package net.minecraftforge.registries;

import java.util.Objects;
import java.util.Optional;
import java.util.function.Supplier;

import net.minecraft.resources.ResourceLocation;

public final class RegistryObject<T> implements Supplier<T> {
    private final ResourceLocation name;
    private T value;

    RegistryObject(ResourceLocation name) { this.name = name; }

    void bind(T value) { this.value = value; }

    @Override
    public T get() {
        return Objects.requireNonNull(value, () -> "Registry Object not present: " + name);
    }

    public ResourceLocation getId() { return name; }

    public boolean isPresent() { return value != null; }

    /**
     * Gives the bound value itself, while Forge's getHolder gives a Holder wrapping it.
     */
    public Optional<T> getHolder() { return Optional.ofNullable(value); }

    public Optional<T> map(java.util.function.Function<? super T, ? extends T> f) { return Optional.ofNullable(value).map(f); }

    public T orElse(T other) { return value != null ? value : other; }

    @Override
    public boolean equals(Object o) { return o instanceof RegistryObject<?> r && r.name.equals(name); }

    @Override
    public int hashCode() { return name.hashCode(); }

    @Override
    public String toString() { return "RegistryObject[" + name + "]"; }
}
