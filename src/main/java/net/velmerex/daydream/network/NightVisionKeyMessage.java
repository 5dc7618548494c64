/*
 * Pairs a payload id with a codec that writes and reads nothing, and with a handler that queues
 * NightVisionKeyPressProcedure for the player who sent it.
 */
package net.velmerex.daydream.network;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.velmerex.daydream.procedures.NightVisionKeyPressProcedure;

/**
 * Sent by the client once per press of the night vision key. The server toggles the sending
 * player's "NV" flag.
 */
public record NightVisionKeyMessage() implements CustomPacketPayload {
	/**
	 * The id the payload is registered and matched under. It has to be distinct from the other key
	 * messages' ids.
	 */
	public static final Type<NightVisionKeyMessage> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("daydream", "key_night_vision"));
	/**
	 * Encoding writes no bytes and decoding builds a fresh instance, so each packet carries only
	 * its type.
	 */
	public static final StreamCodec<RegistryFriendlyByteBuf, NightVisionKeyMessage> STREAM_CODEC = StreamCodec.of((RegistryFriendlyByteBuf buffer, NightVisionKeyMessage message) -> {
	}, (RegistryFriendlyByteBuf buffer) -> new NightVisionKeyMessage());

	@Override
	public Type<NightVisionKeyMessage> type() {
		return TYPE;
	}

	public static void handleData(final NightVisionKeyMessage message, final IPayloadContext context) {
		// enqueueWork defers the toggle to the main game thread, where the player can be changed.
		context.enqueueWork(() -> pressAction(context.player()));
	}

	public static void pressAction(Player entity) {
		// With no player there is nothing to toggle, so the press is dropped.
		if (entity == null)
			return;
		NightVisionKeyPressProcedure.execute(entity);
	}
}
