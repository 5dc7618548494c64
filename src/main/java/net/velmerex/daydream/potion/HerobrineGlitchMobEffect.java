/*
 * A harmful effect with no behaviour beyond its category and colour.
 */
package net.velmerex.daydream.potion;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;

public class HerobrineGlitchMobEffect extends MobEffect {
    public HerobrineGlitchMobEffect() {
        super(MobEffectCategory.HARMFUL, -16777216);
    }
}
