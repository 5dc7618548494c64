/*
 * Grants a non-creative player flight permission and invulnerability when the effect starts, then
 * syncs abilities; actual flying is left for the player to toggle.
 */
package net.velmerex.daydream.procedures;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;

public class PowerOfForbiddenEffectStartedProcedure {
	public static void execute(Entity entity) {
		if (entity instanceof Player player) {
			// 创造模式玩家不需要额外设置
			if (player.getAbilities().instabuild) return;

			// 允许飞行和无敌
			player.getAbilities().mayfly = true;
			player.getAbilities().invulnerable = true;
			player.onUpdateAbilities();
		}
	}
}
