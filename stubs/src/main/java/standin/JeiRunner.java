// Stand-in host: the JEI side. Finds each @JeiPlugin class in the loaded mods' class-path entries, calls its
// registerCategories then registerRecipes with registrations that keep what they are given, and lays out every
// recipe through its category, keeping the slots.
package standin;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import mezz.jei.api.IModPlugin;
import mezz.jei.api.gui.builder.IRecipeLayoutBuilder;
import mezz.jei.api.gui.builder.IRecipeSlotBuilder;
import mezz.jei.api.gui.drawable.IDrawable;
import mezz.jei.api.helpers.IGuiHelper;
import mezz.jei.api.helpers.IJeiHelpers;
import mezz.jei.api.recipe.IFocusGroup;
import mezz.jei.api.recipe.RecipeIngredientRole;
import mezz.jei.api.recipe.RecipeType;
import mezz.jei.api.recipe.category.IRecipeCategory;
import mezz.jei.api.registration.IRecipeCategoryRegistration;
import mezz.jei.api.registration.IRecipeRegistration;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;

public final class JeiRunner {
    public record ItemIcon(ItemStack stack) implements IDrawable {
        public int getWidth() {
            return 16;
        }

        public int getHeight() {
            return 16;
        }
    }

    public static final class Slot implements IRecipeSlotBuilder {
        public final RecipeIngredientRole role;
        public final int x, y;
        public final List<Ingredient> ingredients = new ArrayList<>();
        public final List<ItemStack> stacks = new ArrayList<>();

        Slot(RecipeIngredientRole role, int x, int y) {
            this.role = role;
            this.x = x;
            this.y = y;
        }

        public IRecipeSlotBuilder addIngredients(Ingredient ingredient) {
            ingredients.add(ingredient);
            return this;
        }

        public IRecipeSlotBuilder addItemStack(ItemStack itemStack) {
            stacks.add(itemStack);
            return this;
        }
    }

    public static final class Result {
        public final List<IModPlugin> plugins = new ArrayList<>();
        public final Map<ResourceLocation, IRecipeCategory<?>> categories = new LinkedHashMap<>();
        public final Map<ResourceLocation, List<Object>> recipes = new LinkedHashMap<>();
        public final Map<Object, List<Slot>> layouts = new LinkedHashMap<>();
    }

    public static Result run() throws Exception {
        Result result = new Result();
        for (String name : Loader.annotated("Lmezz/jei/api/JeiPlugin;")) {
            result.plugins.add((IModPlugin) Class.forName(name).getConstructor().newInstance());
        }
        IGuiHelper gui = ItemIcon::new;
        IJeiHelpers helpers = () -> gui;
        IRecipeCategoryRegistration categories = new IRecipeCategoryRegistration() {
            public void addRecipeCategories(IRecipeCategory<?>... cats) {
                for (IRecipeCategory<?> c : cats) result.categories.put(c.getRecipeType().getUid(), c);
            }

            public IJeiHelpers getJeiHelpers() {
                return helpers;
            }
        };
        IRecipeRegistration recipes = new IRecipeRegistration() {
            public <T> void addRecipes(RecipeType<T> type, List<T> list) {
                if (!result.categories.containsKey(type.getUid())) throw new IllegalStateException("No category for " + type.getUid());
                result.recipes.computeIfAbsent(type.getUid(), k -> new ArrayList<>()).addAll(list);
            }
        };
        for (IModPlugin p : result.plugins) p.registerCategories(categories);
        for (IModPlugin p : result.plugins) p.registerRecipes(recipes);
        for (Map.Entry<ResourceLocation, List<Object>> e : result.recipes.entrySet()) {
            for (Object recipe : e.getValue()) result.layouts.put(recipe, layout(result.categories.get(e.getKey()), recipe));
        }
        return result;
    }

    @SuppressWarnings("unchecked")
    private static <T> List<Slot> layout(IRecipeCategory<T> category, Object recipe) {
        List<Slot> slots = new ArrayList<>();
        IRecipeLayoutBuilder builder = (role, x, y) -> {
            Slot s = new Slot(role, x, y);
            slots.add(s);
            return s;
        };
        // Every recipe is laid out with the same focus group, a lambda that always answers true,
        // so setRecipe never sees a focus; JEI instead passes the focuses of the lookup that shows
        // the recipe.
        IFocusGroup noFocus = () -> true;
        category.setRecipe(builder, (T) recipe, noFocus);
        return slots;
    }
}
