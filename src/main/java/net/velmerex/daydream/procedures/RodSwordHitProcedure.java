/*
 * Handles a hit one server tick later through queueServerWork. A target without lust gets it at
 * amplifier 0 for 60 ticks. A target that already has it takes soul damage scaled by its current
 * amplifier and remaining duration, and then has lust and slowness reapplied 60 ticks longer and
 * one level higher. When the amplifier read before the increase is 10 or more, the attacker also
 * drains that many health points straight from the target.
 */
package net.velmerex.daydream.procedures;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.velmerex.daydream.DaydreamMod;
import net.velmerex.daydream.init.DaydreamModMobEffects;

/**
 * 能量之剑 - 攻击命中效果
 * 既有效果造成伤害 -> 延长debuff -> 提升debuff等级 -> 达到极限发动吸取
 */
public class RodSwordHitProcedure {
    // 伤害类型键
    private static final ResourceKey<DamageType> SOUL_DAMAGE_KEY = ResourceKey.create(
            Registries.DAMAGE_TYPE,
            ResourceLocation.parse("daydream:souldamage")
    );

    // 配置常量
    private static final int INITIAL_DURATION = 60; // 初始持续时间
    /**
     * Added to the remaining time rather than to a fixed base: 40 ticks left becomes 100.
     */
    private static final int DURATION_INCREMENT = 60; // 每次攻击延长的时间
    private static final int AMPLIFIER_INCREMENT = 1; // 每次攻击提升的等级
    /**
     * Compared with the amplifier before the increase. Hit one sets 0 and hit n finds n−2, so the
     * drain starts on the twelfth hit, as long as lust has not expired in between.
     */
    private static final int MAX_AMPLIFIER = 10; // 发动吸取效果的阈值

    /**
     * Both entities are captured and checked again inside the deferred task, because their state
     * may have changed by the next tick.
     */
    public static void execute(LevelAccessor world, Entity entity, Entity sourceentity) {
        // 将核心逻辑放入下一刻执行
        DaydreamMod.queueServerWork(1, () -> {

            // 1. 检查实体是否为 LivingEntity，以确保可以应用效果和获取 MobEffectInstance
            if (!(entity instanceof LivingEntity target) || !(sourceentity instanceof LivingEntity attacker)) {
                return;
            }

            // 2. 检查实体是否仍然有效
            if (target.isRemoved() || attacker.isRemoved()) {
                // A target or attacker removed during that tick, for example by dying or
                // despawning, gets nothing.
                return;
            }

            // 3. 检查实体当前拥有的效果，并获取其实例
            MobEffectInstance currentEffectInstance = target.getEffect(DaydreamModMobEffects.LUST);

            if (currentEffectInstance != null) {
                // 4. 既有效果 -> 既有效果造成伤害并延长debuff时间且提升等级

                // 获取原有的等级和时间
                int currentAmplifier = currentEffectInstance.getAmplifier();
                // The duration is in ticks; dividing by 20 below turns it into seconds.
                int currentDuration = currentEffectInstance.getDuration();

                // 4.1 既有效果造成伤害
                // 伤害公式: 伤害=等级 × (当前效果持续时间 / 20)
                float damageAmount = currentAmplifier * (currentDuration / 20.0f);
                // For example, amplifier 3 with 80 ticks left gives 3 × 4.0 = 12 damage; amplifier
                // 0 always gives 0, so the second hit only raises the level.
                DamageSource soulDamage = getSoulDamageSource(world, attacker);
                // The source is null only when the world is not a Level; the effect refresh and
                // drain below still run.
                if(soulDamage!= null) target.hurt(soulDamage, damageAmount);

                // 4.2 增加debuff时间
                int newDuration = currentDuration+DURATION_INCREMENT;
                // 4.3 提升debuff等级
                int newAmplifier = currentAmplifier + AMPLIFIER_INCREMENT;

                // 4.4 既有效果刷新时间和提升等级并强制应用效果
                target.addEffect(new MobEffectInstance(
                        DaydreamModMobEffects.LUST,
                        newDuration,
                        newAmplifier,
                        false,
                        false
                ));
                // 额外应用缓慢效果
                target.addEffect(new MobEffectInstance(
                        MobEffects.MOVEMENT_SLOWDOWN,
                        newDuration,
                        newAmplifier,
                        false,
                        false
                ));

                // 5. 达到该效果等级极限发动吸血效果（等级达到10）
                if (currentAmplifier >= MAX_AMPLIFIER) {
                    // 目标损失生命值 (Effect Level 点生命值)
                    float healthDrain = currentAmplifier;

                    // 目标生命值减少(最低为0)
                    float newHealth = Math.max(target.getHealth() - healthDrain, 0.0f);
                    // setHealth bypasses armor and damage events; at the threshold the target
                    // loses 10 points, clamped at 0.
                    target.setHealth(newHealth);

                    // 吸取者获得生命值回复 (与目标损失的生命值相等)
                    float healthGain = currentAmplifier;

                    // 吸取者生命值增加 (不超过最大生命值)
                    float newAttackerHealth = Math.min(attacker.getHealth() + healthGain, attacker.getMaxHealth());
                    // Healing is capped at max health, so an attacker at full health gains nothing
                    // while the target still loses the full amount.
                    attacker.setHealth(newAttackerHealth);
                }

            } else {
                // 既没有效果 -> 给予等级位0，时间为3s的效果

                // 创建新的效果实例
                target.addEffect(new MobEffectInstance(
                        DaydreamModMobEffects.LUST,
                        INITIAL_DURATION,
                        0, // 等级位0
                        false,
                        false
                ));
            }
        });
    }

    // getSoulDamageSource 辅助函数
    private static DamageSource getSoulDamageSource(LevelAccessor world, Entity sourceentity) {
        if (world instanceof Level _level) {
            // Resolves the soul damage key against the damage type registry and records the
            // attacker as the causing entity.
            return _level.damageSources().source(SOUL_DAMAGE_KEY, sourceentity);
        }
        return null;
    }
}
