/*
 * Registers BookshelfLootProcessor.TYPE in the structure processor registry on the mod event bus.
 * It goes under daydream:bookshelf_loot, the name that processor list JSON refers to.
 */
package net.velmerex.daydream.worldgen;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.registries.RegisterEvent;
import net.velmerex.daydream.DaydreamMod;

@EventBusSubscriber(modid = "daydream", bus = EventBusSubscriber.Bus.MOD)
public class DaydreamModStructureProcessors {

    @SubscribeEvent
    public static void registerStructureProcessors(RegisterEvent event) {
        DaydreamMod.LOGGER.info("RegisterEvent fired for registry: {}", event.getRegistryKey().location());
        // RegisterEvent fires once per registry, and each firing is logged above. Only the
        // structure processor registry gets the entry.
        if (event.getRegistryKey() == Registries.STRUCTURE_PROCESSOR) {
            DaydreamMod.LOGGER.info("Registering daydream:bookshelf_loot structure processor");
            event.register(
                    Registries.STRUCTURE_PROCESSOR,
                    ResourceLocation.fromNamespaceAndPath("daydream", "bookshelf_loot"),
                    () -> BookshelfLootProcessor.TYPE
            );
            DaydreamMod.LOGGER.info("daydream:bookshelf_loot registered");
        }
    }
}
