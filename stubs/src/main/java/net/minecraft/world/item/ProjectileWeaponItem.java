// Stand-in for Minecraft 1.21.1 net.minecraft.world.item.ProjectileWeaponItem: a weapon that fires ammo. Every
// shot draws its ammo through useAmmo (the mod injects at its head).
package net.minecraft.world.item;

import java.util.function.Predicate;
import net.minecraft.core.component.DataComponents;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Unit;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.entity.projectile.Projectile;

public abstract class ProjectileWeaponItem extends Item {
    public ProjectileWeaponItem(Item.Properties properties) {
        super(properties);
    }

    public abstract Predicate<ItemStack> getAllSupportedProjectiles();

    public ItemStack getDefaultCreativeAmmo(Player player, ItemStack weapon) {
        return Items.ARROW.getDefaultInstance();
    }

    protected void shoot(ServerLevel level, LivingEntity shooter, InteractionHand hand, ItemStack weapon, ItemStack ammo, float velocity,
            float inaccuracy, boolean crit) {
        ItemStack shot = useAmmo(weapon, ammo, shooter, false);
        if (shot.isEmpty()) return;
        ArrowItem arrowItem = shot.getItem() instanceof ArrowItem a ? a : (ArrowItem) Items.ARROW;
        AbstractArrow arrow = arrowItem.createArrow(level, shot, shooter, weapon);
        if (crit) arrow.setCritArrow(true);
        shootProjectile(shooter, arrow, velocity, inaccuracy);
        level.addFreshEntity(arrow);
        weapon.hurtAndBreak(1, shooter, LivingEntity.getSlotForHand(hand));
    }

    protected abstract void shootProjectile(LivingEntity shooter, Projectile projectile, float velocity, float inaccuracy);

    /**
     * Each shot here costs exactly one ammo, unlike the game, which first passes the cost through
     * the enchantment helper, which is how Infinity makes shots free.
     */
    protected static ItemStack useAmmo(ItemStack weapon, ItemStack ammo, LivingEntity shooter, boolean intangible) {
        if (intangible || shooter instanceof Player p && p.getAbilities().instabuild) {
            ItemStack copy = ammo.copyWithCount(1);
            copy.set(DataComponents.INTANGIBLE_PROJECTILE, Unit.INSTANCE);
            return copy;
        }
        if (ammo.getCount() < 1) return ItemStack.EMPTY;
        ItemStack taken = ammo.split(1);
        if (ammo.isEmpty() && shooter instanceof Player p) p.getInventory().removeItem(ammo);
        return taken;
    }
}
