// Stand-in for NeoForge net.neoforged.neoforge.client.extensions.common.ClientExtensionsManager: the registered client extensions.
package net.neoforged.neoforge.client.extensions.common;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.world.item.Item;

public final class ClientExtensionsManager {
    public static final Map<Item, IClientItemExtensions> ITEMS = new HashMap<>();
    static final BlockEntityWithoutLevelRenderer DEFAULT_BEWLR = new BlockEntityWithoutLevelRenderer(null, null);
}
