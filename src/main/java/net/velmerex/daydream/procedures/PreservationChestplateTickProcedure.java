/*
 * Refreshes one-second buffs on a living entity on every call: Luck V, Regeneration II and Health
 * Boost V. It adds Resistance III when health is at or below half of maximum.
 */
package net.velmerex.daydream.procedures;

import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;

public class PreservationChestplateTickProcedure {

	// 效果持续时间和等级
	private static final int EFFECT_DURATION = 20; // 20 tick (1秒)
	/**
	 * Amplifiers are zero-based, so 4 means level V and 1 means level II.
	 */
	private static final int LUCK_AMPLIFIER = 4; // 幸运V
	private static final int REGENERATION_AMPLIFIER = 1; // 再生II
	private static final int HEALTH_BOOST_AMPLIFIER = 4; // 生命提升V

	// 抗性提升触发条件
	private static final int RESISTANCE_AMPLIFIER = 2; // 伤害抗性III
	/**
	 * Used as a multiplier in max health >= health × 2. Example: with max 20 and health 10, 20 >=
	 * 20, so Resistance applies; with health 10.5 the right side is 21, so it does not.
	 */
	private static final double LOW_HEALTH_THRESHOLD = 2.0; // 生命值不高于最大生命值的一半

	public static void execute(Entity entity) {
		if (!(entity instanceof LivingEntity livingEntity)) {
			return;
		}

		// 应用持续效果
		livingEntity.addEffect(new MobEffectInstance(MobEffects.LUCK, EFFECT_DURATION, LUCK_AMPLIFIER, false, false));
		livingEntity.addEffect(new MobEffectInstance(MobEffects.REGENERATION, EFFECT_DURATION, REGENERATION_AMPLIFIER, false, false));
		livingEntity.addEffect(new MobEffectInstance(MobEffects.HEALTH_BOOST, EFFECT_DURATION, HEALTH_BOOST_AMPLIFIER, false, false));

		// 生命值不高于一半时获得抗性提升
		if (livingEntity.getMaxHealth() >= livingEntity.getHealth() * LOW_HEALTH_THRESHOLD) {
			livingEntity.addEffect(new MobEffectInstance(MobEffects.DAMAGE_RESISTANCE, EFFECT_DURATION, RESISTANCE_AMPLIFIER, false, false));
		}
	}
}
