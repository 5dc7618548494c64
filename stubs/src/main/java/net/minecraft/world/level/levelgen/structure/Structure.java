// Stand-in for Minecraft 1.21.1 net.minecraft.world.level.levelgen.structure.Structure: structures are only referred
// to by key and holder (placements are recorded on the ServerLevel).
package net.minecraft.world.level.levelgen.structure;

public class Structure {
}
