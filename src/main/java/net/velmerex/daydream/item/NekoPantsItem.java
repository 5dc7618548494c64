/*
 * Defines a rare, fire-resistant item with 1024 durability that changes its holder's attributes
 * while it sits in either hand. Right-clicking starts a 20-tick use with the crossbow pose. Every
 * inventory tick hands the level, the holding entity and the stack to
 * NekoPantsInventoryTickProcedure. String or phantom membrane repairs it, piglins take it as
 * currency, and it reports itself enchantable.
 */
package net.velmerex.daydream.item;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlotGroup;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.UseAnim;
import net.minecraft.world.item.component.ItemAttributeModifiers;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.level.Level;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;
import net.velmerex.daydream.procedures.NekoPantsInventoryTickProcedure;

public class NekoPantsItem extends Item {
    public NekoPantsItem() {
        // EquipmentSlotGroup.HAND applies each modifier while the item is held in the main or off
        // hand. ADD_VALUE adds a flat amount (luck +100, follow range +10). ADD_MULTIPLIED_TOTAL
        // scales the final value by 1 + amount, so attack damage 8 becomes 12 and armor 10 becomes
        // 12. Each modifier needs its own id, since two with the same id on one attribute replace
        // each other.
        super(new Item.Properties().durability(1024).fireResistant().rarity(Rarity.RARE)
            .attributes(ItemAttributeModifiers.builder()
                .add(Attributes.LUCK, new AttributeModifier(ResourceLocation.fromNamespaceAndPath("daydream", "neko_pants_0"), 100, AttributeModifier.Operation.ADD_VALUE), EquipmentSlotGroup.HAND)
                .add(Attributes.FOLLOW_RANGE, new AttributeModifier(ResourceLocation.fromNamespaceAndPath("daydream", "neko_pants_1"), 10, AttributeModifier.Operation.ADD_VALUE), EquipmentSlotGroup.HAND)
                .add(Attributes.ATTACK_DAMAGE, new AttributeModifier(ResourceLocation.fromNamespaceAndPath("daydream", "neko_pants_2"), 0.5, AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL), EquipmentSlotGroup.HAND)
                .add(Attributes.ARMOR, new AttributeModifier(ResourceLocation.fromNamespaceAndPath("daydream", "neko_pants_3"), 0.2, AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL), EquipmentSlotGroup.HAND)
                .add(Attributes.ARMOR_TOUGHNESS, new AttributeModifier(ResourceLocation.fromNamespaceAndPath("daydream", "neko_pants_4"), 0.2, AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL), EquipmentSlotGroup.HAND)
                .build())
            );
    }

    @Override
    public boolean isPiglinCurrency(ItemStack stack) {
        // Returning true makes piglins treat any stack of this item as barter currency.
        return true;
    }

    @Override
    public UseAnim getUseAnimation(ItemStack itemstack) {
        return UseAnim.CROSSBOW;
    }

    @Override
    public int getUseDuration(ItemStack itemstack, LivingEntity livingEntity) {
        // A use lasts 20 ticks, one second at the normal tick rate, before it finishes on its own.
        return 20;
    }

    @Override
    public boolean isValidRepairItem(ItemStack itemstack, ItemStack repairitem) {
        // Repair accepts either string or phantom membrane. The ingredient is built fresh on each
        // check and matches by item type only.
        return Ingredient.of(new ItemStack(Items.STRING), new ItemStack(Items.PHANTOM_MEMBRANE)).test(repairitem);
    }

    @Override
    @OnlyIn(Dist.CLIENT)
    public void appendHoverText(ItemStack itemstack, Item.TooltipContext context, List<Component> list, TooltipFlag flag) {
        // Vanilla tooltip lines come first, then the single translated description line.
        super.appendHoverText(itemstack, context, list, flag);
        list.add(Component.translatable("item.daydream.neko_pants.description_0"));
    }

    @Override
    public InteractionResultHolder<ItemStack> use(Level world, Player entity, InteractionHand hand) {
        // The base result is returned unchanged. It is startUsingItem that begins the 20-tick use
        // and its crossbow animation.
        InteractionResultHolder<ItemStack> ar = super.use(world, entity, hand);
        entity.startUsingItem(hand);
        return ar;
    }

    @Override
    public void inventoryTick(ItemStack itemstack, Level world, Entity entity, int slot, boolean selected) {
        // inventoryTick runs on both client and server, every tick, for the slot holding this
        // stack, so the procedure is invoked on both sides.
        super.inventoryTick(itemstack, world, entity, slot, selected);
        NekoPantsInventoryTickProcedure.execute(world, entity, itemstack);
    }
    
    public boolean isEnchantable(ItemStack stack) {
        return true;
    }

    public int getEnchantmentValue() {
        // Enchantability 30 feeds the enchanting table's level roll; higher values yield stronger
        // enchantment offers.
        return 30;
    }
}
