// Stand-in for Minecraft 1.21.1 net.minecraft.world.level.Explosion: an explosion recorded on the level; it damages
// and pushes the entities in range by a simple fall-off and breaks no blocks.
package net.minecraft.world.level;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public class Explosion {
    private final Level level;
    private final Entity source;
    private final double x;
    private final double y;
    private final double z;
    private final float radius;
    private final Level.ExplosionInteraction interaction;

    public Explosion(Level level, Entity source, double x, double y, double z, float radius, Level.ExplosionInteraction interaction) {
        this.level = level;
        this.source = source;
        this.x = x;
        this.y = y;
        this.z = z;
        this.radius = radius;
        this.interaction = interaction;
    }

    public Vec3 center() { return new Vec3(x, y, z); }

    public float radius() { return radius; }

    public Level.ExplosionInteraction interaction() { return interaction; }

    private LivingEntity getIndirectSourceEntity() {
        if (source instanceof LivingEntity living) return living;
        if (source instanceof Projectile projectile && projectile.getOwner() instanceof LivingEntity owner) return owner;
        return null;
    }

    public void hurtEntities() {
        double reach = radius * 2.0;
        AABB area = new AABB(x - reach - 1, y - reach - 1, z - reach - 1, x + reach + 1, y + reach + 1, z + reach + 1);
        DamageSource damage = level.damageSources().explosion(source, getIndirectSourceEntity());
        for (Entity entity : level.getEntities(source, area)) {
            if (entity.ignoreExplosion(this)) continue;
            double dist = Math.sqrt(entity.distanceToSqr(x, y, z)) / reach;
            if (dist > 1.0) continue;
            double impact = 1.0 - dist;
            // Unlike Minecraft, impact is not scaled by how much of the entity the blast sees, and
            // the push ignores knockback resistance; e.g. radius 2, entity 2 blocks away: reach 4,
            // impact 0.5, damage 11.5.
            entity.hurt(damage, (float) ((impact * impact + impact) / 2.0 * 7.0 * reach + 1.0));
            Vec3 away = entity.position().subtract(x, y, z);
            if (away.lengthSqr() > 1.0E-8) entity.setDeltaMovement(entity.getDeltaMovement().add(away.normalize().scale(impact)));
        }
    }
}
