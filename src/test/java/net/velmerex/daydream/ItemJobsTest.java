/*
 * Tests the mod's items by driving them inside a running game world through the TestGame and Host
 * helpers. Each test gets a player from TestGame.player() and gives it an item by holding it,
 * wearing it or carrying it in the inventory. It then acts through Host (use, release, attack,
 * break, eat, respawn, key press) and advances time with TestGame.tick. Finally it checks effects,
 * attributes, spawned entities, persistent data flags, item components and action-bar messages.
 * The static helpers at the top read that state back in a compact form. The level is shared
 * between tests, so structures, sounds and explosions recorded by one test stay visible to later
 * ones.
 */
package net.velmerex.daydream;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.item.ItemProperties;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.GlobalPos;
import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LightningBolt;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Witch;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.item.component.LodestoneTracker;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.phys.AABB;
import net.velmerex.daydream.enchantment.UniversalInfinityEnchantment;
import net.velmerex.daydream.entity.EnergyBombEntity;
import net.velmerex.daydream.entity.LethalityProjectileEntity;
import net.velmerex.daydream.entity.LoliNekoEntity;
import net.velmerex.daydream.entity.MagicSwordEntity;
import net.velmerex.daydream.init.DaydreamModAttributes;
import net.velmerex.daydream.init.DaydreamModItems;
import net.velmerex.daydream.init.DaydreamModKeyMappings;
import net.velmerex.daydream.init.DaydreamModMobEffects;
import net.velmerex.daydream.item.DyingGhostItem;
import org.junit.jupiter.api.Test;
import standin.Host;

class ItemJobsTest {
	/**
	 * Every hold, use and eat in these tests goes through the main hand.
	 */
	private static final InteractionHand MAIN = InteractionHand.MAIN_HAND;

	/**
	 * The one server level from TestGame; tests add structures to it and read its recorded sounds
	 * and explosions.
	 */
	private static ServerLevel level() {
		return TestGame.level();
	}

	/**
	 * Puts a new stack in the main hand, then ticks once so per-tick item logic runs before the
	 * caller asserts. It returns the stack it placed, and tests read that stack's damage value and
	 * components afterwards.
	 */
	private static ItemStack hold(ServerPlayer p, Supplier<? extends Item> item) {
		ItemStack stack = new ItemStack(item.get());
		p.setItemInHand(MAIN, stack);
		TestGame.tick(1);
		return stack;
	}

	/**
	 * Text of the newest action-bar message, or "" when none was sent; tests compare it with
	 * translation keys.
	 */
	private static String lastMessage(ServerPlayer p) {
		return p.actionBarMessages.isEmpty() ? "" : p.actionBarMessages.get(p.actionBarMessages.size() - 1).getString();
	}

	private static int amp(LivingEntity e, Holder<MobEffect> effect) {
		MobEffectInstance instance = e.getEffect(effect);
		return instance == null ? -1 : instance.getAmplifier();
	}

	/**
	 * Searches a box around e's block position grown by r on every side (a cube about 2r+1 wide),
	 * skipping removed entities so killed or discarded ones do not count.
	 */
	private static <T extends Entity> List<T> near(Class<T> type, Entity e, double r) {
		return level().getEntitiesOfClass(type, new AABB(e.blockPosition()).inflate(r), x -> !x.isRemoved());
	}

	/**
	 * Spawns a zombie dx blocks along x from the player. The base max health is set before the
	 * current health because setHealth clamps to max health; a 200-health zombie would otherwise
	 * be capped at the default 20.
	 */
	private static Zombie zombie(ServerPlayer p, double dx, float health) {
		Zombie z = TestGame.spawn(EntityType.ZOMBIE, p, dx, 0);
		// a zombie that stands and does not strike back
		z.setNoAi(true);
		z.getAttribute(Attributes.MAX_HEALTH).setBaseValue(health);
		z.setHealth(health);
		return z;
	}

	/**
	 * Resolves the holder from the level's registry; getOrThrow fails the test when the key is not
	 * registered.
	 */
	private static Holder<Enchantment> enchantment(ResourceKey<Enchantment> key) {
		return level().registryAccess().lookupOrThrow(Registries.ENCHANTMENT).getOrThrow(key);
	}

	/**
	 * Parses an "namespace:path" id into an enchantment key and resolves it like the overload
	 * above.
	 */
	private static Holder<Enchantment> enchantment(String id) {
		return enchantment(ResourceKey.create(Registries.ENCHANTMENT, ResourceLocation.parse(id)));
	}

	/**
	 * Starts eating a fresh stack, then ticks while the use lasts, capped at 64 ticks so an item
	 * that never finishes cannot hang the test.
	 */
	private static void eat(ServerPlayer p, Supplier<? extends Item> food) {
		p.setItemInHand(MAIN, new ItemStack(food.get()));
		Host.useItem(p, MAIN);
		for (int i = 0; i < 64 && p.isUsingItem(); i++)
			TestGame.tick(1);
	}

	/**
	 * Base value only, so modifiers and effects such as Health Boost do not affect the curse and
	 * max-health checks.
	 */
	private static double base(LivingEntity e, Holder<Attribute> attribute) {
		return e.getAttribute(attribute).getBaseValue();
	}

	/**
	 * Looks the advancement up on the server by id and asks whether this player's progress on it
	 * is complete.
	 */
	private static boolean advancementDone(ServerPlayer p, String id) {
		return p.getAdvancements().getOrStartProgress(p.server.getAdvancements().get(ResourceLocation.parse(id))).isDone();
	}

	// the base damage an arrow saves with itself
	private static double damage(Entity arrow) {
		// Reads the "damage" key from a full save of the entity; getDouble yields 0 when the key
		// is absent.
		return arrow.saveWithoutId(new CompoundTag()).getDouble("damage");
	}

	private static DamageSource outOfWorld() {
		// Used with 1000 damage so a hit would kill unless something on the victim steps in.
		return level().damageSources().source(DamageTypes.FELL_OUT_OF_WORLD);
	}

	/**
	 * Sums the counts of every ammo stack in the main inventory list; offhand and armour slots are
	 * not counted.
	 */
	private static int ammo(ServerPlayer p) {
		int n = 0;
		for (ItemStack stack : p.getInventory().items)
			if (stack.is(DaydreamModItems.PISONIC_LETHALITY_PROJECTILE.get()))
				n += stack.getCount();
		return n;
	}

	private static ResourceKey<Structure> structure(String id) {
		return ResourceKey.create(Registries.STRUCTURE, ResourceLocation.parse(id));
	}

	/**
	 * Reads target_index from a copy of the custom data; getInt gives 0 when the key is missing,
	 * and a compass without custom data fails here.
	 */
	private static int targetIndex(ItemStack compass) {
		return compass.get(DataComponents.CUSTOM_DATA).copyTag().getInt("target_index");
	}

	/**
	 * Replaces the whole custom data with a tag holding only target_index, so any stored
	 * last_update is dropped too.
	 */
	private static void setTargetIndex(ItemStack compass, int index) {
		CompoundTag tag = new CompoundTag();
		tag.putInt("target_index", index);
		compass.set(DataComponents.CUSTOM_DATA, CustomData.of(tag));
	}

	/**
	 * Returns null when there is no tracker, when it is not tracking, or when it has no target;
	 * otherwise the position without its dimension.
	 */
	private static BlockPos tracked(ItemStack compass) {
		LodestoneTracker tracker = compass.get(DataComponents.LODESTONE_TRACKER);
		return tracker == null || !tracker.tracked() ? null : tracker.target().map(GlobalPos::pos).orElse(null);
	}

	@Test
	void structureCompassCyclesTargetsAndTracksTheNearest() {
		ServerPlayer p = TestGame.player();
		BlockPos nearest = p.blockPosition().offset(200, 0, 0);
		level().addStructure(structure("minecraft:stronghold"), p.blockPosition().offset(3000, 0, 0));
		level().addStructure(structure("minecraft:stronghold"), nearest);
		ItemStack compass = hold(p, DaydreamModItems.STRUCTURE_COMPASS);
		Host.useItem(p, MAIN);
		assertEquals("message.daydream.structure_compass.refreshed", lastMessage(p));
		assertEquals(nearest, tracked(compass));
		assertEquals(Level.OVERWORLD, compass.get(DataComponents.LODESTONE_TRACKER).target().get().dimension());
		assertTrue(compass.get(DataComponents.CUSTOM_DATA).copyTag().contains("last_update"));
		// the target lies straight along +x and the player faces +z: a quarter turn, 0.75 of the dial
		float angle = ItemProperties.getProperty(compass, ResourceLocation.parse("angle")).call(compass.copy(), Minecraft.getInstance().level, p, 0);
		assertEquals(0.75F, angle, 0.01F);
		// Sneaking turns the use into a target switch instead of a refresh; it is cleared right
		// after so later uses refresh again.
		p.setShiftKeyDown(true);
		Host.useItem(p, MAIN);
		p.setShiftKeyDown(false);
		assertEquals(1, targetIndex(compass));
		assertEquals("message.daydream.structure_compass.switched", lastMessage(p));
		List<Component> tooltip = new ArrayList<>();
		compass.getItem().appendHoverText(compass, Item.TooltipContext.EMPTY, tooltip, new TooltipFlag() {
		});
		// The tooltip's first line names the target and its last shows the one-based position:
		// index 1 reads as 2 of 26.
		assertEquals("tooltip.daydream.structure_compass.target", tooltip.get(0).getString());
		assertEquals("§82/26", tooltip.get(tooltip.size() - 1).getString());
	}

	@Test
	void twilightFiresLethalityShotsFromAmmo() {
		ServerPlayer p = TestGame.player();
		hold(p, DaydreamModItems.TWILIGHT);
		p.getInventory().add(new ItemStack(DaydreamModItems.PISONIC_LETHALITY_PROJECTILE.get(), 3));
		Host.useItem(p, MAIN);
		TestGame.tick(1);
		Host.releaseUsing(p);
		List<LethalityProjectileEntity> shots = near(LethalityProjectileEntity.class, p, 30);
		assertEquals(1, shots.size());
		assertSame(p, shots.get(0).getOwner());
		assertEquals(2, ammo(p));
		// The fire sound must have been played within one block of the player on x and z.
		assertTrue(level().sounds.stream().anyMatch(s -> s.sound() == BuiltInRegistries.SOUND_EVENT.get(ResourceLocation.parse("daydream:autocannon_fire"))
				&& Math.abs(s.x() - p.getX()) < 1 && Math.abs(s.z() - p.getZ()) < 1));
	}

	@Test
	void nekoPantsGiveEffectsInTheInventoryAndAttributesInHand() {
		ServerPlayer p = TestGame.player();
		ItemStack pants = new ItemStack(DaydreamModItems.NEKO_PANTS.get());
		p.getInventory().setItem(9, pants);
		TestGame.tick(1);
		assertEquals(1, amp(p, MobEffects.DAMAGE_RESISTANCE));
		assertEquals(1, amp(p, MobEffects.REGENERATION));
		assertEquals(-1, amp(p, MobEffects.LUCK));
		// Enchanting the same stack that sits in slot 9 changes what the next tick grants without
		// replacing the item.
		pants.enchant(enchantment("daydream:pleasing_smell"), 2);
		pants.enchant(enchantment("daydream:sweat_smell"), 1);
		TestGame.tick(1);
		assertEquals(1, amp(p, MobEffects.LUCK));
		assertEquals(1, amp(p, MobEffects.DOLPHINS_GRACE));
		assertEquals(1, amp(p, MobEffects.HERO_OF_THE_VILLAGE));
		assertEquals(0, amp(p, DaydreamModMobEffects.NEKO_RESERVE));
		// Taken with the enchanted pants still carried, so the later +100 check measures only what
		// the held, unenchanted pants add.
		double luck = p.getAttributeValue(Attributes.LUCK);
		p.getInventory().setItem(9, ItemStack.EMPTY);
		hold(p, DaydreamModItems.NEKO_PANTS);
		assertEquals(luck + 100, p.getAttributeValue(Attributes.LUCK), 1e-6);
		assertEquals(1.5, p.getAttributeValue(Attributes.ATTACK_DAMAGE), 1e-6);
	}

	@Test
	void appleOfKnowledgeRaisesTheCurse() {
		ServerPlayer p = TestGame.player();
		// The first apple sets curse to 1 and leaves max health at 20; from the second on, each
		// one lowers it by 2.
		eat(p, DaydreamModItems.APPLE_OF_KNOWLEDGE);
		assertEquals("message.daydream.apple_of_knowledge.eat", lastMessage(p));
		assertEquals(1, base(p, DaydreamModAttributes.CURSE), 1e-6);
		assertEquals(20, base(p, Attributes.MAX_HEALTH), 1e-6);
		// The tolerance of 2 allows for ticks spent finishing the eat after the effect is applied.
		assertEquals(3600, p.getEffect(DaydreamModMobEffects.POWER_OF_FORBIDDEN).getDuration(), 2);
		assertTrue(advancementDone(p, "daydream:forbidden"));
		eat(p, DaydreamModItems.APPLE_OF_KNOWLEDGE);
		assertEquals(2, base(p, DaydreamModAttributes.CURSE), 1e-6);
		assertEquals(18, base(p, Attributes.MAX_HEALTH), 1e-6);
		assertEquals(8400, p.getEffect(DaydreamModMobEffects.POWER_OF_FORBIDDEN).getDuration(), 2);
	}

	@Test
	void fruitOfPurificationClearsTheCurseAndMercyForgives() {
		// Three apples bring curse to 3 and max health to 16 (20, then 18, then 16).
		ServerPlayer p = TestGame.player();
		eat(p, DaydreamModItems.APPLE_OF_KNOWLEDGE);
		eat(p, DaydreamModItems.APPLE_OF_KNOWLEDGE);
		eat(p, DaydreamModItems.APPLE_OF_KNOWLEDGE);
		assertEquals(16, base(p, Attributes.MAX_HEALTH), 1e-6);
		// An unrelated Speed effect checks that purification clears every active effect, not just
		// the curse's own.
		p.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SPEED, 600));
		eat(p, DaydreamModItems.FRUIT_OF_PURIFICATION);
		assertEquals("message.daydream.fruit_of_purification.purified", lastMessage(p));
		assertEquals(0, base(p, DaydreamModAttributes.CURSE), 1e-6);
		// curse 3 restores 2 × (3 − 1)
		assertEquals(20, base(p, Attributes.MAX_HEALTH), 1e-6);
		assertTrue(p.getActiveEffects().isEmpty());
		// A player with curse 0 respawns to no message.
		assertTrue(Host.respawn(p).actionBarMessages.isEmpty());
		// A cursed player's respawn is forgiven with a message while curse stays at 1; the next
		// respawn sends nothing.
		ServerPlayer cursed = TestGame.player();
		eat(cursed, DaydreamModItems.APPLE_OF_KNOWLEDGE);
		ServerPlayer back = Host.respawn(cursed);
		assertEquals("message.daydream.mercy.forgiven", lastMessage(back));
		assertEquals(1, base(back, DaydreamModAttributes.CURSE), 1e-6);
		assertTrue(Host.respawn(back).actionBarMessages.isEmpty());
	}

	@Test
	void dyingGhostStacksChargesAndReleases() {
		ServerPlayer p = TestGame.player();
		ItemStack ghost = hold(p, DaydreamModItems.DYING_GHOST);
		Zombie tough = zombie(p, 2, 200);
		// Health is refilled before each of six hits 11 ticks apart so the zombie never dies;
		// stacks end at 5, one short of the hit count.
		for (int i = 0; i < 6; i++) {
			tough.setHealth(200);
			Host.attack(p, tough);
			TestGame.tick(11);
		}
		assertEquals(5, tough.getPersistentData().getInt("dying_ghost_stacks"));
		// melee alone leaves 25 of 35; the soul damage (lost/2, 5%, execute, stacks) finishes it
		Zombie weak = zombie(p, -2, 100);
		weak.setHealth(35);
		Host.attack(p, weak);
		assertTrue(weak.isDeadOrDying());
		// A 5-health zombie dies to one hit, and the kill adds one soul charge.
		Zombie prey = zombie(p, 0, 5);
		Host.attack(p, prey);
		assertTrue(prey.isDeadOrDying());
		assertEquals(1, DyingGhostItem.getSoulCharge(p));
		assertEquals("message.daydream.dying_ghost.charge_progress", lastMessage(p));
		TestGame.tick(11);
		// knocked back by six hits: bring it into the blast's reach
		tough.moveTo(p.getX() + 2, p.getY(), p.getZ(), 0, 0);
		float before = tough.getHealth();
		int damage = ghost.getDamageValue();
		Host.useItem(p, MAIN);
		assertEquals("message.daydream.dying_ghost.blast_released", lastMessage(p));
		// charge 1: 0.5 × 1² + 0.5% of 200 max health, less the zombie's armour
		assertEquals(before - 1.5F, tough.getHealth(), 0.1F);
		// The blast empties the charge, starts the item cooldown, applies Slowness III and costs 5
		// durability.
		assertEquals(2, amp(tough, MobEffects.MOVEMENT_SLOWDOWN));
		assertEquals(0, DyingGhostItem.getSoulCharge(p));
		assertTrue(p.getCooldowns().isOnCooldown(DaydreamModItems.DYING_GHOST.get()));
		assertEquals(damage + 5, ghost.getDamageValue());
	}

	@Test
	void genesisBindsCallsSwordsAndBuffs() {
		ServerPlayer p = TestGame.player();
		hold(p, DaydreamModItems.GENESIS);
		// Starting at 10 of 20 health sets up the Strength check below.
		p.setHealth(10);
		Zombie z = zombie(p, 2, 100);
		Host.attack(p, z);
		TestGame.tick(2);
		float afterHit = z.getHealth();
		// After the hit, the zombie's base max health matches its current health.
		assertTrue(afterHit < 90);
		assertEquals(afterHit, base(z, Attributes.MAX_HEALTH), 1e-4);
		// 10 health lost: Strength of amplifier ceil(10 / 2)
		assertEquals(5, amp(p, MobEffects.DAMAGE_BOOST));
		TestGame.tick(30);
		// the delayed sweep deals the attacker's max health (20), less armour
		assertTrue(z.getHealth() < afterHit - 18, z.getHealth() + " of " + afterHit);
		// Divine Binding amplifier 1 is applied by hand so the use has a bound target to strike.
		z.addEffect(new MobEffectInstance(DaydreamModMobEffects.DIVINE_BINDING, 200, 1));
		float bound = z.getHealth();
		Host.useItem(p, MAIN);
		// The use removes the binding, deals more than 18, and drops a sword 2 blocks above the
		// target carrying 40 damage.
		assertFalse(z.hasEffect(DaydreamModMobEffects.DIVINE_BINDING));
		assertTrue(z.getHealth() < bound - 18);
		MagicSwordEntity sword = near(MagicSwordEntity.class, z, 4).get(0);
		assertEquals(40, damage(sword), 1e-6);
		assertEquals(z.getY() + 2, sword.getY(), 1e-6);
		assertTrue(p.getCooldowns().isOnCooldown(DaydreamModItems.GENESIS.get()));
		// Used with no target around, the sword spawns by the player with 20 damage, and 11 ticks
		// later the user has Resistance IV and Strength III.
		ServerPlayer alone = TestGame.player();
		hold(alone, DaydreamModItems.GENESIS);
		Host.useItem(alone, MAIN);
		assertEquals(20, damage(near(MagicSwordEntity.class, alone, 4).get(0)), 1e-6);
		TestGame.tick(11);
		assertEquals(3, amp(alone, MobEffects.DAMAGE_RESISTANCE));
		assertEquals(2, amp(alone, MobEffects.DAMAGE_BOOST));
	}

	@Test
	void materialAnnihilatorFeedsAndHealsByHardness() {
		ServerPlayer p = TestGame.player();
		hold(p, DaydreamModItems.MATERIAL_ANNIHILATOR);
		// Health, food and saturation are set low so the gains from one broken block can be read
		// exactly.
		p.setHealth(10);
		p.getFoodData().setFoodLevel(10);
		p.getFoodData().setSaturation(0);
		BlockPos pos = p.blockPosition().offset(2, 0, 0);
		level().setBlock(pos, Blocks.REINFORCED_DEEPSLATE.defaultBlockState(), 3);
		assertTrue(Host.breakBlock(p, pos));
		// hardness 55: food +5, saturation +5.5, heals 20 × 55 × 0.005
		assertEquals(15, p.getFoodData().getFoodLevel());
		assertEquals(5.5F, p.getFoodData().getSaturationLevel(), 1e-4F);
		assertEquals(15.5F, p.getHealth(), 1e-4F);
		// Bedrock has hardness −1 and cannot be broken, so food and health stay where the first
		// block left them.
		level().setBlock(pos, Blocks.BEDROCK.defaultBlockState(), 3);
		Host.breakBlock(p, pos);
		assertEquals(15, p.getFoodData().getFoodLevel());
		assertEquals(15.5F, p.getHealth(), 1e-4F);
	}

	@Test
	void nekoEnergyBombIsThrown() {
		ServerPlayer p = TestGame.player();
		// A stack of 3 is used once: one bomb with the player as owner and 8 damage, two left in
		// hand.
		p.setItemInHand(MAIN, new ItemStack(DaydreamModItems.NEKO_ENERGY_BOMB.get(), 3));
		Host.useItem(p, MAIN);
		List<EnergyBombEntity> bombs = near(EnergyBombEntity.class, p, 4);
		assertEquals(1, bombs.size());
		assertSame(p, bombs.get(0).getOwner());
		assertEquals(8, damage(bombs.get(0)), 1e-6);
		assertEquals(2, p.getMainHandItem().getCount());
	}

	@Test
	void rodSwordStacksLustAndFiresBombs() {
		ServerPlayer p = TestGame.player();
		ItemStack rod = hold(p, DaydreamModItems.ROD_SWORD);
		Zombie z = zombie(p, 2, 500);
		// The first hit gives Lust I; a second hit 11 ticks later raises it to II and adds
		// Slowness II.
		Host.attack(p, z);
		TestGame.tick(2);
		assertEquals(0, amp(z, DaydreamModMobEffects.LUST));
		TestGame.tick(11);
		Host.attack(p, z);
		TestGame.tick(2);
		assertEquals(1, amp(z, DaydreamModMobEffects.LUST));
		assertEquals(1, amp(z, MobEffects.MOVEMENT_SLOWDOWN));
		// Lust is set to amplifier 10 directly so the drain can be checked at a known level.
		z.addEffect(new MobEffectInstance(DaydreamModMobEffects.LUST, 200, 10));
		TestGame.tick(11);
		p.setHealth(5);
		Host.attack(p, z);
		TestGame.tick(2);
		// at amplifier 10 the hit drains 10 health into the attacker
		assertEquals(15, p.getHealth(), 1e-4);
		assertEquals(11, amp(z, DaydreamModMobEffects.LUST));
		int damage = rod.getDamageValue();
		// The use fires a bomb with 12 damage at Lust XI on the target and costs the rod 2
		// durability.
		Host.useItem(p, MAIN);
		assertEquals(12, damage(near(EnergyBombEntity.class, p, 4).get(0)), 1e-6);
		assertEquals(damage + 2, rod.getDamageValue());
	}

	@Test
	void theCrossBindsSmitesUndeadAndMinesExtras() {
		ServerPlayer p = TestGame.player();
		hold(p, DaydreamModItems.THE_CROSS);
		// A witch gets Divine Binding II from a hit, an undead zombie gets V.
		Witch witch = TestGame.spawn(EntityType.WITCH, p, 2, 0);
		Host.attack(p, witch);
		assertEquals(1, amp(witch, DaydreamModMobEffects.DIVINE_BINDING));
		Zombie z = zombie(p, -2, 100);
		Host.attack(p, z);
		assertEquals(4, amp(z, DaydreamModMobEffects.DIVINE_BINDING));
		// melee takes about 12, then 80% of what is left as soul damage
		assertTrue(z.getHealth() < 35, "health " + z.getHealth());
		BlockPos pos = p.blockPosition().offset(0, 0, 3);
		// Frosted ice normally drops nothing, so any ice item after the break comes from the
		// cross.
		level().setBlock(pos, Blocks.FROSTED_ICE.defaultBlockState(), 3);
		Host.breakBlock(p, pos);
		List<ItemEntity> drops = level().getEntitiesOfClass(ItemEntity.class, new AABB(pos).inflate(2), e -> true);
		assertEquals(1, drops.size());
		assertTrue(drops.get(0).getItem().is(Items.ICE));
		// picking the extra drop up leaves the next one whole
		drops.get(0).moveTo(p.getX(), p.getY(), p.getZ());
		TestGame.tick(11);
		assertTrue(drops.get(0).isRemoved());
		// After the first extra drop is picked up, a second break must give exactly one ice again.
		level().setBlock(pos, Blocks.FROSTED_ICE.defaultBlockState(), 3);
		Host.breakBlock(p, pos);
		drops = level().getEntitiesOfClass(ItemEntity.class, new AABB(pos).inflate(2), e -> true);
		assertEquals(1, drops.size());
		assertTrue(drops.get(0).getItem().is(Items.ICE));
	}

	@Test
	void primordialWardDashesCrashesAndBlocks() {
		ServerPlayer p = TestGame.player();
		ItemStack ward = hold(p, DaydreamModItems.PRIMORDIAL_WARD);
		// Sprinting is what lets the use start a dash, which sets both the charging and cd flags
		// and pushes the player 2.5 along z.
		p.setSprinting(true);
		Host.useItem(p, MAIN);
		assertTrue(p.getPersistentData().getBoolean("charging"));
		assertTrue(p.getPersistentData().getBoolean("cd"));
		assertEquals(2.5, p.getDeltaMovement().z, 1e-6);
		assertEquals(1.0F, ItemProperties.getProperty(ward, ResourceLocation.withDefaultNamespace("blocking")).call(ward, null, p, 0));
		// the dash carries the player 2.5 blocks on this tick; the crash box is ±1 around where it lands
		Zombie z = zombie(p, 0, 100);
		z.moveTo(p.getX(), p.getY(), p.getZ() + 2.5, 0, 0);
		TestGame.tick(1);
		assertTrue(z.getHealth() < 100);
		assertEquals(1, amp(z, MobEffects.BLINDNESS));
		assertEquals(1, amp(z, MobEffects.WEAKNESS));
		// The crash costs at least 1 durability, and the tick on the ground clears cd while
		// charging stays set until release.
		assertTrue(ward.getDamageValue() >= 1);
		assertFalse(p.getPersistentData().getBoolean("cd"));
		Host.releaseUsing(p);
		assertFalse(p.getPersistentData().getBoolean("charging"));
		// Without a dash, a zombie that is targeting the player is hit: Slowness V, Weakness V and
		// Blindness I, and it loses its target.
		Zombie hit = zombie(p, 2, 100);
		hit.setTarget(p);
		Host.attack(p, hit);
		assertEquals(4, amp(hit, MobEffects.MOVEMENT_SLOWDOWN));
		assertEquals(4, amp(hit, MobEffects.WEAKNESS));
		assertEquals(0, amp(hit, MobEffects.BLINDNESS));
		assertNull(hit.getTarget());
	}

	@Test
	void perservationChestplatesBuffAndWardOffDeath() {
		ServerPlayer p = TestGame.player();
		// Worn, this chestplate grants Luck V, Regeneration II and Health Boost V but no Flight.
		p.setItemSlot(EquipmentSlot.CHEST, new ItemStack(DaydreamModItems.PERSERVATION_CHESTPLATE.get()));
		TestGame.tick(1);
		assertEquals(4, amp(p, MobEffects.LUCK));
		assertEquals(1, amp(p, MobEffects.REGENERATION));
		assertEquals(4, amp(p, MobEffects.HEALTH_BOOST));
		assertEquals(-1, amp(p, DaydreamModMobEffects.FLIGHT));
		// A lethal hit leaves the wearer alive at exactly 1 health with Absorption X.
		p.hurt(outOfWorld(), 1000);
		assertFalse(p.isDeadOrDying());
		assertEquals(1, p.getHealth(), 1e-6);
		assertEquals(9, amp(p, MobEffects.ABSORPTION));
		ServerPlayer ex = TestGame.player();
		ex.setItemSlot(EquipmentSlot.CHEST, new ItemStack(DaydreamModItems.PERSERVATION_EX_CHESTPLATE.get()));
		TestGame.tick(1);
		assertEquals(0, amp(ex, DaydreamModMobEffects.FLIGHT));
		assertEquals(1, amp(ex, DaydreamModMobEffects.REACH));
		assertEquals(4, amp(ex, MobEffects.HEALTH_BOOST));
	}

	@Test
	void bloodArmourEffectsAndTheNightVisionKey() {
		ServerPlayer p = TestGame.player();
		p.setItemSlot(EquipmentSlot.CHEST, new ItemStack(DaydreamModItems.CRIMINAL_BLOOD_CHESTPLATE.get()));
		TestGame.tick(1);
		assertEquals(2, amp(p, MobEffects.HEALTH_BOOST));
		assertEquals(0, amp(p, MobEffects.REGENERATION));
		assertEquals(0, amp(p, MobEffects.FIRE_RESISTANCE));
		// The shared client player is reused across tests, so its NV flag may already be on when
		// this test starts.
		ServerPlayer dev = TestGame.CLIENT_PLAYER;
		dev.setItemSlot(EquipmentSlot.HEAD, new ItemStack(DaydreamModItems.BLOOD_HELMET.get()));
		boolean wasOn = dev.getPersistentData().getBoolean("NV");
		Host.pressKey(DaydreamModKeyMappings.NIGHT_VISION_KEY);
		TestGame.tick(3);
		assertEquals(!wasOn, dev.getPersistentData().getBoolean("NV"));
		// If NV was on, the first press turned it off and this press turns it back on, so from
		// here NV is on in both cases.
		if (wasOn) {
			Host.pressKey(DaydreamModKeyMappings.NIGHT_VISION_KEY);
			TestGame.tick(3);
		}
		// With NV on, the wearer has Night Vision I.
		assertEquals(0, amp(dev, MobEffects.NIGHT_VISION));
		Host.pressKey(DaydreamModKeyMappings.NIGHT_VISION_KEY);
		TestGame.tick(3);
		assertFalse(dev.getPersistentData().getBoolean("NV"));
		assertEquals(-1, amp(dev, MobEffects.NIGHT_VISION));
		// The helmet is removed so the shared player carries no armour into other tests.
		dev.setItemSlot(EquipmentSlot.HEAD, ItemStack.EMPTY);
	}

	@Test
	void plainToolsArmourAndSpawnEggs() {
		ServerPlayer p = TestGame.player();
		p.setItemSlot(EquipmentSlot.HEAD, new ItemStack(DaydreamModItems.BLOOD_HELMET.get()));
		p.setItemSlot(EquipmentSlot.CHEST, new ItemStack(DaydreamModItems.BLOOD_CHESTPLATE.get()));
		p.setItemSlot(EquipmentSlot.LEGS, new ItemStack(DaydreamModItems.BLOOD_LEGGINGS.get()));
		p.setItemSlot(EquipmentSlot.FEET, new ItemStack(DaydreamModItems.BLOOD_BOOTS.get()));
		hold(p, DaydreamModItems.BLOOD_DIAMOND_SWORD);
		// Four blood armour pieces give 20 armour points.
		assertEquals(20, p.getArmorValue());
		// 1 base + 3 sword + 5 blood diamond tier
		assertEquals(9, p.getAttributeValue(Attributes.ATTACK_DAMAGE), 1e-6);
		ItemStack egg = hold(p, DaydreamModItems.LOLI_NEKO_SPAWN_EGG);
		// Using the egg on the top face of the block below, two blocks along x, spawns one neko
		// and consumes the single egg.
		Host.useItemOn(p, MAIN, p.blockPosition().offset(2, -1, 0), Direction.UP);
		assertEquals(1, near(LoliNekoEntity.class, p, 4).size());
		assertTrue(egg.isEmpty());
	}

	@Test
	void compassDropsTheOldTrackerForAnUnknownOrUnplacedTargetAndWraps() {
		ServerPlayer p = TestGame.player();
		BlockPos stronghold = p.blockPosition().offset(0, 0, 160);
		level().addStructure(structure("minecraft:stronghold"), stronghold);
		ItemStack compass = hold(p, DaydreamModItems.STRUCTURE_COMPASS);
		// Index 25 is the last of 26 targets, so a switch wraps to 0, which is the stronghold.
		setTargetIndex(compass, 25);
		p.setShiftKeyDown(true);
		Host.useItem(p, MAIN);
		assertEquals(0, targetIndex(compass));
		assertEquals(stronghold, tracked(compass));
		// ancient_city: known, placed nowhere; the stronghold's coordinates go with the switch
		Host.useItem(p, MAIN);
		assertEquals(1, targetIndex(compass));
		assertNull(tracked(compass));
		// daydream:bone_arch has no structure entry
		setTargetIndex(compass, 15);
		Host.useItem(p, MAIN);
		p.setShiftKeyDown(false);
		assertEquals(16, targetIndex(compass));
		assertNull(tracked(compass));
		// A fresh compass refreshed at index 16 gets no tracker and no last_update, since there is
		// nothing to find.
		ItemStack fresh = hold(p, DaydreamModItems.STRUCTURE_COMPASS);
		setTargetIndex(fresh, 16);
		Host.useItem(p, MAIN);
		assertNull(fresh.get(DataComponents.LODESTONE_TRACKER));
		assertFalse(fresh.get(DataComponents.CUSTOM_DATA).copyTag().contains("last_update"));
	}

	@Test
	void compassFindsAPlacedColdOceanRuin() {
		ServerPlayer p = TestGame.player();
		BlockPos ruin = p.blockPosition().offset(-120, 0, 64);
		// A cold ocean ruin is placed at −120 on x and +64 on z, and a refresh with index 12 must
		// track exactly that position.
		level().addStructure(structure("minecraft:ocean_ruin_cold"), ruin);
		ItemStack compass = hold(p, DaydreamModItems.STRUCTURE_COMPASS);
		setTargetIndex(compass, 12);
		Host.useItem(p, MAIN);
		assertEquals(ruin, tracked(compass));
	}

	@Test
	void twilightWithoutAmmoWarnsAndFiresNothingUnlessUniversalInfinity() {
		ServerPlayer p = TestGame.player();
		ItemStack twilight = hold(p, DaydreamModItems.TWILIGHT);
		// With no ammo, the released use warns, fires nothing and starts no cooldown.
		Host.useItem(p, MAIN);
		TestGame.tick(1);
		Host.releaseUsing(p);
		assertEquals("message.daydream.twilight.no_ammo", lastMessage(p));
		assertTrue(near(LethalityProjectileEntity.class, p, 60).isEmpty());
		assertFalse(p.getCooldowns().isOnCooldown(twilight.getItem()));
		// With Universal Infinity, a shot fires while the two ammo stay in the inventory and no
		// message is sent.
		twilight.enchant(enchantment(UniversalInfinityEnchantment.UNIVERSAL_INFINITY), 1);
		p.getInventory().add(new ItemStack(DaydreamModItems.PISONIC_LETHALITY_PROJECTILE.get(), 2));
		// Messages are cleared so the final check sees only what this second use sends.
		p.actionBarMessages.clear();
		Host.useItem(p, MAIN);
		TestGame.tick(1);
		Host.releaseUsing(p);
		assertEquals(1, near(LethalityProjectileEntity.class, p, 30).size());
		assertEquals(2, ammo(p));
		assertTrue(p.actionBarMessages.isEmpty());
	}

	@Test
	void twilightShotsCarryTheirBaseDamage() {
		ServerPlayer p = TestGame.player();
		ItemStack twilight = hold(p, DaydreamModItems.TWILIGHT);
		twilight.enchant(enchantment(UniversalInfinityEnchantment.UNIVERSAL_INFINITY), 1);
		EnergyBombEntity bomb = null;
		LethalityProjectileEntity shot = null;
		// the energy bomb comes with 10% of the shots: 400 ticks leave no real chance of missing it
		for (int i = 0; i < 400 && bomb == null; i++) {
			// The use is restarted whenever it has stopped, so fire continues for the whole loop.
			if (!p.isUsingItem())
				Host.useItem(p, MAIN);
			TestGame.tick(1);
			// Only bombs owned by this player count, searched 150 blocks out because they travel
			// far between ticks.
			List<EnergyBombEntity> bombs = level().getEntitiesOfClass(EnergyBombEntity.class, new AABB(p.blockPosition()).inflate(150), e -> e.getOwner() == p);
			bomb = bombs.isEmpty() ? null : bombs.get(0);
			// The first shot seen is kept for the damage check that follows.
			if (shot == null)
				shot = near(LethalityProjectileEntity.class, p, 150).stream().findFirst().orElse(null);
		}
		Host.releaseUsing(p);
		assertNotNull(bomb);
		assertEquals(10, damage(bomb), 1e-6);
		assertEquals(2, damage(shot), 1e-6);
	}

	@Test
	void preservationDeathWardIsOncePerCooldown() {
		ServerPlayer p = TestGame.player();
		p.setItemSlot(EquipmentSlot.CHEST, new ItemStack(DaydreamModItems.PERSERVATION_CHESTPLATE.get()));
		// The first lethal hit is warded and puts the chestplate item on cooldown.
		p.hurt(outOfWorld(), 1000);
		assertFalse(p.isDeadOrDying());
		assertTrue(p.getCooldowns().isOnCooldown(DaydreamModItems.PERSERVATION_CHESTPLATE.get()));
		// Twenty ticks is still inside that cooldown, so the second lethal hit kills.
		TestGame.tick(20);
		p.hurt(outOfWorld(), 1000);
		assertTrue(p.isDeadOrDying());
		// a mob has no item cooldowns: every death is warded
		Zombie z = zombie(p, 3, 20);
		z.setItemSlot(EquipmentSlot.CHEST, new ItemStack(DaydreamModItems.PERSERVATION_EX_CHESTPLATE.get()));
		z.hurt(outOfWorld(), 1000);
		TestGame.tick(20);
		z.hurt(outOfWorld(), 1000);
		assertFalse(z.isDeadOrDying());
		assertEquals(1, z.getHealth(), 1e-6);
	}

	@Test
	void appleAtCurseTenBringsTheAngerOfGod() {
		ServerPlayer p = TestGame.player();
		// The curse is set straight to 10 to reach the rejection case without eating ten apples.
		p.getAttribute(DaydreamModAttributes.CURSE).setBaseValue(10);
		eat(p, DaydreamModItems.APPLE_OF_KNOWLEDGE);
		assertEquals("message.daydream.apple_of_knowledge.rejected", lastMessage(p));
		// The rejection makes an explosion of radius 4 centred on the player, a lightning bolt
		// within 2 blocks and the advancement, while curse stays 10 and no Power of Forbidden is
		// given.
		assertTrue(level().explosions.stream().anyMatch(e -> e.center().distanceTo(p.position()) < 1e-6 && e.radius() == 4));
		assertEquals(1, near(LightningBolt.class, p, 2).size());
		assertTrue(advancementDone(p, "daydream:anger_of_god"));
		assertEquals(10, base(p, DaydreamModAttributes.CURSE), 1e-6);
		assertFalse(p.hasEffect(DaydreamModMobEffects.POWER_OF_FORBIDDEN));
	}

	@Test
	void fruitWithoutCurseCostsNoMaxHealth() {
		ServerPlayer p = TestGame.player();
		// With curse 0, the 2 × (curse − 1) formula used above would give −2; the test holds max
		// health at 20.
		eat(p, DaydreamModItems.FRUIT_OF_PURIFICATION);
		assertEquals("message.daydream.fruit_of_purification.purified", lastMessage(p));
		assertEquals(20, base(p, Attributes.MAX_HEALTH), 1e-6);
	}

	@Test
	void dyingGhostReleaseNeedsChargeAndTargetAndChargeStopsAtTen() {
		ServerPlayer p = TestGame.player();
		ItemStack ghost = hold(p, DaydreamModItems.DYING_GHOST);
		// With no charge, the use only warns.
		Host.useItem(p, MAIN);
		assertEquals("message.daydream.dying_ghost.no_charge", lastMessage(p));
		// At charge 9 with nothing nearby, it warns about the target and spends neither cooldown
		// nor durability.
		DyingGhostItem.setSoulCharge(p, 9);
		Host.useItem(p, MAIN);
		assertEquals("message.daydream.dying_ghost.no_target", lastMessage(p));
		assertFalse(p.getCooldowns().isOnCooldown(ghost.getItem()));
		assertEquals(0, ghost.getDamageValue());
		// Killing a 1-health zombie raises the charge to 10 and reports it full; another kill
		// leaves it at 10.
		Host.attack(p, zombie(p, 2, 1));
		assertEquals("message.daydream.dying_ghost.charge_full", lastMessage(p));
		Host.attack(p, zombie(p, -2, 1));
		assertEquals(10, DyingGhostItem.getSoulCharge(p));
	}

	@Test
	void primordialWardDashNeedsSprintAndAFreshLandingAndEndsWithTheUse() {
		ServerPlayer p = TestGame.player();
		hold(p, DaydreamModItems.PRIMORDIAL_WARD);
		// Without sprinting, the use neither starts charging nor moves the player.
		Host.useItem(p, MAIN);
		assertFalse(p.getPersistentData().getBoolean("charging"));
		assertEquals(0, p.getDeltaMovement().z, 1e-6);
		Host.releaseUsing(p);
		p.setSprinting(true);
		// A sprinting use and release sets cd, which then blocks the next dash.
		Host.useItem(p, MAIN);
		Host.releaseUsing(p);
		assertTrue(p.getPersistentData().getBoolean("cd"));
		p.setDeltaMovement(0, 0, 0);
		// cd stays set until the player is next ticked on the ground
		Host.useItem(p, MAIN);
		Host.releaseUsing(p);
		assertEquals(0, p.getDeltaMovement().z, 1e-6);
		assertFalse(p.getPersistentData().getBoolean("charging"));
		TestGame.tick(1);
		// Motion is zeroed so the 2.5 read next comes only from the new dash.
		p.setDeltaMovement(0, 0, 0);
		Host.useItem(p, MAIN);
		assertEquals(2.5, p.getDeltaMovement().z, 1e-6);
		// switching slots mid-dash ends the use without a release, and the dash with it
		p.getInventory().selected = 1;
		TestGame.tick(1);
		assertFalse(p.getPersistentData().getBoolean("charging"));
	}

	@Test
	void theCrossCarriedTurnsAsideUndeadHitsByChance() {
		ServerPlayer p = TestGame.player();
		// The zombie only serves as the attacker in the damage sources; it never swings itself.
		Zombie z = zombie(p, 2, 20);
		int bare = landedHits(p, z);
		// Carrying the cross somewhere in the inventory, not holding it, is what makes undead hits
		// miss.
		p.getInventory().add(new ItemStack(DaydreamModItems.THE_CROSS.get()));
		int carried = landedHits(p, z);
		assertEquals(40, bare);
		// a fair coin per hit: 40 throws all alike has a chance of 2 in 2^40
		assertTrue(carried > 0 && carried < 40, "landed " + carried);
		// A witch is not undead, so all 40 of its hits land even with the cross carried.
		Witch witch = TestGame.spawn(EntityType.WITCH, p, -2, 0);
		assertEquals(40, landedHits(p, witch));
	}

	/**
	 * Hurts the player 40 times by 0.1 from the attacker and counts the hits that land.
	 */
	private static int landedHits(ServerPlayer p, LivingEntity attacker) {
		int landed = 0;
		for (int i = 0; i < 40; i++) {
			// Invulnerability time and health are reset before each hit so no hit is skipped by
			// the damage cooldown and the player never dies.
			p.invulnerableTime = 0;
			p.setHealth(20);
			if (p.hurt(level().damageSources().mobAttack(attacker), 0.1F))
				landed++;
		}
		return landed;
	}
}
