// Stand-in for Minecraft 1.21.1 com.mojang.blaze3d.systems.RenderSystem: keeps the state the mod sets and records calls.
package com.mojang.blaze3d.systems;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import com.mojang.blaze3d.vertex.VertexSorting;

import net.minecraft.client.renderer.ShaderInstance;

import org.joml.Matrix4f;

public class RenderSystem {
    public static final List<Object[]> CALLS = new ArrayList<>();
    private static ShaderInstance shader;

    public static void record(Object... call) {
        CALLS.add(call);
    }

    public static void setShader(Supplier<ShaderInstance> supplier) {
        shader = supplier.get();
        record("setShader", shader);
    }

    public static ShaderInstance getShader() {
        return shader;
    }

    /**
     * Only recorded; unlike Minecraft, the color is not kept.
     */
    public static void setShaderColor(float r, float g, float b, float a) {
        record("setShaderColor", r, g, b, a);
    }

    public static void setShaderTexture(int unit, int textureId) {
        record("setShaderTexture", unit, textureId);
    }

    /**
     * Recorded as a copy but not kept, and the sorting is ignored.
     */
    public static void setProjectionMatrix(Matrix4f matrix, VertexSorting sorting) {
        record("setProjectionMatrix", new Matrix4f(matrix));
    }

    public static void enableDepthTest() {
        record("enableDepthTest");
    }

    public static void disableDepthTest() {
        record("disableDepthTest");
    }

    public static void depthMask(boolean flag) {
        record("depthMask", flag);
    }

    public static void disableBlend() {
        record("disableBlend");
    }
}
