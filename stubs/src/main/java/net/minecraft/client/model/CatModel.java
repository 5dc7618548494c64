// Stand-in for Minecraft 1.21.1 net.minecraft.client.model.CatModel: a plain cat body (used by CatRenderer).
package net.minecraft.client.model;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.world.entity.Entity;

public class CatModel<T extends Entity> extends EntityModel<T> {
    private final ModelPart root;

    public CatModel(ModelPart root) {
        this.root = root;
    }

    public static LayerDefinition createBodyLayer() {
        MeshDefinition mesh = new MeshDefinition();
        mesh.getRoot().addOrReplaceChild("head", CubeListBuilder.create().addBox(-2.5f, -2, -3, 5, 4, 5), PartPose.offset(0, 15, -9));
        mesh.getRoot().addOrReplaceChild("body", CubeListBuilder.create().addBox(-2, 3, -8, 4, 16, 6), PartPose.offset(0, 12, -10));
        return LayerDefinition.create(mesh, 64, 32);
    }

    /**
     * Only head yaw follows netHeadYaw here; Minecraft's cat model also pitches the head and
     * swings legs and tail.
     */
    @Override
    public void setupAnim(T entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {
        root.getChild("head").yRot = netHeadYaw * ((float) Math.PI / 180f);
    }

    @Override
    public void renderToBuffer(PoseStack poseStack, VertexConsumer buffer, int packedLight, int packedOverlay, int color) {
        root.render(poseStack, buffer, packedLight, packedOverlay, color);
    }
}
