/*
 * Handles a lethality projectile striking a block by setting off a small explosion there, of
 * strength 1 or 2, on the server. The DO_ARMOR_EXPLODE game rule picks the blast kind. When it is
 * true the blast uses MOB interaction. When it is false the blast uses NONE, which leaves blocks
 * intact, and the server then adds five extra explosion particles spread 3 blocks on each axis.
 */
package net.velmerex.daydream.procedures;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.velmerex.daydream.init.DaydreamModGameRules;

public class LethalityProjectileBlockHitProcedure {

    // 爆炸与粒子参数
    private static final int MIN_EXPLOSION_STRENGTH = 1;
    private static final int MAX_EXPLOSION_STRENGTH = 2;
    private static final int PARTICLE_COUNT = 5;
    private static final double PARTICLE_SPREAD = 3.0;
    private static final double PARTICLE_SPEED = 1.0;

    public static void execute(LevelAccessor world, double x, double y, double z) {
        if (!(world instanceof Level level))
            return;
        RandomSource randomSource = RandomSource.create();
        // Mth.nextInt is inclusive at both ends, so the strength is 1 or 2, drawn from a fresh
        // random source on each call.
        float explosionStrength = Mth.nextInt(randomSource, MIN_EXPLOSION_STRENGTH, MAX_EXPLOSION_STRENGTH);
        boolean doExplode = world.getLevelData().getGameRules().getBoolean(DaydreamModGameRules.DO_ARMOR_EXPLODE);
        Level.ExplosionInteraction interaction = doExplode ? Level.ExplosionInteraction.MOB : Level.ExplosionInteraction.NONE;
        if (!level.isClientSide()) {
            level.explode(null, x, y, z, explosionStrength, interaction);
        }
        if (!doExplode && world instanceof ServerLevel serverLevel) {
            serverLevel.sendParticles(ParticleTypes.EXPLOSION, x, y, z, PARTICLE_COUNT, PARTICLE_SPREAD, PARTICLE_SPREAD, PARTICLE_SPREAD, PARTICLE_SPEED);
        }
    }
}
