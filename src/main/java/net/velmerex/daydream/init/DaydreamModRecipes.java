/*
 * Registers the research recipe type and its serializer under the same name, "research", through
 * two separate registers, one for serializers and one for types.
 */
package net.velmerex.daydream.init;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.RecipeType;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.velmerex.daydream.recipe.ResearchRecipe;

public class DaydreamModRecipes {
	public static final DeferredRegister<RecipeSerializer<?>> SERIALIZERS = DeferredRegister.create(Registries.RECIPE_SERIALIZER, "daydream");
	public static final DeferredRegister<RecipeType<?>> TYPES = DeferredRegister.create(Registries.RECIPE_TYPE, "daydream");
	/**
	 * Both suppliers return static instances held by ResearchRecipe, so the objects in the
	 * registries are the same ones that class refers to directly.
	 */
	public static final DeferredHolder<RecipeSerializer<?>, RecipeSerializer<ResearchRecipe>> RESEARCH_SERIALIZER = SERIALIZERS.register("research", () -> ResearchRecipe.SERIALIZER);
	public static final DeferredHolder<RecipeType<?>, RecipeType<ResearchRecipe>> RESEARCH_TYPE = TYPES.register("research", () -> ResearchRecipe.TYPE);
}
