/*
 * Applies this mod's enchantment effects from two server-side hooks. On incoming damage, the
 * attacker's main-hand enchantments act first: healing, blindness and slowness with a
 * panic-to-soul-damage conversion, and bonus damage to undead with a chance of panic. The victim's
 * armor is checked after that, and its guard effect can cancel the hit. The player tick refreshes
 * night vision from the helmet, and speed from the boots while the player sprints. Levels are read
 * by registry key from each item's own enchantments.
 */
package net.velmerex.daydream.event;

import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.EntityTypeTags;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.level.Level;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;
import net.velmerex.daydream.enchantment.DreamGuardEnchantment;
import net.velmerex.daydream.enchantment.NightmareEnchantment;
import net.velmerex.daydream.enchantment.ShadowStepEnchantment;
import net.velmerex.daydream.enchantment.SoulCleaveEnchantment;
import net.velmerex.daydream.enchantment.SoulSiphonEnchantment;
import net.velmerex.daydream.enchantment.StarlightEnchantment;
import net.velmerex.daydream.init.DaydreamModMobEffects;

/**
 * 统一处理本模组附魔的效果逻辑。
 */
@EventBusSubscriber
public class ModEnchantmentEffects {

	/**
	 * Minimum ticks between two guard triggers on the same entity, five seconds at 20 ticks per
	 * second.
	 */
	private static final long DREAM_GUARD_COOLDOWN = 100L;
	/**
	 * Stored in the entity's persistent data; an entity without this key reads 0, so its first
	 * trigger only needs game time of at least 100.
	 */
	private static final String DREAM_GUARD_CD_KEY = "daydream_dream_guard_cd";
	/**
	 * True only while the nested soul-damage hurt call runs. That nested hit has the same
	 * attacker, so it passes through this handler again, and siphon and cleave apply to it as
	 * well.
	 */
	private static boolean nightmareProcessing = false;
	private static final ResourceKey<DamageType> SOUL_DAMAGE_KEY = ResourceKey.create(Registries.DAMAGE_TYPE, ResourceLocation.parse("daydream:souldamage"));

	@SubscribeEvent
	public static void onLivingHurt(LivingIncomingDamageEvent event) {
		LivingEntity victim = event.getEntity();
		if (victim.level().isClientSide()) {
			return;
		}

		//处理攻击者手持的附魔（魂之汲取/噩梦化/灵魂劈砍）
		Entity attackerEntity = event.getSource().getEntity();
		if (attackerEntity instanceof LivingEntity attacker) {

			// 魂之汲取：回复伤害的一部分
			int level = getLevel(attacker.getMainHandItem(), SoulSiphonEnchantment.SOUL_SIPHON, attacker);
			if (level > 0) {
				// Takes 10% of the amount per level before cleave raises it, and heals even when
				// dream guard later cancels the hit: 8 damage at level 2 heals 1.6.
				float heal = event.getAmount() * 0.1F * level;
				if (heal > 0) {
					attacker.heal(heal);
				}
			}

			// 噩梦化：施加失明、缓慢；目标处于恐慌时转为额外灵魂伤害
			int nightmareLevel = getLevel(attacker.getMainHandItem(), NightmareEnchantment.NIGHTMARE, attacker);
			// The chance is 30% plus 15% per level, so 45% at level 1, and the roll always
			// succeeds at level 5 or higher. At level 2, blindness lasts 120 ticks and slowness
			// 100 ticks at amplifier 1.
			if (nightmareLevel > 0 && victim.getRandom().nextInt(100) < 30 + nightmareLevel * 15) {
				// 1. 失明效果：持续时间随等级增加，核心"噩梦"感来源
				victim.addEffect(new MobEffectInstance(MobEffects.BLINDNESS, 40 + nightmareLevel * 40, 0, false, false));
				// 2. 缓慢效果：降低移动速度，配合失明难以逃跑
				victim.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, 60 + nightmareLevel * 20, nightmareLevel - 1, false, false));
				// 3. 与恐慌效果交互：恐慌→噩梦转化，造成额外灵魂伤害
				if (victim.hasEffect(DaydreamModMobEffects.PANIC) && !nightmareProcessing) {
					victim.removeEffect(DaydreamModMobEffects.PANIC);
					DamageSource soulDamage = victim.damageSources().source(SOUL_DAMAGE_KEY, attacker);
					if (soulDamage != null) {
						// The nested hit runs before the outer hit's cooldown check, so the cooldown
						// it starts is put back afterwards: the outer hit then lands in full.
						int cooldown = victim.invulnerableTime;
						nightmareProcessing = true;
						try {
							// Deals 3 soul damage per level, so 6 at level 2.
							victim.hurt(soulDamage, 3.0F * nightmareLevel);
						} finally {
							nightmareProcessing = false;
							victim.invulnerableTime = cooldown;
						}
					}
				}
				if (victim.level() instanceof ServerLevel serverLevel) {
					serverLevel.sendParticles(ParticleTypes.SOUL_FIRE_FLAME, victim.getX(), victim.getY() + 1.0, victim.getZ(), 10, 0.3, 0.5, 0.3, 0.02);
				}
			}

			// 灵魂劈砍：对亡灵生物增加伤害，并概率施加恐慌效果
			int cleaveLevel = getLevel(attacker.getMainHandItem(), SoulCleaveEnchantment.SOUL_CLEAVE, attacker);
			if (cleaveLevel > 0 && victim.getType().is(EntityTypeTags.UNDEAD)) {
				// Raises the amount that later handlers see by 4.5 per level; at level 2, 6 damage
				// becomes 15. Panic is certain from level 4 upward.
				event.setAmount(event.getAmount() + 4.5F * cleaveLevel);
				//每级25%概率施加恐慌效果
				if (victim.getRandom().nextInt(100) < 25 * cleaveLevel) {
					victim.addEffect(new MobEffectInstance(DaydreamModMobEffects.PANIC, 40, 1, false, false));
				}
			}
		}

		//处理受害者身上的防护装备（梦魇守护）
		int guardLevel = getMaxArmorLevel(victim, DreamGuardEnchantment.DREAM_GUARD);
		if (guardLevel > 0) {
			long now = victim.level().getGameTime();
			long lastTrigger = victim.getPersistentData().getLong(DREAM_GUARD_CD_KEY);
			// The chance is 12% per level of the best armor piece, so 48% at level 4. The
			// timestamp is written only on success, so failed rolls don't restart the cooldown.
			// Attacker effects above have already run when the hit is cancelled.
			if (now - lastTrigger >= DREAM_GUARD_COOLDOWN && victim.getRandom().nextInt(100) < guardLevel * 12) {
				victim.getPersistentData().putLong(DREAM_GUARD_CD_KEY, now);
				event.setCanceled(true);
				// 每级12%概率抵消伤害，并给予短暂抗性提升与生命恢复
				victim.addEffect(new MobEffectInstance(MobEffects.DAMAGE_RESISTANCE, 60, 0, false, false));
				victim.addEffect(new MobEffectInstance(MobEffects.REGENERATION, 60, 0, false, false));
				if (victim.level() instanceof ServerLevel serverLevel) {
					serverLevel.sendParticles(ParticleTypes.ENCHANT, victim.getX(), victim.getY() + 1.0, victim.getZ(), 20, 0.5, 0.5, 0.5, 0.1);
					playSound(serverLevel, victim.blockPosition(), "block.beacon.power_select");
				}
			}
		}
	}

	@SubscribeEvent
	public static void onPlayerTick(PlayerTickEvent.Post event) {
		Player player = event.getEntity();
		if (player.level().isClientSide()) {
			return;
		}
		// 星辉：每30tick刷新240tick夜视（剩余200tick及以下时画面会闪烁），保证持续生效不闪烁
		if (player.tickCount % 30 == 0) {
			int starLevel = getLevel(player.getItemBySlot(EquipmentSlot.HEAD), StarlightEnchantment.STARLIGHT, player);
			if (starLevel > 0) {
				player.addEffect(new MobEffectInstance(MobEffects.NIGHT_VISION, 240, 0, false, false, true));
			}
		}

		if (!player.isSprinting()) {
			return;
		}

		int level = getLevel(player.getItemBySlot(EquipmentSlot.FEET), ShadowStepEnchantment.SHADOW_STEP, player);
		if (level <= 0) {
			return;
		}

		// Re-added every tick while the player sprints, the 20-tick effect ends about a second
		// after sprinting stops; level 1 gives Speed I.
		player.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SPEED, 20, level - 1, false, false, true));
	}

	/**
	 * Returns 0 for an empty stack or for a key missing from the enchantment registry.
	 */
	private static int getLevel(ItemStack stack, net.minecraft.resources.ResourceKey<Enchantment> key, LivingEntity entity) {
		if (stack.isEmpty()) {
			return 0;
		}
		Registry<Enchantment> registry = entity.level().registryAccess().registryOrThrow(Registries.ENCHANTMENT);
		Optional<Holder.Reference<Enchantment>> holder = registry.getHolder(key);
		//只读取物品自身的附魔
		return holder.map(h -> stack.getEnchantments().getLevel(h)).orElse(0);
	}

	/**
	 * Takes the highest level among armor pieces, not the sum.
	 */
	private static int getMaxArmorLevel(LivingEntity entity, ResourceKey<Enchantment> key) {
		int max = 0;
		for (ItemStack stack : entity.getArmorSlots()) {
			max = Math.max(max, getLevel(stack, key, entity));
		}
		return max;
	}

	private static void playSound(Level level, BlockPos pos, String id) {
		// The sound is looked up by id at each call, and an id that isn't registered plays
		// nothing.
		SoundEvent sound = BuiltInRegistries.SOUND_EVENT.get(ResourceLocation.parse(id));
		if (sound != null) {
			level.playSound(null, pos, sound, SoundSource.NEUTRAL, 1.0F, 1.0F);
		}
	}
}
