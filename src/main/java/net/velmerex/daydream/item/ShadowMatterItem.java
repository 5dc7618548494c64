package net.velmerex.daydream.item;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.Rarity;

/**
 * Shadow matter: a crafting material with no behaviour of its own.
 */
public class ShadowMatterItem extends Item {
    public ShadowMatterItem() {
        super(new Item.Properties().fireResistant().rarity(Rarity.EPIC));
    }
}
