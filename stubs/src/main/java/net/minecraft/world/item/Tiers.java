// Stand-in for Minecraft 1.21.1 net.minecraft.world.item.Tiers: the tier of the vanilla diamond pickaxe the mod names.
package net.minecraft.world.item;

import java.util.function.Supplier;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.level.block.Block;

public enum Tiers implements Tier {
    DIAMOND("incorrect_for_diamond_tool", 1561, 8.0F, 3.0F, 10, () -> Ingredient.of(Items.DIAMOND));

    private final TagKey<Block> incorrect;
    private final int uses;
    private final float speed;
    private final float damage;
    private final int enchantmentValue;
    private final Supplier<Ingredient> repair;

    Tiers(String incorrect, int uses, float speed, float damage, int enchantmentValue, Supplier<Ingredient> repair) {
        this.incorrect = TagKey.create(Registries.BLOCK, ResourceLocation.withDefaultNamespace(incorrect));
        this.uses = uses;
        this.speed = speed;
        this.damage = damage;
        this.enchantmentValue = enchantmentValue;
        this.repair = repair;
    }

    @Override
    public int getUses() {
        return uses;
    }

    @Override
    public float getSpeed() {
        return speed;
    }

    @Override
    public float getAttackDamageBonus() {
        return damage;
    }

    @Override
    public TagKey<Block> getIncorrectBlocksForDrops() {
        return incorrect;
    }

    @Override
    public int getEnchantmentValue() {
        return enchantmentValue;
    }

    @Override
    public Ingredient getRepairIngredient() {
        // Builds a new Ingredient on every call, while vanilla memoizes this supplier and returns
        // one shared instance.
        return repair.get();
    }
}
