/*
 * Beneficial effect with no modifiers that reacts to damage taken. Each hurt event on the affected
 * entity calls NekoReserveHurtProcedure.
 */
package net.velmerex.daydream.potion;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.LivingEntity;
import net.velmerex.daydream.procedures.NekoReserveHurtProcedure;

public class NekoReserveMobEffect extends MobEffect {
    public NekoReserveMobEffect() {
        super(MobEffectCategory.BENEFICIAL, -13057);
    }

    @Override
    public void onMobHurt(LivingEntity entity, int amplifier, DamageSource damagesource, float damage) {
        // The procedure receives the entity's level, its coordinates at hurt time, the damage
        // source and the entity itself; the amplifier and damage amount are not passed on.
        NekoReserveHurtProcedure.execute(entity.level(), entity.getX(), entity.getY(), entity.getZ(), damagesource, entity);
    }
}
