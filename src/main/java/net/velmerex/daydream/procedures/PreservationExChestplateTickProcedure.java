/*
 * Does the same per-call buff refresh as PreservationChestplateTickProcedure and adds two mod
 * effects: FLIGHT at amplifier 0 and REACH at amplifier 1. All effects last 20 ticks.
 */
package net.velmerex.daydream.procedures;

import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.velmerex.daydream.init.DaydreamModMobEffects;

public class PreservationExChestplateTickProcedure {
    // 效果持续时间和等级
    private static final int EFFECT_DURATION = 20;
    private static final int LUCK_AMPLIFIER = 4; // 幸运V
    private static final int REGENERATION_AMPLIFIER = 1; // 再生II
    private static final int HEALTH_BOOST_AMPLIFIER = 4; // 生命提升V
    private static final int FLIGHT_AMPLIFIER = 0; // 飞行
    /**
     * Amplifier 1 means level II of the mod's REACH effect.
     */
    private static final int REACH_AMPLIFIER = 1;

    // 抗性提升：生命值不高于50%时
    private static final int RESISTANCE_AMPLIFIER = 2; // 伤害抗性III
    /**
     * Resistance applies when max health >= health × 2. Example: with max 40 and health 19, the
     * right side is 38, so Resistance III is added.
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
        // These 20-tick effects stay active only while callers keep invoking this procedure; once
        // the calls stop, they run out within a second.
        livingEntity.addEffect(new MobEffectInstance(DaydreamModMobEffects.FLIGHT, EFFECT_DURATION, FLIGHT_AMPLIFIER, false, false));
        livingEntity.addEffect(new MobEffectInstance(DaydreamModMobEffects.REACH, EFFECT_DURATION, REACH_AMPLIFIER, false, false));

        // 生命值不高于一半时获得抗性提升
        if (livingEntity.getMaxHealth() >= livingEntity.getHealth() * LOW_HEALTH_THRESHOLD) {
            livingEntity.addEffect(new MobEffectInstance(MobEffects.DAMAGE_RESISTANCE, EFFECT_DURATION, RESISTANCE_AMPLIFIER, false, false));
        }
    }
}
