// Stand-in for Minecraft 1.21.1 com.mojang.blaze3d.vertex.MeshData: the vertices built by a BufferBuilder.
package com.mojang.blaze3d.vertex;

public record MeshData(BufferBuilder source) {
}
