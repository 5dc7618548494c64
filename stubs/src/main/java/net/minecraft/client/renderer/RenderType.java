// Stand-in for Minecraft 1.21.1 net.minecraft.client.renderer.RenderType: keeps the name, shader and texture it was made with.
package net.minecraft.client.renderer;

import java.util.HashMap;
import java.util.Map;

import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.VertexFormat;

import net.minecraft.resources.ResourceLocation;

public class RenderType extends RenderStateShard {
    private static final Map<String, RenderType> CACHE = new HashMap<>();
    private final VertexFormat format;
    private final VertexFormat.Mode mode;
    CompositeState state = CompositeState.builder().createCompositeState(false);

    /**
     * Buffer size, crumbling, sort-on-upload and the setup and clear runnables are dropped, where
     * Minecraft's RenderType keeps them and runs setup before drawing.
     */
    public RenderType(String name, VertexFormat format, VertexFormat.Mode mode, int bufferSize, boolean affectsCrumbling,
                      boolean sortOnUpload, Runnable setupState, Runnable clearState) {
        super(name);
        this.format = format;
        this.mode = mode;
    }

    public static RenderType create(String name, VertexFormat format, VertexFormat.Mode mode, int bufferSize,
                                    boolean affectsCrumbling, boolean sortOnUpload, CompositeState state) {
        RenderType type = new RenderType(name, format, mode, bufferSize, affectsCrumbling, sortOnUpload, () -> {}, () -> {});
        type.state = state;
        return type;
    }

    private static RenderType entity(String name, ResourceLocation texture) {
        // Every factory here builds the same quad NEW_ENTITY type with only a texture state and no
        // shader, so shader() gives null for them, where Minecraft gives each its own shader and
        // blending.
        return CACHE.computeIfAbsent(name + ":" + texture, k -> create(name, DefaultVertexFormat.NEW_ENTITY,
                VertexFormat.Mode.QUADS, 1536, true, false, CompositeState.builder()
                        .setTextureState(new TextureStateShard(texture, false, false)).createCompositeState(true)));
    }

    public static RenderType entityCutout(ResourceLocation texture) {
        return entity("entity_cutout", texture);
    }

    public static RenderType entityCutoutNoCull(ResourceLocation texture) {
        return entity("entity_cutout_no_cull", texture);
    }

    public static RenderType itemEntityTranslucentCull(ResourceLocation texture) {
        return entity("item_entity_translucent_cull", texture);
    }

    public static RenderType eyes(ResourceLocation texture) {
        return entity("eyes", texture);
    }

    public static RenderType outline(ResourceLocation texture) {
        return entity("outline", texture);
    }

    public String name() {
        return name;
    }

    public VertexFormat format() {
        return format;
    }

    public VertexFormat.Mode mode() {
        return mode;
    }

    public ShaderInstance shader() {
        return state.shader == null ? null : state.shader.shader.get();
    }

    public ResourceLocation texture() {
        return state.texture == null ? null : state.texture.texture;
    }

    public static final class CompositeState {
        final ShaderStateShard shader;
        final TextureStateShard texture;

        CompositeState(ShaderStateShard shader, TextureStateShard texture) {
            this.shader = shader;
            this.texture = texture;
        }

        public static Builder builder() {
            return new Builder();
        }

        public static final class Builder {
            private ShaderStateShard shader;
            private TextureStateShard texture;

            public Builder setShaderState(ShaderStateShard shader) {
                this.shader = shader;
                return this;
            }

            public Builder setTextureState(TextureStateShard texture) {
                this.texture = texture;
                return this;
            }

            /**
             * Ignores the shard, unlike Minecraft's builder, which records it.
             */
            public Builder setLightmapState(RenderStateShard lightmap) {
                return this;
            }

            /**
             * Ignores the shard, unlike Minecraft's builder, which records it.
             */
            public Builder setOverlayState(RenderStateShard overlay) {
                return this;
            }

            /**
             * The outline flag is ignored, where Minecraft sets the state's outline property from
             * it.
             */
            public CompositeState createCompositeState(boolean outline) {
                return new CompositeState(shader, texture);
            }
        }
    }
}
