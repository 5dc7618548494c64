/*
 * Shows a player the translated panic-start message in the action bar, on the server only; null,
 * non-player and client-side calls do nothing.
 */
package net.velmerex.daydream.procedures;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;

public class PanicEffectStartedProcedure {
    public static void execute(Entity entity) {
        if (entity == null) {
            return;
        }

        if (entity instanceof Player player && !player.level().isClientSide()) {
            player.displayClientMessage(
                    Component.translatable("effect.daydream.panic.started"),
                    true
            );
        }
    }
}
