/*
 * Undoes the power-of-forbidden effect for a player not in instant-build mode: it clears flight
 * permission, current flight and invulnerability, syncs abilities, and shows an end message on the
 * server.
 */
package net.velmerex.daydream.procedures;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;

public class PowerOfForbiddenEffectExpiredProcedure {
	private static final Component MESSAGE_FADED = Component.translatable("effect.daydream.power_of_forbidden.ended");
	public static void execute(Entity entity) {
		if (entity instanceof Player player) {
			if (player.getAbilities().instabuild) return;

			// 移除飞行和无敌
			player.getAbilities().mayfly = false;
			player.getAbilities().flying = false;
			player.getAbilities().invulnerable = false;
			// onUpdateAbilities propagates the changed flags so the client stops allowing flight.
			player.onUpdateAbilities();

			if (!player.level().isClientSide()) {
				player.displayClientMessage(MESSAGE_FADED, true);
			}
		}
	}
}
