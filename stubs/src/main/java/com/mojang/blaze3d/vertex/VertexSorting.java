// Stand-in for Minecraft 1.21.1 com.mojang.blaze3d.vertex.VertexSorting: only the constant the mod names.
package com.mojang.blaze3d.vertex;

public interface VertexSorting {
    VertexSorting ORTHOGRAPHIC_Z = new VertexSorting() {
    };
}
