// Stand-in for NeoForge FML net.neoforged.fml.util.thread.EffectiveSide: the host runs client and server on one
// thread, so it marks the stretches where client code runs (standin.Host around the client tick).
package net.neoforged.fml.util.thread;

import net.neoforged.fml.LogicalSide;

public final class EffectiveSide {
    private static boolean client;

    public static LogicalSide get() {
        return client ? LogicalSide.CLIENT : LogicalSide.SERVER;
    }

    public static void setClient(boolean isClient) {
        client = isClient;
    }
}
