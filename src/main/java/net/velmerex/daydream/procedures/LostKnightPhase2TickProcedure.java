/*
 * Runs one tick of a boss's second phase. Each call refreshes short buffs, emits flames and sets
 * nearby entities alight, then, if the entity is a Mob, fires abilities gated by aggression,
 * health percentage and cooldowns. Cooldowns and one-shot flags live in the entity's persistent
 * data as game-tick stamps and booleans, which carry state from one tick to the next. Delayed
 * effects such as explosions, domain pulses and flag resets are scheduled with
 * DaydreamMod.queueServerWork using a tick delay. Nothing runs while "processing_hurt" is set.
 */
package net.velmerex.daydream.procedures;

import java.util.List;

import net.minecraft.commands.arguments.EntityAnchorArgument;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.velmerex.daydream.DaydreamMod;

/**
 * Holds only static constants and static methods; every piece of per-entity state is kept in the
 * entity's persistent data, not in this class.
 */
public class LostKnightPhase2TickProcedure {
    // ===== 效果/计时 =====
    private static final int EFFECT_DURATION = 60;
    /**
     * Measured in ticks: igniteNearbyEntities turns it into 300 / 20 = 15 seconds of fire, and
     * applyHateLock uses it directly as a 300-tick speed effect.
     */
    private static final int IGNITE_DURATION = 300;
    /**
     * Half-width of an axis-aligned cube, not a sphere, so the ignite area is 12 blocks on each
     * side.
     */
    private static final double IGNITE_RADIUS = 6.0;

    // ===== 冲刺 =====
    private static final double DASH_TRIGGER_DISTANCE = 5.0; // 目标距离（米）阈值
    /**
     * Multiplies the unit look vector, so the dash velocity has a length of 3.5 whichever way the
     * boss faces.
     */
    private static final double DASH_SPEED = 3.5;             // 冲刺速度（blocks/tick）
    /**
     * Power of the explosion queued one tick after a dash.
     */
    private static final float EXPLOSION_STRENGTH = 6.0f;
    /**
     * Compared against now minus "last_dash_tick"; a dash is refused while that gap is under 60.
     */
    private static final int DASH_COOLDOWN_TICKS = 60;        // 冲刺判定冷却时间（tick）

    // ===== 火焰剑圈/持续伤害 =====
    private static final int SWORD_CIRCLE_COOLDOWN = 300; // 常规技能冷却时间 (15秒)
    /**
     * Because "shockwave_used" is set on the first use, this only delays that first use: with no
     * stamp, "last_shockwave" reads 0, so the game time must pass 400 first.
     */
    private static final int SHOCKWAVE_COOLDOWN = 400;
    /**
     * Must be exceeded (strictly greater) since "last_jump" before a flame jump can roll.
     */
    private static final int JUMP_COOLDOWN = 240;
    /**
     * Serves both as the delay of the queued unlock and as the age after which a stored lock
     * counts as expired.
     */
    private static final int HATE_COOLDOWN = 300;

    // ===== 护盾 =====
    private static final float SHIELD_ABSORPTION = 50.0F;
    private static final int SHIELD_DURATION = 160;
    /**
     * A percentage compared with the health percent worked out in execute.
     */
    private static final int LOW_HEALTH_THRESHOLD = 30;

    // ===== 领域展开系统参数 =====
    private static final int DOMAIN_COOLDOWN = 1200;          // 领域展开冷却 (60秒)
    private static final int DOMAIN_DURATION = 300;           // 领域持续 (15秒)
    /**
     * Used both as the half-width of the domain's damage box and as the largest radius of its
     * flame ring.
     */
    private static final double DOMAIN_RADIUS = 12.0;         // 领域半径
    private static final float DOMAIN_DAMAGE = 8.0F;          // 领域内每次伤害
    /**
     * handleDomain returns only when health is above 35%, so exactly 35% still triggers the
     * domain.
     */
    private static final int DOMAIN_TRIGGER_HEALTH = 35;      // 领域触发生命值百分比（低于35%时）

    /**
     * Requires a LivingEntity in a Level. The domain check runs first, before any other ability,
     * and applies to any living entity, while the later abilities need a Mob.
     */
    public static void execute(LevelAccessor world, double x, double y, double z, Entity entity) {
        if (!(entity instanceof LivingEntity living)) return;
        if (entity.getPersistentData().getBoolean("processing_hurt")) return;
        if (!(world instanceof Level level)) return;

        long now = level.getGameTime(); // 缓存游戏 tick，避免多次调用

        // ===== 领域展开系统 =====
        handleDomain(world, entity, living);

        // ===== 恢复基础效果 =====
        DaydreamMod.queueServerWork(1, () -> {
            // The buffs are reapplied one tick later at amplifier 1 for 60 ticks, so steady
            // ticking keeps them up; once ticks stop, they run out within 3 seconds.
            if (!living.isRemoved()) {
                living.addEffect(new MobEffectInstance(MobEffects.DAMAGE_RESISTANCE, EFFECT_DURATION, 1, false, false));
                living.addEffect(new MobEffectInstance(MobEffects.REGENERATION, EFFECT_DURATION, 1, false, false));
                living.addEffect(new MobEffectInstance(MobEffects.DAMAGE_BOOST, EFFECT_DURATION, 1, false, false));
            }
        });

        // ===== 持续火焰粒子效果 =====
        spawnParticles(world, ParticleTypes.FLAME, x, y, z, 5, 2.0, 2.0, 2.0, 0.6);

        // ===== 周围生物点燃 =====
        igniteNearbyEntities(world, entity, x, y, z);

        // The abilities below use aggression and the current target, and only a Mob exposes these.
        if (entity instanceof Mob mob) {
            boolean aggressive = mob.isAggressive();

            // ===== 火焰剑圈（仅在攻击模式时执行） =====
            if (aggressive) { // 只有攻击模式才执行
                long lastSwordCircle = entity.getPersistentData().getLong("last_sword_circle");
                // The check is strict: a circle cast at tick 1000 can next fire at tick 1301.
                if (now - lastSwordCircle > SWORD_CIRCLE_COOLDOWN) {
                    spawnSwordCircle(world, entity, x, y, z);
                    entity.getPersistentData().putLong("last_sword_circle", now);
                }
            }

            // ===== 冲击波（50% 血量） =====
            float healthPercent = (living.getHealth() / living.getMaxHealth()) * 100.0F;
            // Fires once per entity because "shockwave_used" is never cleared here.
            if (healthPercent < 50.0F && !entity.getPersistentData().getBoolean("shockwave_used")) {
                long lastShockwave = entity.getPersistentData().getLong("last_shockwave");
                if (now - lastShockwave > SHOCKWAVE_COOLDOWN) {
                    performShockwave(world, entity, x, y, z);
                    entity.getPersistentData().putLong("last_shockwave", now);
                    entity.getPersistentData().putBoolean("shockwave_used", true);
                }
            }

            // ===== 应激护盾（30% 血量） =====
            if (healthPercent < LOW_HEALTH_THRESHOLD && !entity.getPersistentData().getBoolean("shield_activated")) {
                activateShield(world, entity);
                entity.getPersistentData().putBoolean("shield_activated", true);
            }

            // ===== 火焰飞跃（仅在攻击模式时执行） =====
            if (aggressive) { // 只有攻击模式才执行
                Entity target = mob.getTarget();
                // 64 is 8 squared, so the leap is considered only when the target is more than 8
                // blocks away.
                if (target != null && entity.distanceToSqr(target) > 64.0) {
                    long lastJump = entity.getPersistentData().getLong("last_jump");
                    // Mth.nextInt has inclusive bounds, so a result of 1 is a one-in-three chance
                    // each eligible tick.
                    if (now - lastJump > JUMP_COOLDOWN && Mth.nextInt(RandomSource.create(), 1, 3) == 1) {
                        performFlameJump(world, entity, target);
                        entity.getPersistentData().putLong("last_jump", now);
                    }
                }
            }

            // ===== 仇恨锁定（仅在攻击模式时执行） =====
            // A lock older than 300 ticks counts as cleared too, for the queued reset is lost when
            // the entity is saved and loaded again.
            if (aggressive && (!entity.getPersistentData().getBoolean("hate_locked")
                    || now - entity.getPersistentData().getLong("hate_lock_tick") > HATE_COOLDOWN)) {
                // The boss must be aggressive and have a target; the lock state is stamped now,
                // and the queued reset clears it after HATE_COOLDOWN ticks.
                Entity target = mob.getTarget();
                if (target != null) {
                    applyHateLock(world, entity);
                    entity.getPersistentData().putBoolean("hate_locked", true);
                    entity.getPersistentData().putLong("hate_lock_tick", now);
                    DaydreamMod.queueServerWork(HATE_COOLDOWN, () -> {
                        entity.getPersistentData().putBoolean("hate_locked", false);
                    });
                }
            }

            // ===== 处理冲刺 =====
            handleDash(world, entity, mob);
        }
    }

    // ===== 领域展开系统 =====
    private static void handleDomain(LevelAccessor world, Entity entity, LivingEntity living) {
        // 检查领域是否正在进行中 (a domain past its end time is over even if its queued reset was
        // lost when the entity was saved and loaded again)
        if (entity.getPersistentData().getBoolean("domain_used")
                && entity.level().getGameTime() <= entity.getPersistentData().getLong("domain_end_time")) return;

        // 检查生命值是否低于领域触发阈值
        float healthPercent = (living.getHealth() / living.getMaxHealth()) * 100.0F;
        // Triggers at or below 35%; for example, 70 of 200 health is exactly 35.0 and passes.
        if (healthPercent > DOMAIN_TRIGGER_HEALTH) return;

        // 检查领域冷却时间
        if (!(world instanceof Level level)) return;
        long now = level.getGameTime();
        long lastDomain = entity.getPersistentData().getLong("last_domain_tick");
        // The cooldown is measured from the last domain start. With no stamp, the value reads 0,
        // so the first domain waits until game time reaches 1200.
        if (now - lastDomain < DOMAIN_COOLDOWN) return;

        // 标记领域进行中
        entity.getPersistentData().putBoolean("domain_used", true);
        // The flag and the end time together keep a second domain from starting while this one
        // runs, as checked at the top of the method.
        entity.getPersistentData().putLong("last_domain_tick", now);

        // 计算领域结束时间
        long endTime = now + DOMAIN_DURATION;
        entity.getPersistentData().putLong("domain_end_time", endTime);

        // 领域展开效果
        spawnParticles(world, ParticleTypes.EXPLOSION, entity.getX(), entity.getY() + 1.0, entity.getZ(), 3, 2.0, 2.0, 2.0, 0.0);
        spawnParticles(world, ParticleTypes.SOUL_FIRE_FLAME, entity.getX(), entity.getY() + 1.0, entity.getZ(), 50, 4.0, 4.0, 4.0, 0.2);

        // 播放特殊音效
        playSound(world, ResourceLocation.parse("entity.wither.spawn"), entity.getX(), entity.getY(), entity.getZ(), SoundSource.HOSTILE, 2.0F, 0.5F);
        playSound(world, ResourceLocation.parse("entity.ender_dragon.growl"), entity.getX(), entity.getY(), entity.getZ(), SoundSource.HOSTILE, 1.5F, 0.7F);

        // ===== 使用实体坐标创建消息AABB =====
        if (world instanceof ServerLevel) {
            // 创建一个以实体为中心的AABB来获取玩家
            AABB msgAABB = new AABB(
                    entity.getX() - 50, entity.getY() - 50, entity.getZ() - 50,
                    entity.getX() + 50, entity.getY() + 50, entity.getZ() + 50
            );
            // Every player within a 100-block cube centred on the boss gets the start message on
            // the action bar.
            List<Player> players = world.getEntitiesOfClass(Player.class, msgAABB, player -> true);
            for (Player player : players) {
                player.displayClientMessage(Component.translatable("message.daydream.lost_knight.domain_start"), true);
            }
        }

        // 领域持续伤害定时器（独立于阶段）
        for (int tick = 0; tick < DOMAIN_DURATION; tick += 10) { // 每0.5秒触发一次
            // The pulse's offset is captured so each pulse animates its own phase of the
            // particles.
            final int currentTick = tick;
            DaydreamMod.queueServerWork(tick, () -> {
                if (entity.isRemoved() || !entity.isAlive()) return;

                double ex = entity.getX(), ey = entity.getY(), ez = entity.getZ();
                long currentTime = entity.level().getGameTime();
                long end = entity.getPersistentData().getLong("domain_end_time");

                // A pulse past the stored end time does nothing, even though it was already
                // queued.
                if (currentTime > end) return; // 领域结束，停止效果

                // 领域视觉效果：地面火焰扩散
                if (entity.level() instanceof ServerLevel serverLevel) {
                    // 环形火焰扩散效果
                    for (int i = 0; i < 20; i++) {
                        // Twenty points spaced evenly, with the ring rotated 0.02 rad per tick of
                        // domain age.
                        double angle = 2 * Math.PI * i / 20 + currentTick * 0.02;
                        // Grows from 3.6 toward 12 across each 100 ticks, then snaps back; at
                        // offset 50 it is 12 × (0.3 + 0.35) = 7.8.
                        double radius = DOMAIN_RADIUS * (0.3 + 0.7 * (currentTick % 100) / 100.0);
                        double px = ex + radius * Math.cos(angle);
                        double pz = ez + radius * Math.sin(angle);
                        serverLevel.sendParticles(ParticleTypes.FLAME, px, ey + 0.1, pz, 1, 0.0, 0.3, 0.0, 0.0);
                        serverLevel.sendParticles(ParticleTypes.SOUL_FIRE_FLAME, px, ey + 0.5, pz, 1, 0.0, 0.2, 0.0, 0.0);
                    }

                    // 中心柱状光效
                    for (int i = 0; i < 3; i++) {
                        double angle = 2 * Math.PI * i / 3 + currentTick * 0.1;
                        // Swings between 0 and 6 blocks as the sine moves through its cycle.
                        double radius = 6.0 * (0.5 + 0.5 * Math.sin(currentTick * 0.03));
                        double px = ex + radius * Math.cos(angle);
                        double pz = ez + radius * Math.sin(angle);
                        serverLevel.sendParticles(ParticleTypes.LAVA, px, ey + 0.5 + (currentTick % 5) * 0.2, pz, 2, 0.1, 0.2, 0.1, 0.0);
                    }
                }

                // 领域持续伤害逻辑
                AABB aabb = new AABB(ex - DOMAIN_RADIUS, ey - 2.0, ez - DOMAIN_RADIUS,
                        ex + DOMAIN_RADIUS, ey + 4.0, ez + DOMAIN_RADIUS);
                // The box spans 2 blocks below to 4 above the boss; the call already leaves out
                // the boss, and the check below repeats that.
                List<Entity> targets = world.getEntities(entity, aabb);

                for (Entity target : targets) {
                    if (target == entity) continue; // 跳过自己
                    if (!(target instanceof LivingEntity)) continue; // 只对生物造成伤害

                    // 对敌对单位和玩家造成伤害
                    if (target instanceof Monster || target instanceof Player) {
                        // Damage lands one tick after the pulse, so the target is checked again
                        // for removal first.
                        DaydreamMod.queueServerWork(1, () -> {
                            if (target.isRemoved()) return;

                            // 带 neko_breed 标记的玩家不受影响
                            if (target instanceof Player player) {
                                // Players carrying the "neko_breed" flag are skipped, and only on
                                // this domain damage.
                                if (player.getPersistentData().getBoolean("neko_breed")) return;
                            }

                            // Magic damage comes from the level captured when the domain started.
                            DamageSource magicDamage = level.damageSources().magic();
                            target.hurt(magicDamage, DOMAIN_DAMAGE);
                            target.igniteForSeconds(3.0F);

                            // 单体命中特效
                            if (entity.level() instanceof ServerLevel sl) {
                                sl.sendParticles(ParticleTypes.ENCHANTED_HIT, target.getX(), target.getY() + 1.0, target.getZ(), 5, 0.3, 0.3, 0.3, 0.0);
                            }
                        });
                    }
                }
            });
        }

        // 领域结束后的清理
        DaydreamMod.queueServerWork(DOMAIN_DURATION, () -> {
            // Runs at the domain's end and clears "domain_used" even if the boss died, unless it
            // has been removed.
            if (entity.isRemoved()) return;

            // 领域结束特效
            if (entity.level() instanceof ServerLevel serverLevel) {
                serverLevel.sendParticles(ParticleTypes.EXPLOSION, entity.getX(), entity.getY() + 1.0, entity.getZ(), 5, 3.0, 3.0, 3.0, 0.0);
                serverLevel.sendParticles(ParticleTypes.SOUL, entity.getX(), entity.getY() + 1.0, entity.getZ(), 60, 4.0, 4.0, 4.0, 0.3);
            }
            playSound(world, ResourceLocation.parse("entity.generic.explode"), entity.getX(), entity.getY(), entity.getZ(), SoundSource.HOSTILE, 2.0F, 0.4F);

            // 重置领域标记（允许下次触发）
            entity.getPersistentData().putBoolean("domain_used", false);
        });
    }

    // ===== 工具方法 =====
    private static void spawnParticles(LevelAccessor world, ParticleOptions particle, double x, double y, double z, int count, double dx, double dy, double dz, double speed) {
        if (world instanceof ServerLevel serverLevel) {
            serverLevel.sendParticles(particle, x, y, z, count, dx, dy, dz, speed);
        }
    }

    private static void playSound(LevelAccessor world, ResourceLocation soundId, double x, double y, double z, SoundSource source, float volume, float pitch) {
        if (!(world instanceof Level level)) return; // 仅支持 Level

        // The sound is looked up by id; an id that is not found ends the call with no sound.
        SoundEvent sound = BuiltInRegistries.SOUND_EVENT.get(soundId);
        if (sound == null) return;

        BlockPos pos = BlockPos.containing(x, y, z);

        // On the server, a null player makes the sound play for all nearby clients; a client plays
        // it only locally.
        if (!level.isClientSide()) {
            // 服务端：广播音效
            level.playSound(null, pos, sound, source, volume, pitch);
        } else {
            // 客户端：本地播放
            level.playLocalSound(x, y, z, sound, source, volume, pitch, false);
        }
    }

    private static void igniteNearbyEntities(LevelAccessor world, Entity entity, double x, double y, double z) {
        // The cube is centred on the passed coordinates, not on the entity's own position.
        AABB aabb = new AABB(x - IGNITE_RADIUS, y - IGNITE_RADIUS, z - IGNITE_RADIUS,
                x + IGNITE_RADIUS, y + IGNITE_RADIUS, z + IGNITE_RADIUS);
        List<Entity> targets = world.getEntities(entity, aabb);
        for (Entity target : targets) {
            if (target != entity) {
                // Integer division gives 15 seconds. Every entity in the box is lit, players and
                // non-living entities included.
                target.igniteForSeconds(IGNITE_DURATION / 20);
            }
        }
    }

    // ===== 冲刺逻辑（距离阈值 + 冷却） =====
    private static void handleDash(LevelAccessor world, Entity entity, Mob mob) {
        Entity target = mob.getTarget();
        if (target == null) return;
        // Once "dash" is true, no further dash starts; this class never sets it back to false.
        if (entity.getPersistentData().getBoolean("dash")) return; // 冲刺中不重复触发

        double distSqr = entity.distanceToSqr(target); // 平方距离，避免开方
        // 25 is 5 squared, so the boss dashes only at targets at least 5 blocks away.
        if (distSqr < DASH_TRIGGER_DISTANCE * DASH_TRIGGER_DISTANCE) return; // 太近不冲

        if (!(world instanceof Level level)) return;
        long now = level.getGameTime();
        long lastDash = entity.getPersistentData().getLong("last_dash_tick");
        if (now - lastDash < DASH_COOLDOWN_TICKS) return;

        // 指向目标
        entity.lookAt(EntityAnchorArgument.Anchor.EYES, target.position());
        // After lookAt, the look vector is the unit direction from the boss's eyes to the target's
        // feet position.
        Vec3 lookVec = entity.getLookAngle();

        // 施加速度
        entity.setDeltaMovement(lookVec.x * DASH_SPEED, lookVec.y * DASH_SPEED, lookVec.z * DASH_SPEED);
        entity.getPersistentData().putBoolean("dash", true);
        entity.getPersistentData().putLong("last_dash_tick", now);

        // 次 tick 触发爆炸
        DaydreamMod.queueServerWork(1, () -> {
            // Runs a tick after the velocity is applied, so the blast lands at the entity's moved
            // position. NONE leaves blocks intact; the entity is the source, so the blast spares it.
            if (!entity.isRemoved() && world instanceof Level lvl && !lvl.isClientSide()) {
                lvl.explode(entity, entity.getX(), entity.getY(), entity.getZ(), EXPLOSION_STRENGTH, Level.ExplosionInteraction.NONE);
            }
        });

        // 粒子
        spawnParticles(world, ParticleTypes.SWEEP_ATTACK, entity.getX(), entity.getY() + 1, entity.getZ(), 10, 0.5, 0.5, 0.5, 0.0);
    }

    // ===== 技能 =====
    private static void spawnSwordCircle(LevelAccessor world, Entity entity, double x, double y, double z) {
        if (!(world instanceof Level level)) return; // 仅支持 Level
        // ServerLevel is itself a Level, so both checks pass on the server and both fail on a
        // client.
        if (!(world instanceof ServerLevel serverLevel)) return; // 仅支持 ServerLevel 发送粒子

        int swordCount = 6;
        double radius = 4.0;
        for (int i = 0; i < swordCount; i++) {
            // Six columns set 60° apart on a 4-block circle, each five particles tall from +0.5 to
            // +2.5.
            double angle = 2 * Math.PI * i / swordCount;
            double px = x + radius * Math.cos(angle);
            double pz = z + radius * Math.sin(angle);
            for (int j = 0; j < 5; j++) {
                serverLevel.sendParticles(ParticleTypes.FLAME, px, y + 0.5 + j * 0.5, pz, 2, 0.1, 0.1, 0.1, 0.0);
            }
        }

        // The square 8×8 box spans 1 below to 3 above and holds the whole circle, its corners
        // included.
        AABB aabb = new AABB(x - radius, y - 1, z - radius, x + radius, y + 3, z + radius);
        List<Entity> targets = world.getEntities(entity, aabb);
        DamageSource magicDamage = level.damageSources().magic();
        for (Entity target : targets) {
            if (target instanceof LivingEntity && target != entity) {
                // Each living entity in the box takes 6 magic damage and burns for 3 seconds.
                target.hurt(magicDamage, 6.0F);
                target.igniteForSeconds(3);
            }
        }

        playSound(world, ResourceLocation.parse("entity.evoker.prepare_attack"), x, y, z, SoundSource.HOSTILE, 1.0F, 0.8F);
        spawnParticles(world, ParticleTypes.ENCHANT, x, y + 1, z, 30, 2.0, 2.0, 2.0, 0.0);
    }

    private static void performShockwave(LevelAccessor world, Entity entity, double x, double y, double z) {
        if (!(world instanceof Level level)) return; // 仅支持 Level

        spawnParticles(world, ParticleTypes.SOUL_FIRE_FLAME, x, y + 1, z, 20, 1.0, 1.0, 1.0, 0.2);
        playSound(world, ResourceLocation.parse("entity.evoker.prepare_summon"), x, y, z, SoundSource.HOSTILE, 1.5F, 0.5F);

        // The blast lands 20 ticks after the warning, centred on the cast coordinates, not on
        // where the boss has moved.
        DaydreamMod.queueServerWork(20, () -> {
            if (entity.isRemoved()) return;
            double radius = 6.0;
            AABB aabb = new AABB(x - radius, y - 2, z - radius, x + radius, y + 2, z + radius);
            List<Entity> targets = world.getEntities(entity, aabb);
            DamageSource magicDamage = level.damageSources().magic();
            for (Entity target : targets) {
                if (target instanceof LivingEntity && target != entity) {
                    target.hurt(magicDamage, 10.0F);
                    // The push direction runs from the boss's current position to the target.
                    Vec3 dir = target.position().subtract(entity.position()).normalize();
                    // The horizontal push is twice the unit direction; the vertical speed is set
                    // to 1.0 whatever the direction.
                    target.setDeltaMovement(dir.x * 2.0, 1.0, dir.z * 2.0);
                    target.igniteForSeconds(5);
                }
            }

            // Twelve rings from r = 0 to 5.5 in 0.5 steps with 12 particles each, so 144 lava
            // particles, each ring twisted by r × 0.5 rad.
            for (double r = 0; r < radius; r += 0.5) {
                for (int i = 0; i < 12; i++) {
                    double angle = 2 * Math.PI * i / 12 + r * 0.5;
                    double px = x + r * Math.cos(angle);
                    double pz = z + r * Math.sin(angle);
                    spawnParticles(world, ParticleTypes.LAVA, px, y + 0.5, pz, 1, 0.0, 0.0, 0.0, 0.0);
                }
            }
            playSound(world, ResourceLocation.parse("entity.generic.explode"), x, y, z, SoundSource.HOSTILE, 2.0F, 0.6F);
        });
    }

    private static void activateShield(LevelAccessor world, Entity entity) {
        if (!(entity instanceof LivingEntity living)) return; // 必须是 LivingEntity
        if (!(world instanceof Level level)) return; // 仅支持 Level

        // The shield value and its start tick are only stored here; nothing in this class changes
        // absorption.
        entity.getPersistentData().putFloat("shield_absorption", SHIELD_ABSORPTION);
        entity.getPersistentData().putLong("shield_start_time", level.getGameTime());
        spawnParticles(world, ParticleTypes.ENCHANTED_HIT, living.getX(), living.getY() + 1, living.getZ(), 40, 2.0, 2.0, 2.0, 0.2);
        playSound(world, ResourceLocation.parse("item.shield.block"), living.getX(), living.getY(), living.getZ(), SoundSource.HOSTILE, 1.5F, 1.2F);
    }

    private static void performFlameJump(LevelAccessor world, Entity entity, Entity target) {
        if (!(world instanceof Level level)) return; // 仅支持 Level

        Vec3 jumpTarget = target.position();
        spawnParticles(world, ParticleTypes.SMOKE, entity.getX(), entity.getY() + 1, entity.getZ(), 20, 1.0, 1.0, 1.0, 0.1);
        playSound(world, ResourceLocation.parse("entity.blaze.shoot"), entity.getX(), entity.getY(), entity.getZ(), SoundSource.HOSTILE, 1.0F, 0.7F);

        double tx = jumpTarget.x, ty = jumpTarget.y + 5, tz = jumpTarget.z;
        // The boss teleports 5 blocks above the target's feet and then falls.
        entity.teleportTo(tx, ty, tz);

        // The blast comes 5 ticks later, wherever the fall has carried the boss.
        DaydreamMod.queueServerWork(5, () -> {
            if (entity.isRemoved()) return;
            // The blast comes 5 ticks later wherever the entity has fallen to. As with the dash,
            // the entity itself is the explosion source.
            level.explode(entity, entity.getX(), entity.getY(), entity.getZ(), 5.0F, Level.ExplosionInteraction.NONE);
            spawnParticles(world, ParticleTypes.EXPLOSION, entity.getX(), entity.getY() + 0.5, entity.getZ(), 1, 0.0, 0.0, 0.0, 0.0);
            spawnParticles(world, ParticleTypes.FLAME, entity.getX(), entity.getY() + 1, entity.getZ(), 30, 3.0, 3.0, 3.0, 0.2);
            playSound(world, ResourceLocation.parse("entity.generic.explode"), entity.getX(), entity.getY(), entity.getZ(), SoundSource.HOSTILE, 2.0F, 0.5F);
        });
    }

    private static void applyHateLock(LevelAccessor world, Entity entity) {
        if (!(entity instanceof LivingEntity living)) return; // 必须是 LivingEntity

        // Grants Speed II for 300 ticks, one tick later, provided the boss has not been removed.
        DaydreamMod.queueServerWork(1, () -> {
            if (!living.isRemoved()) {
                living.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SPEED, IGNITE_DURATION, 1, false, false));
            }
        });
        spawnParticles(world, ParticleTypes.ANGRY_VILLAGER, living.getX(), living.getY() + 1, living.getZ(), 10, 1.0, 1.0, 1.0, 0.0);
        playSound(world, ResourceLocation.parse("entity.wither.spawn"), living.getX(), living.getY(), living.getZ(), SoundSource.HOSTILE, 1.0F, 0.5F);
    }
}
