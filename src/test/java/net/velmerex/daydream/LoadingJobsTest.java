/*
 * Checks what loading the mod into the shared test host leaves behind: how many entries it adds to
 * each registry, the armor game rule and its default, the contents of its own creative tab, its
 * addition to the vanilla combat tab, and the timing of queued server work. The static block calls
 * TestGame.level() so the host starts and the registers bind before any test method runs.
 */
package net.velmerex.daydream;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.event.BuildCreativeModeTabContentsEvent;
import net.velmerex.daydream.init.DaydreamModBlocks;
import net.velmerex.daydream.init.DaydreamModItems;
import net.velmerex.daydream.init.DaydreamModGameRules;
import net.velmerex.daydream.init.DaydreamModTabs;
import org.junit.jupiter.api.Test;
import standin.Loader;

class LoadingJobsTest {
	static {
		TestGame.level();
	}

	/**
	 * Counts only ids in the "daydream" namespace, so entries from vanilla or any other loaded mod
	 * never change the totals checked below.
	 */
	private static long count(Iterable<ResourceLocation> ids) {
		long n = 0;
		for (ResourceLocation id : ids)
			if (id.getNamespace().equals("daydream"))
				n++;
		return n;
	}

	@Test
	void loadBindsEveryRegister() {
		assertEquals(20, count(BuiltInRegistries.BLOCK.keySet()));
		assertEquals(57, count(BuiltInRegistries.ITEM.keySet()));
		assertEquals(9, count(BuiltInRegistries.ENTITY_TYPE.keySet()));
		assertEquals(8, count(BuiltInRegistries.MOB_EFFECT.keySet()));
		assertEquals(2, count(BuiltInRegistries.POTION.keySet()));
		assertEquals(3, count(BuiltInRegistries.SOUND_EVENT.keySet()));
		assertEquals(5, count(BuiltInRegistries.ATTRIBUTE.keySet()));
		assertEquals(1, count(BuiltInRegistries.CREATIVE_MODE_TAB.keySet()));
		assertNotNull(DaydreamModGameRules.DO_ARMOR_EXPLODE);
		// In the level as first created, the mod's rule reads false.
		assertFalse(TestGame.level().getGameRules().getBoolean(DaydreamModGameRules.DO_ARMOR_EXPLODE));
	}

	@Test
	void creativeTabsListTheModsItems() {
		CreativeModeTab glittering = DaydreamModTabs.GLITTERING.get();
		List<ItemStack> entries = glittering.buildContents(new CreativeModeTab.ItemDisplayParameters(true, TestGame.level().registryAccess()));
		// The tab builds 51 stacks in display order, which is why the first one can be checked
		// against the research bench.
		assertEquals(51, entries.size());
		assertTrue(entries.get(0).is(DaydreamModBlocks.RESEARCH_BENCH.get().asItem()));
		List<ItemStack> combat = new ArrayList<>();
		// Posts the build-contents event for the vanilla combat tab straight onto the mod bus,
		// with a plain list as the output. The check passes if any mod-bus listener adds the dying
		// ghost item to that list.
		Loader.postModBus(new BuildCreativeModeTabContentsEvent(BuiltInRegistries.CREATIVE_MODE_TAB.get(CreativeModeTabs.COMBAT.location()), CreativeModeTabs.COMBAT, combat));
		assertTrue(combat.stream().anyMatch(stack -> stack.is(DaydreamModItems.DYING_GHOST.get())));
	}

	@Test
	void queuedWorkRunsAfterItsDelay() {
		List<String> ran = new ArrayList<>();
		// Work queued while a task is running does not run on that same tick. The nested delay-0
		// task runs only on the next tick.
		DaydreamMod.queueServerWork(0, () -> {
			ran.add("zero");
			DaydreamMod.queueServerWork(0, () -> ran.add("nested"));
		});
		// After two ticks the delay-3 task has not run, and after four ticks in total it has.
		DaydreamMod.queueServerWork(3, () -> ran.add("three"));
		TestGame.tick(1);
		assertEquals(List.of("zero"), ran);
		TestGame.tick(1);
		assertEquals(List.of("zero", "nested"), ran);
		TestGame.tick(2);
		assertEquals(List.of("zero", "nested", "three"), ran);
	}
}
