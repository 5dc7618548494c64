// Stand-in for Minecraft 1.21.1 com.mojang.blaze3d.pipeline.TextureTarget: an off-screen render target.
package com.mojang.blaze3d.pipeline;

public class TextureTarget extends RenderTarget {
    public TextureTarget(int width, int height, boolean useDepth, boolean onOsx) {
        super(width, height);
    }
}
