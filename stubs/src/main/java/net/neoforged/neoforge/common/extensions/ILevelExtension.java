// Stand-in for NeoForge net.neoforged.neoforge.common.extensions.ILevelExtension: capability lookup on a level
// (Level implements it).
package net.neoforged.neoforge.common.extensions;

import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.capabilities.BlockCapability;

public interface ILevelExtension {
    @Nullable
    default <T, C> T getCapability(BlockCapability<T, C> cap, BlockPos pos, @Nullable C context) {
        return cap.getCapability((Level) this, pos, null, null, context);
    }
}
