// Stand-in for Minecraft 1.21.1 net.minecraft.world.entity.projectile.ThrowableItemProjectile: only the members the mod
// calls. Flies by its motion with gravity 0.03 and drag 0.99; hits go through Projectile's dispatch.
package net.minecraft.world.entity.projectile;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public abstract class ThrowableItemProjectile extends Projectile {
    private ItemStack item = ItemStack.EMPTY;

    protected ThrowableItemProjectile(EntityType<? extends ThrowableItemProjectile> type, Level level) { super(type, level); }

    protected ThrowableItemProjectile(EntityType<? extends ThrowableItemProjectile> type, LivingEntity owner, Level level) {
        this(type, level);
        setPos(owner.getX(), owner.getEyeY() - 0.1, owner.getZ());
        setOwner(owner);
    }

    public void setItem(ItemStack stack) { this.item = stack.copyWithCount(1); }

    public ItemStack getItem() { return item.isEmpty() ? new ItemStack(getDefaultItem()) : item; }

    protected abstract Item getDefaultItem();

    @Override
    public void tick() {
        super.tick();
        Vec3 motion = getDeltaMovement();
        if (!level().isClientSide()) {
            HitResult hit = moveAndFindHit(motion);
            if (hit != null) {
                hitTargetOrDeflectSelf(hit);
                if (isRemoved()) return;
            }
        }
        setPos(getX() + motion.x, getY() + motion.y, getZ() + motion.z);
        // Drag stays 0.99 in water, where Minecraft's thrown items slow by 0.8.
        setDeltaMovement(getDeltaMovement().scale(0.99).add(0.0, -getDefaultGravity(), 0.0));
    }

    @Override
    protected double getDefaultGravity() { return 0.03; }
}
