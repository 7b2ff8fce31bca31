// Stand-in for Minecraft 1.20.1: IntArrayTag
package net.minecraft.nbt;

import java.util.Arrays;

/**
 * Only a Tag here; the game's IntArrayTag is also a list of IntTag.
 */
public class IntArrayTag implements Tag {
    private int[] data;
    public IntArrayTag(int[] data) { this.data = data; }
    public IntArrayTag(java.util.List<Integer> data) { this.data = data.stream().mapToInt(Integer::intValue).toArray(); }
    /** getAsIntArray */
    public int[] m_128648_() { return data; }
    @Override public byte m_7060_() { return TAG_INT_ARRAY; }
    @Override public Tag m_6426_() { return new IntArrayTag(data.clone()); }
    @Override public String toString() {
        StringBuilder b = new StringBuilder("[I;");
        for (int i = 0; i < data.length; i++) b.append(i > 0 ? "," : "").append(data[i]);
        return b.append(']').toString();
    }
    @Override public boolean equals(Object o) { return o instanceof IntArrayTag t && Arrays.equals(t.data, data); }
    @Override public int hashCode() { return Arrays.hashCode(data); }
}
