// Stand-in for Minecraft 1.20.1: MobEffectInstance (effect, duration counted down by its entity, amplifier)
package net.minecraft.world.effect;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.LivingEntity;

public class MobEffectInstance implements Comparable<MobEffectInstance> {
    public static final int INFINITE_DURATION = -1;
    private final MobEffect effect;
    private int duration;
    private int amplifier;
    private boolean ambient;
    private boolean visible;
    private boolean showIcon;

    public MobEffectInstance(MobEffect effect) { this(effect, 0, 0); }
    public MobEffectInstance(MobEffect effect, int duration) { this(effect, duration, 0); }
    public MobEffectInstance(MobEffect effect, int duration, int amplifier) { this(effect, duration, amplifier, false, true); }
    public MobEffectInstance(MobEffect effect, int duration, int amplifier, boolean ambient, boolean visible) { this(effect, duration, amplifier, ambient, visible, visible); }
    public MobEffectInstance(MobEffect effect, int duration, int amplifier, boolean ambient, boolean visible, boolean showIcon) {
        this.effect = effect; this.duration = duration; this.amplifier = amplifier;
        this.ambient = ambient; this.visible = visible; this.showIcon = showIcon;
    }
    public MobEffectInstance(MobEffectInstance other) { this(other.effect, other.duration, other.amplifier, other.ambient, other.visible, other.showIcon); }

    /** getEffect */
    public MobEffect m_19544_() { return effect; }
    /** getDuration */
    public int m_19557_() { return duration; }
    /** getAmplifier */
    public int m_19564_() { return amplifier; }
    /** isAmbient */
    public boolean m_19571_() { return ambient; }
    /** isVisible */
    public boolean m_19572_() { return visible; }
    /** showIcon */
    public boolean m_19575_() { return showIcon; }
    /** isInfiniteDuration */
    public boolean m_267633_() { return duration == INFINITE_DURATION; }
    /** endsWithin */
    public boolean m_267577_(int ticks) { return !m_267633_() && duration <= ticks; }
    /** getDescriptionId */
    public String m_19576_() { return effect.m_19481_(); }

    /** update: takes the stronger / longer of the two; true if changed */
    public boolean m_19558_(MobEffectInstance other) {
        boolean changed = false;
        // Vanilla keeps a replaced weaker or longer instance as a hidden effect that resumes when
        // this one ends; here it is dropped.
        if (other.amplifier > amplifier) { amplifier = other.amplifier; duration = other.duration; changed = true; }
        else if (other.amplifier == amplifier && longer(other.duration, duration)) { duration = other.duration; changed = true; }
        if (other.ambient != ambient) { ambient = other.ambient; changed = true; }
        if (other.visible != visible) { visible = other.visible; changed = true; }
        if (other.showIcon != showIcon) { showIcon = other.showIcon; changed = true; }
        return changed;
    }
    private static boolean longer(int a, int b) { return a == INFINITE_DURATION ? b != INFINITE_DURATION : b != INFINITE_DURATION && a > b; }

    /** tick: applies the effect when due and counts down; false once it has run out */
    public boolean m_19552_(LivingEntity entity, Runnable onChanged) {
        if (m_267633_() || duration > 0) {
            // The Runnable is never run here, and an infinite effect passes -1 to m_6584_ where
            // vanilla passes the entity's tick count, so regeneration, poison and wither then act
            // only once the shifted interval is 1 or less.
            if (effect.m_6584_(duration, amplifier)) effect.m_6742_(entity, amplifier);
            if (!m_267633_()) --duration;
            return m_267633_() || duration > 0;
        }
        return false;
    }

    /** save */
    public CompoundTag m_19555_(CompoundTag tag) {
        tag.m_128405_("Id", MobEffect.m_19459_(effect));
        tag.m_128344_("Amplifier", (byte) amplifier);
        tag.m_128405_("Duration", duration);
        tag.m_128379_("Ambient", ambient);
        tag.m_128379_("ShowParticles", visible);
        tag.m_128379_("ShowIcon", showIcon);
        return tag;
    }
    /** load */
    public static MobEffectInstance m_19560_(CompoundTag tag) {
        MobEffect e = MobEffect.m_19453_(tag.m_128451_("Id"));
        if (e == null) return null;
        // With ShowIcon absent, the icon defaults to true here; vanilla defaults it to the
        // ShowParticles value.
        return new MobEffectInstance(e, tag.m_128451_("Duration"), tag.m_128445_("Amplifier"), tag.m_128471_("Ambient"),
                !tag.m_128441_("ShowParticles") || tag.m_128471_("ShowParticles"), !tag.m_128441_("ShowIcon") || tag.m_128471_("ShowIcon"));
    }

    @Override public int compareTo(MobEffectInstance o) { return Integer.compare(duration, o.duration); }
    @Override public boolean equals(Object o) {
        return o instanceof MobEffectInstance m && m.effect == effect && m.duration == duration && m.amplifier == amplifier && m.ambient == ambient;
    }
    @Override public int hashCode() { return (effect.hashCode() * 31 + duration) * 31 + amplifier; }
    @Override public String toString() { return m_19576_() + (amplifier > 0 ? " x " + (amplifier + 1) : "") + ", Duration: " + duration; }
}
