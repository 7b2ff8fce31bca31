// Stand-in for Minecraft 1.20.1: MeleeAttackGoal (goes to the target, hits it when in reach every 20 ticks)
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.player.Player;

public class MeleeAttackGoal extends Goal {
    protected final PathfinderMob f_25540_;   // mob
    private final double speedModifier;
    private final boolean followingTargetEvenIfNotSeen;
    private int ticksUntilNextAttack;

    public MeleeAttackGoal(PathfinderMob mob, double speedModifier, boolean followEvenIfNotSeen) {
        this.f_25540_ = mob; this.speedModifier = speedModifier; this.followingTargetEvenIfNotSeen = followEvenIfNotSeen;
        m_7021_(EnumSet.of(Flag.MOVE, Flag.LOOK));
    }
    /**
     * The game also limits this check to once per 20 ticks and needs a path or the target in
     * reach.
     */
    @Override public boolean m_8036_() {
        LivingEntity t = f_25540_.m_5448_();
        return t != null && t.m_6084_();
    }
    @Override public boolean m_8045_() {
        LivingEntity t = f_25540_.m_5448_();
        if (t == null || !t.m_6084_()) return false;
        if (t instanceof Player p && (p.m_5833_() || p.m_7500_())) return false;
        return followingTargetEvenIfNotSeen || !f_25540_.m_21573_().m_26571_();
    }
    @Override public void m_8056_() { f_25540_.m_21573_().m_5624_(f_25540_.m_5448_(), speedModifier); f_25540_.m_21561_(true); ticksUntilNextAttack = 0; }
    @Override public void m_8041_() { f_25540_.m_21561_(false); f_25540_.m_21573_().m_26573_(); }
    @Override public boolean m_183429_() { return true; }
    @Override public void m_8037_() {
        LivingEntity t = f_25540_.m_5448_();
        if (t == null) return;
        f_25540_.m_21563_().m_24960_(t, 30.0F, 30.0F);
        // The game re-paths only every few ticks and while the target is seen.
        f_25540_.m_21573_().m_5624_(t, speedModifier);
        ticksUntilNextAttack = Math.max(ticksUntilNextAttack - 1, 0);
        m_6739_(t, f_25540_.m_20280_(t));
    }
    /** checkAndPerformAttack */
    protected void m_6739_(LivingEntity t, double distSqr) {
        if (distSqr <= m_6639_(t) && ticksUntilNextAttack <= 0) {
            ticksUntilNextAttack = m_183277_(20);
            f_25540_.m_6674_(InteractionHand.MAIN_HAND);
            f_25540_.m_7327_(t);
        }
    }
    /** getAttackReachSqr */
    protected double m_6639_(LivingEntity t) { return f_25540_.m_20205_() * 2.0F * f_25540_.m_20205_() * 2.0F + t.m_20205_(); }
    protected int m_25564_() { return ticksUntilNextAttack; }   // getTicksUntilNextAttack
    protected void m_25563_() { ticksUntilNextAttack = m_183277_(20); }   // resetAttackCooldown
}
