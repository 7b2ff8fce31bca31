// Stand-in for Minecraft 1.20.1: gives a vertex buffer per render type; the stand-in's buffers draw nothing
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.VertexConsumer;
import java.util.LinkedHashMap;
import java.util.Map;

public interface MultiBufferSource {
    /** getBuffer */
    VertexConsumer m_6299_(RenderType type);

    /** immediate */
    static BufferSource m_109898_(BufferBuilder builder) { return new BufferSource(builder, new LinkedHashMap<>()); }

    class BufferSource implements MultiBufferSource {
        protected final BufferBuilder f_109904_; // builder
        protected final Map<RenderType, BufferBuilder> f_109905_; // fixedBuffers
        private final Map<RenderType, Integer> vertices = new LinkedHashMap<>();

        protected BufferSource(BufferBuilder builder, Map<RenderType, BufferBuilder> fixedBuffers) {
            this.f_109904_ = builder;
            this.f_109905_ = fixedBuffers;
        }

        @Override
        public VertexConsumer m_6299_(RenderType type) {
            BufferBuilder buffer = f_109905_.computeIfAbsent(type, t -> new BufferBuilder(256));
            if (!buffer.m_85732_()) buffer.m_166779_(type.m_173186_(), type.m_110508_());
            return buffer;
        }

        /** endBatch: finishes every open buffer (drawing nothing) */
        public void m_109911_() {
            for (Map.Entry<RenderType, BufferBuilder> e : f_109905_.entrySet()) {
                if (e.getValue().m_85732_()) vertices.merge(e.getKey(), e.getValue().m_231175_().vertexCount(), Integer::sum);
            }
        }

        /** Stand-in: vertices received per render type so far (ended and open). */
        public Map<RenderType, Integer> vertexCounts() {
            Map<RenderType, Integer> result = new LinkedHashMap<>(vertices);
            for (Map.Entry<RenderType, BufferBuilder> e : f_109905_.entrySet()) {
                if (e.getValue().m_85732_()) result.merge(e.getKey(), e.getValue().vertexCount(), Integer::sum);
            }
            return result;
        }

        /** Stand-in: total vertices received so far. */
        public int vertexCount() { return vertexCounts().values().stream().mapToInt(Integer::intValue).sum(); }
    }
}
