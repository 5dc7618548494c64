// Stand-in for Minecraft 1.21.1 net.minecraft.nbt.FloatTag.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public final class FloatTag extends NumericTag {
    private final float value;

    private FloatTag(float value) { this.value = value; }

    /**
     * Always a new tag; Minecraft shares one tag for zero.
     */
    public static FloatTag valueOf(float value) { return new FloatTag(value); }

    public byte getId() { return TAG_FLOAT; }

    public Number getAsNumber() { return value; }

    public void write(DataOutput out) throws IOException { out.writeFloat(value); }
}
