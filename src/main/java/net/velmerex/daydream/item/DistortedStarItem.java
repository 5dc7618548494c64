package net.velmerex.daydream.item;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.Rarity;

/**
 * Distorted star: a crafting material with no behaviour of its own.
 */
public class DistortedStarItem extends Item {
    public DistortedStarItem() {
        super(new Item.Properties().fireResistant().rarity(Rarity.EPIC));
    }
}
