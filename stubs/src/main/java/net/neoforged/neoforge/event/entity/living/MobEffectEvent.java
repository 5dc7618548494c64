// Stand-in for NeoForge net.neoforged.neoforge.event.entity.living.MobEffectEvent: posted by LivingEntity when an
// effect is added (Added), removed (Remove, cancellable) or runs out (Expired).
package net.neoforged.neoforge.event.entity.living;

import javax.annotation.Nullable;
import net.minecraft.core.Holder;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.neoforged.bus.api.ICancellableEvent;

public abstract class MobEffectEvent extends LivingEvent {
    @Nullable
    protected final MobEffectInstance effectInstance;

    protected MobEffectEvent(LivingEntity living, @Nullable MobEffectInstance effect) {
        super(living);
        this.effectInstance = effect;
    }

    @Nullable
    public MobEffectInstance getEffectInstance() {
        return effectInstance;
    }

    public static class Remove extends MobEffectEvent implements ICancellableEvent {
        /**
         * effect is dropped here; NeoForge returns it from getEffect.
         */
        public Remove(LivingEntity living, Holder<MobEffect> effect, @Nullable MobEffectInstance instance) {
            super(living, instance);
        }
    }

    public static class Added extends MobEffectEvent {
        /**
         * oldEffect and source are dropped here; NeoForge returns them from getOldEffectInstance
         * and getEffectSource.
         */
        public Added(LivingEntity living, @Nullable MobEffectInstance oldEffect, MobEffectInstance newEffect, @Nullable Entity source) {
            super(living, newEffect);
        }
    }

    public static class Expired extends MobEffectEvent {
        public Expired(LivingEntity living, MobEffectInstance effect) {
            super(living, effect);
        }
    }
}
