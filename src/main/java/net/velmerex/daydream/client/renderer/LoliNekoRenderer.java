package net.velmerex.daydream.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.HumanoidMobRenderer;
import net.minecraft.resources.ResourceLocation;
import net.velmerex.daydream.client.model.BabyNekoModel;
import net.velmerex.daydream.entity.LoliNekoEntity;

/**
 * Draws the loli neko with the neko model (ears and tail), shrunk to its 1.2-block height, holding
 * the items of its hand slots.
 */
public class LoliNekoRenderer extends HumanoidMobRenderer<LoliNekoEntity, BabyNekoModel<LoliNekoEntity>> {
    private final ResourceLocation entityTexture = ResourceLocation
            .parse("daydream:textures/entities/loli_neko.png");

    public LoliNekoRenderer(final EntityRendererProvider.Context context) {
        super(context, new BabyNekoModel<>(context.bakeLayer(BabyNekoModel.LAYER_LOCATION)), 0.35f);
    }

    @Override
    protected void scale(LoliNekoEntity entity, PoseStack poseStack, float partialTicks) {
        // The model is 2 blocks tall at scale 1; 0.6 brings it to the entity's 1.2-block height.
        poseStack.scale(0.6f, 0.6f, 0.6f);
    }

    @Override
    public ResourceLocation getTextureLocation(LoliNekoEntity entity) {
        return this.entityTexture;
    }
}
