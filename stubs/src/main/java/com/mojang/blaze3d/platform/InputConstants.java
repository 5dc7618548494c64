// Stand-in for Minecraft 1.21.1 com.mojang.blaze3d.platform.InputConstants: only the key codes the mod names.
package com.mojang.blaze3d.platform;

public class InputConstants {
    public static final int KEY_B = 66;
    public static final int KEY_N = 78;
}
