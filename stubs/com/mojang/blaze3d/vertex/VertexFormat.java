// Stand-in for Minecraft 1.20.1: a vertex layout (names only) and the primitive modes
package com.mojang.blaze3d.vertex;

import java.util.List;

public class VertexFormat {
    private final List<String> elements;
    public VertexFormat(List<String> elements) { this.elements = elements; }
    /** getElementAttributeNames */
    public List<String> m_166911_() { return elements; }
    @Override public String toString() { return "format: " + elements; }

    public enum Mode {
        LINES(2), LINE_STRIP(2), DEBUG_LINES(2), DEBUG_LINE_STRIP(2), TRIANGLES(3), TRIANGLE_STRIP(3), TRIANGLE_FAN(3), QUADS(4);
        public final int f_166947_; // primitiveLength
        Mode(int primitiveLength) { this.f_166947_ = primitiveLength; }
    }
}
