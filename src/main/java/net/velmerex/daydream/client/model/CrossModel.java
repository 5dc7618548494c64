/*
 * Builds one static part from two boxes and renders it with whatever light, overlay and color the
 * caller passes. The constructor picks that part out of the baked root by the name createBodyLayer
 * gives it.
 */
package net.velmerex.daydream.client.model;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;

/**
 * A cross-shaped sword: a blade along +X (the tip leads in the flight direction) and a guard across
 * it near the hilt.
 */
public class CrossModel<T extends Entity> extends EntityModel<T> {
    public static final ModelLayerLocation LAYER_LOCATION =
            new ModelLayerLocation(ResourceLocation.fromNamespaceAndPath("daydream", "cross"), "main");
    private final ModelPart cross;

    /**
     * The name must match the one in createBodyLayer, since getChild throws when the baked root
     * has no such part.
     */
    public CrossModel(ModelPart root) {
        this.cross = root.getChild("cross");
    }

    public static LayerDefinition createBodyLayer() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.getRoot();
        // Blade 24 long from x = -8 to 16; guard 10 tall at x = -4.
        root.addOrReplaceChild("cross", CubeListBuilder.create()
                .texOffs(0, 0).addBox(-8.0f, -1.0f, -1.0f, 24.0f, 2.0f, 2.0f)
                .texOffs(0, 4).addBox(-4.0f, -5.0f, -1.0f, 2.0f, 10.0f, 2.0f), PartPose.ZERO);
        // On the 64 by 32 texture the blade unwraps to 2*(24+2) = 52 by 2+2 = 4 pixels at (0, 0),
        // so the guard starts at row 4. The guard's own 8 by 12 patch ends at row 16.
        return LayerDefinition.create(mesh, 64, 32);
    }

    /**
     * There is no animation: the part keeps its zero pose, and any turning comes from the pose
     * stack.
     */
    @Override
    public void setupAnim(T entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw,
                          float headPitch) {
    }

    @Override
    public void renderToBuffer(PoseStack poseStack, VertexConsumer buffer, int packedLight, int packedOverlay, int color) {
        this.cross.render(poseStack, buffer, packedLight, packedOverlay, color);
    }
}
