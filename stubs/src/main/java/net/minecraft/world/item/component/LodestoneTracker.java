// Stand-in for Minecraft 1.21.1 net.minecraft.world.item.component.LodestoneTracker: only the members the mod calls.
package net.minecraft.world.item.component;

import java.util.Optional;
import net.minecraft.core.GlobalPos;

public record LodestoneTracker(Optional<GlobalPos> target, boolean tracked) {
}
