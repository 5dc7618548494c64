/*
 * Grants strong combat buffs to a living holder while any MagicSwordEntity is within a 50-block
 * box of the given point, checking at most once per 10 game ticks per entity. A static map keyed
 * by entity UUID holds each entity's last run time and is pruned once it passes 128 entries. The
 * 40-tick buffs outlast the 10-tick throttle, so they stay unbroken while a sword is near.
 */
package net.velmerex.daydream.procedures;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.phys.AABB;
import net.velmerex.daydream.entity.MagicSwordEntity;

/**
 * 创世（Genesis）特效 - 持有时
 *
 * 核心功能：
 * - 检测附近是否存在魔剑实体
 * - 存在时为持有者提供抗性、力量与生命恢复增益
 */
public class GenesisWhileHeldProcedure {

    private static final int COOLDOWN_TICKS = 10;   // 节流间隔里操作一次
    private static final double SEARCH_RADIUS = 50.0;
    private static final Map<UUID, Long> lastExecuteMap = new ConcurrentHashMap<>();
    private static final long STALE_ENTRY_TICKS = 36000L;

    public static void execute(LevelAccessor world, double x, double y, double z, Entity entity) {
        if (!(entity instanceof LivingEntity living))
            return;
        if (!(world instanceof Level level))
            return;

        long now = level.getGameTime();
        UUID uuid = entity.getUUID();
        Long last = lastExecuteMap.get(uuid);
        // With last = 100, a call at now = 105 returns early and one at 110 runs; the time is
        // stamped even when no sword is found.
        if (last != null && now - last < COOLDOWN_TICKS)
            return;
        lastExecuteMap.put(uuid, now);
        if (lastExecuteMap.size() > 128) {
            // Drops entries idle for over 36000 ticks, and only once the map holds more than 128
            // entries.
            lastExecuteMap.entrySet().removeIf(e -> now - e.getValue() > STALE_ENTRY_TICKS);
        }

        double r = SEARCH_RADIUS;
        AABB searchBox = new AABB(x - r, y - r, z - r, x + r, y + r, z + r);
        boolean hasMagicSword = !world.getEntitiesOfClass(MagicSwordEntity.class, searchBox, e -> true).isEmpty();

        if (hasMagicSword) {
            // Amplifiers are zero-based, so these give Resistance IV, Strength III and
            // Regeneration II, not ambient and without particles.
            living.addEffect(new MobEffectInstance(MobEffects.DAMAGE_RESISTANCE, 40, 3, false, false));
            living.addEffect(new MobEffectInstance(MobEffects.DAMAGE_BOOST, 40, 2, false, false));
            living.addEffect(new MobEffectInstance(MobEffects.REGENERATION, 40, 1, false, false));
        }
    }
}
