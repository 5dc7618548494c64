package net.velmerex.daydream.network;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.velmerex.daydream.procedures.BreedKeyPressProcedure;

/**
 * Sent by the client when the breed key is pressed, and again while it is held. It carries no
 * data: the server runs the procedure at the sending player's position.
 */
public record BreedKeyMessage() implements CustomPacketPayload {
	public static final Type<BreedKeyMessage> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("daydream", "key_breed"));
	public static final StreamCodec<RegistryFriendlyByteBuf, BreedKeyMessage> STREAM_CODEC = StreamCodec.of((RegistryFriendlyByteBuf buffer, BreedKeyMessage message) -> {
	}, (RegistryFriendlyByteBuf buffer) -> new BreedKeyMessage());

	@Override
	public Type<BreedKeyMessage> type() {
		return TYPE;
	}

	/**
	 * Runs on the server's main thread, since the procedure touches the world.
	 */
	public static void handleData(final BreedKeyMessage message, final IPayloadContext context) {
		context.enqueueWork(() -> pressAction(context.player()));
	}

	public static void pressAction(Player entity) {
		if (entity == null)
			return;
		BreedKeyPressProcedure.execute(entity.level(), entity.getX(), entity.getY(), entity.getZ(), entity);
	}
}
