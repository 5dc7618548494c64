/*
 * Builds the mod's own creative tab and adds items to vanilla tabs. REGISTRY defers creation of
 * the daydream:glittering tab, whose contents are a fixed sequence of entries from
 * DaydreamModItems and DaydreamModBlocks. The tab only exists once the register is attached to the
 * mod event bus. Separately, buildTabContentsVanilla runs each time a tab's contents are built.
 * Depending on which vanilla tab is being filled, it appends a subset of those same items, plus a
 * sword and two spawn eggs that the custom tab does not list.
 */
package net.velmerex.daydream.init;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.BuildCreativeModeTabContentsEvent;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * Bus MOD matters here: the creative-tab contents event is posted on the mod event bus, so the
 * static subscriber below would never be called from the game bus.
 */
@EventBusSubscriber(bus = EventBusSubscriber.Bus.MOD)
public class DaydreamModTabs {
	/**
	 * The namespace given here becomes the prefix of every id registered through this register, so
	 * the tab below is daydream:glittering.
	 */
	public static final DeferredRegister<CreativeModeTab> REGISTRY = DeferredRegister.create(Registries.CREATIVE_MODE_TAB, "daydream");
	/**
	 * Title, icon and contents are all suppliers, so RESEARCH_BENCH.get() and the other get()
	 * calls run only when the tab is built, after items and blocks are registered. Calling them at
	 * class load would fail because the holders are not bound yet. withSearchBar gives this tab
	 * its own search field.
	 */
	public static final DeferredHolder<CreativeModeTab, CreativeModeTab> GLITTERING = REGISTRY.register("glittering", () -> CreativeModeTab.builder().title(Component.translatable("item_group.daydream.glittering")).icon(() -> new ItemStack(DaydreamModBlocks.RESEARCH_BENCH.get())).displayItems((parameters, tabData) -> {
		// Blocks go in through asItem() because a tab holds item stacks. The order of the accept
		// calls is the order shown in the tab.
		tabData.accept(DaydreamModBlocks.RESEARCH_BENCH.get().asItem());
		tabData.accept(DaydreamModItems.SOUL_STEEL.get());
		tabData.accept(DaydreamModBlocks.SOUL_STEEL_BLOCK.get().asItem());
		tabData.accept(DaydreamModItems.BLOOD_DIAMOND.get());
		tabData.accept(DaydreamModItems.DYING_GHOST.get());
		tabData.accept(DaydreamModItems.MATERIAL_ANNIHILATOR.get());
		tabData.accept(DaydreamModItems.ROD_SWORD.get());
		tabData.accept(DaydreamModItems.PRIMORDIAL_WARD.get());
		tabData.accept(DaydreamModItems.DREAM_BLENDER.get());
		tabData.accept(DaydreamModItems.GENESIS.get());
		tabData.accept(DaydreamModItems.PERSERVATION_CHESTPLATE.get());
		tabData.accept(DaydreamModItems.NEKO_ENERGY_BOMB.get());
		tabData.accept(DaydreamModItems.NEKO_PANTS.get());
		tabData.accept(DaydreamModItems.HERORISM.get());
		tabData.accept(DaydreamModItems.FRUIT_OF_PURIFICATION.get());
		tabData.accept(DaydreamModItems.APPLE_OF_KNOWLEDGE.get());
		tabData.accept(DaydreamModBlocks.STRIPPED_EDEN_OAK_LOG.get().asItem());
		tabData.accept(DaydreamModBlocks.EDEN_OAK_LOG.get().asItem());
		tabData.accept(DaydreamModBlocks.EDEN_OAK_LEAVES.get().asItem());
		tabData.accept(DaydreamModBlocks.EDEN_OAK_PLANK.get().asItem());
		tabData.accept(DaydreamModBlocks.EDEN_OAK_SAPLING.get().asItem());
		tabData.accept(DaydreamModBlocks.GLOWING_EDEN_OAK_LEAVES.get().asItem());
		tabData.accept(DaydreamModBlocks.EDEN_OAK_FENCE.get().asItem());
		tabData.accept(DaydreamModBlocks.EDEN_OAK_FENCE_GATE.get().asItem());
		tabData.accept(DaydreamModBlocks.EDEN_OAK_PRESSURE_PLATE.get().asItem());
		tabData.accept(DaydreamModBlocks.EDEN_OAK_SLAB.get().asItem());
		tabData.accept(DaydreamModBlocks.EDEN_OAK_STAIRS.get().asItem());
		tabData.accept(DaydreamModBlocks.EDEN_OAK_BUTTON.get().asItem());
		tabData.accept(DaydreamModBlocks.EDEN_OAK_SIGN.get().asItem());
		tabData.accept(DaydreamModBlocks.BLOOD_DIAMOND_ORE.get().asItem());
		tabData.accept(DaydreamModItems.BLOOD_DIAMOND_SWORD.get());
		tabData.accept(DaydreamModItems.BLOOD_DIAMOND_PICKAXE.get());
		tabData.accept(DaydreamModItems.BLOOD_DIAMOND_AXE.get());
		tabData.accept(DaydreamModItems.BLOOD_DIAMOND_SHOVEL.get());
		tabData.accept(DaydreamModItems.BLOOD_DIAMOND_HOE.get());
		tabData.accept(DaydreamModBlocks.BLOOD_DIAMOND_BLOCK.get().asItem());
		tabData.accept(DaydreamModItems.BLOOD_HELMET.get());
		tabData.accept(DaydreamModItems.BLOOD_CHESTPLATE.get());
		tabData.accept(DaydreamModItems.BLOOD_LEGGINGS.get());
		tabData.accept(DaydreamModItems.BLOOD_BOOTS.get());
		tabData.accept(DaydreamModItems.THE_CROSS.get());
		tabData.accept(DaydreamModBlocks.SHADOW_ORE.get().asItem());
		tabData.accept(DaydreamModItems.SHADOW_MATTER.get());
		tabData.accept(DaydreamModItems.DISTORTED_STAR.get());
		tabData.accept(DaydreamModItems.PISONIC_LETHALITY_PROJECTILE.get());
		tabData.accept(DaydreamModItems.TWILIGHT.get());
		tabData.accept(DaydreamModItems.CRIMINAL_BLOOD_HELMET.get());
		tabData.accept(DaydreamModItems.CRIMINAL_BLOOD_CHESTPLATE.get());
		tabData.accept(DaydreamModItems.CRIMINAL_BLOOD_LEGGINGS.get());
		tabData.accept(DaydreamModItems.CRIMINAL_BLOOD_BOOTS.get());
		// Items accepted here and again in a vanilla tab below, such as BLOOD_DIAMOND_SWORD,
		// appear in both tabs.
		tabData.accept(DaydreamModItems.PERSERVATION_EX_CHESTPLATE.get());
	}).withSearchBar().build());

	/**
	 * Called once for each creative tab whose contents are being built, including the glittering
	 * tab. That tab matches none of the branches below, so it gets nothing extra.
	 */
	@SubscribeEvent
	public static void buildTabContentsVanilla(BuildCreativeModeTabContentsEvent tabData) {
		// The comparison is by identity, which works because ResourceKey instances are interned,
		// so the vanilla constants are the very objects the event reports. Each event concerns a
		// single tab, so at most one branch runs per call.
		if (tabData.getTabKey() == CreativeModeTabs.COMBAT) {
			tabData.accept(DaydreamModItems.DYING_GHOST.get());
			tabData.accept(DaydreamModItems.PERSERVATION_CHESTPLATE.get());
			tabData.accept(DaydreamModItems.ROD_SWORD.get());
			tabData.accept(DaydreamModItems.DREAM_BLENDER.get());
			tabData.accept(DaydreamModItems.PRIMORDIAL_WARD.get());
			tabData.accept(DaydreamModItems.GENESIS.get());
			tabData.accept(DaydreamModItems.BLOOD_DIAMOND_SWORD.get());
			// BLOOD_DIAMOND_AXE is also listed in the tools branch. Each tab is a separate event,
			// so it is added once to each tab.
			tabData.accept(DaydreamModItems.BLOOD_DIAMOND_AXE.get());
			tabData.accept(DaydreamModItems.BLOOD_HELMET.get());
			tabData.accept(DaydreamModItems.BLOOD_CHESTPLATE.get());
			tabData.accept(DaydreamModItems.BLOOD_LEGGINGS.get());
			tabData.accept(DaydreamModItems.BLOOD_BOOTS.get());
			tabData.accept(DaydreamModItems.PISONIC_LETHALITY_PROJECTILE.get());
			tabData.accept(DaydreamModItems.TWILIGHT.get());
			tabData.accept(DaydreamModItems.CRIMINAL_BLOOD_HELMET.get());
			tabData.accept(DaydreamModItems.CRIMINAL_BLOOD_CHESTPLATE.get());
			tabData.accept(DaydreamModItems.CRIMINAL_BLOOD_LEGGINGS.get());
			tabData.accept(DaydreamModItems.CRIMINAL_BLOOD_BOOTS.get());
			tabData.accept(DaydreamModItems.PERSERVATION_EX_CHESTPLATE.get());
			// HEROBRINE_SWORD is absent from the glittering list, so combat is the only tab this
			// file places it in.
			tabData.accept(DaydreamModItems.HEROBRINE_SWORD.get());
		} else if (tabData.getTabKey() == CreativeModeTabs.TOOLS_AND_UTILITIES) {
			tabData.accept(DaydreamModItems.MATERIAL_ANNIHILATOR.get());
			tabData.accept(DaydreamModItems.BLOOD_DIAMOND_PICKAXE.get());
			tabData.accept(DaydreamModItems.BLOOD_DIAMOND_AXE.get());
			tabData.accept(DaydreamModItems.BLOOD_DIAMOND_SHOVEL.get());
			tabData.accept(DaydreamModItems.BLOOD_DIAMOND_HOE.get());
		} else if (tabData.getTabKey() == CreativeModeTabs.NATURAL_BLOCKS) {
			tabData.accept(DaydreamModBlocks.EDEN_OAK_SAPLING.get().asItem());
		} else if (tabData.getTabKey() == CreativeModeTabs.FOOD_AND_DRINKS) {
			tabData.accept(DaydreamModItems.APPLE_OF_KNOWLEDGE.get());
			tabData.accept(DaydreamModItems.FRUIT_OF_PURIFICATION.get());
		} else if (tabData.getTabKey() == CreativeModeTabs.SPAWN_EGGS) {
			// Both spawn eggs appear only here, not in the glittering tab.
			tabData.accept(DaydreamModItems.LOLI_NEKO_SPAWN_EGG.get());
			tabData.accept(DaydreamModItems.HEROBRINE_SPAWN_EGG.get());
		} else if (tabData.getTabKey() == CreativeModeTabs.INGREDIENTS) {
			// Only the raw blood diamond goes to ingredients. SOUL_STEEL and SHADOW_MATTER stay in
			// the custom tab only, and tabs matched by no branch, such as building blocks, receive
			// nothing.
			tabData.accept(DaydreamModItems.BLOOD_DIAMOND.get());
		}
	}
}
