// Stand-in for Minecraft 1.21.1 net.minecraft.world.entity.player.Player: only the members the mod calls or overrides.
// Inventory, abilities, food, item cooldowns and menus are real state. A tick runs inventoryTick on every inventory
// stack (main, armour, offhand) and the cooldowns; attack() deals ATTACK_DAMAGE as player damage, then the weapon's
// hurtEnemy/postHurtEnemy; interactOn() asks the entity (mobInteract) then the held item.
package net.minecraft.world.entity.player;

import java.util.OptionalInt;
import java.util.function.Predicate;

import com.mojang.authlib.GameProfile;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.food.FoodData;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.item.ItemCooldowns;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ProjectileWeaponItem;
import net.minecraft.world.level.Level;

public abstract class Player extends LivingEntity {
    private final GameProfile gameProfile;
    private final Inventory inventory = new Inventory(this);
    private final Abilities abilities = new Abilities();
    protected FoodData foodData = new FoodData();
    private final ItemCooldowns cooldowns = new ItemCooldowns();
    public final InventoryMenu inventoryMenu;
    public AbstractContainerMenu containerMenu;
    public int experienceLevel;
    public int totalExperience;
    public float experienceProgress;

    public Player(Level level, GameProfile gameProfile) {
        super(EntityType.PLAYER, level);
        this.gameProfile = gameProfile;
        this.uuid = gameProfile.getId();
        this.inventoryMenu = new InventoryMenu(inventory, !level.isClientSide(), this);
        this.containerMenu = inventoryMenu;
    }

    public static AttributeSupplier.Builder createAttributes() {
        return LivingEntity.createLivingAttributes().add(Attributes.ATTACK_DAMAGE, 1.0).add(Attributes.MOVEMENT_SPEED, 0.1)
                .add(Attributes.ATTACK_SPEED).add(Attributes.LUCK).add(Attributes.BLOCK_INTERACTION_RANGE)
                .add(Attributes.ENTITY_INTERACTION_RANGE).add(Attributes.SNEAKING_SPEED);
    }

    public GameProfile getGameProfile() { return gameProfile; }

    @Override
    public Component getName() { return Component.literal(gameProfile.getName()); }

    public Inventory getInventory() { return inventory; }

    public Abilities getAbilities() { return abilities; }

    public void onUpdateAbilities() { }

    public FoodData getFoodData() { return foodData; }

    public boolean canEat(boolean canAlwaysEat) { return abilities.invulnerable || canAlwaysEat || foodData.needsFood(); }

    public ItemStack getProjectile(ItemStack weapon) {
        if (!(weapon.getItem() instanceof ProjectileWeaponItem w)) return ItemStack.EMPTY;
        Predicate<ItemStack> ammo = w.getAllSupportedProjectiles();
        // Both hands are tested with getAllSupportedProjectiles, while Minecraft tests them with
        // the weapon's held-projectile predicate, which for a crossbow also accepts firework
        // rockets.
        if (ammo.test(getOffhandItem())) return getOffhandItem();
        if (ammo.test(getMainHandItem())) return getMainHandItem();
        for (int i = 0; i < inventory.getContainerSize(); i++) {
            if (ammo.test(inventory.getItem(i))) return inventory.getItem(i);
        }
        return abilities.instabuild ? w.getDefaultCreativeAmmo(this, weapon) : ItemStack.EMPTY;
    }

    public ItemCooldowns getCooldowns() { return cooldowns; }

    public boolean isCreative() { return abilities.instabuild; }

    @Override
    public abstract boolean isSpectator();

    public void displayClientMessage(Component message, boolean actionBar) { }

    public void sendSystemMessage(Component message) { displayClientMessage(message, false); }

    @Override
    public void tick() {
        super.tick();
        inventory.tick();
        cooldowns.tick();
    }

    /**
     * Only counts up: Minecraft removes a dying entity once deathTime reaches 20, which never
     * happens here.
     */
    @Override
    protected void tickDeath() { deathTime++; }

    @Override
    public boolean isInvulnerableTo(DamageSource source) {
        // The game rules that switch off drowning, fall, fire and freeze damage are not checked
        // here, unlike Minecraft's Player.
        return super.isInvulnerableTo(source) || abilities.invulnerable && !source.is(DamageTypes.FELL_OUT_OF_WORLD);
    }

    @Override
    public ItemStack getItemBySlot(EquipmentSlot slot) {
        return switch (slot) {
            case MAINHAND -> inventory.getSelected();
            case OFFHAND -> inventory.offhand.get(0);
            case FEET, LEGS, CHEST, HEAD -> inventory.armor.get(slot.getIndex());
            case BODY -> ItemStack.EMPTY;
        };
    }

    @Override
    public void setItemSlot(EquipmentSlot slot, ItemStack stack) {
        switch (slot) {
            case MAINHAND -> inventory.setItem(inventory.selected, stack);
            case OFFHAND -> inventory.offhand.set(0, stack);
            case FEET, LEGS, CHEST, HEAD -> inventory.armor.set(slot.getIndex(), stack);
            case BODY -> {
            }
        }
    }

    @Override
    public Iterable<ItemStack> getArmorSlots() { return inventory.armor; }

    public void attack(Entity target) {
        if (!target.isAttackable()) return;
        // Damage is the bare attribute value, with none of the attack-cooldown scaling, critical
        // hit, sweep or enchantment bonus that Minecraft's attack applies.
        float damage = (float) getAttributeValue(Attributes.ATTACK_DAMAGE);
        ItemStack weapon = getMainHandItem();
        DamageSource source = damageSources().playerAttack(this);
        double knockback = (getAttributes().hasAttribute(Attributes.ATTACK_KNOCKBACK) ? getAttributeValue(Attributes.ATTACK_KNOCKBACK) : 0.0) + (isSprinting() ? 1.0 : 0.0);
        boolean hurt = target.hurt(source, damage);
        if (!hurt) return;
        if (knockback > 0.0 && target instanceof LivingEntity living) {
            float rad = getYRot() * ((float) Math.PI / 180F);
            living.knockback(knockback * 0.5, Math.sin(rad), -Math.cos(rad));
        }
        setLastHurtMob(target);
        if (target instanceof LivingEntity living && !weapon.isEmpty()) {
            if (weapon.hurtEnemy(living, this)) weapon.postHurtEnemy(living, this);
            if (weapon.isEmpty()) setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
        }
    }

    public InteractionResult interactOn(Entity entity, InteractionHand hand) {
        if (isSpectator()) return InteractionResult.PASS;
        ItemStack stack = getItemInHand(hand);
        InteractionResult result = entity.interact(this, hand);
        if (result.consumesAction()) return result;
        if (!stack.isEmpty() && entity instanceof LivingEntity living) {
            InteractionResult itemResult = stack.interactLivingEntity(this, living, hand);
            if (itemResult.consumesAction()) {
                if (stack.isEmpty()) setItemInHand(hand, ItemStack.EMPTY);
                return itemResult;
            }
        }
        return InteractionResult.PASS;
    }

    public ItemEntity drop(ItemStack stack, boolean randomly) {
        if (stack.isEmpty()) return null;
        // The randomly flag is ignored and the item gets no motion, while Minecraft throws it
        // forward or scatters it.
        ItemEntity item = new ItemEntity(level(), getX(), getEyeY() - 0.3, getZ(), stack);
        item.setPickUpDelay(40);
        if (!level().isClientSide()) level().addFreshEntity(item);
        return item;
    }

    public void giveExperiencePoints(int points) {
        totalExperience += points;
        // A level always costs 10 points here, so 25 points from zero give level 2 with progress
        // 0.5; in Minecraft the cost grows with the level, starting from 7.
        experienceProgress += points / 10.0F;
        while (experienceProgress >= 1.0F) {
            experienceProgress -= 1.0F;
            experienceLevel++;
        }
    }

    public OptionalInt openMenu(MenuProvider provider) { return OptionalInt.empty(); }

    public OptionalInt openMenu(MenuProvider provider, BlockPos pos) { return openMenu(provider); }

    public void closeContainer() {
        containerMenu.removed(this);
        containerMenu = inventoryMenu;
    }
}
