// Stand-in for Minecraft 1.21.1 net.minecraft.client.model.geom.ModelLayers: only the vanilla layers the mod's renderers bake.
package net.minecraft.client.model.geom;

import net.minecraft.resources.ResourceLocation;

public class ModelLayers {
    public static final ModelLayerLocation PLAYER = new ModelLayerLocation(ResourceLocation.withDefaultNamespace("player"), "main");
    public static final ModelLayerLocation CAT = new ModelLayerLocation(ResourceLocation.withDefaultNamespace("cat"), "main");
}
