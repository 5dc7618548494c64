package net.velmerex.daydream.mixin;

import net.minecraft.core.Holder;
import net.minecraft.world.level.dimension.DimensionType;
import net.minecraft.world.level.levelgen.NoiseGeneratorSettings;
import net.minecraft.world.level.levelgen.SurfaceRules;
import net.velmerex.daydream.init.DaydreamModBiomes;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Lets DaydreamModBiomes hand the settings their dimension type, and passes the surface rule
 * through DaydreamModBiomes.adaptSurfaceRule once it has one.
 */
@Mixin(NoiseGeneratorSettings.class)
public abstract class NoiseGeneratorSettingsMixin implements DaydreamModBiomes.DaydreamModNoiseGeneratorSettings {

   /* Set on server start; until then the surface rule is left as it is. */
   @Unique
   private Holder<DimensionType> daydream$dimensionType;

   @Override
   public void setdaydreamDimensionTypeReference(Holder<DimensionType> dimension) {
      this.daydream$dimensionType = dimension;
   }

   @Inject(method = "surfaceRule", at = @At("RETURN"), cancellable = true)
   private void daydream$adaptSurfaceRule(CallbackInfoReturnable<SurfaceRules.RuleSource> cir) {
      if (daydream$dimensionType != null) {
         cir.setReturnValue(DaydreamModBiomes.adaptSurfaceRule(cir.getReturnValue(), daydream$dimensionType));
      }
   }
}
