// Stand-in for Minecraft 1.21.1 net.minecraft.world.entity.LightningBolt: only the members the mod calls.
// On its first tick it plays thunder; unless visual only, entities within 3 blocks take 5 lightning damage and burn
// for 8 seconds. It is gone after a few ticks.
package net.minecraft.world.entity;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.level.Level;

public class LightningBolt extends Entity {
    private int life = 2;
    private boolean visualOnly;
    private ServerPlayer cause;

    public LightningBolt(EntityType<? extends LightningBolt> type, Level level) { super(type, level); }

    public void setVisualOnly(boolean visualOnly) { this.visualOnly = visualOnly; }

    public ServerPlayer getCause() { return cause; }

    @Override
    public void tick() {
        super.tick();
        if (level().isClientSide()) return;
        if (life == 2) {
            level().playSound(null, getX(), getY(), getZ(), SoundEvents.LIGHTNING_BOLT_THUNDER, SoundSource.WEATHER, 10000.0F, 0.8F + random.nextFloat() * 0.2F);
            if (!visualOnly) {
                for (Entity e : level().getEntities(this, getBoundingBox().inflate(3.0, 6.0, 3.0), Entity::isAlive)) {
                    thunderHit(e);
                }
            }
        }
        if (--life < 0) discard();
    }

    private void thunderHit(Entity entity) {
        entity.setRemainingFireTicks(entity.getRemainingFireTicks() + 1);
        if (entity.getRemainingFireTicks() == 0) entity.igniteForSeconds(8.0F);
        entity.hurt(damageSources().lightningBolt(), 5.0F);
    }
}
