/*
 * While the entity's persistent data has "charging" set, each server-side call sends crit
 * particles and then rams every other entity inside a 2×2×2 box centred on the given coordinates.
 * execute checks the side and the flag, then computes one damage coefficient from the holder's
 * speed, armor and max health, and hands each target to processTarget. processTarget pushes the
 * target along the holder's velocity. For attackable living targets it also deals crash damage,
 * applies blindness, slowness and weakness, plays an anvil sound and wears the holder's main-hand
 * item by one point.
 */
package net.velmerex.daydream.procedures;

import java.util.List;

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
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.phys.AABB;

/**
 * 创世护盾持续效果
 * 蓄力时冲撞范围1格内的所有实体：目标被沿攻击者运动方向推开，受到冲撞伤害
 * 失明、缓慢、虚弱
 * 冲撞伤害系数=冲撞速度的平方×（攻击者护甲值+攻击者最大生命值）/10
 */
public class PrimordialWardWhileHeldProcedure {

    // 音效常量
    private static final ResourceLocation ANVIL_LAND_SOUND = ResourceLocation.parse("block.anvil.land");

    // 伤害类型键
    private static final ResourceKey<DamageType> CRASH_DAMAGE_KEY = ResourceKey.create(
            Registries.DAMAGE_TYPE,
            ResourceLocation.parse("daydream:crash")
    );

    // 配置常量
    private static final double AOE_RADIUS = 1.0; // 范围半径
    /**
     * 60 ticks is three seconds; every call that strikes a target re-adds all three effects at
     * this full length.
     */
    private static final int DEBUFF_DURATION = 60; // 效果持续时间（游戏刻）
    /**
     * Amplifier 1 shows in game as level II of each effect.
     */
    private static final int DEBUFF_AMPLIFIER = 1; // 效果等级
    /**
     * Charged once per struck target, so ramming three living entities in one call costs three
     * durability points.
     */
    private static final int DURABILITY_COST = 1; // 每次攻击消耗的耐久度
    private static final int PARTICLE_COUNT = 5; // 粒子数量
    private static final double PARTICLE_SPREAD = 1.5; // 粒子扩散范围

    public static void execute(LevelAccessor world, double x, double y, double z, Entity entity) {
        if (entity == null) return;

        // 检查是否在客户端，如果是则直接返回
        if (world.isClientSide()) {
            // Returning here before anything else means particles, pushes, damage and durability
            // loss only ever come from the server.
            return;
        }

        // 检查是否正在蓄力
        if (!entity.getPersistentData().getBoolean("charging")) {
            // A missing key reads as false, so an entity that never set the flag does nothing at
            // all.
            return;
        }

        // 施放持续粒子效果
        spawnChargingParticles(world, x, y, z);

        // 计算AOE范围
        AABB aabb = new AABB(x - AOE_RADIUS, y - AOE_RADIUS, z - AOE_RADIUS,
                x + AOE_RADIUS, y + AOE_RADIUS, z + AOE_RADIUS);

        // 获取范围内的所有实体
        List<Entity> targets = world.getEntities(entity, aabb);
        // getEntities already leaves out the passed entity, so an empty list here means nothing
        // else is in the box and the coefficient is never computed.
        if (targets.isEmpty()) return;

        // 计算伤害系数
        double damageCoeff = calculateDamageCoeff(entity);

        // 遍历范围内的所有目标
        for (Entity target : targets) {
            // 忽略自身
            if (target == entity) continue;

            // 处理每个目标
            processTarget(world, entity, target, damageCoeff);
        }
    }

    /**
     * 生成蓄力时的粒子效果
     */
    private static void spawnChargingParticles(LevelAccessor world, double x, double y, double z) {
        // 仅在服务器端运行
        if (world instanceof ServerLevel serverLevel) {
            // 向客户端发送暴击粒子，范围为 PARTICLE_SPREAD
            serverLevel.sendParticles(
                    ParticleTypes.CRIT, // 粒子类型
                    x, y, z, // 中心坐标
                    PARTICLE_COUNT, // 粒子数量
                    PARTICLE_SPREAD, PARTICLE_SPREAD, PARTICLE_SPREAD, // X, Y, Z 方向的扩散范围
                    1.5 // 速度 / 扩散因子
            );
        }
    }

    /**
     * 计算伤害系数：冲撞速度的平方 × (攻击者护甲值 + 攻击者最大生命值) / 10
     */
    private static double calculateDamageCoeff(Entity entity) {
        // A non-living holder gets 0, so its targets are still pushed and debuffed but take zero
        // damage.
        if (entity instanceof LivingEntity living) {
            // 计算冲撞速度的平方（假设entity的运动速度表示冲撞速度）
            double speed = entity.getDeltaMovement().length();
            // Squaring makes damage climb quickly with speed: moving 0.5 blocks per tick with 10
            // armor and 20 max health gives 0.25 × 30 / 10 = 0.75, while 1.0 block per tick gives
            // 3.0.
            double speedSquared = speed * speed;

            // 获取攻击者护甲值
            int attackerArmor = living.getArmorValue();

            // 使用攻击者自身最大生命值
            double attackerMaxHealth = living.getMaxHealth();

            // 计算伤害系数
            return speedSquared * (attackerArmor + attackerMaxHealth) / 10.0;
        }
        return 0.0;
    }

    /**
     * 处理单个目标实体
     */
    private static void processTarget(LevelAccessor world, Entity attacker, Entity target, double damageCoeff) {
        // 目标沿攻击者的运动方向被推开
        target.push(attacker.getDeltaMovement().x, attacker.getDeltaMovement().y, attacker.getDeltaMovement().z);

        // 检查目标是否可以被攻击
        if (target.isAttackable() && target instanceof LivingEntity living) {
            // 应用伤害
            DamageSource crashDamage = getCrashDamageSource(world, attacker);
            // The source is null only when the world is not a Level; damage is then skipped but
            // the effects, sound and wear still follow.
            if (crashDamage != null) {
                // The coefficient is used directly as the damage amount, with no further scaling.
                float damage = (float) damageCoeff;
                living.hurt(crashDamage, damage);
            }

            // 应用效果
            // 失明
            living.addEffect(new MobEffectInstance(MobEffects.BLINDNESS, DEBUFF_DURATION, DEBUFF_AMPLIFIER, false, false));
            // 缓慢
            living.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, DEBUFF_DURATION, DEBUFF_AMPLIFIER, false, false));
            // 虚弱
            living.addEffect(new MobEffectInstance(MobEffects.WEAKNESS, DEBUFF_DURATION, DEBUFF_AMPLIFIER, false, false));

            // 播放撞击音效
            playImpactSound(world, attacker.getX(), attacker.getY(), attacker.getZ());

            // 消耗主手物品耐久度
            consumeMainHandDurability(attacker);
        }
    }

    /**
     * 获取 Crash Damage Source
     */
    private static DamageSource getCrashDamageSource(LevelAccessor world, Entity attacker) {
        if (world instanceof Level level) {
            // The crash key is resolved against the damage type registry, and the holder is
            // recorded as the causing entity.
            return level.damageSources().source(CRASH_DAMAGE_KEY, attacker);
        }
        return null;
    }

    /**
     * 播放铁砧下落音效
     */
    private static void playImpactSound(LevelAccessor world, double x, double y, double z) {
        if (world instanceof Level level) {
            // 获取声音事件
            SoundEvent sound = BuiltInRegistries.SOUND_EVENT.get(ANVIL_LAND_SOUND);
            if (sound == null) return;

            // The sound plays at the block containing the holder's position, not at the target's
            // position.
            BlockPos pos = BlockPos.containing(x, y, z);

            // When reached through execute only this server branch runs, because execute returns
            // early on the client; a null player lets every nearby player hear it, including the
            // holder.
            if (!level.isClientSide()) {
                level.playSound(null, pos, sound, SoundSource.NEUTRAL, 1.0F, 1.0F);
            } else {
                level.playLocalSound(x, y, z, sound, SoundSource.NEUTRAL, 1.0F, 1.0F, false);
            }
        }
    }

    /**
     * 消耗主手物品耐久度
     */
    private static void consumeMainHandDurability(Entity attacker) {
        // Non-living attackers have no main hand, so nothing is worn.
        if (attacker instanceof LivingEntity living) {
            // 确保只在服务器端执行
            if (living.level().isClientSide()) return;

            ItemStack mainHandItem = living.getMainHandItem();
            // An empty hand is skipped; hurtAndBreak leaves items that cannot be damaged unchanged
            // and breaks the stack in the main-hand slot when it runs out.
            if (!mainHandItem.isEmpty()) {
                // 消耗耐久度，参数：
                // 1. 耐久度消耗量
                // 2. LivingEntity (持有物品的实体)
                // 3. EquipmentSlot (损坏时物品的破损槽位)
                mainHandItem.hurtAndBreak(DURABILITY_COST, living, EquipmentSlot.MAINHAND);
            }
        }
    }
}
