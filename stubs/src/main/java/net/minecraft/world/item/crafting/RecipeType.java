// Stand-in for Minecraft 1.21.1 net.minecraft.world.item.crafting.RecipeType: a recipe kind, compared by identity.
package net.minecraft.world.item.crafting;

import net.minecraft.resources.ResourceLocation;

public interface RecipeType<T extends Recipe<?>> {
    static <T extends Recipe<?>> RecipeType<T> simple(ResourceLocation id) {
        return new RecipeType<>() {
        };
    }
}
