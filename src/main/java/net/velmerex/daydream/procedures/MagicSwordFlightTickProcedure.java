package net.velmerex.daydream.procedures;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.phys.AABB;
import net.velmerex.daydream.entity.LoliNekoEntity;
import net.velmerex.daydream.init.DaydreamModItems;
import net.velmerex.daydream.init.DaydreamModMobEffects;

/**
 * 魔剑飞行时的持续效果处理程序
 *
 * 功能：
 *   - 每5tick对目标范围内的生物施加神圣束缚效果
 *   - 冷却机制避免效果重复施加
 *   - 排除卢莉猫娘实体
 */
public class MagicSwordFlightTickProcedure {

    // ========== 配置常量 ==========

    /** 效果冷却时间（tick） */
    private static final int COOLDOWN_TICKS = 5;
    /** 效果作用范围边长（格） */
    private static final double SEARCH_BOX_SIZE = 20.0D;
    /** 创世堆叠实例 */
    private static final ItemStack GENESIS_STACK = new ItemStack(DaydreamModItems.GENESIS.get());

    // ========== 内部状态 ==========

    /** 记录上一次执行时间的映射，key为魔剑唯一标识 */
    private static final Map<UUID, Long> lastExecuteMap = new ConcurrentHashMap<>();

    // ========== 公开方法 ==========

    /**
     * 执行飞行魔剑的持续效果
     * @param world 世界访问接口
     * @param x 魔剑x坐标
     * @param y 魔剑y坐标
     * @param z 魔剑z坐标
     */
    public static void execute(LevelAccessor world, double x, double y, double z) {
        // 生成电光粒子效果
        world.addParticle(ParticleTypes.ELECTRIC_SPARK, x, y, z, 0, 1, 0);

        // Particles are added before this check. They are only drawn on the client and do nothing
        // on a server level.
        if (!(world instanceof Level lvl)) return;
        // The cooldown uses game time, so it pauses along with the world.
        long now = lvl.getGameTime();
        // Entries whose cooldown has passed are dropped, so cells the sword has left do not pile up.
        lastExecuteMap.values().removeIf(t -> now - t >= COOLDOWN_TICKS);
        // 生成魔剑唯一标识（基于坐标）
        UUID uuid = java.util.UUID.nameUUIDFromBytes(("magicsword_" + (int)x + "_" + (int)y + "_" + (int)z).getBytes());
        // 检查冷却
        Long last = lastExecuteMap.get(uuid);
        // The key comes from truncated coordinates. For example, x = -0.5 and x = 0.5 both give 0,
        // so they share one cooldown. A sword that moves into a new block cell gets a fresh key
        // and fires at once. Within one cell the effect runs at most once every 5 ticks.
        if (last != null && now - last < COOLDOWN_TICKS) return;
        lastExecuteMap.put(uuid, now);

        // 定义搜索包围体
        double half = SEARCH_BOX_SIZE / 2.0D;
        // SEARCH_BOX_SIZE is used as the edge length: 20 / 2 = 10 blocks on each side of the sword.
        // The 20-tick binding is refreshed every 5 ticks, so it stays on targets as long as they
        // remain in range.
        AABB searchBox = new AABB(x - half, y - half, z - half, x + half, y + half, z + half);

        // 遍历范围内所有实体并应用效果
        for (Entity entity : world.getEntitiesOfClass(Entity.class, searchBox, e -> true)) {
            // 排除卢莉猫娘实体
            if (entity instanceof LoliNekoEntity) continue;
            // 排除非生物实体
            if (!(entity instanceof LivingEntity target)) continue;
            // 玩家背包中有创世则不处理
            if (entity instanceof Player p && p.getInventory().contains(s -> !s.isEmpty() && s.getItem() == DaydreamModItems.GENESIS.get())) continue;

            // 施加神圣束缚效果
            target.addEffect(new MobEffectInstance(DaydreamModMobEffects.DIVINE_BINDING, 20, 2, false, false));
        }
    }
}
