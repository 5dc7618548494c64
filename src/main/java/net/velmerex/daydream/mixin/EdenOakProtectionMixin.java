package net.velmerex.daydream.mixin;

import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderSet;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.velmerex.daydream.DaydreamMod;
import net.velmerex.daydream.compat.EdenOakFungalPurge;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Prevents fungus entities from destroying eden_oak blocks.
 */
@Mixin(Level.class)
public abstract class EdenOakProtectionMixin {

   /**
    * Cancel block destruction caused by entities that have
    * the "spore:fungus_entities" entity-type tag, when the target block
    * is an eden_oak.
    */
   @Inject(
      method = "destroyBlock(Lnet/minecraft/core/BlockPos;ZLnet/minecraft/world/entity/Entity;I)Z",
      at = @At("HEAD"),
      cancellable = true
   )
   private void daydream$protectEdenOak(BlockPos pos,
                                        boolean dropBlock,
                                        Entity entity,
                                        int flag,
                                        CallbackInfoReturnable<Boolean> cir) {
      // Any exception is logged and the destruction goes ahead, so a failed check never keeps a
      // block in place.
      try {
         Level self = (Level) (Object) this;

         // Server-side only, and only when an entity caused the destruction.
         if (self.isClientSide() || entity == null) {
            return;
         }


         // Short-circuit: must be a fungus entity.
         if (!isFungusEntity(self, entity)) {
            return;
         }


         // Check the block before cancelling.
         BlockState state = self.getBlockState(pos);
         // Only eden_oak is protected; a fungus entity still destroys every other block normally.
         if (EdenOakFungalPurge.isEdenOak(state)) {
            DaydreamMod.LOGGER.debug(
               "eden_oak protected from {} at {}",
               entity.getType(),
               pos
            );
            // Returning false reports that nothing was destroyed, and the original destroyBlock
            // body is skipped entirely.
            cir.setReturnValue(false);
         }
      } catch (Exception e) {
         // Log and let the destruction proceed.
         DaydreamMod.LOGGER.error("daydream$protectEdenOak: unexpected error", e);
      }
   }

   /**
    * Returns {@code true} if the entity type is tagged with
    * "spore:fungus_entities"
    */
   private static boolean isFungusEntity(Level level, Entity entity) {
      try {
         Registry<EntityType<?>> reg = level
            .registryAccess()
            .registryOrThrow(Registries.ENTITY_TYPE);

         // The tag is resolved by id on each call. When no such tag is loaded, getTag is empty and
         // no entity counts as fungus.
         Optional<HolderSet.Named<EntityType<?>>> tag = reg.getTag(
            TagKey.create(
               Registries.ENTITY_TYPE,
               ResourceLocation.fromNamespaceAndPath("spore", "fungus_entities")
            )
         );

         // Membership is tested through the entity type's built-in registry holder.
         return tag.isPresent() && tag.get().contains(entity.getType().builtInRegistryHolder());
      } catch (Exception e) {
         // Lookup failed - treat as not a fungus entity.
         return false;
      }
   }
}
