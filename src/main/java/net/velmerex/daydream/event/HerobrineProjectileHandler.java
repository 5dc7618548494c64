/*
 * Pulls a living entity toward a HerobrineAvatarEntity when a trident that boss threw hits it, on
 * the server only. The handler changes the victim's velocity and plays a hit sound but never
 * cancels the impact event, so the normal trident hit still goes ahead after this runs.
 */
package net.velmerex.daydream.event;

import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.ThrownTrident;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.ProjectileImpactEvent;
import net.velmerex.daydream.entity.HerobrineAvatarEntity;

@EventBusSubscriber(modid = "daydream")
public class HerobrineProjectileHandler {

    /**
     * 三叉戟命中实体时：
     * - 仍按原版伤害 + 附魔逻辑执行
     * - 不删除三叉戟
     * - 额外施加一个较大的向内拉拽效果
     */
    @SubscribeEvent
    public static void onProjectileImpact(ProjectileImpactEvent event) {

        // Each guard returns early, so other projectiles, other owners, block hits and non-living
        // targets are left untouched.
        if (!(event.getProjectile() instanceof ThrownTrident trident)) return;
        if (!(trident.getOwner() instanceof HerobrineAvatarEntity boss)) return;
        if (!(event.getRayTraceResult() instanceof EntityHitResult hitResult)) return;
        if (!(hitResult.getEntity() instanceof LivingEntity victim)) return;

        // 客户端不处理
        if (victim.level().isClientSide()) return;

        // Boss 位置
        Vec3 from = boss.position();
        Vec3 to = victim.position();

        // 向心方向：受害者 → Boss
        Vec3 pull = from.subtract(to).normalize();

        // The pull is a unit vector built from full positions, so the 1.3 scale applies along the
        // 3D line to the boss: a boss well above the victim tilts the pull upward on top of the
        // flat 0.45 lift.
        double horizontalStrength = 1.3;   // 较大的水平拉拽
        double upwardStrength = 0.45;      // 轻微上抬

        // ===== 强力向心拉拽 =====
        Vec3 motion = victim.getDeltaMovement()
                .add(pull.scale(horizontalStrength))
                .add(0, upwardStrength, 0);

        // The pull adds to the current velocity rather than replacing it; a still victim 10 blocks
        // east of the boss on flat ground ends with (-1.3, 0.45, 0).
        victim.setDeltaMovement(motion);
        victim.hasImpulse = true;

        victim.playSound(SoundEvents.TRIDENT_HIT, 1f, 1f);

        // 仍然施加原版伤害（不 cancel）
    }
}
