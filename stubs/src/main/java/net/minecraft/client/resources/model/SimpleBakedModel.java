// Stand-in for Minecraft 1.21.1 net.minecraft.client.resources.model.SimpleBakedModel: fixed quads and a particle sprite.
package net.minecraft.client.resources.model;

import java.util.List;

import net.minecraft.client.renderer.block.model.BakedQuad;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.state.BlockState;

public class SimpleBakedModel implements BakedModel {
    private final List<BakedQuad> unculledFaces;
    private final TextureAtlasSprite particleIcon;

    public SimpleBakedModel(List<BakedQuad> unculledFaces, TextureAtlasSprite particleIcon) {
        this.unculledFaces = unculledFaces;
        this.particleIcon = particleIcon;
    }

    @Override
    public List<BakedQuad> getQuads(BlockState state, Direction side, RandomSource random) {
        // Sided quads are always empty here, where Minecraft's model returns the faces stored for
        // that side.
        return side == null ? unculledFaces : List.of();
    }

    @Override
    public TextureAtlasSprite getParticleIcon() {
        return particleIcon;
    }

    @Override
    public boolean isCustomRenderer() {
        return false;
    }
}
