// Stand-in for NeoForge's item handler over a living entity's equipment: hands (main, off) then armour
// (feet, legs, chest, head), the fallback every living entity has.
package net.neoforged.neoforge.items.wrapper;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.items.IItemHandlerModifiable;

/**
 * NeoForge splits this into separate hands and armour wrappers; this stub covers all six slots in
 * one class.
 */
public class EntityEquipmentInvWrapper implements IItemHandlerModifiable {
    private static final EquipmentSlot[] SLOTS = {EquipmentSlot.MAINHAND, EquipmentSlot.OFFHAND, EquipmentSlot.FEET,
            EquipmentSlot.LEGS, EquipmentSlot.CHEST, EquipmentSlot.HEAD};
    private final LivingEntity entity;

    public EntityEquipmentInvWrapper(LivingEntity entity) {
        this.entity = entity;
    }

    @Override
    public int getSlots() {
        return SLOTS.length;
    }

    @Override
    public ItemStack getStackInSlot(int slot) {
        return entity.getItemBySlot(SLOTS[slot]);
    }

    @Override
    public ItemStack insertItem(int slot, ItemStack stack, boolean simulate) {
        return IItemHandlerModifiable.insert(this, slot, stack, simulate);
    }

    @Override
    public ItemStack extractItem(int slot, int amount, boolean simulate) {
        return IItemHandlerModifiable.extract(this, slot, amount, simulate);
    }

    @Override
    public int getSlotLimit(int slot) {
        return SLOTS[slot].getType() == EquipmentSlot.Type.HAND ? 99 : 1;
    }

    @Override
    public boolean isItemValid(int slot, ItemStack stack) {
        return true;
    }

    @Override
    public void setStackInSlot(int slot, ItemStack stack) {
        entity.setItemSlot(SLOTS[slot], stack);
    }
}
