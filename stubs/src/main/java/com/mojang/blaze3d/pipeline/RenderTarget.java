// Stand-in for Minecraft 1.21.1 com.mojang.blaze3d.pipeline.RenderTarget: size and a texture id; binding is recorded.
package com.mojang.blaze3d.pipeline;

import com.mojang.blaze3d.systems.RenderSystem;

public abstract class RenderTarget {
    private static int nextTextureId = 1;
    public int width;
    public int height;
    private final int colorTextureId = nextTextureId++;

    protected RenderTarget(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /**
     * Only the size changes; Minecraft also destroys and recreates the buffers.
     */
    public void resize(int width, int height, boolean onOsx) {
        this.width = width;
        this.height = height;
    }

    public void bindWrite(boolean setViewport) {
        RenderSystem.record("bindWrite", this);
    }

    public int getColorTextureId() {
        return colorTextureId;
    }
}
