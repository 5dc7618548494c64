/*
 * One tick after a hit, gives a still-present living entity a 3-second LUST effect with amplifier
 * 4 to 7, then sets off an explosion of power 5 to 7 at the hit point that breaks no blocks.
 */
package net.velmerex.daydream.procedures;

import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.velmerex.daydream.DaydreamMod;
import net.velmerex.daydream.init.DaydreamModMobEffects;

/**
 * 生命能量炸弹实体击中过程
 *
 * 逻辑：
 * - 对实体应用 LUST 效果（60tick = 3秒，放大4-7级）
 * - 在击中位置产生不破坏方块的爆炸
 */
public class EnergyBombEntityHitProcedure {
public static void execute(LevelAccessor world, double x, double y, double z, Entity entity) {
// 延迟1tick执行
net.velmerex.daydream.DaydreamMod.queueServerWork(1, () -> {
// Rechecked inside the delayed task because the entity may be removed during the wait; the
// explosion uses the coordinates captured at call time, not the entity's current position.
if (entity != null && !entity.isRemoved()) {
if (world instanceof Level level) {
// 应用 LUST 效果：60ticks（3秒），放大4-7级
if (entity instanceof LivingEntity livingEntity && !livingEntity.level().isClientSide()) {
livingEntity.addEffect(new MobEffectInstance(
DaydreamModMobEffects.LUST,
60,
Mth.nextInt(RandomSource.create(), 4, 7),
false, false));
}

// 创建爆炸，不破坏方块（Level.ExplosionInteraction.NONE）
if (!level.isClientSide()) {
level.explode(
null,
x, y, z,
Mth.nextInt(RandomSource.create(), 5, 7),
Level.ExplosionInteraction.NONE);
}
}
}
});
}
}
