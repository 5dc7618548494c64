// Stand-in for Minecraft 1.21.1 com.mojang.blaze3d.vertex.BufferUploader: records the draw with the current shader.
package com.mojang.blaze3d.vertex;

import com.mojang.blaze3d.systems.RenderSystem;

public class BufferUploader {
    public static void drawWithShader(MeshData mesh) {
        RenderSystem.record("draw", RenderSystem.getShader(), mesh);
    }
}
