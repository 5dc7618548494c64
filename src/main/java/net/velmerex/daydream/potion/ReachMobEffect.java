/*
 * Beneficial effect that extends block and entity interaction range by a fifth per level through
 * two multiplicative modifiers. It has no start or hurt hooks and sets milk, a totem and honey as
 * its cures.
 */
package net.velmerex.daydream.potion;

import java.util.Set;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.neoforged.neoforge.common.EffectCure;
import net.neoforged.neoforge.common.EffectCures;

public class ReachMobEffect extends MobEffect {
    public ReachMobEffect() {
        super(MobEffectCategory.BENEFICIAL, -16711732);
        // ADD_MULTIPLIED_TOTAL scales by 1 + 0.2 × (amplifier + 1). A block range of 4.5 becomes
        // 5.4 at amplifier 0 and 6.3 at amplifier 1.
        addAttributeModifier(Attributes.BLOCK_INTERACTION_RANGE,
                ResourceLocation.fromNamespaceAndPath("daydream", "effect.reach_0"), 0.2,
                AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL);
        // An entity range of 3 becomes 3.6 at amplifier 0, matching the block-range scaling.
        addAttributeModifier(Attributes.ENTITY_INTERACTION_RANGE,
                ResourceLocation.fromNamespaceAndPath("daydream", "effect.reach_1"), 0.2,
                AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL);
    }

    @Override
    public void fillEffectCures(Set<EffectCure> cures, MobEffectInstance effectInstance) {
        // No superclass call is made here, so these three are the only cures this method adds.
        cures.add(EffectCures.MILK);
        cures.add(EffectCures.PROTECTED_BY_TOTEM);
        cures.add(EffectCures.HONEY);
    }
}
