package net.velmerex.daydream.compat;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.TagKey;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.AreaEffectCloud;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.level.BlockEvent;
import net.neoforged.neoforge.event.tick.EntityTickEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;
import net.velmerex.daydream.DaydreamMod;
import net.velmerex.daydream.init.DaydreamModMobEffects;

/**
 * The Eden Oak's fungal purge. Fungal-cleansing behaviours, each gated on a
 * tick interval so the sweeps never run every tick:
 *
 * <ol>
 *   <li><b>Player aura</b> — players in the Dream Forest or near an Eden Oak
 *       lose fungal effects, nearby spore clouds are removed, and inside the
 *       forest fungal blocks around them are purged.</li>
 *   <li><b>Infected revert</b> — fungal entities in the Dream Forest or near
 *       an Eden Oak are either absorbed, reverted to their origin entity type,
 *       or bound with Divine Binding.</li>
 *   <li><b>PROTO sweep</b> — fungal blocks around PROTO entities inside the
 *       Dream Forest are purged.</li>
 * </ol>
 */
@EventBusSubscriber(modid = "daydream")
public class EdenOakFungalHandler {

    /** Only run the fungal cleanse on players every this many ticks. */
    private static final int AURA_CHECK_INTERVAL = 20;

    /** Radius of fungal blocks purged around a player in the Dream Forest. */
    private static final int FOREST_PURGE_RADIUS = 12;

    /** Tag of fungal entity types. */
    private static final TagKey<EntityType<?>> FUNGUS_ENTITIES = TagKey.create(
            Registries.ENTITY_TYPE, ResourceLocation.fromNamespaceAndPath("spore", "fungus_entities"));

    /** Only re-check a possibly-infected entity every this many ticks. */
    private static final int REVERT_CHECK_INTERVAL = 40;

    /** Chance that an infected entity is ABSORBED instead of reverted. */
    private static final float ABSORB_CHANCE = 0.25F;

    /** Divine Binding duration (ticks) for unrevertible entities. */
    private static final int BINDING_DURATION = 200;

    /**
     * Entity type id of The Spore's PROTO entity.
     * String id kept for the registry lookup.
     */
    private static final ResourceLocation PROTO_ID = ResourceLocation.fromNamespaceAndPath("spore", "proto");

    /** Radius of fungal blocks purged around each PROTO entity in the Dream Forest. */
    private static final int PROTO_SHELL_RADIUS = 14;

    /** How often (ticks) to scan the Dream Forest for PROTO entities. */
    private static final int PROTO_SCAN_INTERVAL = 40;

    /** Fungal status effects the Eden strips from the living. */
    private static final Set<String> FUNGAL_DEBUFFS = new HashSet<>();

    static {
        FUNGAL_DEBUFFS.add("spore:mycelium_ef");
        FUNGAL_DEBUFFS.add("spore:madness");
        FUNGAL_DEBUFFS.add("spore:starvation");
        FUNGAL_DEBUFFS.add("spore:uneasy");
        FUNGAL_DEBUFFS.add("spore:ignitable");
        FUNGAL_DEBUFFS.add("spore:corrosion");
        FUNGAL_DEBUFFS.add("spore:frostbite");
        FUNGAL_DEBUFFS.add("spore:biled");
    }

    /** The Dream Forest biome (daydream:day_dream_forest). */
    private static final ResourceKey<Biome> DREAM_FOREST = ResourceKey.create(
            Registries.BIOME, ResourceLocation.fromNamespaceAndPath("daydream", "day_dream_forest"));

    // Subscriber only — never instantiated.
    private EdenOakFungalHandler() {}

    /**
     * When a fungal block receives a neighbour update within 5 blocks of an
     * Eden Oak, purge it.
     */
    @SubscribeEvent
    public static void onNeighborNotify(BlockEvent.NeighborNotifyEvent event) {
        Level level = (Level) event.getLevel();
        if (level.isClientSide()) return;

        BlockPos pos = event.getPos();
        BlockState state = level.getBlockState(pos);
        // The cheap block-state test runs first so the Eden radius search only happens for fungal
        // blocks.
        if (!EdenOakFungalPurge.isFungalBlock(state)) return;

        if (EdenOakFungalPurge.hasEdenNearby(level, pos, 5)) {
            EdenOakFungalPurge.purgeAt(level, pos);
        }
    }

    /**
     * Fires on every player tick; acts only on the throttle interval and when
     * the player is in the Dream Forest or near an Eden Oak. When triggered it
     * strips fungal effects, absorbs spore clouds, and inside the forest
     * purges fungal blocks around the player.
     */
    @SubscribeEvent
    public static void onPlayerTick(PlayerTickEvent.Post event) {
        Player player = event.getEntity();
        Level level = player.level();
        if (level.isClientSide()) return;

        // Throttle: only act every AURA_CHECK_INTERVAL ticks.
        if (player.tickCount % AURA_CHECK_INTERVAL != 0) return;

        BlockPos playerPos = player.blockPosition();

        // Act only if the player is in the Dream Forest or near an Eden.
        boolean inForest = level.getBiome(playerPos).is(DREAM_FOREST);
        // The radius of 5 matches the neighbour-update and mob checks.
        boolean nearEden = EdenOakFungalPurge.hasEdenNearby(level, playerPos, 5);
        if (!inForest && !nearEden) return;

        purgeFungalEffects(player);
        absorbSporeClouds(level, player);

        // If the player is in the Dream Forest, erase fungal blocks around them.
        if (inForest) {
            // Near an Eden Oak but outside the forest, only effects and clouds are cleared; no
            // blocks are purged.
            EdenOakFungalPurge.purgeAround(level, playerPos, FOREST_PURGE_RADIUS);
        }
    }

    /**
     * Removes spore clouds near the player, i.e. area effect clouds whose
     * particle id starts with "spore:".
     */
    private static void absorbSporeClouds(Level level, Player player) {
        // The player's bounding box is grown by 5 blocks on every side.
        List<AreaEffectCloud> clouds = level.getEntitiesOfClass(
                AreaEffectCloud.class, player.getBoundingBox().inflate(5.0),
                EdenOakFungalHandler::isSporeCloud);
        for (AreaEffectCloud cloud : clouds) {
            cloud.discard();
            DaydreamMod.LOGGER.debug("eden_oak absorbed spore cloud at {}", cloud.blockPosition());
        }
    }

    private static boolean isSporeCloud(AreaEffectCloud cloud) {
        String particleId = BuiltInRegistries.PARTICLE_TYPE
                .getKey(cloud.getParticle().getType()).toString();
        // This matches on the particle's namespace only, so any particle type registered under
        // "spore" counts.
        return particleId.startsWith("spore:");
    }

    /** Strips every effect in {@link #FUNGAL_DEBUFFS} from a living entity. */
    private static void purgeFungalEffects(LivingEntity entity) {
        // Removals are collected first because removing effects while iterating the active-effect
        // view would break the iteration.
        List<Holder<MobEffect>> toRemove = new ArrayList<>();
        for (MobEffectInstance instance : entity.getActiveEffects()) {
            Holder<MobEffect> effectHolder = instance.getEffect();
            String id = BuiltInRegistries.MOB_EFFECT.getKey(effectHolder.value()).toString();
            if (FUNGAL_DEBUFFS.contains(id)) {
                toRemove.add(effectHolder);
                DaydreamMod.LOGGER.debug("eden_oak cleansed {} from {}", id, entity.getName().getString());
            }
        }
        // Regeneration is granted only when at least one fungal effect was actually removed.
        if (toRemove.isEmpty()) return;
        for (Holder<MobEffect> holder : toRemove) {
            entity.removeEffect(holder);
        }
        // Brief regeneration after a cleanse.
        entity.addEffect(new MobEffectInstance(MobEffects.REGENERATION, 40, 0, false, false, true));
    }

    /**
     * Every REVERT_CHECK_INTERVAL ticks, checks whether a mob is a fungal
     * entity in the Dream Forest or near an Eden Oak; if so, hands it to
     * {@link #revertInfected}.
     */
    @SubscribeEvent
    public static void onEntityTick(EntityTickEvent.Post event) {
        Entity entity = event.getEntity();
        if (!(entity instanceof Mob mob)) return;

        Level level = entity.level();
        if (level.isClientSide() || !(level instanceof ServerLevel serverLevel)) return;

        // This uses each mob's own tick count, so checks for different mobs fall on different
        // server ticks rather than all at once.
        if (mob.tickCount % REVERT_CHECK_INTERVAL != 0) return;

        if (!isFungusEntity(level, mob)) return;

        // Only revert inside the Dream Forest or near an Eden Oak.
        BlockPos pos = mob.blockPosition();
        boolean inForest = level.getBiome(pos).is(DREAM_FOREST);
        boolean nearEden = EdenOakFungalPurge.hasEdenNearby(level, pos, 5);
        if (!inForest && !nearEden) return;

        revertInfected(serverLevel, mob);
    }

    /**
     * Returns {@code true} if the given entity's type is tagged as a fungal
     * entity via {@link #FUNGUS_ENTITIES}. Any failure during the registry
     * lookup is treated as "not fungal".
     */
    private static boolean isFungusEntity(Level level, Entity entity) {
        try {
            Registry<EntityType<?>> registry = level.registryAccess()
                    .registryOrThrow(Registries.ENTITY_TYPE);
            Holder<EntityType<?>> holder = entity.getType().builtInRegistryHolder();
            // If the tag is not defined in the registry, every entity counts as not fungal.
            return registry.getTag(FUNGUS_ENTITIES)
                    .map(tag -> tag.contains(holder))
                    .orElse(false);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Either absorbs the infected entity with a divine dissolve (25 % chance)
     * or reverts it to the uninfected host by reading its "origin" entity type
     * via reflection, or falls back to DIVINE_BINDING if the origin is
     * unknown or cannot be turned into a mob.
     */
    private static void revertInfected(ServerLevel level, Mob infected) {
        // The absorb roll comes before the origin lookup, so even a revertible mob is absorbed one
        // time in four. Each 40-tick recheck rolls again.
        if (infected.getRandom().nextFloat() < ABSORB_CHANCE) {
            playDivineDissolve(level, infected);
            DaydreamMod.LOGGER.debug("eden_oak absorbed {} at {}", infected.getType(), infected.blockPosition());
            return;
        }
        String origin = getOrigin(infected);
        // A null or empty origin skips reverting and goes straight to binding.
        if (origin != null && !origin.isEmpty()) {
            ResourceLocation typeId;
            try {
                // An origin that is not a valid resource location throws here, and the mob is then
                // bound instead.
                typeId = ResourceLocation.parse(origin);
            } catch (Exception e) {
                typeId = null;
            }
            if (typeId != null) {
                Registry<EntityType<?>> registry = level.registryAccess()
                        .registryOrThrow(Registries.ENTITY_TYPE);
                EntityType<?> type = registry.get(typeId);
                if (type != null) {
                    Entity reverted = type.create(level);
                    // A null result, or a type that is not a Mob, falls through to the binding
                    // fallback.
                    if (reverted instanceof Mob mob) {
                        mob.moveTo(infected.getX(), infected.getY(), infected.getZ(),
                                infected.getYRot(), infected.getXRot());
                        // This carries the infected mob's health over to the new mob, with a floor
                        // of 1 so it is never created at zero health.
                        mob.setHealth(Math.max(1.0f, infected.getHealth()));
                        // The new mob is added before the infected one is discarded, and the log
                        // reads the infected mob's position while it still exists.
                        level.addFreshEntity(mob);
                        DaydreamMod.LOGGER.debug("eden_oak reverted {} ({}) to {} at {}",
                                infected.getType(), origin, type, infected.blockPosition());
                        infected.discard();
                        return;
                    }
                }
            }
        }
        // Fallback: no known origin or can't resolve it. Bind the creature so it can't attack.
        if (!infected.hasEffect(DaydreamModMobEffects.DIVINE_BINDING)) {
            infected.addEffect(new MobEffectInstance(DaydreamModMobEffects.DIVINE_BINDING,
                    BINDING_DURATION, 0, false, false, true));
            DaydreamMod.LOGGER.debug("eden_oak bound {} (unrevertible) at {}",
                    infected.getType(), infected.blockPosition());
        }
    }

    /**
     * Reads the infected entity's origin entity type id. A null/blank origin
     * means the entity is not reversible.
     */
    private static String getOrigin(Mob infected) {
        try {
            // Looked up by name so this class needs no compile-time dependency
            // on the infected entity classes.
            java.lang.reflect.Method m = infected.getClass().getMethod("getOrigin");
            Object v = m.invoke(infected);
            // A non-String return is treated the same as no origin.
            return (v instanceof String s) ? s : null;
        } catch (Exception e) {
            return null;
        }
    }

    // ---------------------------------------------------------------------
    // PROTO sweep
    // ---------------------------------------------------------------------

    /**
     * Sweeps every loaded level once every PROTO_SCAN_INTERVAL server
     * ticks for PROTO entities inside the Dream Forest and purges fungal
     * blocks around each of them.
     */
    @SubscribeEvent
    public static void onServerTick(ServerTickEvent.Post event) {
        MinecraftServer server = event.getServer();
        // This uses the server's tick count, so all levels are scanned in the same tick once every
        // 40 ticks.
        if (server.getTickCount() % PROTO_SCAN_INTERVAL != 0) return;

        for (ServerLevel level : server.getAllLevels()) {
            if (level.isClientSide()) continue;
            // Look up the PROTO entity type from the registry.
            Registry<EntityType<?>> registry = level.registryAccess()
                    .registryOrThrow(Registries.ENTITY_TYPE);
            EntityType<?> protoType = registry.get(PROTO_ID);
            if (protoType == null) continue;

            // This walks every loaded entity in the level on each scan, not just those near
            // players.
            for (Entity entity : level.getEntities().getAll()) {
                if (entity.getType() != protoType) continue;
                BlockPos pos = entity.blockPosition();
                if (!level.getBiome(pos).is(DREAM_FOREST)) continue;

                // Purge fungal blocks around the PROTO entity.
                EdenOakFungalPurge.purgeAround(level, pos, PROTO_SHELL_RADIUS);
            }
        }
    }

    /**
     * A short "divine dissolve" for creatures the Eden tree absorbs. The
     * subject is frozen and made invulnerable while end-rod and enchant
     * particles shrink around it; at the end it bursts, drops a few XP orbs
     * and is discarded. Scheduled through the shared server-tick queue.
     */
    private static void playDivineDissolve(ServerLevel level, Mob infected) {
        // Together with the invulnerability below, this keeps the subject still and alive until
        // the queued climax removes it.
        infected.setNoAi(true);
        infected.setInvulnerable(true);
        infected.setDeltaMovement(Vec3.ZERO);
        infected.setYRot(infected.getYRot());
        final int TOTAL_TICKS = 30;       // 1.5 s
        final int STEP = 2;               // tick interval per burst
        final double halfW = infected.getBbWidth() / 2.0;
        final double height = infected.getBbHeight();
        final double cx = infected.getX();
        final double cy = infected.getY();
        final double cz = infected.getZ();
        // Every particle is anchored to this captured position, not the mob's live position.
        final Vec3 base = new Vec3(cx, cy, cz);

        // Shrinking particle ramp: each step lowers the particle footprint.
        for (int t = 0; t < TOTAL_TICKS; t += STEP) {
            final int stage = t;
            // The loop schedules 15 bursts, at delays 0, 2, …, 28. Each burst holds the mob
            // reference, so the removal check skips bursts for a subject that has already left the
            // world.
            DaydreamMod.queueServerWork(stage, () -> {
                if (infected.isRemoved()) return; // already gone
                double shrink = (double) stage / TOTAL_TICKS;     // 0 → 1
                // By stage 28, shrink is about 0.93, so width is about 0.44 of halfW and height
                // about 0.35 of the full height. The floors keep tiny mobs from collapsing to a
                // point.
                double w = Math.max(0.05, halfW * (1.0 - shrink * 0.6));
                double h = Math.max(0.2, height * (1.0 - shrink * 0.7));
                // This cycles 6, 7, 8, 9, 10 particles as the stage goes 0, 2, 4, 6, 8, then wraps
                // back to 6 at stage 10.
                int count = 6 + (stage / 2 % 5);
                for (int i = 0; i < count; i++) {
                    double px = base.x + (level.getRandom().nextDouble() * 2 - 1) * w;
                    double py = base.y + level.getRandom().nextDouble() * h;
                    double pz = base.z + (level.getRandom().nextDouble() * 2 - 1) * w;
                    level.sendParticles(ParticleTypes.END_ROD,
                            px, py, pz, 1, 0.05, 0.05, 0.05, 0.0);
                }
                // With a step of 2, this fires at stages 0, 6, 12, 18 and 24, giving five enchant
                // puffs in all.
                if (stage % 6 == 0) {
                    level.sendParticles(ParticleTypes.ENCHANT,
                            base.x, base.y + h / 2, base.z,
                            8, w, h / 2, w, 0.1);
                }
            });
        }

        // Climax: flash + radiant burst, then remove the subject entirely.
        DaydreamMod.queueServerWork(TOTAL_TICKS, () -> {
            // The 30-tick delay places the climax one step after the last ramp burst at tick 28.
            if (!infected.isRemoved()) {
                level.sendParticles(ParticleTypes.EXPLOSION_EMITTER,
                        base.x, base.y + height / 2, base.z, 1, 0, 0, 0, 0);
                // Radiant burst in all directions
                level.sendParticles(ParticleTypes.END_ROD,
                        base.x, base.y + height / 2, base.z,
                        40, halfW, height / 2, halfW, 0.03);
                // Scatter a few XP orbs
                for (int i = 0; i < 4; i++) {
                    net.minecraft.world.entity.ExperienceOrb orb =
                            new net.minecraft.world.entity.ExperienceOrb(
                                    level, base.x, base.y + height / 2, base.z,
                                    2 + level.getRandom().nextInt(5));
                    orb.setDeltaMovement(
                            (level.getRandom().nextDouble() - 0.5) * 0.4,
                            level.getRandom().nextDouble() * 0.3 + 0.1,
                            (level.getRandom().nextDouble() - 0.5) * 0.4);
                    level.addFreshEntity(orb);
                }
            }
            // The discard sits outside the removal check so it runs in every case. The burst and
            // XP orbs only appear if the subject is still present.
            infected.discard();
        });
    }
}
