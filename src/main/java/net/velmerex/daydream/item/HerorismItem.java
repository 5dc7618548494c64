package net.velmerex.daydream.item;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.Rarity;

/**
 * Herorism: a plain item with no behaviour of its own.
 */
public class HerorismItem extends Item {
    public HerorismItem() {
        super(new Item.Properties().rarity(Rarity.RARE));
    }
}
