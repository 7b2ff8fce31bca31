// Stand-in for Minecraft 1.20.1: Style (colour and formats of a component; immutable)
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;

/**
 * Holds only one of the 16 named colours and the five boolean formats. Minecraft's Style also
 * carries any RGB colour, a font, click and hover events and an insertion string, all absent here.
 */
public class Style {
    /** EMPTY */
    public static final Style f_131099_ = new Style(null, null, null, null, null, null);

    final ChatFormatting color;   // stand-in: colours are the 16 named ones
    final Boolean bold, italic, underlined, strikethrough, obfuscated;

    Style(ChatFormatting color, Boolean bold, Boolean italic, Boolean underlined, Boolean strikethrough, Boolean obfuscated) {
        this.color = color; this.bold = bold; this.italic = italic; this.underlined = underlined;
        this.strikethrough = strikethrough; this.obfuscated = obfuscated;
    }

    /** getColor (stand-in: the named colour) */
    public ChatFormatting getColorFormatting() { return color; }
    public boolean m_131154_() { return bold == Boolean.TRUE; }
    public boolean m_131161_() { return italic == Boolean.TRUE; }
    public boolean m_131171_() { return underlined == Boolean.TRUE; }
    public boolean m_131168_() { return strikethrough == Boolean.TRUE; }
    public boolean m_131176_() { return obfuscated == Boolean.TRUE; }
    /** isEmpty */
    public boolean m_131179_() { return this.equals(f_131099_); }

    /** withColor(ChatFormatting) */
    public Style m_131140_(ChatFormatting f) {
        return f == null ? new Style(null, bold, italic, underlined, strikethrough, obfuscated) : m_131157_(f);
    }
    public Style m_131136_(Boolean b) { return new Style(color, b, italic, underlined, strikethrough, obfuscated); }
    public Style m_131155_(Boolean b) { return new Style(color, bold, b, underlined, strikethrough, obfuscated); }
    public Style m_131162_(Boolean b) { return new Style(color, bold, italic, b, strikethrough, obfuscated); }
    public Style m_178522_(Boolean b) { return new Style(color, bold, italic, underlined, b, obfuscated); }
    public Style m_178524_(Boolean b) { return new Style(color, bold, italic, underlined, strikethrough, b); }

    /** applyFormat */
    public Style m_131157_(ChatFormatting f) {
        switch (f) {
            case BOLD: return m_131136_(true);
            case ITALIC: return m_131155_(true);
            case UNDERLINE: return m_131162_(true);
            case STRIKETHROUGH: return m_178522_(true);
            case OBFUSCATED: return m_178524_(true);
            case RESET: return f_131099_;
            default: return new Style(f, bold, italic, underlined, strikethrough, obfuscated);
        }
    }
    /** applyFormats */
    public Style m_131152_(ChatFormatting... fs) { Style s = this; for (ChatFormatting f : fs) s = s.m_131157_(f); return s; }
    /** applyTo: this style over a parent */
    public Style m_131146_(Style parent) {
        if (this == f_131099_) return parent;
        if (parent == f_131099_) return this;
        return new Style(color != null ? color : parent.color, bold != null ? bold : parent.bold, italic != null ? italic : parent.italic,
                underlined != null ? underlined : parent.underlined, strikethrough != null ? strikethrough : parent.strikethrough,
                obfuscated != null ? obfuscated : parent.obfuscated);
    }

    @Override public boolean equals(Object o) {
        return o instanceof Style s && s.color == color && java.util.Objects.equals(s.bold, bold) && java.util.Objects.equals(s.italic, italic)
                && java.util.Objects.equals(s.underlined, underlined) && java.util.Objects.equals(s.strikethrough, strikethrough)
                && java.util.Objects.equals(s.obfuscated, obfuscated);
    }
    @Override public int hashCode() { return java.util.Objects.hash(color, bold, italic, underlined, strikethrough, obfuscated); }
    @Override public String toString() {
        return "Style{color=" + (color == null ? null : color.getName()) + ", bold=" + bold + ", italic=" + italic
                + ", underlined=" + underlined + ", strikethrough=" + strikethrough + ", obfuscated=" + obfuscated + "}";
    }
}
