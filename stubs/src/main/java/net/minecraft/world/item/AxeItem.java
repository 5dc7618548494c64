// Stand-in for Minecraft 1.21.1 net.minecraft.world.item.AxeItem: a digger for #minecraft:mineable/axe.
package net.minecraft.world.item;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;

/**
 * No useOn, so logs are not stripped.
 */
public class AxeItem extends DiggerItem {
    public AxeItem(Tier tier, Item.Properties properties) {
        super(tier, TagKey.create(Registries.BLOCK, ResourceLocation.withDefaultNamespace("mineable/axe")), properties);
    }
}
