// Stand-in for Minecraft 1.20.1: the game window's size (no real window)
package com.mojang.blaze3d.platform;

public class Window {
    private int width;
    private int height;
    private int guiScale;

    public Window(int width, int height, int guiScale) { this.width = width; this.height = height; this.guiScale = guiScale; }

    /** getWidth */
    public int m_85441_() { return width; }
    /** getHeight */
    public int m_85442_() { return height; }
    /** getGuiScaledWidth */
    public int m_85445_() { int w = width / guiScale; return width > w * guiScale ? w + 1 : w; }
    /** getGuiScaledHeight */
    public int m_85446_() { int h = height / guiScale; return height > h * guiScale ? h + 1 : h; }
    /** getGuiScale */
    public double m_85449_() { return guiScale; }

    /** Stand-in: resize the window. */
    public void setSize(int width, int height, int guiScale) { this.width = width; this.height = height; this.guiScale = guiScale; }
}
