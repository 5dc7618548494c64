// Stand-in for NeoForge net.neoforged.neoforge.common.NeoForge: the game event bus (a real net.neoforged:bus bus),
// which refuses listeners for mod-bus events.
package net.neoforged.neoforge.common;

import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.event.IModBusEvent;

public class NeoForge {
    public static final IEventBus EVENT_BUS = BusBuilder.builder().classChecker(type -> {
        if (IModBusEvent.class.isAssignableFrom(type)) throw new IllegalArgumentException(type + " is a mod-bus event, not for the game bus");
    }).build();
}
