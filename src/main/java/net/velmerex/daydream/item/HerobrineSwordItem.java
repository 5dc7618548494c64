package net.velmerex.daydream.item;

import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.item.Tier;
import net.minecraft.world.item.crafting.Ingredient;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.extensions.common.IClientItemExtensions;
import net.neoforged.neoforge.client.extensions.common.RegisterClientExtensionsEvent;
import net.neoforged.neoforge.common.SimpleTier;
import net.velmerex.daydream.client.renderer.HerobrineSwordBewlr;
import net.velmerex.daydream.init.DaydreamModItems;

public class HerobrineSwordItem extends SwordItem {
    private static final Tier TOOL_TIER = new SimpleTier(BlockTags.INCORRECT_FOR_NETHERITE_TOOL, 3072, 4f, 8f, 30,
        () -> Ingredient.of(new ItemStack(DaydreamModItems.BLOOD_DIAMOND.get()), new ItemStack(DaydreamModItems.SOUL_STEEL.get())));

    public HerobrineSwordItem() {
        // Not fire resistant by itself: the loot that hands it out adds that component.
        super(TOOL_TIER, new Item.Properties().rarity(Rarity.EPIC)
            .attributes(SwordItem.createAttributes(TOOL_TIER, 3, -2.4f)));
    }

    /**
     * Client-only subscriber on the mod bus, so the renderer classes are never loaded on a
     * dedicated server.
     */
    @EventBusSubscriber(value = Dist.CLIENT, bus = EventBusSubscriber.Bus.MOD, modid = "daydream")
    public static class ClientExtensions {
        @SubscribeEvent
        public static void registerClientExtensions(RegisterClientExtensionsEvent event) {
            // The sword is drawn by its own renderer, which binds the glitch render type over the
            // baked model's quads. The baked model must report a custom renderer for this to run.
            event.registerItem(new IClientItemExtensions() {
                @Override
                public BlockEntityWithoutLevelRenderer getCustomRenderer() {
                    return HerobrineSwordBewlr.getInstance();
                }
            }, DaydreamModItems.HEROBRINE_SWORD.get());
        }
    }
}
