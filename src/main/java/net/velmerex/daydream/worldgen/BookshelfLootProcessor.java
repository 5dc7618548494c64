/*
 * Rewrites chiseled bookshelves as a structure template is placed, stocking all six slots with
 * books. processBlock skips other blocks and shelves holding anything besides plain books, then
 * rolls the configured chance with the placement's positional random. It then builds new
 * block-entity NBT and matching slot-occupied state flags. Each enchanted book picks a pool by a
 * weighted roll, then an enchantment and a level, and is serialized by buildEnchantedBook; a
 * failed lookup gives null and leaves that slot empty.
 */
package net.velmerex.daydream.worldgen;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.EnchantmentTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.ItemEnchantments;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.ChiseledBookshelfBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructurePlaceSettings;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureProcessor;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureProcessorType;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate;
import net.velmerex.daydream.DaydreamMod;

/**
 * Structure processor that fills chiseled bookshelves during structure
 * placement with a random assortment of enchanted books.
 *
 * <p>A bookshelf is filled with a configurable chance, and only when it holds
 * nothing but plain books. It receives one or two enchanted books, the rest of
 * its slots get plain books. Each enchanted book is drawn from one of three
 * pools: Daydream books, vanilla books, or books from other mods.</p>
 *
 * <p>Configured via {@code bookshelf_loot} in the structure processor list JSON.</p>
 */
public class BookshelfLootProcessor extends StructureProcessor {

    /**
     * Decodes only the chance field. Values outside 0 to 1 fail decoding, while the public
     * constructor accepts any float.
     */
    public static final MapCodec<BookshelfLootProcessor> CODEC = RecordCodecBuilder.mapCodec(instance ->
            instance.group(
                    Codec.floatRange(0.0F, 1.0F).fieldOf("chance").forGetter(p -> p.chance)
            ).apply(instance, BookshelfLootProcessor::new)
    );

    /**
     * The type's codec is this CODEC so processor lists can decode and encode the processor.
     * getType returns this same instance, and DaydreamModStructureProcessors registers it.
     */
    public static final StructureProcessorType<BookshelfLootProcessor> TYPE = new StructureProcessorType<>() {
        @Override
        public MapCodec<BookshelfLootProcessor> codec() {
            return CODEC;
        }
    };

    /*
     * Pool of daydream enchanted books that may appear in bookshelves.
     * Each entry is {modid:enchantId, minLevel, maxLevel}; a uniform random
     * level within [minLevel, maxLevel] (inclusive) is generated at runtime.
     * To add a new daydream book type, append another entry to this array.
     */
    private static final String[][] MOD_BOOKS = {
            {"daydream:soul_blender",    "3", "5"},
            {"daydream:soul_siphon",     "2", "3"},
            {"daydream:dream_guard",     "2", "3"},
            {"daydream:shadow_step",     "2", "3"},
            {"daydream:adaptation",      "2", "3"},
            {"daydream:nightmare",       "2", "3"},
            {"daydream:soul_cleave",     "2", "3"},
            {"daydream:starlight",       "1", "1"},
            {"daydream:indestructible",  "1", "1"},
            {"daydream:universal_infinity", "1", "1"},
            {"daydream:lust_smell",      "2", "3"},
            {"daydream:sweat_smell",     "2", "3"},
            {"daydream:pleasing_smell",  "2", "3"},
    };

    // Weight tiers: daydream books, vanilla books, then other-mod books as remainder.
    private static final float WEIGHT_MOD = 0.45f;
    /**
     * Used as cumulative thresholds: a roll below 0.45 picks daydream books, 0.45 up to 0.80 picks
     * vanilla books, and the remaining 0.20 picks other-mod books.
     */
    private static final float WEIGHT_VANILLA = 0.35f;

    /*
     * Probability in [0, 1] that a bookshelf will be filled.
     */
    private final float chance;

    public BookshelfLootProcessor(float chance) {
        this.chance = chance;
    }

    @Override
    public StructureTemplate.StructureBlockInfo processBlock(
            LevelReader level,
            BlockPos offset,
            BlockPos localPos,
            StructureTemplate.StructureBlockInfo blockInfo,
            StructureTemplate.StructureBlockInfo relativeBlockInfo,
            StructurePlaceSettings settings
    ) {
        // Works on relativeBlockInfo, whose pos is the world position, and returns it unchanged
        // for anything but a chiseled bookshelf.
        if (!relativeBlockInfo.state().is(Blocks.CHISELED_BOOKSHELF)) {
            return relativeBlockInfo;
        }

        // A shelf whose saved items include anything other than minecraft:book keeps its template
        // contents, for example a shelf holding one written book.
        if (hasSpecialContent(relativeBlockInfo.nbt())) {
            return relativeBlockInfo;
        }

        RandomSource random = settings.getRandom(relativeBlockInfo.pos());
        // nextFloat lies in [0, 1), so chance 0 never fills a shelf and chance 1 always does. With
        // chance 0.3, any roll of 0.3 or more skips the shelf.
        if (random.nextFloat() >= chance) {
            return relativeBlockInfo;
        }

        DaydreamMod.LOGGER.info("bookshelf_loot: filling bookshelf at {}", relativeBlockInfo.pos());

        // Works on a copy so the edits do not change the template's own tag.
        CompoundTag nbt = relativeBlockInfo.nbt() != null
                ? relativeBlockInfo.nbt().copy()
                : new CompoundTag();

        // The block entity is loaded by its id, so a template tag without one gets the chiseled
        // bookshelf's id.
        if (!nbt.contains("id")) {
            nbt.putString("id", "minecraft:chiseled_bookshelf");
        }

        ListTag items = new ListTag();
        // The block state's slot flags follow the items, or the shelf shows as empty.
        BlockState state = relativeBlockInfo.state();

        // 每个书架放 1-2 本附魔书
        int bookCount = 1 + random.nextInt(2);
        // Slot 0 always gets an enchanted book, and slot 1 does too when bookCount is 2. A null
        // book clears that slot's occupied flag and adds no item, so the slot shows empty.
        for (int i = 0; i < bookCount; i++) {
            CompoundTag bookTag = makeEnchantedBook(level, random);
            state = state.setValue(ChiseledBookshelfBlock.SLOT_OCCUPIED_PROPERTIES.get(i), bookTag != null);
            if (bookTag != null) {
                bookTag.putByte("Slot", (byte) i);
                items.add(bookTag);
            }
        }

        // 剩余槽位填充普通 minecraft:book
        for (int i = bookCount; i < 6; i++) {
            // Slots from bookCount through 5 get plain books, so a shelf ends with five or four of
            // them, and their flags are set to occupied.
            CompoundTag plain = new CompoundTag();
            plain.putString("id", "minecraft:book");
            plain.putByte("Slot", (byte) i);
            items.add(plain);
            state = state.setValue(ChiseledBookshelfBlock.SLOT_OCCUPIED_PROPERTIES.get(i), true);
        }

        // Replaces any items the template had; hasSpecialContent has already ensured those were
        // only plain books.
        nbt.put("Items", items);

        return new StructureTemplate.StructureBlockInfo(relativeBlockInfo.pos(), state, nbt);
    }

    private static boolean hasSpecialContent(CompoundTag nbt) {
        if (nbt == null) {
            return false;
        }

        // Type 10 selects compound entries. A missing Items list reads as empty, so the shelf
        // counts as plain and may be filled.
        ListTag items = nbt.getList("Items", 10);
        for (int i = 0; i < items.size(); i++) {
            CompoundTag itemTag = items.getCompound(i);
            String id = itemTag.getString("id");
            if (!id.isEmpty() && !"minecraft:book".equals(id)) {
                return true;
            }
        }
        return false;
    }

    private static CompoundTag makeEnchantedBook(LevelReader level, RandomSource random) {
        float roll = random.nextFloat();
        // Pools do not fall back to each other: if the chosen pool yields null, that shelf slot
        // stays empty.
        if (roll < WEIGHT_MOD) {
            CompoundTag book = makeModBook(level, random);
            if (book != null) {
                DaydreamMod.LOGGER.debug("bookshelf_loot: pool=mod");
            }
            return book;
        } else if (roll < WEIGHT_MOD + WEIGHT_VANILLA) {
            CompoundTag book = makeVanillaBook(level, random);
            if (book != null) {
                DaydreamMod.LOGGER.debug("bookshelf_loot: pool=vanilla");
            }
            return book;
        } else {
            CompoundTag book = makeOtherModBook(level, random);
            if (book != null) {
                DaydreamMod.LOGGER.debug("bookshelf_loot: pool=other_mod");
            }
            return book;
        }
    }

    private static CompoundTag makeModBook(LevelReader level, RandomSource random) {
        // Picks an entry uniformly, then a uniform level in its inclusive range. soul_blender with
        // 3 and 5 gives 3 + nextInt(3), so 3, 4 or 5.
        String[] entry = MOD_BOOKS[random.nextInt(MOD_BOOKS.length)];
        String enchantId = entry[0];
        int minLevel = Integer.parseInt(entry[1]);
        int maxLevel = Integer.parseInt(entry[2]);
        int enchLevel = minLevel + random.nextInt(maxLevel - minLevel + 1);
        return buildEnchantedBook(level, enchantId, enchLevel);
    }

    private static CompoundTag makeVanillaBook(LevelReader level, RandomSource random) {
        return makeRandomRegistryBook(level, random, "minecraft", false);
    }

    private static CompoundTag makeOtherModBook(LevelReader level, RandomSource random) {
        return makeRandomRegistryBook(level, random, null, true);
    }

    /**
     * When namespace is non-null, only that namespace is kept. excludeDaydream drops both
     * minecraft and daydream enchantments, leaving only other mods, and curses are dropped in
     * every pool. Returns null when the registry or the filtered list is empty, as when no other
     * mod adds enchantments.
     */
    private static CompoundTag makeRandomRegistryBook(
            LevelReader level,
            RandomSource random,
            String namespace,
            boolean excludeDaydream
    ) {
        Registry<Enchantment> registry = level.registryAccess().registryOrThrow(Registries.ENCHANTMENT);
        List<Holder.Reference<Enchantment>> holders = registry.holders().toList();
        if (holders.isEmpty()) {
            return null;
        }

        List<Holder<Enchantment>> candidates = new ArrayList<>();
        for (Holder<Enchantment> holder : holders) {
            String enchantNamespace = holder.getKey().location().getNamespace();
            if (namespace != null && !namespace.equals(enchantNamespace)) {
                continue;
            }
            if (excludeDaydream && ("minecraft".equals(enchantNamespace) || "daydream".equals(enchantNamespace))) {
                continue;
            }
            // 跳过诅咒（负面）附魔，避免生成诅咒附魔书
            if (holder.is(EnchantmentTags.CURSE)) {
                continue;
            }
            candidates.add(holder);
        }

        if (candidates.isEmpty()) {
            return null;
        }

        Holder<Enchantment> chosen = candidates.get(random.nextInt(candidates.size()));
        // Keeps the minimum level at least 1 and the maximum no lower than the minimum. An
        // enchantment with levels 1 to 5 gives 1 + nextInt(5), and one reporting a max of 0 still
        // gives level 1.
        int minLevel = Math.max(1, chosen.value().getMinLevel());
        int maxLevel = Math.max(minLevel, chosen.value().getMaxLevel());
        int enchLevel = minLevel + random.nextInt(maxLevel - minLevel + 1);
        return buildEnchantedBook(level, chosen.getKey().location().toString(), enchLevel);
    }

    private static CompoundTag buildEnchantedBook(LevelReader level, String enchantId, int enchLevel) {
        Registry<Enchantment> registry = level.registryAccess().registryOrThrow(Registries.ENCHANTMENT);
        ResourceKey<Enchantment> key = ResourceKey.create(
                Registries.ENCHANTMENT,
                ResourceLocation.parse(enchantId)
        );

        // Returns null for an id missing from the level's registry, such as a listed daydream
        // enchantment that is not loaded. Callers treat null as an empty slot.
        Holder<Enchantment> holder = registry.getHolder(key).orElse(null);
        if (holder == null) {
            DaydreamMod.LOGGER.warn("bookshelf_loot: enchantment {} not found, skipped", enchantId);
            return null;
        }

        ItemStack book = new ItemStack(Items.ENCHANTED_BOOK);
        ItemEnchantments.Mutable mutable = new ItemEnchantments.Mutable(ItemEnchantments.EMPTY);
        mutable.set(holder, enchLevel);
        // Enchanted books carry their enchantments in the stored-enchantments component, not as
        // enchantments applied to the item itself.
        book.set(DataComponents.STORED_ENCHANTMENTS, mutable.toImmutable());

        // Saves the stack with registry access so the enchantment is written by id. The result is
        // the item compound placed in Items.
        return (CompoundTag) book.save(level.registryAccess());
    }

    @Override
    protected StructureProcessorType<?> getType() {
        return TYPE;
    }
}
