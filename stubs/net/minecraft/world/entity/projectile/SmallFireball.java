// Stand-in for Minecraft 1.20.1: SmallFireball (sets on fire, 5 fire damage, lights the block it hits)
package net.minecraft.world.entity.projectile;

import net.minecraft.core.BlockPos;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;

public class SmallFireball extends Fireball {
    public SmallFireball(EntityType<? extends SmallFireball> type, Level level) {
        super(type, level);
    }

    public SmallFireball(Level level, LivingEntity shooter, double dx, double dy, double dz) {
        super(EntityType.f_20527_, shooter, dx, dy, dz, level);
    }

    public SmallFireball(Level level, double x, double y, double z, double dx, double dy, double dz) {
        super(EntityType.f_20527_, x, y, z, dx, dy, dz, level);
    }

    @Override
    protected void m_5790_(EntityHitResult result) {
        super.m_5790_(result);
        if (this.m_9236_().f_46443_) return;
        Entity target = result.m_82443_();
        int fire = target.m_20094_();
        target.m_20254_(5);
        // The game also runs the living owner's enchantment damage effects when this hit succeeds.
        if (!target.m_6469_(this.m_269291_().m_269453_(this, this.m_19749_()), 5.0F)) {
            target.m_7311_(fire);
        }
    }

    @Override
    protected void m_8060_(BlockHitResult result) {
        super.m_8060_(result);
        if (this.m_9236_().f_46443_) return;
        // The game skips this when a mob owner meets a false mobGriefing rule, and it may place
        // soul fire.
        BlockPos pos = result.m_82425_().m_121945_(result.m_82434_());
        if (this.m_9236_().m_46859_(pos)) {
            this.m_9236_().m_7731_(pos, Blocks.f_50083_.m_49966_(), 11);
        }
    }

    @Override
    protected void m_6532_(HitResult result) {
        super.m_6532_(result);
        if (!this.m_9236_().f_46443_) this.m_146870_();
    }

    @Override
    public boolean m_6087_() {
        return false;
    }

    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        return false;
    }
}
