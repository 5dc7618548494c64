package net.velmerex.daydream.item;

import net.minecraft.world.item.DiggerItem;
import net.minecraft.world.item.HoeItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Rarity;

/**
 * Blood diamond hoe.
 */
public class BloodDiamondHoeItem extends HoeItem {
    public BloodDiamondHoeItem() {
        // Durability, mining speed and the damage bonus come from the blood diamond tier.
        super(BloodDiamondItem.TOOL_TIER, new Item.Properties().fireResistant().rarity(Rarity.RARE)
            .attributes(DiggerItem.createAttributes(BloodDiamondItem.TOOL_TIER, -4f, 0f)));
    }
}
