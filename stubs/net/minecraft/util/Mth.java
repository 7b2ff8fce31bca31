// Stand-in for Minecraft 1.20.1: Mth (math helpers)
package net.minecraft.util;

public class Mth {
    public static final float f_13994_ = (float) Math.PI; // PI

    /**
     * Uses Math.sin and Math.cos exactly, while Minecraft's Mth reads a 65536-entry lookup table,
     * so results here can differ slightly.
     */
    public static float m_14031_(float a) { return (float) Math.sin(a); }
    public static float m_14089_(float a) { return (float) Math.cos(a); }
    public static float m_14116_(float a) { return (float) Math.sqrt(a); }
    public static int m_14143_(float v) { return (int) Math.floor(v); }
    public static int m_14107_(double v) { return (int) Math.floor(v); }
    public static long m_14134_(double v) { return (long) Math.floor(v); }
    public static int m_14167_(float v) { return (int) Math.ceil(v); }
    public static int m_14165_(double v) { return (int) Math.ceil(v); }
    public static int m_14045_(int v, int min, int max) { return Math.min(Math.max(v, min), max); }
    public static float m_14036_(float v, float min, float max) { return v < min ? min : Math.min(v, max); }
    public static double m_14008_(double v, double min, double max) { return v < min ? min : Math.min(v, max); }
    public static long m_14053_(long v, long min, long max) { return Math.min(Math.max(v, min), max); }
    public static float m_14154_(float v) { return Math.abs(v); }
    public static int m_14040_(int v) { return Math.abs(v); }
    public static float m_14179_(float d, float a, float b) { return a + d * (b - a); } // lerp
    public static double m_14139_(double d, double a, double b) { return a + d * (b - a); }
    public static float m_14177_(float deg) { float f = deg % 360.0F; if (f >= 180.0F) f -= 360.0F; if (f < -180.0F) f += 360.0F; return f; } // wrapDegrees
    public static double m_14175_(double deg) { double f = deg % 360.0; if (f >= 180.0) f -= 360.0; if (f < -180.0) f += 360.0; return f; }
    public static int m_14098_(int deg) { int f = deg % 360; if (f >= 180) f -= 360; if (f < -180) f += 360; return f; }
    public static double m_14136_(double y, double x) { return Math.atan2(y, x); } // atan2
    public static float m_14148_(float a, float b, float max) { float d = m_14177_(b - a); if (d > max) d = max; if (d < -max) d = -max; return a + d; } // approachDegrees
    /**
     * Uses max as given, while Minecraft's approach takes its absolute value first, so a negative
     * step behaves differently here; approachDegrees above differs the same way.
     */
    public static float m_14121_(float a, float b, float max) { return a < b ? m_14036_(a + max, a, b) : m_14036_(a - max, b, a); } // approach
    public static double m_14005_(double a, double b) { return Math.max(Math.abs(a), Math.abs(b)); } // absMax
    public static float m_14207_(float v) { return v * v; } // square
    public static double m_144952_(double v) { return v * v; }
    public static float m_14187_(float v) { return v - (float) Math.floor(v); } // frac
    public static double m_14185_(double v) { return v - Math.floor(v); } // frac
    public static int m_216271_(net.minecraft.util.RandomSource r, int min, int max) { return min >= max ? min : r.m_188503_(max - min + 1) + min; } // nextInt
    public static float m_216283_(net.minecraft.util.RandomSource r, float min, float max) { return min >= max ? min : r.m_188501_() * (max - min) + min; }
    public static double m_216263_(net.minecraft.util.RandomSource r, double min, double max) { return min >= max ? min : r.m_188500_() * (max - min) + min; }
    public static float m_14156_(float a, float b) { return Math.abs(m_14177_(b - a)); } // degreesDifferenceAbs
    public static float m_14118_(float a, float b) { return m_14177_(b - a); } // degreesDifference
    public static float m_14189_(float d, float a, float b) { return a + d * m_14177_(b - a); } // rotLerp
}
