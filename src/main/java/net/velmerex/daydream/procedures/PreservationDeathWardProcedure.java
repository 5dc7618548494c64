/*
 * Listens for living-entity deaths. When the chest slot holds one of two configured chestplates
 * that is not on cooldown, it cancels the death. It then sets health to 1, shows soul particles,
 * grants Resistance, Regeneration and Absorption, plays the totem sound and starts the item
 * cooldown. onEntityDeath decides whether the entity is eligible, getChestplate and
 * getChestplateConfig supply the item and its cooldown in ticks, and applyProtection performs the
 * save.
 */
package net.velmerex.daydream.procedures;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.velmerex.daydream.init.DaydreamModItems;

/**
 * 保存之衣死亡保护过程
 * 当装备保存之衣胸甲时，可抵消致命伤并获得短暂强力效果
 */
@EventBusSubscriber
public class PreservationDeathWardProcedure {

	/**
	 * Filled by getChestplateConfig on first use rather than at class load, so the item holders
	 * are resolved only when a death is first handled; maps each item to its cooldown in ticks.
	 */
	private static Map<Item, Integer> CHESTPLATE_CONFIG = null;

	/**
	 * 获取胸甲配置映射
	 */
	private static Map<Item, Integer> getChestplateConfig() {
		if (CHESTPLATE_CONFIG == null) {
			CHESTPLATE_CONFIG = new HashMap<>();
			// 普通保存之衣：20秒冷却
			CHESTPLATE_CONFIG.put(DaydreamModItems.PERSERVATION_CHESTPLATE.get(), 400);
			// 拟保存之衣：15秒冷却
			CHESTPLATE_CONFIG.put(DaydreamModItems.PERSERVATION_EX_CHESTPLATE.get(), 300);
		}
		return CHESTPLATE_CONFIG;
	}

	// 图腾声音资源位置
	private static final ResourceLocation TOTEM_SOUND = ResourceLocation.parse("item.totem.use");

	// 粒子效果配置
	private static final int PARTICLE_COUNT = 80;
	/**
	 * Passed as the x, y and z spread for sendParticles around the entity's position.
	 */
	private static final double PARTICLE_SPREAD = 3.0;

	// 抗性提升效果
	private static final int RESISTANCE_DURATION = 100; // 5秒
	/**
	 * Amplifier 4 is Resistance V; at 20% reduction per level it blocks all damage for these 5
	 * seconds.
	 */
	private static final int RESISTANCE_AMPLIFIER = 4;  // 抗性V

	// 再生效果
	private static final int REGENERATION_DURATION = 200; // 10秒
	private static final int REGENERATION_AMPLIFIER = 3;  // 再生IV

	// 吸收效果
	private static final int ABSORPTION_DURATION = 600; // 30秒
	/**
	 * Absorption adds 4 extra health per level, so level X gives 40 extra health.
	 */
	private static final int ABSORPTION_AMPLIFIER = 9;  // 吸收X

	/**
	 * 监听生物死亡事件
	 */
	@SubscribeEvent
	public static void onEntityDeath(LivingDeathEvent event) {
		Entity entity = event.getEntity();
		if (entity == null)
			return;

		// 获取相关物品和冷却时间
		ItemStack chestplate = getChestplate(entity);
		if (chestplate.isEmpty()) return;

		// Items outside the map, such as other chestplates, give null and leave the death
		// untouched.
		Integer cooldown = getChestplateConfig().get(chestplate.getItem());
		if (cooldown == null) return;

		// 检查玩家是否在冷却中
		if (entity instanceof Player player) {
			// Only players are checked for item cooldowns. Other living entities wearing a
			// configured chestplate are saved on every death.
			if (player.getCooldowns().isOnCooldown(chestplate.getItem())) {
				return;
			}
		}

		// 应用保护效果
		applyProtection(event, entity, chestplate, cooldown);
	}

	/**
	 * 获取实体的胸甲栏物品
	 */
	private static ItemStack getChestplate(Entity entity) {
		if (entity instanceof LivingEntity livingEntity) {
			return livingEntity.getItemBySlot(EquipmentSlot.CHEST);
		}
		return ItemStack.EMPTY;
	}

	/**
	 * 应用死亡保护效果
	 */
	private static void applyProtection(LivingDeathEvent event, Entity entity, ItemStack chestplate, int cooldown) {
		LevelAccessor world = entity.level();
		double x = entity.getX();
		double y = entity.getY();
		double z = entity.getZ();

		// 取消死亡事件并设定生命值为1
		event.setCanceled(true);
		// Canceling the event stops the death, and health is set to 1 so the entity is not left at
		// the lethal value.
		if (entity instanceof LivingEntity livingEntity) {
			livingEntity.setHealth(1);
		}

		// 播放保护特效
		if (world instanceof ServerLevel serverLevel) {
			// Particles are sent only from the server; the final argument is particle speed.
			serverLevel.sendParticles(
					ParticleTypes.SOUL,
					x, y, z,
					PARTICLE_COUNT,
					PARTICLE_SPREAD, PARTICLE_SPREAD, PARTICLE_SPREAD,
					1
			);
		}

		// 应用状态效果
		if (entity instanceof LivingEntity livingEntity) {
			livingEntity.addEffect(new MobEffectInstance(
					MobEffects.DAMAGE_RESISTANCE,
					RESISTANCE_DURATION,
					RESISTANCE_AMPLIFIER,
					false,
					false
			));
			livingEntity.addEffect(new MobEffectInstance(
					MobEffects.REGENERATION,
					REGENERATION_DURATION,
					REGENERATION_AMPLIFIER,
					false,
					false
			));
			livingEntity.addEffect(new MobEffectInstance(
					MobEffects.ABSORPTION,
					ABSORPTION_DURATION,
					ABSORPTION_AMPLIFIER,
					false,
					false
			));
		}

		// 播放图腾音效
		playTotemSound(world, x, y, z);

		// 将物品放入冷却状态
		if (entity instanceof Player player) {
			// The cooldown is keyed on the item type, so every stack of that chestplate is blocked
			// for the given ticks.
			player.getCooldowns().addCooldown(chestplate.getItem(), cooldown);
		}
	}

	/**
	 * 播放图腾音效
	 */
	private static void playTotemSound(LevelAccessor world, double x, double y, double z) {
		// A LevelAccessor that is not a Level gets no sound.
		if (!(world instanceof Level level))
			return;

		// If the registry yields null for item.totem.use, the method returns without sound.
		SoundEvent sound = BuiltInRegistries.SOUND_EVENT.get(TOTEM_SOUND);
		if (sound == null)
			return;

		// 使用服务端优先的播放逻辑
		BlockPos pos = BlockPos.containing(x, y, z);
		// On the server, a null player makes the sound audible to every nearby player, including
		// this entity; the client branch plays it locally only.
		if (!level.isClientSide()) {
			// 服务端播放声音
			level.playSound(null, pos, sound, SoundSource.NEUTRAL, 1.0f, 1.0f);
		} else {
			// 客户端播放声音
			level.playLocalSound(x, y, z, sound, SoundSource.NEUTRAL, 1.0f, 1.0f, false);
		}
	}
}
