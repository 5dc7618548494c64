package net.velmerex.daydream.item;

import net.minecraft.world.item.DiggerItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.PickaxeItem;
import net.minecraft.world.item.Rarity;

/**
 * Blood diamond pickaxe.
 */
public class BloodDiamondPickaxeItem extends PickaxeItem {
    public BloodDiamondPickaxeItem() {
        // Durability, mining speed and the damage bonus come from the blood diamond tier.
        super(BloodDiamondItem.TOOL_TIER, new Item.Properties().fireResistant().rarity(Rarity.RARE)
            .attributes(DiggerItem.createAttributes(BloodDiamondItem.TOOL_TIER, 1f, -2.8f)));
    }
}
