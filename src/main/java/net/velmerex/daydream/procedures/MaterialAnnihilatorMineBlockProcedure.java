/*
 * When the Material Annihilator breaks a block, the user is rewarded in proportion to the block's
 * hardness. On the server this means particles and a random experience orb. Players also get food
 * and saturation, and any living user is healed. Blocks with hardness 0 or below give nothing.
 */
package net.velmerex.daydream.procedures;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.ExperienceOrb;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.state.BlockState;

/**
 * 物质湮灭者方块破坏逻辑
 *
 * 破坏方块时执行以下操作：
 *   - 生成灵魂火焰粒子效果
 *   - 生成经验球（数量随机）
 *   - 回复饱食度与饱和度
 *   - 根据方块硬度恢复生命值
 */
public class MaterialAnnihilatorMineBlockProcedure {

    // ========== 配置常量 ==========

    /** 饱和度恢复系数 */
    private static final float SATURATION_COEFFICIENT = 0.1F;
    /** 饱食度恢复系数 */
    private static final float FOOD_COEFFICIENT = 0.1F;
    /** 生命恢复系数（基于最大生命百分比） */
    private static final float HEAL_COEFFICIENT = 0.005F;
    /** 灵魂火焰粒子生成数量 */
    private static final int PARTICLE_COUNT = 15;
    /** 粒子扩散半径 */
    private static final double PARTICLE_SPREAD = 1.0;
    /** 粒子速度 */
    private static final double PARTICLE_SPEED = 0.01;

    // ========== 公开方法 ==========

    /**
     * 物质湮灭者破坏方块时的效果
     *
     * @param world  世界对象
     * @param x      方块 X
     * @param y      方块 Y
     * @param z      方块 Z
     * @param entity 使用者实体
     */
    public static void execute(LevelAccessor world, double x, double y, double z, Entity entity) {
        // 仅对生物实体生效
        if (!(entity instanceof LivingEntity living)) return;

        // 获取破坏的方块
        BlockPos pos = BlockPos.containing(x, y, z);
        // The state is read at the given position, so this must run before the block is replaced;
        // if it runs after, the hardness is that of air, 0, and the method returns.
        BlockState block = world.getBlockState(pos);

        // 硬度<=0 的方块直接返回
        float destroySpeed = block.getDestroySpeed(world, pos);
        if (destroySpeed <= 0) return;

        // 播放灵魂火焰粒子
        if (world instanceof ServerLevel sl) {
            sl.sendParticles(ParticleTypes.SOUL_FIRE_FLAME, x, y, z, PARTICLE_COUNT, PARTICLE_SPREAD, PARTICLE_SPREAD, PARTICLE_SPREAD, PARTICLE_SPEED);
        }

        // 经验球：随机生成0-硬度数量
        if (world instanceof ServerLevel serverLevel) {
            // Mth.nextInt includes both ends, so stone (hardness 1.5, truncated to 1) yields 0 or
            // 1 experience and obsidian (50) yields up to 50; a result of zero spawns no orb.
            int exp = Mth.nextInt(RandomSource.create(), 0, (int) destroySpeed);
            if (exp > 0) {
                serverLevel.addFreshEntity(new ExperienceOrb(serverLevel, x, y, z, exp));
            }
        }

        // 饱食度恢复
        if (living instanceof Player player) {
            // 饱和度恢复
            float saturationBoost = destroySpeed * SATURATION_COEFFICIENT;
            player.getFoodData().setSaturation(player.getFoodData().getSaturationLevel() + saturationBoost);

            // 饱食度恢复
            int foodBoost = (int) (destroySpeed * FOOD_COEFFICIENT);
            // The food gain truncates hardness times 0.1, so blocks under hardness 10 add no food,
            // while obsidian adds 5; the total is capped at 20.
            player.getFoodData().setFoodLevel(Math.min(player.getFoodData().getFoodLevel() + foodBoost, 20));
            // Food stays at most 20 and saturation at most the food level.
            player.getFoodData().setSaturation(Math.min(player.getFoodData().getSaturationLevel(), player.getFoodData().getFoodLevel()));
        }

        // 生命恢复：基于方块硬度和最大生命值的动态计算
        float healAmount = living.getMaxHealth() * destroySpeed * HEAL_COEFFICIENT;
        // Healing is 0.5% of max health per point of hardness: with 20 max health, breaking stone
        // (1.5) heals 0.15, capped at max health.
        if (healAmount > 0) {
            float newHealth = Math.min(living.getHealth() + healAmount, living.getMaxHealth());
            living.setHealth(newHealth);
        }
    }
}
