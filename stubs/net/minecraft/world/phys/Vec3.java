// Stand-in for Minecraft 1.20.1: Vec3
package net.minecraft.world.phys;

import net.minecraft.core.Direction;
import net.minecraft.core.Position;
import net.minecraft.core.Vec3i;
import net.minecraft.util.RandomSource;

public class Vec3 implements Position {
    public static final Vec3 f_82478_ = new Vec3(0, 0, 0); // ZERO
    public final double f_82479_, f_82480_, f_82481_;

    public Vec3(double x, double y, double z) { f_82479_ = x; f_82480_ = y; f_82481_ = z; }
    public Vec3(org.joml.Vector3f v) { this(v.x(), v.y(), v.z()); }

    public static Vec3 m_82528_(Vec3i v) { return new Vec3(v.m_123341_(), v.m_123342_(), v.m_123343_()); } // atLowerCornerOf
    public static Vec3 m_82512_(Vec3i v) { return new Vec3(v.m_123341_() + 0.5, v.m_123342_() + 0.5, v.m_123343_() + 0.5); } // atCenterOf
    public static Vec3 m_82539_(Vec3i v) { return new Vec3(v.m_123341_() + 0.5, v.m_123342_(), v.m_123343_() + 0.5); } // atBottomCenterOf
    public static Vec3 m_82514_(Vec3i v, double dy) { return new Vec3(v.m_123341_() + 0.5, v.m_123342_() + dy, v.m_123343_() + 0.5); } // upFromBottomCenterOf
    public static Vec3 m_82498_(float xRot, float yRot) { // directionFromRotation
        // Uses exact Math.cos and Math.sin, whereas Minecraft computes this with its Mth.cos and
        // Mth.sin lookup table, so results here can differ from the game's in the low digits.
        float f = (float) Math.cos(-yRot * (Math.PI / 180) - Math.PI), f1 = (float) Math.sin(-yRot * (Math.PI / 180) - Math.PI);
        float f2 = (float) -Math.cos(-xRot * (Math.PI / 180)), f3 = (float) Math.sin(-xRot * (Math.PI / 180));
        return new Vec3(f1 * f2, f3, f * f2);
    }

    public double m_7096_() { return f_82479_; }
    public double m_7098_() { return f_82480_; }
    public double m_7094_() { return f_82481_; }
    public Vec3 m_82549_(Vec3 o) { return m_82520_(o.f_82479_, o.f_82480_, o.f_82481_); } // add
    public Vec3 m_82520_(double x, double y, double z) { return new Vec3(f_82479_ + x, f_82480_ + y, f_82481_ + z); }
    public Vec3 m_82546_(Vec3 o) { return m_82492_(o.f_82479_, o.f_82480_, o.f_82481_); } // subtract
    public Vec3 m_82492_(double x, double y, double z) { return m_82520_(-x, -y, -z); }
    public Vec3 m_82505_(Vec3 o) { return new Vec3(o.f_82479_ - f_82479_, o.f_82480_ - f_82480_, o.f_82481_ - f_82481_); } // vectorTo
    public Vec3 m_82490_(double s) { return m_82542_(s, s, s); } // scale
    public Vec3 m_82542_(double x, double y, double z) { return new Vec3(f_82479_ * x, f_82480_ * y, f_82481_ * z); } // multiply
    public Vec3 m_82559_(Vec3 o) { return m_82542_(o.f_82479_, o.f_82480_, o.f_82481_); }
    public Vec3 m_82548_() { return m_82490_(-1); } // reverse
    public Vec3 m_82541_() { double d = m_82553_(); return d < 1.0E-4 ? f_82478_ : new Vec3(f_82479_ / d, f_82480_ / d, f_82481_ / d); } // normalize
    public double m_82526_(Vec3 o) { return f_82479_ * o.f_82479_ + f_82480_ * o.f_82480_ + f_82481_ * o.f_82481_; } // dot
    public Vec3 m_82537_(Vec3 o) { return new Vec3(f_82480_ * o.f_82481_ - f_82481_ * o.f_82480_, f_82481_ * o.f_82479_ - f_82479_ * o.f_82481_, f_82479_ * o.f_82480_ - f_82480_ * o.f_82479_); } // cross
    public double m_82553_() { return Math.sqrt(m_82556_()); } // length
    public double m_82556_() { return f_82479_ * f_82479_ + f_82480_ * f_82480_ + f_82481_ * f_82481_; } // lengthSqr
    public double m_165924_() { return Math.sqrt(m_165925_()); } // horizontalDistance
    public double m_165925_() { return f_82479_ * f_82479_ + f_82481_ * f_82481_; }
    public double m_82554_(Vec3 o) { return Math.sqrt(m_82557_(o)); } // distanceTo
    public double m_82557_(Vec3 o) { return m_82531_(o.f_82479_, o.f_82480_, o.f_82481_); } // distanceToSqr
    public double m_82531_(double x, double y, double z) { double a = x - f_82479_, b = y - f_82480_, c = z - f_82481_; return a * a + b * b + c * c; }
    public boolean m_82509_(Position p, double d) { return m_82531_(p.m_7096_(), p.m_7098_(), p.m_7094_()) < d * d; } // closerThan
    public Vec3 m_165921_(Vec3 o, double t) { return new Vec3(f_82479_ + (o.f_82479_ - f_82479_) * t, f_82480_ + (o.f_82480_ - f_82480_) * t, f_82481_ + (o.f_82481_ - f_82481_) * t); } // lerp
    /**
     * This rotation and the two below it use double Math.cos and Math.sin, while Minecraft's xRot,
     * yRot and zRot take float values from the Mth.cos and Mth.sin table, so results differ
     * slightly.
     */
    public Vec3 m_82496_(float a) { double c = Math.cos(a), s = Math.sin(a); return new Vec3(f_82479_, f_82480_ * c + f_82481_ * s, f_82481_ * c - f_82480_ * s); } // xRot
    public Vec3 m_82524_(float a) { double c = Math.cos(a), s = Math.sin(a); return new Vec3(f_82479_ * c + f_82481_ * s, f_82480_, f_82481_ * c - f_82479_ * s); } // yRot
    public Vec3 m_82535_(float a) { double c = Math.cos(a), s = Math.sin(a); return new Vec3(f_82479_ * c + f_82480_ * s, f_82480_ * c - f_82479_ * s, f_82481_); } // zRot
    public double m_82507_(Direction.Axis a) { return a.m_6150_(f_82479_, f_82480_, f_82481_); } // get
    public Vec3 m_193103_(Direction.Axis a, double v) { return new Vec3(a == Direction.Axis.X ? v : f_82479_, a == Direction.Axis.Y ? v : f_82480_, a == Direction.Axis.Z ? v : f_82481_); } // with
    public Vec3 m_272010_(RandomSource r, float s) { return m_82520_((r.m_188501_() - 0.5F) * s, (r.m_188501_() - 0.5F) * s, (r.m_188501_() - 0.5F) * s); } // offsetRandom
    public org.joml.Vector3f m_252839_() { return new org.joml.Vector3f((float) f_82479_, (float) f_82480_, (float) f_82481_); } // toVector3f

    @Override public boolean equals(Object o) { return o instanceof Vec3 v && Double.compare(v.f_82479_, f_82479_) == 0 && Double.compare(v.f_82480_, f_82480_) == 0 && Double.compare(v.f_82481_, f_82481_) == 0; }
    @Override public int hashCode() { return java.util.Objects.hash(f_82479_, f_82480_, f_82481_); }
    @Override public String toString() { return "(" + f_82479_ + ", " + f_82480_ + ", " + f_82481_ + ")"; }
}
