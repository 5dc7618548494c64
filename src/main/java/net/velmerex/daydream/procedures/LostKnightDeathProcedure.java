/*
 * Spawns a LOST_KNIGHT_PHASE_2 entity where the given damage source's kill happened. A player
 * credited with the kill gets a chat line and an action-bar line, and a strength-7 explosion that
 * breaks no blocks goes off at that point on the server before the spawn.
 */
package net.velmerex.daydream.procedures;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.velmerex.daydream.init.DaydreamModEntities;

public class LostKnightDeathProcedure {
    private static final Component MSG_PHASE_2_START = Component.translatable("message.daydream.lost_knight.phase2_start");
    private static final Component MSG_AIR_HEATS = Component.translatable("message.daydream.lost_knight.air_heats");
    private static final float EXPLOSION_STRENGTH = 7.0F;

    public static void execute(LevelAccessor world, double x, double y, double z, DamageSource damagesource) {
        if (damagesource == null) {
            return;
        }

        Entity attacker = damagesource.getEntity();
        // Messages go only to a player credited with the damage; the second call passes true, so
        // it appears in the action bar instead of chat.
        if (attacker instanceof Player && !attacker.level().isClientSide()) {
            Player p = (Player) attacker;
            p.displayClientMessage(MSG_PHASE_2_START, false);
            p.displayClientMessage(MSG_AIR_HEATS, true);
        }

        if (world instanceof Level level && !level.isClientSide()) {
            // The explosion has no source entity and is resolved before the spawn below, so the
            // new entity is not caught in it.
            level.explode(null, x, y, z, EXPLOSION_STRENGTH, Level.ExplosionInteraction.NONE);
        }

        if (world instanceof ServerLevel serverLevel) {
            EntityType<?> phase2Type = DaydreamModEntities.LOST_KNIGHT_PHASE_2.get();

            Entity entityToSpawn = phase2Type.spawn(
                    serverLevel,
                    BlockPos.containing(x, y, z),
                    MobSpawnType.MOB_SUMMONED
            );

            // spawn returns null if the entity could not be created or placed; only the yaw, 0 to
            // 360 degrees, is randomised.
            if (entityToSpawn != null) {
                entityToSpawn.setYRot(serverLevel.getRandom().nextFloat() * 360.0F);
            }
        }
    }
}
