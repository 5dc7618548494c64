// Stand-in for Minecraft 1.21.1 net.minecraft.world.entity.projectile.Projectile: only the members the mod calls or
// overrides. Owner by UUID (cached entity), shoot(), and the hit dispatch: ProjectileImpactEvent (cancellable) first,
// then onHitEntity / onHitBlock.
package net.minecraft.world.entity.projectile;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.ProjectileImpactEvent;

public abstract class Projectile extends Entity {
    private UUID ownerUUID;
    private Entity cachedOwner;
    private boolean leftOwner;

    protected Projectile(EntityType<? extends Projectile> type, Level level) { super(type, level); }

    public void setOwner(Entity owner) {
        this.ownerUUID = owner == null ? null : owner.getUUID();
        this.cachedOwner = owner;
    }

    public Entity getOwner() {
        if (cachedOwner != null && !cachedOwner.isRemoved()) return cachedOwner;
        if (ownerUUID != null && level() instanceof ServerLevel serverLevel) {
            cachedOwner = serverLevel.getEntity(ownerUUID);
            return cachedOwner;
        }
        return null;
    }

    public void shoot(double x, double y, double z, float velocity, float inaccuracy) {
        // Spread is Gaussian, 0.0075 per point of inaccuracy; Minecraft 1.21 uses a triangular
        // spread instead.
        Vec3 motion = new Vec3(x, y, z).normalize()
                .add(random.nextGaussian() * 0.0075 * inaccuracy, random.nextGaussian() * 0.0075 * inaccuracy, random.nextGaussian() * 0.0075 * inaccuracy)
                .scale(velocity);
        setDeltaMovement(motion);
        double horizontal = motion.horizontalDistance();
        setYRot((float) (Mth.wrapDegrees(Math.atan2(motion.x, motion.z) * 180.0F / (float) Math.PI)));
        setXRot((float) (Math.atan2(motion.y, horizontal) * 180.0F / (float) Math.PI));
        this.yRotO = getYRot();
        this.xRotO = getXRot();
    }

    public void shootFromRotation(Entity shooter, float xRot, float yRot, float roll, float velocity, float inaccuracy) {
        float x = -Mth.sin(yRot * ((float) Math.PI / 180F)) * Mth.cos(xRot * ((float) Math.PI / 180F));
        float y = -Mth.sin((xRot + roll) * ((float) Math.PI / 180F));
        float z = Mth.cos(yRot * ((float) Math.PI / 180F)) * Mth.cos(xRot * ((float) Math.PI / 180F));
        shoot(x, y, z, velocity, inaccuracy);
        Vec3 shooterMotion = shooter.getDeltaMovement();
        setDeltaMovement(getDeltaMovement().add(shooterMotion.x, shooter.onGround() ? 0.0 : shooterMotion.y, shooterMotion.z));
    }

    protected boolean canHitEntity(Entity target) {
        if (target.isSpectator() || !target.isAlive() || !target.isPickable() || target == this) return false;
        Entity owner = getOwner();
        return owner == null || leftOwner || target != owner;
    }

    protected HitResult moveAndFindHit(Vec3 motion) {
        Vec3 from = position();
        Vec3 to = from.add(motion);
        Entity owner = getOwner();
        if (!leftOwner && (owner == null || !owner.getBoundingBox().inflate(1.0).contains(from))) leftOwner = true;
        double length = motion.length();
        int steps = Math.max(1, (int) Math.ceil(length / 0.25));
        for (int i = 1; i <= steps; i++) {
            Vec3 p = from.lerp(to, (double) i / steps);
            AABB box = getBoundingBox().move(p.subtract(position()));
            for (Entity e : level().getEntities(this, box.inflate(0.3), this::canHitEntity)) {
                return new EntityHitResult(e, p);
            }
            BlockPos pos = BlockPos.containing(p.x, p.y, p.z);
            // Any non-air block counts as a hit at points sampled every 0.25 blocks, whatever its
            // shape; Minecraft clips the path against collision shapes.
            if (!level().getBlockState(pos).isAir()) {
                return new BlockHitResult(p, facing(motion), pos, false);
            }
        }
        return null;
    }

    private static Direction facing(Vec3 motion) {
        double ax = Math.abs(motion.x), ay = Math.abs(motion.y), az = Math.abs(motion.z);
        if (ay >= ax && ay >= az) return motion.y > 0 ? Direction.DOWN : Direction.UP;
        if (ax >= az) return motion.x > 0 ? Direction.WEST : Direction.EAST;
        return motion.z > 0 ? Direction.NORTH : Direction.SOUTH;
    }

    protected void hitTargetOrDeflectSelf(HitResult result) {
        // Nothing is deflected here, while Minecraft first asks an entity that was hit for a
        // deflection before onHit.
        if (NeoForge.EVENT_BUS.post(new ProjectileImpactEvent(this, result)).isCanceled()) return;
        onHit(result);
    }

    protected void onHit(HitResult result) {
        if (result instanceof EntityHitResult entityHit) onHitEntity(entityHit);
        else if (result instanceof BlockHitResult blockHit) onHitBlock(blockHit);
    }

    protected void onHitEntity(EntityHitResult result) { }

    /**
     * Empty here; Minecraft's Projectile lets the hit block react through its onProjectileHit.
     */
    protected void onHitBlock(BlockHitResult result) { }

    @Override
    public void addAdditionalSaveData(CompoundTag tag) {
        if (ownerUUID != null) tag.putUUID("Owner", ownerUUID);
        if (leftOwner) tag.putBoolean("LeftOwner", true);
    }

    @Override
    public void readAdditionalSaveData(CompoundTag tag) {
        if (tag.hasUUID("Owner")) {
            ownerUUID = tag.getUUID("Owner");
            cachedOwner = null;
        }
        leftOwner = tag.getBoolean("LeftOwner");
    }
}
