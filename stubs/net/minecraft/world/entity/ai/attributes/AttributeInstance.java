// Stand-in for Minecraft 1.20.1: AttributeInstance (base value + modifiers)
package net.minecraft.world.entity.ai.attributes;

import java.util.*;
import java.util.function.Consumer;

public class AttributeInstance {
    private final Attribute attribute;
    private final Map<UUID, AttributeModifier> modifiers = new LinkedHashMap<>();
    private final Set<AttributeModifier> permanent = new HashSet<>();
    private double baseValue;
    private final Consumer<AttributeInstance> onDirty;

    public AttributeInstance(Attribute attribute, Consumer<AttributeInstance> onDirty) {
        this.attribute = attribute; this.onDirty = onDirty; this.baseValue = attribute.m_22082_();
    }
    /** getAttribute */
    public Attribute m_22099_() { return attribute; }
    /** getBaseValue */
    public double m_22115_() { return baseValue; }
    /** setBaseValue */
    public void m_22100_(double v) { if (v != baseValue) { baseValue = v; onDirty.accept(this); } }
    /** getModifiers */
    public Set<AttributeModifier> m_22122_() { return new LinkedHashSet<>(modifiers.values()); }
    /** getModifiers(Operation) */
    public Set<AttributeModifier> m_22104_(AttributeModifier.Operation op) {
        Set<AttributeModifier> s = new LinkedHashSet<>();
        for (AttributeModifier m : modifiers.values()) if (m.m_22217_() == op) s.add(m);
        return s;
    }
    /** getModifier(UUID) */
    public AttributeModifier m_22111_(UUID id) { return modifiers.get(id); }
    /** hasModifier */
    public boolean m_22109_(AttributeModifier m) { return modifiers.get(m.m_22209_()) != null; }
    /** addTransientModifier */
    public void m_22118_(AttributeModifier m) {
        if (modifiers.putIfAbsent(m.m_22209_(), m) != null) throw new IllegalArgumentException("Modifier is already applied on this attribute!");
        onDirty.accept(this);
    }
    /** addPermanentModifier */
    public void m_22125_(AttributeModifier m) { m_22118_(m); permanent.add(m); }
    /** removeModifier(AttributeModifier) */
    public void m_22130_(AttributeModifier m) { m_22120_(m.m_22209_()); }
    /** removeModifier(UUID) */
    public void m_22120_(UUID id) { AttributeModifier m = modifiers.remove(id); if (m != null) { permanent.remove(m); onDirty.accept(this); } }
    /** removePermanentModifier */
    public boolean m_22127_(UUID id) { AttributeModifier m = modifiers.remove(id); if (m == null) return false; permanent.remove(m); onDirty.accept(this); return true; }
    /** removeModifiers */
    public void m_22132_() { modifiers.clear(); permanent.clear(); onDirty.accept(this); }
    /** getValue */
    public double m_22135_() {
        // Unlike vanilla, which caches this result until a change marks the instance dirty, the
        // value is recomputed on every call, so onDirty has no effect on what is returned.
        double base = baseValue;
        for (AttributeModifier m : m_22104_(AttributeModifier.Operation.ADDITION)) base += m.m_22218_();
        double v = base;
        for (AttributeModifier m : m_22104_(AttributeModifier.Operation.MULTIPLY_BASE)) v += base * m.m_22218_();
        for (AttributeModifier m : m_22104_(AttributeModifier.Operation.MULTIPLY_TOTAL)) v *= 1.0 + m.m_22218_();
        return attribute.m_6740_(v);
    }
    /** replaceFrom */
    public void m_22102_(AttributeInstance other) {
        baseValue = other.baseValue; modifiers.clear(); modifiers.putAll(other.modifiers);
        permanent.clear(); permanent.addAll(other.permanent); onDirty.accept(this);
    }
}
