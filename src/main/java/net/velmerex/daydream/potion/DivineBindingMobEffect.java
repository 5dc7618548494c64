/*
 * Harmful effect that weakens the affected entity through thirteen attribute modifiers added in
 * the constructor, plus a sound when it is applied. It has no per-tick or event logic; all of its
 * behavior comes from these modifiers. Each modifier uses ADD_MULTIPLIED_TOTAL, so the attribute's
 * final value is multiplied by one plus the amount. Vanilla scales each amount by amplifier plus
 * one. Each modifier carries its own id, daydream:effect.divine_binding_0 through _12, so no two
 * share one.
 */
package net.velmerex.daydream.potion;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.neoforged.neoforge.common.NeoForgeMod;

public class DivineBindingMobEffect extends MobEffect {
    public DivineBindingMobEffect() {
        super(MobEffectCategory.HARMFUL, -3355648);
        // The sound is looked up in the sound registry by id when the effect is constructed and
        // plays when the effect is added.
        this.withSoundOnAdded(BuiltInRegistries.SOUND_EVENT.get(ResourceLocation.parse("block.enchantment_table.use")));
        // At amplifier 0, a movement speed of 0.1 becomes 0.1 × (1 − 0.75) = 0.025. At amplifier
        // 1, the amount doubles to −1.5, giving a factor of −0.5, so the result drops to the
        // attribute's lower bound.
        addAttributeModifier(Attributes.MOVEMENT_SPEED,
                ResourceLocation.fromNamespaceAndPath("daydream", "effect.divine_binding_0"), -0.75,
                AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL);
        addAttributeModifier(Attributes.ARMOR,
                ResourceLocation.fromNamespaceAndPath("daydream", "effect.divine_binding_1"), -0.5,
                AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL);
        addAttributeModifier(Attributes.ARMOR_TOUGHNESS,
                ResourceLocation.fromNamespaceAndPath("daydream", "effect.divine_binding_2"), -0.5,
                AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL);
        // This is the only increase among the thirteen: gravity of 0.08 becomes 0.08 × 1.5 = 0.12
        // at amplifier 0, so the entity falls faster.
        addAttributeModifier(Attributes.GRAVITY,
                ResourceLocation.fromNamespaceAndPath("daydream", "effect.divine_binding_3"), 0.5,
                AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL);
        addAttributeModifier(NeoForgeMod.SWIM_SPEED,
                ResourceLocation.fromNamespaceAndPath("daydream", "effect.divine_binding_4"), -0.5,
                AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL);
        addAttributeModifier(Attributes.WATER_MOVEMENT_EFFICIENCY,
                ResourceLocation.fromNamespaceAndPath("daydream", "effect.divine_binding_5"), -0.5,
                AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL);
        addAttributeModifier(Attributes.SNEAKING_SPEED,
                ResourceLocation.fromNamespaceAndPath("daydream", "effect.divine_binding_6"), -0.5,
                AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL);
        // Attack speed and flying speed lose a quarter at amplifier 0, so an attack speed of 4
        // becomes 3.
        addAttributeModifier(Attributes.ATTACK_SPEED,
                ResourceLocation.fromNamespaceAndPath("daydream", "effect.divine_binding_7"), -0.25,
                AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL);
        addAttributeModifier(Attributes.FLYING_SPEED,
                ResourceLocation.fromNamespaceAndPath("daydream", "effect.divine_binding_8"), -0.25,
                AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL);
        // Jump strength, safe fall distance, mining efficiency and attack damage each lose a fifth
        // at amplifier 0; for example, a safe fall distance of 3 becomes 2.4.
        addAttributeModifier(Attributes.JUMP_STRENGTH,
                ResourceLocation.fromNamespaceAndPath("daydream", "effect.divine_binding_9"), -0.2,
                AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL);
        addAttributeModifier(Attributes.SAFE_FALL_DISTANCE,
                ResourceLocation.fromNamespaceAndPath("daydream", "effect.divine_binding_10"), -0.2,
                AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL);
        addAttributeModifier(Attributes.MOVEMENT_EFFICIENCY,
                ResourceLocation.fromNamespaceAndPath("daydream", "effect.divine_binding_11"), -0.2,
                AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL);
        addAttributeModifier(Attributes.ATTACK_DAMAGE,
                ResourceLocation.fromNamespaceAndPath("daydream", "effect.divine_binding_12"), -0.2,
                AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL);
    }
}
