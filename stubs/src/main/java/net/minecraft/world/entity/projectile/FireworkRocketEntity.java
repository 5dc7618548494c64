// Stand-in for Minecraft 1.21.1 net.minecraft.world.entity.projectile.FireworkRocketEntity: only the members the mod
// calls. Flies by its motion (speeding up slightly) and is gone after its life time; it carries no explosions.
package net.minecraft.world.entity.projectile;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class FireworkRocketEntity extends Projectile {
    private int life;
    private final int lifetime;

    public FireworkRocketEntity(EntityType<? extends FireworkRocketEntity> type, Level level) {
        super(type, level);
        this.lifetime = 10 + random.nextInt(6) + random.nextInt(7);
    }

    @Override
    public void tick() {
        super.tick();
        setDeltaMovement(getDeltaMovement().multiply(1.15, 1.0, 1.15).add(0.0, 0.04, 0.0));
        setPos(getX() + getDeltaMovement().x, getY() + getDeltaMovement().y, getZ() + getDeltaMovement().z);
        if (++life > lifetime && !level().isClientSide()) discard();
    }
}
