package net.velmerex.daydream.client.model;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeDeformation;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;

/**
 * The humanoid body with cat ears on the head and a tail on the body. The ears and tail are
 * children of the head and body, so they follow them and render with them.
 */
public class BabyNekoModel<T extends LivingEntity> extends HumanoidModel<T> {
    public static final ModelLayerLocation LAYER_LOCATION =
            new ModelLayerLocation(ResourceLocation.fromNamespaceAndPath("daydream", "baby_neko"), "main");

    public BabyNekoModel(ModelPart root) {
        super(root);
    }

    public static LayerDefinition createBodyLayer() {
        MeshDefinition mesh = HumanoidModel.createMesh(CubeDeformation.NONE, 0.0f);
        PartDefinition root = mesh.getRoot();
        PartDefinition head = root.getChild("head");
        head.addOrReplaceChild("left_ear", CubeListBuilder.create().texOffs(32, 0).addBox(1.0f, -10.0f, -1.0f, 2.0f, 2.0f, 1.0f),
                PartPose.ZERO);
        head.addOrReplaceChild("right_ear", CubeListBuilder.create().texOffs(38, 0).addBox(-3.0f, -10.0f, -1.0f, 2.0f, 2.0f, 1.0f),
                PartPose.ZERO);
        // The tail hangs from the lower back, tilted out behind.
        root.getChild("body").addOrReplaceChild("tail", CubeListBuilder.create().texOffs(56, 16).addBox(-0.5f, 0.0f, 0.0f, 1.0f, 8.0f, 1.0f),
                PartPose.offsetAndRotation(0.0f, 10.0f, 2.0f, 0.6f, 0.0f, 0.0f));
        return LayerDefinition.create(mesh, 64, 64);
    }
}
