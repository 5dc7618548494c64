// Stand-in for Minecraft 1.21.1 net.minecraft.world.effect.MobEffect: only the members the mod calls or overrides.
// Attribute modifiers are applied while the effect is active (amount x (amplifier + 1)) and removed after.
package net.minecraft.world.effect;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.Holder;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeMap;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.neoforged.neoforge.common.EffectCure;

public class MobEffect {
    private final MobEffectCategory category;
    private final int color;
    private final Map<Holder<Attribute>, AttributeModifier> attributeModifiers = new LinkedHashMap<>();
    private SoundEvent soundOnAdded;

    protected MobEffect(MobEffectCategory category, int color) {
        this.category = category;
        this.color = color;
    }

    public boolean isInstantenous() { return false; }

    public boolean applyEffectTick(LivingEntity entity, int amplifier) { return true; }

    public void applyInstantenousEffect(Entity source, Entity indirectSource, LivingEntity entity, int amplifier, double health) {
        applyEffectTick(entity, amplifier);
    }

    public boolean shouldApplyEffectTickThisTick(int duration, int amplifier) { return false; }

    public void onEffectStarted(LivingEntity entity, int amplifier) { }

    public void onEffectAdded(LivingEntity entity, int amplifier) {
        if (soundOnAdded != null && entity.level() != null) entity.playSound(soundOnAdded, 1.0F, 1.0F);
    }

    public void onMobRemoved(LivingEntity entity, int amplifier, Entity.RemovalReason reason) { }

    public void onMobHurt(LivingEntity entity, int amplifier, DamageSource source, float amount) { }

    public MobEffect withSoundOnAdded(SoundEvent sound) {
        this.soundOnAdded = sound;
        return this;
    }

    public MobEffect addAttributeModifier(Holder<Attribute> attribute, ResourceLocation id, double amount, AttributeModifier.Operation operation) {
        attributeModifiers.put(attribute, new AttributeModifier(id, amount, operation));
        return this;
    }

    public void addAttributeModifiers(AttributeMap map, int amplifier) {
        attributeModifiers.forEach((attribute, modifier) -> {
            AttributeInstance instance = map.getInstance(attribute);
            if (instance != null) {
                instance.removeModifier(modifier.id());
                instance.addTransientModifier(new AttributeModifier(modifier.id(), modifier.amount() * (amplifier + 1), modifier.operation()));
            }
        });
    }

    public void removeAttributeModifiers(AttributeMap map) {
        attributeModifiers.forEach((attribute, modifier) -> {
            AttributeInstance instance = map.getInstance(attribute);
            if (instance != null) instance.removeModifier(modifier.id());
        });
    }

    /**
     * Returns null here, whereas vanilla returns an entity-effect particle tinted with the
     * effect's colour.
     */
    public ParticleOptions createParticleOptions(MobEffectInstance instance) { return null; }

    /**
     * Adds no cures here, whereas NeoForge's default adds milk among others.
     */
    public void fillEffectCures(Set<EffectCure> cures, MobEffectInstance instance) { }
}
