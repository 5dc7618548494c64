/*
 * Drives a timed boss skill for the crystal neko from its per-tick call. While idle, tick checks a
 * cooldown, health below one fifth and nearby combat; on success activateDomainSkill lifts the
 * boss five blocks, makes it invulnerable and records the start tick. On later calls the elapsed
 * ticks pick the phase in executeDomainSkill: a charge window of particles, an 80-tick domain
 * where damage, shard strikes and ally buffs are deferred through queueServerWork, one explosion
 * at elapsed 115 and cleanup at 120. All state lives in the boss's persistent tag
 * (domain_skill_active, domain_skill_start_tick, domain_skill_cooldown_until), so phases carry
 * over between calls.
 */
package net.velmerex.daydream.procedures;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.velmerex.daydream.DaydreamMod;
import net.velmerex.daydream.entity.DreamingCrystalNekoEntity;
import net.velmerex.daydream.entity.LoliNekoEntity;

/**
 * Crystal Neko's domain suppression ability.
 * Triggered when health drops below 20% during combat.
 * Lifts the boss into the air, surrounds nearby area with a domain barrier,
 * strikes targets with crystal shards, then detonates a soul explosion.
 */
public class CrystalNekoDomainAbility {
    /**
     * Fraction of max health, compared with a strict less-than; a boss with max health 500
     * activates only below 100 health.
     */
    private static final float ACTIVATION_HEALTH_PERCENT = 0.20F;
    /**
     * Counted from activation, not from the end, so after the 120-tick skill the boss waits
     * another 11880 ticks before it can trigger again.
     */
    private static final int COOLDOWN_TICKS = 12000;
    /**
     * Elapsed tick at which the skill ends; it lies above EXPLOSION_TICK (115), so the explosion
     * fires before cleanup.
     */
    private static final int SKILL_DURATION_TICKS = 120;
    /**
     * The lift itself is instant; these ticks are only a hover before the charge particles start.
     */
    private static final int RISE_DURATION_TICKS = 15;
    private static final int CHARGE_DURATION_TICKS = 20;
    /**
     * Elapsed tick 35, where charging ends and domain effects begin.
     */
    private static final int DOMAIN_START_TICK = RISE_DURATION_TICKS + CHARGE_DURATION_TICKS;
    private static final int DOMAIN_DURATION_TICKS = 80;
    /**
     * Elapsed tick 115; domain effects run for elapsed 35 through 114.
     */
    private static final int EXPLOSION_TICK = DOMAIN_START_TICK + DOMAIN_DURATION_TICKS;
    private static final double RISE_HEIGHT = 5.0;
    /**
     * Used as the half-width of a square box, not a true radius, so box corners reach about 22.6
     * blocks horizontally; only the barrier ring is drawn as a circle at this distance.
     */
    private static final float DOMAIN_RADIUS = 16.0F;
    private static final float DOMAIN_DOT_DAMAGE = 5.0F;
    /**
     * Over the 80-tick domain, damage and buffs land at domain offsets 0, 20, 40 and 60, four
     * times in all.
     */
    private static final int DOT_INTERVAL_TICKS = 20;
    private static final float SHARD_DAMAGE = 8.0F;
    /**
     * Shards fall at domain offsets 0, 15, 30, 45, 60 and 75, six strikes per use.
     */
    private static final int SHARD_INTERVAL_TICKS = 15;
    private static final float FINAL_EXPLOSION_DAMAGE = 30.0F;
    /**
     * Slowness from the final explosion: 200 ticks (ten seconds) at amplifier 3, which is level
     * IV.
     */
    private static final int CONTROL_DURATION = 200;
    private static final int CONTROL_AMPLIFIER = 3;

    /**
     * Called each tick for the boss; a single call either tries to start the skill or advances the
     * running one, never both.
     */
    public static void tick(DreamingCrystalNekoEntity neko) {
        if (neko.level().isClientSide()) return;
        if (neko.isRemoved() || !neko.isAlive()) return;
        // While the boss's own processing_hurt flag is set, the whole skill pauses, including the
        // per-tick freeze.
        if (neko.getPersistentData().getBoolean("processing_hurt")) return;

        CompoundTag data = neko.getPersistentData();
        boolean active = data.getBoolean("domain_skill_active");

        if (!active) {
            long now = neko.level().getGameTime();
            long cooldownUntil = data.getLong("domain_skill_cooldown_until");
            // The cooldown only gates activation; a running skill never reaches this check.
            if (now < cooldownUntil) return;

            float healthPercent = neko.getHealth() / neko.getMaxHealth();
            // Both conditions must hold, so a wounded boss with no target and no live Monster
            // nearby keeps waiting.
            if (healthPercent < ACTIVATION_HEALTH_PERCENT && isInCombat(neko)) {
                activateDomainSkill(neko);
            }
            // The activation tick runs no phase work; the first executeDomainSkill call sees
            // elapsed 1.
            return;
        }

        int startTick = data.getInt("domain_skill_start_tick");
        // The start tick was stored as an int; subtracting it from the long game time and casting
        // back gives ticks since activation.
        int elapsed = (int)(neko.level().getGameTime() - startTick);
        executeDomainSkill(neko, elapsed);
    }

    /**
     * Counts as combat when the boss has a target, or when a living Monster stands in a 16 by 8 by
     * 16 box centred on it.
     */
    private static boolean isInCombat(DreamingCrystalNekoEntity neko) {
        if (neko.getTarget() != null) {
            return true;
        }
        AABB aabb = new AABB(neko.getX() - 8, neko.getY() - 4, neko.getZ() - 8,
                neko.getX() + 8, neko.getY() + 4, neko.getZ() + 8);
        // The boss is passed as the excluded entity, so it never counts itself.
        List<Entity> nearby = neko.level().getEntities(neko, aabb);
        for (Entity e : nearby) {
            if (e instanceof Monster && e.isAlive()) {
                return true;
            }
        }
        return false;
    }

    /**
     * The three tag writes are what tick reads on every later call to choose between idle and
     * running, so they must all happen here.
     */
    private static void activateDomainSkill(DreamingCrystalNekoEntity neko) {
        CompoundTag data = neko.getPersistentData();
        data.putBoolean("domain_skill_active", true);
        data.putInt("domain_skill_start_tick", (int)neko.level().getGameTime());
        // Written at start, so the 12000-tick gate runs from this moment whether or not the skill
        // completes.
        data.putLong("domain_skill_cooldown_until", neko.level().getGameTime() + COOLDOWN_TICKS);

        // Lift into the air, invulnerable and without gravity
        neko.setInvulnerable(true);
        neko.setNoGravity(true);
        // Moves 5 blocks up at once; with gravity off and velocity zeroed every tick it stays
        // there until endDomainSkill.
        neko.setPos(neko.getX(), neko.getY() + RISE_HEIGHT, neko.getZ());

        // Glowing effect for duration
        DaydreamMod.queueServerWork(1, () -> {
            if (!neko.isRemoved()) {
                neko.addEffect(new MobEffectInstance(MobEffects.GLOWING, SKILL_DURATION_TICKS, 0, false, false, true));
            }
        });

        // Immediate particles
        if (neko.level() instanceof ServerLevel serverLevel) {
            serverLevel.sendParticles(ParticleTypes.EXPLOSION, neko.getX(), neko.getY() + 0.5, neko.getZ(),
                    1, 0, 0, 0, 0);
            playSoundSafe(serverLevel, neko.blockPosition(),
                    ResourceLocation.parse("block.beacon.activate"),
                    SoundSource.HOSTILE, 2.0F, 0.5F);
            playSoundSafe(serverLevel, neko.blockPosition(),
                    ResourceLocation.parse("entity.ender_dragon.growl"),
                    SoundSource.HOSTILE, 1.5F, 0.8F);
        }

        // Action-bar message, keyed for translation, to players within 32 blocks horizontally.
        sendNearbyMessage(neko, "neko.domain.activate", 32.0F);
    }

    /**
     * Phase dispatcher on elapsed ticks; the checks are separate ifs, yet their ranges do not
     * overlap: 15 to 34 charge, 35 to 114 domain, exactly 115 explosion, 120 and later end.
     */
    private static void executeDomainSkill(DreamingCrystalNekoEntity neko, int elapsed) {
        // Keep frozen in the air
        neko.setDeltaMovement(Vec3.ZERO);

        // During charge phase: charge particles
        if (elapsed >= RISE_DURATION_TICKS && elapsed < DOMAIN_START_TICK) {
            if (neko.level() instanceof ServerLevel serverLevel) {
                serverLevel.sendParticles(ParticleTypes.DRAGON_BREATH, neko.getX(), neko.getY() + 0.5, neko.getZ(),
                        2, 0.3, 0.3, 0.3, 0.02);
                serverLevel.sendParticles(ParticleTypes.ENCHANT, neko.getX(), neko.getY() + 1.0, neko.getZ(),
                        8, 0.5, 0.5, 0.5, 0.1);
            }
        }

        // Domain active phase: apply effects
        if (elapsed >= DOMAIN_START_TICK && elapsed < EXPLOSION_TICK) {
            executeDomainEffects(neko, elapsed);
        }

        // Final explosion
        if (elapsed == EXPLOSION_TICK) {
            releaseFinalExplosion(neko);
            sendNearbyMessage(neko, "neko.domain.explode", 32.0F);
        }

        // End skill
        if (elapsed >= SKILL_DURATION_TICKS) {
            endDomainSkill(neko);
        }
    }

    /**
     * Runs on every domain tick; periodic strikes use the offset from DOMAIN_START_TICK, so offset
     * 0 (elapsed 35) queues damage, a shard and buffs together.
     */
    private static void executeDomainEffects(DreamingCrystalNekoEntity neko, int elapsed) {
        if (!(neko.level() instanceof ServerLevel serverLevel)) return;

        // DoT every DOT_INTERVAL_TICKS
        if ((elapsed - DOMAIN_START_TICK) % DOT_INTERVAL_TICKS == 0) {
            // The work is deferred, so each lambda rechecks isRemoved before touching anything.
            DaydreamMod.queueServerWork(1, () -> {
                if (neko.isRemoved()) return;
                applyDomainDamage(neko, serverLevel);
            });
        }

        // Crystal shard strike every SHARD_INTERVAL_TICKS
        if ((elapsed - DOMAIN_START_TICK) % SHARD_INTERVAL_TICKS == 0) {
            DaydreamMod.queueServerWork(1, () -> {
                if (neko.isRemoved()) return;
                launchCrystalShard(neko, serverLevel);
            });
        }

        // Buff friendly entities in domain
        if ((elapsed - DOMAIN_START_TICK) % DOT_INTERVAL_TICKS == 0) {
            DaydreamMod.queueServerWork(1, () -> {
                if (neko.isRemoved()) return;
                applyFriendlyBuffs(neko, serverLevel);
            });
        }

        // Domain barrier particles
        spawnDomainBarrierParticles(neko, serverLevel);
    }

    /**
     * Hits every target from getTargets for 5 damage of the daydream:souldamage type credited to
     * the boss, plus Slowness II for 40 ticks; entities flagged processing_hurt are skipped for
     * that pulse.
     */
    private static void applyDomainDamage(DreamingCrystalNekoEntity neko, ServerLevel serverLevel) {
        DamageSource soulDamage = serverLevel.damageSources().source(
                ResourceKey.create(Registries.DAMAGE_TYPE, ResourceLocation.parse("daydream:souldamage")), neko);
        List<LivingEntity> targets = getTargets(neko, serverLevel);
        for (LivingEntity living : targets) {
            if (living.getPersistentData().getBoolean("processing_hurt")) continue;
            living.hurt(soulDamage, DOMAIN_DOT_DAMAGE);
            living.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, 40, 1, false, false, true));
            serverLevel.sendParticles(ParticleTypes.SOUL_FIRE_FLAME, living.getX(),
                    living.getY() + 1.0, living.getZ(), 10, 0.5, 0.5, 0.5, 0.05);
        }
    }

    private static void launchCrystalShard(DreamingCrystalNekoEntity neko, ServerLevel serverLevel) {
        List<LivingEntity> targets = getTargets(neko, serverLevel);
        // Nobody in range means no shard for that interval.
        if (targets.isEmpty()) return;

        // Pick a random target
        LivingEntity target = targets.get(neko.getRandom().nextInt(targets.size()));
        if (target.getPersistentData().getBoolean("processing_hurt")) return;

        DamageSource shardDamage = serverLevel.damageSources().source(
                ResourceKey.create(Registries.DAMAGE_TYPE, ResourceLocation.parse("daydream:souldamage")), neko);
        target.hurt(shardDamage, SHARD_DAMAGE);
        // Amplifier 2 is Slowness III for 60 ticks, stronger than the damage pulse's Slowness II.
        target.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, 60, 2, false, false, true));

        // Visual trail
        Vec3 start = new Vec3(neko.getX(), neko.getY() + 1.0, neko.getZ());
        Vec3 end = new Vec3(target.getX(), target.getY() + 1.0, target.getZ());
        Vec3 delta = end.subtract(start);
        double distance = delta.length();
        Vec3 step = delta.normalize();
        // One particle every half block from boss to target, stopping short of the end: a 4-block
        // gap gives 8 particles at 0 through 3.5, and a zero gap draws none.
        for (double d = 0; d < distance; d += 0.5) {
            Vec3 pos = start.add(step.scale(d));
            serverLevel.sendParticles(ParticleTypes.ENCHANT, pos.x, pos.y, pos.z, 1, 0, 0, 0, 0);
        }
        serverLevel.sendParticles(ParticleTypes.CRIT, target.getX(), target.getY() + 1.0, target.getZ(),
                10, 0.3, 0.3, 0.3, 0.1);
    }

    private static void applyFriendlyBuffs(DreamingCrystalNekoEntity neko, ServerLevel serverLevel) {
        AABB aabb = new AABB(neko.getX() - DOMAIN_RADIUS, neko.getY() - 5, neko.getZ() - DOMAIN_RADIUS,
                neko.getX() + DOMAIN_RADIUS, neko.getY() + 5, neko.getZ() + DOMAIN_RADIUS);
        List<Entity> nearby = serverLevel.getEntities(neko, aabb);
        for (Entity e : nearby) {
            if (e instanceof LoliNekoEntity loli) {
                loli.addEffect(new MobEffectInstance(MobEffects.DAMAGE_RESISTANCE, 40, 1, false, false, true));
                loli.addEffect(new MobEffectInstance(MobEffects.REGENERATION, 40, 0, false, false, true));
            } else if (e instanceof Player player) {
                if (player.getPersistentData().getBoolean("neko_breed")
                        && !player.getPersistentData().getBoolean("processing_hurt")) {
                    player.addEffect(new MobEffectInstance(MobEffects.DAMAGE_RESISTANCE, 40, 1, false, false, true));
                    player.addEffect(new MobEffectInstance(MobEffects.REGENERATION, 40, 0, false, false, true));
                }
            }
        }
    }

    /**
     * Draws 36 sparks at 10-degree steps on a flat circle of radius 16 at the boss's height plus
     * half a block, so the ring floats with the hovering boss.
     */
    private static void spawnDomainBarrierParticles(DreamingCrystalNekoEntity neko, ServerLevel serverLevel) {
        int particles = 36;
        for (int i = 0; i < particles; i++) {
            // For i = 9 the angle is pi/2, placing that spark straight along +Z.
            double angle = 2 * Math.PI * i / particles;
            double x = neko.getX() + Math.cos(angle) * DOMAIN_RADIUS;
            double z = neko.getZ() + Math.sin(angle) * DOMAIN_RADIUS;
            serverLevel.sendParticles(ParticleTypes.ELECTRIC_SPARK, x, neko.getY() + 0.5, z, 1, 0, 0, 0, 0);
        }
    }

    /**
     * Hostile set shared by damage, shards and the explosion: every living entity in the box
     * except the boss, LoliNekoEntity instances and neko_breed players, so other mobs and untagged
     * players are hit.
     */
    private static List<LivingEntity> getTargets(DreamingCrystalNekoEntity neko, ServerLevel serverLevel) {
        AABB aabb = new AABB(neko.getX() - DOMAIN_RADIUS, neko.getY() - 5, neko.getZ() - DOMAIN_RADIUS,
                neko.getX() + DOMAIN_RADIUS, neko.getY() + 5, neko.getZ() + DOMAIN_RADIUS);
        List<Entity> all = serverLevel.getEntities(neko, aabb);
        List<LivingEntity> targets = new ArrayList<>();
        for (Entity e : all) {
            if (e instanceof LivingEntity living && living != neko && !(living instanceof LoliNekoEntity)) {
                if (living instanceof Player player && player.getPersistentData().getBoolean("neko_breed")) {
                    continue;
                }
                targets.add(living);
            }
        }
        return targets;
    }

    /**
     * Single burst at elapsed 115: each target not flagged processing_hurt takes 30 damage,
     * Slowness IV for 200 ticks, a launch away from the boss and five seconds of fire.
     */
    private static void releaseFinalExplosion(DreamingCrystalNekoEntity neko) {
        if (!(neko.level() instanceof ServerLevel serverLevel)) return;

        DamageSource soulDamage = serverLevel.damageSources().source(
                ResourceKey.create(Registries.DAMAGE_TYPE, ResourceLocation.parse("daydream:souldamage")), neko);

        // Massive damage and knockback to all targets in domain
        List<LivingEntity> targets = getTargets(neko, serverLevel);
        for (LivingEntity living : targets) {
            if (living.getPersistentData().getBoolean("processing_hurt")) continue;
            living.hurt(soulDamage, FINAL_EXPLOSION_DAMAGE);
            living.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, CONTROL_DURATION, CONTROL_AMPLIFIER, false, false, true));

            // Knock back from neko
            Vec3 dir = living.position().subtract(neko.position()).normalize();
            // Set after hurt, so these values replace the velocity left by the hit; the upward 1.5
            // is fixed regardless of direction.
            living.setDeltaMovement(dir.x * 3.0, 1.5, dir.z * 3.0);
            living.igniteForSeconds(5.0F);
            serverLevel.sendParticles(ParticleTypes.SOUL_FIRE_FLAME, living.getX(), living.getY() + 1.0, living.getZ(),
                    20, 0.5, 0.5, 0.5, 0.05);
        }

        // Explosion visuals
        serverLevel.sendParticles(ParticleTypes.EXPLOSION_EMITTER, neko.getX(), neko.getY() + 1.0, neko.getZ(),
                1, 0, 0, 0, 0);
        serverLevel.sendParticles(ParticleTypes.SOUL_FIRE_FLAME, neko.getX(), neko.getY() + 1.0, neko.getZ(),
                50, 5.0, 2.0, 5.0, 0.3);
        serverLevel.sendParticles(ParticleTypes.CRIT, neko.getX(), neko.getY() + 1.0, neko.getZ(),
                30, 3.0, 3.0, 3.0, 0.2);
        playSoundSafe(serverLevel, neko.blockPosition(),
                ResourceLocation.parse("entity.generic.explode"),
                SoundSource.HOSTILE, 3.0F, 0.5F);
        playSoundSafe(serverLevel, neko.blockPosition(),
                ResourceLocation.parse("block.beacon.deactivate"),
                SoundSource.HOSTILE, 2.0F, 0.8F);
    }

    /**
     * Reverses the activation state; the cooldown written at activation is left in place.
     */
    private static void endDomainSkill(DreamingCrystalNekoEntity neko) {
        CompoundTag data = neko.getPersistentData();
        data.putBoolean("domain_skill_active", false);

        neko.setInvulnerable(false);
        neko.setNoGravity(false);
        // Clearing velocity with gravity back on lets the boss drop the 5 blocks straight down.
        neko.setDeltaMovement(Vec3.ZERO); // Fall back to ground

        DaydreamMod.queueServerWork(1, () -> {
            if (!neko.isRemoved()) {
                neko.removeEffect(MobEffects.GLOWING);
            }
        });

        sendNearbyMessage(neko, "neko.domain.end", 32.0F);
    }

    /**
     * Reaches every player in a box extending radius blocks on each horizontal side and 10 blocks
     * up and down; the true flag shows it on the action bar rather than in chat.
     */
    private static void sendNearbyMessage(DreamingCrystalNekoEntity neko, String messageKey, float radius) {
        if (!(neko.level() instanceof ServerLevel serverLevel)) return;

        AABB aabb = new AABB(
                neko.getX() - radius, neko.getY() - 10, neko.getZ() - radius,
                neko.getX() + radius, neko.getY() + 10, neko.getZ() + radius);
        List<Player> players = serverLevel.getEntitiesOfClass(Player.class, aabb, candidate -> true);
        for (Player p : players) {
            p.displayClientMessage(Component.translatable(messageKey), true);
        }
    }

    /**
     * Looks the sound up by id at call time and plays it with no source player so all nearby hear
     * it; does nothing off the server or when the registry returns null.
     */
    private static void playSoundSafe(Level level, BlockPos pos, ResourceLocation soundId, SoundSource source, float volume, float pitch) {
        if (!(level instanceof ServerLevel serverLevel)) return;
        SoundEvent sound = BuiltInRegistries.SOUND_EVENT.get(soundId);
        if (sound != null) {
            serverLevel.playSound(null, pos, sound, source, volume, pitch);
        }
    }
}
