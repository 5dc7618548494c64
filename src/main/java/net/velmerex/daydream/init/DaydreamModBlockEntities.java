package net.velmerex.daydream.init;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.velmerex.daydream.block.entity.ResearchBenchBlockEntity;

/**
 * Block entity types of the "daydream" namespace. The bench's slots are also offered as an item
 * handler capability, the same from every side, which the research GUI's tick reads.
 */
@EventBusSubscriber(bus = EventBusSubscriber.Bus.MOD)
public class DaydreamModBlockEntities {
	public static final DeferredRegister<BlockEntityType<?>> REGISTRY = DeferredRegister.create(Registries.BLOCK_ENTITY_TYPE, "daydream");
	public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<ResearchBenchBlockEntity>> RESEARCH_BENCH = REGISTRY.register("research_bench", () -> BlockEntityType.Builder.of(ResearchBenchBlockEntity::new, DaydreamModBlocks.RESEARCH_BENCH.get()).build(null));

	@SubscribeEvent
	public static void registerCapabilities(RegisterCapabilitiesEvent event) {
		event.registerBlockEntity(Capabilities.ItemHandler.BLOCK, RESEARCH_BENCH.get(), (blockEntity, side) -> blockEntity.getItemHandler());
	}
}
