// Stand-in for Minecraft 1.20.1: ThrowableProjectile (moves by its motion, drag 0.99, gravity 0.03)
package net.minecraft.world.entity.projectile;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public abstract class ThrowableProjectile extends Projectile {
    protected ThrowableProjectile(EntityType<? extends ThrowableProjectile> type, Level level) {
        super(type, level);
    }

    protected ThrowableProjectile(EntityType<? extends ThrowableProjectile> type, double x, double y, double z, Level level) {
        this(type, level);
        this.m_6034_(x, y, z);
    }

    protected ThrowableProjectile(EntityType<? extends ThrowableProjectile> type, LivingEntity shooter, Level level) {
        this(type, shooter.m_20185_(), shooter.m_20188_() - 0.1, shooter.m_20189_(), level);
        this.m_5602_(shooter);
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        HitResult hit = ProjectileUtil.m_278158_(this, this::m_5603_);
        // The game treats hits on nether portals and end gateways specially, and after moving it
        // also runs checkInsideBlocks and updateRotation, which this stub skips.
        if (hit.m_6662_() != HitResult.Type.MISS) this.m_6532_(hit);
        if (this.m_213877_()) return;
        Vec3 v = this.m_20184_();
        double nx = this.m_20185_() + v.f_82479_, ny = this.m_20186_() + v.f_82480_, nz = this.m_20189_() + v.f_82481_;
        float drag = this.m_20069_() ? 0.8F : 0.99F;
        Vec3 next = v.m_82490_(drag);
        if (!this.m_20068_()) next = next.m_82520_(0.0, -this.m_7139_(), 0.0);
        this.m_20256_(next);
        this.m_6034_(nx, ny, nz);
    }

    /** getGravity */
    protected float m_7139_() {
        return 0.03F;
    }
}
