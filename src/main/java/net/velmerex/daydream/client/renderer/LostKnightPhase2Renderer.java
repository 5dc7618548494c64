package net.velmerex.daydream.client.renderer;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.HumanoidMobRenderer;
import net.minecraft.resources.ResourceLocation;
import net.velmerex.daydream.entity.LostKnightPhase2Entity;

/**
 * Draws the lost knight's second phase on the player model, holding its weapon.
 */
public class LostKnightPhase2Renderer extends HumanoidMobRenderer<LostKnightPhase2Entity, HumanoidModel<LostKnightPhase2Entity>> {
    private final ResourceLocation entityTexture = ResourceLocation
            .parse("daydream:textures/entities/lost_knight_phase_2.png");

    public LostKnightPhase2Renderer(final EntityRendererProvider.Context context) {
        // Uses the player model layer with a shadow radius of 0.5. The humanoid renderer's
        // item-in-hand layer draws the weapon it holds.
        super(context, new HumanoidModel<>(context.bakeLayer(ModelLayers.PLAYER)), 0.5f);
    }

    @Override
    public ResourceLocation getTextureLocation(LostKnightPhase2Entity entity) {
        return this.entityTexture;
    }
}
