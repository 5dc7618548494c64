// Stand-in for NeoForge net.neoforged.neoforge.items.IItemHandlerModifiable: an item handler whose slots can be set.
package net.neoforged.neoforge.items;

import net.minecraft.world.item.ItemStack;

public interface IItemHandlerModifiable extends IItemHandler {
    void setStackInSlot(int slot, ItemStack stack);

    /**
     * NeoForge's interface declares only setStackInSlot, and these shared insert and extract
     * helpers exist only in this stub.
     */
    static ItemStack insert(IItemHandlerModifiable h, int slot, ItemStack stack, boolean simulate) {
        if (stack.isEmpty() || !h.isItemValid(slot, stack)) return stack;
        ItemStack existing = h.getStackInSlot(slot);
        int limit = Math.min(h.getSlotLimit(slot), stack.getMaxStackSize());
        if (!existing.isEmpty()) {
            if (!ItemStack.isSameItemSameComponents(stack, existing)) return stack;
            limit -= existing.getCount();
        }
        if (limit <= 0) return stack;
        int moved = Math.min(limit, stack.getCount());
        if (!simulate) {
            h.setStackInSlot(slot, existing.isEmpty() ? stack.copyWithCount(moved) : existing.copyWithCount(existing.getCount() + moved));
        }
        return moved == stack.getCount() ? ItemStack.EMPTY : stack.copyWithCount(stack.getCount() - moved);
    }

    static ItemStack extract(IItemHandlerModifiable h, int slot, int amount, boolean simulate) {
        ItemStack existing = h.getStackInSlot(slot);
        if (amount <= 0 || existing.isEmpty()) return ItemStack.EMPTY;
        int taken = Math.min(amount, existing.getCount());
        if (!simulate) h.setStackInSlot(slot, taken == existing.getCount() ? ItemStack.EMPTY : existing.copyWithCount(existing.getCount() - taken));
        return existing.copyWithCount(taken);
    }
}
