// Stand-in for Minecraft 1.20.1: AbstractHurtingProjectile (fireball-like: accelerates by its power, no gravity)
package net.minecraft.world.entity.projectile;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.DoubleTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

/**
 * Moves a projectile without gravity: each tick it adds its power vector to its velocity and then
 * damps it. An entity that hits the projectile turns it along that entity's look.
 */
public abstract class AbstractHurtingProjectile extends Projectile {
    public double f_36813_;
    public double f_36814_;
    public double f_36815_;

    protected AbstractHurtingProjectile(EntityType<? extends AbstractHurtingProjectile> type, Level level) {
        super(type, level);
    }

    public AbstractHurtingProjectile(EntityType<? extends AbstractHurtingProjectile> type, double x, double y, double z,
                                     double dx, double dy, double dz, Level level) {
        this(type, level);
        this.m_7678_(x, y, z, this.m_146908_(), this.m_146909_());
        setPower(dx, dy, dz);
    }

    public AbstractHurtingProjectile(EntityType<? extends AbstractHurtingProjectile> type, LivingEntity shooter,
                                     double dx, double dy, double dz, Level level) {
        this(type, shooter.m_20185_(), shooter.m_20186_(), shooter.m_20189_(), dx, dy, dz, level);
        this.m_5602_(shooter);
        this.m_146922_(shooter.m_146908_());
        this.m_146926_(shooter.m_146909_());
    }

    // power = direction normalised to 0.1 per tick
    private void setPower(double dx, double dy, double dz) {
        double len = Math.sqrt(dx * dx + dy * dy + dz * dz);
        if (len != 0.0) {
            this.f_36813_ = dx / len * 0.1;
            this.f_36814_ = dy / len * 0.1;
            this.f_36815_ = dz / len * 0.1;
        }
    }

    @Override
    public void m_8119_() {
        Entity owner = this.m_19749_();
        if (!this.m_9236_().f_46443_ && owner != null && owner.m_213877_()) {
            this.m_146870_();
            return;
        }
        super.m_8119_();
        if (this.m_5931_()) this.m_20254_(1);
        HitResult hit = ProjectileUtil.m_278158_(this, this::m_5603_);
        // Forge's ProjectileImpactEvent is not posted before the hit, so no listener can cancel
        // it, and the game's trail particles and turning towards the motion are missing.
        if (hit.m_6662_() != HitResult.Type.MISS) this.m_6532_(hit);
        if (this.m_213877_()) return;
        Vec3 v = this.m_20184_();
        double nx = this.m_20185_() + v.f_82479_, ny = this.m_20186_() + v.f_82480_, nz = this.m_20189_() + v.f_82481_;
        float inertia = this.m_20069_() ? 0.8F : this.m_6884_();
        this.m_20256_(v.m_82520_(f_36813_, f_36814_, f_36815_).m_82490_(inertia));
        this.m_6034_(nx, ny, nz);
    }

    /** shouldBurn */
    protected boolean m_5931_() {
        return true;
    }

    /** getInertia */
    protected float m_6884_() {
        return 0.95F;
    }

    @Override
    public boolean m_6087_() {
        return true;
    }

    /** hurt: a hit by an entity turns the projectile along the attacker's look and makes it the owner */
    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        // The game changes the direction only on the server and marks the projectile as hurt; here
        // it turns on both sides.
        if (this.m_6673_(source)) return false;
        Entity attacker = source.m_7639_();
        if (attacker == null) return false;
        Vec3 look = attacker.m_20154_();
        this.m_20256_(look);
        this.f_36813_ = look.f_82479_ * 0.1;
        this.f_36814_ = look.f_82480_ * 0.1;
        this.f_36815_ = look.f_82481_ * 0.1;
        this.m_5602_(attacker);
        return true;
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        ListTag power = new ListTag();
        power.add(DoubleTag.m_128500_(f_36813_));
        power.add(DoubleTag.m_128500_(f_36814_));
        power.add(DoubleTag.m_128500_(f_36815_));
        tag.m_128365_("power", power);
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        if (tag.m_128425_("power", 9)) {
            ListTag power = tag.m_128437_("power", 6);
            if (power.size() == 3) {
                this.f_36813_ = power.m_128772_(0);
                this.f_36814_ = power.m_128772_(1);
                this.f_36815_ = power.m_128772_(2);
            }
        }
    }
}
