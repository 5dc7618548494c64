// Stand-in for Minecraft 1.21.1 com.mojang.blaze3d.vertex.VertexFormat: a named format.
package com.mojang.blaze3d.vertex;

public record VertexFormat(String name) {
    public enum Mode { QUADS }
}
