package net.velmerex.daydream;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.util.thread.EffectiveSide;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.tick.ServerTickEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;
import net.velmerex.daydream.init.DaydreamModArmorMaterials;
import net.velmerex.daydream.init.DaydreamModAttributes;
import net.velmerex.daydream.init.DaydreamModBiomes;
import net.velmerex.daydream.init.DaydreamModBlockEntities;
import net.velmerex.daydream.init.DaydreamModBlocks;
import net.velmerex.daydream.init.DaydreamModEntities;
import net.velmerex.daydream.init.DaydreamModItems;
import net.velmerex.daydream.init.DaydreamModMenus;
import net.velmerex.daydream.init.DaydreamModMobEffects;
import net.velmerex.daydream.init.DaydreamModPotions;
import net.velmerex.daydream.init.DaydreamModRecipes;
import net.velmerex.daydream.init.DaydreamModSounds;
import net.velmerex.daydream.init.DaydreamModTabs;
import net.velmerex.daydream.network.BreedKeyMessage;
import net.velmerex.daydream.network.NightVisionKeyMessage;
import net.velmerex.daydream.network.SyncAdaptationDataPacket;

/**
 * Entry point of the "daydream" mod. The constructor hands every register of the mod to the mod
 * event bus, and the instance listens on the game bus for the server tick that drains the work
 * queue.
 */
@Mod("daydream")
public class DaydreamMod {
	public static final Logger LOGGER = LoggerFactory.getLogger(DaydreamMod.class);

	public DaydreamMod(IEventBus modEventBus) {
		NeoForge.EVENT_BUS.register(this);
		modEventBus.addListener(this::registerNetworking);
		modEventBus.addListener(DaydreamModBiomes::onCommonSetup);
		// Blocks are registered before their items, and entity types before the spawn eggs, but
		// the order here does not matter: every entry is a supplier bound on RegisterEvent.
		DaydreamModBlocks.REGISTRY.register(modEventBus);
		DaydreamModBlockEntities.REGISTRY.register(modEventBus);
		DaydreamModItems.REGISTRY.register(modEventBus);
		DaydreamModArmorMaterials.REGISTRY.register(modEventBus);
		DaydreamModEntities.REGISTRY.register(modEventBus);
		DaydreamModAttributes.REGISTRY.register(modEventBus);
		DaydreamModMobEffects.REGISTRY.register(modEventBus);
		DaydreamModPotions.REGISTRY.register(modEventBus);
		DaydreamModSounds.REGISTRY.register(modEventBus);
		DaydreamModTabs.REGISTRY.register(modEventBus);
		DaydreamModRecipes.SERIALIZERS.register(modEventBus);
		DaydreamModRecipes.TYPES.register(modEventBus);
		DaydreamModMenus.REGISTRY.register(modEventBus);
	}

	/**
	 * The adaptation data goes from the server to the client; the two key messages go from the
	 * client to the server, whose handlers run the key procedures for the sending player.
	 */
	private void registerNetworking(RegisterPayloadHandlersEvent event) {
		final PayloadRegistrar registrar = event.registrar("1");
		registrar.playToClient(SyncAdaptationDataPacket.TYPE, SyncAdaptationDataPacket.STREAM_CODEC, SyncAdaptationDataPacket::handle);
		registrar.playToServer(BreedKeyMessage.TYPE, BreedKeyMessage.STREAM_CODEC, BreedKeyMessage::handleData);
		registrar.playToServer(NightVisionKeyMessage.TYPE, NightVisionKeyMessage.STREAM_CODEC, NightVisionKeyMessage::handleData);
	}

	/**
	 * One queued action with the number of server ticks it still has to wait.
	 */
	private static final class QueuedWork {
		private final Runnable action;
		private int ticksLeft;

		private QueuedWork(Runnable action, int ticksLeft) {
			this.action = action;
			this.ticksLeft = ticksLeft;
		}
	}

	private static final ConcurrentLinkedQueue<QueuedWork> workQueue = new ConcurrentLinkedQueue<>();

	/**
	 * Runs the action on the server thread after the given number of server ticks, counted at the
	 * end of each server tick. A delay of 0 runs at the next end of a server tick, 1 one tick after
	 * that, and so on. Calls made on the client side are ignored, since client copies of entities
	 * run hurt and effect code too.
	 */
	public static void queueServerWork(int tick, Runnable action) {
		if (EffectiveSide.get().isClient())
			return;
		workQueue.add(new QueuedWork(action, tick));
	}

	/**
	 * Only the work present when the drain starts is looked at. Work queued by an action while
	 * draining waits for the next server tick, even with a delay of 0.
	 */
	@SubscribeEvent
	public void tick(ServerTickEvent.Post event) {
		List<QueuedWork> due = new ArrayList<>();
		for (QueuedWork work : new ArrayList<>(workQueue)) {
			if (work.ticksLeft <= 0)
				due.add(work);
			else
				work.ticksLeft--;
		}
		workQueue.removeAll(due);
		for (QueuedWork work : due)
			work.action.run();
	}
}
