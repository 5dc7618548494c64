// Stand-in for NeoForge net.neoforged.neoforge.network.PacketDistributor: sends payloads through the host, which
// encodes and decodes them with their StreamCodec and runs the handler on the other side.
package net.neoforged.neoforge.network;

import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import standin.Payloads;

public final class PacketDistributor {
    public static void sendToPlayer(ServerPlayer player, CustomPacketPayload payload, CustomPacketPayload... payloads) {
        Payloads.toClient(player, payload);
        for (CustomPacketPayload p : payloads) Payloads.toClient(player, p);
    }

    public static void sendToServer(CustomPacketPayload payload, CustomPacketPayload... payloads) {
        Payloads.toServer(payload);
        for (CustomPacketPayload p : payloads) Payloads.toServer(p);
    }
}
