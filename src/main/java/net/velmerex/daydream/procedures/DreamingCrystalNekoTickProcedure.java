/*
 * Runs one server-side tick of a boss mob's behaviour, called with the entity and its coordinates,
 * and returns false when it bails out on the client, on a non-living entity, on a non-Level world
 * or in the IS_SEXING branch. execute is the single entry point: it checks hurt-processing flags,
 * then applies passive buffs, rage, shield, clone and low-health stages, auto-heal, and finally
 * the teleport-and-ray combat AI and a nearby-player advancement. Every cooldown or one-shot state
 * is kept in the entity's persistent data as game-time stamps or booleans, so it survives between
 * calls. Effect and attribute changes are mostly deferred one tick through
 * DaydreamMod.queueServerWork, and each deferred task rechecks isRemoved before touching the
 * entity.
 */
package net.velmerex.daydream.procedures;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.advancements.AdvancementProgress;
import net.minecraft.commands.arguments.EntityAnchorArgument;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.velmerex.daydream.DaydreamMod;
import net.velmerex.daydream.entity.DreamingCrystalNekoEntity;
import net.velmerex.daydream.entity.EnergyBombEntity;
import net.velmerex.daydream.entity.PhantomCatEntity;
import net.velmerex.daydream.init.DaydreamModAttributes;
import net.velmerex.daydream.init.DaydreamModEntities;
import net.velmerex.daydream.init.DaydreamModMobEffects;

/**
 * Holds no instance state; the per-entity keys it reads and writes are rage_mode,
 * last_shield_tick, has_shield, shield_absorption, shield_start_tick, last_ray_tick,
 * clones_summoned, last_barrage_tick, auto_heal_last, teleport_cooldown and crash.
 */
public class DreamingCrystalNekoTickProcedure {

    // --- 配置参数 ---

    // TP 参数
    private static final ResourceLocation TELEPORT_SOUND = ResourceLocation.parse("entity.enderman.teleport");
    private static final int TELEPORT_HEIGHT_OFFSET = 8; 
    private static final double TELEPORT_RANGE = 10.0; 

    // Energy Charge 参数
    private static final int AOE_RADIUS = 10;

    // Crystal Shield 参数
    private static final int SHIELD_COOLDOWN_TICKS = 600; 
    private static final int SHIELD_DURATION_TICKS = 100; 
    /**
     * Written into persistent data as shield_absorption each time the shield recharges; this class
     * only stores it.
     */
    private static final float SHIELD_ABSORPTION = 60.0F; 

    // Ray of Guardian 参数
    private static final int RAY_COOLDOWN_TICKS = 100;  
    // 固定伤害
    private static final float RAY_DAMAGE = 25.0f;     

    // Summon Doppelgangers 参数
    private static final int CLONE_ACTIVATION_HEALTH = 40; 
    /**
     * Three clones are placed at offsets -2, 0 and +2 on both X and Z, computed as (i - 1) * 2.
     */
    private static final int CLONE_COUNT = 3;              
    /**
     * Used both as the clones' invisibility and glowing duration and as the delay before
     * clones_summoned is cleared.
     */
    private static final int CLONE_DURATION_TICKS = 400; 

    // Rage Mode 参数
    private static final int RAGE_ACTIVATION_HEALTH = 20; 

    // Energy Bomb Barrage (Final Stage) 参数
    private static final int BARRAGE_COOLDOWN_TICKS = 120; 
    
    // Auto Heal 参数
    private static final int AUTO_HEAL_COOLDOWN_TICKS = 100; 
    /**
     * With 200 max health, one heal restores 200 * 0.05 = 10 health.
     */
    private static final float AUTO_HEAL_PERCENT = 0.05F;    
    /**
     * Compared with <=, so 40 of 200 health, a ratio of exactly 0.2, still qualifies.
     */
    private static final float AUTO_HEAL_THRESHOLD = 0.2F;   

    public static boolean execute(LevelAccessor world, double x, double y, double z, Entity entity) {
        // Client calls return false before any persistent data is touched, so all timers advance
        // only on the server.
        if (world.isClientSide()) return false;
        if (!(entity instanceof LivingEntity living)) return false;
        if (!(world instanceof Level level)) return false;

        // === 伤害处理状态检查 ===
        if (entity.getPersistentData().getBoolean("is_attacking")) {
            // While is_attacking is set, every buff, skill and the advancement grant are skipped
            // for this tick.
            return true; 
        }
        
        if (living instanceof Mob mob) {
            Entity target = mob.getTarget();
            // A target player that is itself in the middle of damage handling pauses the whole
            // tick, so no skill stacks another hurt call onto it.
            if (target instanceof Player p && p.getPersistentData().getBoolean("processing_hurt")) {
                return true;
            }
        }

        // Only the passive block depends on this flag; the combat AI further down still runs while
        // the boss is processing damage.
        boolean selfIsProcessingHurt = entity.getPersistentData().getBoolean("processing_hurt");
        if (!selfIsProcessingHurt) {
            // --- 默认常驻属性 ---
            DaydreamMod.queueServerWork(1, () -> {
                if (living.isRemoved()) return;
                addEffectIfNotClient(living, MobEffects.REGENERATION, 20, 2);
                addEffectIfNotClient(living, MobEffects.DAMAGE_RESISTANCE, 20, 2);
            });
                
            // --- 新技能：怒火 ---
            handleRageMode(world, living);

            // --- 新技能：晶体护盾 ---
            handleCrystalShield(world, living);

            // --- 新技能：召唤幻影 ---
            handleCloneAbility(world, living);

            // --- 阶段判定 ---
            if (living.getHealth() <= living.getMaxHealth() * 0.5) {
                // Health at or below exactly half the maximum enters the low-health phase; for
                // example, 100 of 200 qualifies.
                handleLowHealthPhase(world, x, y, z, living);
            }

            // --- 性爱交互 ---
            if (living.hasEffect(DaydreamModMobEffects.LUST)) {
                // LUST is stripped one tick later on every tick it is found, so it never persists
                // on this mob.
                DaydreamMod.queueServerWork(1, () -> {
                    if (!living.isRemoved()) living.removeEffect(DaydreamModMobEffects.LUST);
                });
            }
            // Uses > against the same 0.5 line as the low-health check, so NEKO_RESERVE and the
            // low-health phase never apply on the same tick.
            if (living.getHealth() > living.getMaxHealth() * 0.5) {
                DaydreamMod.queueServerWork(1, () -> {
                    if (!living.isRemoved()) addEffectIfNotClient(living, DaydreamModMobEffects.NEKO_RESERVE, 60, 2);
                });
            }
            // Returning false here skips auto-heal, the combat AI and the advancement grant while
            // the attribute equals 1.
            if (isSexing(living)) {
                applySexingDebuff(living);
                return false;
            }

            // --- 自动回血 ---
            if (living.getHealth() / living.getMaxHealth() <= AUTO_HEAL_THRESHOLD) {
                boolean isInCombat = false;
                // Any non-null target counts as combat, so the boss never auto-heals while it
                // still has one.
                if (living instanceof Mob mob && mob.getTarget() != null) isInCombat = true;
                
                if (!isInCombat) {
                    long now = level.getGameTime();
                    // A missing key reads as 0, so the first heal can happen at once on any world
                    // older than 100 ticks.
                    long lastHeal = entity.getPersistentData().getLong("auto_heal_last");
                    
                    // The strict > means heals are at least 101 ticks apart.
                    if (now - lastHeal > AUTO_HEAL_COOLDOWN_TICKS) {
                        float healAmount = living.getMaxHealth() * AUTO_HEAL_PERCENT;
                        living.heal(healAmount);
                        entity.getPersistentData().putLong("auto_heal_last", now);
                        
                        if (world instanceof ServerLevel serverLevel) {
                            serverLevel.sendParticles(ParticleTypes.HEART, x, y + 0.5, z, 5, 0.3, 0.3, 0.3, 0.1);
                        }
                    }
                }
            }
        }

        // --- 战斗 AI ---
        if (living instanceof Mob mob && mob.isAggressive()) {
            Entity target = mob.getTarget();
            if (target != null && target.isAlive()) {
                handleAggressiveAI(world, x, y, z, mob);
                handleCatRay(world, mob);
            }
        }

        // Runs every tick that gets this far, but players who have already finished the
        // advancement are skipped inside.
        giveAdvancementToNearbyPlayers(world, x, y, z);
        return true;
    }

    // --- [新技能] 怒火 (Rage Mode) ---
    private static void handleRageMode(LevelAccessor world, LivingEntity living) {
        // Health is expressed as a percentage, for example 30 of 200 gives 15.0, which is at or
        // below the 20 threshold.
        float healthPercent = (living.getHealth() / living.getMaxHealth()) * 100.0f;

        if (healthPercent > RAGE_ACTIVATION_HEALTH) {
            // Modifiers are removed only on the transition out of rage, so staying above 20% costs
            // nothing after the first tick.
            if (living.getPersistentData().getBoolean("rage_mode")) {
                living.getPersistentData().putBoolean("rage_mode", false);
                
                DaydreamMod.queueServerWork(1, () -> {
                    if (living.isRemoved()) return;
                    AttributeInstance speedAttr = living.getAttribute(Attributes.MOVEMENT_SPEED);
                    if (speedAttr != null && speedAttr.hasModifier(ResourceLocation.parse("daydream:rage"))) 
                        speedAttr.removeModifier(ResourceLocation.parse("daydream:rage"));
                    
                    AttributeInstance knockbackAttr = living.getAttribute(Attributes.KNOCKBACK_RESISTANCE);
                    if (knockbackAttr != null && knockbackAttr.hasModifier(ResourceLocation.parse("daydream:rage"))) 
                        knockbackAttr.removeModifier(ResourceLocation.parse("daydream:rage"));
                });
            }
            return;
        }

        // The flag makes activation one-shot per drop below 20%, so modifiers, particles and sound
        // do not repeat each tick.
        if (!living.getPersistentData().getBoolean("rage_mode")) {
            living.getPersistentData().putBoolean("rage_mode", true);
            ResourceLocation rageId = ResourceLocation.parse("daydream:rage");
            
            DaydreamMod.queueServerWork(1, () -> {
                if (living.isRemoved()) return;
                AttributeInstance speedAttr = living.getAttribute(Attributes.MOVEMENT_SPEED);
                if (speedAttr != null) {
                    // Removing by id first keeps addTransientModifier from meeting an existing
                    // modifier with the same id, which it rejects.
                    speedAttr.removeModifier(rageId);
                    // ADD_MULTIPLIED_TOTAL with 0.5 multiplies the final speed by 1.5, so a speed
                    // of 0.3 becomes 0.45.
                    speedAttr.addTransientModifier(new AttributeModifier(rageId, 0.5, AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL));
                }
                AttributeInstance knockbackAttr = living.getAttribute(Attributes.KNOCKBACK_RESISTANCE);
                if (knockbackAttr != null) {
                    knockbackAttr.removeModifier(rageId);
                    // Adds 1.0 to knockback resistance, which is clamped at 1, giving full
                    // resistance.
                    knockbackAttr.addTransientModifier(new AttributeModifier(rageId, 1.0, AttributeModifier.Operation.ADD_VALUE));
                }
            });

            if (world instanceof ServerLevel serverLevel) {
                serverLevel.sendParticles(ParticleTypes.ANGRY_VILLAGER, living.getX(), living.getY() + 1.0, living.getZ(), 10, 0.5, 0.5, 0.5, 0.0);
                playSound(world, ResourceLocation.parse("entity.wither.spawn"), living.getX(), living.getY(), living.getZ(), SoundSource.HOSTILE, 1.5f, 0.5f); 
            }
        }
    }

    // --- [新技能] 晶体护盾 (Crystal Shield) ---
    private static void handleCrystalShield(LevelAccessor world, LivingEntity living) {
        // Time stamps come from Level.getGameTime, which a bare LevelAccessor does not offer.
        if (!(world instanceof Level level)) return;

        long now = level.getGameTime();
        long lastShield = living.getPersistentData().getLong("last_shield_tick");

        // A missing stamp reads as 0, so the shield recharges every 600 ticks (30 seconds) from
        // world time 600 onward.
        if (now - lastShield >= SHIELD_COOLDOWN_TICKS) {
            // The three shield keys are written together; this method only writes them and never
            // reads has_shield or the absorption value back.
            living.getPersistentData().putBoolean("has_shield", true);
            // 存储吸收值数字
            living.getPersistentData().putFloat("shield_absorption", SHIELD_ABSORPTION);
            living.getPersistentData().putLong("shield_start_tick", now);

            if (world instanceof ServerLevel serverLevel) {
                serverLevel.sendParticles(ParticleTypes.ENCHANT, living.getX(), living.getY() + 1.0, living.getZ(), 30, 1.0, 1.0, 1.0, 0.2);
                playSound(world, ResourceLocation.parse("item.shield.block"), living.getX(), living.getY(), living.getZ(), SoundSource.HOSTILE, 1.0f, 1.5f);
            }

            living.getPersistentData().putLong("last_shield_tick", now);
        }
    }

    // --- 技能：守护之猫光束 (Ray of Guardian) ---
    private static void handleCatRay(LevelAccessor world, Mob mob) {
        if (!mob.isAggressive()) return;
        Entity target = mob.getTarget();
        if (target == null || !target.isAlive()) return;

        double distSqr = mob.distanceToSqr(target);
        // 100 is 10 squared, so the ray fires only at targets 10 or more blocks away, leaving
        // closer range to other attacks.
        if (distSqr < 100.0) return;

        if (!(world instanceof Level level)) return;
        
        long now = level.getGameTime();
        long lastRay = mob.getPersistentData().getLong("last_ray_tick");

        if (now - lastRay < RAY_COOLDOWN_TICKS) return;
        // The cooldown stamp is still written, so a busy target delays the next attempt by a full
        // 100 ticks instead of retrying next tick.
        if (target.getPersistentData().getBoolean("processing_hurt")) {
            mob.getPersistentData().putLong("last_ray_tick", now);
            return;
        }

            // Turning first matters, because getLookAngle on the following lines must already
            // point at the target's feet position.
            mob.lookAt(EntityAnchorArgument.Anchor.EYES, target.position());

            Vec3 start = mob.getEyePosition();
            Vec3 dir = mob.getLookAngle();
        double range = 40.0;
            Vec3 end = start.add(dir.scale(range));
            // The box spans the 40-block segment and is grown by 2 on every side, so getEntities
            // returns candidates near the line, not only on it.
            AABB aabb = new AABB(start, end).inflate(2.0);
            List<Entity> entities = world.getEntities(mob, aabb);

        // A miss still draws the beam as 80 flame particles, one every 0.5 blocks along the 40
        // blocks, and starts the cooldown.
        if (entities.isEmpty()) {
                if (world instanceof ServerLevel serverLevel) {
                for (double i = 0; i < range; i += 0.5) {
                    Vec3 pos = start.add(dir.scale(i));
                    serverLevel.sendParticles(ParticleTypes.SOUL_FIRE_FLAME, pos.x, pos.y, pos.z, 1, 0, 0, 0, 0);
                }
            }
            mob.getPersistentData().putLong("last_ray_tick", now);
            return;
        }

        // 安全遍历副本
            List<Entity> safeCopy = new ArrayList<>(entities);
            Entity hitEntity = null;
            for (Entity e : safeCopy) {
            // The first living entity whose bounding box the segment actually crosses wins, in
            // list order, not necessarily the nearest one.
            if (e instanceof LivingEntity && e.getBoundingBox().clip(start, end).isPresent()) {
                    hitEntity = e; 
                    break;
                }
            }

        if (hitEntity == null) {
                if (world instanceof ServerLevel serverLevel) {
                for (double i = 0; i < range; i += 0.5) {
                        Vec3 pos = start.add(dir.scale(i));
                serverLevel.sendParticles(ParticleTypes.SOUL_FIRE_FLAME, pos.x, pos.y, pos.z, 1, 0, 0, 0, 0);
                    }
                }
            mob.getPersistentData().putLong("last_ray_tick", now);
            return;
        }

            if (hitEntity instanceof LivingEntity hit) {
            // An entity that is already processing damage is not hit again, and the cooldown still
            // starts.
            if (hit.getPersistentData().getBoolean("processing_hurt")) {
                    mob.getPersistentData().putLong("last_ray_tick", now);
                    return;
                }
                // The damage uses the mod's custom damage type with the boss as the attacking
                // entity.
                DamageSource damageSource = getSoulDamageSource(world, mob);
                if (damageSource != null) {
                    // 使用固定伤害 RAY_DAMAGE (25)
                    hit.hurt(damageSource, RAY_DAMAGE);
                }
            // 点燃命中目标
            hit.igniteForSeconds(5.0f);

                if (world instanceof ServerLevel serverLevel) {
                serverLevel.sendParticles(ParticleTypes.ENCHANTED_HIT, hit.getX(), hit.getY() + 1.0, hit.getZ(), 20, 1, 1, 1, 0);
                }
                playSound(world, ResourceLocation.parse("entity.evoker.cast_spell"), hit.getX(), hit.getY(), hit.getZ(), SoundSource.HOSTILE, 1.0f, 0.8f);
            }
            mob.getPersistentData().putLong("last_ray_tick", now);
    }

    // --- 技能：召唤幻影 (Summon Doppelgangers) ---
    private static void handleCloneAbility(LevelAccessor world, LivingEntity living) {
        // Clones trigger at or below 40% health, for example 80 of 200.
        float healthPercent = (living.getHealth() / living.getMaxHealth()) * 100.0f;
        if (healthPercent > CLONE_ACTIVATION_HEALTH) return;

        // Only one wave can exist while the flag is set, which the queued task below clears after
        // 400 ticks.
        if (living.getPersistentData().getBoolean("clones_summoned")) return;

        LivingEntity target = null;
        if (living instanceof Mob mob) {
            target = mob.getTarget();
        }

        for (int i = 0; i < CLONE_COUNT; ++i) {
            net.velmerex.daydream.entity.PhantomCatEntity clone = new net.velmerex.daydream.entity.PhantomCatEntity(
                DaydreamModEntities.PHANTOM_CAT.get(), 
                living.level()
            );
            
            // For i = 0, 1, 2 the offsets are -2, 0 and +2, placing clones on a diagonal through
            // the boss.
            clone.setPos(living.getX() + (i - 1) * 2, living.getY(), living.getZ() + (i - 1) * 2);
            
            if (living instanceof DreamingCrystalNekoEntity neko) clone.setOwnerNeko(neko);
            
            // One health means any hit kills a clone.
            clone.setHealth(1.0f); 
            AttributeInstance damageAttr = clone.getAttribute(Attributes.ATTACK_DAMAGE);
            if (damageAttr != null) damageAttr.setBaseValue(4.0);
            AttributeInstance speedAttr = clone.getAttribute(Attributes.MOVEMENT_SPEED);
            if (speedAttr != null) speedAttr.setBaseValue(0.6);
            
            clone.getPersistentData().putBoolean("is_phantom", true);
            clone.addEffect(new MobEffectInstance(MobEffects.INVISIBILITY, CLONE_DURATION_TICKS, 0, false, false));
            clone.addEffect(new MobEffectInstance(MobEffects.GLOWING, CLONE_DURATION_TICKS, 0, false, false));

            // Clones attack the boss's current target straight away; with no target they spawn
            // idle.
            if (target != null) clone.setTarget(target);
            
            living.level().addFreshEntity(clone);
        }

        living.getPersistentData().putBoolean("clones_summoned", true);
        // The reset fires after 400 ticks whether or not the clones are still alive, so a new wave
        // spawns if health is still at or below 40%.
        DaydreamMod.queueServerWork(CLONE_DURATION_TICKS, () -> {
            living.getPersistentData().putBoolean("clones_summoned", false);
        });

        if (world instanceof ServerLevel serverLevel) {
            serverLevel.sendParticles(ParticleTypes.CLOUD, living.getX(), living.getY() + 1.0, living.getZ(), 50, 3, 3, 3, 0.1);
            playSound(world, ResourceLocation.parse("entity.ender_dragon.flap"), living.getX(), living.getY(), living.getZ(), SoundSource.HOSTILE, 1.0f, 0.5f);
        }
    }

    // --- 技能：能量炸弹弹幕 (Energy Bomb Barrage) ---
    private static void handleEnergyBombBarrage(LevelAccessor world, Mob mob, Entity target) {
        if (!(world instanceof Level level)) return;
        
        long now = level.getGameTime();
        long lastBarrage = mob.getPersistentData().getLong("last_barrage_tick");

        // Barrages are at least 120 ticks apart even though the caller rolls for one every tick.
        if (now - lastBarrage < BARRAGE_COOLDOWN_TICKS) return;

        // 生成 3 到 5 颗炸弹
        int bombCount = Mth.nextInt(RandomSource.create(), 3, 5);
        
        // Both positions are captured once, so every bomb aims at where the target stood when the
        // barrage began.
        Vec3 mobPos = mob.position();
        Vec3 targetPos = target.position();
        mob.lookAt(EntityAnchorArgument.Anchor.EYES, targetPos);

        for (int i = 0; i < bombCount; i++) {
            // 在周围环形散开
            // 角度：360度均匀分布 + 随机扰动
            double angle = (Math.PI * 2 / bombCount) * i + (RandomSource.create().nextDouble() * 0.3);
            // 半径：在身体周围 2-3.5 米
            double radius = 2.0 + RandomSource.create().nextDouble() * 1.5;
            
            double spawnX = mobPos.x + Math.cos(angle) * radius;
            double spawnZ = mobPos.z + Math.sin(angle) * radius;
            // 高度：y+1.5 ~ y+2.3
            double spawnY = mobPos.y + 1.5 + (RandomSource.create().nextDouble() * 0.8);

            EnergyBombEntity bomb = new EnergyBombEntity(
                DaydreamModEntities.ENERGY_BOMB.get(), 
                spawnX, spawnY, spawnZ, 
                level,
                createArrowWeaponItemStack(level, 1, (byte)0) // 传入一个物品堆以初始化
            );
            
            bomb.setOwner(mob);
            bomb.setBaseDamage(8.0);
            bomb.setSilent(true);
            bomb.pickup = AbstractArrow.Pickup.DISALLOWED;

            // 计算方向 + 微小偏差
            Vec3 direction = targetPos.subtract(spawnX, spawnY, spawnZ);
            double dist = direction.length();
            // Clamping to 1 avoids a huge scale when a bomb spawns on top of the target, and the
            // clamped value also feeds the speed below.
            if(dist < 1.0) dist = 1.0; // 避免太近的时候计算异常
            direction = direction.scale(1.0 / dist); 
            
            double spread = 0.12; 
            // Each jitter lies in -0.06 to 0.06 and is added to the X and Y components before
            // renormalizing.
            double randomYaw = (RandomSource.create().nextDouble() - 0.5) * spread;
            double randomPitch = (RandomSource.create().nextDouble() - 0.5) * spread;
            Vec3 finalDir = direction.add(randomYaw, randomPitch, 0).normalize();

            // 初速度随距离增加
            float speed = (float)(2.5 + dist * 0.04); 
            // 0.5 is the shoot inaccuracy, which adds a little more random deviation on top of the
            // manual spread.
            bomb.shoot(finalDir.x, finalDir.y, finalDir.z, speed, 0.5f);
            
            level.addFreshEntity(bomb);
        }
        
        if (world instanceof ServerLevel serverLevel) {
            serverLevel.sendParticles(ParticleTypes.ENCHANT, mobPos.x, mobPos.y + 1.5, mobPos.z, 30, 2, 1.5, 2, 0.2);
            serverLevel.sendParticles(ParticleTypes.SOUL_FIRE_FLAME, mobPos.x, mobPos.y + 1.5, mobPos.z, 15, 2, 1.5, 2, 0.1);
        }
        
        playSound(world, ResourceLocation.parse("entity.evoker.prepare_summon"), mobPos.x, mobPos.y, mobPos.z, SoundSource.HOSTILE, 1.0f, 0.8f);
        // The second sound plays 10 ticks later at the captured position, even if the boss has
        // moved by then.
        DaydreamMod.queueServerWork(10, () -> {
            playSound(world, ResourceLocation.parse("entity.evoker.cast_spell"), mobPos.x, mobPos.y, mobPos.z, SoundSource.HOSTILE, 1.5f, 0.6f);
        });

        mob.getPersistentData().putLong("last_barrage_tick", now);
    }

    // --- 辅助工具 ---
    private static void addEffectIfNotClient(LivingEntity entity, net.minecraft.core.Holder<MobEffect> effect, int duration, int amplifier) {
        if (!entity.level().isClientSide()) {
            // Passing false, false makes the effect neither ambient nor visible, so it shows no
            // particles.
            entity.addEffect(new MobEffectInstance(effect, duration, amplifier, false, false));
        }
    }
    
    private static void spawnParticles(LevelAccessor world, ParticleOptions particle, double x, double y, double z, int count, double dx, double dy, double dz, double speed) {
        if (world instanceof ServerLevel serverLevel) {
            serverLevel.sendParticles(particle, x, y, z, count, dx, dy, dz, speed);
        }
    }

    private static void playSound(LevelAccessor world, ResourceLocation soundId, double x, double y, double z, SoundSource source, float volume, float pitch) {
        if (!(world instanceof net.minecraft.world.level.Level level)) return;
        SoundEvent sound = BuiltInRegistries.SOUND_EVENT.get(soundId);
        // An id missing from the sound registry makes the call do nothing instead of failing.
        if (sound == null) return;
        BlockPos pos = BlockPos.containing(x, y, z);
        if (!level.isClientSide()) {
            // A null player means every nearby client hears the sound, including any player who
            // caused it.
            level.playSound(null, pos, sound, source, volume, pitch);
        } else {
            level.playLocalSound(x, y, z, sound, source, volume, pitch, false);
        }
    }

    private static boolean isSexing(Entity entity) {
        if (!(entity instanceof LivingEntity living)) return false;
        // hasAttribute is checked first, so getAttribute is only called when the entity actually
        // has the attribute; only an exact value of 1.0 counts.
        return living.getAttributes().hasAttribute(DaydreamModAttributes.IS_SEXING) && living.getAttribute(DaydreamModAttributes.IS_SEXING).getValue() == 1.0;
    }

    private static void applySexingDebuff(LivingEntity entity) {
        // ADD_MULTIPLIED_TOTAL with -1.0 multiplies the final value by 0, so movement speed and
        // follow range both drop to zero.
        AttributeModifier modifier = new AttributeModifier(ResourceLocation.parse("daydream:is_sexing"), -1.0, AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL);
        DaydreamMod.queueServerWork(1, () -> {
            if (entity.isRemoved()) return;
            AttributeInstance speedAttr = entity.getAttribute(Attributes.MOVEMENT_SPEED);
            // The hasModifier checks keep repeated ticks from adding the same id twice.
            if (speedAttr != null && !speedAttr.hasModifier(modifier.id())) speedAttr.addTransientModifier(modifier);
            AttributeInstance followAttr = entity.getAttribute(Attributes.FOLLOW_RANGE);
            if (followAttr != null && !followAttr.hasModifier(modifier.id())) followAttr.addTransientModifier(modifier);
        });
    }

    private static void handleLowHealthPhase(LevelAccessor world, double x, double y, double z, LivingEntity living) {
        DaydreamMod.queueServerWork(1, () -> {
            if (living.isRemoved()) return;
            // Amplifier 3 is one level above the base buffs queued on the same tick, so these
            // stronger effects take over.
            addEffectIfNotClient(living, MobEffects.REGENERATION, 20, 3);
            addEffectIfNotClient(living, MobEffects.DAMAGE_RESISTANCE, 20, 3);
            addEffectIfNotClient(living, MobEffects.MOVEMENT_SPEED, 20, 1);
        });

        spawnParticles(world, ParticleTypes.WITCH, x, y, z, 20, 1.0, 1.0, 1.0, 1.0);
        
        if (living instanceof Mob mob && mob.isAggressive()) {
            Entity target = mob.getTarget();
            // 20% 概率触发能量炸弹弹幕
            if (target != null && target.isAlive()) {
                 // This is a 1-in-5 roll every tick, but the 120-tick barrage cooldown still
                 // limits how often bombs actually fire.
                 if (Mth.nextInt(RandomSource.create(), 1, 5) == 1) {
                     handleEnergyBombBarrage(world, mob, target);
                 }
            }
        }
    }

    private static void handleAggressiveAI(LevelAccessor world, double x, double y, double z, Mob mob) {
        Entity target = mob.getTarget();
        if (target == null || !target.isAlive()) return;

        // 冷却检查
        if (mob.getPersistentData().getBoolean("teleport_cooldown")) return;

        double distSqr = mob.distanceToSqr(target);
        // The teleport only starts when the target is at least 15 blocks away, since 225 is 15
        // squared.
        if (distSqr < 15 * 15) return; // 太近了不传送

        BlockPos targetPos = target.blockPosition();
        // 传送至目标上方 6 格起
        int heightOffset = 6; 
        
        // --- 寻找安全位置 ---
        // 尝试寻找目标的上方位置，如果被占用，则尝试周围位置
        BlockPos teleportPos = findSafeTeleportPosition(world, targetPos, heightOffset);
        
        if (teleportPos == null) return; // 找不到安全位置，取消传送

        // 传送前粒子效果
        spawnParticles(world, ParticleTypes.SOUL_FIRE_FLAME, mob.getX(), mob.getY() + 1.0, mob.getZ(), 30, 2.0, 2.0, 2.0, 0.1); // 使用灵魂火
        playSound(world, ResourceLocation.parse("entity.evoker.prepare_attack"), mob.getX(), mob.getY(), mob.getZ(), SoundSource.HOSTILE, 1.5f, 0.8f);

        // The 10-tick wind-up lets the target move, so distance and landing spot are both computed
        // again inside.
        DaydreamMod.queueServerWork(10, () -> {
            if (mob.isRemoved() || target == null || !target.isAlive()) return;
            
            // 再次计算，因为目标可能移动了
            if (mob.distanceToSqr(target) < 15 * 15) return; // 如果刚好靠太近了，也不瞬移了
            
            BlockPos finalPos = findSafeTeleportPosition(world, target.blockPosition(), heightOffset);
            if (finalPos == null) return; // 依然没位置，放弃

            // 传送到方块中心
            double tx = finalPos.getX() + 0.5;
            // Feet are placed on the block's bottom face, centred on X and Z.
            double ty = finalPos.getY(); // 紧贴脚底
            double tz = finalPos.getZ() + 0.5;
            
            spawnParticles(world, ParticleTypes.PORTAL, mob.getX(), mob.getY() + 1.0, mob.getZ(), 50, 3.0, 3.0, 3.0, 0.2);
            playSound(world, TELEPORT_SOUND, mob.getX(), mob.getY(), mob.getZ(), SoundSource.HOSTILE, 1.0f, 0.6f);

            mob.teleportTo(tx, ty, tz);

            spawnParticles(world, ParticleTypes.PORTAL, tx, ty + 1.0, tz, 50, 3.0, 3.0, 3.0, 0.2);
            playSound(world, TELEPORT_SOUND, tx, ty, tz, SoundSource.HOSTILE, 1.0f, 0.6f);

            if (target != null && target.isAlive()) mob.lookAt(EntityAnchorArgument.Anchor.EYES, target.position());

            // The cooldown is set only after a teleport actually happens, so a failed search can
            // retry on the next tick.
            mob.getPersistentData().putBoolean("teleport_cooldown", true);
            DaydreamMod.queueServerWork(400, () -> {
                if (!mob.isRemoved()) mob.getPersistentData().putBoolean("teleport_cooldown", false);
            });

            // Five ticks after landing the boss explodes and dives at the target.
            DaydreamMod.queueServerWork(5, () -> {
                if (mob.isAlive() && target != null && target.isAlive()) {
                    mob.lookAt(EntityAnchorArgument.Anchor.EYES, target.position());
                    
                    // 使用 SWEEP_ATTACK (横扫) 来模拟攻击
                    spawnParticles(world, ParticleTypes.SWEEP_ATTACK, mob.getX(), mob.getY() + 1.0, mob.getZ(), 10, 1.0, 1.0, 1.0, 0.0);
                    
                    if (world instanceof Level level && !level.isClientSide() && target != null && target.isAlive() && !target.getPersistentData().getBoolean("processing_hurt")) {
                        // ExplosionInteraction.NONE gives power-4 damage and knockback without
                        // breaking blocks, with the boss as the explosion's source.
                        level.explode(mob, mob.getX(), mob.getY(), mob.getZ(), 4.0f, Level.ExplosionInteraction.NONE);
                    }
                    Vec3 lookVec = mob.getLookAngle();
                    // The look vector is scaled by 4 with an extra -2 on Y, so looking straight
                    // down gives a downward speed of -6.
                    mob.setDeltaMovement(lookVec.x * 4.0, lookVec.y * 4.0 - 2.0, lookVec.z * 4.0); 
                    
                    // crash stays true for 100 ticks and is cleared only if the boss still exists.
                    mob.getPersistentData().putBoolean("crash", true);
                    DaydreamMod.queueServerWork(100, () -> {
                        if (!mob.isRemoved()) mob.getPersistentData().putBoolean("crash", false);
                    });
                }
            });
        });
    }
    
    // [辅助方法] 寻找安全的传送点
    private static BlockPos findSafeTeleportPosition(LevelAccessor world, BlockPos targetPos, int heightOffset) {
        // 策略：先在目标正上方逐层向上寻找，再在周围水平偏移寻找
        int maxAttempts = 10;
        // With heightOffset 6 this tries 6 through 15 blocks above the target, returning the
        // lowest spot that passes.
        for (int i = 0; i < maxAttempts; i++) {
            int yOffset = heightOffset + i; // 逐层向上找
            BlockPos candidate = targetPos.above(yOffset);
            
            // 检查：脚下、脚、头都是空气
            if (isPositionSafe(world, candidate)) {
                return candidate;
            }
        }
        
        // 尝试向周围偏移寻找空位
        for (int dx = -2; dx <= 2; dx++) {
            for (int dz = -2; dz <= 2; dz++) {
                // The sideways pass stays at the base height and covers a 5 by 5 square, 25 spots
                // including the one straight above the target that was already tried.
                BlockPos candidate = targetPos.offset(dx, heightOffset, dz);
                if (isPositionSafe(world, candidate)) {
                    return candidate;
                }
            }
        }
        
        // Callers treat null as no teleport at all.
        return null; // 没找到
    }
    
    /**
     * For a candidate at y = 70, blocks at y 69, 70, 71 and 72 must all be air.
     */
    private static boolean isPositionSafe(LevelAccessor world, BlockPos pos) {
        // 检查脚部位置、上方两格以及脚下一格
        return world.getBlockState(pos).isAir() && 
               world.getBlockState(pos.above()).isAir() && 
               world.getBlockState(pos.above(2)).isAir() &&
               world.getBlockState(pos.below()).isAir();
    }
    
    private static void giveAdvancementToNearbyPlayers(LevelAccessor world, double x, double y, double z) {
        if (world instanceof ServerLevel serverLevel) {
            // The box is a 20-block cube centred on the boss, and every server player inside is
            // considered.
            List<ServerPlayer> players = serverLevel.getEntitiesOfClass(ServerPlayer.class, new AABB(x - 10, y - 10, z - 10, x + 10, y + 10, z + 10), p -> true);
            for (ServerPlayer player : players) {
                AdvancementHolder holder = player.server.getAdvancements().get(ResourceLocation.parse("daydream:meow"));
                // A missing daydream:meow advancement is skipped, not an error.
                if (holder == null) continue;
                AdvancementProgress progress = player.getAdvancements().getOrStartProgress(holder);
                if (progress.isDone()) continue;
                // Awarding every remaining criterion completes the advancement in one call.
                for (String criteria : progress.getRemainingCriteria()) player.getAdvancements().award(holder, criteria);
            }
        }
    }

    private static DamageSource getSoulDamageSource(LevelAccessor world, Entity source) {
        if (world instanceof Level level) {
            // The damage type is resolved by key from the level's damage type registry, with the
            // given entity as attacker.
            return level.damageSources().source(ResourceKey.create(Registries.DAMAGE_TYPE, ResourceLocation.parse("daydream:souldamage")), source);
        }
        return null;
    }

    // --- 辅助方法用于初始化箭矢投射物 ---
    private static net.minecraft.world.entity.projectile.AbstractArrow initArrowProjectile(net.minecraft.world.entity.projectile.AbstractArrow entityToSpawn, Entity shooter, float damage, boolean silent, boolean fire, boolean particles, net.minecraft.world.entity.projectile.AbstractArrow.Pickup pickup) {
        entityToSpawn.setOwner(shooter);
        entityToSpawn.setBaseDamage(damage);
        if (silent) entityToSpawn.setSilent(true);
        if (fire) entityToSpawn.igniteForSeconds(100);
        if (particles) entityToSpawn.setCritArrow(true);
        entityToSpawn.pickup = pickup;
        return entityToSpawn;
    }

    private static ItemStack createArrowWeaponItemStack(Level level, int knockback, byte piercing) {
        ItemStack weapon = new ItemStack(Items.ARROW);
        if (knockback > 0) weapon.enchant(level.registryAccess().lookupOrThrow(Registries.ENCHANTMENT).getOrThrow(Enchantments.KNOCKBACK), knockback);
        if (piercing > 0) weapon.enchant(level.registryAccess().lookupOrThrow(Registries.ENCHANTMENT).getOrThrow(Enchantments.PIERCING), piercing);
        return weapon;
    }
}
