// Stand-in for Minecraft 1.21.1 net.minecraft.world.level.block.SoundType: a block's sounds (only the break sound is
// read).
package net.minecraft.world.level.block;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;

public class SoundType {
    public static final SoundType WOOD = new SoundType("wood");
    public static final SoundType STONE = new SoundType("stone");
    public static final SoundType GRASS = new SoundType("grass");
    public static final SoundType METAL = new SoundType("metal");
    public static final SoundType SAND = new SoundType("sand");

    private final SoundEvent breakSound;

    /**
     * Private here, unlike the game's public constructor, which takes volume, pitch and five sound
     * events.
     */
    private SoundType(String name) {
        this.breakSound = SoundEvent.createVariableRangeEvent(ResourceLocation.withDefaultNamespace("block." + name + ".break"));
    }

    public SoundEvent getBreakSound() { return breakSound; }
}
