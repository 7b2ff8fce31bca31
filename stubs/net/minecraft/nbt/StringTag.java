// Stand-in for Minecraft 1.20.1: StringTag
package net.minecraft.nbt;

public class StringTag implements Tag {
    private final String data;
    /**
     * Null becomes empty; the game rejects null.
     */
    private StringTag(String data) { this.data = data == null ? "" : data; }
    /** valueOf */
    public static StringTag m_129297_(String s) { return new StringTag(s); }
    @Override public byte m_7060_() { return TAG_STRING; }
    @Override public Tag m_6426_() { return this; }
    @Override public String m_7916_() { return data; }
    /** quoteAndEscape */
    public static String m_129303_(String s) {
        // Always double-quotes, unlike the game.
        return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }
    @Override public String toString() { return m_129303_(data); }
    @Override public boolean equals(Object o) { return o instanceof StringTag t && t.data.equals(data); }
    @Override public int hashCode() { return data.hashCode(); }
}
