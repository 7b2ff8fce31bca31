// Stand-in for Minecraft 1.20.1: AttributeModifier
package net.minecraft.world.entity.ai.attributes;

import java.util.UUID;
import java.util.function.Supplier;

public class AttributeModifier {
    private final UUID id;
    private final Supplier<String> name;
    private final double amount;
    private final Operation operation;

    public AttributeModifier(String name, double amount, Operation operation) { this(UUID.randomUUID(), name, amount, operation); }
    public AttributeModifier(UUID id, String name, double amount, Operation operation) { this(id, () -> name, amount, operation); }
    public AttributeModifier(UUID id, Supplier<String> name, double amount, Operation operation) {
        this.id = id; this.name = name; this.amount = amount; this.operation = operation;
    }
    /** getId */
    public UUID m_22209_() { return id; }
    /** getName */
    public String m_22214_() { return name.get(); }
    /** getOperation */
    public Operation m_22217_() { return operation; }
    /** getAmount */
    public double m_22218_() { return amount; }

    @Override public boolean equals(Object o) { return o instanceof AttributeModifier m && m.id.equals(id); }
    @Override public int hashCode() { return id.hashCode(); }
    @Override public String toString() { return "AttributeModifier{amount=" + amount + ", operation=" + operation + ", name='" + name.get() + "', id=" + id + "}"; }

    /**
     * An out-of-range value given to m_22236_ throws ArrayIndexOutOfBoundsException here, while
     * the game throws IllegalArgumentException.
     */
    public enum Operation {
        ADDITION(0), MULTIPLY_BASE(1), MULTIPLY_TOTAL(2);
        private final int value;
        Operation(int v) { value = v; }
        /** toValue */
        public int m_22235_() { return value; }
        /** fromValue */
        public static Operation m_22236_(int v) { return values()[v]; }
    }
}
