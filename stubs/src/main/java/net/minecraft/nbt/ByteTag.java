// Stand-in for Minecraft 1.21.1 net.minecraft.nbt.ByteTag.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public final class ByteTag extends NumericTag {
    private final byte value;

    public static final ByteTag ZERO = valueOf((byte) 0);
    public static final ByteTag ONE = valueOf((byte) 1);

    public static ByteTag valueOf(boolean b) { return b ? ONE : ZERO; }

    private ByteTag(byte value) { this.value = value; }

    /**
     * Makes a new tag on each call, where Minecraft hands back a cached one.
     */
    public static ByteTag valueOf(byte value) { return new ByteTag(value); }

    public byte getId() { return TAG_BYTE; }

    public Number getAsNumber() { return value; }

    public void write(DataOutput out) throws IOException { out.writeByte(value); }
}
