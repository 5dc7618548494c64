package net.velmerex.daydream.procedures;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;

/**
 * Each hit deals soul damage built from lost health, 5% of max health, a low-health bonus and
 * per-target stacks.
 */
public class DyingGhostHitProcedure {
    private static final ResourceKey<DamageType> SOUL_DAMAGE_KEY = ResourceKey.create(
            Registries.DAMAGE_TYPE,
            ResourceLocation.parse("daydream:souldamage"));

    /**
     * Example: max 20, current 5. Lost 15 gives 7.5, 5% gives 1, the ratio 0.25 ≤ 0.3 adds 4, and
     * the first stack adds 1.5, for 14 in total.
     */
    public static void execute(LevelAccessor world, Entity entity) {
        if (entity instanceof LivingEntity target) {
            // Look up the soul damage source
            DamageSource soulDamage = getSoulDamageSource(world);
            if (soulDamage == null)
                return;

            // Calculate damage components
            float maxHealth = target.getMaxHealth();
            float currentHealth = target.getHealth();
            float lostHealth = maxHealth - currentHealth;

            // 1. Half of the lost health
            float lostHealthDamage = lostHealth / 2.0f;

            // 2. Fixed damage (5% max health)
            float maxHealthDamage = maxHealth * 0.05f;

            // 3. Execute damage when below 30% health
            float executeDamage = 0;
            // Uses health from before this hit, and the threshold is inclusive.
            if (currentHealth / maxHealth <= 0.3) {
                executeDamage = maxHealth * 0.2f;
            }

            // Apply stacking damage increase
            int stacks = target.getPersistentData().getInt("dying_ghost_stacks");
            // Incremented before damage, so the first hit already counts one stack. The cap of 5
            // limits the bonus to 7.5. Stacks persist in the target's data.
            stacks = Math.min(stacks + 1, 5);
            target.getPersistentData().putInt("dying_ghost_stacks", stacks);

            // Add bonus damage from stacks
            float stackDamage = stacks * 1.5f;

            // Total damage application
            float totalDamage = lostHealthDamage + maxHealthDamage + executeDamage + stackDamage;
            target.hurt(soulDamage, totalDamage);

            // Add visual effects for player feedback
            if (world instanceof ServerLevel serverLevel) {
                // Soul particle count grows with the stack count
                serverLevel.sendParticles(
                        ParticleTypes.SOUL,
                        target.getX(), target.getY() + 1, target.getZ(),
                        5 + stacks,
                        0.3, 0.3, 0.3, 0.1);

                // Show execute threshold
                if (currentHealth / maxHealth <= 0.3) {
                    // Same pre-hit ratio as the execute bonus, so the particles match it.
                    serverLevel.sendParticles(
                            ParticleTypes.SWEEP_ATTACK,
                            target.getX(), target.getY() + 0.5, target.getZ(),
                            10, 0.5, 0.5, 0.5, 0.0);
                }
            }
        }
    }

    /**
     * Helper method to get the soul damage source from the world
     */
    private static DamageSource getSoulDamageSource(LevelAccessor world) {
        if (world instanceof Level level) {
            // A null causing entity means no attacker is credited.
            return level.damageSources().source(SOUL_DAMAGE_KEY, null);
        }
        return null;
    }
}
