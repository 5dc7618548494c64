// Stand-in for Minecraft 1.21.1 net.minecraft.world.entity.TamableAnimal: only the members the mod calls.
// Owner UUID, tame and sitting flags are kept and saved.
package net.minecraft.world.entity;

import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public abstract class TamableAnimal extends Animal {
    private UUID ownerUUID;
    private boolean tame;
    private boolean orderedToSit;
    private boolean inSittingPose;

    protected TamableAnimal(EntityType<? extends TamableAnimal> type, Level level) { super(type, level); }

    public void tame(Player player) {
        setTame(true, true);
        this.ownerUUID = player.getUUID();
    }

    /**
     * The second argument is ignored in this stub, while Minecraft runs applyTamingSideEffects
     * when it is true.
     */
    public void setTame(boolean tame, boolean applyTamingSideEffects) { this.tame = tame; }

    public boolean isTame() { return tame; }

    public LivingEntity getOwner() {
        if (ownerUUID == null || level() == null) return null;
        Player player = level().getPlayerByUUID(ownerUUID);
        return player;
    }

    @Override
    public void addAdditionalSaveData(CompoundTag tag) {
        super.addAdditionalSaveData(tag);
        if (ownerUUID != null) tag.putUUID("Owner", ownerUUID);
        tag.putBoolean("Sitting", orderedToSit);
        tag.putBoolean("Tame", tame);
    }

    @Override
    public void readAdditionalSaveData(CompoundTag tag) {
        super.readAdditionalSaveData(tag);
        ownerUUID = tag.hasUUID("Owner") ? tag.getUUID("Owner") : null;
        tame = tag.getBoolean("Tame") || ownerUUID != null;
        orderedToSit = tag.getBoolean("Sitting");
        inSittingPose = orderedToSit;
    }
}
