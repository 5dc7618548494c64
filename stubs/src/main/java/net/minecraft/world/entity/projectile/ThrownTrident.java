// Stand-in for Minecraft 1.21.1 net.minecraft.world.entity.projectile.ThrownTrident: only the members the mod calls.
// A hit deals 8 trident damage once, then the trident bounces back a little.
package net.minecraft.world.entity.projectile;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.EntityHitResult;

public class ThrownTrident extends AbstractArrow {
    private boolean dealtDamage;

    public ThrownTrident(EntityType<? extends ThrownTrident> type, Level level) { super(type, level); }

    public ThrownTrident(Level level, LivingEntity owner, ItemStack stack) {
        super(EntityType.TRIDENT, owner, level, stack, null);
    }

    @Override
    protected ItemStack getDefaultPickupItem() { return new ItemStack(Items.TRIDENT); }

    @Override
    protected boolean canHitEntity(Entity target) { return !dealtDamage && super.canHitEntity(target); }

    @Override
    protected void onHitEntity(EntityHitResult result) {
        Entity target = result.getEntity();
        Entity owner = getOwner();
        dealtDamage = true;
        // The damage is always 8 here, whereas the game adds enchantment damage such as Impaling
        // to the 8 on a server level.
        if (target.hurt(damageSources().trident(this, owner == null ? this : owner), 8.0F) && target instanceof LivingEntity living) {
            doPostHurtEffects(living);
        }
        setDeltaMovement(getDeltaMovement().multiply(-0.01, -0.1, -0.01));
    }
}
