/*
 * Carries one NBT compound between sides and merges it into the receiving player's persistent
 * data. The codec writes the compound as a single NBT value and reads it back into a fresh packet.
 * handle drops a null compound or one with more than 512 top-level keys, then queues the merge
 * through the payload context instead of running it straight away.
 */
package net.velmerex.daydream.network;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * 适应数据同步包
 * 携带要合并到玩家持久化数据中的 NBT 数据
 */
public record SyncAdaptationDataPacket(CompoundTag tag) implements CustomPacketPayload {

    /**
     * Identifier daydream:sync_adaptation_data, returned by type() to tag this payload.
     */
    public static final CustomPacketPayload.Type<SyncAdaptationDataPacket> TYPE =
            new CustomPacketPayload.Type<>(ResourceLocation.fromNamespaceAndPath("daydream", "sync_adaptation_data"));

    public static final StreamCodec<FriendlyByteBuf, SyncAdaptationDataPacket> STREAM_CODEC = new StreamCodec<>() {
        @Override
        public SyncAdaptationDataPacket decode(FriendlyByteBuf buf) {
            return new SyncAdaptationDataPacket(buf.readNbt());
        }

        @Override
        public void encode(FriendlyByteBuf buf, SyncAdaptationDataPacket packet) {
            buf.writeNbt(packet.tag());
        }
    };

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    /**
     * 处理适应数据同步包
     *
     * @param data 包含同步数据的 SyncAdaptationDataPacket 实例
     * @param context 负载上下文
     */
    public static void handle(SyncAdaptationDataPacket data, IPayloadContext context) {
        // 忽略空数据或条目过多的数据
        if (data.tag() == null || data.tag().size() > 512) {
            // size() counts only top-level keys, so a compound with 513 keys is dropped, while
            // entries nested inside child compounds are not counted.
            return;
        }
        
        // The merge waits in the context's work queue; if the context has no player, nothing is
        // written. CompoundTag.merge overwrites matching keys and merges nested compounds
        // recursively.
        context.enqueueWork(() -> {
            // 将同步的数据合并到玩家的持久化数据中
            if (context.player() != null) {
                context.player().getPersistentData().merge(data.tag());
            }
        });
    }
}
