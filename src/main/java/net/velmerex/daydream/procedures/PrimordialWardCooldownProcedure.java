/*
 * Before every entity tick, clears the persistent "cd" flag for any entity standing on the ground.
 * That flag is what PrimordialWardRightClickProcedure checks before a dash.
 */
package net.velmerex.daydream.procedures;

import net.minecraft.world.entity.Entity;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.tick.EntityTickEvent;

@EventBusSubscriber
public class PrimordialWardCooldownProcedure {
	@SubscribeEvent
	public static void onEntityTick(EntityTickEvent.Pre event) {
		execute(event.getEntity());
	}

	public static void execute(Entity entity) {
		if (entity == null)
			return;
		if (entity.onGround()) {
			entity.getPersistentData().putBoolean("cd", (false));
		}
	}
}
