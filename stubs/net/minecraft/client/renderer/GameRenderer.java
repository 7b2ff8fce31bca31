// Stand-in for Minecraft 1.20.1: the game renderer's shader accessors
package net.minecraft.client.renderer;

public class GameRenderer {
    /**
     * Set at class load; the game's stay null until shaders load.
     */
    private static final ShaderInstance POSITION_COLOR = new ShaderInstance("position_color");
    private static final ShaderInstance POSITION_TEX = new ShaderInstance("position_tex");
    private static final ShaderInstance POSITION = new ShaderInstance("position");

    /** getPositionShader */
    public static ShaderInstance m_172808_() { return POSITION; }
    /** getPositionColorShader */
    public static ShaderInstance m_172811_() { return POSITION_COLOR; }
    /** getPositionTexShader */
    public static ShaderInstance m_172817_() { return POSITION_TEX; }
}
