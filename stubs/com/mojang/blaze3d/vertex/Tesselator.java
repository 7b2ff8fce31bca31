// Stand-in for Minecraft 1.20.1: the shared immediate-mode buffer; "drawing" only counts what is drawn
package com.mojang.blaze3d.vertex;

public class Tesselator {
    private static final Tesselator INSTANCE = new Tesselator();
    private final BufferBuilder builder = new BufferBuilder(2097152);
    private int drawCalls;
    private int drawnVertices;

    /** getInstance */
    public static Tesselator m_85913_() { return INSTANCE; }
    /** getBuilder */
    public BufferBuilder m_85915_() { return builder; }

    /** end: finishes the builder's batch and "draws" it (nothing is drawn) */
    public void m_85914_() {
        BufferBuilder.RenderedBuffer buffer = builder.m_231175_();
        drawCalls++;
        drawnVertices += buffer.vertexCount();
    }

    /** Stand-in: number of batches ended. */
    public int drawCalls() { return drawCalls; }
    /** Stand-in: vertices in all batches ended. */
    public int drawnVertices() { return drawnVertices; }
}
