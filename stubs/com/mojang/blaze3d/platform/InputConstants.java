// Stand-in for Minecraft 1.20.1: input key identities (keyboard keys and mouse buttons)
package com.mojang.blaze3d.platform;

import java.util.Objects;

public class InputConstants {
    public static final Key f_84822_ = Type.KEYSYM.m_84895_(-1); // UNKNOWN

    /** getKey(keyCode, scanCode) */
    public static Key m_84827_(int keyCode, int scanCode) {
        return keyCode == -1 ? Type.SCANCODE.m_84895_(scanCode) : Type.KEYSYM.m_84895_(keyCode);
    }

    /**
     * Each call builds a new Key, where the game caches one per value; the equals below on type
     * and value keeps map lookups working.
     */
    public enum Type {
        KEYSYM, SCANCODE, MOUSE;

        /** getOrCreate */
        public Key m_84895_(int value) { return new Key(this, value); }
    }

    public static final class Key {
        private final Type type;
        private final int value;

        private Key(Type type, int value) { this.type = type; this.value = value; }

        /** getType */
        public Type m_84868_() { return type; }
        /** getValue */
        public int m_84873_() { return value; }
        /** getName */
        public String m_84874_() { return "key." + type.name().toLowerCase() + "." + value; }

        @Override public boolean equals(Object o) { return o instanceof Key k && k.type == type && k.value == value; }
        @Override public int hashCode() { return Objects.hash(type, value); }
        @Override public String toString() { return m_84874_(); }
    }
}
