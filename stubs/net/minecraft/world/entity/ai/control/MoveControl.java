// Stand-in for Minecraft 1.20.1: MoveControl (walks straight to the wanted position at the mob's movement speed)
package net.minecraft.world.entity.ai.control;

import net.minecraft.util.Mth;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.phys.Vec3;

public class MoveControl implements Control {
    protected final Mob f_24974_;   // mob
    protected double f_24975_, f_24976_, f_24977_;   // wantedX/Y/Z
    protected double f_24978_;      // speedModifier
    protected Operation f_24981_ = Operation.WAIT;
    /** Stand-in: a flying control also moves vertically. */
    protected boolean flying;

    public MoveControl(Mob mob) { this.f_24974_ = mob; }

    public boolean m_24995_() { return f_24981_ == Operation.MOVE_TO; }   // hasWanted
    public double m_24999_() { return f_24978_; }
    public double m_25000_() { return f_24975_; }
    public double m_25001_() { return f_24976_; }
    public double m_25002_() { return f_24977_; }
    /** setWantedPosition */
    public void m_6849_(double x, double y, double z, double speed) {
        f_24975_ = x; f_24976_ = y; f_24977_ = z; f_24978_ = speed;
        if (f_24981_ != Operation.JUMPING) f_24981_ = Operation.MOVE_TO;
    }
    /** strafe: not modelled beyond stopping */
    public void m_24988_(float forward, float right) { f_24981_ = Operation.STRAFE; }
    /** tick */
    public void m_8126_() {
        if (f_24981_ != Operation.MOVE_TO) { if (f_24981_ == Operation.JUMPING && f_24974_.m_20096_()) f_24981_ = Operation.WAIT; return; }
        double dx = f_24975_ - f_24974_.m_20185_(), dy = flying ? f_24976_ - f_24974_.m_20186_() : 0.0, dz = f_24977_ - f_24974_.m_20189_();
        double dist = Math.sqrt(dx * dx + dy * dy + dz * dz);
        double speed = f_24978_ * (f_24974_.m_21204_().m_22171_(flying ? Attributes.f_22280_ : Attributes.f_22279_)
                ? f_24974_.m_21133_(flying ? Attributes.f_22280_ : Attributes.f_22279_) : f_24974_.m_21133_(Attributes.f_22279_));
        if (dist < 2.5E-4 || speed <= 0.0) { f_24981_ = Operation.WAIT; f_24974_.m_21564_(0.0F); return; }
        float yRot = (float) (Mth.m_14136_(dz, dx) * (180F / Math.PI)) - 90.0F;
        // Faces the target in one tick; the game turns at most 90 degrees per tick.
        f_24974_.m_146922_(yRot);
        f_24974_.m_5618_(yRot);
        double step = Math.min(dist, speed);
        // The game sets speed and forward input for travel to apply; here the mob is displaced
        // directly by at most one speed step.
        f_24974_.m_6478_(MoverType.SELF, new Vec3(dx / dist * step, dy / dist * step, dz / dist * step));
        if (f_24974_.f_19862_ && f_24974_.m_20096_() && !flying) f_24974_.m_21569_().m_24901_();
        if (step >= dist) f_24981_ = Operation.WAIT;
    }

    public enum Operation { WAIT, MOVE_TO, STRAFE, JUMPING }
}
