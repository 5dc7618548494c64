package net.velmerex.daydream.client;

import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.VertexFormat;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;

/**
 * The mod's render types. Extends RenderType only to reach its state shards; never instantiated.
 */
public final class DaydreamModRenderTypes extends RenderType {
    /**
     * One render type per texture, so every draw with the same texture shares one buffer.
     */
    private static final Map<ResourceLocation, RenderType> HEROBRINE_GLITCH = new HashMap<>();

    private DaydreamModRenderTypes(String name, VertexFormat format, VertexFormat.Mode mode, int bufferSize,
                                   boolean affectsCrumbling, boolean sortOnUpload, Runnable setup, Runnable clear) {
        super(name, format, mode, bufferSize, affectsCrumbling, sortOnUpload, setup, clear);
    }

    /**
     * Entity render type drawn with {@link ModShaders#HEROBRINE_GLITCH} and the given texture. The
     * shader is looked up when the type is drawn, so a shader reload is picked up.
     */
    public static RenderType herobrineGlitch(ResourceLocation texture) {
        return HEROBRINE_GLITCH.computeIfAbsent(texture, tex -> create("daydream_herobrine_glitch",
                DefaultVertexFormat.NEW_ENTITY, VertexFormat.Mode.QUADS, 1536, true, false,
                CompositeState.builder()
                        .setShaderState(new ShaderStateShard(() -> ModShaders.HEROBRINE_GLITCH))
                        .setTextureState(new TextureStateShard(tex, false, false))
                        .setLightmapState(LIGHTMAP)
                        .setOverlayState(OVERLAY)
                        .createCompositeState(true)));
    }
}
