/*
 * Reads and writes entity attributes, and also sends player messages and grants advancements. Each
 * read looks up the entity's AttributeInstance for a holder and returns 0.0 when the entity has
 * none. Each write changes only the base value, so modifiers still apply on top, and a missing
 * instance makes the write do nothing. Overloads that take a raw Attribute first resolve it to its
 * registry holder and then delegate, and the curse and max-health helpers delegate to the generic
 * forms.
 */
package net.velmerex.daydream.util;

import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.advancements.AdvancementProgress;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.velmerex.daydream.init.DaydreamModAttributes;

public class AttributeHelper {

    /**
     * Resolves a registered Attribute in two steps, first its key and then its built-in registry
     * holder. An attribute missing from the registry throws IllegalArgumentException, so the
     * Attribute overloads can throw where the holder overloads would not.
     */
    private static Holder<Attribute> toHolder(Attribute attribute) {
        ResourceKey<Attribute> key = BuiltInRegistries.ATTRIBUTE.getResourceKey(attribute)
                .orElseThrow(() -> new IllegalArgumentException("Attribute not registered: " + attribute));
        return BuiltInRegistries.ATTRIBUTE.getHolder(key)
                .orElseThrow(() -> new IllegalArgumentException("Attribute holder not found: " + attribute));
    }

    public static double getAttributeValue(LivingEntity entity, Holder<Attribute> holder) {
        AttributeInstance attr = entity.getAttributes().getInstance(holder);
        // getValue includes modifiers. For example, base 20 with a +4 additive modifier reads 24
        // here, while getBaseAttributeValue reads 20.
        return attr != null ? attr.getValue() : 0.0;
    }

    public static double getBaseAttributeValue(LivingEntity entity, Holder<Attribute> holder) {
        AttributeInstance attr = entity.getAttributes().getInstance(holder);
        return attr != null ? attr.getBaseValue() : 0.0;
    }

    public static void addToAttribute(LivingEntity entity, Holder<Attribute> holder, double delta) {
        AttributeInstance attr = entity.getAttributes().getInstance(holder);
        if (attr != null) {
            // Reads the base value, adds delta and writes it back, so calls with +2 and then -2
            // leave it unchanged. A negative delta lowers the base.
            attr.setBaseValue(attr.getBaseValue() + delta);
        }
    }

    public static void setAttribute(LivingEntity entity, Holder<Attribute> holder, double value) {
        AttributeInstance attr = entity.getAttributes().getInstance(holder);
        if (attr != null) {
            attr.setBaseValue(value);
        }
    }

    public static double getAttributeValue(LivingEntity entity, Attribute attribute) {
        return getAttributeValue(entity, toHolder(attribute));
    }

    public static double getBaseAttributeValue(LivingEntity entity, Attribute attribute) {
        return getBaseAttributeValue(entity, toHolder(attribute));
    }

    public static void addToAttribute(LivingEntity entity, Attribute attribute, double delta) {
        addToAttribute(entity, toHolder(attribute), delta);
    }

    public static void setAttribute(LivingEntity entity, Attribute attribute, double value) {
        setAttribute(entity, toHolder(attribute), value);
    }

    public static double getCurse(LivingEntity entity) {
        return getAttributeValue(entity, DaydreamModAttributes.CURSE);
    }

    public static double getBaseCurse(LivingEntity entity) {
        return getBaseAttributeValue(entity, DaydreamModAttributes.CURSE);
    }

    public static void addCurse(LivingEntity entity, double delta) {
        addToAttribute(entity, DaydreamModAttributes.CURSE, delta);
    }

    public static void setCurse(LivingEntity entity, double value) {
        setAttribute(entity, DaydreamModAttributes.CURSE, value);
    }

    public static void addMaxHealth(LivingEntity entity, double delta) {
        addToAttribute(entity, Attributes.MAX_HEALTH, delta);
    }

    public static void sendMessage(Entity entity, Component message) {
        // Only players on the logical server get the message, and the true flag sends it to the
        // action bar instead of chat. Other entities and client-side calls are ignored.
        if (entity instanceof Player player && !player.level().isClientSide()) {
            player.displayClientMessage(message, true);
        }
    }

    /**
     * Grants every remaining criterion of the given advancement to a player. The advancement is
     * resolved from the server's advancement list by id; unknown ids are ignored.
     *
     * Idempotent: a player who already holds the advancement is a safe no-op.
     *
     * @param entity the entity the advancement is granted to; only server players progress
     * @param advancementId the full advancement resource location
     */
    public static void grantAdvancement(Entity entity, String advancementId) {
        if (!(entity instanceof ServerPlayer player)) {
            return;
        }
        // ResourceLocation.parse throws on a malformed id, so only well-formed ids reach the null
        // check for advancements the server does not know.
        AdvancementHolder holder = player.server.getAdvancements().get(ResourceLocation.parse(advancementId));
        if (holder == null) {
            return;
        }
        // getOrStartProgress creates a progress entry if the player has none, so a first-time
        // grant still gets progress to check and award against.
        AdvancementProgress progress = player.getAdvancements().getOrStartProgress(holder);
        if (progress.isDone()) {
            return;
        }
        for (String criteria : progress.getRemainingCriteria()) {
            // Each award call grants a single criterion, and the advancement completes once the
            // last one is granted.
            player.getAdvancements().award(holder, criteria);
        }
    }
}
