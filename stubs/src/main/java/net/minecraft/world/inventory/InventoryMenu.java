// Stand-in for Minecraft 1.21.1 net.minecraft.world.inventory.InventoryMenu: the player's own menu, with its 2x2
// crafting grid.
package net.minecraft.world.inventory;

import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class InventoryMenu extends AbstractContainerMenu {
    private final CraftingContainer craftSlots = new TransientCraftingContainer(this, 2, 2);

    public InventoryMenu(Inventory inventory, boolean active, Player owner) {
        super(null, 0);
        // Grid slots only (0-3); the game adds result, armor, inventory and offhand slots.
        for (int i = 0; i < 4; i++) addSlot(new Slot(craftSlots, i, 98 + i % 2 * 18, 18 + i / 2 * 18));
    }

    public CraftingContainer getCraftSlots() {
        return craftSlots;
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        return ItemStack.EMPTY;
    }

    @Override
    public boolean stillValid(Player player) {
        return true;
    }
}
