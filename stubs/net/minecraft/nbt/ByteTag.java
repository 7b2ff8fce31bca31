// Stand-in for Minecraft 1.20.1: ByteTag
package net.minecraft.nbt;

public class ByteTag extends NumericTag {
    private final byte data;
    /**
     * valueOf makes new tags here; the game returns cached ones.
     */
    public ByteTag(byte data) { this.data = data; }
    /** valueOf */
    public static ByteTag m_128266_(byte v) { return new ByteTag(v); }
    public static final ByteTag f_128259_ = new ByteTag((byte) 0), f_128260_ = new ByteTag((byte) 1);
    public static ByteTag m_128273_(boolean b) { return b ? f_128260_ : f_128259_; }
    @Override public byte m_7060_() { return 1; }
    @Override public Number m_8103_() { return data; }
    @Override public String toString() { return data + "b"; }
}
