// Stand-in for Minecraft 1.20.1: RandomStrollGoal (now and then walks to a random spot within 10 blocks)
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.phys.Vec3;

public class RandomStrollGoal extends Goal {
    protected final PathfinderMob f_25725_;   // mob
    protected double f_25726_, f_25727_, f_25728_;   // wantedX/Y/Z
    protected final double f_25729_;          // speedModifier
    protected int f_25730_;                   // interval
    protected boolean f_25731_;               // forceTrigger
    private final boolean checkNoActionTime;

    public RandomStrollGoal(PathfinderMob mob, double speed) { this(mob, speed, 120); }
    public RandomStrollGoal(PathfinderMob mob, double speed, int interval) { this(mob, speed, interval, true); }
    public RandomStrollGoal(PathfinderMob mob, double speed, int interval, boolean checkNoActionTime) {
        this.f_25725_ = mob; this.f_25729_ = speed; this.f_25730_ = interval; this.checkNoActionTime = checkNoActionTime;
        m_7021_(EnumSet.of(Flag.MOVE));
    }
    @Override public boolean m_8036_() {
        if (f_25725_.m_20160_()) return false;
        // The game also refuses when checkNoActionTime is set and the mob has idled 100 ticks or
        // more.
        if (!f_25731_ && f_25725_.m_217043_().m_188503_(f_25730_) != 0) return false;
        Vec3 pos = m_7037_();
        if (pos == null) return false;
        f_25726_ = pos.f_82479_; f_25727_ = pos.f_82480_; f_25728_ = pos.f_82481_; f_25731_ = false;
        return true;
    }
    /** getPosition: a random point within 10 blocks horizontally, 7 vertically */
    protected Vec3 m_7037_() {
        var r = f_25725_.m_217043_();
        // Unlike the game's search, this never gives null and keeps the current height.
        return new Vec3(f_25725_.m_20185_() + r.m_188503_(21) - 10, f_25725_.m_20186_(), f_25725_.m_20189_() + r.m_188503_(21) - 10);
    }
    @Override public boolean m_8045_() { return !f_25725_.m_21573_().m_26571_() && !f_25725_.m_20160_(); }
    @Override public void m_8056_() { f_25725_.m_21573_().m_26519_(f_25726_, f_25727_, f_25728_, f_25729_); }
    @Override public void m_8041_() { f_25725_.m_21573_().m_26573_(); }
    public void m_25758_() { f_25731_ = true; }   // trigger
    public void m_25746_(int interval) { f_25730_ = interval; }   // setInterval
}
