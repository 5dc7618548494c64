/*
 * Stores the bench's items in a fixed list of four stacks and serves them through the Container
 * methods, which the drop on removal and the item handler go through. removeItem and setItem mark
 * the block entity changed so the new contents get saved; loading rebuilds the list before it
 * reads the saved items.
 */
package net.velmerex.daydream.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.NonNullList;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.Container;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.items.IItemHandlerModifiable;
import net.neoforged.neoforge.items.wrapper.InvWrapper;
import net.velmerex.daydream.init.DaydreamModBlockEntities;

/**
 * Holds the research bench's four slots: 0 to 2 are the inputs and 3 is the default result slot.
 * The slots are saved with the block. The item handler exposed as a capability writes through to
 * the same slots.
 */
public class ResearchBenchBlockEntity extends BlockEntity implements Container {
	private NonNullList<ItemStack> stacks = NonNullList.withSize(4, ItemStack.EMPTY);
	/**
	 * Wraps this block entity itself, so reads and writes through the handler land in stacks by
	 * way of getItem and setItem.
	 */
	private final InvWrapper itemHandler = new InvWrapper(this);

	public ResearchBenchBlockEntity(BlockPos position, BlockState state) {
		super(DaydreamModBlockEntities.RESEARCH_BENCH.get(), position, state);
	}

	@Override
	protected void loadAdditional(CompoundTag compound, HolderLookup.Provider lookupProvider) {
		super.loadAdditional(compound, lookupProvider);
		// A fresh list of four empty stacks comes first, so a slot missing from the tag ends up
		// empty instead of keeping what it held before.
		this.stacks = NonNullList.withSize(this.getContainerSize(), ItemStack.EMPTY);
		ContainerHelper.loadAllItems(compound, this.stacks, lookupProvider);
	}

	@Override
	protected void saveAdditional(CompoundTag compound, HolderLookup.Provider lookupProvider) {
		super.saveAdditional(compound, lookupProvider);
		ContainerHelper.saveAllItems(compound, this.stacks, lookupProvider);
	}

	@Override
	public int getContainerSize() {
		return stacks.size();
	}

	@Override
	public boolean isEmpty() {
		for (ItemStack itemstack : this.stacks)
			if (!itemstack.isEmpty())
				return false;
		return true;
	}

	@Override
	public ItemStack getItem(int slot) {
		return this.stacks.get(slot);
	}

	@Override
	public ItemStack removeItem(int slot, int amount) {
		// Splits up to amount off the slot: a slot holding 10 with amount 3 returns 3 and keeps 7.
		// An empty slot or a non-positive amount returns the empty stack, and then nothing is
		// marked changed.
		ItemStack itemstack = ContainerHelper.removeItem(this.stacks, slot, amount);
		if (!itemstack.isEmpty())
			this.setChanged();
		return itemstack;
	}

	@Override
	public ItemStack removeItemNoUpdate(int slot) {
		return ContainerHelper.takeItem(this.stacks, slot);
	}

	@Override
	public void setItem(int slot, ItemStack stack) {
		this.stacks.set(slot, stack);
		this.setChanged();
	}

	@Override
	public boolean stillValid(Player player) {
		return Container.stillValidBlockEntity(this, player);
	}

	@Override
	public void clearContent() {
		this.stacks.clear();
	}

	public IItemHandlerModifiable getItemHandler() {
		return itemHandler;
	}
}
