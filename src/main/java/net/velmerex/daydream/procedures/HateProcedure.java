/*
 * Protects entities whose persistent data has the boolean neko_love set. When such an entity is
 * about to take damage, a hit from an attacker with the NEKO attribute is cancelled outright. Any
 * other hit makes the nearest DreamingCrystalNekoEntity within 64 blocks target the attacker. The
 * retargeting is queued one tick later through DaydreamMod.queueServerWork, so the lookup uses the
 * victim's position and state after the hit.
 */
package net.velmerex.daydream.procedures;

import java.util.List;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.phys.AABB;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;
import net.velmerex.daydream.DaydreamMod;
import net.velmerex.daydream.entity.DreamingCrystalNekoEntity;
import net.velmerex.daydream.init.DaydreamModAttributes;

/**
 * 仇恨系统 - 事件驱动
 *
 * 触发方式：任何实体受伤时
 * 核心功能：
 * - 检查受击者是否有仇恨标签
 * - 查找范围内最近的晶之猫
 * - 让晶之猫攻击加害者
 */
@EventBusSubscriber
public class HateProcedure {

    private static final double SEARCH_RADIUS = 64.0;

    @SubscribeEvent
    public static void onEntityAttacked(LivingIncomingDamageEvent event) {
        Entity victim = event.getEntity();
        DamageSource source = event.getSource();
        Entity attacker = source.getEntity();

        // A missing neko_love key reads as false, so unmarked entities are ignored.
        if (victim == null || !victim.getPersistentData().getBoolean("neko_love")) {
            return;
        }
        if (attacker instanceof LivingEntity livingAttacker
                && livingAttacker.getAttributes().hasAttribute(DaydreamModAttributes.NEKO)) {
            // Cancelling the incoming-damage event discards the whole hit, so attackers with the
            // NEKO attribute deal no damage to a marked entity.
            event.setCanceled(true);
            return;
        }

        DaydreamMod.queueServerWork(1, () -> {
            // A victim removed during the delay, or damage with no causing entity, leaves every
            // cat as it was.
            if (victim.isRemoved() || attacker == null) {
                return;
            }

            net.velmerex.daydream.entity.DreamingCrystalNekoEntity nearestNeko =
                    findNearestNeko(victim.level(), victim.getX(), victim.getY(), victim.getZ());
            if (nearestNeko != null && !nearestNeko.isRemoved()) {
                // Only the single nearest cat is retargeted; a non-living attacker sets its target
                // to null.
                nearestNeko.setTarget(attacker instanceof LivingEntity ? (LivingEntity) attacker : null);
            }
        });
    }

    /**
     * 查找最近的晶之猫
     */
    private static net.velmerex.daydream.entity.DreamingCrystalNekoEntity findNearestNeko(
            LevelAccessor world, double x, double y, double z) {
        AABB aabb = new AABB(x - SEARCH_RADIUS, y - SEARCH_RADIUS, z - SEARCH_RADIUS,
                x + SEARCH_RADIUS, y + SEARCH_RADIUS, z + SEARCH_RADIUS);

        List<net.velmerex.daydream.entity.DreamingCrystalNekoEntity> nekos =
                world.getEntitiesOfClass(net.velmerex.daydream.entity.DreamingCrystalNekoEntity.class,
                        aabb, e -> true);

        net.velmerex.daydream.entity.DreamingCrystalNekoEntity nearest = null;
        // Squared distances are compared, avoiding square roots; an empty list returns null, and
        // on a tie the earlier cat in the list is kept.
        double nearestDist = Double.MAX_VALUE;

        for (net.velmerex.daydream.entity.DreamingCrystalNekoEntity neko : nekos) {
            double dist = neko.distanceToSqr(x, y, z);
            if (dist < nearestDist) {
                nearestDist = dist;
                nearest = neko;
            }
        }

        return nearest;
    }
}
