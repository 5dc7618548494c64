// Stand-in for Minecraft 1.21.1 net.minecraft.client.renderer.MultiBufferSource: a source that records one buffer per render type.
package net.minecraft.client.renderer;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.VertexConsumer;

public interface MultiBufferSource {
    VertexConsumer getBuffer(RenderType type);

    /**
     * Only records each request and keeps one builder per type. Minecraft's BufferSource also
     * draws and clears its buffers in endBatch.
     */
    class BufferSource implements MultiBufferSource {
        public final Map<RenderType, BufferBuilder> buffers = new LinkedHashMap<>();
        public final List<RenderType> requested = new ArrayList<>();

        @Override
        public VertexConsumer getBuffer(RenderType type) {
            requested.add(type);
            return buffers.computeIfAbsent(type, t -> new BufferBuilder(t.mode(), t.format()));
        }
    }
}
