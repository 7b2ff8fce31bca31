// Stand-in for Minecraft 1.20.1: FloatTag
package net.minecraft.nbt;

public class FloatTag extends NumericTag {
    private final float data;
    public FloatTag(float data) { this.data = data; }
    /** valueOf */
    public static FloatTag m_128566_(float v) { return new FloatTag(v); }
    @Override public byte m_7060_() { return 5; }
    /**
     * Int reads truncate here; the game floors.
     */
    @Override public Number m_8103_() { return data; }
    @Override public String toString() { return data + "f"; }
}
