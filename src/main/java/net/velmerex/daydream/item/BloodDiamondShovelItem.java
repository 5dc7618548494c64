package net.velmerex.daydream.item;

import net.minecraft.world.item.DiggerItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.ShovelItem;

/**
 * Blood diamond shovel.
 */
public class BloodDiamondShovelItem extends ShovelItem {
    public BloodDiamondShovelItem() {
        // Durability, mining speed and the damage bonus come from the blood diamond tier.
        super(BloodDiamondItem.TOOL_TIER, new Item.Properties().fireResistant().rarity(Rarity.RARE)
            .attributes(DiggerItem.createAttributes(BloodDiamondItem.TOOL_TIER, 1.5f, -3f)));
    }
}
