/*
 * On a hurt event, waits one server tick. Then, if the entity is still in the world and still has
 * Neko Reserve, it gets Regeneration scaled by the level of that effect.
 */
package net.velmerex.daydream.procedures;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.LevelAccessor;
import net.velmerex.daydream.DaydreamMod;
import net.velmerex.daydream.init.DaydreamModMobEffects;

public class NekoReserveHurtProcedure {
    public static void execute(LevelAccessor world, double x, double y, double z, DamageSource damagesource, Entity entity) {
        if (entity == null) return;

        // Deferred by one server tick, as PanicHurtProcedure is. The effect is checked again
        // because it may have ended in between.
        DaydreamMod.queueServerWork(1, () -> {
            if (entity instanceof LivingEntity livingEntity && !livingEntity.isRemoved()
                    && livingEntity.hasEffect(DaydreamModMobEffects.NEKO_RESERVE)) {
                // getEffect cannot return null here, because hasEffect was checked just above in
                // the same task.
                int amplifier = livingEntity.getEffect(DaydreamModMobEffects.NEKO_RESERVE).getAmplifier();
                // The duration is (amplifier + 1) seconds, at a Regeneration level equal to the
                // amplifier. Amplifier 0 gives 20 ticks of Regeneration I; amplifier 2 gives 60
                // ticks of Regeneration III.
                livingEntity.addEffect(new MobEffectInstance(MobEffects.REGENERATION, (amplifier + 1) * 20, amplifier));
            }
        });
    }
}
