// Stand-in for Minecraft 1.21.1 net.minecraft.world.entity.player.Inventory: only the members the mod calls.
// Slots 0-35 items (0-8 hotbar), 36-39 armour (feet..head), 40 offhand.
package net.minecraft.world.entity.player;

import java.util.List;
import java.util.function.Predicate;

import net.minecraft.core.NonNullList;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;

public class Inventory implements Container {
    public static final int INVENTORY_SIZE = 36;
    public static final int SLOT_OFFHAND = 40;
    public final NonNullList<ItemStack> items = NonNullList.withSize(36, ItemStack.EMPTY);
    public final NonNullList<ItemStack> armor = NonNullList.withSize(4, ItemStack.EMPTY);
    public final NonNullList<ItemStack> offhand = NonNullList.withSize(1, ItemStack.EMPTY);
    private final List<NonNullList<ItemStack>> compartments = List.of(items, armor, offhand);
    public int selected;
    public final Player player;
    private int timesChanged;

    public Inventory(Player player) { this.player = player; }

    public ItemStack getSelected() { return selected >= 0 && selected < 9 ? items.get(selected) : ItemStack.EMPTY; }

    @Override
    public int getContainerSize() { return items.size() + armor.size() + offhand.size(); }

    @Override
    public boolean isEmpty() {
        for (List<ItemStack> list : compartments) for (ItemStack stack : list) if (!stack.isEmpty()) return false;
        return true;
    }

    @Override
    public ItemStack getItem(int slot) {
        for (NonNullList<ItemStack> list : compartments) {
            if (slot < list.size()) return list.get(slot);
            slot -= list.size();
        }
        return ItemStack.EMPTY;
    }

    @Override
    public void setItem(int slot, ItemStack stack) {
        for (NonNullList<ItemStack> list : compartments) {
            if (slot < list.size()) {
                list.set(slot, stack);
                return;
            }
            slot -= list.size();
        }
    }

    @Override
    public ItemStack removeItem(int slot, int amount) {
        ItemStack stack = getItem(slot);
        if (stack.isEmpty()) return ItemStack.EMPTY;
        ItemStack split = stack.split(amount);
        if (stack.isEmpty()) setItem(slot, ItemStack.EMPTY);
        return split;
    }

    @Override
    public ItemStack removeItemNoUpdate(int slot) {
        ItemStack stack = getItem(slot);
        setItem(slot, ItemStack.EMPTY);
        return stack;
    }

    public void removeItem(ItemStack stack) {
        for (NonNullList<ItemStack> list : compartments) {
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i) == stack) {
                    list.set(i, ItemStack.EMPTY);
                    return;
                }
            }
        }
    }

    /**
     * The game first tops up the selected hotbar slot, then the offhand, before other slots, and
     * in creative mode reports success with no room; here slots fill in index order.
     */
    public boolean add(ItemStack stack) {
        if (stack.isEmpty()) return false;
        for (int i = 0; i < items.size() && !stack.isEmpty(); i++) {
            ItemStack existing = items.get(i);
            if (!existing.isEmpty() && ItemStack.isSameItemSameComponents(existing, stack) && existing.getCount() < existing.getMaxStackSize()) {
                int move = Math.min(stack.getCount(), existing.getMaxStackSize() - existing.getCount());
                existing.grow(move);
                stack.shrink(move);
            }
        }
        for (int i = 0; i < items.size() && !stack.isEmpty(); i++) {
            if (items.get(i).isEmpty()) {
                items.set(i, stack.copy());
                stack.setCount(0);
            }
        }
        setChanged();
        return stack.isEmpty();
    }

    public boolean contains(ItemStack stack) {
        return contains(s -> !s.isEmpty() && ItemStack.isSameItemSameComponents(s, stack));
    }

    public boolean contains(Predicate<ItemStack> predicate) {
        for (List<ItemStack> list : compartments) for (ItemStack stack : list) if (predicate.test(stack)) return true;
        return false;
    }

    /**
     * The game also counts or clears the stack on the cursor in the open menu; here only this
     * inventory and craftSlots.
     */
    public int clearOrCountMatchingItems(Predicate<ItemStack> predicate, int maxCount, Container craftSlots) {
        int count = 0;
        boolean countOnly = maxCount == 0;
        count += clearOrCount(this, predicate, maxCount - count, countOnly);
        if (craftSlots != null) count += clearOrCount(craftSlots, predicate, maxCount - count, countOnly);
        return count;
    }

    private static int clearOrCount(Container container, Predicate<ItemStack> predicate, int max, boolean countOnly) {
        int count = 0;
        for (int i = 0; i < container.getContainerSize(); i++) {
            ItemStack stack = container.getItem(i);
            if (stack.isEmpty() || !predicate.test(stack)) continue;
            if (countOnly) {
                count += stack.getCount();
                continue;
            }
            int take = max < 0 ? stack.getCount() : Math.min(max - count, stack.getCount());
            if (take <= 0) break;
            count += take;
            stack.shrink(take);
            if (stack.isEmpty()) container.setItem(i, ItemStack.EMPTY);
        }
        return count;
    }

    /**
     * The game passes selected == i for every compartment, so armour or offhand stacks at that
     * index also count as selected; here only main items do.
     */
    public void tick() {
        for (NonNullList<ItemStack> list : compartments) {
            for (int i = 0; i < list.size(); i++) {
                ItemStack stack = list.get(i);
                if (!stack.isEmpty()) stack.inventoryTick(player.level(), player, i, selected == i && list == items);
            }
        }
    }

    @Override
    public void setChanged() { timesChanged++; }

    /**
     * The game returns false once the owning player is removed or the other player is out of
     * reach.
     */
    @Override
    public boolean stillValid(Player player) { return true; }

    @Override
    public void clearContent() { for (List<ItemStack> list : compartments) list.clear(); }
}
