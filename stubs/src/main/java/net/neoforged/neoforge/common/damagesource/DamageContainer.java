// Stand-in for NeoForge net.neoforged.neoforge.common.damagesource.DamageContainer: the damage of one hurt call,
// carried from LivingIncomingDamageEvent to LivingDamageEvent.
package net.neoforged.neoforge.common.damagesource;

import net.minecraft.world.damagesource.DamageSource;

/**
 * This stub keeps only the source and the original and new amounts, while NeoForge's container
 * also tracks reductions such as those by armour and absorption.
 */
public class DamageContainer {
    private final DamageSource source;
    private final float originalDamage;
    private float newDamage;

    public DamageContainer(DamageSource source, float damage) {
        this.source = source;
        this.originalDamage = damage;
        this.newDamage = damage;
    }

    public DamageSource getSource() {
        return source;
    }

    public float getOriginalDamage() {
        return originalDamage;
    }

    public float getNewDamage() {
        return newDamage;
    }

    public void setNewDamage(float damage) {
        this.newDamage = damage;
    }
}
