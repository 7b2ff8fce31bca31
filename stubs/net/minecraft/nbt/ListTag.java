// Stand-in for Minecraft 1.20.1: ListTag (a list of tags of one type)
package net.minecraft.nbt;

import java.util.*;

public class ListTag extends AbstractList<Tag> implements Tag {
    private final List<Tag> list = new ArrayList<>();
    private byte type;

    public ListTag() {}

    @Override public byte m_7060_() { return TAG_LIST; }
    /** getElementType */
    public int m_7264_() { return type; }

    private boolean accepts(Tag t) {
        if (t.m_7060_() == 0) return false;
        if (type == 0) { type = t.m_7060_(); return true; }
        return type == t.m_7060_();
    }

    @Override public Tag get(int i) { return list.get(i); }
    @Override public int size() { return list.size(); }
    @Override public Tag set(int i, Tag t) {
        // Lets the sole element change type; the game's set throws on any type mismatch, even
        // then.
        if (list.size() == 1 && i == 0 && t.m_7060_() != 0) type = t.m_7060_();
        else if (!accepts(t)) throw new UnsupportedOperationException("Trying to add tag of type " + t.m_7060_() + " to list of " + type);
        return list.set(i, t);
    }
    @Override public void add(int i, Tag t) {
        if (!accepts(t)) throw new UnsupportedOperationException("Trying to add tag of type " + t.m_7060_() + " to list of " + type);
        list.add(i, t);
    }
    @Override public Tag remove(int i) {
        Tag t = list.remove(i);
        if (list.isEmpty()) type = 0;
        return t;
    }
    /** addTag: false instead of throwing */
    public boolean m_7614_(int i, Tag t) { if (!accepts(t)) return false; list.add(i, t); return true; }

    public CompoundTag m_128728_(int i) {
        if (i >= 0 && i < list.size() && list.get(i) instanceof CompoundTag c) return c;
        return new CompoundTag();
    }
    public ListTag m_128744_(int i) {
        if (i >= 0 && i < list.size() && list.get(i) instanceof ListTag l) return l;
        return new ListTag();
    }
    public String m_128778_(int i) {
        if (i < 0 || i >= list.size()) return "";
        Tag t = list.get(i);
        return t.m_7060_() == TAG_STRING ? t.m_7916_() : t.toString();
    }
    /**
     * Any numeric tag is read and converted here; the game's getters read only their exact tag
     * type, else 0.
     */
    private NumericTag num(int i) { return i >= 0 && i < list.size() && list.get(i) instanceof NumericTag n ? n : null; }
    public short m_128757_(int i) { NumericTag n = num(i); return n == null ? 0 : n.m_7053_(); }
    public int m_128763_(int i) { NumericTag n = num(i); return n == null ? 0 : n.m_7047_(); }
    public double m_128772_(int i) { NumericTag n = num(i); return n == null ? 0 : n.m_7061_(); }
    public float m_128775_(int i) { NumericTag n = num(i); return n == null ? 0 : n.m_7057_(); }
    public int[] m_128767_(int i) {
        return i >= 0 && i < list.size() && list.get(i) instanceof IntArrayTag a ? a.m_128648_() : new int[0];
    }

    @Override public ListTag m_6426_() {
        ListTag copy = new ListTag();
        for (Tag t : list) copy.add(t.m_6426_());
        return copy;
    }
    @Override public String toString() {
        StringBuilder b = new StringBuilder("[");
        for (int i = 0; i < list.size(); i++) b.append(i > 0 ? "," : "").append(list.get(i));
        return b.append(']').toString();
    }
    @Override public boolean equals(Object o) { return o == this || (o instanceof ListTag l && l.list.equals(list)); }
    @Override public int hashCode() { return list.hashCode(); }
}
