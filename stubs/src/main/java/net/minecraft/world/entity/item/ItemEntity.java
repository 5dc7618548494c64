// Stand-in for Minecraft 1.21.1 net.minecraft.world.entity.item.ItemEntity: only the members the mod calls, plus the
// mixin targets hurt(DamageSource,float)Z and tick()V. Falls with gravity 0.04; a player touching it after the
// pick-up delay takes it; it despawns after 6000 ticks unless its lifetime is unlimited; 5 health.
package net.minecraft.world.entity.item;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class ItemEntity extends Entity {
    private static final int LIFETIME = 6000;
    private static final int INFINITE_PICKUP_DELAY = 32767;
    private static final int INFINITE_LIFETIME = -32768;
    private ItemStack item = ItemStack.EMPTY;
    private int age;
    private int pickupDelay;
    private int health = 5;

    public ItemEntity(EntityType<? extends ItemEntity> type, Level level) { super(type, level); }

    public ItemEntity(Level level, double x, double y, double z, ItemStack stack) {
        this(level, x, y, z, stack, level.getRandom().nextDouble() * 0.2 - 0.1, 0.2, level.getRandom().nextDouble() * 0.2 - 0.1);
    }

    public ItemEntity(Level level, double x, double y, double z, ItemStack stack, double dx, double dy, double dz) {
        this(EntityType.ITEM, level);
        setPos(x, y, z);
        setDeltaMovement(dx, dy, dz);
        setItem(stack);
    }

    public ItemStack getItem() { return item; }

    public void setItem(ItemStack stack) { this.item = stack; }

    public void setPickUpDelay(int ticks) { this.pickupDelay = ticks; }

    public void setDefaultPickUpDelay() { this.pickupDelay = 10; }

    public void setUnlimitedLifetime() { this.age = INFINITE_LIFETIME; }

    @Override
    public void tick() {
        if (getItem().isEmpty()) {
            discard();
            return;
        }
        super.tick();
        if (pickupDelay > 0 && pickupDelay != INFINITE_PICKUP_DELAY) pickupDelay--;
        Vec3 motion = getDeltaMovement();
        // The game makes items float in water and lava rather than pull down; here gravity applies
        // unless turned off.
        if (!isNoGravity()) setDeltaMovement(motion = motion.add(0.0, -0.04, 0.0));
        move(MoverType.SELF, motion);
        // Fixed at 0.6 × 0.98; the game uses the friction of the block below, so items slide
        // farther on ice.
        float friction = onGround() ? 0.588F : 0.98F;
        setDeltaMovement(getDeltaMovement().multiply(friction, 0.98, friction));
        if (age != INFINITE_LIFETIME) age++;
        if (level().isClientSide()) return;
        if (age >= LIFETIME) {
            discard();
            return;
        }
        if (pickupDelay == 0) {
            for (Player player : level().getEntitiesOfClass(Player.class, getBoundingBox().inflate(1.0, 0.5, 1.0), p -> p.isAlive() && !p.isSpectator())) {
                playerTouch(player);
                if (isRemoved()) break;
            }
        }
    }

    /**
     * No owner check or pick-up statistics, unlike the game.
     */
    public void playerTouch(Player player) {
        if (level().isClientSide() || pickupDelay != 0) return;
        ItemStack stack = getItem();
        int count = stack.getCount();
        ItemStack copy = stack.copy();
        player.getInventory().add(copy);
        if (copy.getCount() < count) {
            stack.setCount(copy.getCount());
            if (stack.isEmpty()) discard();
        }
    }

    @Override
    public boolean hurt(DamageSource source, float amount) {
        // The game also refuses damage an item can't take, such as fire for fire-resistant items
        // or explosions for a nether star.
        if (isInvulnerableTo(source)) return false;
        if (level().isClientSide()) return true;
        health = (int) (health - amount);
        if (health <= 0) discard();
        return true;
    }

    @Override
    public boolean isAttackable() { return false; }

    @Override
    public void addAdditionalSaveData(CompoundTag tag) {
        tag.putShort("Health", (short) health);
        tag.putShort("Age", (short) age);
        tag.putShort("PickupDelay", (short) pickupDelay);
        if (!getItem().isEmpty()) tag.put("Item", getItem().save(registryAccess()));
    }

    @Override
    public void readAdditionalSaveData(CompoundTag tag) {
        health = tag.getShort("Health");
        age = tag.getShort("Age");
        pickupDelay = tag.getShort("PickupDelay");
        if (tag.contains("Item")) setItem(ItemStack.parseOptional(registryAccess(), tag.getCompound("Item")));
        if (getItem().isEmpty()) discard();
    }
}
