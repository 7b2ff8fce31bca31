/*
 * Drives a Monster to shoot SmallFireball projectiles at a Player target, applying while m_5448_()
 * is a Player. Each m_8037_ call turns the mage toward the target; beyond attackRange it moves in
 * with the navigator, and inside range it either fires and restarts attackCooldown or counts the
 * cooldown down by one.
 */
package net.cyvomex.craftedmod.entity;

import java.util.EnumSet;

import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.SmallFireball;

public class MageFireballAttackGoal extends Goal {
    private final Monster mage;
    /**
     * Starts at 0, so the first in-range call fires at once; it keeps its value while the target
     * is out of range.
     */
    private int attackCooldown;
    private final double speedModifier;
    private final int attackInterval;
    private final float attackRange;

    public MageFireballAttackGoal(Monster mage, double speedModifier, int attackInterval, float attackRange) {
        this.mage = mage;
        this.speedModifier = speedModifier;
        this.attackInterval = attackInterval;
        this.attackRange = attackRange;
        this.m_7021_(EnumSet.of(Goal.Flag.MOVE, Goal.Flag.LOOK));
    }

    @Override
    public boolean m_8036_() {
        return mage.m_5448_() instanceof Player;
    }

    @Override
    public void m_8037_() {
        Player target = (Player) mage.m_5448_();
        // A null target passes the cast and ends the call here.
        if (target == null) return;

        mage.m_21563_().m_24960_(target, 30.0F, 30.0F);
        // Compared with the squared range to avoid a square root: range 15.0 gives 225, so a
        // target 12 blocks away (144) is in range and one 16 away (256) is not.
        double distanceSqr = mage.m_20280_(target);

        if (distanceSqr <= attackRange * attackRange) {
            if (attackCooldown <= 0) {
                double dx = target.m_20185_() - mage.m_20185_();
                // Aims from the spawn point below to the target's mid-height.
                double dy = target.m_20227_(0.5) - (mage.m_20227_(0.5) + 1.0);
                double dz = target.m_20189_() - mage.m_20189_();

                // dx, dy and dz set the fireball's direction; with mage mid-height 65.0 and target
                // mid-height 64.9, dy = 64.9 - 66.0 = -1.1, aiming slightly down.
                SmallFireball fireball = new SmallFireball(mage.m_9236_(), mage, dx, dy, dz);
                // The spawn point is 1.0 above the mage's mid-height.
                fireball.m_6034_(mage.m_20185_(), mage.m_20227_(0.5) + 1.0, mage.m_20189_());
                mage.m_9236_().m_7967_(fireball);
                
                mage.m_9236_().m_5594_(null, mage.m_20183_(), SoundEvents.f_11705_, SoundSource.HOSTILE, 1.0F, 1.0F);
                // After a shot, the cooldown counts 19 down to 0, so shots come every
                // attackInterval ticks (20 ticks).
                attackCooldown = attackInterval - 1;
                mage.m_21561_(true);
            } else {
                --attackCooldown;
            }
        } else {
            // Out of range the cooldown is not decremented; the mage only moves toward the target
            // at speedModifier.
            mage.m_21573_().m_5624_(target, speedModifier);
        }
    }
}
