// Stand-in for Minecraft 1.20.1: Projectile (owner, shooting, hit dispatch)
package net.minecraft.world.entity.projectile;

import java.util.UUID;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public abstract class Projectile extends Entity {
    private UUID ownerUUID;
    private Entity cachedOwner;
    private boolean leftOwner;
    private boolean hasBeenShot;

    protected Projectile(EntityType<? extends Projectile> type, Level level) {
        super(type, level);
    }

    /** setOwner */
    public void m_5602_(Entity owner) {
        if (owner != null) {
            this.ownerUUID = owner.m_20148_();
            this.cachedOwner = owner;
        } else {
            this.ownerUUID = null;
            this.cachedOwner = null;
        }
    }

    /** getOwner */
    // nullable
    public Entity m_19749_() {
        if (cachedOwner != null && !cachedOwner.m_213877_()) return cachedOwner;
        if (ownerUUID != null && this.m_9236_() instanceof ServerLevel server) {
            cachedOwner = server.m_8791_(ownerUUID);
            return cachedOwner;
        }
        return null;
    }

    @Override
    public void m_8119_() {
        // The game also emits a projectile-shoot game event for the owner on this first tick; this
        // stub only sets the flag.
        if (!hasBeenShot) hasBeenShot = true;
        if (!leftOwner) leftOwner = checkLeftOwner();
        super.m_8119_();
    }

    // true once no entity of the owner's vehicle group is near the projectile's path
    private boolean checkLeftOwner() {
        Entity owner = this.m_19749_();
        if (owner == null) return true;
        for (Entity e : this.m_9236_().m_6249_(this, this.m_20191_().m_82369_(this.m_20184_()).m_82400_(1.0),
                e -> !e.m_5833_() && e.m_6087_())) {
            if (e.m_20201_() == owner.m_20201_()) return false;
        }
        return true;
    }

    /** shoot: motion along (x, y, z) with the given speed and spread */
    public void m_6686_(double x, double y, double z, float velocity, float inaccuracy) {
        Vec3 dir = new Vec3(x, y, z).m_82541_();
        Vec3 v = new Vec3(dir.f_82479_ + spread(inaccuracy),
            dir.f_82480_ + spread(inaccuracy),
            dir.f_82481_ + spread(inaccuracy)).m_82490_(velocity);
        this.m_20256_(v);
        double horizontal = Math.sqrt(v.f_82479_ * v.f_82479_ + v.f_82481_ * v.f_82481_);
        this.m_146922_((float) (Math.atan2(v.f_82479_, v.f_82481_) * (180.0 / Math.PI)));
        // The game also copies the new yaw and pitch into the previous-tick rotation fields here;
        // this stub leaves them unchanged.
        this.m_146926_((float) (Math.atan2(v.f_82480_, horizontal) * (180.0 / Math.PI)));
    }

    // RandomSource.triangle(0, 0.0172275 * inaccuracy)
    private double spread(float inaccuracy) {
        return (this.f_19796_.m_188500_() - this.f_19796_.m_188500_()) * 0.0172275 * inaccuracy;
    }

    /** shootFromRotation: shoots along the given pitch/yaw, adding the shooter's motion */
    public void m_37251_(Entity shooter, float xRot, float yRot, float zRot, float velocity, float inaccuracy) {
        double rad = Math.PI / 180.0;
        double x = -Math.sin(yRot * rad) * Math.cos(xRot * rad);
        double y = -Math.sin((xRot + zRot) * rad);
        double z = Math.cos(yRot * rad) * Math.cos(xRot * rad);
        this.m_6686_(x, y, z, velocity, inaccuracy);
        Vec3 sm = shooter.m_20184_();
        this.m_20256_(this.m_20184_().m_82520_(sm.f_82479_, shooter.m_20096_() ? 0.0 : sm.f_82480_, sm.f_82481_));
    }

    /** onHit: dispatches to onHitEntity / onHitBlock */
    protected void m_6532_(HitResult result) {
        HitResult.Type type = result.m_6662_();
        if (type == HitResult.Type.ENTITY) {
            this.m_5790_((EntityHitResult) result);
        } else if (type == HitResult.Type.BLOCK) {
            // Here onHitBlock is empty and nothing follows. In the game, onHitBlock lets the
            // struck block state react through onProjectileHit, and a projectile-land game event
            // is emitted at the block.
            this.m_8060_((BlockHitResult) result);
        }
    }

    /** onHitEntity */
    protected void m_5790_(EntityHitResult result) {
    }

    /** onHitBlock */
    protected void m_8060_(BlockHitResult result) {
    }

    /** canHitEntity */
    protected boolean m_5603_(Entity target) {
        if (target.m_5833_() || !target.m_6084_() || !target.m_6087_()) return false;
        Entity owner = this.m_19749_();
        return owner == null || leftOwner || owner.m_20201_() != target.m_20201_();
    }

    protected void m_8097_() {
    }

    protected void m_7380_(CompoundTag tag) {
        if (ownerUUID != null) tag.m_128362_("Owner", ownerUUID);
        if (leftOwner) tag.m_128379_("LeftOwner", true);
        tag.m_128379_("HasBeenShot", hasBeenShot);
    }

    protected void m_7378_(CompoundTag tag) {
        if (tag.m_128403_("Owner")) {
            this.ownerUUID = tag.m_128342_("Owner");
            this.cachedOwner = null;
        }
        this.leftOwner = tag.m_128471_("LeftOwner");
        this.hasBeenShot = tag.m_128471_("HasBeenShot");
    }
}
