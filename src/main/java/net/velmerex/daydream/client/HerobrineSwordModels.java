package net.velmerex.daydream.client;

import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.client.resources.model.ModelResourceLocation;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ModelEvent;
import net.neoforged.neoforge.client.model.BakedModelWrapper;

/**
 * The game calls an item's custom renderer only when its baked model reports one. The Herobrine
 * sword's baked model is wrapped to report it while keeping its quads and particle sprite, which
 * {@link net.velmerex.daydream.client.renderer.HerobrineSwordBewlr} reads back.
 */
@EventBusSubscriber(value = Dist.CLIENT, bus = EventBusSubscriber.Bus.MOD, modid = "daydream")
public class HerobrineSwordModels {
    private static final ModelResourceLocation SWORD_MODEL =
            ModelResourceLocation.inventory(ResourceLocation.fromNamespaceAndPath("daydream", "herobrine_sword"));

    @SubscribeEvent
    public static void onModifyBakingResult(ModelEvent.ModifyBakingResult event) {
        // A missing model is left alone: the game falls back to its missing model then.
        event.getModels().computeIfPresent(SWORD_MODEL, (location, model) -> new BakedModelWrapper<BakedModel>(model) {
            @Override
            public boolean isCustomRenderer() {
                return true;
            }
        });
    }
}
