/*
 * Beneficial effect with no modifiers. It plays a sound when added and, when it starts, hands the
 * entity to PowerOfForbiddenEffectStartedProcedure.
 */
package net.velmerex.daydream.potion;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.LivingEntity;
import net.velmerex.daydream.procedures.PowerOfForbiddenEffectStartedProcedure;

public class PowerOfForbiddenMobEffect extends MobEffect {
    public PowerOfForbiddenMobEffect() {
        super(MobEffectCategory.BENEFICIAL, -10092544);
        // The sound id is resolved from the sound registry once, when the effect is constructed.
        this.withSoundOnAdded(BuiltInRegistries.SOUND_EVENT.get(ResourceLocation.parse("block.end_portal.spawn")));
    }

    @Override
    public void onEffectStarted(LivingEntity entity, int amplifier) {
        // The amplifier is ignored, so every level runs the same procedure.
        PowerOfForbiddenEffectStartedProcedure.execute(entity);
    }
}
