// Stand-in for Minecraft 1.20.1: render state; keeps the state it is given, draws nothing
package com.mojang.blaze3d.systems;

import java.util.function.Supplier;
import net.minecraft.client.renderer.ShaderInstance;

public class RenderSystem {
    private static ShaderInstance shader;
    private static boolean depthMask = true;
    private static boolean blend;
    private static boolean depthTest = true;
    private static final float[] shaderColor = {1F, 1F, 1F, 1F};

    public static void setShader(Supplier<ShaderInstance> supplier) { shader = supplier.get(); }
    public static ShaderInstance getShader() { return shader; }
    public static void depthMask(boolean flag) { depthMask = flag; }
    public static void enableBlend() { blend = true; }
    public static void disableBlend() { blend = false; }
    public static void defaultBlendFunc() { }
    public static void enableDepthTest() { depthTest = true; }
    public static void disableDepthTest() { depthTest = false; }
    public static void setShaderColor(float r, float g, float b, float a) { shaderColor[0] = r; shaderColor[1] = g; shaderColor[2] = b; shaderColor[3] = a; }
    public static float[] getShaderColor() { return shaderColor; }

    /** Stand-in: the current depth-write flag. */
    public static boolean isDepthMask() { return depthMask; }
    /** Stand-in: the current blend flag. */
    public static boolean isBlend() { return blend; }
    /** Stand-in: the current depth-test flag. */
    public static boolean isDepthTest() { return depthTest; }
}
