package net.velmerex.daydream.item;

import net.minecraft.world.item.SwordItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Rarity;

/**
 * Blood diamond sword.
 */
public class BloodDiamondSwordItem extends SwordItem {
    public BloodDiamondSwordItem() {
        // Durability, mining speed and the damage bonus come from the blood diamond tier.
        super(BloodDiamondItem.TOOL_TIER, new Item.Properties().fireResistant().rarity(Rarity.RARE)
            .attributes(SwordItem.createAttributes(BloodDiamondItem.TOOL_TIER, 3, -2.4f)));
    }
}
