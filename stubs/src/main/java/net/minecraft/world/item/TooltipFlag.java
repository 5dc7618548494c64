// Stand-in for Minecraft 1.21.1 net.minecraft.world.item.TooltipFlag: the tooltip mode passed to appendHoverText.
package net.minecraft.world.item;

public interface TooltipFlag {
}
