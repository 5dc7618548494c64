/*
 * Handles the Genesis right-click for a player not on cooldown. It fires one magic sword, starts a
 * 300-tick cooldown, then breaks divine binding on every living entity in a 20-block box around
 * the given point. The sword drops onto the nearest monster from two blocks above at speed 0.5
 * with 40 base damage. With no monster nearby, it flies from the player's eyes along the look
 * direction at speed 3 with 20 base damage. Swords are built by createMagicSword from an arrow
 * stack carrying knockback and spawn only on a ServerLevel.
 */
package net.velmerex.daydream.procedures;

import java.util.Comparator;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.velmerex.daydream.entity.MagicSwordEntity;
import net.velmerex.daydream.init.DaydreamModEntities;
import net.velmerex.daydream.init.DaydreamModItems;
import net.velmerex.daydream.init.DaydreamModMobEffects;

public class GenesisRightClickProcedure {
private static final ResourceKey<DamageType> SOUL_DAMAGE_KEY =
                    ResourceKey.create(Registries.DAMAGE_TYPE, ResourceLocation.parse("daydream:souldamage"));
private static final ResourceLocation GLASS_BREAK_SOUND = ResourceLocation.parse("block.glass.break");
private static final double SEARCH_RADIUS = 20.0;
/**
 * 300 ticks is 15 seconds at 20 ticks per second; it is set before binding is dissolved and
 * whether or not a sword was spawned.
 */
private static final int COOLDOWN_TICKS = 300; // 15秒（20TPS）
private static final int PROJECTILE_SPEED_NO_TARGET = 3;
private static final float PROJECTILE_SPEED_TARGETED = 0.5f;
private static final int PROJECTILE_DAMAGE_NO_TARGET = 20;
private static final int PROJECTILE_DAMAGE_TARGETED = 40;

public static void execute(LevelAccessor world, double x, double y, double z, Entity entity) {
if (!(entity instanceof Player player))
return;

// 检查冷却时间
if (player.getCooldowns().isOnCooldown(DaydreamModItems.GENESIS.get())) {
player.displayClientMessage(Component.translatable("message.daydream.genesis.cooldown"), true);
return;
}

// The search box and the distance ranking use the passed coordinates, not a position read from the
// player.
Vec3 center = new Vec3(x, y, z);

// 1. 寻找最近的怪物，如无则向前发射
AABB searchBox = new AABB(center, center).inflate(SEARCH_RADIUS);
// The filter accepts everything, so the list also holds the player, items and projectiles; the
// binding loop below reuses this list and can therefore reach the player too.
List<Entity> nearbyEntities = world.getEntitiesOfClass(Entity.class, searchBox, e -> true);

// Entities that are not Monster subclasses never become the sword's target.
Monster nearestMonster = nearbyEntities.stream()
.filter(e -> e instanceof Monster)
.map(e -> (Monster) e)
.min(Comparator.comparingDouble(e -> e.distanceToSqr(center)))
.orElse(null);

// 2. 发射魔法剑（在怪物上方或直接出射）
if (nearestMonster != null) {
// 有目标生物：在生物正上方2格放置魔法剑，以0.5速度向下
spawnMagicSwordAtMonster(world, nearestMonster, player);
} else {
// 无目标生物：从眼睛位置沿视线方向以3速度出射
spawnMagicSwordForward(world, player);
}

// 3. 设置15秒冷却时间
player.getCooldowns().addCooldown(DaydreamModItems.GENESIS.get(), COOLDOWN_TICKS);

// 4. 溶解天界束缚
for (Entity target : nearbyEntities) {
if (target instanceof LivingEntity livingEntity) {
MobEffectInstance effect = livingEntity.getEffect(DaydreamModMobEffects.DIVINE_BINDING);

// 只处理有天界束缚效果的生物
    if (effect == null) continue;

    // 每层造成10点伤害，使用soul伤害类型
    float damage = (effect.getAmplifier() + 1) * 10.0f;
    // Example: amplifier 2 gives (2 + 1) × 10 = 30 damage, so even amplifier 0 deals 10.
    DamageSource soulDamage = getSoulDamageSource(world, player);
    if (soulDamage != null) {
        // The glass sound and the effect removal still happen if no damage source could be built.
        target.hurt(soulDamage, damage);
}

// 播放玻璃破碎声
playGlassBreakSound(world, target.getX(), target.getY(), target.getZ());

// 移除天界束缚
livingEntity.removeEffect(DaydreamModMobEffects.DIVINE_BINDING);
}
}
}

/**
 * 在怪物上方2格放置魔法剑，以0.5速度向下
 */
private static void spawnMagicSwordAtMonster(LevelAccessor world, Monster monster, Player player) {
if (!(world instanceof ServerLevel serverLevel))
return;

// 创建魔法剑实体
AbstractArrow magicSword = createMagicSword(serverLevel, player, PROJECTILE_DAMAGE_TARGETED);

// Placed two blocks above the monster's feet and aimed straight down with no spread.
Vec3 spawnPos = new Vec3(monster.getX(), monster.getY() + 2, monster.getZ());
magicSword.setPos(spawnPos.x, spawnPos.y, spawnPos.z);
magicSword.shoot(0, -1, 0, PROJECTILE_SPEED_TARGETED, 0.0f); // 向下0.5速度
serverLevel.addFreshEntity(magicSword);
}

/**
 * 在正前方放置魔法剑，向前3速度
 */
private static void spawnMagicSwordForward(LevelAccessor world, Player player) {
if (!(world instanceof ServerLevel serverLevel))
return;

// 创建魔法剑实体
AbstractArrow magicSword = createMagicSword(serverLevel, player, PROJECTILE_DAMAGE_NO_TARGET);

Vec3 lookVec = player.getLookAngle();
// Spawned 0.1 below eye height at the player's x and z, then sent along the look vector at speed 3
// with zero inaccuracy.
magicSword.setPos(player.getX(), player.getEyeY() - 0.1, player.getZ());
magicSword.shoot(
lookVec.x,
lookVec.y,
lookVec.z,
PROJECTILE_SPEED_NO_TARGET,
0.0f);
serverLevel.addFreshEntity(magicSword);
}

/**
 * 创建魔法剑实体
 */
private static AbstractArrow createMagicSword(ServerLevel level, Entity owner, float damage) {
// 创建箭矢物品堆
ItemStack arrowItem = createArrowWeaponItemStack(level, 1, (byte) 0);
        MagicSwordEntity entity = new MagicSwordEntity(
                DaydreamModEntities.MAGIC_SWORD.get(),
                0, 0, 0, level, arrowItem);

        // 配置魔法剑属性
entity.setOwner(owner);
entity.setBaseDamage(damage);
entity.setSilent(true);
// Disallowed pickup stops the landed sword from being collected as an item, and the silent flag
// mutes the entity's own sounds.
entity.pickup = AbstractArrow.Pickup.DISALLOWED;

return entity;
}

/**
 * 创建带击退/穿透附魔的箭物品堆
 */
private static ItemStack createArrowWeaponItemStack(Level level, int knockback, byte piercing) {
ItemStack weapon = new ItemStack(Items.ARROW);

// 应用击退附魔
if (knockback > 0) {
// lookupOrThrow and getOrThrow throw rather than return null when the registry or enchantment is
// absent.
Holder.Reference<Enchantment> enchantment = level.registryAccess()
.lookupOrThrow(Registries.ENCHANTMENT)
.getOrThrow(Enchantments.KNOCKBACK);
weapon.enchant(enchantment, knockback);
}

// 应用穿透附魔
if (piercing > 0) {
Holder.Reference<Enchantment> enchantment = level.registryAccess()
.lookupOrThrow(Registries.ENCHANTMENT)
.getOrThrow(Enchantments.PIERCING);
weapon.enchant(enchantment, piercing);
}

return weapon;
}

/**
 * 获取 souldamage 伤害源
 */
private static DamageSource getSoulDamageSource(LevelAccessor world, Entity source) {
if (world instanceof Level level) {
return level.damageSources().source(SOUL_DAMAGE_KEY, source);
}
return null;
}

private static void playGlassBreakSound(LevelAccessor world, double x, double y, double z) {
if (world instanceof Level level) {
SoundEvent soundEvent = BuiltInRegistries.SOUND_EVENT.get(GLASS_BREAK_SOUND);
if (soundEvent != null) {
BlockPos pos = BlockPos.containing(x, y, z);
// The server broadcasts to nearby players; a client plays only for the local listener, both at
// volume 0.75 and pitch 1.2.
if (!level.isClientSide()) {
level.playSound(null, pos, soundEvent, SoundSource.NEUTRAL, 0.75f, 1.2f);
} else {
level.playLocalSound(x, y, z, soundEvent, SoundSource.NEUTRAL, 0.75f, 1.2f, false);
}
}
}
}
}
