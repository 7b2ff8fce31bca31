// Stand-in for Minecraft 1.20.1: MobEffects (vanilla effects, registered in BuiltInRegistries.MOB_EFFECT)
package net.minecraft.world.effect;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;

public class MobEffects {
    public static final MobEffect f_19596_ = reg("speed", MobEffectCategory.BENEFICIAL, 8171462).m_19472_(Attributes.f_22279_, "91AEAA56-376B-4498-935B-2F7F68070635", 0.2, AttributeModifier.Operation.MULTIPLY_TOTAL);
    public static final MobEffect f_19597_ = reg("slowness", MobEffectCategory.HARMFUL, 5926017).m_19472_(Attributes.f_22279_, "7107DE5E-7CE8-4030-940E-514C1F160890", -0.15, AttributeModifier.Operation.MULTIPLY_TOTAL);
    public static final MobEffect f_19598_ = reg("haste", MobEffectCategory.BENEFICIAL, 14270531).m_19472_(Attributes.f_22283_, "AF8B6E3F-3328-4C0A-AA36-5BA2BB9DBEF3", 0.1, AttributeModifier.Operation.MULTIPLY_TOTAL);
    public static final MobEffect f_19599_ = reg("mining_fatigue", MobEffectCategory.HARMFUL, 4866583).m_19472_(Attributes.f_22283_, "55FCED67-E92A-486E-9800-B47F202C4386", -0.1, AttributeModifier.Operation.MULTIPLY_TOTAL);
    public static final MobEffect f_19600_ = reg("strength", MobEffectCategory.BENEFICIAL, 9643043).m_19472_(Attributes.f_22281_, "648D7064-6A60-4F59-8ABE-C2C23A6DD7A9", 3.0, AttributeModifier.Operation.ADDITION);
    public static final MobEffect f_19601_ = reg("instant_health", MobEffectCategory.BENEFICIAL, 16262179);
    public static final MobEffect f_19602_ = reg("instant_damage", MobEffectCategory.HARMFUL, 4393481);
    public static final MobEffect f_19603_ = reg("jump_boost", MobEffectCategory.BENEFICIAL, 2293580);
    public static final MobEffect f_19604_ = reg("nausea", MobEffectCategory.HARMFUL, 5578058);
    public static final MobEffect f_19605_ = reg("regeneration", MobEffectCategory.BENEFICIAL, 13458603);
    public static final MobEffect f_19606_ = reg("resistance", MobEffectCategory.BENEFICIAL, 10044730);
    public static final MobEffect f_19607_ = reg("fire_resistance", MobEffectCategory.BENEFICIAL, 14981690);
    public static final MobEffect f_19608_ = reg("water_breathing", MobEffectCategory.BENEFICIAL, 3035801);
    public static final MobEffect f_19609_ = reg("invisibility", MobEffectCategory.BENEFICIAL, 8356754);
    public static final MobEffect f_19610_ = reg("blindness", MobEffectCategory.HARMFUL, 2039587);
    public static final MobEffect f_19611_ = reg("night_vision", MobEffectCategory.BENEFICIAL, 2039713);
    public static final MobEffect f_19612_ = reg("hunger", MobEffectCategory.HARMFUL, 5797459);
    public static final MobEffect f_19613_ = reg("weakness", MobEffectCategory.HARMFUL, 4738376).m_19472_(Attributes.f_22281_, "22653B89-116E-49DC-9B6B-9971489B5BE5", -4.0, AttributeModifier.Operation.ADDITION);
    public static final MobEffect f_19614_ = reg("poison", MobEffectCategory.HARMFUL, 5149489);
    public static final MobEffect f_19615_ = reg("wither", MobEffectCategory.HARMFUL, 3484199);
    public static final MobEffect f_19616_ = reg("health_boost", MobEffectCategory.BENEFICIAL, 16284963).m_19472_(Attributes.f_22276_, "5D6F0BA2-1186-46AC-B896-C61C5CEE99CC", 4.0, AttributeModifier.Operation.ADDITION);
    public static final MobEffect f_19617_ = reg("absorption", MobEffectCategory.BENEFICIAL, 2445989);
    public static final MobEffect f_19618_ = reg("saturation", MobEffectCategory.BENEFICIAL, 16262179);
    public static final MobEffect f_19619_ = reg("glowing", MobEffectCategory.NEUTRAL, 9740385);
    public static final MobEffect f_19620_ = reg("levitation", MobEffectCategory.HARMFUL, 13565951);
    public static final MobEffect f_19621_ = reg("luck", MobEffectCategory.BENEFICIAL, 3381504).m_19472_(Attributes.f_22286_, "03C3C89D-7037-4B42-869F-B146BCB64D2E", 1.0, AttributeModifier.Operation.ADDITION);
    public static final MobEffect f_19590_ = reg("unluck", MobEffectCategory.HARMFUL, 12624973).m_19472_(Attributes.f_22286_, "CC5AF142-2BD2-4215-B636-2605AED11727", -1.0, AttributeModifier.Operation.ADDITION);
    public static final MobEffect f_19591_ = reg("slow_falling", MobEffectCategory.BENEFICIAL, 16773073);
    public static final MobEffect f_19592_ = reg("conduit_power", MobEffectCategory.BENEFICIAL, 1950417);
    public static final MobEffect f_19593_ = reg("dolphins_grace", MobEffectCategory.BENEFICIAL, 8954814);
    public static final MobEffect f_19594_ = reg("bad_omen", MobEffectCategory.NEUTRAL, 745784);
    public static final MobEffect f_19595_ = reg("hero_of_the_village", MobEffectCategory.BENEFICIAL, 4521796);
    public static final MobEffect f_216964_ = reg("darkness", MobEffectCategory.HARMFUL, 2696993);

    private static MobEffect reg(String name, MobEffectCategory category, int color) {
        // Every effect is a plain MobEffect with no overrides; vanilla uses dedicated subclasses,
        // so here absorption grants no absorption health, health boost does not cut health back
        // when it ends, and bad omen never starts a raid.
        return BuiltInRegistries.MOB_EFFECT.register(new ResourceLocation("minecraft", name), new MobEffect(category, color) {});
    }
}
