package net.velmerex.daydream.init;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.RangedAttribute;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.EntityAttributeModificationEvent;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * Custom attributes. All start at 0; values written outside a range are clamped back into it.
 * NEKO is only a marker: having it at all is what marks a neko.
 */
@EventBusSubscriber(bus = EventBusSubscriber.Bus.MOD)
public class DaydreamModAttributes {
	public static final DeferredRegister<Attribute> REGISTRY = DeferredRegister.create(Registries.ATTRIBUTE, "daydream");
	public static final DeferredHolder<Attribute, Attribute> LOVE = REGISTRY.register("love", () -> new RangedAttribute("attribute.daydream.love", 0, 0, 100));
	public static final DeferredHolder<Attribute, Attribute> HORN = REGISTRY.register("horn", () -> new RangedAttribute("attribute.daydream.horn", 0, 0, 100));
	public static final DeferredHolder<Attribute, Attribute> IS_SEXING = REGISTRY.register("is_sexing", () -> new RangedAttribute("attribute.daydream.is_sexing", 0, 0, 1));
	public static final DeferredHolder<Attribute, Attribute> NEKO = REGISTRY.register("neko", () -> new RangedAttribute("attribute.daydream.neko", 0, 0, 1));
	/**
	 * The apple of knowledge stops adding curse at exactly 10.
	 */
	public static final DeferredHolder<Attribute, Attribute> CURSE = REGISTRY.register("curse", () -> new RangedAttribute("attribute.daydream.curse", 0, 0, 10));

	/**
	 * Players carry love, horn and curse; the crystal neko carries love, the breeding flag and the
	 * neko marker; the loli neko only the marker.
	 */
	@SubscribeEvent
	public static void addAttributes(EntityAttributeModificationEvent event) {
		event.add(EntityType.PLAYER, LOVE);
		event.add(EntityType.PLAYER, HORN);
		event.add(EntityType.PLAYER, CURSE);
		event.add(DaydreamModEntities.DREAMING_CRYSTAL_NEKO.get(), LOVE);
		event.add(DaydreamModEntities.DREAMING_CRYSTAL_NEKO.get(), IS_SEXING);
		event.add(DaydreamModEntities.DREAMING_CRYSTAL_NEKO.get(), NEKO);
		event.add(DaydreamModEntities.LOLI_NEKO.get(), NEKO);
	}
}
