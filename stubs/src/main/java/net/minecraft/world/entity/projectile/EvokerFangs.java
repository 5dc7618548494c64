// Stand-in for Minecraft 1.21.1 net.minecraft.world.entity.projectile.EvokerFangs: only the members the mod calls.
// After the warm-up the fangs bite once: 6 magic damage (indirect, from the owner) to living entities they touch.
package net.minecraft.world.entity.projectile;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

public class EvokerFangs extends Entity {
    private int warmupDelayTicks;
    private boolean bitten;
    private int lifeTicks = 22;
    private LivingEntity owner;

    public EvokerFangs(EntityType<? extends EvokerFangs> type, Level level) { super(type, level); }

    public EvokerFangs(Level level, double x, double y, double z, float yRot, int warmupDelay, LivingEntity owner) {
        this(EntityType.EVOKER_FANGS, level);
        this.warmupDelayTicks = warmupDelay;
        this.owner = owner;
        setYRot(yRot * (180F / (float) Math.PI));
        setPos(x, y, z);
    }

    public LivingEntity getOwner() { return owner; }

    @Override
    public void tick() {
        super.tick();
        if (level().isClientSide()) return;
        if (--warmupDelayTicks < 0) {
            // Bites on the first tick after warm-up, while Minecraft waits until the counter
            // reaches -8; the owner's allies are not spared here.
            if (!bitten) {
                bitten = true;
                for (LivingEntity target : level().getEntitiesOfClass(LivingEntity.class, getBoundingBox().inflate(0.2, 0.0, 0.2), e -> true)) {
                    if (target.isAlive() && !target.isInvulnerable() && target != owner) {
                        target.hurt(damageSources().indirectMagic(this, owner), 6.0F);
                    }
                }
            }
            if (--lifeTicks < 0) discard();
        }
    }
}
