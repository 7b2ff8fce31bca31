// Stand-in for Minecraft 1.20.1: RandomSource (seeded random)
package net.minecraft.util;

import java.util.Random;

public interface RandomSource {
    static RandomSource m_216327_() { return new Impl(new Random().nextLong()); }
    static RandomSource m_216335_(long seed) { return new Impl(seed); }
    static RandomSource m_216343_() { return m_216327_(); }

    int m_188503_(int bound);
    int m_188502_();
    long m_188505_();
    boolean m_188499_();
    float m_188501_();
    double m_188500_();
    double m_188583_();
    void m_188584_(long seed);
    default int m_216339_(int min, int max) { return min + m_188503_(max - min); }
    default int m_216332_(int min, int max) { return min + m_188503_(max - min + 1); }
    default double m_216328_(double mean, double dev) { return mean + dev * (m_188500_() - m_188500_()); }
    default RandomSource m_213769_() { return new Impl(m_188505_()); }

    final class Impl implements RandomSource {
        private final Random r;
        public Impl(long seed) { r = new Random(seed); }
        public int m_188503_(int bound) { return r.nextInt(bound); }
        public int m_188502_() { return r.nextInt(); }
        public long m_188505_() { return r.nextLong(); }
        public boolean m_188499_() { return r.nextBoolean(); }
        public float m_188501_() { return r.nextFloat(); }
        public double m_188500_() { return r.nextDouble(); }
        public double m_188583_() { return r.nextGaussian(); }
        public void m_188584_(long seed) { r.setSeed(seed); }
    }
}
