/*
 * Draws the research menu as a filled 176 by 166 panel with a frame under each slot, then the
 * slots, their items and the hovered item's tooltip on top.
 */
package net.velmerex.daydream.client.gui;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.Slot;
import net.velmerex.daydream.world.inventory.ResearchGuiMenu;

/**
 * Plain screen for the research GUI: a grey panel with a darker square behind each slot.
 */
public class ResearchGuiScreen extends AbstractContainerScreen<ResearchGuiMenu> {
	public ResearchGuiScreen(ResearchGuiMenu container, Inventory inventory, Component text) {
		super(container, inventory, text);
		this.imageWidth = 176;
		this.imageHeight = 166;
	}

	@Override
	public void render(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTicks) {
		super.render(guiGraphics, mouseX, mouseY, partialTicks);
		// This runs after super.render, so the tooltip is drawn over the slots and items.
		this.renderTooltip(guiGraphics, mouseX, mouseY);
	}

	@Override
	protected void renderBg(GuiGraphics guiGraphics, float partialTicks, int mouseX, int mouseY) {
		guiGraphics.fill(this.leftPos, this.topPos, this.leftPos + this.imageWidth, this.topPos + this.imageHeight, 0xFFC6C6C6);
		// Each square runs from one pixel above and left of the slot to 17 past it, an 18-pixel
		// frame around the 16-pixel item.
		for (Slot slot : this.menu.slots)
			guiGraphics.fill(this.leftPos + slot.x - 1, this.topPos + slot.y - 1, this.leftPos + slot.x + 17, this.topPos + slot.y + 17, 0xFF8B8B8B);
	}
}
