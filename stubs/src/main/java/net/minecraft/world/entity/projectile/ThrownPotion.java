// Stand-in for Minecraft 1.21.1 net.minecraft.world.entity.projectile.ThrownPotion: only the members the mod calls.
// On impact the potion's effects (PotionContents) splash onto living entities within 4 blocks, scaled by distance.
package net.minecraft.world.entity.projectile;

import net.minecraft.core.component.DataComponents;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.alchemy.PotionContents;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.HitResult;

public class ThrownPotion extends ThrowableItemProjectile {
    public ThrownPotion(EntityType<? extends ThrownPotion> type, Level level) { super(type, level); }

    public ThrownPotion(Level level, LivingEntity owner) { super(EntityType.POTION, owner, level); }

    @Override
    protected Item getDefaultItem() { return Items.SPLASH_POTION; }

    @Override
    protected void onHit(HitResult result) {
        super.onHit(result);
        if (level().isClientSide()) return;
        // Every potion splashes here, so water bottles douse no fire and lingering potions leave
        // no cloud.
        PotionContents contents = getItem().getOrDefault(DataComponents.POTION_CONTENTS, PotionContents.EMPTY);
        for (LivingEntity living : level().getEntitiesOfClass(LivingEntity.class, getBoundingBox().inflate(4.0, 2.0, 4.0), e -> true)) {
            double distSqr = distanceToSqr(living);
            if (distSqr >= 16.0) continue;
            // The directly hit entity gets this scale too, not Minecraft's 1.0; at distance 2 it
            // is 0.5.
            double scale = 1.0 - Math.sqrt(distSqr) / 4.0;
            for (MobEffectInstance effect : contents.getAllEffects()) {
                if (effect.getEffect().value().isInstantenous()) {
                    effect.getEffect().value().applyInstantenousEffect(this, getOwner(), living, effect.getAmplifier(), scale);
                } else {
                    int duration = (int) (scale * effect.getDuration() + 0.5);
                    if (duration > 20) living.addEffect(new MobEffectInstance(effect.getEffect(), duration, effect.getAmplifier(), effect.isAmbient(), effect.isVisible()), getOwner());
                }
            }
        }
        discard();
    }
}
