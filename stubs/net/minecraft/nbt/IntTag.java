// Stand-in for Minecraft 1.20.1: IntTag
package net.minecraft.nbt;

public class IntTag extends NumericTag {
    private final int data;
    /**
     * valueOf never caches here, unlike the game.
     */
    public IntTag(int data) { this.data = data; }
    /** valueOf */
    public static IntTag m_128679_(int v) { return new IntTag(v); }
    @Override public byte m_7060_() { return 3; }
    @Override public Number m_8103_() { return data; }
    @Override public String toString() { return data + ""; }
}
