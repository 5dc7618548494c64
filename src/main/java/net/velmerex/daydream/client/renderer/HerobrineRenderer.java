/*
 * Draws the avatar with the vanilla player model and an extra eyes layer. The body render type is
 * chosen by visibility and by whether a shader pack is active. When dying, render shifts the pose
 * stack by a seeded random amount, then hands off to the humanoid renderer. That renderer calls
 * setupRotations and getRenderType while drawing, and setupRotations adds an elytra-style flight
 * pose.
 */
package net.velmerex.daydream.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.HumanoidMobRenderer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.phys.Vec3;
import net.velmerex.daydream.client.DaydreamModRenderTypes;
import net.velmerex.daydream.client.ShaderPackDetector;
import net.velmerex.daydream.entity.HerobrineAvatarEntity;

public class HerobrineRenderer extends HumanoidMobRenderer<HerobrineAvatarEntity, HumanoidModel<HerobrineAvatarEntity>> {
    private final ResourceLocation entityTexture = ResourceLocation
            .parse("daydream:textures/entities/herobrine64.png");

    public HerobrineRenderer(final EntityRendererProvider.Context context) {
        // Uses the player model layer for the geometry; 0.5f is the shadow radius.
        super(context, new HumanoidModel<>(context.bakeLayer(ModelLayers.PLAYER)), 0.5f);
        this.addLayer(new HerobrineEyesLayer(this));
    }

    @Override
    protected RenderType getRenderType(final HerobrineAvatarEntity entity, final boolean bodyVisible,
            final boolean translucent, final boolean glowing) {

        // Invisible but still seen: render translucent
        if (translucent)
            return RenderType.itemEntityTranslucentCull(this.entityTexture);
        // A null result makes the base renderer skip the body entirely. An invisible entity that
        // is glowing still gets its outline pass.
        if (!bodyVisible) {
            return glowing
                    ? RenderType.outline(this.entityTexture)
                    : null;
        }

        // In-world visible. Match shader render type to the player's active mode.
        // Shader pack active → standard entity cutout.
        if (ShaderPackDetector.isShaderPackActive()) {
            return RenderType.entityCutoutNoCull(this.entityTexture);
        }

        // Vanilla mode: use the custom glitch render type.
        return DaydreamModRenderTypes.herobrineGlitch(this.entityTexture);
    }

    @Override
    public void render(HerobrineAvatarEntity entity, float entityYaw, float partialTicks,
                       PoseStack poseStack, MultiBufferSource buffer, int packedLight) {
        // Shake while dying, stronger as deathTime grows
        if (entity.deathTime > 0) {
            // k rises linearly with deathTime. At deathTime 10, k is about 0.53, so X and Z move
            // at most about ±0.18 blocks and Y at most about ±0.13. At 19, k is 1, giving ±0.35
            // and ±0.25.
            int t = entity.deathTime;
            float k = t / 19.0f;
            // The seed is built from the entity id and deathTime. So every frame within one tick
            // gets the same offset, and two dying entities shake differently.
            RandomSource r = RandomSource.create(entity.getId() * 31L + t);
            float shakeX = (r.nextFloat() - 0.5f) * 0.7f * k;
            float shakeY = (r.nextFloat() - 0.5f) * 0.5f * k;
            float shakeZ = (r.nextFloat() - 0.5f) * 0.7f * k;
            // The push/pop pair keeps the shake translation from leaking into whatever the caller
            // draws next.
            poseStack.pushPose();
            poseStack.translate(shakeX, shakeY, shakeZ);
            super.render(entity, entityYaw, partialTicks, poseStack, buffer, packedLight);
            poseStack.popPose();
        } else {
            super.render(entity, entityYaw, partialTicks, poseStack, buffer, packedLight);
        }
    }

    @Override
    protected void setupRotations(HerobrineAvatarEntity entity, PoseStack poseStack, float ageInTicks,
                                   float rotationYaw, float partialTicks, float scale) {
        super.setupRotations(entity, poseStack, ageInTicks, rotationYaw, partialTicks, scale);
        if (entity.isFallFlying()) {
            // Tilt towards face-down over the first 10 ticks
            float f = entity.getFallFlyingTicks() + partialTicks;
            // f squared over 100 reaches 1 at f = 10. Example: at 5 ticks the tilt is 0.25, so the
            // body turns a quarter of the way from its current pitch toward face-down (-90).
            float tilt = Mth.clamp(f * f / 100.0f, 0.0f, 1.0f);
            poseStack.mulPose(Axis.XP.rotationDegrees(tilt * (-90.0f - entity.getXRot())));
            // Rotate to face movement direction
            Vec3 view = entity.getViewVector(partialTicks);
            Vec3 motion = entity.getDeltaMovement();
            double d0 = motion.horizontalDistanceSqr();
            double d1 = view.horizontalDistanceSqr();
            // A squared length of 0.04 is a horizontal length of 0.2. Below that, for either
            // motion or view, the direction is too unstable and no yaw is applied.
            if (d0 > 0.04 && d1 > 0.04) {
                // d2 is the cosine of the horizontal angle between motion and view. It is clamped
                // so rounding can't push acos out of its domain. d3, a 2D cross product, gives the
                // turn's sign.
                double d2 = Mth.clamp((motion.x * view.x + motion.z * view.z) / Math.sqrt(d0 * d1), -1.0, 1.0);
                double d3 = motion.x * view.z - motion.z * view.x;
                float yawDiff = (float) (Math.signum(d3) * Math.acos(d2));
                // Only a turn of less than a right angle (pi/2 radians) is applied.
                if (Math.abs(yawDiff) < 1.5707963267948966) {
                    poseStack.mulPose(Axis.YP.rotation(yawDiff));
                }
            }
        }
    }

    @Override
    public ResourceLocation getTextureLocation(HerobrineAvatarEntity entity) {
        return this.entityTexture;
    }
}
