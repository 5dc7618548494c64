// Stand-in for Minecraft 1.21.1 net.minecraft.client.renderer.blockentity.BlockEntityRenderDispatcher: named by the mod only.
package net.minecraft.client.renderer.blockentity;

public class BlockEntityRenderDispatcher {
}
