/*
 * After a one-tick delay, gives a living entity Slowness and Weakness at its current panic
 * amplifier, for the amplifier times 20 ticks.
 */
package net.velmerex.daydream.procedures;

import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.velmerex.daydream.DaydreamMod;
import net.velmerex.daydream.init.DaydreamModMobEffects;

public class PanicHurtProcedure {
    public static void execute(Entity entity) {
        if (entity == null) return;

        DaydreamMod.queueServerWork(1, () -> {
            if (entity instanceof LivingEntity livingEntity && !livingEntity.isRemoved()) {
                int amplifier = 0;
                if (livingEntity.hasEffect(DaydreamModMobEffects.PANIC)) {
                    // The amplifier stays 0 when panic is absent at the moment the queued task
                    // runs, which is not the moment execute was called.
                    amplifier = livingEntity.getEffect(DaydreamModMobEffects.PANIC).getAmplifier();
                }
                // Example: panic amplifier 2 gives Slowness III and Weakness III for 40 ticks.
                int duration = (amplifier) * 20;

                // 服务器端应用缓慢和虚弱效果
                if (!livingEntity.level().isClientSide()) {
                    livingEntity.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, duration, amplifier, false, false));
                    livingEntity.addEffect(new MobEffectInstance(MobEffects.WEAKNESS, duration, amplifier, false, false));
                }
            }
        });
    }
}
