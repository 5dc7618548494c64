// Stand-in for Minecraft 1.21.1 net.minecraft.world.entity.ExperienceOrb: only the members the mod calls.
// Falls with gravity; a player within 1.5 blocks collects its value; gone after 6000 ticks.
package net.minecraft.world.entity;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class ExperienceOrb extends Entity {
    private int value;
    private int age;

    public ExperienceOrb(EntityType<? extends ExperienceOrb> type, Level level) { super(type, level); }

    public ExperienceOrb(Level level, double x, double y, double z, int value) {
        this(EntityType.EXPERIENCE_ORB, level);
        setPos(x, y, z);
        setYRot((float) (random.nextDouble() * 360.0));
        setDeltaMovement((random.nextDouble() * 0.2 - 0.1) * 2.0, random.nextDouble() * 0.2 * 2.0, (random.nextDouble() * 0.2 - 0.1) * 2.0);
        this.value = value;
    }

    public static void award(ServerLevel level, Vec3 pos, int amount) {
        // One orb carries the whole amount here; the game splits it into several standard-size
        // orbs and may merge them into nearby ones.
        if (amount > 0) level.addFreshEntity(new ExperienceOrb(level, pos.x, pos.y, pos.z, amount));
    }

    public int getValue() { return value; }

    @Override
    public void tick() {
        super.tick();
        Vec3 motion = getDeltaMovement();
        if (!isNoGravity()) setDeltaMovement(motion = motion.add(0.0, -0.03, 0.0));
        move(MoverType.SELF, motion);
        setDeltaMovement(getDeltaMovement().scale(onGround() ? 0.5 : 0.98));
        if (level().isClientSide()) return;
        if (++age >= 6000) {
            discard();
            return;
        }
        // No pickup delay, pull toward players or Mending repair here, all of which the game has.
        for (Player player : level().getEntitiesOfClass(Player.class, getBoundingBox().inflate(1.5), p -> p.isAlive() && !p.isSpectator())) {
            player.giveExperiencePoints(value);
            discard();
            return;
        }
    }

    @Override
    public boolean isAttackable() { return false; }

    @Override
    public void addAdditionalSaveData(CompoundTag tag) {
        tag.putShort("Age", (short) age);
        tag.putShort("Value", (short) value);
    }

    @Override
    public void readAdditionalSaveData(CompoundTag tag) {
        age = tag.getShort("Age");
        value = tag.getShort("Value");
    }
}
