// Stand-in for Minecraft 1.20.1: AttributeMap (an entity's attribute instances)
package net.minecraft.world.entity.ai.attributes;

import java.util.*;

public class AttributeMap {
    private final Map<Attribute, AttributeInstance> attributes = new LinkedHashMap<>();
    private final AttributeSupplier supplier;

    public AttributeMap(AttributeSupplier supplier) { this.supplier = supplier; }

    /** getInstance */
    public AttributeInstance m_22146_(Attribute a) {
        // The no-op callback means changes mark nothing; the game's map records modified
        // attributes so they can be synced.
        return attributes.computeIfAbsent(a, x -> supplier.m_22250_(i -> {}, x));
    }
    /** hasAttribute */
    public boolean m_22171_(Attribute a) { return attributes.get(a) != null || supplier.m_22258_(a); }
    /** getValue */
    public double m_22181_(Attribute a) { AttributeInstance i = attributes.get(a); return i != null ? i.m_22135_() : supplier.m_22245_(a); }
    /** getBaseValue */
    public double m_22185_(Attribute a) { AttributeInstance i = attributes.get(a); return i != null ? i.m_22115_() : supplier.m_22253_(a); }
    /** hasModifier */
    public boolean m_22154_(Attribute a, UUID id) { AttributeInstance i = attributes.get(a); return i != null ? i.m_22111_(id) != null : supplier.m_22255_(a, id); }
    /** Stand-in: every attribute instance this entity has (created on demand). */
    public List<AttributeInstance> all() {
        List<AttributeInstance> l = new ArrayList<>();
        for (Attribute a : supplier.attributes()) l.add(m_22146_(a));
        return l;
    }
}
