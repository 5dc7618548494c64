package net.velmerex.daydream.item;

import net.minecraft.world.item.Item;

/**
 * The guide book. DaydreamModItems passes its properties (one per stack, uncommon), so this is the
 * only item class here whose constructor takes them.
 */
public class GuideBookItem extends Item {
    public GuideBookItem(Item.Properties properties) {
        super(properties);
    }
}
