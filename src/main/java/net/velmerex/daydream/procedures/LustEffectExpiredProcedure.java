/*
 * Tells a player on the action bar that the lust effect has ended; this runs only server-side.
 */
package net.velmerex.daydream.procedures;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;

/**
 * 功能：春梦效果结束时向玩家发送提示消息
 */
public class LustEffectExpiredProcedure {
	public static void execute(Entity entity) {
		if (entity == null)
			return;
		if (entity instanceof Player _player && !_player.level().isClientSide()) {
			_player.displayClientMessage(Component.translatable("effect.daydream.lust.ended"), true);
		}
	}
}
