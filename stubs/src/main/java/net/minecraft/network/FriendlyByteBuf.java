// Stand-in for Minecraft 1.21.1 net.minecraft.network.FriendlyByteBuf: the read/write members the mod and the
// stand-in call, as real bytes in the netty ByteBuf underneath (the stand-in does not extend ByteBuf itself).
package net.minecraft.network;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.ByteBufInputStream;
import io.netty.buffer.ByteBufOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceLocation;

public class FriendlyByteBuf {
    private final ByteBuf source;

    public FriendlyByteBuf(ByteBuf source) { this.source = source; }

    public void writeBoolean(boolean v) { source.writeBoolean(v); }

    public boolean readBoolean() { return source.readBoolean(); }

    public void writeInt(int v) { source.writeInt(v); }

    public int readInt() { return source.readInt(); }

    public void writeVarInt(int v) {
        for (; (v & ~0x7F) != 0; v >>>= 7) source.writeByte((v & 0x7F) | 0x80);
        source.writeByte(v);
    }

    public int readVarInt() {
        int value = 0;
        for (int shift = 0; ; shift += 7) {
            // Reads on past five bytes, where Minecraft throws once a VarInt grows too long.
            byte b = source.readByte();
            value |= (b & 0x7F) << shift;
            if ((b & 0x80) == 0) return value;
        }
    }

    public void writeResourceLocation(ResourceLocation id) {
        byte[] b = id.toString().getBytes(StandardCharsets.UTF_8);
        writeVarInt(b.length);
        source.writeBytes(b);
    }

    public ResourceLocation readResourceLocation() {
        byte[] b = new byte[readVarInt()];
        source.readBytes(b);
        return ResourceLocation.parse(new String(b, StandardCharsets.UTF_8));
    }

    public void writeBlockPos(BlockPos pos) { source.writeLong(pos.asLong()); }

    public BlockPos readBlockPos() { return BlockPos.of(source.readLong()); }

    // A tag: its type id, then its payload (type 0 alone for null).
    public void writeNbt(Tag tag) {
        try (ByteBufOutputStream out = new ByteBufOutputStream(source)) {
            out.writeByte(tag == null ? Tag.TAG_END : tag.getId());
            if (tag != null) tag.write(out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public CompoundTag readNbt() {
        try (ByteBufInputStream in = new ByteBufInputStream(source)) {
            byte id = in.readByte();
            // A tag that is not a compound fails here with ClassCastException rather than
            // Minecraft's decoder error, and no size limit is applied.
            return id == Tag.TAG_END ? null : (CompoundTag) Tag.read(id, in);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
