// Stand-in for Minecraft 1.20.1: a vertex buffer that counts the vertices it is given and draws nothing
package com.mojang.blaze3d.vertex;

public class BufferBuilder implements VertexConsumer {
    private boolean building;
    private VertexFormat.Mode mode;
    private VertexFormat format;
    private int vertices;
    private int totalVertices;

    /**
     * The capacity argument is ignored, because no vertex bytes are stored.
     */
    public BufferBuilder(int capacity) { }
    public BufferBuilder() { }

    /** begin */
    public void m_166779_(VertexFormat.Mode mode, VertexFormat format) {
        if (building) throw new IllegalStateException("Already building!");
        this.building = true;
        this.mode = mode;
        this.format = format;
        this.vertices = 0;
    }

    /** building */
    public boolean m_85732_() { return building; }

    /** end: finishes the batch and returns it */
    public RenderedBuffer m_231175_() {
        if (!building) throw new IllegalStateException("Not building!");
        building = false;
        return new RenderedBuffer(mode, format, vertices);
    }

    /**
     * These setters discard their arguments, unlike the game's builder, which writes each element
     * into its buffer; only endVertex is counted.
     */
    @Override public VertexConsumer m_5483_(double x, double y, double z) { return this; }
    @Override public VertexConsumer m_6122_(int r, int g, int b, int a) { return this; }
    @Override public VertexConsumer m_7421_(float u, float v) { return this; }
    @Override public VertexConsumer m_7122_(int u, int v) { return this; }
    @Override public VertexConsumer m_7120_(int u, int v) { return this; }
    @Override public VertexConsumer m_5601_(float x, float y, float z) { return this; }
    @Override public void m_5752_() { vertices++; totalVertices++; }

    /** Stand-in: vertices in the current batch. */
    public int vertexCount() { return vertices; }
    /** Stand-in: vertices ever ended on this builder. */
    public int totalVertexCount() { return totalVertices; }

    public static final class RenderedBuffer {
        private final VertexFormat.Mode mode;
        private final VertexFormat format;
        private final int vertexCount;
        RenderedBuffer(VertexFormat.Mode mode, VertexFormat format, int vertexCount) { this.mode = mode; this.format = format; this.vertexCount = vertexCount; }
        public VertexFormat.Mode mode() { return mode; }
        public VertexFormat format() { return format; }
        public int vertexCount() { return vertexCount; }
    }
}
