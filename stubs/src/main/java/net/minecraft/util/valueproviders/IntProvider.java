// Stand-in for Minecraft 1.21.1 net.minecraft.util.valueproviders.IntProvider: only named (no one samples it).
package net.minecraft.util.valueproviders;

public abstract class IntProvider {
}
