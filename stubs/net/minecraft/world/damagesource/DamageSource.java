// Stand-in for Minecraft 1.20.1: DamageSource
package net.minecraft.world.damagesource;

import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;

public class DamageSource {
    /**
     * Key checks in m_276093_ compare against the key stored on the DamageType, so a type built
     * without a key matches no key here, unlike Minecraft, where the holder's own registry key is
     * compared.
     */
    private final Holder<DamageType> type;
    private final Entity causingEntity;
    private final Entity directEntity;
    private final Vec3 damageSourcePosition;

    public DamageSource(Holder<DamageType> type, Entity directEntity, Entity causingEntity, Vec3 pos) {
        this.type = type; this.directEntity = directEntity; this.causingEntity = causingEntity; this.damageSourcePosition = pos;
    }
    public DamageSource(Holder<DamageType> type, Entity directEntity, Entity causingEntity) { this(type, directEntity, causingEntity, null); }
    public DamageSource(Holder<DamageType> type, Vec3 pos) { this(type, null, null, pos); }
    public DamageSource(Holder<DamageType> type, Entity entity) { this(type, entity, entity); }
    public DamageSource(Holder<DamageType> type) { this(type, null, null); }

    /** type */
    public DamageType m_269415_() { return type.m_203334_(); }
    /** typeHolder */
    public Holder<DamageType> m_269150_() { return type; }
    /** getMsgId */
    public String m_19385_() { return m_269415_().msgId(); }
    /** getEntity (the causing entity) */
    public Entity m_7639_() { return causingEntity; }
    /** getDirectEntity */
    public Entity m_7640_() { return directEntity; }
    /** getSourcePosition */
    public Vec3 m_7270_() {
        if (damageSourcePosition != null) return damageSourcePosition;
        return directEntity != null ? directEntity.m_20182_() : null;
    }
    /** sourcePositionRaw */
    public Vec3 m_269181_() { return damageSourcePosition; }
    /** is(TagKey) */
    public boolean m_269533_(TagKey<DamageType> tag) { return DamageTypeTags.contains(tag, m_269415_().key); }
    /** is(ResourceKey) */
    public boolean m_276093_(ResourceKey<DamageType> key) { return key != null && key.equals(m_269415_().key); }
    /** isIndirect */
    public boolean m_269014_() { return causingEntity != directEntity; }
    /** isCreativePlayer */
    public boolean m_7986_() {
        return causingEntity instanceof net.minecraft.world.entity.player.Player p && p.m_150110_().f_35937_;
    }
    /** getFoodExhaustion */
    public float m_19377_() { return m_269415_().exhaustion(); }

    @Override public String toString() { return "DamageSource (" + m_19385_() + ")"; }
}
