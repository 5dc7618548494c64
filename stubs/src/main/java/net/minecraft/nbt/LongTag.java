// Stand-in for Minecraft 1.21.1 net.minecraft.nbt.LongTag.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public final class LongTag extends NumericTag {
    private final long value;

    private LongTag(long value) { this.value = value; }

    /**
     * Always a new tag; Minecraft caches small values.
     */
    public static LongTag valueOf(long value) { return new LongTag(value); }

    public byte getId() { return TAG_LONG; }

    public Number getAsNumber() { return value; }

    public void write(DataOutput out) throws IOException { out.writeLong(value); }
}
