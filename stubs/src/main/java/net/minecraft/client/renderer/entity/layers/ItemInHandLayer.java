// Stand-in for Minecraft 1.21.1 net.minecraft.client.renderer.entity.layers.ItemInHandLayer: draws the held items at the arms.
package net.minecraft.client.renderer.entity.layers;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

public class ItemInHandLayer<T extends LivingEntity, M extends HumanoidModel<T>> extends RenderLayer<T, M> {
    private final ItemRenderer itemRenderer;

    public ItemInHandLayer(RenderLayerParent<T, M> renderer, ItemRenderer itemRenderer) {
        super(renderer);
        this.itemRenderer = itemRenderer;
    }

    @Override
    public void render(PoseStack poseStack, MultiBufferSource buffer, int packedLight, T entity, float limbSwing,
                       float limbSwingAmount, float partialTick, float ageInTicks, float netHeadYaw, float headPitch) {
        // Main hand always goes on the right arm, where Minecraft swaps sides for left-handed
        // mobs.
        renderArm(entity, entity.getMainHandItem(), false, poseStack, buffer, packedLight);
        renderArm(entity, entity.getOffhandItem(), true, poseStack, buffer, packedLight);
    }

    private void renderArm(T entity, ItemStack stack, boolean left, PoseStack poseStack, MultiBufferSource buffer, int light) {
        if (stack.isEmpty()) return;
        poseStack.pushPose();
        (left ? getParentModel().leftArm : getParentModel().rightArm).translateAndRotate(poseStack);
        poseStack.mulPose(Axis.XP.rotationDegrees(-90f));
        // Minecraft also turns 180 degrees about Y before this shift, which this stub leaves out.
        poseStack.translate((left ? -1f : 1f) / 16f, 0.125f, -0.625f);
        itemRenderer.renderStatic(entity, stack, left ? ItemDisplayContext.THIRD_PERSON_LEFT_HAND
                : ItemDisplayContext.THIRD_PERSON_RIGHT_HAND, left, poseStack, buffer, entity.level(), light,
                OverlayTexture.NO_OVERLAY, entity.getId());
        poseStack.popPose();
    }
}
