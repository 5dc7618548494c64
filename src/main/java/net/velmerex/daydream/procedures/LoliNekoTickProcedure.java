/*
 * Runs on each tick call for the loli neko. On the server it mirrors slots 18 to 23 of the
 * entity's item-handler capability into its hands and armor, then with a small chance adds energy
 * bombs to slot 24. Both sides return whether the entity should follow, which is the inverse of
 * the persistent stay flag toggled by LoliNekoInteractProcedure. The capability slots are the
 * authority: equipment is rewritten from them on every server call, so anything equipped directly
 * is overwritten on the next one.
 */
package net.velmerex.daydream.procedures;

import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.items.IItemHandler;
import net.neoforged.neoforge.items.IItemHandlerModifiable;
import net.velmerex.daydream.init.DaydreamModItems;

public class LoliNekoTickProcedure {

    // 装备槽位索引（自定义槽位）
    private static final int SLOT_MAINHAND = 18;
    private static final int SLOT_OFFHAND = 19;
    private static final int SLOT_HEAD = 20;
    private static final int SLOT_CHEST = 21;
    private static final int SLOT_LEGS = 22;
    private static final int SLOT_FEET = 23;
    private static final int SLOT_ENERGY_BOMB = 24;

    // 能量炸弹随机生成参数（Mth.nextInt(random, 1, BOMB_GENERATE_CHANCE) == 1 即 1/12000 概率）
    private static final int BOMB_GENERATE_CHANCE = 12000;
    private static final int BOMB_MIN_COUNT = 1;
    private static final int BOMB_MAX_COUNT = 36;

    public static boolean execute(Entity entity) {
        if (!(entity instanceof LivingEntity living)) {
            return false;
        }

        // The client only reports the follow decision; equipment and bombs change on the server
        // alone.
        if (living.level().isClientSide()) {
            return !entity.getPersistentData().getBoolean("stay");
        }

        syncEquipment(living);
        generateEnergyBomb(living);

        return !entity.getPersistentData().getBoolean("stay");
    }

    private static void syncEquipment(LivingEntity living) {
        IItemHandlerModifiable itemHandler = getItemHandler(living);
        // An entity without a modifiable item handler keeps its current equipment.
        if (itemHandler == null) {
            return;
        }

        // Each stack is copied so the equipped stack and the handler's stack are separate objects;
        // an empty handler slot clears the matching equipment.
        setMainHand(living, itemHandler.getStackInSlot(SLOT_MAINHAND).copy());
        setOffHand(living, itemHandler.getStackInSlot(SLOT_OFFHAND).copy());
        setEquipmentSlot(living, EquipmentSlot.HEAD, itemHandler.getStackInSlot(SLOT_HEAD).copy());
        setEquipmentSlot(living, EquipmentSlot.CHEST, itemHandler.getStackInSlot(SLOT_CHEST).copy());
        setEquipmentSlot(living, EquipmentSlot.LEGS, itemHandler.getStackInSlot(SLOT_LEGS).copy());
        setEquipmentSlot(living, EquipmentSlot.FEET, itemHandler.getStackInSlot(SLOT_FEET).copy());

        if (living instanceof Player player) {
            player.getInventory().setChanged();
        }
    }

    private static void setMainHand(LivingEntity living, ItemStack stack) {
        if (living instanceof Player player) {
            // For players, hands go through the inventory: index 0 is the first hotbar slot and 40
            // is the offhand slot in the vanilla player inventory.
            player.getInventory().setItem(0, stack);
            player.getInventory().setChanged();
        } else {
            living.setItemInHand(InteractionHand.MAIN_HAND, stack);
        }
    }

    private static void setOffHand(LivingEntity living, ItemStack stack) {
        if (living instanceof Player player) {
            player.getInventory().setItem(40, stack);
            player.getInventory().setChanged();
        } else {
            living.setItemInHand(InteractionHand.OFF_HAND, stack);
        }
    }

    private static void setEquipmentSlot(LivingEntity living, EquipmentSlot slot, ItemStack stack) {
        if (living instanceof Player player) {
            int index;
            // The vanilla armor list runs from feet to head, so FEET maps to 0 and HEAD to 3; hand
            // slots map to -1 and are ignored.
            switch (slot) {
                case HEAD -> index = 3;
                case CHEST -> index = 2;
                case LEGS -> index = 1;
                case FEET -> index = 0;
                default -> index = -1;
            }
            if (index >= 0 && index < player.getInventory().armor.size()) {
                player.getInventory().armor.set(index, stack);
                player.getInventory().setChanged();
            }
        } else {
            living.setItemSlot(slot, stack);
        }
    }

    private static void generateEnergyBomb(LivingEntity living) {
        IItemHandlerModifiable itemHandler = getItemHandler(living);
        if (itemHandler == null) {
            return;
        }

        RandomSource random = RandomSource.create();
        // A batch is expected once in 12000 calls; if this runs every tick at 20 ticks per second,
        // that is about once every 10 minutes.
        if (Mth.nextInt(random, 1, BOMB_GENERATE_CHANCE) == 1) {
            // The batch size is 1 to 36 inclusive.
            int count = Mth.nextInt(random, BOMB_MIN_COUNT, BOMB_MAX_COUNT);
            ItemStack bombStack = new ItemStack(DaydreamModItems.NEKO_ENERGY_BOMB.get(), count);
            // Added to the bombs already in slot 24, up to the stack limit; what does not fit is
            // discarded.
            itemHandler.insertItem(SLOT_ENERGY_BOMB, bombStack, false);
        }
    }

    private static IItemHandlerModifiable getItemHandler(Entity entity) {
        // Asks for the entity item-handler capability with a null context; a handler that cannot
        // be modified is treated as absent.
        IItemHandler cap = entity.getCapability(Capabilities.ItemHandler.ENTITY, null);
        if (cap instanceof IItemHandlerModifiable modifiable) {
            return modifiable;
        }
        return null;
    }
}
