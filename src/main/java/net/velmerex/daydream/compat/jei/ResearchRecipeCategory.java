/*
 * Tells JEI how to draw research recipes in a 120 by 60 area: up to three input slots in a row and
 * one output slot to their right. The category's title is the research bench's translated block
 * name, and its icon is that block's item. The icon drawable is built once in the constructor and
 * reused.
 */
package net.velmerex.daydream.compat.jei;

import java.util.List;

import mezz.jei.api.gui.builder.IRecipeLayoutBuilder;
import mezz.jei.api.gui.drawable.IDrawable;
import mezz.jei.api.helpers.IGuiHelper;
import mezz.jei.api.recipe.IFocusGroup;
import mezz.jei.api.recipe.RecipeIngredientRole;
import mezz.jei.api.recipe.RecipeType;
import mezz.jei.api.recipe.category.IRecipeCategory;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;
import net.velmerex.daydream.init.DaydreamModBlocks;
import net.velmerex.daydream.recipe.ResearchRecipe;

public class ResearchRecipeCategory implements IRecipeCategory<ResearchRecipe> {
    /**
     * Shared key that ties this category to the recipes that DaydreamJEIPlugin registers.
     */
    public static final RecipeType<ResearchRecipe> TYPE = RecipeType.create("daydream", "research", ResearchRecipe.class);
    private final IDrawable icon;

    public ResearchRecipeCategory(IGuiHelper guiHelper) {
        this.icon = guiHelper.createDrawableItemStack(new ItemStack(DaydreamModBlocks.RESEARCH_BENCH.get()));
    }

    @Override
    public RecipeType<ResearchRecipe> getRecipeType() {
        return TYPE;
    }

    @Override
    public Component getTitle() {
        return Component.translatable("block.daydream.research_bench");
    }

    @Override
    public int getWidth() {
        return 120;
    }

    @Override
    public int getHeight() {
        return 60;
    }

    @Override
    public IDrawable getIcon() {
        return icon;
    }

    @Override
    public void setRecipe(IRecipeLayoutBuilder builder, ResearchRecipe recipe, IFocusGroup focuses) {
        List<Ingredient> ingredients = recipe.getIngredientList();

        // Only the first three ingredients are shown. Inputs are spaced 20 pixels apart, so the
        // slots sit at x=10, 30 and 50, all at y=20, and an empty list gives no input slots.
        for (int i = 0; i < ingredients.size() && i < 3; i++) {
            builder.addSlot(RecipeIngredientRole.INPUT, 10 + i * 20, 20)
                    .addIngredients(ingredients.get(i));
        }

        // Output slot
        builder.addSlot(RecipeIngredientRole.OUTPUT, 90, 20)
                .addItemStack(recipe.getResultStack());
    }
}
