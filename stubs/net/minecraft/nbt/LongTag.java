// Stand-in for Minecraft 1.20.1: LongTag
package net.minecraft.nbt;

public class LongTag extends NumericTag {
    private final long data;
    /**
     * valueOf never caches here, unlike the game.
     */
    public LongTag(long data) { this.data = data; }
    /** valueOf */
    public static LongTag m_128882_(long v) { return new LongTag(v); }
    @Override public byte m_7060_() { return 4; }
    @Override public Number m_8103_() { return data; }
    @Override public String toString() { return data + "L"; }
}
