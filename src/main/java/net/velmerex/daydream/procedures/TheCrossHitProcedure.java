/*
 * Hit effect: any living target struck with a non-null source gets divine binding at amplifier 1
 * for 100 ticks. Undead targets also receive a stronger binding at amplifier 4 for 600 ticks and
 * soul damage equal to 80% of their current health. For undead, a totem sound also plays and white
 * smoke appears at the given coordinates.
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
import net.minecraft.tags.EntityTypeTags;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.velmerex.daydream.init.DaydreamModMobEffects;

/**
 * 超越十字 - 攻击命中效果
 * 1. 对目标施加神圣束缚
 * 2. 目标为不死生物时，延长神圣束缚并造成其当前生命值80%的伤害
 */
public class TheCrossHitProcedure {

    // 伤害类型键
    private static final ResourceKey<DamageType> SOUL_DAMAGE_KEY = ResourceKey.create(
            Registries.DAMAGE_TYPE,
            ResourceLocation.parse("daydream:souldamage")
    );

    // 音效常量
    private static final ResourceLocation TOTEM_USE_SOUND = ResourceLocation.parse("item.totem.use");

    // 配置常量
    private static final int BASE_BINDING_DURATION = 100; // 基础束缚时长 (5秒)
    /**
     * Amplifier 1 shows in game as level II.
     */
    private static final int BASE_BINDING_AMPLIFIER = 1;
    private static final int UNDEAD_BINDING_DURATION = 600; // 不死生物附加束缚时长 (30秒)
    /**
     * Applied after the base binding; with a higher amplifier and longer duration it replaces the
     * weaker one.
     */
    private static final int UNDEAD_BINDING_AMPLIFIER = 4;
    /**
     * Based on current, not maximum, health: a target at 20 health is dealt 16, one at 5 health is
     * dealt 4.
     */
    private static final float DAMAGE_FACTOR = 0.8f; // 攻击命中时施加的当前生命值伤害比例


    public static void execute(LevelAccessor world, double x, double y, double z, Entity entity, Entity sourceentity) {
        // A non-living target or a missing source gets no effect at all.
        if (!(entity instanceof LivingEntity target) || sourceentity == null) return;

        // 刷新神圣束缚 (时长5s, 等级2)
        target.addEffect(new MobEffectInstance(
                DaydreamModMobEffects.DIVINE_BINDING,
                BASE_BINDING_DURATION,
                BASE_BINDING_AMPLIFIER,
                false,
                false
        ));

        // 目标为不死生物：延长束缚并施加伤害
        if (entity.getType().is(EntityTypeTags.UNDEAD)) {

            // 1. 延长束缚时长 (时长30s, 等级5)
            target.addEffect(new MobEffectInstance(
                    DaydreamModMobEffects.DIVINE_BINDING,
                    UNDEAD_BINDING_DURATION,
                    UNDEAD_BINDING_AMPLIFIER,
                    false,
                    false
            ));


            // 2. 施加当前生命值 80% 的特殊伤害
            float currentHealth = target.getHealth();
            // Health is read after both bindings are applied but before the damage, so the 80%
            // uses the health the target had when hit.
            float damageAmount = currentHealth * DAMAGE_FACTOR;

            DamageSource soulDamage = getSoulDamageSource(world, sourceentity);
            // The source is null only when the world is not a Level; the sound and particles still
            // follow.
            if (soulDamage != null) {
                target.hurt(soulDamage, damageAmount);
            }


            // 3. 播放图腾音效并生成烟雾粒子
            playTotemSound(world, x, y, z);
            // Particles need a ServerLevel, while the sound below works on either side.
            spawnSmokeParticles(world, x, y, z);
        }
    }

    // getSoulDamageSource 辅助函数
    private static DamageSource getSoulDamageSource(LevelAccessor world, Entity sourceentity) {
        if (world instanceof Level _level) {
            return _level.damageSources().source(SOUL_DAMAGE_KEY, sourceentity);
        }
        return null;
    }

    // playTotemSound 辅助函数
    private static void playTotemSound(LevelAccessor world, double x, double y, double z) {
        if (world instanceof Level) {
            // 获取声音事件
            SoundEvent soundEvent = BuiltInRegistries.SOUND_EVENT.get(TOTEM_USE_SOUND);
            if (soundEvent == null) return;

            // The sound plays at the block containing the given coordinates; a null player on the
            // server lets every nearby player hear it.
            BlockPos pos = BlockPos.containing(x, y, z);

            // 客户端/服务器音效播放逻辑
            if (!((Level) world).isClientSide()) {
                ((Level) world).playSound(null, pos, soundEvent, SoundSource.NEUTRAL, 1, 1);
            } else {
                ((Level) world).playLocalSound(x, y, z, soundEvent, SoundSource.NEUTRAL, 1, 1, false);
            }
        }
    }

    // spawnSmokeParticles 辅助函数
    private static void spawnSmokeParticles(LevelAccessor world, double x, double y, double z) {
        // 20 white smoke particles spread only along Y, by 1.0, with speed 0.5.
        if (world instanceof ServerLevel serverLevel) {
            // 20 个白色烟雾粒子（动画效果）
            serverLevel.sendParticles(
                    ParticleTypes.WHITE_SMOKE,
                    x, y, z,
                    20,          // 数量
                    0.0, 1.0, 0.0, // 扩散范围 (在 Y 轴上展开)
                    0.5          // 速度
            );
        }
    }
}
