package net.velmerex.daydream.item;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.Rarity;

/**
 * Soul steel: a crafting material. It also repairs Twilight and the perservation chestplates.
 */
public class SoulSteelItem extends Item {
    public SoulSteelItem() {
        super(new Item.Properties().fireResistant().rarity(Rarity.UNCOMMON));
    }
}
