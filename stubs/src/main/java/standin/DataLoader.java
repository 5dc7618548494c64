// Stand-in host: loads the data packs on the class path (data/<namespace>/<kind>/<path>.json of every class-path
// entry): damage types, enchantments and biomes into the server's data-driven registries (with the vanilla damage
// type keys), then tags into their registries, then loot tables and advancements (recipes go to
// RecipeManager.load, which decodes each with its registered serializer's codec).
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileSystem;
import java.nio.file.FileSystemAlreadyExistsException;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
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
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraft.advancements.Advancement;
import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.server.ReloadableServerRegistries;
import net.minecraft.server.ServerAdvancementManager;

public final class DataLoader {
    private static final List<String> KINDS = List.of("tags/worldgen/biome", "tags/entity_type", "tags/enchantment",
            "tags/damage_type", "tags/block", "tags/item", "worldgen/biome", "damage_type", "enchantment", "recipe",
            "loot_table", "advancement");

    public final Map<String, Map<ResourceLocation, JsonElement>> files = new LinkedHashMap<>();

    public static DataLoader read() throws IOException {
        DataLoader d = new DataLoader();
        for (String kind : KINDS) d.files.put(kind, new LinkedHashMap<>());
        for (URL url : Collections.list(ClassLoader.getSystemClassLoader().getResources("data"))) {
            String s = url.toString();
            if (s.startsWith("jar:")) {
                URI jar = URI.create(s.substring(0, s.indexOf("!/")));
                FileSystem fs;
                try {
                    fs = FileSystems.newFileSystem(jar, Map.of());
                } catch (FileSystemAlreadyExistsException e) {
                    fs = FileSystems.getFileSystem(jar);
                }
                d.walk(fs.getPath("/data"));
            } else {
                d.walk(Path.of(URI.create(s)));
            }
        }
        return d;
    }

    private void walk(Path dataDir) throws IOException {
        try (Stream<Path> all = Files.walk(dataDir)) {
            for (Path p : (Iterable<Path>) all.filter(f -> f.toString().endsWith(".json"))::iterator) {
                String rel = dataDir.relativize(p).toString().replace('\\', '/');
                int slash = rel.indexOf('/');
                if (slash < 0) continue;
                String ns = rel.substring(0, slash), rest = rel.substring(slash + 1);
                for (String kind : KINDS) {
                    if (rest.startsWith(kind + "/")) {
                        String path = rest.substring(kind.length() + 1, rest.length() - 5);
                        try (InputStream in = Files.newInputStream(p)) {
                            files.get(kind).put(ResourceLocation.fromNamespaceAndPath(ns, path),
                                    JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)));
                        }
                        break;
                    }
                }
            }
        }
    }

    public void loadRegistries(RegistryAccess.Simple access) throws IllegalAccessException {
        MappedRegistry<DamageType> damageTypes = access.getOrCreate(Registries.DAMAGE_TYPE);
        for (Field f : DamageTypes.class.getFields()) {
            @SuppressWarnings("unchecked")
            ResourceKey<DamageType> key = (ResourceKey<DamageType>) f.get(null);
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
        bindTags(access, "tags/item", Registries.ITEM);
        bindTags(access, "tags/block", Registries.BLOCK);
        bindTags(access, "tags/entity_type", Registries.ENTITY_TYPE);
        bindTags(access, "tags/enchantment", Registries.ENCHANTMENT);
        bindTags(access, "tags/damage_type", Registries.DAMAGE_TYPE);
        bindTags(access, "tags/worldgen/biome", Registries.BIOME);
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
        files.get("worldgen/biome").forEach((id, json) -> biomes.register(ResourceKey.create(Registries.BIOME, id), new Biome()));
    }

    public void loadLootTables(ReloadableServerRegistries.Holder holder) {
        files.get("loot_table").forEach((id, json) -> holder.putLootTable(ResourceKey.create(Registries.LOOT_TABLE, id), LootTable.fromJson(json)));
    }

    public void loadAdvancements(ServerAdvancementManager manager) {
        files.get("advancement").forEach((id, json) -> manager.add(new AdvancementHolder(id, Advancement.fromJson(json.getAsJsonObject()))));
    }
}
