package net.velmerex.daydream.item;

import net.minecraft.world.item.AxeItem;
import net.minecraft.world.item.DiggerItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Rarity;

/**
 * Blood diamond axe.
 */
public class BloodDiamondAxeItem extends AxeItem {
    public BloodDiamondAxeItem() {
        // Durability, mining speed and the damage bonus come from the blood diamond tier.
        super(BloodDiamondItem.TOOL_TIER, new Item.Properties().fireResistant().rarity(Rarity.RARE)
            .attributes(DiggerItem.createAttributes(BloodDiamondItem.TOOL_TIER, 5f, -3f)));
    }
}
