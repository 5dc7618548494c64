// Stand-in for Minecraft 1.21.1 net.minecraft.world.item.crafting.RecipeManager: the loaded recipes by type.
// load() reads data/<ns>/recipe/*.json through the serializer registered under the recipe's "type".
package net.minecraft.world.item.crafting;

import com.google.gson.JsonElement;
import com.mojang.serialization.JsonOps;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.Level;

public class RecipeManager {
    private final Map<ResourceLocation, RecipeHolder<?>> byId = new LinkedHashMap<>();

    public void load(Map<ResourceLocation, JsonElement> jsons) {
        byId.clear();
        jsons.forEach((id, json) -> fromJson(id, json).ifPresent(this::add));
    }

    public static Optional<RecipeHolder<?>> fromJson(ResourceLocation id, JsonElement json) {
        // A missing or unknown type, or a failed decode, skips the recipe silently here;
        // Minecraft's parse throws and the loader logs the error.
        if (!json.isJsonObject() || !json.getAsJsonObject().has("type")) return Optional.empty();
        RecipeSerializer<?> serializer = BuiltInRegistries.RECIPE_SERIALIZER.get(ResourceLocation.parse(json.getAsJsonObject().get("type").getAsString()));
        if (serializer == null) return Optional.empty();
        return JsonOps.INSTANCE.getMap(json).flatMap(m -> serializer.codec().decode(JsonOps.INSTANCE, m)).result()
                .map(r -> new RecipeHolder<>(id, (Recipe<?>) r));
    }

    public void add(RecipeHolder<?> holder) {
        byId.put(holder.id(), holder);
    }

    @SuppressWarnings("unchecked")
    public <I extends RecipeInput, T extends Recipe<I>> List<RecipeHolder<T>> getAllRecipesFor(RecipeType<T> type) {
        List<RecipeHolder<T>> out = new ArrayList<>();
        for (RecipeHolder<?> h : byId.values()) {
            if (h.value().getType() == type) out.add((RecipeHolder<T>) h);
        }
        return out;
    }

    public List<RecipeHolder<?>> getRecipes() {
        return new ArrayList<>(byId.values());
    }
}
