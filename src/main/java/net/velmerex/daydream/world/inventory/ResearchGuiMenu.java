package net.velmerex.daydream.world.inventory;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;
import net.velmerex.daydream.init.DaydreamModMenus;
import net.velmerex.daydream.procedures.ResearchGuiOpenTickProcedure;

/**
 * The research GUI: the bench's three input slots and its result slot above the player inventory.
 * On the server the slots are the bench's own; on the client they are a plain copy kept in step
 * by the menu sync. While a player has it open, the server runs the GUI tick procedure at the
 * bench's position every tick.
 */
@EventBusSubscriber
public class ResearchGuiMenu extends AbstractContainerMenu {
	public static final int BENCH_SLOTS = 4;
	public final Level world;
	public final Player entity;
	public int x, y, z;
	private final Container container;

	/**
	 * Client side: the server sends the bench position along with the menu.
	 */
	public ResearchGuiMenu(int id, Inventory inv, FriendlyByteBuf extraData) {
		this(id, inv, new SimpleContainer(BENCH_SLOTS), extraData.readBlockPos());
	}

	public ResearchGuiMenu(int id, Inventory inv, Container container, BlockPos pos) {
		super(DaydreamModMenus.RESEARCH_GUI.get(), id);
		this.entity = inv.player;
		this.world = inv.player.level();
		this.container = container;
		this.x = pos.getX();
		this.y = pos.getY();
		this.z = pos.getZ();
		for (int i = 0; i < 3; i++)
			this.addSlot(new Slot(container, i, 30 + i * 18, 35));
		// The result slot only gives items out.
		this.addSlot(new Slot(container, 3, 124, 35) {
			@Override
			public boolean mayPlace(ItemStack stack) {
				return false;
			}
		});
		for (int row = 0; row < 3; row++)
			for (int col = 0; col < 9; col++)
				this.addSlot(new Slot(inv, col + (row + 1) * 9, 8 + col * 18, 84 + row * 18));
		for (int col = 0; col < 9; col++)
			this.addSlot(new Slot(inv, col, 8 + col * 18, 142));
	}

	@Override
	public boolean stillValid(Player player) {
		return this.container.stillValid(player);
	}

	/**
	 * Shift-click: bench slots move into the player inventory, player slots into the three inputs.
	 */
	@Override
	public ItemStack quickMoveStack(Player playerIn, int index) {
		ItemStack itemstack = ItemStack.EMPTY;
		Slot slot = this.slots.get(index);
		if (slot.hasItem()) {
			ItemStack slotStack = slot.getItem();
			itemstack = slotStack.copy();
			if (index < BENCH_SLOTS) {
				if (!this.moveItemStackTo(slotStack, BENCH_SLOTS, this.slots.size(), true))
					return ItemStack.EMPTY;
			} else if (!this.moveItemStackTo(slotStack, 0, 3, false)) {
				return ItemStack.EMPTY;
			}
			if (slotStack.isEmpty())
				slot.set(ItemStack.EMPTY);
			else
				slot.setChanged();
		}
		return itemstack;
	}

	@SubscribeEvent
	public static void onPlayerTick(PlayerTickEvent.Post event) {
		Player entity = event.getEntity();
		if (!entity.level().isClientSide() && entity.containerMenu instanceof ResearchGuiMenu menu) {
			ResearchGuiOpenTickProcedure.execute(menu.world, menu.x, menu.y, menu.z);
		}
	}
}
