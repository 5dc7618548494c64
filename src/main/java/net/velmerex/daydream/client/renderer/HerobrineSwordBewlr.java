/*
 * Renders the sword item with the same render types as the avatar's body. It takes the quads of
 * the baked inventory model and rewrites their UVs from atlas coordinates to the 0..1 range of the
 * standalone sword texture. getInstance lazily creates one shared renderer. Each renderByItem call
 * looks up the baked model again from the model manager and draws every quad through a single
 * vertex consumer.
 */
package net.velmerex.daydream.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderDispatcher;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.client.resources.model.ModelResourceLocation;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.velmerex.daydream.client.DaydreamModRenderTypes;
import net.velmerex.daydream.client.ShaderPackDetector;

public class HerobrineSwordBewlr extends BlockEntityWithoutLevelRenderer {
    private static final ResourceLocation SWORD_TEXTURE =
            ResourceLocation.parse("daydream:textures/item/herobrine_sword.png");
    /**
     * This is the inventory variant of the item model. Its quads supply the geometry, and its
     * particle sprite marks the atlas rectangle the UVs are remapped from.
     */
    private static final ModelResourceLocation SWORD_MODEL =
            ModelResourceLocation.inventory(ResourceLocation.fromNamespaceAndPath("daydream", "herobrine_sword"));

    // Singleton to avoid allocating a new object per frame
    private static HerobrineSwordBewlr instance;

    public HerobrineSwordBewlr(BlockEntityRenderDispatcher brd, EntityModelSet ems) {
        super(brd, ems);
    }

    public static HerobrineSwordBewlr getInstance() {
        if (instance == null) {
            // The super constructor stores but doesn't immediately use these fields in our override
            instance = new HerobrineSwordBewlr(null, null);
        }
        return instance;
    }

    @Override
    public void renderByItem(ItemStack stack, ItemDisplayContext context, PoseStack poseStack,
                             MultiBufferSource buffer, int packedLight, int packedOverlay) {
        net.minecraft.client.resources.model.BakedModel model =
                Minecraft.getInstance().getModelManager().getModel(SWORD_MODEL);
        // The particle sprite is treated as the atlas region all the quads' UVs lie in; the remap
        // below depends on that.
        TextureAtlasSprite sprite = model.getParticleIcon();

        // Use the same render type as the entity body
        RenderType renderType = ShaderPackDetector.isShaderPackActive()
                ? RenderType.entityCutoutNoCull(SWORD_TEXTURE)
                : DaydreamModRenderTypes.herobrineGlitch(SWORD_TEXTURE);
        VertexConsumer vc = buffer.getBuffer(renderType);
        RandomSource random = RandomSource.create();

        // Collect all quads from all directions + general quads
        java.util.List<net.minecraft.client.renderer.block.model.BakedQuad> quads = new java.util.ArrayList<>();
        // Quads are gathered for each culling face and then for the unculled set (null side), so
        // no quad of the model is missed.
        for (Direction dir : Direction.values()) {
            quads.addAll(model.getQuads(null, dir, random));
        }
        quads.addAll(model.getQuads(null, null, random));

        float atlasMinU = sprite.getU0();
        float atlasMinV = sprite.getV0();
        // The span is floored at 0.0001 so a zero-size sprite cannot cause a division by zero
        // below.
        float atlasSpanU = Math.max(sprite.getU1() - atlasMinU, 0.0001f);
        float atlasSpanV = Math.max(sprite.getV1() - atlasMinV, 0.0001f);

        for (net.minecraft.client.renderer.block.model.BakedQuad quad : quads) {
            int[] originalData = quad.getVertices();
            // Cloned so the baked quad's own vertex array stays untouched.
            int[] adjustedData = originalData.clone();

            for (int i = 0; i < 4; i++) {
                // Each vertex takes 8 ints, so the four vertices fill 32. For example, vertex 2
                // starts at index 16 and its UV is at 20 and 21.
                int index = i * 8;
                // UV at offsets 4 and 5; remap from atlas space to 0..1
                float u = Float.intBitsToFloat(adjustedData[index + 4]);
                float v = Float.intBitsToFloat(adjustedData[index + 5]);

                // Example: for a sprite spanning u 0.25 to 0.5, an atlas u of 0.375 maps to 0.5.
                float nu = (u - atlasMinU) / atlasSpanU;
                float nv = (v - atlasMinV) / atlasSpanV;

                // Clamping keeps values that fall slightly outside the sprite from sampling past
                // the texture edge.
                adjustedData[index + 4] = Float.floatToRawIntBits(Math.max(0.0f, Math.min(1.0f, nu)));
                adjustedData[index + 5] = Float.floatToRawIntBits(Math.max(0.0f, Math.min(1.0f, nv)));
            }

            net.minecraft.client.renderer.block.model.BakedQuad adjustedQuad = new net.minecraft.client.renderer.block.model.BakedQuad(
                    adjustedData,
                    quad.getTintIndex(),
                    quad.getDirection(),
                    sprite,
                    quad.isShade());

            // White colour at full alpha leaves the texture unchanged. The caller's packedLight is
            // kept and the overlay is off.
            vc.putBulkData(poseStack.last(), adjustedQuad, 1.0f, 1.0f, 1.0f, 1.0f, packedLight,
                    OverlayTexture.NO_OVERLAY);
        }
    }
}
