// Stand-in for Minecraft 1.20.1: DoubleTag
package net.minecraft.nbt;

public class DoubleTag extends NumericTag {
    private final double data;
    public DoubleTag(double data) { this.data = data; }
    /** valueOf */
    public static DoubleTag m_128500_(double v) { return new DoubleTag(v); }
    @Override public byte m_7060_() { return 6; }
    /**
     * Integer reads truncate here; the game floors.
     */
    @Override public Number m_8103_() { return data; }
    @Override public String toString() { return data + "d"; }
}
