/*
 * A harmful effect whose only behaviour is passing the entity to LustEffectStartedProcedure when
 * the effect starts.
 */
package net.velmerex.daydream.potion;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.LivingEntity;
import net.velmerex.daydream.procedures.LustEffectStartedProcedure;

public class LustMobEffect extends MobEffect {
    public LustMobEffect() {
        super(MobEffectCategory.HARMFUL, -39169);
    }

    @Override
    public void onEffectStarted(LivingEntity entity, int amplifier) {
        // Runs when the effect starts, not on every tick it lasts.
        LustEffectStartedProcedure.execute(entity);
    }
}
