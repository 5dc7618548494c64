// Stand-in for NeoForge net.neoforged.neoforge.client.extensions.common.IClientItemExtensions: an item's client hooks.
package net.neoforged.neoforge.client.extensions.common;

import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.world.item.ItemStack;

public interface IClientItemExtensions {
    IClientItemExtensions DEFAULT = new IClientItemExtensions() {
    };

    static IClientItemExtensions of(ItemStack stack) {
        return ClientExtensionsManager.ITEMS.getOrDefault(stack.getItem(), DEFAULT);
    }

    default BlockEntityWithoutLevelRenderer getCustomRenderer() {
        // This stub returns one fixed renderer, whereas NeoForge returns the item renderer's own.
        return ClientExtensionsManager.DEFAULT_BEWLR;
    }
}
