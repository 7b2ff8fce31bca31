// Stand-in for Minecraft 1.20.1: Holder
package net.minecraft.core;

import java.util.Optional;
import net.minecraft.resources.ResourceKey;

public interface Holder<T> {
    T m_203334_(); // value
    default boolean m_203633_() { return true; } // isBound
    default Optional<ResourceKey<T>> m_203543_() { return Optional.empty(); } // unwrapKey
    default boolean m_203565_(ResourceKey<T> key) { return m_203543_().map(key::equals).orElse(false); } // is(ResourceKey)

    static <T> Holder<T> m_205709_(T value) { return new Direct<>(value); } // direct

    record Direct<T>(T value) implements Holder<T> {
        @Override public T m_203334_() { return value; }
    }

    class Reference<T> implements Holder<T> {
        private final ResourceKey<T> key;
        private final T value;

        public Reference(ResourceKey<T> key, T value) { this.key = key; this.value = value; } // stand-in ctor
        public ResourceKey<T> m_205785_() { return key; } // key
        @Override public T m_203334_() { if (value == null) throw new IllegalStateException("Trying to access unbound value '" + key + "'"); return value; }
        /**
         * A reference counts as bound here once it has a value; the game's Reference also needs a
         * non-null key, since an intrusive reference can exist without one.
         */
        @Override public boolean m_203633_() { return value != null; }
        @Override public Optional<ResourceKey<T>> m_203543_() { return Optional.of(key); }
        @Override public String toString() { return "Reference{" + key + "=" + value + "}"; }
    }
}
