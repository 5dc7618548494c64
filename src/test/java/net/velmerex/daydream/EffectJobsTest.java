/*
 * Runs server-side checks on the mod's effects, potions and enchantments, on the adaptation data
 * and its sync packet, and on the neko breeding and damage-guard rules. The helpers form a common
 * core: enchanted builds stacks from the level's enchantment registry, hit and loss measure one
 * hit from full health with no invulnerability frames, and said searches the player's action-bar
 * messages. Most tests use a fresh TestGame.player(). Tests that must reach the client, such as
 * the sync checks and the breed key test, use TestGame.CLIENT_PLAYER and clear its adaptation
 * keys, breed flags, attributes and effects afterwards. The numbers asserted are traced in
 * comments next to them.
 */
package net.velmerex.daydream;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Witch;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.neoforge.network.PacketDistributor;
import net.velmerex.daydream.enchantment.AdaptationEnchantment;
import net.velmerex.daydream.enchantment.DreamGuardEnchantment;
import net.velmerex.daydream.enchantment.IndestructibleEnchantment;
import net.velmerex.daydream.enchantment.NightmareEnchantment;
import net.velmerex.daydream.enchantment.ShadowStepEnchantment;
import net.velmerex.daydream.enchantment.SoulCleaveEnchantment;
import net.velmerex.daydream.enchantment.SoulSiphonEnchantment;
import net.velmerex.daydream.enchantment.StarlightEnchantment;
import net.velmerex.daydream.enchantment.UniversalInfinityEnchantment;
import net.velmerex.daydream.entity.DreamingCrystalNekoEntity;
import net.velmerex.daydream.entity.LoliNekoEntity;
import net.velmerex.daydream.init.DaydreamModAttributes;
import net.velmerex.daydream.init.DaydreamModEntities;
import net.velmerex.daydream.init.DaydreamModItems;
import net.velmerex.daydream.init.DaydreamModKeyMappings;
import net.velmerex.daydream.init.DaydreamModMobEffects;
import net.velmerex.daydream.network.SyncAdaptationDataPacket;
import net.velmerex.daydream.procedures.BreedKeyPressProcedure;
import org.junit.jupiter.api.Test;
import standin.Host;

class EffectJobsTest {
	static {
		TestGame.level();
	}

	private static ItemStack enchanted(Item item, ResourceKey<Enchantment> key, int level) {
		ItemStack stack = new ItemStack(item);
		// getOrThrow fails if the key is not in the level's enchantment registry, so a missing
		// enchantment stops the test instead of giving a plain stack.
		stack.enchant(TestGame.level().registryAccess().lookupOrThrow(Registries.ENCHANTMENT).getOrThrow(key), level);
		return stack;
	}

	private static Item sword() {
		// Most tests that need a weapon or a carrier for the adaptation enchantment use this one
		// item.
		return DaydreamModItems.BLOOD_DIAMOND_SWORD.get();
	}

	// a hit at full health with no i-frames; returns whether it landed
	private static boolean hit(LivingEntity victim, DamageSource source, float amount) {
		victim.setHealth(victim.getMaxHealth());
		// Clearing invulnerableTime lets the loops below land many hits in a row. Otherwise a hit
		// inside the invulnerability window would be refused unless it beat the last one.
		victim.invulnerableTime = 0;
		return victim.hurt(source, amount);
	}

	private static float loss(LivingEntity victim, DamageSource source, float amount) {
		hit(victim, source, amount);
		// The loss is measured against max health, since hit has just restored it. A refused hit
		// reads as 0. For example, 10 damage with 6.59 % off leaves 20 − 10.659, a loss of 9.341.
		return victim.getMaxHealth() - victim.getHealth();
	}

	private static boolean said(ServerPlayer player, String key) {
		// Matches any message received so far, not just the latest. It uses a prefix so that text
		// following the key still counts.
		return player.actionBarMessages.stream().anyMatch(m -> m.getString().startsWith(key));
	}

	private static double base(LivingEntity entity, Holder<Attribute> attribute) {
		// Reads the base value, which modifiers from effects do not change. The final values are
		// read with getAttributeValue instead.
		return entity.getAttribute(attribute).getBaseValue();
	}

	private static DreamingCrystalNekoEntity neko(Entity near) {
		// Spawns the neko 0.5 along x from the given entity, close enough for breeding and for its
		// guard checks.
		return TestGame.spawn(DaydreamModEntities.DREAMING_CRYSTAL_NEKO.get(), near, 0.5, 0);
	}

	@Test
	void effectsRunTheirHooksAndThePotionsCarryThem() {
		ServerPlayer p = TestGame.player();
		p.addEffect(new MobEffectInstance(DaydreamModMobEffects.PANIC, 200, 2));
		assertTrue(said(p, "effect.daydream.panic.started"));
		// Panic halves the safe fall distance while it lasts: 1.5 now, against 3.0 once it is
		// removed.
		assertEquals(1.5, p.getAttributeValue(Attributes.SAFE_FALL_DISTANCE), 1e-6);
		hit(p, p.damageSources().generic(), 1);
		TestGame.tick(2);
		// A hit taken during Panic then gives Slowness at Panic's own amplifier 2, plus about 40
		// ticks of Weakness. The delta of 2 covers the ticks that have passed.
		assertEquals(2, p.getEffect(MobEffects.MOVEMENT_SLOWDOWN).getAmplifier());
		assertEquals(40, p.getEffect(MobEffects.WEAKNESS).getDuration(), 2);
		p.removeEffect(DaydreamModMobEffects.PANIC);
		assertTrue(said(p, "effect.daydream.panic.ended"));
		assertEquals(3.0, p.getAttributeValue(Attributes.SAFE_FALL_DISTANCE), 1e-6);
		TestGame.tick(2);
		// Two ticks after Panic ends, Blindness II follows.
		assertEquals(1, p.getEffect(MobEffects.BLINDNESS).getAmplifier());

		// Every effect of both potions is copied into a new instance and applied, the way drinking
		// would apply them.
		for (String potion : List.of("daydream:creative_flight", "daydream:forbidden_power"))
			for (MobEffectInstance e : BuiltInRegistries.POTION.get(ResourceLocation.parse(potion)).getEffects())
				p.addEffect(new MobEffectInstance(e));
		assertTrue(p.getAbilities().mayfly && p.getAbilities().invulnerable);
		assertEquals(3600, p.getEffect(DaydreamModMobEffects.FLIGHT).getDuration());
		// flying is set by hand to show that removing the effect clears it along with
		// invulnerable.
		p.getAbilities().flying = true;
		p.removeEffect(DaydreamModMobEffects.POWER_OF_FORBIDDEN);
		assertFalse(p.getAbilities().invulnerable || p.getAbilities().flying);
		assertTrue(said(p, "effect.daydream.power_of_forbidden.ended"));
		// flying is set again because the removal above cleared it. Removing Flight must then
		// clear both mayfly and flying.
		p.getAbilities().flying = true;
		p.removeEffect(DaydreamModMobEffects.FLIGHT);
		assertFalse(p.getAbilities().mayfly || p.getAbilities().flying);

		p.addEffect(new MobEffectInstance(DaydreamModMobEffects.LUST, 2, 0));
		assertTrue(said(p, "effect.daydream.lust.started"));
		// Three ticks outlast the 2-tick duration, so the effect expires and sends its ended
		// message.
		TestGame.tick(3);
		assertTrue(said(p, "effect.daydream.lust.ended"));

		p.addEffect(new MobEffectInstance(DaydreamModMobEffects.NEKO_RESERVE, 200, 1));
		hit(p, p.damageSources().generic(), 1);
		TestGame.tick(2);
		assertEquals(1, p.getEffect(MobEffects.REGENERATION).getAmplifier());

		// The speed is read before Divine Binding is applied, so the expected value is a quarter
		// of the unbound speed.
		double speed = p.getAttributeValue(Attributes.MOVEMENT_SPEED);
		p.addEffect(new MobEffectInstance(DaydreamModMobEffects.DIVINE_BINDING, 200, 0));
		p.addEffect(new MobEffectInstance(DaydreamModMobEffects.REACH, 200, 0));
		assertEquals(speed * 0.25, p.getAttributeValue(Attributes.MOVEMENT_SPEED), 1e-6);
		assertEquals(base(p, Attributes.ENTITY_INTERACTION_RANGE) * 1.2, p.getAttributeValue(Attributes.ENTITY_INTERACTION_RANGE), 1e-6);
	}

	@Test
	void adaptationCutsRepeatedHitsRaisesWeaponDamageDecaysAndSyncs() {
		ServerPlayer p = TestGame.player();
		p.setItemSlot(EquipmentSlot.MAINHAND, enchanted(sword(), AdaptationEnchantment.ADAPTATION, 3));
		Zombie zombie = TestGame.spawn(EntityType.ZOMBIE, p, 6, 0);
		DamageSource bite = p.damageSources().mobAttack(zombie);
		// type 2.5×1.5 + source 2 + undead 1.2×0.7 = 6.59 % off the first hit
		assertEquals(9.341f, loss(p, bite, 10), 1e-3);
		// Two stacks double every term, giving 13.18 % off, so 10 damage becomes a loss of 8.682.
		assertEquals(8.682f, loss(p, bite, 10), 1e-3);
		CompoundTag data = p.getPersistentData();
		assertEquals("mob_attack", data.getString("adaptation_armor_type"));
		assertEquals("zombie", data.getString("adaptation_armor_source"));
		assertEquals("undead", data.getString("adaptation_armor_category"));
		assertEquals(2, data.getInt("adaptation_armor_type_stacks"));
		// Level III sets the stack cap to 15. The client check below shows 10 for level II.
		assertEquals(15, data.getInt("adaptation_max_stacks"));

		TestGame.tick(1);
		Zombie plainTarget = TestGame.spawn(EntityType.ZOMBIE, p, -6, 0);
		Zombie adaptedTarget = TestGame.spawn(EntityType.ZOMBIE, p, 0, 6);
		ItemStack adapted = p.getMainHandItem();
		// Both targets are fresh zombies at 20 health and are hit the same way, so the ratio of
		// their losses isolates the adaptation bonus from base damage.
		p.setItemSlot(EquipmentSlot.MAINHAND, new ItemStack(sword()));
		Host.attack(p, plainTarget);
		p.setItemSlot(EquipmentSlot.MAINHAND, adapted);
		Host.attack(p, adaptedTarget);
		// one target stack ×5 + focus 2×3×0.8 = 9.8 % more
		assertEquals((20 - plainTarget.getHealth()) * 1.098f, 20 - adaptedTarget.getHealth(), 1e-3);
		assertEquals("zombie", data.getString("adaptation_weapon_target"));
		assertEquals(1, data.getInt("adaptation_weapon_target_stacks"));
		assertEquals("adaptation.attribute.focus", data.getString("adaptation_weapon_attribute"));
		assertEquals("none", data.getString("adaptation_weapon_environment"));

		// one stack of each armour key decays in 130 ticks, so the next hit counts 2, not 3
		TestGame.tick(130);
		// The stack counts are read after this hit, which adds back the stack that decay took
		// away.
		loss(p, bite, 1);
		assertEquals(2, data.getInt("adaptation_armor_type_stacks"));
		assertEquals(2, data.getInt("adaptation_armor_source_stacks"));
		List.of(zombie, plainTarget, adaptedTarget).forEach(Entity::discard);

		ServerPlayer dev = TestGame.CLIENT_PLAYER;
		ItemStack held = dev.getMainHandItem();
		dev.setItemSlot(EquipmentSlot.MAINHAND, enchanted(sword(), AdaptationEnchantment.ADAPTATION, 2));
		// The hit with the level II sword writes adaptation data on the server. The sword is
		// swapped back before the tick, so the client copy is checked only after the sync.
		hit(dev, dev.damageSources().generic(), 1);
		dev.setItemSlot(EquipmentSlot.MAINHAND, held);
		dev.setHealth(dev.getMaxHealth());
		TestGame.tick(1);
		CompoundTag client = Minecraft.getInstance().player.getPersistentData();
		assertEquals("generic", client.getString("adaptation_armor_type"));
		assertEquals(10, client.getInt("adaptation_max_stacks"));
		// The keys are copied first so they can be removed from the tag without changing the set
		// being iterated. Both the client and server copies are cleared so later tests start with
		// no adaptation data.
		for (CompoundTag tag : List.of(client, dev.getPersistentData()))
			List.copyOf(tag.getAllKeys()).stream().filter(k -> k.startsWith("adaptation_")).forEach(tag::remove);
	}

	@Test
	void adaptationCapsStacksPerLevelAndCutsAtMost85Percent() {
		ServerPlayer p = TestGame.player();
		Zombie zombie = TestGame.spawn(EntityType.ZOMBIE, p, 6, 0);
		DamageSource bite = p.damageSources().mobAttack(zombie);
		p.setItemSlot(EquipmentSlot.MAINHAND, enchanted(sword(), AdaptationEnchantment.ADAPTATION, 1));
		for (int i = 0; i < 9; i++)
			loss(p, bite, 4);
		CompoundTag data = p.getPersistentData();
		assertEquals(6, data.getInt("adaptation_armor_type_stacks"));
		assertEquals(6, data.getInt("adaptation_armor_category_stacks"));
		assertTrue(data.getBoolean("adaptation_armor_complete"));
		assertTrue(p.hasEffect(MobEffects.DAMAGE_RESISTANCE));

		// Level III raises the cap, so twelve more hits push the source stacks up to 15.
		p.setItemSlot(EquipmentSlot.MAINHAND, enchanted(sword(), AdaptationEnchantment.ADAPTATION, 3));
		for (int i = 0; i < 12; i++)
			loss(p, bite, 4);
		assertEquals(15, data.getInt("adaptation_armor_source_stacks"));
		// 56.25 + 30 + 12.6 + 15 is capped at 85 %, then Resistance I takes a fifth
		assertEquals(1.2f, loss(p, bite, 10), 1e-4);
		// a reduced hit never falls below 0.5
		assertEquals(0.4f, loss(p, bite, 0.2f), 1e-4);
		zombie.discard();
	}

	@Test
	void raiderAttackerAddsCategoryStacks() {
		ServerPlayer p = TestGame.player();
		p.setItemSlot(EquipmentSlot.MAINHAND, enchanted(sword(), AdaptationEnchantment.ADAPTATION, 2));
		Witch witch = TestGame.spawn(EntityType.WITCH, p, 6, 0);
		loss(p, p.damageSources().mobAttack(witch), 4);
		// A witch attacker puts the hit in the raiders category, and one hit gives one category
		// stack.
		assertEquals("raiders", p.getPersistentData().getString("adaptation_armor_category"));
		assertEquals(1, p.getPersistentData().getInt("adaptation_armor_category_stacks"));
		witch.discard();
	}

	@Test
	void weaponHitsAloneWriteTheMaxStacksTheHudNeeds() {
		ServerPlayer p = TestGame.player();
		p.setItemSlot(EquipmentSlot.MAINHAND, enchanted(sword(), AdaptationEnchantment.ADAPTATION, 3));
		Zombie zombie = TestGame.spawn(EntityType.ZOMBIE, p, 6, 0);
		Host.attack(p, zombie);
		assertEquals(1, p.getPersistentData().getInt("adaptation_weapon_target_stacks"));
		// A weapon hit alone also writes the max stacks. This matters because the HUD draws
		// nothing while that value is 0.
		assertEquals(15, p.getPersistentData().getInt("adaptation_max_stacks"));
		zombie.discard();
	}

	@Test
	void syncPayloadOver512EntriesIsIgnored() {
		CompoundTag big = new CompoundTag();
		// 513 entries is one over the limit. The whole payload is dropped, so not even
		// sync_limit_0 reaches the client.
		for (int i = 0; i < 513; i++)
			big.putInt("sync_limit_" + i, i);
		CompoundTag client = Minecraft.getInstance().player.getPersistentData();
		PacketDistributor.sendToPlayer(TestGame.CLIENT_PLAYER, new SyncAdaptationDataPacket(big));
		TestGame.tick(1);
		assertFalse(client.contains("sync_limit_0"));
		// With exactly 512 entries the payload is applied, and its last key arrives.
		big.remove("sync_limit_512");
		PacketDistributor.sendToPlayer(TestGame.CLIENT_PLAYER, new SyncAdaptationDataPacket(big));
		TestGame.tick(1);
		assertEquals(511, client.getInt("sync_limit_511"));
		big.getAllKeys().forEach(client::remove);
	}

	@Test
	void enchantmentsSiphonNightmareCleaveGuardStarlightShadowStep() {
		ServerPlayer p = TestGame.player();
		ServerLevel level = TestGame.level();
		Zombie zombie = TestGame.spawn(EntityType.ZOMBIE, p, 6, 0);
		// With armour 0, the damage numbers below are not reduced by armour.
		zombie.getAttribute(Attributes.ARMOR).setBaseValue(0);
		DamageSource strike = p.damageSources().playerAttack(p);

		p.setItemSlot(EquipmentSlot.MAINHAND, enchanted(sword(), SoulSiphonEnchantment.SOUL_SIPHON, 3));
		p.setHealth(10);
		zombie.hurt(strike, 10);
		// At level III, a 10-damage hit heals the attacker from 10 to 13.
		assertEquals(13, p.getHealth(), 1e-4);

		p.setItemSlot(EquipmentSlot.MAINHAND, enchanted(sword(), SoulCleaveEnchantment.SOUL_CLEAVE, 2));
		// At level II, a 6-damage hit costs the target 15.
		assertEquals(15, loss(zombie, strike, 6), 1e-4);

		p.setItemSlot(EquipmentSlot.MAINHAND, enchanted(sword(), NightmareEnchantment.NIGHTMARE, 3));
		zombie.removeAllEffects();
		// The effect does not come on every hit, so the zombie is hit up to 40 times. Each hit
		// restores its health, so it never dies.
		for (int i = 0; i < 40 && !zombie.hasEffect(MobEffects.BLINDNESS); i++)
			loss(zombie, strike, 1);
		assertEquals(160, zombie.getEffect(MobEffects.BLINDNESS).getDuration());
		assertEquals(2, zombie.getEffect(MobEffects.MOVEMENT_SLOWDOWN).getAmplifier());

		p.setItemSlot(EquipmentSlot.MAINHAND, ItemStack.EMPTY);
		p.setItemSlot(EquipmentSlot.CHEST, enchanted(DaydreamModItems.BLOOD_CHESTPLATE.get(), DreamGuardEnchantment.DREAM_GUARD, 3));
		// Setting the cooldown stamp 100 ticks in the past makes the guard ready. The loop then
		// stops at the first hit it refuses, and the stamp moves to the current tick.
		p.getPersistentData().putLong("daydream_dream_guard_cd", level.getGameTime() - 100);
		DamageSource bite = p.damageSources().mobAttack(zombie);
		for (int i = 0; i < 60 && hit(p, bite, 1); i++)
			;
		assertEquals(level.getGameTime(), p.getPersistentData().getLong("daydream_dream_guard_cd"));
		assertTrue(p.hasEffect(MobEffects.DAMAGE_RESISTANCE) && p.hasEffect(MobEffects.REGENERATION));
		// level.sounds records the sounds played, and the guard plays the beacon power_select
		// sound.
		assertTrue(level.sounds.stream().anyMatch(s -> s.sound().getLocation().getPath().equals("block.beacon.power_select")));
		zombie.discard();

		p.setItemSlot(EquipmentSlot.HEAD, enchanted(DaydreamModItems.BLOOD_HELMET.get(), StarlightEnchantment.STARLIGHT, 1));
		p.setItemSlot(EquipmentSlot.FEET, enchanted(DaydreamModItems.BLOOD_BOOTS.get(), ShadowStepEnchantment.SHADOW_STEP, 2));
		p.setSprinting(true);
		TestGame.tick(30);
		assertTrue(p.hasEffect(MobEffects.NIGHT_VISION));
		// Night Vision flickers at 200 ticks left or fewer; between renewals it stays above that
		for (int i = 0; i < 30; i++, TestGame.tick(1))
			assertTrue(p.getEffect(MobEffects.NIGHT_VISION).getDuration() > 200);
		// At level II, sprinting gives Speed II.
		assertEquals(1, p.getEffect(MobEffects.MOVEMENT_SPEED).getAmplifier());
	}

	@Test
	void dreamGuardWaitsOutItsCooldownAndNightmareTurnsPanicIntoSoulDamage() {
		ServerPlayer p = TestGame.player();
		ServerLevel level = TestGame.level();
		Zombie zombie = TestGame.spawn(EntityType.ZOMBIE, p, 6, 0);
		zombie.getAttribute(Attributes.ARMOR).setBaseValue(0);
		p.setItemSlot(EquipmentSlot.FEET, enchanted(DaydreamModItems.BLOOD_BOOTS.get(), DreamGuardEnchantment.DREAM_GUARD, 3));
		DamageSource bite = p.damageSources().mobAttack(zombie);
		// With the stamp 99 ticks back, the guard is still cooling down, so all 60 hits land. At
		// 100 ticks back it can refuse one.
		p.getPersistentData().putLong("daydream_dream_guard_cd", level.getGameTime() - 99);
		for (int i = 0; i < 60; i++)
			assertTrue(hit(p, bite, 1));
		p.getPersistentData().putLong("daydream_dream_guard_cd", level.getGameTime() - 100);
		boolean guarded = false;
		for (int i = 0; i < 60 && !guarded; i++)
			guarded = !hit(p, bite, 1);
		assertTrue(guarded);

		p.setItemSlot(EquipmentSlot.MAINHAND, enchanted(sword(), NightmareEnchantment.NIGHTMARE, 3));
		zombie.addEffect(new MobEffectInstance(DaydreamModMobEffects.PANIC, 200, 0));
		float lost = 0;
		// Hits continue until Panic is consumed. lost keeps only the last hit's loss, which is 1
		// plus 3 × 3 soul damage, giving 10.
		for (int i = 0; i < 40 && zombie.hasEffect(DaydreamModMobEffects.PANIC); i++)
			lost = loss(zombie, p.damageSources().playerAttack(p), 1);
		assertFalse(zombie.hasEffect(DaydreamModMobEffects.PANIC));
		// the nested soul hit of 3 per level lands on top of the hit that triggered it
		assertEquals(10, lost, 1e-4);
		zombie.discard();
	}

	@Test
	void universalInfinityKeepsAmmoAndItsArrowsCannotBePickedUp() {
		ServerPlayer p = TestGame.player();
		p.setItemSlot(EquipmentSlot.MAINHAND, enchanted(Items.BOW, UniversalInfinityEnchantment.UNIVERSAL_INFINITY, 1));
		// The five arrows sit in slot 1, apart from the bow, so an unchanged count shows that no
		// ammo was consumed.
		p.getInventory().setItem(1, new ItemStack(Items.ARROW, 5));
		Host.useItem(p, InteractionHand.MAIN_HAND);
		TestGame.tick(20);
		Host.releaseUsing(p);
		// Exactly one arrow owned by the player must be found within 4 blocks, and it cannot be
		// picked up.
		assertEquals(5, p.getInventory().getItem(1).getCount());
		List<AbstractArrow> shot = TestGame.level().getEntitiesOfClass(AbstractArrow.class, p.getBoundingBox().inflate(4), a -> a.getOwner() == p);
		assertEquals(1, shot.size());
		assertEquals(AbstractArrow.Pickup.DISALLOWED, shot.get(0).pickup);
		shot.get(0).discard();
	}

	@Test
	void indestructibleToolsKeepDurabilityAndDroppedOnesSurvive() {
		ServerPlayer p = TestGame.player();
		ServerLevel level = TestGame.level();
		ItemStack pick = enchanted(Items.DIAMOND_PICKAXE, IndestructibleEnchantment.INDESTRUCTIBLE, 1);
		p.setItemSlot(EquipmentSlot.MAINHAND, pick);
		BlockPos stone = p.blockPosition().offset(2, 0, 0);
		level.setBlock(stone, Blocks.STONE.defaultBlockState(), 3);
		assertTrue(Host.breakBlock(p, stone));
		// Breaking stone leaves the pickaxe's damage at 0.
		assertEquals(0, pick.getDamageValue());

		ItemEntity drop = new ItemEntity(level, p.getX() + 3, p.getY(), p.getZ(), pick.copy());
		// The pickup delay keeps the player from collecting the drop once it has been carried to
		// their feet, so its position can still be checked.
		drop.setPickUpDelay(40);
		level.addFreshEntity(drop);
		assertFalse(drop.hurt(level.damageSources().onFire(), 10));
		assertFalse(drop.isRemoved());
		// Moving the drop to y −80 puts it below the world. After one tick it is still alive, lies
		// within 2 blocks of the player, and the player gets the saved message.
		drop.setPos(drop.getX(), -80, drop.getZ());
		TestGame.tick(1);
		assertFalse(drop.isRemoved());
		assertTrue(drop.distanceTo(p) < 2, "item at " + drop.position());
		assertTrue(said(p, "message.daydream.indestructible_item_saved"));
		drop.discard();
	}

	@Test
	void indestructibleAllowsRepairAndLiftsItemsFarFromPlayers() {
		ItemStack worn = new ItemStack(Items.DIAMOND_PICKAXE);
		worn.setDamageValue(10);
		worn.enchant(TestGame.level().registryAccess().lookupOrThrow(Registries.ENCHANTMENT).getOrThrow(IndestructibleEnchantment.INDESTRUCTIBLE), 1);
		// Once enchanted, damage cannot grow: 12 is refused and 10 stays. Lowering it to 4 as a
		// repair is accepted.
		worn.setDamageValue(12);
		assertEquals(10, worn.getDamageValue());
		worn.setDamageValue(4);
		assertEquals(4, worn.getDamageValue());

		ServerLevel level = TestGame.level();
		// This drop is far from every player at y −80. Instead of being brought to a player, it is
		// lifted to about y 0, within 1 block.
		ItemEntity lost = new ItemEntity(level, -5000.5, -80, -5000.5, worn);
		level.addFreshEntity(lost);
		TestGame.tick(1);
		assertFalse(lost.isRemoved());
		assertEquals(0, lost.getY(), 1.0);
		lost.discard();
	}

	@Test
	void breedKeyBuildsProgressAndSettlesTheBond() {
		ServerPlayer dev = TestGame.CLIENT_PLAYER;
		DreamingCrystalNekoEntity neko = neko(dev);
		dev.getPersistentData().putBoolean("neko_breed", true);
		// the LOVE lock holds a bonded player's love at 100, which makes neko_love true (a tick later if it ran first)
		TestGame.tick(2);
		assertEquals(100, base(dev, DaydreamModAttributes.LOVE));
		assertTrue(dev.getPersistentData().getBoolean("neko_love"));
		// at love 100 one press in ten is refused (a cooldown): clear it and press again
		for (int i = 0; i < 20 && !dev.getPersistentData().getBoolean("is_interacting"); i++) {
			dev.getPersistentData().remove("neko_breed_cooldown_until");
			// Clearing the neko's target keeps the battle gate from refusing the press.
			neko.setTarget(null);
			Host.pressKey(DaydreamModKeyMappings.BREED_KEY);
			TestGame.tick(4);
		}
		assertTrue(said(dev, "breed.system.start"));
		assertTrue(base(dev, DaydreamModAttributes.HORN) >= 2);
		assertEquals(1, base(neko, DaydreamModAttributes.IS_SEXING));

		int xp = dev.totalExperience;
		// Setting HORN to 99 lets the next press complete the act.
		dev.getAttribute(DaydreamModAttributes.HORN).setBaseValue(99);
		Host.pressKey(DaydreamModKeyMappings.BREED_KEY);
		TestGame.tick(4);
		assertTrue(said(dev, "breed.system.complete"));
		assertEquals(0, base(dev, DaydreamModAttributes.HORN));
		assertEquals(0, base(neko, DaydreamModAttributes.IS_SEXING));
		assertTrue(base(neko, DaydreamModAttributes.LOVE) >= 3);
		assertEquals(1, dev.getEffect(MobEffects.WEAKNESS).getAmplifier());
		assertTrue(dev.getPersistentData().getLong("neko_breed_weakness_until") > TestGame.level().getGameTime() + 1300);
		assertTrue(dev.hasEffect(MobEffects.REGENERATION) && dev.hasEffect(MobEffects.DAMAGE_RESISTANCE));
		// the reward orb (31 to 130 points) lands at the player's feet and is collected at once
		assertTrue(dev.totalExperience >= xp + 31);

		// Discards every entity within 6 blocks except the player, including the neko and any
		// leftover orb, before the bond data is reset.
		TestGame.level().getEntitiesOfClass(Entity.class, dev.getBoundingBox().inflate(6), e -> e != dev).forEach(Entity::discard);
		dev.getPersistentData().remove("neko_breed");
		dev.getPersistentData().remove("neko_breed_weakness_until");
		dev.getAttribute(DaydreamModAttributes.LOVE).setBaseValue(0);
		dev.removeAllEffects();
		TestGame.tick(1);
	}

	private static String breed(ServerPlayer p) {
		// Clears earlier messages, so the result is the first message of this press alone, or ""
		// if there is none.
		p.actionBarMessages.clear();
		BreedKeyPressProcedure.execute(p.level(), p.getX(), p.getY(), p.getZ(), p);
		TestGame.tick(2);
		return p.actionBarMessages.isEmpty() ? "" : p.actionBarMessages.get(0).getString();
	}

	@Test
	void breedGatesWeaknessCooldownsBattleAndRejection() {
		ServerPlayer p = TestGame.player();
		DreamingCrystalNekoEntity neko = neko(p);
		CompoundTag data = p.getPersistentData();
		long now = TestGame.level().getGameTime();
		// Each gate is set, pressed and then cleared, in this order: the Weakness effect, the
		// breed cooldown, the weakness cooldown, and a neko in battle.
		p.addEffect(new MobEffectInstance(MobEffects.WEAKNESS, 100));
		assertEquals("breed.system.weak", breed(p));
		p.removeEffect(MobEffects.WEAKNESS);
		data.putLong("neko_breed_cooldown_until", now + 400);
		assertEquals("breed.system.cooldown", breed(p));
		data.remove("neko_breed_cooldown_until");
		data.putLong("neko_breed_weakness_until", now + 400);
		assertEquals("breed.system.weakness_cooldown", breed(p));
		data.remove("neko_breed_weakness_until");
		Witch witch = TestGame.spawn(EntityType.WITCH, p, 8, 0);
		neko.setTarget(witch);
		assertEquals("breed.system.battle", breed(p));
		witch.discard();
		// A refused press leaves HORN at 0.
		assertEquals(0, base(p, DaydreamModAttributes.HORN));

		// at love 0 nearly two presses in three are refused
		String said = "";
		for (int i = 0; i < 30 && !said.startsWith("breed.event.reject.stage0"); i++) {
			// Each try resets the interaction flag, the cooldown, HORN and the target, so only the
			// love-0 rejection roll decides the outcome.
			data.remove("is_interacting");
			data.remove("neko_breed_cooldown_until");
			p.getAttribute(DaydreamModAttributes.HORN).setBaseValue(0);
			neko.setTarget(null);
			said = breed(p);
		}
		assertTrue(said.startsWith("breed.event.reject.stage0"), said);
		// A stage-0 rejection sets a 600-tick cooldown. The delta of 2 covers the ticks breed()
		// runs.
		assertEquals(600, data.getLong("neko_breed_cooldown_until") - TestGame.level().getGameTime(), 2);
		neko.discard();
	}

	@Test
	void nekoDamageGuardAndNekosAvengeLovedPlayers() {
		ServerPlayer bonded = TestGame.player();
		DreamingCrystalNekoEntity neko = neko(bonded);
		bonded.getPersistentData().putBoolean("neko_breed", true);
		// A bonded player's hit on the neko is refused with a message.
		assertFalse(hit(neko, bonded.damageSources().playerAttack(bonded), 2));
		assertTrue(said(bonded, "neko.damage_guard.cannot_attack"));
		bonded.getPersistentData().remove("neko_breed");

		LoliNekoEntity loli = DaydreamModEntities.LOLI_NEKO.get().spawn(TestGame.level(), bonded.blockPosition().offset(2, 0, 0), MobSpawnType.MOB_SUMMONED);
		// A loli neko spawned next to the player takes that player as its owner.
		assertSame(bonded, loli.getOwner());
		assertFalse(hit(loli, bonded.damageSources().playerAttack(bonded), 2));
		assertTrue(said(bonded, "neko.damage_guard.cannot_attack_own"));
		neko.setTarget(loli);
		// The neko's own attack on the player's loli is refused, and the neko drops that target.
		assertFalse(hit(loli, neko.damageSources().mobAttack(neko), 2));
		assertNull(neko.getTarget());

		bonded.getAttribute(DaydreamModAttributes.LOVE).setBaseValue(69);
		TestGame.tick(1);
		// LOVE 69 leaves neko_love false, while 70 sets it. 70 is the threshold.
		assertFalse(bonded.getPersistentData().getBoolean("neko_love"));
		bonded.getAttribute(DaydreamModAttributes.LOVE).setBaseValue(70);
		TestGame.tick(1);
		assertTrue(bonded.getPersistentData().getBoolean("neko_love"));
		// Once loved, the player cannot be hurt by the neko.
		assertFalse(hit(bonded, neko.damageSources().mobAttack(neko), 2));
		ServerPlayer rival = TestGame.player();
		rival.moveTo(bonded.getX() + 3, bonded.getY(), bonded.getZ(), 0, 0);
		assertTrue(hit(bonded, rival.damageSources().playerAttack(rival), 1));
		TestGame.tick(2);
		// After the rival's hit lands on the loved player, the neko targets the rival within two
		// ticks.
		assertSame(rival, neko.getTarget());
		neko.discard();
		loli.discard();
	}
}
