/*
 * Beneficial effect with no attribute modifiers. Its only behavior is passing the entity to
 * FlightEffectStartedProcedure when the effect starts, and the amplifier is not used.
 */
package net.velmerex.daydream.potion;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.LivingEntity;
import net.velmerex.daydream.procedures.FlightEffectStartedProcedure;

public class FlightMobEffect extends MobEffect {
    public FlightMobEffect() {
        super(MobEffectCategory.BENEFICIAL, -1);
    }

    @Override
    public void onEffectStarted(LivingEntity entity, int amplifier) {
        FlightEffectStartedProcedure.execute(entity);
    }
}
