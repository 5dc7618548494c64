// Stand-in for Minecraft 1.21.1 net.minecraft.client.renderer.entity.ItemRenderer: draws an item's baked quads or its custom renderer.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.block.model.BakedQuad;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.client.resources.model.ModelManager;
import net.minecraft.client.resources.model.ModelResourceLocation;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.client.extensions.common.IClientItemExtensions;

public class ItemRenderer {
    public static final ResourceLocation BLOCK_ATLAS = ResourceLocation.withDefaultNamespace("textures/atlas/blocks.png");
    private final ModelManager modelManager;

    public ItemRenderer(ModelManager modelManager) {
        this.modelManager = modelManager;
    }

    public BakedModel getModel(ItemStack stack, Level level, LivingEntity entity, int seed) {
        // Looks up the inventory model only, ignoring level, entity and seed; Minecraft also
        // resolves the model's overrides.
        return modelManager.getModel(ModelResourceLocation.inventory(BuiltInRegistries.ITEM.getKey(stack.getItem())));
    }

    public void renderStatic(LivingEntity entity, ItemStack stack, ItemDisplayContext context, boolean leftHand,
                             PoseStack poseStack, MultiBufferSource buffer, Level level, int light, int overlay, int seed) {
        if (stack.isEmpty()) return;
        render(stack, context, leftHand, poseStack, buffer, light, overlay, getModel(stack, level, entity, seed));
    }

    public void render(ItemStack stack, ItemDisplayContext context, boolean leftHand, PoseStack poseStack,
                       MultiBufferSource buffer, int light, int overlay, BakedModel model) {
        if (stack.isEmpty() || model == null) return;
        poseStack.pushPose();
        // The display context is not applied, where Minecraft first transforms by the model's
        // display settings.
        poseStack.translate(-0.5f, -0.5f, -0.5f);
        if (model.isCustomRenderer()) {
            IClientItemExtensions.of(stack).getCustomRenderer().renderByItem(stack, context, poseStack, buffer, light, overlay);
        } else {
            VertexConsumer consumer = buffer.getBuffer(RenderType.itemEntityTranslucentCull(BLOCK_ATLAS));
            // Draws only side-independent quads with one fixed type, where Minecraft draws every
            // side's quads.
            for (BakedQuad quad : model.getQuads(null, null, RandomSource.create(42L))) {
                consumer.putBulkData(poseStack.last(), quad, 1f, 1f, 1f, 1f, light, overlay);
            }
        }
        poseStack.popPose();
    }
}
