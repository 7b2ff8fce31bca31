// Stand-in for Minecraft 1.20.1: a named render state (texture + format); draws nothing
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.VertexFormat;
import java.util.Objects;
import net.minecraft.resources.ResourceLocation;

/**
 * Holds only a name, texture, format and mode; the game's render types also carry shader,
 * blending, depth and other state and apply it when drawing, which never happens here.
 */
public class RenderType {
    private final String name;
    private final ResourceLocation texture;
    private final VertexFormat format;
    private final VertexFormat.Mode mode;

    public RenderType(String name, ResourceLocation texture, VertexFormat format, VertexFormat.Mode mode) {
        this.name = name;
        this.texture = texture;
        this.format = format;
        this.mode = mode;
    }

    /** entityCutoutNoCull */
    public static RenderType m_110458_(ResourceLocation texture) { return new RenderType("entity_cutout_no_cull", texture, DefaultVertexFormat.f_85811_, VertexFormat.Mode.QUADS); }
    /** entityTranslucent */
    public static RenderType m_110473_(ResourceLocation texture) { return new RenderType("entity_translucent", texture, DefaultVertexFormat.f_85811_, VertexFormat.Mode.QUADS); }
    /** entityCutout */
    public static RenderType m_110452_(ResourceLocation texture) { return new RenderType("entity_cutout", texture, DefaultVertexFormat.f_85811_, VertexFormat.Mode.QUADS); }

    /** format */
    public VertexFormat m_110508_() { return format; }
    /** mode */
    public VertexFormat.Mode m_173186_() { return mode; }
    /** Stand-in: the texture this type binds (null if none). */
    public ResourceLocation texture() { return texture; }
    public String name() { return name; }

    @Override public boolean equals(Object o) {
        return o instanceof RenderType r && r.name.equals(name) && Objects.equals(r.texture, texture);
    }
    @Override public int hashCode() { return Objects.hash(name, texture); }
    @Override public String toString() { return name + "[" + texture + "]"; }
}
