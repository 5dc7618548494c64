/*
 * Right-click action: finds which hand holds the rod sword, preferring the main hand, wears that
 * stack by two on the server, and fires an energy bomb along the shooter's look direction. The
 * bomb is built around an arrow weapon stack enchanted with knockback I, owned by the shooter,
 * given 12 base damage, silenced and made unpickable. It is then placed just below eye height,
 * aimed and spawned.
 */
package net.velmerex.daydream.procedures;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.phys.Vec3;
import net.velmerex.daydream.entity.EnergyBombEntity;
import net.velmerex.daydream.init.DaydreamModEntities;
import net.velmerex.daydream.init.DaydreamModItems;

public class RodSwordRightClickProcedure {

    // 能量弹的效果参数常量
    private static final float PROJECTILE_SPEED = 3.0f;    // 投射物速度 
    private static final float PROJECTILE_DAMAGE = 12.0f;  // 投射物基础伤害 
    /**
     * The bomb starts 0.1 blocks below the shooter's eye height.
     */
    private static final double EYE_OFFSET = 0.1;         // 眼睛Y轴偏移

    // 投射物属性初始化参数
    private static final int DURABILITY_COST = 2; // 消耗耐久度 
    private static final int KNOCKBACK_LEVEL = 1; // 击退等级 
    /**
     * Zero means createArrowWeaponItemStack adds no piercing enchantment.
     */
    private static final byte PIERCING_LEVEL = 0;

    public static void execute(LevelAccessor world, Entity entity) {
        if (!(entity instanceof LivingEntity shooter)) return;

        // 检查主副手
        ItemStack mainHandItem = shooter.getMainHandItem();
        ItemStack offHandItem = shooter.getOffhandItem();

        // Only the item type is compared, so any rod sword stack counts, whatever its data.
        boolean isMain = mainHandItem.getItem() == DaydreamModItems.ROD_SWORD.get();
        boolean isOff = offHandItem.getItem() == DaydreamModItems.ROD_SWORD.get();

        if (!isMain && !isOff) return;

        // If both hands hold the sword, the main-hand stack is the one worn.
        ItemStack usedItem = isMain ? mainHandItem : offHandItem;

        // 消耗耐久
        if (world instanceof ServerLevel _level) {
            // Wear happens only when the world is a ServerLevel; no player is passed, and the
            // empty callback means nothing extra runs when the stack breaks.
            usedItem.hurtAndBreak(DURABILITY_COST, _level, null, item -> {});
        }

        // 发射能量弹（仅服务端）
        Level level = shooter.level();
        // Spawning must happen on the server; the client stops here.
        if (level.isClientSide()) return;

        // 1. 创建实体
        EnergyBombEntity energyBomb = new EnergyBombEntity(
                DaydreamModEntities.ENERGY_BOMB.get(),
                0, 0, 0,
                level,
                createArrowWeaponItemStack(level, KNOCKBACK_LEVEL, PIERCING_LEVEL)
        );

        // 2. 初始化属性
        energyBomb.setOwner(shooter);
        energyBomb.setBaseDamage(PROJECTILE_DAMAGE);
        energyBomb.setSilent(true);
        // Disallowed pickup keeps a landed bomb from being collected.
        energyBomb.pickup = AbstractArrow.Pickup.DISALLOWED;

        // 3. 设置位置
        energyBomb.setPos(shooter.getX(), shooter.getEyeY() - EYE_OFFSET, shooter.getZ());

        // 4. 射击
        Vec3 look = shooter.getLookAngle();
        // Zero inaccuracy makes the bomb follow the look vector exactly, at speed 3.
        energyBomb.shoot(look.x, look.y, look.z, PROJECTILE_SPEED, 0.0f);

        // 5. 生成
        level.addFreshEntity(energyBomb);
    }

    private static AbstractArrow initArrowProjectile(AbstractArrow entityToSpawn, Entity shooter, float baseDamage, boolean silent, boolean igniteFire, boolean critArrow, AbstractArrow.Pickup pickup) {
        entityToSpawn.setOwner(shooter);
        entityToSpawn.setBaseDamage(baseDamage);
        if (silent)
            entityToSpawn.setSilent(true);
        if (igniteFire)
            entityToSpawn.igniteForSeconds(100);
        if (critArrow)
            entityToSpawn.setCritArrow(true);
        entityToSpawn.pickup = pickup;
        return entityToSpawn;
    }

    /**
     * Only positive levels add an enchantment, so with the current constants this yields one arrow
     * with knockback 1 and no piercing.
     */
    private static ItemStack createArrowWeaponItemStack(Level level, int knockback, byte piercing) {
        ItemStack itemStack = new ItemStack(Items.ARROW);
        if (knockback > 0) {
            // lookupOrThrow and getOrThrow throw instead of returning null if the enchantment is
            // absent from the registry.
            Holder<Enchantment> _ench = level.registryAccess().lookupOrThrow(Registries.ENCHANTMENT).getOrThrow(Enchantments.KNOCKBACK);
            itemStack.enchant(_ench, knockback);
        }
        if (piercing > 0) {
            Holder<Enchantment> _ench = level.registryAccess().lookupOrThrow(Registries.ENCHANTMENT).getOrThrow(Enchantments.PIERCING);
            itemStack.enchant(_ench, piercing);
        }
        return itemStack;
    }
}
