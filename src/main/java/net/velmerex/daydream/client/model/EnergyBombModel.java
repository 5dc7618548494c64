/*
 * Defines one static cube part and draws it with the caller's light, overlay and color. The
 * renderer bakes LAYER_LOCATION into the root that the constructor reads the part from.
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
 * A small cube-shaped energy core.
 */
public class EnergyBombModel<T extends Entity> extends EntityModel<T> {
    public static final ModelLayerLocation LAYER_LOCATION =
            new ModelLayerLocation(ResourceLocation.fromNamespaceAndPath("daydream", "energy_bomb"), "main");
    private final ModelPart core;

    public EnergyBombModel(ModelPart root) {
        // Looks the part up by the name used in createBodyLayer; a missing name throws.
        this.core = root.getChild("core");
    }

    public static LayerDefinition createBodyLayer() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.getRoot();
        // A 6x6x6 box centred on the origin.
        root.addOrReplaceChild("core", CubeListBuilder.create().texOffs(0, 0).addBox(-3.0f, -3.0f, -3.0f, 6.0f, 6.0f, 6.0f),
                PartPose.ZERO);
        // The box unwraps to 2*(6+6) = 24 by 6+6 = 12 pixels from (0, 0), which fits inside the 32
        // by 16 texture.
        return LayerDefinition.create(mesh, 32, 16);
    }

    /**
     * This is empty, so the age the renderer passes in changes nothing and the core never moves on
     * its own.
     */
    @Override
    public void setupAnim(T entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw,
                          float headPitch) {
    }

    @Override
    public void renderToBuffer(PoseStack poseStack, VertexConsumer buffer, int packedLight, int packedOverlay, int color) {
        this.core.render(poseStack, buffer, packedLight, packedOverlay, color);
    }
}
