// Stand-in for Minecraft 1.20.1: MobEffect
package net.minecraft.world.effect;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;

public class MobEffect {
    private final MobEffectCategory category;
    private final int color;
    private String descriptionId;
    private final java.util.Map<net.minecraft.world.entity.ai.attributes.Attribute, net.minecraft.world.entity.ai.attributes.AttributeModifier> attributeModifiers = new java.util.LinkedHashMap<>();

    protected MobEffect(MobEffectCategory category, int color) { this.category = category; this.color = color; }

    /** byId (registry index) */
    public static MobEffect m_19453_(int id) { return BuiltInRegistries.MOB_EFFECT.m_7942_(id); }
    /** getId */
    public static int m_19459_(MobEffect effect) { return BuiltInRegistries.MOB_EFFECT.m_7447_(effect); }

    /** applyEffectTick: the stand-in applies the simple vanilla ones (regeneration, poison, wither, heal, harm) */
    public void m_6742_(LivingEntity entity, int amplifier) {
        // Unlike vanilla, hunger and saturation do nothing here, and instant health and instant
        // damage ignore undead inversion: health always heals and damage always hurts.
        if (this == MobEffects.f_19605_) { if (entity.m_21223_() < entity.m_21233_()) entity.m_5634_(1.0F); }
        else if (this == MobEffects.f_19614_) { if (entity.m_21223_() > 1.0F) entity.m_6469_(entity.m_269291_().m_269425_(), 1.0F); }
        else if (this == MobEffects.f_19615_) entity.m_6469_(entity.m_269291_().m_269251_(), 1.0F);
        else if (this == MobEffects.f_19601_) entity.m_5634_(Math.max(4 << amplifier, 0));
        else if (this == MobEffects.f_19602_) entity.m_6469_(entity.m_269291_().m_269425_(), 6 << amplifier);
    }
    /** isDurationEffectTick */
    public boolean m_6584_(int duration, int amplifier) {
        if (this == MobEffects.f_19605_) { int k = 50 >> amplifier; return k <= 0 || duration % k == 0; }
        if (this == MobEffects.f_19614_) { int k = 25 >> amplifier; return k <= 0 || duration % k == 0; }
        if (this == MobEffects.f_19615_) { int k = 40 >> amplifier; return k <= 0 || duration % k == 0; }
        // Hunger gets false here, where vanilla ticks it every tick.
        return m_8093_() && duration >= 1;
    }
    /** addAttributeModifier */
    public MobEffect m_19472_(net.minecraft.world.entity.ai.attributes.Attribute a, String uuid, double amount, net.minecraft.world.entity.ai.attributes.AttributeModifier.Operation op) {
        attributeModifiers.put(a, new net.minecraft.world.entity.ai.attributes.AttributeModifier(java.util.UUID.fromString(uuid), this::m_19481_, amount, op));
        return this;
    }
    public java.util.Map<net.minecraft.world.entity.ai.attributes.Attribute, net.minecraft.world.entity.ai.attributes.AttributeModifier> m_19485_() { return attributeModifiers; }
    /** removeAttributeModifiers */
    public void m_6386_(LivingEntity entity, net.minecraft.world.entity.ai.attributes.AttributeMap map, int amplifier) {
        for (var e : attributeModifiers.entrySet()) { var i = map.m_22146_(e.getKey()); if (i != null) i.m_22120_(e.getValue().m_22209_()); }
    }
    /** addAttributeModifiers: amount x (amplifier + 1) */
    public void m_6385_(LivingEntity entity, net.minecraft.world.entity.ai.attributes.AttributeMap map, int amplifier) {
        for (var e : attributeModifiers.entrySet()) {
            var i = map.m_22146_(e.getKey());
            if (i == null) continue;
            var m = e.getValue();
            i.m_22120_(m.m_22209_());
            i.m_22125_(new net.minecraft.world.entity.ai.attributes.AttributeModifier(m.m_22209_(), m_19481_() + " " + amplifier, m.m_22218_() * (amplifier + 1), m.m_22217_()));
        }
    }
    /** isInstantenous */
    public boolean m_8093_() { return this == MobEffects.f_19601_ || this == MobEffects.f_19602_ || this == MobEffects.f_19618_; }
    /** getDescriptionId */
    public String m_19481_() {
        if (descriptionId == null) {
            ResourceLocation id = BuiltInRegistries.MOB_EFFECT.m_7981_(this);
            // Vanilla names an unregistered effect "effect.unregistered_sadface", not
            // "effect.unregistered".
            descriptionId = id == null ? "effect.unregistered" : "effect." + id.m_135827_() + "." + id.m_135815_().replace('/', '.');
        }
        return descriptionId;
    }
    /** getDisplayName */
    public Component m_19482_() { return Component.m_237115_(m_19481_()); }
    /** getCategory */
    public MobEffectCategory m_19483_() { return category; }
    /** getColor */
    public int m_19484_() { return color; }
    /** isBeneficial */
    public boolean m_19486_() { return category == MobEffectCategory.BENEFICIAL; }
    @Override public String toString() { return m_19481_(); }
}
