// Stand-in for Minecraft 1.20.1: Vec3i (immutable integer vector)
package net.minecraft.core;

public class Vec3i implements Comparable<Vec3i> {
    public static final Vec3i f_123288_ = new Vec3i(0, 0, 0); // ZERO
    protected int x, y, z;

    public Vec3i(int x, int y, int z) { this.x = x; this.y = y; this.z = z; }

    public int m_123341_() { return x; }
    public int m_123342_() { return y; }
    public int m_123343_() { return z; }
    public Vec3i m_7918_(int dx, int dy, int dz) { return dx == 0 && dy == 0 && dz == 0 ? this : new Vec3i(x + dx, y + dy, z + dz); }
    public Vec3i m_121955_(Vec3i o) { return m_7918_(o.x, o.y, o.z); }
    public Vec3i m_121996_(Vec3i o) { return m_7918_(-o.x, -o.y, -o.z); }
    public Vec3i m_5484_(Direction d, int n) { return n == 0 ? this : new Vec3i(x + d.m_122429_() * n, y + d.m_122430_() * n, z + d.m_122431_() * n); }
    public Vec3i m_7724_(int s) { return new Vec3i(x * s, y * s, z * s); } // multiply
    public double m_123331_(Vec3i o) { return m_203193_(o.x, o.y, o.z); } // distSqr
    public double m_203193_(double px, double py, double pz) { double dx = x - px, dy = y - py, dz = z - pz; return dx * dx + dy * dy + dz * dz; }
    public double m_203198_(double px, double py, double pz) { double dx = x + 0.5 - px, dy = y + 0.5 - py, dz = z + 0.5 - pz; return dx * dx + dy * dy + dz * dz; } // distToCenterSqr
    public boolean m_123314_(Vec3i o, double d) { return m_123331_(o) < d * d; } // closerThan
    public boolean m_203195_(Position p, double d) { return m_203198_(p.m_7096_(), p.m_7098_(), p.m_7094_()) < d * d; } // closerToCenterThan
    public int m_123333_(Vec3i o) { return Math.abs(o.x - x) + Math.abs(o.y - y) + Math.abs(o.z - z); } // distManhattan

    @Override public boolean equals(Object o) { return o instanceof Vec3i v && v.x == x && v.y == y && v.z == z; }
    @Override public int hashCode() { return (y + z * 31) * 31 + x; }
    @Override public int compareTo(Vec3i o) { return y != o.y ? Integer.compare(y, o.y) : z != o.z ? Integer.compare(z, o.z) : Integer.compare(x, o.x); }
    /**
     * Prints [x, y, z] for vectors and block positions alike, whereas vanilla prints the class
     * name with x=, y=, z= fields, so any text built from a position differs.
     */
    @Override public String toString() { return "[" + x + ", " + y + ", " + z + "]"; }
}
