/*
 * Defines a research recipe made of an ordered list of ingredients matched slot by slot against an
 * array of stacks, a result stack, and the slot index the result goes into. The nested serializer
 * reads recipes from data with a map codec and sends them over the network with a stream codec.
 * Both paths give every recipe the same fixed id. Matching through the standard recipe input
 * always fails, so a match comes only from the array overload.
 */
package net.velmerex.daydream.recipe;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.Arrays;
import java.util.List;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.NonNullList;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeInput;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.Level;

public class ResearchRecipe implements Recipe<RecipeInput> {
    public static final String NAME = "research";
    public static final RecipeType<ResearchRecipe> TYPE = RecipeType.simple(ResourceLocation.fromNamespaceAndPath("daydream", NAME));
    public static final Serializer SERIALIZER = new Serializer();

    private final ResourceLocation id;
    private final List<Ingredient> ingredients;
    private final ItemStack result;
    private final int resultSlot;

    public ResearchRecipe(ResourceLocation id, List<Ingredient> ingredients, ItemStack result, int resultSlot) {
        this.id = id;
        this.ingredients = ingredients;
        this.result = result;
        this.resultSlot = resultSlot;
    }

    public boolean matches(ItemStack[] inputStacks) {
        // Matching is positional. With 2 ingredients and 4 stacks, only stacks 0 and 1 are tested
        // and the other two are ignored, and with 1 stack it fails at once. An empty ingredient
        // list matches any array.
        if (inputStacks.length < ingredients.size()) return false;
        for (int i = 0; i < ingredients.size(); i++) {
            if (!ingredients.get(i).test(inputStacks[i])) {
                return false;
            }
        }
        return true;
    }

    public List<Ingredient> getIngredientList() {
        return ingredients;
    }

    public int getResultSlot() {
        return resultSlot;
    }

    @Override
    public boolean matches(RecipeInput container, Level level) {
        return false;
    }

    public ItemStack assemble(RecipeInput container, HolderLookup.Provider registries) {
        // Returns a copy, so the caller may change the count or data without altering the recipe.
        return result.copy();
    }

    @Override
    public boolean canCraftInDimensions(int width, int height) {
        // Accepts any grid size.
        return true;
    }

    public ItemStack getResultItem(HolderLookup.Provider registries) {
        // Unlike assemble and getResultStack, this returns the stored stack itself, so changing it
        // changes the recipe's result.
        return result;
    }

    @Override
    public RecipeSerializer<?> getSerializer() {
        return SERIALIZER;
    }

    @Override
    public RecipeType<?> getType() {
        return TYPE;
    }

    public ResourceLocation getId() {
        return id;
    }

    @Override
    public NonNullList<Ingredient> getIngredients() {
        NonNullList<Ingredient> list = NonNullList.create();
        // A new list is built on every call, so edits to it leave the recipe's own list untouched.
        list.addAll(ingredients);
        return list;
    }

    public static class Serializer implements RecipeSerializer<ResearchRecipe> {
        /**
         * The result field is required. resultSlot may be left out and then defaults to 3.
         */
        private static final MapCodec<ResearchRecipe> CODEC = RecordCodecBuilder.mapCodec(instance -> instance.group(
                Ingredient.LIST_CODEC.fieldOf("ingredients").forGetter(ResearchRecipe::getIngredientList),
                ItemStack.STRICT_CODEC.fieldOf("result").forGetter(r -> r.result),
                Codec.INT.optionalFieldOf("resultSlot", 3).forGetter(ResearchRecipe::getResultSlot)
        ).apply(instance, (ingredients, result, resultSlot) ->
                new ResearchRecipe(ResourceLocation.fromNamespaceAndPath("daydream", "research_autogen"), ingredients, result, resultSlot)
        ));

        private static final StreamCodec<RegistryFriendlyByteBuf, ResearchRecipe> STREAM_CODEC = StreamCodec.of(
                (buf, recipe) -> {
                    // The count is written first so the reader knows how many ingredients follow.
                    // The read side must take fields in exactly this order: count, ingredients,
                    // result, slot.
                    buf.writeInt(recipe.ingredients.size());
                    for (Ingredient ing : recipe.ingredients) {
                        Ingredient.CONTENTS_STREAM_CODEC.encode(buf, ing);
                    }
                    ItemStack.OPTIONAL_STREAM_CODEC.encode(buf, recipe.result);
                    buf.writeInt(recipe.resultSlot);
                },
                buf -> {
                    int size = buf.readInt();
                    Ingredient[] ingredients = new Ingredient[size];
                    for (int i = 0; i < size; i++) {
                        ingredients[i] = Ingredient.CONTENTS_STREAM_CODEC.decode(buf);
                    }
                    ItemStack result = ItemStack.OPTIONAL_STREAM_CODEC.decode(buf);
                    int resultSlot = buf.readInt();
                    return new ResearchRecipe(
                            ResourceLocation.fromNamespaceAndPath("daydream", "research_autogen"),
                            Arrays.asList(ingredients),
                            result,
                            resultSlot
                    );
                });

        @Override
        public MapCodec<ResearchRecipe> codec() {
            return CODEC;
        }

        @Override
        public StreamCodec<RegistryFriendlyByteBuf, ResearchRecipe> streamCodec() {
            return STREAM_CODEC;
        }
    }

    public ItemStack getResultStack() {
        return result.copy();
    }
}
