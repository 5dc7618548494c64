// Stand-in for Minecraft 1.21.1 net.minecraft.world.item.ShovelItem: a digger for #minecraft:mineable/shovel.
package net.minecraft.world.item;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;

/**
 * Lacks the game's useOn, so it never flattens grass into paths.
 */
public class ShovelItem extends DiggerItem {
    public ShovelItem(Tier tier, Item.Properties properties) {
        super(tier, TagKey.create(Registries.BLOCK, ResourceLocation.withDefaultNamespace("mineable/shovel")), properties);
    }
}
