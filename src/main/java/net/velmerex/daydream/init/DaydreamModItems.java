/*
 * Registers the mod's items under the "daydream" namespace through one deferred item register.
 * Standalone items use their own constructor references, while block and sign items are derived
 * from block holders in DaydreamModBlocks, and the two spawn eggs are tied to entity holders. Each
 * static field adds a supplier to REGISTRY in declaration order when the class loads, but no Item
 * is built until the register fires, so the block.get() and entity get() calls inside the
 * suppliers only run at that later point. A client-only nested handler then, during client setup,
 * gives the primordial ward the vanilla shield's blocking property.
 */
package net.velmerex.daydream.init;

import net.minecraft.client.renderer.item.ItemProperties;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.SignItem;
import net.minecraft.world.level.block.Block;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.neoforge.common.DeferredSpawnEggItem;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.velmerex.daydream.item.AppleOfKnowledgeItem;
import net.velmerex.daydream.item.BloodDiamondAxeItem;
import net.velmerex.daydream.item.BloodDiamondHoeItem;
import net.velmerex.daydream.item.BloodDiamondItem;
import net.velmerex.daydream.item.BloodDiamondPickaxeItem;
import net.velmerex.daydream.item.BloodDiamondShovelItem;
import net.velmerex.daydream.item.BloodDiamondSwordItem;
import net.velmerex.daydream.item.BloodItem;
import net.velmerex.daydream.item.CriminalBloodItem;
import net.velmerex.daydream.item.DistortedStarItem;
import net.velmerex.daydream.item.DreamBlenderItem;
import net.velmerex.daydream.item.DyingGhostItem;
import net.velmerex.daydream.item.FruitOfPurificationItem;
import net.velmerex.daydream.item.GenesisItem;
import net.velmerex.daydream.item.GuideBookItem;
import net.velmerex.daydream.item.HerobrineSwordItem;
import net.velmerex.daydream.item.HerorismItem;
import net.velmerex.daydream.item.MaterialAnnihilatorItem;
import net.velmerex.daydream.item.NekoEnergyBombItem;
import net.velmerex.daydream.item.NekoPantsItem;
import net.velmerex.daydream.item.PerservationEXItem;
import net.velmerex.daydream.item.PerservationItem;
import net.velmerex.daydream.item.PisonicLethalityProjectileItem;
import net.velmerex.daydream.item.PrimordialWardItem;
import net.velmerex.daydream.item.RodSwordItem;
import net.velmerex.daydream.item.ShadowMatterItem;
import net.velmerex.daydream.item.SoulSteelItem;
import net.velmerex.daydream.item.StructureCompassItem;
import net.velmerex.daydream.item.TheCrossItem;
import net.velmerex.daydream.item.TwilightItem;

public class DaydreamModItems {
	/**
	 * Must stay the first field: static initializers run in textual order, so any register call
	 * placed above this line would see a null REGISTRY and throw.
	 */
	public static final DeferredRegister.Items REGISTRY = DeferredRegister.createItems("daydream");
	/**
	 * The item's registry name is copied from the block's own path, so the block item and its
	 * block always share one id.
	 */
	public static final DeferredItem<Item> RESEARCH_BENCH = block(DaydreamModBlocks.RESEARCH_BENCH, new Item.Properties().rarity(Rarity.UNCOMMON));
	/**
	 * A bare constructor reference leaves the item class to choose its own properties; only block
	 * items and a few entries below get properties built here.
	 */
	public static final DeferredItem<Item> SOUL_STEEL = REGISTRY.register("soul_steel", SoulSteelItem::new);
	/**
	 * fireResistant keeps the dropped item from burning in fire or lava, on top of the uncommon
	 * rarity.
	 */
	public static final DeferredItem<Item> SOUL_STEEL_BLOCK = block(DaydreamModBlocks.SOUL_STEEL_BLOCK, new Item.Properties().rarity(Rarity.UNCOMMON).fireResistant());
	public static final DeferredItem<Item> DYING_GHOST = REGISTRY.register("dying_ghost", DyingGhostItem::new);
	public static final DeferredItem<Item> MATERIAL_ANNIHILATOR = REGISTRY.register("material_annihilator", MaterialAnnihilatorItem::new);
	public static final DeferredItem<Item> PERSERVATION_CHESTPLATE = REGISTRY.register("perservation_chestplate", PerservationItem.Chestplate::new);
	public static final DeferredItem<Item> NEKO_ENERGY_BOMB = REGISTRY.register("neko_energy_bomb", NekoEnergyBombItem::new);
	public static final DeferredItem<Item> ROD_SWORD = REGISTRY.register("rod_sword", RodSwordItem::new);
	public static final DeferredItem<Item> DREAM_BLENDER = REGISTRY.register("dream_blender", DreamBlenderItem::new);
	public static final DeferredItem<Item> PRIMORDIAL_WARD = REGISTRY.register("primordial_ward", PrimordialWardItem::new);
	public static final DeferredItem<Item> STRIPPED_EDEN_OAK_LOG = block(DaydreamModBlocks.STRIPPED_EDEN_OAK_LOG, new Item.Properties().rarity(Rarity.RARE));
	public static final DeferredItem<Item> EDEN_OAK_LOG = block(DaydreamModBlocks.EDEN_OAK_LOG, new Item.Properties().rarity(Rarity.RARE));
	public static final DeferredItem<Item> EDEN_OAK_LEAVES = block(DaydreamModBlocks.EDEN_OAK_LEAVES, new Item.Properties().rarity(Rarity.RARE));
	public static final DeferredItem<Item> EDEN_OAK_PLANK = block(DaydreamModBlocks.EDEN_OAK_PLANK, new Item.Properties().rarity(Rarity.RARE));
	public static final DeferredItem<Item> EDEN_OAK_SAPLING = block(DaydreamModBlocks.EDEN_OAK_SAPLING, new Item.Properties().rarity(Rarity.RARE));
	public static final DeferredItem<Item> APPLE_OF_KNOWLEDGE = REGISTRY.register("apple_of_knowledge", AppleOfKnowledgeItem::new);
	public static final DeferredItem<Item> GLOWING_EDEN_OAK_LEAVES = block(DaydreamModBlocks.GLOWING_EDEN_OAK_LEAVES, new Item.Properties().rarity(Rarity.RARE));
	public static final DeferredItem<Item> EDEN_OAK_FENCE = block(DaydreamModBlocks.EDEN_OAK_FENCE, new Item.Properties().rarity(Rarity.RARE));
	public static final DeferredItem<Item> EDEN_OAK_FENCE_GATE = block(DaydreamModBlocks.EDEN_OAK_FENCE_GATE, new Item.Properties().rarity(Rarity.RARE));
	public static final DeferredItem<Item> EDEN_OAK_PRESSURE_PLATE = block(DaydreamModBlocks.EDEN_OAK_PRESSURE_PLATE, new Item.Properties().rarity(Rarity.RARE));
	public static final DeferredItem<Item> EDEN_OAK_SLAB = block(DaydreamModBlocks.EDEN_OAK_SLAB, new Item.Properties().rarity(Rarity.RARE));
	public static final DeferredItem<Item> EDEN_OAK_STAIRS = block(DaydreamModBlocks.EDEN_OAK_STAIRS, new Item.Properties().rarity(Rarity.RARE));
	public static final DeferredItem<Item> EDEN_OAK_BUTTON = block(DaydreamModBlocks.EDEN_OAK_BUTTON, new Item.Properties().rarity(Rarity.RARE));
	/**
	 * One sign item covers both placements: it is given the standing sign and the wall sign, and
	 * the item picks between them when placed.
	 */
	public static final DeferredItem<Item> EDEN_OAK_SIGN = signBlock(DaydreamModBlocks.EDEN_OAK_SIGN, DaydreamModBlocks.EDEN_OAK_WALL_SIGN, new Item.Properties().rarity(Rarity.RARE));
	public static final DeferredItem<Item> FRUIT_OF_PURIFICATION = REGISTRY.register("fruit_of_purification", FruitOfPurificationItem::new);
	public static final DeferredItem<Item> HERORISM = REGISTRY.register("herorism", HerorismItem::new);
	public static final DeferredItem<Item> NEKO_PANTS = REGISTRY.register("neko_pants", NekoPantsItem::new);
	/**
	 * The entity type is passed as a method reference, so it is looked up only when the egg needs
	 * it rather than while this field is being initialized.
	 */
	public static final DeferredItem<Item> LOLI_NEKO_SPAWN_EGG = REGISTRY.register("loli_neko_spawn_egg", () -> new DeferredSpawnEggItem(DaydreamModEntities.LOLI_NEKO::get, -1, -1, new Item.Properties()));
	/**
	 * The one-argument overload gives default properties, so this item has common rarity and no
	 * fire resistance.
	 */
	public static final DeferredItem<Item> ASH = block(DaydreamModBlocks.ASH);
	public static final DeferredItem<Item> THE_CROSS = REGISTRY.register("the_cross", TheCrossItem::new);
	public static final DeferredItem<Item> GENESIS = REGISTRY.register("genesis", GenesisItem::new);
	public static final DeferredItem<Item> BLOOD_DIAMOND = REGISTRY.register("blood_diamond", BloodDiamondItem::new);
	public static final DeferredItem<Item> BLOOD_DIAMOND_ORE = block(DaydreamModBlocks.BLOOD_DIAMOND_ORE, new Item.Properties().rarity(Rarity.RARE).fireResistant());
	public static final DeferredItem<Item> BLOOD_DIAMOND_SWORD = REGISTRY.register("blood_diamond_sword", BloodDiamondSwordItem::new);
	public static final DeferredItem<Item> BLOOD_DIAMOND_PICKAXE = REGISTRY.register("blood_diamond_pickaxe", BloodDiamondPickaxeItem::new);
	public static final DeferredItem<Item> BLOOD_DIAMOND_AXE = REGISTRY.register("blood_diamond_axe", BloodDiamondAxeItem::new);
	public static final DeferredItem<Item> BLOOD_DIAMOND_SHOVEL = REGISTRY.register("blood_diamond_shovel", BloodDiamondShovelItem::new);
	public static final DeferredItem<Item> BLOOD_DIAMOND_HOE = REGISTRY.register("blood_diamond_hoe", BloodDiamondHoeItem::new);
	public static final DeferredItem<Item> BLOOD_DIAMOND_BLOCK = block(DaydreamModBlocks.BLOOD_DIAMOND_BLOCK, new Item.Properties().rarity(Rarity.RARE).fireResistant());
	public static final DeferredItem<Item> BLOOD_HELMET = REGISTRY.register("blood_helmet", BloodItem.Helmet::new);
	public static final DeferredItem<Item> BLOOD_CHESTPLATE = REGISTRY.register("blood_chestplate", BloodItem.Chestplate::new);
	public static final DeferredItem<Item> BLOOD_LEGGINGS = REGISTRY.register("blood_leggings", BloodItem.Leggings::new);
	public static final DeferredItem<Item> BLOOD_BOOTS = REGISTRY.register("blood_boots", BloodItem.Boots::new);
	public static final DeferredItem<Item> SHADOW_ORE = block(DaydreamModBlocks.SHADOW_ORE, new Item.Properties().rarity(Rarity.EPIC).fireResistant());
	public static final DeferredItem<Item> SHADOW_MATTER = REGISTRY.register("shadow_matter", ShadowMatterItem::new);
	public static final DeferredItem<Item> DISTORTED_STAR = REGISTRY.register("distorted_star", DistortedStarItem::new);
	public static final DeferredItem<Item> PISONIC_LETHALITY_PROJECTILE = REGISTRY.register("pisonic_lethality_projectile", PisonicLethalityProjectileItem::new);
	public static final DeferredItem<Item> TWILIGHT = REGISTRY.register("twilight", TwilightItem::new);
	public static final DeferredItem<Item> CRIMINAL_BLOOD_HELMET = REGISTRY.register("criminal_blood_helmet", CriminalBloodItem.Helmet::new);
	public static final DeferredItem<Item> CRIMINAL_BLOOD_CHESTPLATE = REGISTRY.register("criminal_blood_chestplate", CriminalBloodItem.Chestplate::new);
	public static final DeferredItem<Item> CRIMINAL_BLOOD_LEGGINGS = REGISTRY.register("criminal_blood_leggings", CriminalBloodItem.Leggings::new);
	public static final DeferredItem<Item> CRIMINAL_BLOOD_BOOTS = REGISTRY.register("criminal_blood_boots", CriminalBloodItem.Boots::new);
	public static final DeferredItem<Item> PERSERVATION_EX_CHESTPLATE = REGISTRY.register("perservation_ex_chestplate", PerservationEXItem.Chestplate::new);
	/**
	 * Properties are built here instead of inside the item class: one per stack and uncommon
	 * rarity.
	 */
	public static final DeferredItem<Item> GUIDE_BOOK = REGISTRY.register("guide_book", () -> new GuideBookItem(new Item.Properties().stacksTo(1).rarity(Rarity.UNCOMMON)));
	public static final DeferredItem<Item> STRUCTURE_COMPASS = REGISTRY.register("structure_compass", () -> new StructureCompassItem(new Item.Properties().stacksTo(1)));
	public static final DeferredItem<Item> HEROBRINE_SWORD = REGISTRY.register("herobrine_sword", HerobrineSwordItem::new);
	/**
	 * The two colour arguments are the egg's primary and secondary RGB colours, white and black
	 * here.
	 */
	public static final DeferredItem<Item> HEROBRINE_SPAWN_EGG = REGISTRY.register("herobrine_spawn_egg", () -> new DeferredSpawnEggItem(DaydreamModEntities.HEROBRINE::get, 0xffffff, 0x000000, new Item.Properties()));

	/**
	 * Convenience overload for block items that need no special rarity or fire resistance.
	 */
	private static DeferredItem<Item> block(DeferredHolder<Block, Block> block) {
		return block(block, new Item.Properties());
	}

	/**
	 * getId() is already known when the block holder is created, so the name can be read now, but
	 * block.get() has to stay inside the supplier because the Block does not exist yet when this
	 * static field runs. The properties object is captured and handed to the BlockItem only when
	 * the supplier is called.
	 */
	private static DeferredItem<Item> block(DeferredHolder<Block, Block> block, Item.Properties properties) {
		return REGISTRY.register(block.getId().getPath(), () -> new BlockItem(block.get(), properties));
	}

	/**
	 * Sign counterpart of the one-argument block overload, using default properties.
	 */
	private static DeferredItem<Item> signBlock(DeferredHolder<Block, Block> block, DeferredHolder<Block, Block> wallBlock) {
		return signBlock(block, wallBlock, new Item.Properties());
	}

	/**
	 * SignItem takes the properties first, then the standing and wall blocks; both blocks are
	 * resolved inside the supplier for the same ordering reason as in block().
	 */
	private static DeferredItem<Item> signBlock(DeferredHolder<Block, Block> block, DeferredHolder<Block, Block> wallBlock, Item.Properties properties) {
		return REGISTRY.register(block.getId().getPath(), () -> new SignItem(properties, block.get(), wallBlock.get()));
	}

	/**
	 * Subscribed only on the client distribution and the mod bus, so the client-side
	 * ItemProperties class is never touched on a dedicated server.
	 */
	@EventBusSubscriber(bus = EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
	public static class ItemsClientSideHandler {
		/**
		 * Fired once during client setup, after the item register has been filled, so
		 * PRIMORDIAL_WARD.get() below resolves to a real item.
		 */
		@SubscribeEvent
		@OnlyIn(Dist.CLIENT)
		public static void clientLoad(FMLClientSetupEvent event) {
			// enqueueWork moves the registration off the parallel setup worker and onto the main
			// thread.
			event.enqueueWork(() -> {
				// Reads the property function the vanilla shield uses for "minecraft:blocking" and
				// registers that same function for the ward, so model overrides keyed on that
				// property respond to the ward exactly as they do to a shield.
				ItemProperties.register(PRIMORDIAL_WARD.get(), ResourceLocation.parse("minecraft:blocking"), ItemProperties.getProperty(new ItemStack(Items.SHIELD), ResourceLocation.parse("minecraft:blocking")));
			});
		}
	}
}
