// Stand-in for Minecraft 1.20.1: DamageSources (factory of the vanilla damage sources)
package net.minecraft.world.damagesource;

import net.minecraft.core.Holder;
import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;

public class DamageSources {
    /** Stand-in: registries are global, so one instance serves every level. */
    public static final DamageSources SHARED = new DamageSources();

    public DamageSources() {}
    /**
     * The RegistryAccess argument is ignored: vanilla reads its holders from the damage type
     * registry, while every instance here builds direct holders from DamageTypes, so all instances
     * behave alike.
     */
    public DamageSources(RegistryAccess access) {}

    /**
     * A key that DamageTypes does not list gives null from DamageTypes.get here, where vanilla's
     * registry lookup throws for it.
     */
    private static Holder<DamageType> h(ResourceKey<DamageType> key) { return Holder.m_205709_(DamageTypes.get(key)); }
    /** source */
    public DamageSource m_269079_(ResourceKey<DamageType> key) { return new DamageSource(h(key)); }
    public DamageSource m_268998_(ResourceKey<DamageType> key, Entity entity) { return new DamageSource(h(key), entity); }

    /**
     * Each call here builds a new DamageSource, whereas vanilla builds these fixed sources once
     * per DamageSources and returns the same object.
     */
    public DamageSource m_269387_() { return m_269079_(DamageTypes.f_268468_); } // inFire
    public DamageSource m_269548_() { return m_269079_(DamageTypes.f_268450_); } // lightningBolt
    public DamageSource m_269549_() { return m_269079_(DamageTypes.f_268546_); } // onFire
    public DamageSource m_269233_() { return m_269079_(DamageTypes.f_268631_); } // lava
    public DamageSource m_269047_() { return m_269079_(DamageTypes.f_268750_); } // hotFloor
    public DamageSource m_269318_() { return m_269079_(DamageTypes.f_268612_); } // inWall
    public DamageSource m_269063_() { return m_269079_(DamageTypes.f_268722_); } // drown
    public DamageSource m_269064_() { return m_269079_(DamageTypes.f_268526_); } // starve
    public DamageSource m_269325_() { return m_269079_(DamageTypes.f_268453_); } // cactus
    public DamageSource m_268989_() { return m_269079_(DamageTypes.f_268671_); } // fall
    public DamageSource m_269026_() { return m_269079_(DamageTypes.f_268585_); } // flyIntoWall
    public DamageSource m_269341_() { return m_269079_(DamageTypes.f_268724_); } // fellOutOfWorld
    public DamageSource m_269264_() { return m_269079_(DamageTypes.f_268433_); } // generic
    public DamageSource m_287172_() { return m_269079_(DamageTypes.f_286979_); } // genericKill
    public DamageSource m_269425_() { return m_269079_(DamageTypes.f_268515_); } // magic
    public DamageSource m_269251_() { return m_269079_(DamageTypes.f_268493_); } // wither
    public DamageSource m_269515_() { return m_269079_(DamageTypes.f_268482_); } // dryOut
    public DamageSource m_269109_() { return m_269079_(DamageTypes.f_268444_); } // freeze
    public DamageSource m_269333_(LivingEntity mob) { return new DamageSource(h(DamageTypes.f_268566_), mob); } // mobAttack
    public DamageSource m_269075_(Player player) { return new DamageSource(h(DamageTypes.f_268749_), player); } // playerAttack
    public DamageSource m_269418_(Entity arrow, Entity owner) { return new DamageSource(h(DamageTypes.f_268739_), arrow, owner); } // arrow
    public DamageSource m_269299_(Entity projectile, LivingEntity owner) { return new DamageSource(h(DamageTypes.f_268511_), projectile, owner); } // mobProjectile
    public DamageSource m_269390_(Entity thrown, Entity owner) { return new DamageSource(h(DamageTypes.f_268656_), thrown, owner); } // thrown
    public DamageSource m_269453_(Entity fireball, Entity owner) {
        return new DamageSource(h(owner == null ? DamageTypes.f_268641_ : DamageTypes.f_268439_), fireball, owner); } // fireball
    public DamageSource m_269104_(Entity direct, Entity causing) { return new DamageSource(h(DamageTypes.f_268530_), direct, causing); } // indirectMagic
    public DamageSource m_269374_(Entity entity) { return new DamageSource(h(DamageTypes.f_268625_), entity); } // thorns
    public DamageSource m_269036_(Entity direct, Entity causing) {
        return new DamageSource(h(causing instanceof Player ? DamageTypes.f_268448_ : DamageTypes.f_268565_), direct, causing); } // explosion
    public DamageSource m_269530_(Entity entity) { return new DamageSource(h(DamageTypes.f_268576_), entity); } // sonicBoom
}
