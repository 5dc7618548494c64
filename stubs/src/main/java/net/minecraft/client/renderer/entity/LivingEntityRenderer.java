// Stand-in for Minecraft 1.21.1 net.minecraft.client.renderer.entity.LivingEntityRenderer: poses the model, picks the render type, runs the layers.
package net.minecraft.client.renderer.entity;

import java.util.ArrayList;
import java.util.List;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.EntityModel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;

public abstract class LivingEntityRenderer<T extends LivingEntity, M extends EntityModel<T>> extends EntityRenderer<T>
        implements RenderLayerParent<T, M> {
    protected M model;
    protected final List<RenderLayer<T, M>> layers = new ArrayList<>();

    public LivingEntityRenderer(EntityRendererProvider.Context context, M model, float shadowRadius) {
        super(context);
        this.model = model;
    }

    public final boolean addLayer(RenderLayer<T, M> layer) {
        return layers.add(layer);
    }

    @Override
    public M getModel() {
        return model;
    }

    @Override
    public void render(T entity, float entityYaw, float partialTick, PoseStack poseStack, MultiBufferSource buffer, int packedLight) {
        poseStack.pushPose();
        // Takes the current body and head angles, where Minecraft interpolates them from last tick
        // by partialTick.
        float bodyRot = entity.yBodyRot;
        float netHeadYaw = entity.yHeadRot - bodyRot;
        float headPitch = entity.getXRot();
        float ageInTicks = entity.tickCount + partialTick;
        setupRotations(entity, poseStack, ageInTicks, bodyRot, partialTick, 1f);
        poseStack.scale(-1f, -1f, 1f);
        scale(entity, poseStack, partialTick);
        poseStack.translate(0f, -1.501f, 0f);
        // Limb swing and amount are always 0 here, so walking never animates; Minecraft feeds the
        // walk animation and calls prepareMobModel first.
        model.setupAnim(entity, 0f, 0f, ageInTicks, netHeadYaw, headPitch);
        Minecraft mc = Minecraft.getInstance();
        boolean bodyVisible = !entity.isInvisible();
        boolean translucent = !bodyVisible && mc.player != null && mc.player.isSpectator();
        RenderType renderType = getRenderType(entity, bodyVisible, translucent, entity.isCurrentlyGlowing());
        if (renderType != null) {
            model.renderToBuffer(poseStack, buffer.getBuffer(renderType), packedLight, getOverlayCoords(entity),
                    translucent ? 0x26FFFFFF : -1);
        }
        if (!entity.isSpectator()) {
            for (RenderLayer<T, M> layer : layers) {
                layer.render(poseStack, buffer, packedLight, entity, 0f, 0f, partialTick, ageInTicks, netHeadYaw, headPitch);
            }
        }
        poseStack.popPose();
        super.render(entity, entityYaw, partialTick, poseStack, buffer, packedLight);
    }

    protected RenderType getRenderType(T entity, boolean bodyVisible, boolean translucent, boolean glowing) {
        ResourceLocation texture = getTextureLocation(entity);
        if (translucent) return RenderType.itemEntityTranslucentCull(texture);
        if (bodyVisible) return model.renderType(texture);
        return glowing ? RenderType.outline(texture) : null;
    }

    protected int getOverlayCoords(T entity) {
        return OverlayTexture.pack(0, entity.hurtTime > 0 || entity.deathTime > 0 ? 3 : 10);
    }

    protected void scale(T entity, PoseStack poseStack, float partialTick) {
    }

    protected void setupRotations(T entity, PoseStack poseStack, float ageInTicks, float rotationYaw, float partialTick, float scale) {
        poseStack.mulPose(Axis.YP.rotationDegrees(180f - rotationYaw));
        if (entity.deathTime > 0) {
            float f = (float) Math.sqrt((entity.deathTime + partialTick - 1f) / 20f * 1.6f);
            // The 90-degree fall is fixed, where Minecraft takes it from getFlipDegrees; sleeping
            // and shaking poses are left out.
            poseStack.mulPose(Axis.ZP.rotationDegrees(Math.min(f, 1f) * 90f));
        }
    }
}
