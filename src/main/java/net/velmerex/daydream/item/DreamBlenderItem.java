package net.velmerex.daydream.item;

import net.minecraft.tags.BlockTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.item.Tier;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.level.block.Block;
import net.velmerex.daydream.init.DaydreamModItems;

public class DreamBlenderItem extends SwordItem {
    private static final Tier TOOL_TIER = new Tier() {
        @Override
        public int getUses() {
            return 3072;
        }

        @Override
        public float getSpeed() {
            return 4f;
        }

        @Override
        public float getAttackDamageBonus() {
            return 7f;
        }

        @Override
        public TagKey<Block> getIncorrectBlocksForDrops() {
            return BlockTags.INCORRECT_FOR_NETHERITE_TOOL;
        }

        @Override
        public int getEnchantmentValue() {
            return 30;
        }

        @Override
        public Ingredient getRepairIngredient() {
            return Ingredient.of(new ItemStack(DaydreamModItems.BLOOD_DIAMOND.get()), new ItemStack(DaydreamModItems.SOUL_STEEL.get()));
        }
    };

    public DreamBlenderItem() {
        super(TOOL_TIER, new Item.Properties().fireResistant().rarity(Rarity.EPIC)
            .attributes(SwordItem.createAttributes(TOOL_TIER, 3, -2.4f)));
    }
}
