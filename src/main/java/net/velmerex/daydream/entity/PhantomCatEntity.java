/*
 * A short-lived cat that fights for a DreamingCrystalNekoEntity by copying that entity's current
 * target. It ignores damage from that entity and from explosions, and any other hit removes it
 * with a puff of cloud particles. The owner is kept only as a UUID, saved to and read from NBT,
 * and looked up through the server level each time it is needed. The "is_phantom" flag turns on
 * both the damage handling and the removal once invisibility runs out, so whoever spawns it must
 * apply invisibility before its first server tick.
 */
package net.velmerex.daydream.entity;

import java.util.UUID;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.animal.Cat;
import net.minecraft.world.level.Level;

public class PhantomCatEntity extends Cat {

    /**
     * Null until setOwnerNeko runs or saved data supplies it; a missing owner makes the target
     * goal stop.
     */
    private UUID ownerNekoUUID;

    public PhantomCatEntity(EntityType<? extends PhantomCatEntity> type, Level world) {
        super(type, world);
        this.setPersistenceRequired();
        this.getPersistentData().putBoolean("is_phantom", true);
    }

    public void setOwnerNeko(DreamingCrystalNekoEntity neko) {
        this.ownerNekoUUID = neko.getUUID();
    }

    /**
     * Looks the owner up on every call and returns null on the client, with no UUID set, or when
     * the entity with that UUID is absent or of another type.
     */
    private DreamingCrystalNekoEntity getOwnerNeko() {
        if (this.ownerNekoUUID == null) return null;
        if (this.level() instanceof ServerLevel serverLevel) {
            Entity entity = serverLevel.getEntity(this.ownerNekoUUID);
            if (entity instanceof DreamingCrystalNekoEntity neko) return neko;
        }
        return null;
    }

    @Override
    protected void registerGoals() {
        super.registerGoals();
        // The target goal has priority 1 and is added after the standard cat goals.
        this.targetSelector.addGoal(1, new FollowOwnerNekoTargetGoal());
        this.goalSelector.addGoal(2, new MeleeAttackGoal(this, 1.0, true));
    }

    /**
     * Starts when the owner has a living target, copies it again every tick so the cat switches
     * when the owner does, and clears the cat's target once the owner or its target is gone.
     */
    private class FollowOwnerNekoTargetGoal extends Goal {
        @Override
        public boolean canUse() {
            DreamingCrystalNekoEntity neko = getOwnerNeko();
            if (neko == null) return false;
            return neko.getTarget() != null && neko.getTarget().isAlive();
        }

        @Override
        public void tick() {
            DreamingCrystalNekoEntity neko = getOwnerNeko();
            if (neko != null && neko.getTarget() != null) {
                PhantomCatEntity.this.setTarget(neko.getTarget());
            }
        }

        @Override
        public boolean canContinueToUse() {
            DreamingCrystalNekoEntity neko = getOwnerNeko();
            if (neko == null) return false;
            if (neko.getTarget() != null && neko.getTarget().isAlive()) {
                // Uses squared distance to avoid a square root, so the 64-block limit becomes
                // 4096.
                if (PhantomCatEntity.this.distanceToSqr(neko.getTarget()) > 64.0 * 64.0) {
                    PhantomCatEntity.this.setTarget(null);
                    return false;
                }
                return true;
            }
            PhantomCatEntity.this.setTarget(null);
            return false;
        }
    }

    @Override
    public boolean hurt(DamageSource source, float amount) {
        if (this.getPersistentData().getBoolean("is_phantom")) {
            Entity sourceEntity = source.getEntity();
            // Returning false cancels the hit, so the owner's attacks never touch its own
            // phantoms.
            if (sourceEntity instanceof DreamingCrystalNekoEntity) return false;
            if (source.is(net.minecraft.world.damagesource.DamageTypes.EXPLOSION) || source.is(net.minecraft.world.damagesource.DamageTypes.PLAYER_EXPLOSION)) {
                return false;
            }
            // Despawn when hit by any other damage source
            if (!this.level().isClientSide()) {
                if (this.level() instanceof ServerLevel serverLevel) {
                    serverLevel.sendParticles(ParticleTypes.CLOUD, this.getX(), this.getY() + 1, this.getZ(), 10, 0.5, 0.5, 0.5, 0.1);
                }
                // Only the server removes the entity; on the client the hit is simply refused.
                this.discard();
            }
            // Phantoms never take health damage; super.hurt is reached only by cats without the
            // flag.
            return false;
        }
        return super.hurt(source, amount);
    }

    @Override
    public void tick() {
        super.tick();
        // Discard the phantom on the server once its invisibility effect is gone.
        if (this.getPersistentData().getBoolean("is_phantom")) {
            // When the effect is missing, even on the first tick, the phantom is discarded at
            // once.
            if (!this.hasEffect(MobEffects.INVISIBILITY)) {
                if (!this.level().isClientSide()) {
                    this.discard();
                }
            }
        }
    }

    @Override
    public void addAdditionalSaveData(CompoundTag compound) {
        super.addAdditionalSaveData(compound);
        // Written only when set, so a reload leaves the field null for cats without an owner.
        if (this.ownerNekoUUID != null) {
            compound.putUUID("OwnerNekoUUID", this.ownerNekoUUID);
        }
    }

    @Override
    public void readAdditionalSaveData(CompoundTag compound) {
        super.readAdditionalSaveData(compound);
        if (compound.hasUUID("OwnerNekoUUID")) {
            this.ownerNekoUUID = compound.getUUID("OwnerNekoUUID");
        }
    }

    public static AttributeSupplier.Builder createAttributes() {
        // Follow range 12 is separate from the 64-block cutoff in the owner-target goal.
        return Mob.createMobAttributes()
                .add(Attributes.MAX_HEALTH, 1.0D)
                .add(Attributes.MOVEMENT_SPEED, 0.5D)
                .add(Attributes.ATTACK_DAMAGE, 2.0D)
                .add(Attributes.FOLLOW_RANGE, 12.0D);
    }
}
