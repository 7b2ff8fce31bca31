// Stand-in for Minecraft 1.20.1: AttributeSupplier (+Builder): the attributes an entity type has
package net.minecraft.world.entity.ai.attributes;

import java.util.*;

public class AttributeSupplier {
    private final Map<Attribute, AttributeInstance> instances;

    public AttributeSupplier(Map<Attribute, AttributeInstance> instances) { this.instances = Collections.unmodifiableMap(new LinkedHashMap<>(instances)); }

    private AttributeInstance getAttributeInstance(Attribute a) {
        AttributeInstance i = instances.get(a);
        if (i == null) throw new IllegalArgumentException("Can't find attribute " + a);
        return i;
    }
    /** getValue */
    public double m_22245_(Attribute a) { return getAttributeInstance(a).m_22135_(); }
    /** getBaseValue */
    public double m_22253_(Attribute a) { return getAttributeInstance(a).m_22115_(); }
    /** getModifierValue */
    public double m_22247_(Attribute a, UUID id) {
        AttributeModifier m = getAttributeInstance(a).m_22111_(id);
        if (m == null) throw new IllegalArgumentException("Can't find modifier " + id + " on attribute " + a);
        return m.m_22218_();
    }
    /** createInstance */
    public AttributeInstance m_22250_(java.util.function.Consumer<AttributeInstance> onDirty, Attribute a) {
        AttributeInstance src = instances.get(a);
        if (src == null) return null;
        AttributeInstance i = new AttributeInstance(a, onDirty);
        i.m_22102_(src);
        return i;
    }
    /** hasAttribute */
    public boolean m_22258_(Attribute a) { return instances.containsKey(a); }
    /** hasModifier */
    public boolean m_22255_(Attribute a, UUID id) { AttributeInstance i = instances.get(a); return i != null && i.m_22111_(id) != null; }
    /** Stand-in: the attributes this supplier holds. */
    public Set<Attribute> attributes() { return instances.keySet(); }

    /** builder */
    public static Builder m_22244_() { return new Builder(); }

    public static class Builder {
        private final Map<Attribute, AttributeInstance> builder = new LinkedHashMap<>();
        private boolean instanceFrozen;

        public Builder() {}
        public Builder(AttributeSupplier from) { builder.putAll(from.instances); }

        private AttributeInstance create(Attribute a) {
            AttributeInstance i = new AttributeInstance(a, x -> {
                if (instanceFrozen) throw new UnsupportedOperationException("Tried to change value for default attribute instance: " + a);
            });
            builder.put(a, i);
            return i;
        }
        /** add(Attribute) */
        public Builder m_22266_(Attribute a) { create(a); return this; }
        /** add(Attribute, double) */
        public Builder m_22268_(Attribute a, double value) { create(a).m_22100_(value); return this; }
        /** Forge: combine */
        public void combine(Builder other) { builder.putAll(other.builder); }
        /** build */
        public AttributeSupplier m_22265_() { instanceFrozen = true; return new AttributeSupplier(builder); }
    }
}
