// Stand-in for Minecraft 1.21.1 net.minecraft.world.entity.AreaEffectCloud: only the members the mod calls.
// Every 5 ticks its effects go to living entities within its radius; gone after its duration.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.level.Level;

public class AreaEffectCloud extends Entity {
    private final List<MobEffectInstance> effects = new ArrayList<>();
    private ParticleOptions particle = ParticleTypes.ENTITY_EFFECT;
    private float radius = 3.0F;
    private int duration = 600;
    private int waitTime = 20;

    public AreaEffectCloud(EntityType<? extends AreaEffectCloud> type, Level level) {
        super(type, level);
        setNoGravity(true);
    }

    public AreaEffectCloud(Level level, double x, double y, double z) {
        this(EntityType.AREA_EFFECT_CLOUD, level);
        setPos(x, y, z);
    }

    public ParticleOptions getParticle() { return particle; }

    public void setParticle(ParticleOptions particle) { this.particle = particle; }

    public int getDuration() { return duration; }

    public void addEffect(MobEffectInstance effect) { effects.add(effect); }

    @Override
    public void tick() {
        super.tick();
        if (level().isClientSide()) return;
        if (tickCount >= waitTime + duration) {
            discard();
            return;
        }
        if (tickCount < waitTime || tickCount % 5 != 0) return;
        for (LivingEntity living : level().getEntitiesOfClass(LivingEntity.class, getBoundingBox().inflate(radius, 0.5, radius), e -> true)) {
            double dx = living.getX() - getX();
            double dz = living.getZ() - getZ();
            if (dx * dx + dz * dz > radius * radius) continue;
            // Every 5 ticks this stub reapplies the effects to each living entity in range.
            // Vanilla keeps a victims map, so one entity is dosed again only after the
            // reapplication delay (20 ticks by default).
            for (MobEffectInstance effect : effects) living.addEffect(new MobEffectInstance(effect.getEffect(), Math.max(effect.getDuration() / 4, 1), effect.getAmplifier(), effect.isAmbient(), effect.isVisible()), this);
        }
    }
}
