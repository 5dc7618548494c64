/*
 * Harmful effect that applies flat armor, armor toughness and safe-fall penalties. It shows
 * enchanted-hit particles and plays a glass-break sound when added. It limits its cures to a fixed
 * set of three. The start and hurt hooks hand the entity to two procedures.
 */
package net.velmerex.daydream.potion;

import java.util.Set;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.neoforged.neoforge.common.EffectCure;
import net.neoforged.neoforge.common.EffectCures;
import net.velmerex.daydream.procedures.PanicEffectStartedProcedure;
import net.velmerex.daydream.procedures.PanicHurtProcedure;

public class PanicMobEffect extends MobEffect {
    public PanicMobEffect() {
        super(MobEffectCategory.HARMFUL, -10092544);
        this.withSoundOnAdded(BuiltInRegistries.SOUND_EVENT.get(ResourceLocation.parse("block.glass.break")));
        // ADD_VALUE subtracts a flat amount scaled by amplifier plus one. At amplifier 2, armor
        // drops by 3 and toughness by 3.
        addAttributeModifier(Attributes.ARMOR,
                ResourceLocation.fromNamespaceAndPath("daydream", "effect.panic_0"), -1, AttributeModifier.Operation.ADD_VALUE);
        // The entity takes fall damage half a block sooner at amplifier 0.
        addAttributeModifier(Attributes.SAFE_FALL_DISTANCE,
                ResourceLocation.fromNamespaceAndPath("daydream", "effect.panic_1"), -0.5,
                AttributeModifier.Operation.ADD_VALUE);
        addAttributeModifier(Attributes.ARMOR_TOUGHNESS,
                ResourceLocation.fromNamespaceAndPath("daydream", "effect.panic_2"), -1, AttributeModifier.Operation.ADD_VALUE);
    }

    @Override
    public ParticleOptions createParticleOptions(MobEffectInstance mobEffectInstance) {
        // Every instance shows ENCHANTED_HIT particles, regardless of the instance passed in.
        return ParticleTypes.ENCHANTED_HIT;
    }

    @Override
    public void fillEffectCures(Set<EffectCure> cures, MobEffectInstance effectInstance) {
        // The set is filled without calling the superclass, so milk, a totem and honey are exactly
        // the cures this method adds.
        cures.add(EffectCures.MILK);
        cures.add(EffectCures.PROTECTED_BY_TOTEM);
        cures.add(EffectCures.HONEY);
    }

    @Override
    public void onEffectStarted(LivingEntity entity, int amplifier) {
        // Runs once when the effect begins, with the amplifier unused.
        PanicEffectStartedProcedure.execute(entity);
    }

    @Override
    public void onMobHurt(LivingEntity entity, int amplifier, DamageSource damagesource, float damage) {
        // Runs on each hurt event while the effect is active; only the entity is passed on.
        PanicHurtProcedure.execute(entity);
    }
}
