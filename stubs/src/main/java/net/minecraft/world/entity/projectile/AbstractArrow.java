// Stand-in for Minecraft 1.21.1 net.minecraft.world.entity.projectile.AbstractArrow: only the members the mod calls or
// overrides. Each tick (not yet in the ground): gravity 0.05, the path to the next position is tested against entity
// boxes and non-air blocks (Projectile.moveAndFindHit), a hit goes through ProjectileImpactEvent to
// onHitEntity/onHitBlock, then the arrow moves and slows (x0.99). Damage = ceil(speed x base damage) (+ crit bonus),
// Knockback and Piercing levels of the weapon it was fired from apply. In the ground it stays; despawns after 1200 ticks.
package net.minecraft.world.entity.projectile;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.util.Mth;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public abstract class AbstractArrow extends Projectile {
    public Pickup pickup = Pickup.DISALLOWED;
    protected boolean inGround;
    protected int inGroundTime;
    private int life;
    private double baseDamage = 2.0;
    private boolean critArrow;
    private int pierceLevel;
    private final Set<Integer> piercedEntities = new HashSet<>();
    private ItemStack pickupItemStack = getDefaultPickupItem();
    private ItemStack firedFromWeapon;

    protected AbstractArrow(EntityType<? extends AbstractArrow> type, Level level) { super(type, level); }

    protected AbstractArrow(EntityType<? extends AbstractArrow> type, double x, double y, double z, Level level, ItemStack pickupItem, ItemStack firedFromWeapon) {
        this(type, level);
        this.pickupItemStack = pickupItem.copy();
        setPos(x, y, z);
        if (firedFromWeapon != null && level != null && !level.isClientSide()) {
            this.firedFromWeapon = firedFromWeapon.copy();
            this.pierceLevel = enchantmentLevel(Enchantments.PIERCING);
        }
    }

    protected AbstractArrow(EntityType<? extends AbstractArrow> type, LivingEntity owner, Level level, ItemStack pickupItem, ItemStack firedFromWeapon) {
        this(type, owner.getX(), owner.getEyeY() - 0.1, owner.getZ(), level, pickupItem, firedFromWeapon);
        setOwner(owner);
        if (owner instanceof Player) pickup = Pickup.ALLOWED;
    }

    protected abstract ItemStack getDefaultPickupItem();

    protected ItemStack getPickupItem() { return pickupItemStack.copy(); }

    private int enchantmentLevel(ResourceKey<Enchantment> key) {
        if (firedFromWeapon == null || level() == null) return 0;
        return level().registryAccess().registryOrThrow(Registries.ENCHANTMENT).getHolder(key)
                .map(holder -> firedFromWeapon.getEnchantmentLevel(holder)).orElse(0);
    }

    public void setBaseDamage(double baseDamage) { this.baseDamage = baseDamage; }

    public void setCritArrow(boolean critArrow) { this.critArrow = critArrow; }

    @Override
    public void tick() {
        super.tick();
        if (inGround) {
            inGroundTime++;
            if (!level().getBlockState(BlockPos.containing(getX(), getY(), getZ())).isAir()
                    || !level().getBlockState(BlockPos.containing(getX(), getY() - 0.05, getZ())).isAir()) {
                if (!level().isClientSide() && ++life >= 1200) discard();
                return;
            }
            inGround = false;
        }
        if (!level().isClientSide()) {
            HitResult hit = moveAndFindHit(getDeltaMovement());
            if (hit != null) {
                hitTargetOrDeflectSelf(hit);
                if (isRemoved() || inGround) return;
            }
        }
        Vec3 motion = getDeltaMovement();
        setPos(getX() + motion.x, getY() + motion.y, getZ() + motion.z);
        // Drag is 0.99 even in water, where Minecraft's arrows slow by 0.6 each tick.
        Vec3 slowed = getDeltaMovement().scale(0.99);
        if (!isNoGravity()) slowed = slowed.add(0.0, -getDefaultGravity(), 0.0);
        setDeltaMovement(slowed);
    }

    @Override
    protected double getDefaultGravity() { return 0.05; }

    @Override
    protected boolean canHitEntity(Entity target) {
        return super.canHitEntity(target) && !piercedEntities.contains(target.getId());
    }

    @Override
    protected void onHitEntity(EntityHitResult result) {
        Entity target = result.getEntity();
        double speed = getDeltaMovement().length();
        // No enchantment bonus such as Power is added to this damage, unlike Minecraft; for
        // example, speed 3 and base 2 give exactly 6.
        int damage = Mth.ceil(Mth.clamp(speed * baseDamage, 0.0, Integer.MAX_VALUE));
        if (pierceLevel > 0) {
            if (piercedEntities.size() >= pierceLevel + 1) {
                discard();
                return;
            }
            piercedEntities.add(target.getId());
        }
        if (critArrow) damage = (int) Math.min((long) random.nextInt(damage / 2 + 2) + damage, Integer.MAX_VALUE);
        Entity owner = getOwner();
        DamageSource source = damageSources().arrow(this, owner != null ? owner : this);
        if (owner instanceof LivingEntity living) living.setLastHurtMob(target);
        if (isOnFire()) target.igniteForSeconds(5.0F);
        if (target.hurt(source, damage)) {
            if (target instanceof LivingEntity living) {
                int knockback = enchantmentLevel(Enchantments.KNOCKBACK);
                if (knockback > 0) {
                    Vec3 push = getDeltaMovement().multiply(1.0, 0.0, 1.0).normalize().scale(knockback * 0.6);
                    if (push.lengthSqr() > 0.0) living.push(push.x, 0.1, push.z);
                }
                doPostHurtEffects(living);
            }
            if (pierceLevel <= 0) discard();
        } else {
            setDeltaMovement(getDeltaMovement().scale(-0.1));
            setYRot(getYRot() + 180.0F);
            if (!level().isClientSide() && getDeltaMovement().lengthSqr() < 1.0E-7) {
                if (pickup == Pickup.ALLOWED) spawnAtLocation(getPickupItem());
                discard();
            }
        }
    }

    protected void doPostHurtEffects(LivingEntity target) { }

    @Override
    protected void onHitBlock(BlockHitResult result) {
        // No hit sound or shake happens here, and the block is not told of the hit, unlike
        // Minecraft.
        Vec3 offset = result.getLocation().subtract(getX(), getY(), getZ());
        setDeltaMovement(offset);
        Vec3 back = offset.normalize().scale(0.05);
        setPos(getX() + offset.x - back.x, getY() + offset.y - back.y, getZ() + offset.z - back.z);
        setDeltaMovement(Vec3.ZERO);
        inGround = true;
        critArrow = false;
        pierceLevel = 0;
        piercedEntities.clear();
    }

    public ItemEntity spawnAtLocation(ItemStack stack) {
        if (stack.isEmpty() || level().isClientSide()) return null;
        ItemEntity item = new ItemEntity(level(), getX(), getY(), getZ(), stack);
        item.setDefaultPickUpDelay();
        level().addFreshEntity(item);
        return item;
    }

    @Override
    public void addAdditionalSaveData(CompoundTag tag) {
        super.addAdditionalSaveData(tag);
        tag.putShort("life", (short) life);
        tag.putBoolean("inGround", inGround);
        tag.putByte("pickup", (byte) pickup.ordinal());
        tag.putDouble("damage", baseDamage);
        tag.putBoolean("crit", critArrow);
        tag.putByte("PierceLevel", (byte) pierceLevel);
        // The fired-from weapon is not saved, so after a reload enchantmentLevel gives 0 and
        // Knockback no longer applies; Minecraft keeps it under weapon.
        if (!pickupItemStack.isEmpty()) tag.put("item", pickupItemStack.save(registryAccess()));
    }

    @Override
    public void readAdditionalSaveData(CompoundTag tag) {
        super.readAdditionalSaveData(tag);
        life = tag.getShort("life");
        inGround = tag.getBoolean("inGround");
        pickup = Pickup.values()[Math.max(0, Math.min(2, tag.getByte("pickup")))];
        if (tag.contains("damage")) baseDamage = tag.getDouble("damage");
        critArrow = tag.getBoolean("crit");
        pierceLevel = tag.getByte("PierceLevel");
        if (tag.contains("item")) pickupItemStack = ItemStack.parseOptional(registryAccess(), tag.getCompound("item"));
    }

    public enum Pickup {
        DISALLOWED,
        ALLOWED,
        CREATIVE_ONLY
    }
}
