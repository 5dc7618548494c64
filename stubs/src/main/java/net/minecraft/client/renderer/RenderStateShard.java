// Stand-in for Minecraft 1.21.1 net.minecraft.client.renderer.RenderStateShard: the shader and texture shards a render type is made of.
package net.minecraft.client.renderer;

import java.util.function.Supplier;

import net.minecraft.resources.ResourceLocation;

public abstract class RenderStateShard {
    public static final RenderStateShard LIGHTMAP = new RenderStateShard("lightmap") {
    };
    public static final RenderStateShard OVERLAY = new RenderStateShard("overlay") {
    };
    protected final String name;

    protected RenderStateShard(String name) {
        this.name = name;
    }

    public static class ShaderStateShard extends RenderStateShard {
        final Supplier<ShaderInstance> shader;

        public ShaderStateShard(Supplier<ShaderInstance> shader) {
            super("shader");
            this.shader = shader;
        }
    }

    public static class TextureStateShard extends RenderStateShard {
        final ResourceLocation texture;

        /**
         * Blur and mipmap are ignored, where Minecraft's shard applies them as the texture filter.
         */
        public TextureStateShard(ResourceLocation texture, boolean blur, boolean mipmap) {
            super("texture");
            this.texture = texture;
        }
    }
}
