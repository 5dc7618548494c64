/*
 * Runs when the panic effect ends. On the server it schedules a one-tick-delayed Blindness
 * (amplifier 1, 20 ticks, not shown) and gives players an action-bar message.
 */
package net.velmerex.daydream.procedures;

import net.minecraft.network.chat.Component;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.velmerex.daydream.DaydreamMod;

public class PanicEffectExpiredProcedure {
	public static void execute(Entity entity) {
		if (entity == null)
			return;
		
		// 延迟添加致盲效果
		if (entity instanceof LivingEntity livingEntity && !livingEntity.level().isClientSide()) {
			// The lambda runs one server tick later, so it re-checks that the captured entity is
			// still present and alive before adding Blindness.
			DaydreamMod.queueServerWork(1, () -> {
				if (livingEntity.isRemoved() || !livingEntity.isAlive()) return;
				
				livingEntity.addEffect(new MobEffectInstance(MobEffects.BLINDNESS, 20, 1, false, false));
			});
		}
		
		// 结束消息提示
		if (entity instanceof Player player && !player.level().isClientSide()) {
			// The true argument sends the text to the action bar rather than to chat.
			player.displayClientMessage(Component.translatable("effect.daydream.panic.ended"), true);
		}
	}
}
