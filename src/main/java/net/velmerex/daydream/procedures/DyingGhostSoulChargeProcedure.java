/*
 * Tracks a per-player soul charge for the dying ghost item and spends it in an area blast, with
 * both paths storing the charge through DyingGhostItem. onLivingDeath runs on every death event
 * and adds one charge when the killer is a player holding the item in the main hand. It then sends
 * soul particles at the victim and shows the count against MAX_CHARGE. executeRightClick refuses
 * during cooldown, at zero charge or with no living target nearby. Otherwise it damages and slows
 * each target, plays particles and sounds, resets the charge to zero, starts a 100-tick cooldown
 * and costs 5 durability.
 */
package net.velmerex.daydream.procedures;

import java.util.List;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;

/**
 * 垂死的幽灵 - 击杀蓄力与爆炸释放
 * 
 * 机制说明：
 * - 主手持有时击杀生物，获得1层充能
 * - 最大充能10层，右键释放后对周围生物造成伤害并清空充能
 */
@EventBusSubscriber
public class DyingGhostSoulChargeProcedure {
/**
 * Turned into a DamageSource on each use through the level's damage sources, so every blast hit
 * uses the mod's soul damage type with the player as attacker.
 */
private static final ResourceKey<DamageType> SOUL_DAMAGE_KEY = ResourceKey.create(
Registries.DAMAGE_TYPE, ResourceLocation.parse("daydream:souldamage"));
private static final int MAX_CHARGE = 10; // 最大充能层数
private static final int RELEASE_RADIUS = 8; // 释放范围8格
private static final int COOLDOWN_TICKS = 100; // 5秒冷却
/**
 * Slowness lasts this plus 10 ticks per charge; with 10 charges that is 40 + 100 = 140 ticks.
 */
private static final int BASE_SLOW_TICKS = 40; // 基础减速2秒

/**
 * 死亡事件处理器 - 充能机制
 * 玩家主手持有垂死的幽灵击杀生物时，获得1层充能
 */
@SubscribeEvent
public static void onLivingDeath(LivingDeathEvent event) {
net.minecraft.world.damagesource.DamageSource source = event.getSource();
// getEntity is the entity credited with the kill, so kills by a player's projectile also count, as
// long as the item is in the main hand when the death fires.
net.minecraft.world.entity.Entity attacker = source.getEntity();

if (!(attacker instanceof net.minecraft.world.entity.player.Player player)) {
return;
}

// 检查主手是否持有垂死的幽灵
net.minecraft.world.item.ItemStack mainHand = player.getMainHandItem();
// Only the item type is compared, so any stack of this item qualifies regardless of its data.
if (mainHand.getItem() != net.velmerex.daydream.init.DaydreamModItems.DYING_GHOST.get()) {
return;
}

// 添加充能层数（使用 DyingGhostItem 的统一方法）
net.velmerex.daydream.item.DyingGhostItem.addSoulCharge(player, 1);
// Read back after adding, so the shown count is whatever DyingGhostItem actually stored.
int current = net.velmerex.daydream.item.DyingGhostItem.getSoulCharge(player);

// 生成灵魂粒子效果
if (player.level() instanceof net.minecraft.server.level.ServerLevel serverLevel) {
// Particles appear at the victim's position, not the killer's.
net.minecraft.world.phys.Vec3 pos = event.getEntity().position();
serverLevel.sendParticles(net.minecraft.core.particles.ParticleTypes.SOUL,
pos.x(), pos.y() + 1.0, pos.z(),
10, 0.3, 0.3, 0.3, 0.1);
}

// 充能提示消息
if (current >= MAX_CHARGE) {
// The true flag puts the text in the action bar; once the count reaches 10 the full message
// replaces the progress one.
if (!player.level().isClientSide()) {
player.displayClientMessage(
Component.translatable("message.daydream.dying_ghost.charge_full"),
true);
}
} else {
if (!player.level().isClientSide()) {
player.displayClientMessage(
Component.translatable("message.daydream.dying_ghost.charge_progress", current, MAX_CHARGE),
true);
}
}
}

/**
 * 右键使用 - 释放充能爆炸
 * 使用所有充能层数对周围生物造成伤害并减速
 */
public static InteractionResultHolder<net.minecraft.world.item.ItemStack> executeRightClick(
Level world, Player player, net.minecraft.world.item.ItemStack stack) {

// 检查冷却时间
if (player.getCooldowns().isOnCooldown(net.velmerex.daydream.init.DaydreamModItems.DYING_GHOST.get())) {
player.displayClientMessage(
Component.translatable("message.daydream.dying_ghost.cooldown"),
true);
// Each refusal returns fail before charge, cooldown or durability are touched.
return InteractionResultHolder.fail(stack);
}

// 获取当前充能（使用 DyingGhostItem 的统一方法）
int charge = net.velmerex.daydream.item.DyingGhostItem.getSoulCharge(player);

// 如果没有充能，提示并返回
if (charge <= 0) {
player.displayClientMessage(
Component.translatable("message.daydream.dying_ghost.no_charge"),
true);
return InteractionResultHolder.fail(stack);
}

// 定义释放范围（8格）
Vec3 center = player.position();
// Inflating a zero-size box by 8 gives a 16-block cube around the player's feet, so entities in
// its corners, up to about 13.9 blocks away, are included.
AABB aabb = new AABB(center, center).inflate(RELEASE_RADIUS);

// 获取范围内所有存活生物（排除使用者自身）
List<LivingEntity> targets = world.getEntitiesOfClass(LivingEntity.class, aabb,
e -> e != player && e.isAlive());

// With no target the stored charge is kept, so the player can try again elsewhere.
if (targets.isEmpty()) {
player.displayClientMessage(
Component.translatable("message.daydream.dying_ghost.no_target"),
true);
return InteractionResultHolder.fail(stack);
}

// 计算基础伤害 = 充能层数^2 * 0.5
float baseDamage = (float) (charge * charge * 0.5);

// 对每个目标造成伤害并施加减速
for (LivingEntity target : targets) {
// 计算额外百分比伤害 = 目标最大生命值 × (充能层数 × 0.5%)
if (getSoulDamageSource(world, player) != null) {
// 百分比伤害加成
float percentDamage = target.getMaxHealth() * (charge * 0.005f);
// Example with 10 charges: base is 10 × 10 × 0.5 = 50, and a target with 20 max health adds 20 ×
// 0.05 = 1, for 51 in total.
float totalDamage = baseDamage + percentDamage;

// 使用特殊的"souldamage"类型
target.hurt(getSoulDamageSource(world, player), totalDamage);
}

// 施加减速效果：持续时间 = 基础2秒 + 每层0.5秒
int slowDuration = BASE_SLOW_TICKS + (charge * 10);
// Slowness is applied to every target regardless of the hurt call, at amplifier 2 with the ambient
// and visible flags off.
target.addEffect(new MobEffectInstance(
MobEffects.MOVEMENT_SLOWDOWN,
slowDuration,
2, // 减速3级
false,
false));
}

// 释放爆炸效果
spawnSoulExplosion(world, player.getX(), player.getY(), player.getZ(), charge);

// 播放音效：凋灵出生+爆炸
playSoulBoomSound(world, player.getX(), player.getY(), player.getZ());

// 获取第一个目标的伤害值用于提示显示
if (!world.isClientSide()) {
// The shown damage is computed from the first target's max health only, so with several targets it
// matches just that entity.
player.displayClientMessage(
Component.translatable("message.daydream.dying_ghost.blast_released", targets.size(),
(int)(baseDamage + targets.get(0).getMaxHealth() * (charge * 0.005f))),
true);
}

// 清空充能并设置冷却（使用 DyingGhostItem 的统一方法）
net.velmerex.daydream.item.DyingGhostItem.setSoulCharge(player, 0);
// Reset, cooldown and durability loss all come after the blast, so an early return above never
// consumes charge.
player.getCooldowns().addCooldown(net.velmerex.daydream.init.DaydreamModItems.DYING_GHOST.get(), COOLDOWN_TICKS);

// 物品损耗
stack.hurtAndBreak(5, player, net.minecraft.world.entity.LivingEntity.getSlotForHand(player.getUsedItemHand()));

return InteractionResultHolder.success(stack);
}

/**
 * 获取 souldamage 伤害源
 */
private static DamageSource getSoulDamageSource(LevelAccessor world, Entity source) {
// executeRightClick always passes a Level, so there this never yields null; the null branch only
// covers other LevelAccessor kinds.
if (world instanceof Level level) {
return level.damageSources().source(SOUL_DAMAGE_KEY, source);
}
return null;
}

/**
 * 释放灵魂能量爆炸
 * 充能越高，粒子越多
 */
private static void spawnSoulExplosion(LevelAccessor world, double x, double y, double z, int charge) {
// Only a ServerLevel can broadcast particles; with 10 charges this sends 80 soul flames and 150
// soul particles, plus one explosion and one flash.
if (world instanceof ServerLevel serverLevel) {
// 灵魂火焰
serverLevel.sendParticles(
net.minecraft.core.particles.ParticleTypes.SOUL_FIRE_FLAME,
x, y + 1, z,
30 + charge * 5, 2.0, 2.0, 2.0, 0.1);
// 灵魂粒子
serverLevel.sendParticles(
net.minecraft.core.particles.ParticleTypes.SOUL,
x, y + 1, z,
50 + charge * 10, 3.0, 1.5, 3.0, 0.2);
// 爆炸冲击波
serverLevel.sendParticles(
net.minecraft.core.particles.ParticleTypes.EXPLOSION,
x, y + 0.5, z,
1, 0, 0, 0, 0);
// 闪光效果
serverLevel.sendParticles(
net.minecraft.core.particles.ParticleTypes.FLASH,
x, y + 0.5, z,
1, 0, 0, 0, 0);
}
}

/**
 * 播放灵魂爆炸音效
 * 凋灵出生声 + 爆炸声
 */
private static void playSoulBoomSound(LevelAccessor world, double x, double y, double z) {
if (world instanceof Level level) {
// 凋灵出生声
net.minecraft.sounds.SoundEvent witherSound = net.minecraft.core.registries.BuiltInRegistries.SOUND_EVENT
.get(ResourceLocation.parse("entity.wither.spawn"));
// Passing null as the player to playSound makes it audible to everyone nearby, the user included.
if (witherSound != null) {
level.playSound(null, net.minecraft.core.BlockPos.containing(x, y, z),
witherSound, net.minecraft.sounds.SoundSource.PLAYERS, 2.0f, 0.8f);
}
// 爆炸声
net.minecraft.sounds.SoundEvent explodeSound = net.minecraft.core.registries.BuiltInRegistries.SOUND_EVENT
.get(ResourceLocation.parse("entity.generic.explode"));
if (explodeSound != null) {
level.playSound(null, net.minecraft.core.BlockPos.containing(x, y, z),
explodeSound, net.minecraft.sounds.SoundSource.PLAYERS, 1.5f, 1.0f);
}
}
}
}
