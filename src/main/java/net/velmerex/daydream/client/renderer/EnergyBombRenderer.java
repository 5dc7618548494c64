/*
 * Draws the energy bomb by baking its model layer once in the constructor. Each frame it renders
 * that model into a cutout buffer for one texture, at the pose the caller set up, before the base
 * renderer's own drawing.
 */
package net.velmerex.daydream.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.velmerex.daydream.client.model.EnergyBombModel;
import net.velmerex.daydream.entity.EnergyBombEntity;

/**
 * Draws the energy bomb's core.
 */
public class EnergyBombRenderer extends EntityRenderer<EnergyBombEntity> {
    private static final ResourceLocation TEXTURE =
            ResourceLocation.parse("daydream:textures/entities/energy_bomb.png");
    private final EnergyBombModel<EnergyBombEntity> model;

    public EnergyBombRenderer(EntityRendererProvider.Context context) {
        super(context);
        this.model = new EnergyBombModel<>(context.bakeLayer(EnergyBombModel.LAYER_LOCATION));
    }

    @Override
    public void render(EnergyBombEntity entity, float entityYaw, float partialTicks,
                       PoseStack poseStack, MultiBufferSource buffer, int packedLight) {
        // Cutout drops nearly transparent texels instead of blending them.
        VertexConsumer vertex = buffer.getBuffer(RenderType.entityCutout(TEXTURE));

        // Partial ticks smooth the value between ticks: tick 20 with partialTicks 0.25 gives
        // 20.25.
        float ageInTicks = entity.tickCount + partialTicks;
        this.model.setupAnim(entity, 0, 0, ageInTicks, 0, 0);
        // Nothing changes the pose before this, so the 6-unit cube, 6/16 = 0.375 of a block, is
        // centred on the entity's position. The four-argument overload draws it untinted.
        this.model.renderToBuffer(poseStack, vertex, packedLight, OverlayTexture.NO_OVERLAY);

        super.render(entity, entityYaw, partialTicks, poseStack, buffer, packedLight);
    }

    @Override
    public ResourceLocation getTextureLocation(EnergyBombEntity entity) {
        return TEXTURE;
    }
}
