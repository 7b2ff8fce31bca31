// Stand-in for Minecraft 1.20.1: HurtByTargetGoal (targets whoever last hurt the mob)
package net.minecraft.world.entity.ai.goal.target;

import java.util.EnumSet;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.targeting.TargetingConditions;

public class HurtByTargetGoal extends TargetGoal {
    private static final TargetingConditions HURT_BY_TARGETING = TargetingConditions.m_148352_().m_148354_().m_26893_();
    private final Class<?>[] toIgnoreDamage;
    private int timestamp;
    private Class<?>[] toIgnoreAlert;
    private boolean alertSameType;

    public HurtByTargetGoal(PathfinderMob mob, Class<?>... toIgnore) {
        super(mob, true);
        this.toIgnoreDamage = toIgnore;
        m_7021_(EnumSet.of(Flag.TARGET));
    }
    @Override public boolean m_8036_() {
        int ts = f_26135_.m_21213_();
        LivingEntity attacker = f_26135_.m_21188_();
        if (ts == timestamp || attacker == null) return false;
        for (Class<?> c : toIgnoreDamage) if (c.isAssignableFrom(attacker.getClass())) return false;
        return m_26150_(attacker, HURT_BY_TARGETING);
    }
    /** setAlertOthers */
    public HurtByTargetGoal m_26044_(Class<?>... ignore) { alertSameType = true; toIgnoreAlert = ignore; return this; }
    /**
     * Minecraft alerts nearby same-type mobs here after m_26044_; this stub never does, so that
     * call only stores its arguments.
     */
    @Override public void m_8056_() {
        f_26135_.m_6710_(f_26135_.m_21188_());
        f_26137_ = f_26135_.m_5448_();
        timestamp = f_26135_.m_21213_();
        f_26138_ = 300;
        super.m_8056_();
    }
}
