/*
 * Toggles the boolean stay flag in a tamed entity's persistent data when its owner interacts with
 * an empty main hand, then tells the owner the new mode in chat. LoliNekoTickProcedure reads the
 * same flag to decide whether the entity follows.
 */
package net.velmerex.daydream.procedures;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.player.Player;

public class LoliNekoInteractProcedure {

    private static final Component MSG_STAY = Component.translatable("neko.loli.stay");
    private static final Component MSG_FOLLOW = Component.translatable("neko.loli.follow");

    public static void execute(Entity entity, Entity sourceentity) {
        if (!(entity instanceof TamableAnimal tamable) || !(sourceentity instanceof Player player)) {
            return;
        }
        if (!player.getMainHandItem().isEmpty()) {
            return;
        }
        Entity owner = tamable.getOwner();
        // Only the owner's own interaction toggles the flag; an untamed entity has no owner and is
        // skipped.
        if (owner == null || owner != sourceentity) {
            return;
        }
        boolean isStaying = entity.getPersistentData().getBoolean("stay");
        boolean newStaying = !isStaying;
        entity.getPersistentData().putBoolean("stay", newStaying);
        Component message = newStaying ? MSG_STAY : MSG_FOLLOW;
        player.displayClientMessage(message, false);
    }
}
