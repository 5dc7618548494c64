// Stand-in for Minecraft 1.21.1 net.minecraft.world.item.BowItem: draw while used, shoot an arrow on release.
package net.minecraft.world.item;

import java.util.function.Predicate;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.level.Level;

public class BowItem extends ProjectileWeaponItem {
    public BowItem(Item.Properties properties) {
        super(properties);
    }

    @Override
    public void releaseUsing(ItemStack stack, Level level, LivingEntity entity, int timeLeft) {
        if (!(entity instanceof Player player)) return;
        ItemStack ammo = player.getProjectile(stack);
        float f = (getUseDuration(stack, entity) - timeLeft) / 20.0F;
        float power = Math.min((f * f + f * 2.0F) / 3.0F, 1.0F);
        if (ammo.isEmpty() || power < 0.1F || !(level instanceof ServerLevel server)) return;
        // Unlike the game, no draw step precedes the shot, and no bow sound or used-item stat
        // follows it.
        shoot(server, player, player.getUsedItemHand(), stack, ammo, power * 3.0F, 1.0F, power == 1.0F);
    }

    @Override
    protected void shootProjectile(LivingEntity shooter, Projectile projectile, float velocity, float inaccuracy) {
        projectile.shootFromRotation(shooter, shooter.getXRot(), shooter.getYRot(), 0.0F, velocity, inaccuracy);
    }

    @Override
    public int getUseDuration(ItemStack stack, LivingEntity entity) {
        return 72000;
    }

    @Override
    public UseAnim getUseAnimation(ItemStack stack) {
        return UseAnim.BOW;
    }

    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        if (!player.getAbilities().instabuild && player.getProjectile(stack).isEmpty()) return InteractionResultHolder.fail(stack);
        player.startUsingItem(hand);
        return InteractionResultHolder.consume(stack);
    }

    @Override
    public Predicate<ItemStack> getAllSupportedProjectiles() {
        return stack -> stack.getItem() instanceof ArrowItem;
    }
}
