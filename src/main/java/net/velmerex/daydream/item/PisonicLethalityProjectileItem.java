package net.velmerex.daydream.item;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.Rarity;

/**
 * Twilight's ammunition. TwilightUseTickProcedure matches it by item type and uses one per shot.
 */
public class PisonicLethalityProjectileItem extends Item {
    public PisonicLethalityProjectileItem() {
        super(new Item.Properties().rarity(Rarity.UNCOMMON));
    }
}
