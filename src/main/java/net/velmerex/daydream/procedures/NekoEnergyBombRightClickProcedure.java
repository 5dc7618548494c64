/*
 * Fires an energy bomb projectile from whichever hand holds NEKO_ENERGY_BOMB and consumes one of
 * it. execute picks the hand and builds an EnergyBombEntity armed with an enchanted arrow stack
 * from createArrowWeaponItemStack. It then sets owner, damage, silence and no pickup, aims along
 * the shooter's look vector and adds the projectile to the level. initArrowProjectile configures
 * any arrow the same way, with optional fire and crit flags.
 */
package net.velmerex.daydream.procedures;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.velmerex.daydream.entity.EnergyBombEntity;
import net.velmerex.daydream.init.DaydreamModEntities;
import net.velmerex.daydream.init.DaydreamModItems;

/**
 * 能量炸弹发射逻辑
 *
 * 功能：
 *   - 从主手或副手获取能量炸弹物品
 *   - 发射投掷物实体（能量炸弹弹射物）
 *   - 消耗手中物品一个
 */
public class NekoEnergyBombRightClickProcedure {

    // ========== 配置常量 ==========

    /** 投射物速度 */
    private static final float PROJECTILE_SPEED = 3.0F;
    /** 投射物伤害 */
    private static final float PROJECTILE_DAMAGE = 8.0F;
    /** 发射位置眼睛偏移 */
    private static final double EYE_OFFSET = 0.1D;
    /** 击退等级 */
    private static final int KNOCKBACK_LEVEL = 1;
    /** 穿透等级 */
    private static final byte PIERCING_LEVEL = 0;

    // ========== 公开方法 ==========

    /**
     * 执行发射逻辑
     * @param entity 使用者实体
     */
    public static void execute(Entity entity) {
        if (!(entity instanceof LivingEntity shooter)) return;

        // 优先检查主手
        ItemStack heldItem = shooter.getMainHandItem();
        // The main hand wins when both hands hold a bomb, so only that stack is consumed.
        boolean isMainHand = heldItem.getItem() == DaydreamModItems.NEKO_ENERGY_BOMB.get();

        // 主手不是则检查副手
        if (!isMainHand) {
            heldItem = shooter.getOffhandItem();
            if (heldItem.getItem() != DaydreamModItems.NEKO_ENERGY_BOMB.get()) return;
        }

        Level level = shooter.level();
        // The hand check runs on both sides, but only the server spawns the projectile and shrinks
        // the stack, so both happen once.
        if (level.isClientSide()) return;

        // 创建能量炸弹投射物实体
        EnergyBombEntity projectile = new EnergyBombEntity(
                DaydreamModEntities.ENERGY_BOMB.get(),
                0.0D, 0.0D, 0.0D,
                level,
                createArrowWeaponItemStack(level, KNOCKBACK_LEVEL, PIERCING_LEVEL)
        );
        projectile.setOwner(shooter);
        projectile.setBaseDamage(PROJECTILE_DAMAGE);
        projectile.setSilent(true);
        // DISALLOWED means the landed projectile cannot be picked back up as an item.
        projectile.pickup = AbstractArrow.Pickup.DISALLOWED;

        // 设置发射起点和速度
        projectile.setPos(shooter.getX(), shooter.getEyeY() - EYE_OFFSET, shooter.getZ());
        // The projectile starts 0.1 below the shooter's eye height and is shot along the unit look
        // vector at speed 3 with zero inaccuracy, so it flies straight where the shooter faces.
        Vec3 lookAngle = shooter.getLookAngle();
        projectile.shoot(lookAngle.x, lookAngle.y, lookAngle.z, PROJECTILE_SPEED, 0.0F);

        // 添加投射物到世界
        level.addFreshEntity(projectile);

        // 消耗物品
        heldItem.shrink(1);
    }

    // ========== 工具方法 ==========

    /**
     * 初始化投射物属性工具方法
     * @param entityToSpawn 要生成的投射物实体
     * @param shooter 发射者实体
     * @param damage 投射物伤害
     * @param silent 是否静音
     * @param fire 是否着火
     * @param particles 是否带暴击粒子
     * @param pickup 拾取规则
     * @return 配置好的投射物实体
     */
    private static AbstractArrow initArrowProjectile(
            AbstractArrow entityToSpawn,
            Entity shooter,
            float damage,
            boolean silent,
            boolean fire,
            boolean particles,
            AbstractArrow.Pickup pickup
    ) {
        entityToSpawn.setOwner(shooter);
        entityToSpawn.setBaseDamage(damage);

        if (silent) entityToSpawn.setSilent(true);
        // Sets the arrow burning for 100 seconds.
        if (fire) entityToSpawn.igniteForSeconds(100.0F);
        if (particles) entityToSpawn.setCritArrow(true);

        entityToSpawn.pickup = pickup;
        return entityToSpawn;
    }

    /**
     * 创建箭矢武器物品堆
     * @param level 世界对象
     * @param knockback 击退等级
     * @param piercing 穿透等级
     * @return 附魔后的箭矢物品堆
     */
    private static ItemStack createArrowWeaponItemStack(Level level, int knockback, byte piercing) {
        ItemStack weapon = new ItemStack(Items.ARROW);

        if (knockback > 0) {
            // The lookups throw if the enchantment registry or the entry is missing from the
            // level's registry access.
            var enchant = level.registryAccess()
                    .lookupOrThrow(Registries.ENCHANTMENT)
                    .getOrThrow(Enchantments.KNOCKBACK);
            weapon.enchant(enchant, knockback);
        }

        if (piercing > 0) {
            var enchant = level.registryAccess()
                    .lookupOrThrow(Registries.ENCHANTMENT)
                    .getOrThrow(Enchantments.PIERCING);
            weapon.enchant(enchant, piercing);
        }

        return weapon;
    }
}
