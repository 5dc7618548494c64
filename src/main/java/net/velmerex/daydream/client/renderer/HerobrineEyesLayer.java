/*
 * Draws a second pass of the avatar's humanoid model with the eyes texture and the eyes render
 * type, at full light, so the eye pixels stay bright in the dark. The parent renderer supplies the
 * model, and this layer reuses it as the base renderer has already set it up for this frame.
 */
package net.velmerex.daydream.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.renderer.LightTexture;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.velmerex.daydream.entity.HerobrineAvatarEntity;

public class HerobrineEyesLayer extends RenderLayer<HerobrineAvatarEntity, HumanoidModel<HerobrineAvatarEntity>> {
    private static final ResourceLocation EYES_TEXTURE =
            ResourceLocation.parse("daydream:textures/entities/herobrine_eyes.png");

    public HerobrineEyesLayer(RenderLayerParent<HerobrineAvatarEntity, HumanoidModel<HerobrineAvatarEntity>> parent) {
        super(parent);
    }

    @Override
    public void render(PoseStack pose, MultiBufferSource buffer, int packedLight, HerobrineAvatarEntity entity,
                       float limbSwing, float limbSwingAmount, float partialTicks, float ageInTicks,
                       float headYaw, float headPitch) {
        // Eyes render type at full brightness, like the vanilla eyes layers.
        VertexConsumer vc = buffer.getBuffer(RenderType.eyes(EYES_TEXTURE));
        // LightTexture.pack(15, 15) is the maximum block and sky light, and it replaces the
        // packedLight the world supplied. NO_OVERLAY leaves out the red hurt tint.
        this.getParentModel().renderToBuffer(pose, vc, LightTexture.pack(15, 15), OverlayTexture.NO_OVERLAY);
    }
}
