/*
 * Handles a living entity eating the apple, based on the curse value that AttributeHelper.getCurse
 * reads once before anything changes. At exactly 10 it sets off an explosion and a lightning bolt
 * at the given coordinates, sends the rejection message and grants the anger_of_god advancement.
 * Any other value sends the eat message; on the server only, it then adds one curse, marks the
 * entity through MercyProcedure and applies POWER_OF_FORBIDDEN.
 */
package net.velmerex.daydream.procedures;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LightningBolt;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.phys.Vec3;
import net.velmerex.daydream.init.DaydreamModMobEffects;
import net.velmerex.daydream.util.AttributeHelper;

public class AppleOfKnowledgeUseProcedure {
	private static final Component MESSAGE_COMMON = Component.translatable("message.daydream.apple_of_knowledge.eat");
	private static final Component MESSAGE_FINAL = Component.translatable("message.daydream.apple_of_knowledge.rejected");

	public static void execute(LevelAccessor world, double x, double y, double z, Entity entity) {
		if (!(entity instanceof LivingEntity living)) {
			return;
		}
		final double currentCurse = AttributeHelper.getCurse(living);

		// The comparison is exact, so a value above 10 or a fractional one takes the else branch
		// and keeps adding curse.
		if (currentCurse == 10) {
			if (world instanceof Level level && !level.isClientSide()) {
				// Power 4 with ExplosionInteraction.NONE damages entities without breaking blocks,
				// and the null source credits no entity.
				level.explode(null, x, y, z, 4, Level.ExplosionInteraction.NONE);
			}
			if (world instanceof ServerLevel serverLevel) {
				LightningBolt entityToSpawn = EntityType.LIGHTNING_BOLT.create(serverLevel);
				if (entityToSpawn != null) {
					entityToSpawn.moveTo(Vec3.atBottomCenterOf(BlockPos.containing(x, y, z)));
					serverLevel.addFreshEntity(entityToSpawn);
				}
			}
			AttributeHelper.sendMessage(living, MESSAGE_FINAL);
			AttributeHelper.grantAdvancement(living, "daydream:anger_of_god");
		} else {
			AttributeHelper.sendMessage(living, MESSAGE_COMMON);
			// The message is sent before this check, so it goes out on both sides; everything
			// below changes state and runs only on the server.
			if (living.level().isClientSide()) return;
			AttributeHelper.addCurse(living, 1);
			MercyProcedure.markCursed(living);

			// currentCurse was read before addCurse, so 0 means the first bite: the curse becomes
			// 1, the forbidden advancement is granted and the effect lasts 3600 ticks (3 minutes).
			// Later bites give 8400 ticks (7 minutes) and lower max health by 2.
			if (currentCurse == 0) {
				AttributeHelper.grantAdvancement(living, "daydream:forbidden");
				living.addEffect(new MobEffectInstance(DaydreamModMobEffects.POWER_OF_FORBIDDEN, 3600, 0, false, false));
			} else {
				living.addEffect(new MobEffectInstance(DaydreamModMobEffects.POWER_OF_FORBIDDEN, 8400, 0, false, false));
				AttributeHelper.addMaxHealth(living, -2);
			}

		}
	}
}
