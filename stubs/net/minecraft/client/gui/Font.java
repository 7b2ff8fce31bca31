// Stand-in for Minecraft 1.20.1: the font (no glyphs; a fixed 6-pixel advance per character)
package net.minecraft.client.gui;

import net.minecraft.network.chat.Component;

public class Font {
    public final int f_92710_ = 9; // lineHeight

    /** width */
    public int m_92895_(String text) { return text == null ? 0 : text.length() * 6; }
    /** width of a component's text */
    public int m_92852_(Component text) { return m_92895_(text.getString()); }
}
