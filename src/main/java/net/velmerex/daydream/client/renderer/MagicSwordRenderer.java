package net.velmerex.daydream.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.velmerex.daydream.client.model.CrossModel;
import net.velmerex.daydream.entity.MagicSwordEntity;

/**
 * Draws Genesis' magic sword as a cross, its blade pointing where the entity faces, like an
 * arrow. Using the entity's rotation rather than its velocity keeps the pose after it lands.
 */
public class MagicSwordRenderer extends EntityRenderer<MagicSwordEntity> {
    private static final ResourceLocation TEXTURE =
            ResourceLocation.parse("daydream:textures/entities/magic_sword.png");
    private final CrossModel<MagicSwordEntity> model;

    public MagicSwordRenderer(EntityRendererProvider.Context context) {
        super(context);
        this.model = new CrossModel<>(context.bakeLayer(CrossModel.LAYER_LOCATION));
    }

    @Override
    public void render(MagicSwordEntity entity, float entityYaw, float partialTicks,
                       PoseStack poseStack, MultiBufferSource buffer, int packedLight) {
        VertexConsumer vertex = buffer.getBuffer(RenderType.entityCutout(TEXTURE));

        poseStack.pushPose();
        // The blade lies along +X; yaw - 90 turns it to the facing, then pitch tilts it about Z.
        poseStack.mulPose(Axis.YP.rotationDegrees(entity.getYRot() - 90.0f));
        poseStack.mulPose(Axis.ZP.rotationDegrees(entity.getXRot()));

        float ageInTicks = entity.tickCount + partialTicks;
        this.model.setupAnim(entity, 0, 0, ageInTicks, 0, 0);
        this.model.renderToBuffer(poseStack, vertex, packedLight, OverlayTexture.NO_OVERLAY);

        poseStack.popPose();

        super.render(entity, entityYaw, partialTicks, poseStack, buffer, packedLight);
    }

    @Override
    public ResourceLocation getTextureLocation(MagicSwordEntity entity) {
        return TEXTURE;
    }
}
