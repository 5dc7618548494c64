package net.velmerex.daydream.item;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.level.Level;
import net.velmerex.daydream.procedures.NekoEnergyBombRightClickProcedure;

public class NekoEnergyBombItem extends Item {
    public NekoEnergyBombItem() {
        // Loli nekos hand out stacks of up to 36, so it stacks to the full 64.
        super(new Item.Properties().stacksTo(64).rarity(Rarity.RARE));
    }

    @Override
    public InteractionResultHolder<ItemStack> use(Level world, Player entity, InteractionHand hand) {
        // The procedure finds the hand holding the bomb, fires it on the server and shrinks that
        // stack itself. Success keeps the other hand from being used on the same click.
        NekoEnergyBombRightClickProcedure.execute(entity);
        return InteractionResultHolder.success(entity.getItemInHand(hand));
    }
}
