// Stand-in for Minecraft 1.20.1: LookControl (turns the mob's head and body toward what it looks at)
package net.minecraft.world.entity.ai.control;

import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;

public class LookControl implements Control {
    protected final Mob f_24937_;   // mob
    protected float f_24938_, f_24939_;   // yMaxRotSpeed, xMaxRotAngle
    protected int f_186068_;        // lookAtCooldown
    protected double f_24941_, f_24942_, f_24943_;   // wantedX/Y/Z

    public LookControl(Mob mob) { this.f_24937_ = mob; }

    public void m_24964_(net.minecraft.world.phys.Vec3 v) { m_24946_(v.f_82479_, v.f_82480_, v.f_82481_); }
    /**
     * Uses eye height even for non-living entities and fixed limits 10 and 40; the game uses box
     * middle and the mob's head limits.
     */
    public void m_148051_(Entity e) { m_24950_(e.m_20185_(), e.m_20188_(), e.m_20189_(), 10, 40); }
    public void m_24960_(Entity e, float yMax, float xMax) { m_24950_(e.m_20185_(), e instanceof LivingEntity ? e.m_20188_() : (e.m_20191_().f_82289_ + e.m_20191_().f_82292_) / 2.0, e.m_20189_(), yMax, xMax); }
    public void m_24946_(double x, double y, double z) { m_24950_(x, y, z, 10, 40); }
    public void m_24950_(double x, double y, double z, float yMax, float xMax) {
        f_24941_ = x; f_24942_ = y; f_24943_ = z; f_24938_ = yMax; f_24939_ = xMax; f_186068_ = 2;
    }
    /** tick: turns at most by the speeds toward the wanted point */
    public void m_8128_() {
        // When the cooldown ends the head stays; the game turns it back toward the body.
        if (f_186068_ > 0) {
            --f_186068_;
            double dx = f_24941_ - f_24937_.m_20185_(), dy = f_24942_ - f_24937_.m_20188_(), dz = f_24943_ - f_24937_.m_20189_();
            double h = Math.sqrt(dx * dx + dz * dz);
            if (Math.abs(dy) > 1.0E-5 || Math.abs(h) > 1.0E-5) {
                float wantY = (float) (Mth.m_14136_(dz, dx) * (180F / Math.PI)) - 90.0F;
                float wantX = (float) (-(Mth.m_14136_(dy, h) * (180F / Math.PI)));
                f_24937_.f_20885_ = rotateTowards(f_24937_.f_20885_, wantY, f_24938_);
                f_24937_.m_146926_(rotateTowards(f_24937_.m_146909_(), wantX, f_24939_));
            }
        }
    }
    protected float rotateTowards(float from, float to, float max) { return from + Mth.m_14036_(Mth.m_14118_(from, to), -max, max); }
    public boolean m_186069_() { return f_186068_ > 0; }   // isLookingAtTarget
    public double m_24969_() { return f_24941_; }
    public double m_24970_() { return f_24942_; }
    public double m_24971_() { return f_24943_; }
}
