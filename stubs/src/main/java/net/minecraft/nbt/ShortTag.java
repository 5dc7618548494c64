// Stand-in for Minecraft 1.21.1 net.minecraft.nbt.ShortTag.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public final class ShortTag extends NumericTag {
    private final short value;

    private ShortTag(short value) { this.value = value; }

    /**
     * Always a new tag; Minecraft caches small values.
     */
    public static ShortTag valueOf(short value) { return new ShortTag(value); }

    public byte getId() { return TAG_SHORT; }

    public Number getAsNumber() { return value; }

    public void write(DataOutput out) throws IOException { out.writeShort(value); }
}
