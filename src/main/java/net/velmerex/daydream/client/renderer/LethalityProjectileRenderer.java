/*
 * Draws the projectile as a shell model pointed along its current velocity and animated by its
 * age. Afterwards the base entity renderer draws its usual extras, such as a name tag. The pose
 * stack is pushed before the rotations and popped before that base call, so only the shell is
 * rotated.
 */
package net.velmerex.daydream.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.phys.Vec3;
import net.velmerex.daydream.client.model.ShellModel;
import net.velmerex.daydream.entity.LethalityProjectileEntity;

public class LethalityProjectileRenderer extends EntityRenderer<LethalityProjectileEntity> {
    private static final ResourceLocation TEXTURE =
            ResourceLocation.parse("daydream:textures/entities/shell_entity.png");
    private final ShellModel<LethalityProjectileEntity> model;

    public LethalityProjectileRenderer(EntityRendererProvider.Context context) {
        super(context);
        this.model = new ShellModel<>(context.bakeLayer(ShellModel.LAYER_LOCATION));
    }

    @Override
    public void render(LethalityProjectileEntity entity, float entityYaw, float partialTicks,
                       PoseStack poseStack, MultiBufferSource buffer, int packedLight) {
        
        VertexConsumer vertex = buffer.getBuffer(RenderType.entityCutout(TEXTURE));
        
        poseStack.pushPose();
        
        // Orient to movement vector
        Vec3 vel = entity.getDeltaMovement();
        // Orientation is skipped below a speed of 0.01. For a near-zero vector atan2 gives no
        // meaningful direction, so the shell keeps the unrotated pose.
        if (vel.lengthSqr() > 0.0001) {
            // Yaw comes from the horizontal heading and pitch from the climb over horizontal
            // distance, both in degrees. Example: velocity (0, 0, 1) gives yaw 0, applied as -90
            // about Y, and pitch 0. Velocity (1, 1, 0) gives yaw 90 and pitch 45.
            double yaw = Math.atan2(vel.x, vel.z) * (180.0 / Math.PI);
            double pitch = Math.atan2(vel.y, vel.horizontalDistance()) * (180.0 / Math.PI);
            
            poseStack.mulPose(Axis.YP.rotationDegrees((float)yaw - 90.0f));
            poseStack.mulPose(Axis.ZP.rotationDegrees((float)pitch));
        }

        // Animate the shell by the entity's age
        float ageInTicks = entity.tickCount + partialTicks;
        // Only the age drives the animation; the limb and head arguments are zero.
        this.model.setupAnim(entity, 0, 0, ageInTicks, 0, 0);
        
        this.model.renderToBuffer(poseStack, vertex, packedLight, OverlayTexture.NO_OVERLAY);
        
        poseStack.popPose();
        
        // This call comes after popPose, so the base renderer's extras are drawn without the
        // shell's rotation.
        super.render(entity, entityYaw, partialTicks, poseStack, buffer, packedLight);
    }

    @Override
    public ResourceLocation getTextureLocation(LethalityProjectileEntity entity) {
        return TEXTURE;
    }
}
