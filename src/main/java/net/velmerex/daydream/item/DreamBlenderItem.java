/*
 * A sword with a tier of its own and no behaviour beyond a plain sword's.
 */
package net.velmerex.daydream.item;

import net.minecraft.tags.BlockTags;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.item.Tier;
import net.minecraft.world.item.crafting.Ingredient;
import net.neoforged.neoforge.common.SimpleTier;
import net.velmerex.daydream.init.DaydreamModItems;

public class DreamBlenderItem extends SwordItem {
    /**
     * Mines what netherite mines, with 3072 durability, speed 4, damage bonus 7 and enchantability
     * 30; either blood diamond or soul steel repairs it.
     */
    private static final Tier TOOL_TIER = new SimpleTier(BlockTags.INCORRECT_FOR_NETHERITE_TOOL, 3072, 4f, 7f, 30,
        () -> Ingredient.of(new ItemStack(DaydreamModItems.BLOOD_DIAMOND.get()), new ItemStack(DaydreamModItems.SOUL_STEEL.get())));

    public DreamBlenderItem() {
        // The attack damage modifier is 3 + 7 = 10, and the attack speed is 4 − 2.4 = 1.6.
        super(TOOL_TIER, new Item.Properties().fireResistant().rarity(Rarity.EPIC)
            .attributes(SwordItem.createAttributes(TOOL_TIER, 3, -2.4f)));
    }
}
