/*
 * When the flying magic sword hits an entity, a burst of glow particles and a strength-7 explosion
 * are produced at the hit point, and both steps run only on the server.
 */
package net.velmerex.daydream.procedures;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;

/**
 * 飞行魔剑击中实体时的特效逻辑
 *
 * 功能：
 *   - 在击中位置生成发光粒子
 *   - 产生强爆炸（生物类型的爆炸交互）
 */
public class MagicSwordEntityHitProcedure {

    // ========== 配置常量 ==========

    /** 粒子生成数量 */
    private static final int PARTICLE_COUNT = 100;
    /** 粒子扩散半径 */
    private static final double PARTICLE_SPREAD = 3.0;
    /** 粒子速度 */
    private static final double PARTICLE_SPEED = 2.0;
    /** 爆炸强度 */
    private static final float EXPLOSION_STRENGTH = 7.0F;

    // ========== 公开方法 ==========

    /**
     * 执行击中实体后的效果
     * @param world 世界访问接口
     * @param x 击中位置x坐标
     * @param y 击中位置y坐标
     * @param z 击中位置z坐标
     * @param sourceentity 攻击来源实体
     */
    public static void execute(LevelAccessor world, double x, double y, double z, Entity sourceentity) {
        // 生成发光粒子
        if (world instanceof ServerLevel sl) {
            // Sends 100 glow particles to nearby clients, spread up to 3 blocks along each axis
            // with speed 2; accessors that are not a ServerLevel get no particles.
            sl.sendParticles(
                    ParticleTypes.GLOW,
                    x, y, z,
                    PARTICLE_COUNT,
                    PARTICLE_SPREAD, PARTICLE_SPREAD, PARTICLE_SPREAD,
                    PARTICLE_SPEED
            );
        }

        // 产生爆炸（非客户端）
        if (world instanceof Level lvl && !lvl.isClientSide()) {
            // The MOB interaction makes block destruction follow the mob-griefing game rule, and
            // sourceentity is credited as the explosion's source.
            lvl.explode(sourceentity, x, y, z, EXPLOSION_STRENGTH, Level.ExplosionInteraction.MOB);
        }
    }
}
