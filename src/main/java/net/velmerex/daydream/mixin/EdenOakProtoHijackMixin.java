package net.velmerex.daydream.mixin;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.velmerex.daydream.DaydreamMod;
import net.velmerex.daydream.compat.EdenOakFungalPurge;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Blocks Spore proto activity inside the eden_oak purification zone.
 * <p>
 * Two injection points:
 * <ol>
 *   <li>{@code generateCasing} — {@code HEAD} guard: checks the proto's
 *       position and sampled points around it for purification
 *       coverage. Cancels if any sampled point is protected.</li>
 *   <li>{@code SpreadFoliageAndConvert} — cancels conversion of protected positions.</li>
 * </ol>
 */
@Pseudo
@Mixin(targets = "com.Harbinger.Spore.Sentities.Organoids.Proto", remap = false)
public abstract class EdenOakProtoHijackMixin {

   /**
    * Half-width of the cube sampled around the proto.
    */
   private static final int CASING_RADIUS = 14;

   /**
    * Distance between sampled positions along each axis.
    */
   private static final int SAMPLE_STEP = 4;

   /**
    * Returns {@code true} if the position is inside an eden_oak
    * purification zone. Errors are treated as not protected.
    */
   @Unique
   private static boolean daydream$isBlocked(Level level, BlockPos pos) {
      // Any exception counts as not protected, so errors never cancel proto activity.
      try {
         return EdenOakFungalPurge.isPurificationZone(level, pos);
      } catch (Exception e) {
         return false;
      }
   }

   /**
    * Samples the cube around the center at {@code SAMPLE_STEP} intervals.
    * Returns {@code true} if the center or any sampled position is inside
    * a purification zone.
    */
   @Unique
   private static boolean daydream$casingTouchesPurification(Level level, BlockPos center) {
      // Check the center first.
      if (daydream$isBlocked(level, center)) return true;

      // Offsets run -14, -10, -6, -2, 2, 6, 10, 14: eight per axis, 512 samples. Offset 0 is never
      // hit, which is why the center is checked separately. Zones are only detected at these
      // points.
      for (int dx = -CASING_RADIUS; dx <= CASING_RADIUS; dx += SAMPLE_STEP) {
         for (int dy = -CASING_RADIUS; dy <= CASING_RADIUS; dy += SAMPLE_STEP) {
            for (int dz = -CASING_RADIUS; dz <= CASING_RADIUS; dz += SAMPLE_STEP) {
               if (daydream$isBlocked(level, center.offset(dx, dy, dz))) return true;
            }
         }
      }
      return false;
   }

   /**
    * Cancels {@code generateCasing} when the area around the proto
    * touches a purification zone.
    */
   @Inject(
      method = "generateCasing",
      at = @At("HEAD"),
      cancellable = true,
      remap = false
   )
   private void daydream$blockCasing(CallbackInfo ci) {
      try {
         // Proto is an Entity.
         Entity self = (Entity) (Object) this;


         // blockPosition floors the entity's coordinates to the block it stands in.
         BlockPos pos = self.blockPosition();


         // Cancelling at HEAD skips the whole casing, not just the parts near a zone.
         if (daydream$casingTouchesPurification(self.level(), pos)) {
            DaydreamMod.LOGGER.debug(
               "eden_oak blocked proto casing (coverage) at {}",
               pos
            );
            // Errors below are swallowed silently, leaving casing generation to run as normal.
            ci.cancel();
         }
      } catch (Exception ignored) {
         // Errors here leave the casing generation untouched.
      }
   }

   /**
    * Blocks foliage spreading and conversion inside eden_oak zones.
    */
   @Inject(
      method = "SpreadFoliageAndConvert",
      at = @At("HEAD"),
      cancellable = true,
      remap = false
   )
   private void daydream$blockConvert(Level level, BlockState state, BlockPos pos, CallbackInfo ci) {
      // Only the single target position is checked here, unlike the cube sampled for casings.
      if (daydream$isBlocked(level, pos)) {
         ci.cancel();
      }
   }
}
