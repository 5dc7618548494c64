// Stand-in for Minecraft 1.21.1 net.minecraft.client.renderer.entity.CatRenderer: draws a cat with the plain cat model.
package net.minecraft.client.renderer.entity;

import net.minecraft.client.model.CatModel;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.animal.Cat;

public class CatRenderer extends MobRenderer<Cat, CatModel<Cat>> {
    private static final ResourceLocation TEXTURE = ResourceLocation.withDefaultNamespace("textures/entity/cat/tabby.png");

    public CatRenderer(EntityRendererProvider.Context context) {
        super(context, new CatModel<>(context.bakeLayer(ModelLayers.CAT)), 0.4f);
    }

    @Override
    public ResourceLocation getTextureLocation(Cat entity) {
        // Every cat gets the tabby texture, where Minecraft uses the cat's own variant.
        return TEXTURE;
    }
}
