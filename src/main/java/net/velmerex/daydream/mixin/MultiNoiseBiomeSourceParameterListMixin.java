package net.velmerex.daydream.mixin;

import net.minecraft.core.Holder;
import net.minecraft.core.HolderGetter;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.Climate;
import net.minecraft.world.level.biome.MultiNoiseBiomeSourceParameterList;
import net.velmerex.daydream.init.DaydreamModBiomes;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Mutable;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Passes each preset's climate parameters through DaydreamModBiomes.adaptPresetParameterList
 * once they are built, so the custom biomes join the overworld preset.
 */
@Mixin(MultiNoiseBiomeSourceParameterList.class)
public abstract class MultiNoiseBiomeSourceParameterListMixin {

   @Shadow
   @Final
   @Mutable
   private Climate.ParameterList<Holder<Biome>> parameters;

   @Inject(method = "<init>", at = @At("TAIL"))
   private void daydream$adaptParameters(Holder<MultiNoiseBiomeSourceParameterList.Preset> preset,
                                         HolderGetter<Biome> biomes, CallbackInfo ci) {
      // A biome the registry lacks maps to null, and the adapter drops its points.
      this.parameters = DaydreamModBiomes.adaptPresetParameterList(preset.value().id(), this.parameters,
         key -> biomes.get(key).<Holder<Biome>>map(holder -> holder).orElse(null));
   }
}
