package net.velmerex.daydream.client.renderer;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.HumanoidMobRenderer;
import net.minecraft.resources.ResourceLocation;
import net.velmerex.daydream.entity.DreamingCrystalNekoEntity;

/**
 * Draws the dreaming crystal neko on the player model, holding the Rod Sword it spawns with.
 */
public class DreamingCrystalNekoRenderer extends HumanoidMobRenderer<DreamingCrystalNekoEntity, HumanoidModel<DreamingCrystalNekoEntity>> {
    private final ResourceLocation entityTexture = ResourceLocation
            .parse("daydream:textures/entities/dreaming_crystal_neko.png");

    public DreamingCrystalNekoRenderer(final EntityRendererProvider.Context context) {
        // Uses the player model layer with a shadow radius of 0.5. The humanoid renderer's
        // item-in-hand layer draws the weapon it holds.
        super(context, new HumanoidModel<>(context.bakeLayer(ModelLayers.PLAYER)), 0.5f);
    }

    @Override
    public ResourceLocation getTextureLocation(DreamingCrystalNekoEntity entity) {
        return this.entityTexture;
    }
}
