// Stand-in for NeoForge FML net.neoforged.fml.event.IModBusEvent: marks events posted on a mod's own bus.
package net.neoforged.fml.event;

public interface IModBusEvent {
}
