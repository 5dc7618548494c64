/*
 * Dashes a sprinting living entity holding the primordial ward in its main hand along its look
 * direction, then sets the persistent "cd" and "charging" flags. Either flag already being set
 * blocks the dash, and PrimordialWardCooldownProcedure clears "cd" while the entity is on the
 * ground.
 */
package net.velmerex.daydream.procedures;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;
import net.velmerex.daydream.init.DaydreamModItems;

public class PrimordialWardRightClickProcedure {
    private static final double DASH_SPEED_MULTIPLIER = 2.5;
    private static final double VERTICAL_SPEED_MULTIPLIER = 1.0;

    public static void execute(Entity entity) {
        if (entity == null) return;

        // 前置条件检查
        if (!(entity instanceof LivingEntity living)) return;
        if (!entity.isSprinting()) return;
        if (living.getMainHandItem().getItem() != DaydreamModItems.PRIMORDIAL_WARD.get()) return;
        if (entity.getPersistentData().getBoolean("cd")) return;
        if (entity.getPersistentData().getBoolean("charging")) return;

        // 获取视线方向
        Vec3 lookVec = entity.getLookAngle();
        // The horizontal look components are scaled by 2.5 and the vertical one by 1.0, then added
        // to the current motion. Example: motion (0.1, 0, 0.2) while looking along +z becomes
        // (0.1, 0, 2.7).
        Vec3 currentMotion = entity.getDeltaMovement();

        // 计算动量叠加
        double newX = currentMotion.x + lookVec.x * DASH_SPEED_MULTIPLIER;
        double newY = currentMotion.y + lookVec.y * VERTICAL_SPEED_MULTIPLIER;
        double newZ = currentMotion.z + lookVec.z * DASH_SPEED_MULTIPLIER;

        // 应用动量
        entity.setDeltaMovement(newX, newY, newZ);

        // 设置状态标志
        entity.getPersistentData().putBoolean("charging", true);
        entity.getPersistentData().putBoolean("cd", true);
    }
}
