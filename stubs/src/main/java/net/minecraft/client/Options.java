// Stand-in for Minecraft 1.21.1 net.minecraft.client.Options: only the options the mod reads.
package net.minecraft.client;

import java.util.ArrayList;
import java.util.List;

public class Options {
    public boolean hideGui;
    public final List<KeyMapping> keyMappings = new ArrayList<>();
}
