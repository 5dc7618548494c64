// Stand-in for Minecraft 1.21.1 net.minecraft.ChatFormatting: only the constants the mod names.
package net.minecraft;

public enum ChatFormatting {
    OBFUSCATED, BOLD
}
