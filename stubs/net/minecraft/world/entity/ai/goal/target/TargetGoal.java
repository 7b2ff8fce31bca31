// Stand-in for Minecraft 1.20.1: TargetGoal (keeps a valid target within follow range)
package net.minecraft.world.entity.ai.goal.target;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.targeting.TargetingConditions;
import net.minecraft.world.entity.player.Player;

public abstract class TargetGoal extends Goal {
    protected final Mob f_26135_;            // mob
    protected final boolean f_26136_;        // mustSee
    private final boolean mustReach;
    protected LivingEntity f_26137_;         // targetMob
    protected int f_26138_ = 60;             // unseenMemoryTicks
    private int unseenTicks;

    public TargetGoal(Mob mob, boolean mustSee) { this(mob, mustSee, false); }
    /**
     * Unlike Minecraft, whose canAttack also drops targets outside the mob's home restriction or,
     * with mustReach, unreachable by path, this stub ignores mustReach and checks only the
     * conditions.
     */
    public TargetGoal(Mob mob, boolean mustSee, boolean mustReach) { this.f_26135_ = mob; this.f_26136_ = mustSee; this.mustReach = mustReach; }

    @Override public boolean m_8045_() {
        LivingEntity t = f_26135_.m_5448_();
        if (t == null) t = f_26137_;
        if (t == null || !f_26135_.m_6779_(t)) return false;
        double r = m_7623_();
        if (f_26135_.m_20280_(t) > r * r) return false;
        if (t instanceof Player p && (p.m_150110_().f_35934_ || p.m_5833_())) return false;
        if (f_26136_) {
            if (f_26135_.m_142582_(t)) unseenTicks = 0;
            else if (++unseenTicks > m_186073_(f_26138_)) return false;
        }
        f_26135_.m_6710_(t);
        return true;
    }
    /** getFollowDistance */
    protected double m_7623_() { return f_26135_.m_21133_(Attributes.f_22277_); }
    @Override public void m_8056_() { unseenTicks = 0; }
    @Override public void m_8041_() { f_26135_.m_6710_(null); f_26137_ = null; }
    /** canAttack */
    protected boolean m_26150_(LivingEntity t, TargetingConditions c) { return t != null && c.m_26885_(f_26135_, t); }
    public TargetGoal m_26146_(int ticks) { f_26138_ = ticks; return this; }   // setUnseenMemoryTicks
}
