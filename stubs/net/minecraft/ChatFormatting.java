// Stand-in for Minecraft 1.20.1: ChatFormatting (colours and formats)
package net.minecraft;

public enum ChatFormatting {
    BLACK('0', 0, 0x000000), DARK_BLUE('1', 1, 0x0000AA), DARK_GREEN('2', 2, 0x00AA00),
    DARK_AQUA('3', 3, 0x00AAAA), DARK_RED('4', 4, 0xAA0000), DARK_PURPLE('5', 5, 0xAA00AA),
    GOLD('6', 6, 0xFFAA00), GRAY('7', 7, 0xAAAAAA), DARK_GRAY('8', 8, 0x555555),
    BLUE('9', 9, 0x5555FF), GREEN('a', 10, 0x55FF55), AQUA('b', 11, 0x55FFFF),
    RED('c', 12, 0xFF5555), LIGHT_PURPLE('d', 13, 0xFF55FF), YELLOW('e', 14, 0xFFFF55),
    WHITE('f', 15, 0xFFFFFF),
    OBFUSCATED('k', true), BOLD('l', true), STRIKETHROUGH('m', true),
    UNDERLINE('n', true), ITALIC('o', true), RESET('r', -1, null);

    public static final char PREFIX_CODE = '\u00a7';
    private final char code;
    private final boolean isFormat;
    private final int id;
    private final Integer color;
    private final String toString;

    ChatFormatting(char code, int id, Integer color) { this(code, false, id, color); }
    ChatFormatting(char code, boolean isFormat) { this(code, isFormat, -1, null); }
    ChatFormatting(char code, boolean isFormat, int id, Integer color) {
        this.code = code; this.isFormat = isFormat; this.id = id; this.color = color;
        this.toString = "\u00a7" + code;
    }

    /** getChar */
    public char m_178510_() { return code; }
    /** getId */
    public int m_126656_() { return id; }
    /** isFormat */
    public boolean m_126661_() { return isFormat; }
    /** isColor */
    public boolean m_126664_() { return !isFormat && this != RESET; }
    /** getColor (rgb, null for formats) */
    public Integer m_126665_() { return color; }
    public String getName() { return name().toLowerCase(java.util.Locale.ROOT); }
    @Override public String toString() { return toString; }

    /** getByName */
    public static ChatFormatting m_126657_(String name) {
        if (name == null) return null;
        // Only the lowercased enum name matches here, so "dark_red" finds DARK_RED but "darkred"
        // or "Dark Red" gives null; the game also strips every character other than a to z from
        // both names before comparing, and finds DARK_RED for all three.
        for (ChatFormatting f : values()) if (f.getName().equals(name.toLowerCase(java.util.Locale.ROOT))) return f;
        return null;
    }
    /** getByCode */
    public static ChatFormatting m_126645_(char c) {
        char lc = Character.toLowerCase(c);
        for (ChatFormatting f : values()) if (f.code == lc) return f;
        return null;
    }
    /** stripFormatting */
    public static String m_126649_(String s) { return s == null ? null : s.replaceAll("(?i)\u00a7[0-9A-FK-OR]", ""); }
}
