// Stand-in for Minecraft 1.20.1: ShortTag
package net.minecraft.nbt;

public class ShortTag extends NumericTag {
    private final short data;
    /**
     * valueOf never caches here, unlike the game.
     */
    public ShortTag(short data) { this.data = data; }
    /** valueOf */
    public static ShortTag m_129258_(short v) { return new ShortTag(v); }
    @Override public byte m_7060_() { return 2; }
    @Override public Number m_8103_() { return data; }
    @Override public String toString() { return data + "s"; }
}
