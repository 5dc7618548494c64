// Stand-in for Minecraft 1.21.1 net.minecraft.world.level.dimension.BuiltinDimensionTypes: the vanilla type keys.
package net.minecraft.world.level.dimension;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

/**
 * The game also has an overworld caves key, which is absent here.
 */
public class BuiltinDimensionTypes {
    public static final ResourceKey<DimensionType> OVERWORLD = key("overworld");
    public static final ResourceKey<DimensionType> NETHER = key("the_nether");
    public static final ResourceKey<DimensionType> END = key("the_end");

    private static ResourceKey<DimensionType> key(String path) {
        return ResourceKey.create(Registries.DIMENSION_TYPE, ResourceLocation.withDefaultNamespace(path));
    }
}
