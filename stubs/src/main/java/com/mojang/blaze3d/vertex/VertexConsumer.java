// Stand-in for Minecraft 1.21.1 com.mojang.blaze3d.vertex.VertexConsumer: only the members the mod calls.
package com.mojang.blaze3d.vertex;

import net.minecraft.client.renderer.block.model.BakedQuad;

import org.joml.Matrix4f;
import org.joml.Vector3f;

public interface VertexConsumer {
    VertexConsumer addVertex(float x, float y, float z);

    VertexConsumer setColor(int r, int g, int b, int a);

    VertexConsumer setUv(float u, float v);

    VertexConsumer setUv1(int u, int v);

    VertexConsumer setUv2(int u, int v);

    VertexConsumer setNormal(float x, float y, float z);

    default VertexConsumer setColor(float r, float g, float b, float a) {
        return setColor((int) (r * 255), (int) (g * 255), (int) (b * 255), (int) (a * 255));
    }

    default VertexConsumer setColor(int argb) {
        return setColor(argb >> 16 & 255, argb >> 8 & 255, argb & 255, argb >>> 24);
    }

    default VertexConsumer setOverlay(int overlay) {
        return setUv1(overlay & 0xFFFF, overlay >> 16 & 0xFFFF);
    }

    default VertexConsumer setLight(int light) {
        return setUv2(light & 0xFFFF, light >> 16 & 0xFFFF);
    }

    default VertexConsumer addVertex(Matrix4f pose, float x, float y, float z) {
        Vector3f v = pose.transformPosition(x, y, z, new Vector3f());
        return addVertex(v.x, v.y, v.z);
    }

    default VertexConsumer addVertex(PoseStack.Pose pose, float x, float y, float z) {
        return addVertex(pose.pose(), x, y, z);
    }

    default VertexConsumer setNormal(PoseStack.Pose pose, float x, float y, float z) {
        // Never normalized here; Minecraft normalizes the result once a non-uniform scale has been
        // applied to the pose.
        Vector3f n = pose.normal().transform(x, y, z, new Vector3f());
        return setNormal(n.x, n.y, n.z);
    }

    default void putBulkData(PoseStack.Pose pose, BakedQuad quad, float r, float g, float b, float a, int light, int overlay) {
        int[] d = quad.getVertices();
        Vector3f n = new Vector3f(quad.getDirection() == null ? 0 : quad.getDirection().getStepX(),
                quad.getDirection() == null ? 1 : quad.getDirection().getStepY(),
                quad.getDirection() == null ? 0 : quad.getDirection().getStepZ());
        for (int i = 0; i < d.length / 8; i++) {
            int o = i * 8;
            addVertex(pose, Float.intBitsToFloat(d[o]), Float.intBitsToFloat(d[o + 1]), Float.intBitsToFloat(d[o + 2]))
                    .setColor(r, g, b, a).setUv(Float.intBitsToFloat(d[o + 4]), Float.intBitsToFloat(d[o + 5]))
                    .setOverlay(overlay).setLight(light).setNormal(pose, n.x, n.y, n.z);
        }
    }
}
