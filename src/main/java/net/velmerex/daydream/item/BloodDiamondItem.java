package net.velmerex.daydream.item;

import net.minecraft.tags.BlockTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.Tier;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.level.block.Block;
import net.velmerex.daydream.init.DaydreamModItems;

/**
 * Blood diamond: a crafting material. It repairs Twilight, the blood armour and the blood diamond
 * tools.
 */
public class BloodDiamondItem extends Item {
    /**
     * The one tier shared by the five blood diamond tools. It mines what netherite mines, a little
     * faster, and lasts longer.
     */
    public static final Tier TOOL_TIER = new Tier() {
        @Override
        public int getUses() {
            return 3000;
        }

        @Override
        public float getSpeed() {
            return 10f;
        }

        @Override
        public float getAttackDamageBonus() {
            return 5f;
        }

        @Override
        public TagKey<Block> getIncorrectBlocksForDrops() {
            return BlockTags.INCORRECT_FOR_NETHERITE_TOOL;
        }

        @Override
        public int getEnchantmentValue() {
            return 20;
        }

        @Override
        public Ingredient getRepairIngredient() {
            // Built on each call, after the items are registered.
            return Ingredient.of(new ItemStack(DaydreamModItems.BLOOD_DIAMOND.get()));
        }
    };

    public BloodDiamondItem() {
        super(new Item.Properties().fireResistant().rarity(Rarity.RARE));
    }
}
