package net.velmerex.daydream.item;

import net.minecraft.tags.BlockTags;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.Tier;
import net.minecraft.world.item.crafting.Ingredient;
import net.neoforged.neoforge.common.SimpleTier;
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
    public static final Tier TOOL_TIER = new SimpleTier(BlockTags.INCORRECT_FOR_NETHERITE_TOOL, 3000, 10f, 5f, 20,
        // Built on each call, after the items are registered.
        () -> Ingredient.of(new ItemStack(DaydreamModItems.BLOOD_DIAMOND.get())));

    public BloodDiamondItem() {
        super(new Item.Properties().fireResistant().rarity(Rarity.RARE));
    }
}
