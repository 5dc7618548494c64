// Stand-in for NeoForge net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent (mod bus).
package net.neoforged.neoforge.client.event;

import net.minecraft.client.Options;
import net.minecraft.client.KeyMapping;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

public class RegisterKeyMappingsEvent extends Event implements IModBusEvent {
    private final Options options;

    public RegisterKeyMappingsEvent(Options options) {
        this.options = options;
    }

    public void register(KeyMapping key) {
        options.keyMappings.add(key);
    }
}
