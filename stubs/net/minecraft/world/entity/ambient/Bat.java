// Stand-in for Minecraft 1.20.1: Bat (flutters towards random nearby spots; no resting)
package net.minecraft.world.entity.ambient;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class Bat extends AmbientCreature {
    private BlockPos targetPosition;

    public Bat(EntityType<? extends Bat> type, Level level) {
        super(type, level);
    }

    public static AttributeSupplier.Builder m_27455_() {
        return Mob.m_21552_().m_22268_(Attributes.f_22276_, 6.0);
    }

    @Override
    public void m_8119_() {
        // The vertical speed is damped to 60% on every tick, because this stub has no resting
        // state; Minecraft damps it only while the bat is not resting.
        super.m_8119_();
        this.m_20256_(this.m_20184_().m_82542_(1.0, 0.6, 1.0));
    }

    /** customServerAiStep: steer towards a random spot within 7 blocks, picked anew now and then */
    @Override
    protected void m_8024_() {
        // Minecraft's version can also settle the bat into resting, with a 1 in 100 chance per
        // tick when the block above is solid; this stub never rests.
        super.m_8024_();
        Level level = this.m_9236_();
        if (targetPosition != null && (!level.m_46859_(targetPosition) || targetPosition.m_123342_() <= level.m_141937_())) {
            targetPosition = null;
        }
        if (targetPosition == null || this.f_19796_.m_188503_(30) == 0 || closeToTarget()) {
            targetPosition = BlockPos.m_274561_(this.m_20185_() + this.f_19796_.m_188503_(7) - this.f_19796_.m_188503_(7),
                this.m_20186_() + this.f_19796_.m_188503_(6) - 2.0,
                this.m_20189_() + this.f_19796_.m_188503_(7) - this.f_19796_.m_188503_(7));
        }
        double dx = targetPosition.m_123341_() + 0.5 - this.m_20185_();
        double dy = targetPosition.m_123342_() + 0.1 - this.m_20186_();
        double dz = targetPosition.m_123343_() + 0.5 - this.m_20189_();
        Vec3 v = this.m_20184_();
        Vec3 nv = v.m_82520_((Math.signum(dx) * 0.5 - v.f_82479_) * 0.1, (Math.signum(dy) * 0.7 - v.f_82480_) * 0.1,
            (Math.signum(dz) * 0.5 - v.f_82481_) * 0.1);
        this.m_20256_(nv);
        float yaw = (float) (Math.atan2(nv.f_82481_, nv.f_82479_) * (180.0 / Math.PI)) - 90.0F;
        float delta = yaw - this.m_146908_();
        delta = ((delta % 360.0F) + 540.0F) % 360.0F - 180.0F;
        this.m_146922_(this.m_146908_() + delta);
        this.f_20902_ = 0.5F;
    }

    private boolean closeToTarget() {
        double dx = targetPosition.m_123341_() + 0.5 - this.m_20185_();
        double dy = targetPosition.m_123342_() + 0.5 - this.m_20186_();
        double dz = targetPosition.m_123343_() + 0.5 - this.m_20189_();
        return dx * dx + dy * dy + dz * dz < 4.0;
    }
}
