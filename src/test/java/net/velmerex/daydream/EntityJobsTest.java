package net.velmerex.daydream;

import static org.junit.jupiter.api.Assertions.*;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerBossEvent;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.ThrownTrident;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Explosion;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.phys.Vec3;
import net.velmerex.daydream.entity.DreamingCrystalNekoEntity;
import net.velmerex.daydream.entity.EnergyBombEntity;
import net.velmerex.daydream.entity.HerobrineAvatarEntity;
import net.velmerex.daydream.entity.LethalityProjectileEntity;
import net.velmerex.daydream.entity.LoliNekoEntity;
import net.velmerex.daydream.entity.LostKnightEntity;
import net.velmerex.daydream.entity.LostKnightPhase2Entity;
import net.velmerex.daydream.entity.MagicSwordEntity;
import net.velmerex.daydream.entity.PhantomCatEntity;
import net.velmerex.daydream.init.DaydreamModAttributes;
import net.velmerex.daydream.init.DaydreamModEntities;
import net.velmerex.daydream.init.DaydreamModGameRules;
import net.velmerex.daydream.init.DaydreamModItems;
import net.velmerex.daydream.init.DaydreamModMobEffects;
import net.velmerex.daydream.procedures.MagicSwordFlightTickProcedure;
import org.junit.jupiter.api.Test;
import standin.Host;

class EntityJobsTest {
	private static final ServerLevel LEVEL = TestGame.level();

	private static boolean said(List<Component> messages, String key) {
		return messages.stream().anyMatch(c -> c.getString().equals(key));
	}

	// The world is at least this many ticks old (the neko's shield and ray count from tick 0).
	private static void aged(long ticks) {
		long now = LEVEL.getGameTime();
		if (now < ticks)
			TestGame.tick((int) (ticks - now));
	}

	// Resistance V: the player takes no damage and lives through the fights around it.
	private static ServerPlayer sturdyPlayer() {
		ServerPlayer p = TestGame.player();
		p.addEffect(new MobEffectInstance(MobEffects.DAMAGE_RESISTANCE, 12000, 4));
		return p;
	}

	private static Zombie sturdyZombie(Entity near, double dx, double dz) {
		Zombie z = TestGame.spawn(EntityType.ZOMBIE, near, dx, dz);
		z.getAttribute(Attributes.MAX_HEALTH).setBaseValue(500);
		z.setHealth(500);
		return z;
	}

	private static DreamingCrystalNekoEntity neko(Entity near, double dx, double dz) {
		return TestGame.spawn(DaydreamModEntities.DREAMING_CRYSTAL_NEKO.get(), near, dx, dz);
	}

	private static <T extends Entity> List<T> near(Class<T> type, Entity at, double r) {
		return LEVEL.getEntitiesOfClass(type, at.getBoundingBox().inflate(r), e -> true);
	}

	private static boolean exploded(int from, float minRadius, float maxRadius, Level.ExplosionInteraction interaction) {
		for (Explosion e : LEVEL.explosions.subList(from, LEVEL.explosions.size()))
			if (e.radius() >= minRadius && e.radius() <= maxRadius && e.interaction() == interaction)
				return true;
		return false;
	}

	// Gold 3x3, netherrack centre, redstone torches on the corners, and the fire lit last.
	private static BlockPos altar(Player p, int dx) {
		BlockPos c = BlockPos.containing(p.getX() + dx, p.getY() + 1, p.getZ());
		for (int x = -1; x <= 1; x++)
			for (int z = -1; z <= 1; z++)
				LEVEL.setBlock(c.offset(x, -1, z), Blocks.GOLD_BLOCK.defaultBlockState(), 3);
		LEVEL.setBlock(c, Blocks.NETHERRACK.defaultBlockState(), 3);
		for (int x = -1; x <= 1; x += 2)
			for (int z = -1; z <= 1; z += 2)
				LEVEL.setBlock(c.offset(x, 0, z), Blocks.REDSTONE_TORCH.defaultBlockState(), 3);
		LEVEL.setBlock(c.above(), Blocks.FIRE.defaultBlockState(), 3);
		return c;
	}

	private static void clearAround(Player p) {
		for (Entity e : LEVEL.getEntities(p, p.getBoundingBox().inflate(80), e -> !(e instanceof Player)))
			e.discard();
	}

	@Test
	void nekoFightTicksAbilitiesAndBossBar() {
		aged(700);
		ServerPlayer p = sturdyPlayer();
		DreamingCrystalNekoEntity neko = neko(p, 6, 0);
		neko.setTarget(p);
		TestGame.tick(2);
		assertEquals(1, p.bossBars.size());
		ServerBossEvent bar = p.bossBars.iterator().next();
		assertEquals(1f, bar.getProgress(), 1e-4);
		assertEquals(2, neko.getEffect(MobEffects.REGENERATION).getAmplifier());
		assertTrue(neko.getPersistentData().getBoolean("has_shield"));
		// the crystal shield soaks a hit before health does
		assertTrue(neko.hurt(LEVEL.damageSources().playerAttack(p), 10));
		assertEquals(50f, neko.getPersistentData().getFloat("shield_absorption"));
		assertEquals(neko.getMaxHealth(), neko.getHealth());
		// at 15% health: rage, the crystal ward and the domain, in combat
		neko.setHealth(neko.getMaxHealth() * 0.15f);
		TestGame.tick(2);
		assertTrue(neko.getPersistentData().getBoolean("rage_mode"));
		assertTrue(neko.getAttribute(Attributes.MOVEMENT_SPEED).hasModifier(ResourceLocation.parse("daydream:rage")));
		assertEquals(neko.getHealth() / neko.getMaxHealth(), bar.getProgress(), 1e-4);
		assertTrue(bar.getProgress() < 0.2f);
		assertTrue(neko.getPersistentData().getBoolean("crystal_ward_active"));
		assertEquals(4, neko.getEffect(MobEffects.DAMAGE_RESISTANCE).getAmplifier());
		assertTrue(neko.getPersistentData().getBoolean("domain_skill_active"));
		assertTrue(neko.isInvulnerable());
		assertTrue(said(p.actionBarMessages, "neko.domain.activate"));
		// the boss bar leaves the player the neko stops hunting
		neko.setTarget(null);
		TestGame.tick(1);
		assertTrue(p.bossBars.isEmpty());
		clearAround(p);
	}

	// Its chunk unloads and loads again: a new neko is built from the old one's saved NBT.
	private static DreamingCrystalNekoEntity reloaded(DreamingCrystalNekoEntity neko) {
		CompoundTag tag = new CompoundTag();
		neko.save(tag);
		neko.remove(Entity.RemovalReason.UNLOADED_TO_CHUNK);
		DreamingCrystalNekoEntity again = DaydreamModEntities.DREAMING_CRYSTAL_NEKO.get().create(LEVEL);
		again.load(tag);
		LEVEL.addFreshEntity(again);
		return again;
	}

	@Test
	void nekoWardClonesAndTeleportCarryOnAfterAReload() {
		aged(700);
		ServerPlayer p = sturdyPlayer();
		DreamingCrystalNekoEntity neko = neko(p, 20, 0);
		// at a quarter of its health it teleports to its far target, wards and calls clones
		neko.setHealth(neko.getMaxHealth() * 0.25f);
		neko.setTarget(p);
		TestGame.tick(14);
		assertTrue(neko.getPersistentData().getBoolean("teleport_cooldown"));
		assertTrue(neko.getPersistentData().getBoolean("crystal_ward_active"));
		// out of combat it heals itself once; hurt again, it is unloaded and loaded with the ward up
		neko.setTarget(null);
		TestGame.tick(1);
		neko.setHealth(neko.getMaxHealth() * 0.25f);
		neko = reloaded(neko);
		TestGame.tick(2);
		// a new wave of clones, and the ward ends on time
		assertEquals(3, near(PhantomCatEntity.class, neko, 4).size());
		TestGame.tick(200);
		assertFalse(neko.getPersistentData().getBoolean("crystal_ward_active"));
		assertNull(neko.getEffect(MobEffects.MOVEMENT_SLOWDOWN));
		// far from its target again, it teleports to it once more
		neko.setHealth(neko.getMaxHealth() * 0.25f);
		neko.moveTo(p.getX() + 20, p.getY(), p.getZ(), 0, 0);
		neko.setTarget(p);
		TestGame.tick(14);
		assertTrue(neko.distanceTo(p) < 15);
		clearAround(p);
	}

	@Test
	void nekoAffectionPartnershipAndDeathChest() {
		ServerPlayer p = sturdyPlayer();
		DreamingCrystalNekoEntity neko = neko(p, 2, 0);
		// idle, it turns to the player near it at once, and its presence grants daydream:meow
		TestGame.tick(1);
		assertTrue(said(p.chatMessages, "neko.chat.prefix"));
		assertTrue(p.getAdvancements().getOrStartProgress(p.server.getAdvancements().get(ResourceLocation.parse("daydream:meow"))).isDone());
		AttributeInstance love = p.getAttribute(DaydreamModAttributes.LOVE);
		p.setItemSlot(EquipmentSlot.MAINHAND, new ItemStack(Items.COD, 3));
		Host.interactOn(p, neko, InteractionHand.MAIN_HAND);
		assertEquals(2, p.getMainHandItem().getCount());
		assertTrue(love.getBaseValue() >= 1 && love.getBaseValue() <= 10);
		assertTrue(said(p.chatMessages, "neko.interact.love_gain"));
		// petting moves love by at most 5 and never below 0
		p.setItemSlot(EquipmentSlot.MAINHAND, ItemStack.EMPTY);
		double before = love.getBaseValue();
		Host.interactOn(p, neko, InteractionHand.MAIN_HAND);
		assertTrue(Math.abs(love.getBaseValue() - before) <= 5 && love.getBaseValue() >= 0);
		// a golden apple at full love makes a partner and is eaten
		love.setBaseValue(100);
		p.setItemSlot(EquipmentSlot.MAINHAND, new ItemStack(Items.GOLDEN_APPLE));
		Host.interactOn(p, neko, InteractionHand.MAIN_HAND);
		assertTrue(p.getPersistentData().getBoolean("neko_breed"));
		assertTrue(p.getMainHandItem().isEmpty());
		assertTrue(said(p.actionBarMessages, "neko.interact.become_partner_title"));
		// a partner's cod feeds the neko
		p.setItemSlot(EquipmentSlot.MAINHAND, new ItemStack(Items.COD));
		Host.interactOn(p, neko, InteractionHand.MAIN_HAND);
		assertTrue(p.getMainHandItem().isEmpty());
		assertTrue(neko.hasEffect(MobEffects.MOVEMENT_SPEED));
		assertTrue(said(p.actionBarMessages, "neko.interact.partner_fed"));
		// death: a chest of loot where it fell, amethyst on top, a blast of power 7
		BlockPos at = neko.blockPosition();
		int blasts = LEVEL.explosions.size();
		neko.hurt(LEVEL.damageSources().source(DamageTypes.FELL_OUT_OF_WORLD), 10000);
		assertTrue(neko.getPersistentData().getBoolean("lock"));
		ChestBlockEntity chest = (ChestBlockEntity) LEVEL.getBlockEntity(at);
		boolean loot = false;
		for (int i = 0; i < 27; i++)
			loot |= !chest.getItem(i).isEmpty();
		assertTrue(loot);
		assertTrue(LEVEL.getBlockState(at.above()).is(Blocks.AMETHYST_CLUSTER));
		assertTrue(exploded(blasts, 7, 7, Level.ExplosionInteraction.NONE));
		clearAround(p);
	}

	@Test
	void phantomCatsFollowTheNekosTargetAndVanish() {
		ServerPlayer p = sturdyPlayer();
		DreamingCrystalNekoEntity neko = neko(p, 8, 0);
		neko.setHealth(neko.getMaxHealth() * 0.35f);
		neko.setTarget(p);
		TestGame.tick(1);
		List<PhantomCatEntity> cats = near(PhantomCatEntity.class, neko, 4);
		assertEquals(3, cats.size());
		for (PhantomCatEntity cat : cats) {
			assertSame(p, cat.getTarget());
			assertTrue(cat.isInvisible() && cat.getPersistentData().getBoolean("is_phantom"));
		}
		Zombie foe = sturdyZombie(p, 0, 12);
		neko.setTarget(foe);
		TestGame.tick(1);
		for (PhantomCatEntity cat : cats)
			assertSame(foe, cat.getTarget());
		// the neko's hits and blasts pass through a phantom; any other hit dispels it
		PhantomCatEntity hit = cats.get(0), faded = cats.get(1), kept = cats.get(2);
		assertFalse(hit.hurt(LEVEL.damageSources().mobAttack(neko), 5));
		assertFalse(hit.hurt(LEVEL.damageSources().explosion(null, null), 5));
		assertFalse(hit.isRemoved());
		Host.attack(p, hit);
		assertTrue(hit.isRemoved());
		// and it fades when its invisibility ends
		faded.removeEffect(MobEffects.INVISIBILITY);
		TestGame.tick(1);
		assertTrue(faded.isRemoved());
		assertFalse(kept.isRemoved());
		clearAround(p);
	}

	@Test
	void herobrineRitualFightAndDeath() {
		ServerPlayer p = sturdyPlayer();
		long time = LEVEL.getLevelData().getDayTime();
		LEVEL.getLevelData().setDayTime(18000);
		try {
			BlockPos c = altar(p, 2);
			assertFalse(LEVEL.getBlockState(c.above()).is(Blocks.FIRE));
			List<HerobrineAvatarEntity> summoned = near(HerobrineAvatarEntity.class, p, 6);
			assertEquals(1, summoned.size());
			HerobrineAvatarEntity boss = summoned.get(0);
			// he hunts the player, darkens those near him and glitches whom he strikes
			TestGame.tick(20);
			assertSame(p, boss.getTarget());
			assertTrue(p.hasEffect(MobEffects.DARKNESS));
			assertTrue(p.hasEffect(DaydreamModMobEffects.HEROBRINE_GLITCH));
			// his trident pulls its victim toward him, more than the hit's knockback pushes away
			ThrownTrident trident = new ThrownTrident(LEVEL, boss, new ItemStack(Items.TRIDENT));
			trident.moveTo(p.getX() + 1.5, p.getY() + 1, p.getZ());
			trident.setDeltaMovement(-2, 0, 0);
			LEVEL.addFreshEntity(trident);
			p.setDeltaMovement(Vec3.ZERO);
			TestGame.tick(1);
			assertTrue(p.getDeltaMovement().x * (boss.getX() - p.getX()) > 0);
			// the kill command's damage passes his cap of 5% a hit whole, and his death leaves a
			// chest holding his sword 20 ticks later
			BlockPos at = boss.blockPosition();
			boss.hurt(LEVEL.damageSources().source(DamageTypes.GENERIC_KILL), Float.MAX_VALUE);
			assertTrue(boss.isDeadOrDying());
			TestGame.tick(21);
			ChestBlockEntity chest = null;
			for (int dy = -3; dy <= 8 && chest == null; dy++)
				if (LEVEL.getBlockEntity(at.above(dy)) instanceof ChestBlockEntity found)
					chest = found;
			assertNotNull(chest);
			assertTrue(chest.getItem(0).is(DaydreamModItems.HEROBRINE_SWORD.get()));
		} finally {
			LEVEL.getLevelData().setDayTime(time);
			clearAround(p);
		}
	}

	@Test
	void lostKnightRisesAgainAndFightsInItsSecondPhase() {
		aged(1300);
		ServerPlayer p = sturdyPlayer();
		LostKnightEntity knight = TestGame.spawn(DaydreamModEntities.LOST_KNIGHT.get(), p, 5, 0);
		int blasts = LEVEL.explosions.size();
		knight.hurt(LEVEL.damageSources().playerAttack(p), 1000);
		assertTrue(said(p.chatMessages, "message.daydream.lost_knight.phase2_start"));
		assertTrue(said(p.actionBarMessages, "message.daydream.lost_knight.air_heats"));
		assertTrue(exploded(blasts, 7, 7, Level.ExplosionInteraction.NONE));
		List<LostKnightPhase2Entity> risen = near(LostKnightPhase2Entity.class, knight, 1);
		assertEquals(1, risen.size());
		LostKnightPhase2Entity k2 = risen.get(0);
		// low on health and with a far foe: shield, domain, hate lock, dash, and the heat around it
		k2.setHealth(k2.getMaxHealth() * 0.25f);
		Zombie foe = sturdyZombie(p, 5, 12);
		k2.setTarget(foe);
		TestGame.tick(2);
		assertEquals(50f, k2.getPersistentData().getFloat("shield_absorption"));
		assertTrue(k2.getPersistentData().getBoolean("domain_used"));
		assertTrue(said(p.actionBarMessages, "message.daydream.lost_knight.domain_start"));
		assertTrue(k2.getPersistentData().getBoolean("hate_locked"));
		assertTrue(k2.getPersistentData().getBoolean("dash"));
		assertTrue(p.isOnFire());
		// the shield soaks what hits it, and its own blasts do not hurt it
		float hp = k2.getHealth();
		assertTrue(k2.hurt(LEVEL.damageSources().playerAttack(p), 20));
		assertEquals(30f, k2.getPersistentData().getFloat("shield_absorption"));
		assertFalse(k2.hurt(LEVEL.damageSources().explosion(null, null), 20));
		assertEquals(hp, k2.getHealth());
		clearAround(p);
	}

	@Test
	void loliNekoTamedToggledAndDressedFromItsSlots() {
		ServerPlayer owner = TestGame.player();
		ServerPlayer stranger = TestGame.player();
		LoliNekoEntity loli = DaydreamModEntities.LOLI_NEKO.get().spawn(LEVEL, BlockPos.containing(owner.getX() + 2, owner.getY(), owner.getZ()), MobSpawnType.MOB_SUMMONED);
		assertTrue(loli.isTame());
		assertSame(owner, loli.getOwner());
		// only the owner's empty hand toggles stay and follow
		Host.interactOn(stranger, loli, InteractionHand.MAIN_HAND);
		assertFalse(loli.getPersistentData().getBoolean("stay"));
		owner.setItemSlot(EquipmentSlot.MAINHAND, new ItemStack(Items.COD));
		Host.interactOn(owner, loli, InteractionHand.MAIN_HAND);
		assertFalse(loli.getPersistentData().getBoolean("stay"));
		owner.setItemSlot(EquipmentSlot.MAINHAND, ItemStack.EMPTY);
		Host.interactOn(owner, loli, InteractionHand.MAIN_HAND);
		assertTrue(loli.getPersistentData().getBoolean("stay"));
		assertTrue(said(owner.chatMessages, "neko.loli.stay"));
		Host.interactOn(owner, loli, InteractionHand.MAIN_HAND);
		assertFalse(loli.getPersistentData().getBoolean("stay"));
		assertTrue(said(owner.chatMessages, "neko.loli.follow"));
		// slots 18-23 are what it wears
		loli.getInventory().setStackInSlot(18, new ItemStack(Items.COD));
		loli.getInventory().setStackInSlot(21, new ItemStack(Items.ELYTRA));
		TestGame.tick(1);
		assertTrue(loli.getMainHandItem().is(Items.COD));
		assertTrue(loli.getItemBySlot(EquipmentSlot.CHEST).is(Items.ELYTRA));
		// energy bombs turn up in slot 24, 1 in 12000 a tick: 400000 ticks miss it with odds of e^-33
		for (int i = 0; i < 400000 && loli.getInventory().getStackInSlot(24).isEmpty(); i++)
			loli.baseTick();
		ItemStack bombs = loli.getInventory().getStackInSlot(24);
		assertTrue(bombs.is(DaydreamModItems.NEKO_ENERGY_BOMB.get()));
		assertTrue(bombs.getCount() >= 1 && bombs.getCount() <= 36);
		clearAround(owner);
	}

	@Test
	void projectileHitsBlastBindAndLust() throws ReflectiveOperationException {
		ServerPlayer p = sturdyPlayer();
		Zombie target = sturdyZombie(p, 10, 0);
		// an energy bomb leaves Lust IV-VII and a blast of power 5-7
		EnergyBombEntity bomb = new EnergyBombEntity(DaydreamModEntities.ENERGY_BOMB.get(), target.getX() - 3, target.getY() + 1, target.getZ(), LEVEL, null);
		bomb.setDeltaMovement(2, 0, 0);
		LEVEL.addFreshEntity(bomb);
		int blasts = LEVEL.explosions.size();
		TestGame.tick(3);
		int lust = target.getEffect(DaydreamModMobEffects.LUST).getAmplifier();
		assertTrue(lust >= 4 && lust <= 7);
		assertTrue(exploded(blasts, 5, 7, Level.ExplosionInteraction.NONE));
		// a lethality shell blasts at power 1-2 and deals soul damage for its shooter
		target = sturdyZombie(p, 10, 10);
		LethalityProjectileEntity shell = new LethalityProjectileEntity(DaydreamModEntities.LETHALITY_PROJECTILE.get(), p, LEVEL, new ItemStack(DaydreamModItems.PISONIC_LETHALITY_PROJECTILE.get()));
		shell.moveTo(target.getX() - 3, target.getY() + 1, target.getZ());
		shell.setDeltaMovement(2, 0, 0);
		LEVEL.addFreshEntity(shell);
		blasts = LEVEL.explosions.size();
		float hp = target.getHealth();
		TestGame.tick(2);
		assertTrue(exploded(blasts, 1, 2, Level.ExplosionInteraction.NONE));
		assertSame(p, target.getLastHurtByMob());
		assertTrue(target.getHealth() < hp);
		// with doArmorExplode on, a shell landing on a block blasts as a mob's would
		LEVEL.getGameRules().getRule(DaydreamModGameRules.DO_ARMOR_EXPLODE).set(true, LEVEL.getServer());
		try {
			LethalityProjectileEntity drop = new LethalityProjectileEntity(DaydreamModEntities.LETHALITY_PROJECTILE.get(), p, LEVEL, new ItemStack(DaydreamModItems.PISONIC_LETHALITY_PROJECTILE.get()));
			drop.moveTo(p.getX() + 4, p.getY() + 2.5, p.getZ() + 4);
			drop.setDeltaMovement(0, -2, 0);
			LEVEL.addFreshEntity(drop);
			blasts = LEVEL.explosions.size();
			TestGame.tick(2);
			assertTrue(exploded(blasts, 1, 2, Level.ExplosionInteraction.MOB));
		} finally {
			LEVEL.getGameRules().getRule(DaydreamModGameRules.DO_ARMOR_EXPLODE).set(false, LEVEL.getServer());
		}
		// a magic sword binds what is near it in flight, and landing blinds, hurts and binds harder
		target = sturdyZombie(p, 10, -10);
		MagicSwordEntity sword = new MagicSwordEntity(DaydreamModEntities.MAGIC_SWORD.get(), target.getX() + 3, target.getY() + 6.5, target.getZ(), LEVEL, null);
		sword.setDeltaMovement(0, -2, 0);
		LEVEL.addFreshEntity(sword);
		TestGame.tick(1);
		assertEquals(2, target.getEffect(DaydreamModMobEffects.DIVINE_BINDING).getAmplifier());
		hp = target.getHealth();
		for (int i = 0; i < 10 && target.getEffect(DaydreamModMobEffects.DIVINE_BINDING).getAmplifier() < 4; i++)
			TestGame.tick(1);
		assertEquals(4, target.getEffect(DaydreamModMobEffects.DIVINE_BINDING).getAmplifier());
		assertTrue(target.hasEffect(MobEffects.BLINDNESS));
		assertTrue(target.getHealth() < hp);
		// once landed, it binds no more
		target.removeAllEffects();
		TestGame.tick(10);
		assertFalse(target.hasEffect(DaydreamModMobEffects.DIVINE_BINDING));
		// a sword crossing many cells keeps cooldowns only for those of its last few ticks
		MagicSwordEntity flier = new MagicSwordEntity(DaydreamModEntities.MAGIC_SWORD.get(), p.getX(), p.getY() + 100, p.getZ() + 30, LEVEL, null);
		flier.setNoGravity(true);
		flier.setDeltaMovement(1, 0, 0);
		LEVEL.addFreshEntity(flier);
		TestGame.tick(40);
		Field cooldowns = MagicSwordFlightTickProcedure.class.getDeclaredField("lastExecuteMap");
		cooldowns.setAccessible(true);
		assertTrue(((Map<?, ?>) cooldowns.get(null)).size() <= 5);
		clearAround(p);
	}

	@Test
	void bossCrashAndDashStrikeWhatTheyPass() {
		ServerPlayer p = TestGame.player();
		Zombie dasher = TestGame.spawn(EntityType.ZOMBIE, p, 20, 0);
		Zombie bystander = sturdyZombie(p, 21, 0);
		TestGame.tick(1);
		dasher.getPersistentData().putBoolean("dash", true);
		dasher.setDeltaMovement(1, 0, 0);
		int blasts = LEVEL.explosions.size();
		TestGame.tick(1);
		// the soul hit lands inside the crash hit's cooldown: more than the crash hit's 12 is lost
		assertTrue(bystander.getHealth() < 500 - 12);
		assertSame(dasher, bystander.getLastHurtByMob());
		TestGame.tick(2);
		assertFalse(dasher.getPersistentData().getBoolean("dash"));
		assertTrue(exploded(blasts, 5, 5, Level.ExplosionInteraction.MOB));
		// a crash on the ground slows by a fifth a tick, blasting, then ends with a bigger blast;
		// the carrier must shrug off blasts (as the neko's own rage does not), far from players
		LostKnightPhase2Entity crasher = TestGame.spawn(DaydreamModEntities.LOST_KNIGHT_PHASE_2.get(), p, 100, 10);
		Zombie other = sturdyZombie(p, 101, 10);
		TestGame.tick(1);
		crasher.getPersistentData().putBoolean("crash", true);
		crasher.setDeltaMovement(0.5, 0, 0);
		blasts = LEVEL.explosions.size();
		// the first crash tick's soul hit lands inside its crash hit's cooldown as well
		TestGame.tick(1);
		assertTrue(other.getHealth() < 500 - 10);
		for (int i = 0; i < 20 && crasher.getPersistentData().getBoolean("crash"); i++)
			TestGame.tick(1);
		TestGame.tick(1);
		assertFalse(crasher.getPersistentData().getBoolean("crash"));
		assertEquals(2, other.getEffect(MobEffects.WEAKNESS).getAmplifier());
		assertTrue(other.hasEffect(MobEffects.BLINDNESS));
		assertTrue(exploded(blasts, 6, 6, Level.ExplosionInteraction.MOB));
		assertTrue(exploded(blasts, 7, 7, Level.ExplosionInteraction.MOB));
		clearAround(p);
	}

	@Test
	void nekoTeleportDashesOnlyAtTargetsFifteenBlocksAway() {
		aged(200);
		ServerPlayer p = sturdyPlayer();
		DreamingCrystalNekoEntity far = neko(p, 20, 0);
		DreamingCrystalNekoEntity near = neko(p, 0, 12);
		far.setTarget(p);
		near.setTarget(p);
		int blasts = LEVEL.explosions.size();
		// a warning, 10 ticks later a jump to 6+ blocks above the target, 5 more and a blast
		TestGame.tick(14);
		assertTrue(far.getPersistentData().getBoolean("teleport_cooldown"));
		assertTrue(far.getY() > p.getY() + 4 && Math.abs(far.getX() - p.getX()) < 3);
		assertFalse(near.getPersistentData().getBoolean("teleport_cooldown"));
		TestGame.tick(6);
		assertTrue(exploded(blasts, 4, 4, Level.ExplosionInteraction.NONE));
		clearAround(p);
	}

	@Test
	void nekoHurtReactionFollowsTheAttackersLove() {
		ServerPlayer fond = sturdyPlayer();
		fond.getAttribute(DaydreamModAttributes.LOVE).setBaseValue(50);
		DreamingCrystalNekoEntity neko = neko(fond, 3, 0);
		Host.attack(fond, neko);
		TestGame.tick(5);
		assertTrue(said(fond.actionBarMessages, "neko.hurt.why"));
		double love = fond.getAttributeValue(DaydreamModAttributes.LOVE);
		assertTrue(love >= 40 && love <= 50);
		assertNull(neko.getTarget());
		// a partner's hit is forgiven even at love 0
		ServerPlayer partner = sturdyPlayer();
		partner.getPersistentData().putBoolean("neko_breed", true);
		DreamingCrystalNekoEntity forgiving = neko(partner, 3, 0);
		Host.attack(partner, forgiving);
		TestGame.tick(5);
		assertNull(forgiving.getTarget());
		assertTrue(partner.actionBarMessages.stream().noneMatch(c -> c.getString().startsWith("neko.hurt.")));
		// at love 0 it hisses, threatens and hunts the attacker
		ServerPlayer cold = sturdyPlayer();
		DreamingCrystalNekoEntity angry = neko(cold, 3, 0);
		Host.attack(cold, angry);
		TestGame.tick(5);
		assertSame(cold, angry.getTarget());
		assertTrue(said(cold.actionBarMessages, "neko.hurt.threat"));
		assertTrue(said(cold.chatMessages, "neko.hurt.angry"));
		clearAround(fond);
		clearAround(partner);
		clearAround(cold);
	}

	@Test
	void nekoIgnoresBlastsLightningAndCactusAndStopsWhileBusy() {
		ServerPlayer p = TestGame.player();
		DreamingCrystalNekoEntity neko = neko(p, 20, 0);
		float max = neko.getMaxHealth();
		assertFalse(neko.hurt(LEVEL.damageSources().explosion(null, null), 20));
		assertFalse(neko.hurt(LEVEL.damageSources().lightningBolt(), 20));
		assertFalse(neko.hurt(LEVEL.damageSources().source(DamageTypes.CACTUS), 20));
		assertEquals(max, neko.getHealth());
		assertTrue(neko.hurt(LEVEL.damageSources().generic(), 20));
		assertTrue(neko.getHealth() < max);
		// IS_SEXING 1 stops its movement and its AI
		neko.getAttribute(DaydreamModAttributes.IS_SEXING).setBaseValue(1);
		TestGame.tick(2);
		assertEquals(0.0, neko.getAttributeValue(Attributes.MOVEMENT_SPEED), 1e-9);
		clearAround(p);
	}

	@Test
	void nekoAffectionGates() {
		ServerPlayer p = TestGame.player();
		DreamingCrystalNekoEntity neko = neko(p, 2, 0);
		AttributeInstance love = p.getAttribute(DaydreamModAttributes.LOVE);
		// a golden apple below full love is refused
		love.setBaseValue(99);
		p.setItemSlot(EquipmentSlot.MAINHAND, new ItemStack(Items.GOLDEN_APPLE));
		Host.interactOn(p, neko, InteractionHand.MAIN_HAND);
		assertTrue(said(p.actionBarMessages, "neko.interact.not_trusted_enough"));
		assertFalse(p.getPersistentData().getBoolean("neko_breed"));
		// cod at full love is refused and kept
		love.setBaseValue(100);
		p.setItemSlot(EquipmentSlot.MAINHAND, new ItemStack(Items.COD, 2));
		Host.interactOn(p, neko, InteractionHand.MAIN_HAND);
		assertTrue(said(p.actionBarMessages, "neko.interact.love_full_use_golden_apple"));
		assertEquals(2, p.getMainHandItem().getCount());
		// a neko hunting the player ignores what the player offers
		neko.setTarget(p);
		p.setItemSlot(EquipmentSlot.MAINHAND, new ItemStack(Items.GOLDEN_APPLE));
		Host.interactOn(p, neko, InteractionHand.MAIN_HAND);
		assertFalse(p.getPersistentData().getBoolean("neko_breed"));
		clearAround(p);
	}

	@Test
	void herobrineTakesAtMostFivePercentAHitAndIgnoresBlastsFireAndLightning() {
		ServerPlayer p = TestGame.player();
		HerobrineAvatarEntity boss = TestGame.spawn(DaydreamModEntities.HEROBRINE.get(), p, 30, 0);
		float max = boss.getMaxHealth();
		assertTrue(boss.hurt(LEVEL.damageSources().magic(), 200));
		assertEquals(max * 0.95f, boss.getHealth(), 1e-3);
		assertFalse(boss.hurt(LEVEL.damageSources().explosion(null, null), 50));
		assertFalse(boss.hurt(LEVEL.damageSources().lightningBolt(), 50));
		assertFalse(boss.hurt(LEVEL.damageSources().source(DamageTypes.IN_FIRE), 50));
		assertEquals(max * 0.95f, boss.getHealth(), 1e-3);
		clearAround(p);
	}

	@Test
	void herobrineRitualFailsByDayUnfinishedWithABossNearOrOnCooldown() {
		ServerPlayer p = TestGame.player();
		long time = LEVEL.getLevelData().getDayTime();
		try {
			LEVEL.getLevelData().setDayTime(1000);
			BlockPos c = altar(p, 4);
			assertFalse(LEVEL.getBlockState(c.above()).is(Blocks.FIRE));
			assertTrue(near(HerobrineAvatarEntity.class, p, 10).isEmpty());
			// at night, without a torch the fire just burns; the last torch completes the altar
			LEVEL.getLevelData().setDayTime(18000);
			LEVEL.setBlock(c.offset(1, 0, 1), Blocks.AIR.defaultBlockState(), 3);
			LEVEL.setBlock(c.above(), Blocks.FIRE.defaultBlockState(), 3);
			assertTrue(LEVEL.getBlockState(c.above()).is(Blocks.FIRE));
			assertTrue(near(HerobrineAvatarEntity.class, p, 10).isEmpty());
			LEVEL.setBlock(c.offset(1, 0, 1), Blocks.REDSTONE_TORCH.defaultBlockState(), 3);
			List<HerobrineAvatarEntity> summoned = near(HerobrineAvatarEntity.class, p, 10);
			assertEquals(1, summoned.size());
			// while he lives, no other altar within 96 blocks calls him again
			BlockPos second = altar(p, 12);
			assertFalse(LEVEL.getBlockState(second.above()).is(Blocks.FIRE));
			assertEquals(1, near(HerobrineAvatarEntity.class, p, 20).size());
			// the same altar is on cooldown: relit, it fails though no boss is near
			summoned.get(0).discard();
			LEVEL.setBlock(c.above(), Blocks.FIRE.defaultBlockState(), 3);
			assertFalse(LEVEL.getBlockState(c.above()).is(Blocks.FIRE));
			assertTrue(near(HerobrineAvatarEntity.class, p, 10).isEmpty());
		} finally {
			LEVEL.getLevelData().setDayTime(time);
			clearAround(p);
		}
	}

	@Test
	void guardianRayStrikesOnlyWhatItsBeamPassesThrough() {
		aged(200);
		ServerPlayer p = sturdyPlayer();
		// the target stands beyond the 40-block beam, so only what is on the beam can be struck
		DreamingCrystalNekoEntity neko = neko(p, -32, -28);
		Zombie bystander = sturdyZombie(neko, 25, 5);
		Zombie onBeam = sturdyZombie(neko, 16, 14);
		neko.setTarget(p);
		TestGame.tick(3);
		assertTrue(neko.getPersistentData().getLong("last_ray_tick") > 0);
		assertEquals(500f, bystander.getHealth());
		assertFalse(bystander.isOnFire());
		assertTrue(onBeam.getHealth() < 500f);
		assertTrue(onBeam.isOnFire());
		clearAround(p);
	}
}
