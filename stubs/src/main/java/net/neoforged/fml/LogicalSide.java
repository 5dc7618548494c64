// Stand-in for NeoForge FML net.neoforged.fml.LogicalSide.
package net.neoforged.fml;

public enum LogicalSide {
    CLIENT, SERVER;

    public boolean isClient() {
        return this == CLIENT;
    }
}
