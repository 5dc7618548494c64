/*
 * Handles a lethality projectile hitting an entity in four steps. A blocking player's held item
 * gets a 200-tick cooldown, and each armor piece of a player may get a cooldown. A strength 1–2
 * explosion then goes off at the hit point, and a living target takes 6–8 soul damage credited to
 * the source entity. The explosion kind and the extra particles follow the DO_ARMOR_EXPLODE game
 * rule in the same way as the block-hit case.
 */
package net.velmerex.daydream.procedures;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.velmerex.daydream.init.DaydreamModGameRules;

public class LethalityProjectileEntityHitProcedure {

    private static final ResourceKey<DamageType> SOUL_DAMAGE_KEY =
            ResourceKey.create(Registries.DAMAGE_TYPE, ResourceLocation.parse("daydream:souldamage"));

    public static void execute(LevelAccessor world, double x, double y, double z, Entity target, Entity sourceentity) {
        if (target == null) {
            return;
        }
        if (target instanceof LivingEntity living && living.isBlocking()) {
            ItemStack useItem = living.getUseItem();
            if (!useItem.isEmpty()) {
                if (target instanceof Player player) {
                    // 200 ticks is 10 seconds; non-player blockers get no cooldown because only
                    // players have an item cooldown tracker.
                    player.getCooldowns().addCooldown(useItem.getItem(), 200);
                }
            }
        }

        RandomSource randomSource = RandomSource.create();

        EquipmentSlot[] slots = {
                EquipmentSlot.FEET, EquipmentSlot.LEGS, EquipmentSlot.CHEST, EquipmentSlot.HEAD
        };
        // 头盔冷却更长
        int[] cooldowns = {100, 100, 100, 1000};
        for (int i = 0; i < slots.length; i++) {
            // The 1-in-5 roll is drawn only for players, and each slot rolls on its own, so on
            // average 0.8 of the four pieces are hit; an empty slot uses up its roll with no
            // effect.
            if (target instanceof LivingEntity living && target instanceof Player player
                    && Mth.nextInt(randomSource, 1, 5) == 1) {
                ItemStack armorStack = living.getItemBySlot(slots[i]);
                if (!armorStack.isEmpty()) {
                    player.getCooldowns().addCooldown(armorStack.getItem(), cooldowns[i]);
                    if (world instanceof ServerLevel serverLevel) {
                        serverLevel.sendParticles(ParticleTypes.ENCHANT, living.getX(),
                                living.getY() + 1, living.getZ(), 5, 0.3, 0.3, 0.3, 0.0);
                    }
                }
            }
        }

        boolean doExplode = world.getLevelData().getGameRules().getBoolean(DaydreamModGameRules.DO_ARMOR_EXPLODE);
        if (world instanceof Level level && !level.isClientSide()) {
            Level.ExplosionInteraction interaction = doExplode ? Level.ExplosionInteraction.MOB : Level.ExplosionInteraction.NONE;
            // The source entity is passed as the explosion's cause, unlike the block-hit case,
            // which passes null.
            level.explode(sourceentity, x, y, z, Mth.nextInt(randomSource, 1, 2), interaction);
        }
        if (!doExplode && world instanceof ServerLevel serverLevel) {
            serverLevel.sendParticles(ParticleTypes.EXPLOSION, x, y, z, 5, 3.0, 3.0, 3.0, 1.0);
        }

        if (target instanceof LivingEntity living) {
            // The explosion is resolved first, so the target can take blast damage before this
            // soul damage; nextInt gives 6, 7 or 8.
            DamageSource soulDamage = getSoulDamageSource(world, sourceentity);
            if (soulDamage != null) {
                living.hurt(soulDamage, Mth.nextInt(randomSource, 6, 8));
            }
        }
    }

    private static DamageSource getSoulDamageSource(LevelAccessor world, Entity sourceentity) {
        if (world instanceof Level level) {
            return level.damageSources().source(SOUL_DAMAGE_KEY, sourceentity);
        }
        // Null only when the world is not a Level, and the caller then skips the damage.
        return null;
    }
}
