// Stand-in for Minecraft 1.21.1 net.minecraft.world.item.HoeItem: a digger for #minecraft:mineable/hoe.
package net.minecraft.world.item;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;

public class HoeItem extends DiggerItem {
    /**
     * No useOn, so dirt is not tilled.
     */
    public HoeItem(Tier tier, Item.Properties properties) {
        super(tier, TagKey.create(Registries.BLOCK, ResourceLocation.withDefaultNamespace("mineable/hoe")), properties);
    }
}
