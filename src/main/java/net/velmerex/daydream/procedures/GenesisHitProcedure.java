/*
 * Runs a two-stage follow-up to a hit by a living attacker on a living target, with both stages
 * scheduled through DaydreamMod.queueServerWork. After 1 tick it sets a non-player target's base
 * max health to its current health and deals soul damage scaled by the target's divine binding
 * level. In the same stage it gives the attacker strength based on its missing health. After 20
 * ticks it shows a sweep particle and sound at the hit point and deals soul damage equal to the
 * attacker's max health. Each stage first exits if either entity has been removed.
 */
package net.velmerex.daydream.procedures;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.velmerex.daydream.DaydreamMod;

public class GenesisHitProcedure {
private static final ResourceKey<DamageType> SOUL_DAMAGE_KEY =
                    ResourceKey.create(Registries.DAMAGE_TYPE, ResourceLocation.parse("daydream:souldamage"));
private static final ResourceLocation SWEEP_SOUND = ResourceLocation.parse("entity.player.attack.sweep");
private static final int EFFECT_DURATION = 100; // 5秒
private static final int DELAY_TICKS = 20; // 20tick延迟（1秒）

public static void execute(LevelAccessor world, double x, double y, double z, Entity entity, Entity sourceentity) {
if (!(entity instanceof LivingEntity target) || !(sourceentity instanceof LivingEntity source))
return;

// 第1tick：属性重置、天界束缚伤害、力量效果
DaydreamMod.queueServerWork(1, () -> {
if (target.isRemoved() || source.isRemoved())
return;

// 非玩家目标最大生命值设置为当前生命值
if (!(target instanceof Player)) {
AttributeInstance healthAttr = target.getAttributes().getInstance(Attributes.MAX_HEALTH);
// Setting the base to the current health keeps a damaged mob from healing past it; modifiers on
// the attribute still add on top of the new base.
if (healthAttr != null)
healthAttr.setBaseValue(target.getHealth());
}

// 天界束缚效果
// 效果：按效果等级（amplifier）每级造成5点soul伤害
net.minecraft.world.effect.MobEffectInstance divineBindingEffect = target.getEffect(
net.velmerex.daydream.init.DaydreamModMobEffects.DIVINE_BINDING);
if (divineBindingEffect != null) {
int bindingLevel = divineBindingEffect.getAmplifier();
float damageAmount = bindingLevel * 5.0f;

DamageSource soulDamage = getSoulDamageSource(world, source);
if (soulDamage != null && target.isAlive()) {
target.hurt(soulDamage, damageAmount);
}
}

// 根据缺失生命值给予攻击者力量效果（使用 Math.ceil 向上取整）
float lostHealth = source.getMaxHealth() - source.getHealth();
// Example: an attacker missing 5 health gets ceil(2.5) = 3 as the amplifier, which is Strength IV;
// at full health the result is 0 and no effect is given.
int strengthLevel = (int) Math.ceil(lostHealth / 2.0f);

// 只要有缺失生命就给予5秒力量效果
if (strengthLevel > 0) {
source.addEffect(new MobEffectInstance(
MobEffects.DAMAGE_BOOST,
EFFECT_DURATION,
strengthLevel, // amplifier
false, false));
}
});

// 第20tick：造成soul伤害 + 播放音效
DaydreamMod.queueServerWork(DELAY_TICKS, () -> {
if (target.isRemoved() || source.isRemoved())
return;

// 播放扫荡攻击效果
if (world instanceof ServerLevel serverLevel) {
serverLevel.sendParticles(
ParticleTypes.SWEEP_ATTACK,
x, y, z,
1, 0, 0, 0, 0);
}

// 播放扫荡攻击音效
playSweepSound(world, x, y, z);

// 造成soul伤害（攻击者最大生命值）
float damage = source.getMaxHealth();
// With a 20-max-health attacker this hits for 20, independent of the first stage's damage.
DamageSource soulDamage = getSoulDamageSource(world, source);
if (soulDamage != null && target.isAlive()) {
target.hurt(soulDamage, damage);
}
});
}

private static DamageSource getSoulDamageSource(LevelAccessor world, Entity source) {
if (world instanceof Level level) {
return level.damageSources().source(SOUL_DAMAGE_KEY, source);
}
return null;
}

private static void playSweepSound(LevelAccessor world, double x, double y, double z) {
if (world instanceof Level level) {
SoundEvent soundEvent = BuiltInRegistries.SOUND_EVENT.get(SWEEP_SOUND);
if (soundEvent != null) {
BlockPos pos = BlockPos.containing(x, y, z);
// On the server the sound is broadcast to nearby players; on a client it plays only for the local
// listener.
if (!level.isClientSide()) {
level.playSound(null, pos, soundEvent, SoundSource.NEUTRAL, 1.0f, 1.0f);
} else {
level.playLocalSound(x, y, z, soundEvent, SoundSource.NEUTRAL, 1.0f, 1.0f, false);
}
}
}
}
}
