/*
 * Runs the mod's blocks in a live server level. It covers the research bench's crafting, drops,
 * GUI and JEI entry, the blood diamond block's effect on undead targeting, and eden oak's purging
 * of spore blocks, effects, clouds and infected mobs. Each test builds its scene around a player
 * from TestGame, moves the game forward with TestGame.tick, and then checks blocks, slots and
 * entities. The helpers place blocks, fill bench slots and spawn mobs. All scenes share LEVEL, so
 * tests discard the mobs they spawn and restore any level setting they change.
 */
package net.velmerex.daydream;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import com.Harbinger.Spore.Sentities.BaseEntities.Infected;
import mezz.jei.api.recipe.RecipeIngredientRole;
import mezz.jei.api.recipe.category.IRecipeCategory;
import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Holder;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.registries.Registries;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.AreaEffectCloud;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.RotatedPillarBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.phys.AABB;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;
import net.velmerex.daydream.block.entity.ResearchBenchBlockEntity;
import net.velmerex.daydream.init.DaydreamModBlocks;
import net.velmerex.daydream.init.DaydreamModItems;
import net.velmerex.daydream.init.DaydreamModMobEffects;
import net.velmerex.daydream.world.inventory.ResearchGuiMenu;
import org.junit.jupiter.api.Test;
import standin.Host;
import standin.JeiRunner;

class BlockJobsTest {
	static {
		TestGame.level();
	}

	/**
	 * One server level for every test in the class. Positions are offset from each test's player.
	 */
	private static final ServerLevel LEVEL = TestGame.level();

	/**
	 * Looks a block up by its id; this is how the spore mod's blocks are reached here.
	 */
	private static Block block(String id) {
		return BuiltInRegistries.BLOCK.get(ResourceLocation.parse(id));
	}

	/**
	 * Places the default state with UPDATE_ALL, so neighbours and clients are updated as in normal
	 * play.
	 */
	private static void set(BlockPos pos, Block block) {
		LEVEL.setBlock(pos, block.defaultBlockState(), Block.UPDATE_ALL);
	}

	private static ResearchBenchBlockEntity bench(BlockPos pos) {
		set(pos, DaydreamModBlocks.RESEARCH_BENCH.get());
		// The cast relies on the research bench block creating a ResearchBenchBlockEntity at pos.
		return (ResearchBenchBlockEntity) LEVEL.getBlockEntity(pos);
	}

	private static void fill(ResearchBenchBlockEntity bench, ItemStack... inputs) {
		// Fills slots from 0 upward and leaves later slots as they were. For example, fill(bench,
		// book(), steel()) keeps whatever slots 2 and 3 held.
		for (int i = 0; i < inputs.length; i++)
			bench.setItem(i, inputs[i]);
	}

	private static ItemStack book() {
		return new ItemStack(Items.BOOK);
	}

	private static ItemStack steel() {
		return new ItemStack(DaydreamModItems.SOUL_STEEL.get());
	}

	private static ItemStack diamond() {
		return new ItemStack(DaydreamModItems.BLOOD_DIAMOND.get());
	}

	private static boolean wasteland(ServerPlayer player) {
		AdvancementHolder holder = LEVEL.getServer().getAdvancements().get(ResourceLocation.parse("daydream:wasteland"));
		// getOrStartProgress starts an empty record if the player has none, and an empty record
		// reads as not done.
		return player.getAdvancements().getOrStartProgress(holder).isDone();
	}

	private static <T extends Mob> T mob(EntityType<T> type, BlockPos at) {
		T mob = type.create(LEVEL);
		// Centred on the block, with yaw and pitch 0.
		mob.moveTo(at.getX() + 0.5, at.getY(), at.getZ() + 0.5, 0, 0);
		LEVEL.addFreshEntity(mob);
		return mob;
	}

	@SuppressWarnings("unchecked")
	private static EntityType<? extends Mob> sporeType(String path) {
		// The spore mod's entity types are reached by id, and the cast assumes each named type is
		// a mob.
		return (EntityType<? extends Mob>) BuiltInRegistries.ENTITY_TYPE.get(ResourceLocation.fromNamespaceAndPath("spore", path));
	}

	@Test
	void researchBenchCraftsAndAwardsWasteland() {
		ServerPlayer player = TestGame.player();
		// The bench is 2 blocks from the player, within the reach that earns the advancement.
		ResearchBenchBlockEntity bench = bench(player.blockPosition().offset(2, 0, 0));
		fill(bench, new ItemStack(Items.BOOK, 2), steel(), diamond());
		TestGame.tick(20);
		assertTrue(bench.getItem(3).is(DaydreamModItems.GUIDE_BOOK.get()));
		// One guide book comes out and one of the two books is left, so the craft takes one of
		// each input. Steel and diamond are used up.
		assertEquals(1, bench.getItem(3).getCount());
		assertEquals(1, bench.getItem(0).getCount());
		assertTrue(bench.getItem(1).isEmpty());
		assertTrue(bench.getItem(2).isEmpty());
		assertTrue(wasteland(player));
	}

	@Test
	void researchBenchLeavesUnmatchedOrBlockedInputsAlone() {
		ServerPlayer player = TestGame.player();
		// 7 blocks away: outside the bench's 5-block reach for the advancement
		ResearchBenchBlockEntity bench = bench(player.blockPosition().offset(7, 0, 0));
		// The right items in the wrong order (steel, book, diamond) make nothing.
		fill(bench, steel(), book(), diamond());
		TestGame.tick(20);
		assertTrue(bench.getItem(3).isEmpty());
		assertTrue(bench.getItem(0).is(DaydreamModItems.SOUL_STEEL.get()));
		assertTrue(bench.getItem(1).is(Items.BOOK));
		assertFalse(wasteland(player));
		// Slot 2 still holds the diamond from before, so it is cleared to leave the diamond out.
		fill(bench, book(), steel());
		bench.setItem(2, ItemStack.EMPTY);
		TestGame.tick(1);
		assertTrue(bench.getItem(3).isEmpty());
		// The single book in slot 0 is still there, so nothing was taken.
		assertEquals(1, bench.getItem(0).getCount());
		// matching inputs, but the result slot is taken: nothing is consumed
		fill(bench, book(), steel(), diamond(), new ItemStack(Items.BOOK, 5));
		TestGame.tick(1);
		assertEquals(5, bench.getItem(3).getCount());
		assertFalse(bench.getItem(0).isEmpty());
		assertFalse(bench.getItem(2).isEmpty());
	}

	@Test
	void minedResearchBenchDropsWhatItHolds() {
		ServerPlayer player = TestGame.player();
		BlockPos pos = player.blockPosition().offset(2, 0, 0);
		fill(bench(pos), new ItemStack(Items.BOOK, 2), steel(), diamond(), new ItemStack(DaydreamModItems.GUIDE_BOOK.get()));
		Host.breakBlock(player, pos);
		// A box one block beyond the bench's cell catches the dropped item entities.
		List<ItemEntity> drops = LEVEL.getEntitiesOfClass(ItemEntity.class, new AABB(pos).inflate(1), e -> true);
		// the bench itself and its four stacks
		assertEquals(5, drops.size());
		assertTrue(drops.stream().anyMatch(d -> d.getItem().is(Items.BOOK) && d.getItem().getCount() == 2));
		assertTrue(drops.stream().anyMatch(d -> d.getItem().is(DaydreamModItems.GUIDE_BOOK.get())));
	}

	@Test
	void researchGuiCraftsThroughTheItemHandlerWhileOpen() {
		ServerPlayer player = TestGame.player();
		BlockPos pos = player.blockPosition().offset(1, 0, 0);
		ResearchBenchBlockEntity bench = bench(pos);
		// Right-clicking the top face of the bench opens the research GUI for the player.
		Host.useItemOn(player, InteractionHand.MAIN_HAND, pos, Direction.UP);
		ResearchGuiMenu menu = assertInstanceOf(ResearchGuiMenu.class, player.containerMenu);
		// The block capability hands out the bench's own handler object.
		assertSame(bench.getItemHandler(), LEVEL.getCapability(Capabilities.ItemHandler.BLOCK, pos, null));
		// On the server the menu's slots are the bench's own, so these writes go straight into the
		// bench.
		menu.getSlot(0).set(book());
		menu.getSlot(1).set(steel());
		menu.getSlot(2).set(diamond());
		// the player's tick alone: the bench's own ticker does not run here
		NeoForge.EVENT_BUS.post(new PlayerTickEvent.Post(player));
		// The craft shows through the menu and has emptied the bench's first input.
		assertTrue(menu.getSlot(3).getItem().is(DaydreamModItems.GUIDE_BOOK.get()));
		assertTrue(bench.getItem(0).isEmpty());
		Host.closeMenu(player);
		fill(bench, book(), steel(), diamond(), ItemStack.EMPTY);
		// With the menu closed, containerMenu is no longer a ResearchGuiMenu, so the same tick
		// event crafts nothing.
		NeoForge.EVENT_BUS.post(new PlayerTickEvent.Post(player));
		assertTrue(bench.getItem(3).isEmpty());
	}

	@Test
	void researchRecipesShowInJei() throws Exception {
		JeiRunner.Result jei = JeiRunner.run();
		ResourceLocation id = ResourceLocation.parse("daydream:research");
		IRecipeCategory<?> category = jei.categories.get(id);
		// The category is 120 wide by 60 high and takes its title from the bench's translation
		// key.
		assertEquals(120, category.getWidth());
		assertEquals(60, category.getHeight());
		assertEquals("block.daydream.research_bench", category.getTitle().getString());
		assertTrue(((JeiRunner.ItemIcon) category.getIcon()).stack().is(DaydreamModBlocks.RESEARCH_BENCH.get().asItem()));
		List<Object> recipes = jei.recipes.get(id);
		assertEquals(1, recipes.size());
		List<JeiRunner.Slot> slots = jei.layouts.get(recipes.get(0));
		assertEquals(4, slots.size());
		ItemStack[] inputs = {book(), steel(), diamond()};
		for (int i = 0; i < 3; i++) {
			JeiRunner.Slot slot = slots.get(i);
			assertEquals(RecipeIngredientRole.INPUT, slot.role);
			// The inputs sit 20 apart starting at x 10 (so at 10, 30 and 50), all at y 20.
			assertEquals(10 + 20 * i, slot.x);
			assertEquals(20, slot.y);
			assertTrue(slot.ingredients.get(0).test(inputs[i]));
			// Each input slot rejects the next input, wrapping round: for i = 2 the diamond slot
			// must refuse the book.
			assertFalse(slot.ingredients.get(0).test(inputs[(i + 1) % 3]));
		}
		JeiRunner.Slot output = slots.get(3);
		assertEquals(RecipeIngredientRole.OUTPUT, output.role);
		// The output slot sits at x 90 and shows the guide book.
		assertEquals(90, output.x);
		assertTrue(output.stacks.get(0).is(DaydreamModItems.GUIDE_BOOK.get()));
	}

	@Test
	void poweredBloodDiamondBlockCalmsUndead() {
		ServerPlayer player = TestGame.player();
		BlockPos pos = player.blockPosition().offset(3, 0, 0);
		Zombie zombie = mob(EntityType.ZOMBIE, pos.offset(4, 0, 0));
		zombie.setTarget(player);
		zombie.setAggressive(true);
		set(pos.above(), Blocks.REDSTONE_BLOCK);
		set(pos, DaydreamModBlocks.BLOOD_DIAMOND_BLOCK.get());
		// The redstone block above powers the blood diamond block. After two ticks the zombie 4
		// blocks away has lost its target and its aggression.
		TestGame.tick(2);
		assertNull(zombie.getTarget());
		assertFalse(zombie.isAggressive());
		// Removed so it does not linger in the shared level.
		zombie.discard();
	}

	@Test
	void bloodDiamondBlockSparesTheLivingAndRestsUnpowered() {
		ServerPlayer player = TestGame.player();
		BlockPos pos = player.blockPosition().offset(3, 0, 0);
		Mob infected = mob(sporeType("inf_human"), pos.offset(2, 0, 0));
		infected.setTarget(player);
		set(pos.above(), Blocks.REDSTONE_BLOCK);
		set(pos, DaydreamModBlocks.BLOOD_DIAMOND_BLOCK.get());
		ServerPlayer other = TestGame.player();
		BlockPos unpowered = other.blockPosition().offset(3, 0, 0);
		Zombie zombie = mob(EntityType.ZOMBIE, unpowered.offset(2, 0, 0));
		zombie.setTarget(other);
		set(unpowered, DaydreamModBlocks.BLOOD_DIAMOND_BLOCK.get());
		TestGame.tick(2);
		// The infected mob near the powered block keeps its target, and so does the zombie by the
		// unpowered block.
		assertSame(player, infected.getTarget());
		assertSame(other, zombie.getTarget());
		infected.discard();
		zombie.discard();
	}

	@Test
	void edenOakPlankPurgesSporeBlocksAround() {
		BlockPos plank = TestGame.player().blockPosition().offset(3, 2, 0);
		BlockPos log = plank.offset(2, 0, 0), shell = plank.offset(0, 0, -4), far = plank.offset(7, 0, 0);
		LEVEL.setBlock(log, block("spore:rotten_log").defaultBlockState().setValue(BlockStateProperties.AXIS, Direction.Axis.X), Block.UPDATE_ALL);
		set(shell, block("spore:fungal_shell"));
		set(far, block("spore:rotten_planks"));
		set(plank, DaydreamModBlocks.EDEN_OAK_PLANK.get());
		// Random ticks are forced for this one tick so the plank is sure to act. The old chance is
		// restored even if the tick throws.
		float chance = LEVEL.randomTickChance;
		LEVEL.randomTickChance = 1f;
		try {
			TestGame.tick(1);
		} finally {
			LEVEL.randomTickChance = chance;
		}
		BlockState purged = LEVEL.getBlockState(log);
		assertTrue(purged.is(DaydreamModBlocks.EDEN_OAK_LOG.get()));
		// The rotten log becomes an eden oak log that keeps its X axis. The shell 4 blocks away
		// becomes air, and the planks 7 blocks away stay as they are.
		assertEquals(Direction.Axis.X, purged.getValue(RotatedPillarBlock.AXIS));
		assertTrue(LEVEL.getBlockState(shell).isAir());
		assertTrue(LEVEL.getBlockState(far).is(block("spore:rotten_planks")));
	}

	@Test
	void sporeBlocksPlacedNearEdenOakArePurged() {
		BlockPos eden = TestGame.player().blockPosition().offset(3, 2, 0);
		set(eden, DaydreamModBlocks.EDEN_OAK_LOG.get());
		set(eden.offset(3, 0, 0), block("spore:infested_stone"));
		set(eden.offset(0, 0, 4), block("spore:bile"));
		set(eden.offset(9, 0, 0), block("spore:infested_stone"));
		// No tick is run, so placing the spore blocks near the log is enough on its own. Infested
		// stone 3 blocks away turns to stone, bile 4 blocks away turns to air, and the block 9
		// blocks away is untouched.
		assertTrue(LEVEL.getBlockState(eden.offset(3, 0, 0)).is(Blocks.STONE));
		assertTrue(LEVEL.getBlockState(eden.offset(0, 0, 4)).isAir());
		assertTrue(LEVEL.getBlockState(eden.offset(9, 0, 0)).is(block("spore:infested_stone")));
	}

	@Test
	void edenOakStripsFungalEffectsAndSporeClouds() {
		ServerPlayer near = TestGame.player(), far = TestGame.player();
		set(near.blockPosition().offset(2, 1, 0), DaydreamModBlocks.EDEN_OAK_LEAVES.get());
		Holder<MobEffect> madness = BuiltInRegistries.MOB_EFFECT.getHolder(ResourceLocation.parse("spore:madness")).orElseThrow();
		AreaEffectCloud cloud = new AreaEffectCloud(LEVEL, near.getX() + 3, near.getY(), near.getZ());
		cloud.setParticle((ParticleOptions) BuiltInRegistries.PARTICLE_TYPE.get(ResourceLocation.parse("spore:spore_particle")));
		LEVEL.addFreshEntity(cloud);
		for (ServerPlayer p : List.of(near, far)) {
			p.addEffect(new MobEffectInstance(madness, 600));
			// the aura acts on every 20th player tick
			p.tickCount = 19;
		}
		// Setting tickCount to 19 makes this tick the 20th for both players. The near player, 2
		// blocks from the leaves, loses madness and gains Regeneration, and the spore cloud is
		// gone. The far player keeps madness.
		TestGame.tick(1);
		assertFalse(near.hasEffect(madness));
		assertTrue(near.hasEffect(MobEffects.REGENERATION));
		assertTrue(cloud.isRemoved());
		assertTrue(far.hasEffect(madness));
	}

	@Test
	void dreamForestPurgesAroundPlayersAndProtos() {
		ServerPlayer player = TestGame.player();
		BlockPos spot = player.blockPosition();
		Holder<Biome> forest = LEVEL.registryAccess().registryOrThrow(Registries.BIOME)
				.getHolderOrThrow(ResourceKey.create(Registries.BIOME, ResourceLocation.parse("daydream:day_dream_forest")));
		// The forest covers x from 20 blocks behind to 80 blocks ahead of the player, so both the
		// player and the proto at 60 stand in it.
		LEVEL.setBiome(spot.offset(-20, -20, -20), spot.offset(80, 20, 20), forest);
		// 10 blocks from the player: no eden oak around, only the forest's 12-block aura reaches it
		set(spot.offset(0, 2, 10), block("spore:rotten_planks"));
		// 13 blocks from the proto and 60 from the player: only the proto sweep (14) reaches it
		BlockPos protoAt = spot.offset(60, 0, 0);
		set(protoAt.offset(0, 2, 13), block("spore:infested_dirt"));
		Mob proto = mob(sporeType("proto"), protoAt);
		// Setting tickCount to 19 makes the next tick the player's 20th.
		player.tickCount = 19;
		TestGame.tick(1);
		// The rotten planks 10 blocks away have turned into eden oak planks.
		assertTrue(LEVEL.getBlockState(spot.offset(0, 2, 10)).is(DaydreamModBlocks.EDEN_OAK_PLANK.get()));
		// the proto sweep runs on every 40th server tick
		TestGame.tick(40);
		// The infested dirt 13 blocks from the proto has turned into dirt.
		assertTrue(LEVEL.getBlockState(protoAt.offset(0, 2, 13)).is(Blocks.DIRT));
		proto.discard();
	}

	@Test
	void infectedMobsNearEdenOakRevertBindOrDissolve() {
		BlockPos eden = TestGame.player().blockPosition().offset(3, 0, 0);
		set(eden, DaydreamModBlocks.EDEN_OAK_PLANK.get());
		Mob[] infected = new Mob[5];
		for (int i = 0; i < infected.length; i++) {
			// Five infected mobs in a row 2 blocks from the plank, at x offsets from -2 to +2.
			infected[i] = mob(sporeType("inf_human"), eden.offset(i - 2, 0, 2));
			// Health 7 lets the check below see that the value carries over to the zombie.
			infected[i].setHealth(7);
			// the check runs on every 40th tick of the mob
			infected[i].tickCount = 39;
		}
		// the last one has no origin to revert to
		((Infected) infected[4]).setOrigin("");
		TestGame.tick(1);
		for (int i = 0; i < infected.length; i++) {
			Mob mob = infected[i];
			// An invulnerable mob has been absorbed, so it is left for the later check.
			if (mob.isInvulnerable())
				continue; // absorbed (1 in 4): dissolving
			if (i < 4) {
				assertTrue(mob.isRemoved());
				List<Zombie> zombies = LEVEL.getEntitiesOfClass(Zombie.class, new AABB(mob.blockPosition()), z -> true);
				// A reverted mob leaves exactly one zombie in its block, with the same 7 health.
				assertEquals(1, zombies.size());
				assertEquals(7f, zombies.get(0).getHealth());
				zombies.get(0).discard();
			} else {
				assertFalse(mob.isRemoved());
				assertTrue(mob.hasEffect(DaydreamModMobEffects.DIVINE_BINDING));
			}
		}
		// After 31 more ticks, any absorbed mobs have dissolved as well, so each of the first four
		// is removed.
		TestGame.tick(31);
		for (int i = 0; i < 4; i++)
			assertTrue(infected[i].isRemoved());
		infected[4].discard();
	}

	@Test
	void protoActivityIsBlockedNearEdenOak() {
		BlockPos spot = TestGame.player().blockPosition().offset(3, 0, 0);
		EntityType<? extends Mob> protoType = sporeType("proto");
		// a: eden oak 8 blocks off, reached by the casing's sampled cube but not by the spread below
		BlockPos a = spot, b = spot.offset(40, 0, 0), c = spot.offset(80, 0, 0);
		set(a.offset(8, 0, 0), DaydreamModBlocks.EDEN_OAK_LOG.get());
		// b: eden oak next to the block below the proto
		set(b.below(), Blocks.OAK_LOG);
		set(b.offset(0, -1, 3), DaydreamModBlocks.EDEN_OAK_LOG.get());
		List<Mob> protos = List.of(mob(protoType, a), mob(protoType, b), mob(protoType, c));
		// Setting tickCount to 99 makes the next tick each proto's 100th, which is when it acts.
		for (Mob proto : protos)
			proto.tickCount = 99;
		TestGame.tick(1);
		Block shell = block("spore:fungal_shell");
		// Proto a grows no casing but still infests the block below it. Proto b does neither, and
		// its oak log stays. Proto c grows the casing.
		assertFalse(LEVEL.getBlockState(a.offset(1, 0, 0)).is(shell));
		assertTrue(LEVEL.getBlockState(a.below()).is(block("spore:infested_stone")));
		assertFalse(LEVEL.getBlockState(b.offset(1, 0, 0)).is(shell));
		assertTrue(LEVEL.getBlockState(b.below()).is(Blocks.OAK_LOG));
		// c: no eden oak around, the casing grows
		assertTrue(LEVEL.getBlockState(c.offset(1, 0, 0)).is(shell));
		protos.forEach(Mob::discard);
	}

	@Test
	void edenOakWithstandsFungusEntities() {
		BlockPos spot = TestGame.player().blockPosition().offset(3, 2, 0);
		Mob infected = mob(sporeType("inf_human"), spot.offset(0, -2, 3));
		Zombie zombie = mob(EntityType.ZOMBIE, spot.offset(0, -2, -3));
		set(spot, DaydreamModBlocks.EDEN_OAK_PLANK.get());
		set(spot.offset(1, 0, 0), Blocks.OAK_LOG);
		set(spot.offset(-1, 0, 0), DaydreamModBlocks.EDEN_OAK_PLANK.get());
		// An infected breaker cannot destroy the eden oak plank, and destroyBlock reports false.
		assertFalse(LEVEL.destroyBlock(spot, false, infected, 512));
		assertTrue(LEVEL.getBlockState(spot).is(DaydreamModBlocks.EDEN_OAK_PLANK.get()));
		// The protection belongs to the plank itself: the same mob breaks the oak log beside it,
		// and a zombie breaks the other plank.
		assertTrue(LEVEL.destroyBlock(spot.offset(1, 0, 0), false, infected, 512));
		assertTrue(LEVEL.destroyBlock(spot.offset(-1, 0, 0), false, zombie, 512));
		assertTrue(LEVEL.getBlockState(spot.offset(-1, 0, 0)).isAir());
		infected.discard();
		zombie.discard();
	}
}
