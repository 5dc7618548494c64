// Stand-in for Minecraft 1.21.1 net.minecraft.world.level.block.grower.TreeGrower: a named tree kind (the tree
// features themselves are world generation, which is not simulated).
package net.minecraft.world.level.block.grower;

import java.util.Optional;

public record TreeGrower(String name, Optional<?> megaTree, Optional<?> tree, Optional<?> flowers) {
}
