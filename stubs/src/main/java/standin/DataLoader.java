// Stand-in host: loads the data packs on the class path (data/<namespace>/<kind>/<path>.json of every class-path
// entry): damage types, enchantments, biomes and structures into the server's data-driven registries (with the vanilla damage
// type keys), then tags into their registries, then loot tables and advancements (recipes go to
// RecipeManager.load, which decodes each with its registered serializer's codec).
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Stream;
import net.minecraft.core.Holder;
import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraft.advancements.Advancement;
import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.server.ReloadableServerRegistries;
import net.minecraft.server.ServerAdvancementManager;

public final class DataLoader {
    public final Map<String, Map<ResourceLocation, JsonElement>> files = new LinkedHashMap<>();

    public static DataLoader read() throws IOException {
        DataLoader d = new DataLoader();
        for (String kind : List.of("damage_type", "enchantment", "worldgen/biome", "worldgen/structure", "recipe", "loot_table", "advancement")) {
            d.files.put(kind, new LinkedHashMap<>());
        }
        for (URL url : Collections.list(ClassLoader.getSystemClassLoader().getResources("data"))) d.walk(Loader.path(url.toString()));
        return d;
    }

    /** data/<ns>/[tags/]<registry>/<path>.json, where <registry> is one directory, or two under worldgen. */
    private void walk(Path dataDir) throws IOException {
        try (Stream<Path> all = Files.walk(dataDir)) {
            for (Path p : (Iterable<Path>) all.filter(f -> f.toString().endsWith(".json"))::iterator) {
                String[] parts = dataDir.relativize(p).toString().replace('\\', '/').split("/");
                int k = 1 + (parts[1].equals("tags") ? 1 : 0);
                k += parts[k].equals("worldgen") ? 2 : 1;
                String kind = String.join("/", Arrays.copyOfRange(parts, 1, k));
                String path = String.join("/", Arrays.copyOfRange(parts, k, parts.length));
                files.computeIfAbsent(kind, x -> new LinkedHashMap<>()).put(ResourceLocation.fromNamespaceAndPath(parts[0],
                        path.substring(0, path.length() - 5)), JsonParser.parseString(Files.readString(p)));
            }
        }
    }

    public void loadRegistries(RegistryAccess.Simple access) throws IllegalAccessException {
        MappedRegistry<DamageType> damageTypes = access.getOrCreate(Registries.DAMAGE_TYPE);
        for (Field f : DamageTypes.class.getFields()) {
            @SuppressWarnings("unchecked")
            ResourceKey<DamageType> key = (ResourceKey<DamageType>) f.get(null);
            // Every vanilla damage type key is registered in this stub with its path as message id
            // and exhaustion 0.1, whereas the game reads each from its own data file, which for
            // several keys gives a different message id or exhaustion.
            damageTypes.register(key, new DamageType(key.location().getPath(), 0.1F));
        }
        files.get("damage_type").forEach((id, json) -> {
            JsonObject o = json.getAsJsonObject();
            damageTypes.register(ResourceKey.create(Registries.DAMAGE_TYPE, id),
                    new DamageType(o.get("message_id").getAsString(), o.has("exhaustion") ? o.get("exhaustion").getAsFloat() : 0.0F));
        });
        MappedRegistry<Enchantment> enchantments = access.getOrCreate(Registries.ENCHANTMENT);
        files.get("enchantment").forEach((id, json) -> enchantments.register(ResourceKey.create(Registries.ENCHANTMENT, id), Enchantment.fromJson(json)));
        loadBiomes(access);
        for (String kind : files.keySet()) {
            if (kind.startsWith("tags/")) bindTags(access, kind, ResourceKey.createRegistryKey(ResourceLocation.withDefaultNamespace(kind.substring(5))));
        }
    }

    private <T> void bindTags(RegistryAccess access, String kind, ResourceKey<? extends Registry<T>> registryKey) {
        MappedRegistry<T> registry = (MappedRegistry<T>) access.<T>registryOrThrow(registryKey);
        Map<ResourceLocation, JsonElement> tags = files.get(kind);
        for (ResourceLocation id : tags.keySet()) {
            List<Holder<T>> members = new ArrayList<>();
            collect(registry, tags, id, members, new HashSet<>());
            registry.bindTag(TagKey.create(registryKey, id), members);
        }
    }

    private static <T> void collect(Registry<T> registry, Map<ResourceLocation, JsonElement> tags, ResourceLocation id,
            List<Holder<T>> out, Set<ResourceLocation> seen) {
        if (!seen.add(id) || !tags.containsKey(id)) return;
        for (JsonElement e : tags.get(id).getAsJsonObject().getAsJsonArray("values")) {
            String v = e.isJsonObject() ? e.getAsJsonObject().get("id").getAsString() : e.getAsString();
            if (v.startsWith("#")) collect(registry, tags, ResourceLocation.parse(v.substring(1)), out, seen);
            else registry.getHolder(ResourceLocation.parse(v)).ifPresent(out::add);
        }
    }

    private void loadBiomes(RegistryAccess.Simple access) {
        MappedRegistry<Biome> biomes = access.getOrCreate(Registries.BIOME);
        // The biome and structure JSON is ignored here: each id gets a default-built instance,
        // whereas the game decodes the file's settings.
        files.get("worldgen/biome").forEach((id, json) -> biomes.register(ResourceKey.create(Registries.BIOME, id), new Biome()));
        MappedRegistry<Structure> structures = access.getOrCreate(Registries.STRUCTURE);
        files.get("worldgen/structure").forEach((id, json) -> structures.register(ResourceKey.create(Registries.STRUCTURE, id), new Structure()));
    }

    public void loadLootTables(ReloadableServerRegistries.Holder holder) {
        files.get("loot_table").forEach((id, json) -> holder.putLootTable(ResourceKey.create(Registries.LOOT_TABLE, id), LootTable.fromJson(json)));
    }

    public void loadAdvancements(ServerAdvancementManager manager) {
        files.get("advancement").forEach((id, json) -> manager.add(new AdvancementHolder(id, Advancement.fromJson(json.getAsJsonObject()))));
    }
}
