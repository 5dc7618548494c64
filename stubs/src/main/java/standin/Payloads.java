// Stand-in host: the payload table filled by RegisterPayloadHandlersEvent, and the two directions of the host's
// "connection": a sent payload is written with its StreamCodec, read back, and handed to its handler on the other
// side when the host delivers (client-bound after the server tick, server-bound before it).
package standin;

import io.netty.buffer.Unpooled;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.handling.IPayloadHandler;

public final class Payloads {
    private record Reg(StreamCodec<? super RegistryFriendlyByteBuf, ?> codec, IPayloadHandler<?> handler, boolean toClient) {
    }

    private record Pending(ServerPlayer player, CustomPacketPayload payload) {
    }

    private static final Map<ResourceLocation, Reg> REGISTERED = new HashMap<>();
    private static final List<Pending> TO_CLIENT = new ArrayList<>();
    private static final List<Pending> TO_SERVER = new ArrayList<>();

    public static <T extends CustomPacketPayload> void register(CustomPacketPayload.Type<T> type,
            StreamCodec<? super RegistryFriendlyByteBuf, T> codec, IPayloadHandler<T> handler, boolean toClient) {
        REGISTERED.put(type.id(), new Reg(codec, handler, toClient));
    }

    public static synchronized void toClient(ServerPlayer player, CustomPacketPayload payload) {
        // Nothing is sent as over a NeoForge connection: the payload is encoded and decoded at
        // once in memory, and the copy is queued.
        TO_CLIENT.add(new Pending(player, roundTrip(payload, true)));
    }

    public static synchronized void toServer(CustomPacketPayload payload) {
        TO_SERVER.add(new Pending(null, roundTrip(payload, false)));
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static CustomPacketPayload roundTrip(CustomPacketPayload payload, boolean toClient) {
        Reg reg = REGISTERED.get(payload.type().id());
        if (reg == null || reg.toClient() != toClient) {
            throw new IllegalStateException("Payload " + payload.type().id() + " is not registered to be sent "
                    + (toClient ? "to the client" : "to the server"));
        }
        RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf(Unpooled.buffer(), Host.server().registryAccess());
        ((StreamCodec) reg.codec()).encode(buf, payload);
        return (CustomPacketPayload) ((StreamCodec) reg.codec()).decode(buf);
    }

    public static void deliverToClient(Function<ServerPlayer, Player> clientPlayerOf) {
        for (Pending p : drain(TO_CLIENT)) {
            Player client = clientPlayerOf.apply(p.player());
            if (client != null) handle(p.payload(), client);
        }
    }

    public static void deliverToServer(ServerPlayer sender) {
        for (Pending p : drain(TO_SERVER)) {
            // All queued payloads are credited to this one sender, whereas NeoForge gives each
            // payload the player whose connection sent it.
            if (sender != null) handle(p.payload(), sender);
        }
    }

    private static synchronized List<Pending> drain(List<Pending> queue) {
        List<Pending> out = new ArrayList<>(queue);
        queue.clear();
        return out;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static void handle(CustomPacketPayload payload, Player player) {
        // This context gives only the player, unlike NeoForge's, which also offers replies.
        IPayloadContext context = () -> player;
        ((IPayloadHandler) REGISTERED.get(payload.type().id()).handler()).handle(payload, context);
    }
}
