/*
 * Registers a JEI category for research recipes and fills it with every recipe of the mod's
 * research type that the client knows. JEI finds the class through the annotation and identifies
 * it by ID. It creates categories before recipes, and registerRecipes adds the recipes under
 * ResearchRecipeCategory.TYPE so they land in that category. The recipes come from the recipe
 * manager of the client's connection.
 */
package net.velmerex.daydream.compat.jei;

import java.util.List;

import mezz.jei.api.IModPlugin;
import mezz.jei.api.JeiPlugin;
import mezz.jei.api.registration.IRecipeCategoryRegistration;
import mezz.jei.api.registration.IRecipeRegistration;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.crafting.RecipeManager;
import net.velmerex.daydream.init.DaydreamModRecipes;
import net.velmerex.daydream.recipe.ResearchRecipe;

@JeiPlugin
public class DaydreamJEIPlugin implements IModPlugin {
    public static final ResourceLocation ID = ResourceLocation.fromNamespaceAndPath("daydream", "jei");

    @Override
    public ResourceLocation getPluginUid() {
        return ID;
    }

    @Override
    public void registerCategories(IRecipeCategoryRegistration registration) {
        registration.addRecipeCategories(
                new ResearchRecipeCategory(registration.getJeiHelpers().getGuiHelper())
        );
    }

    @Override
    public void registerRecipes(IRecipeRegistration registration) {
        registration.addRecipes(ResearchRecipeCategory.TYPE, getResearchRecipes());
    }

    /**
     * Returns an empty list instead of failing when there is no server connection yet or when the
     * lookup throws; JEI then shows the category without recipes.
     */
    private List<ResearchRecipe> getResearchRecipes() {
        try {
            RecipeManager recipeManager = null;
            ClientPacketListener connection = Minecraft.getInstance().getConnection();
            if (connection != null) {
                recipeManager = connection.getRecipeManager();
            }

            if (recipeManager == null) {
                return List.of();
            }

            // Each RecipeHolder is unwrapped to the recipe itself, which is what the category's
            // type expects.
            return recipeManager.getAllRecipesFor(DaydreamModRecipes.RESEARCH_TYPE.get())
                    .stream()
                    .map(holder -> holder.value())
                    .toList();
        } catch (Exception e) {
            return List.of();
        }
    }
}
