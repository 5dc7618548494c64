// Stand-in for Minecraft 1.21.1 net.minecraft.world.level.storage.loot.LootTable: pools rolled for real.
// Read from loot table JSON: pools with "rolls" (number or uniform), weighted "minecraft:item" / "minecraft:empty"
// entries, and the "minecraft:set_count" function.
package net.minecraft.world.level.storage.loot;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import it.unimi.dsi.fastutil.objects.ObjectArrayList;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

public class LootTable {
    public static final LootTable EMPTY = new LootTable(List.of());

    record Range(float min, float max) {
        static Range read(JsonElement e) {
            if (e == null) return new Range(1, 1);
            if (e.isJsonPrimitive()) return new Range(e.getAsFloat(), e.getAsFloat());
            JsonObject o = e.getAsJsonObject();
            if (o.has("value")) return new Range(o.get("value").getAsFloat(), o.get("value").getAsFloat());
            return new Range(o.get("min").getAsFloat(), o.get("max").getAsFloat());
        }

        int roll(RandomSource random) {
            int lo = (int) Math.floor(min);
            int hi = (int) Math.floor(max);
            return hi <= lo ? lo : lo + random.nextInt(hi - lo + 1);
        }
    }

    record Entry(Item item, int weight, Range count) {
    }

    record Pool(Range rolls, List<Entry> entries) {
        void addRandomItems(RandomSource random, List<ItemStack> out) {
            int total = entries.stream().mapToInt(Entry::weight).sum();
            if (total <= 0) return;
            for (int n = rolls.roll(random); n > 0; n--) {
                int pick = random.nextInt(total);
                for (Entry e : entries) {
                    pick -= e.weight();
                    if (pick >= 0) continue;
                    if (e.item() != null) {
                        int count = e.count() == null ? 1 : e.count().roll(random);
                        if (count > 0) out.add(new ItemStack(e.item(), count));
                    }
                    break;
                }
            }
        }
    }

    private final List<Pool> pools;

    private LootTable(List<Pool> pools) {
        this.pools = pools;
    }

    public static LootTable fromJson(JsonElement json) {
        List<Pool> pools = new ArrayList<>();
        JsonObject root = json.getAsJsonObject();
        if (root.has("pools")) {
            for (JsonElement p : root.getAsJsonArray("pools")) {
                JsonObject pool = p.getAsJsonObject();
                List<Entry> entries = new ArrayList<>();
                if (pool.has("entries")) {
                    for (JsonElement en : pool.getAsJsonArray("entries")) {
                        JsonObject entry = en.getAsJsonObject();
                        String type = entry.has("type") ? entry.get("type").getAsString() : "minecraft:item";
                        Item item = null;
                        // Types not ending in item, such as tags, nested tables or alternatives,
                        // become itemless entries that keep their weight but yield nothing; the
                        // game expands them. Conditions and bonus_rolls are not read.
                        if (type.endsWith("item")) {
                            ResourceLocation id = ResourceLocation.parse(entry.get("name").getAsString());
                            item = BuiltInRegistries.ITEM.getOptional(id).filter(i -> BuiltInRegistries.ITEM.getKey(i).equals(id)).orElse(null);
                            if (item == null || item == Items.AIR) continue;
                        }
                        Range count = null;
                        if (entry.has("functions")) {
                            for (JsonElement f : entry.getAsJsonArray("functions")) {
                                JsonObject fn = f.getAsJsonObject();
                                // Only set_count is applied; the game also runs every other listed
                                // function.
                                if (fn.get("function").getAsString().endsWith("set_count")) count = Range.read(fn.get("count"));
                            }
                        }
                        entries.add(new Entry(item, entry.has("weight") ? entry.get("weight").getAsInt() : 1, count));
                    }
                }
                pools.add(new Pool(Range.read(pool.get("rolls")), entries));
            }
        }
        return new LootTable(pools);
    }

    public ObjectArrayList<ItemStack> getRandomItems(LootParams params) {
        ObjectArrayList<ItemStack> out = new ObjectArrayList<>();
        RandomSource random = params.getLevel().getRandom();
        // Stacks are not split to the item's max stack size here, unlike the game, which breaks an
        // oversized count into several stacks.
        for (Pool pool : pools) pool.addRandomItems(random, out);
        return out;
    }
}
