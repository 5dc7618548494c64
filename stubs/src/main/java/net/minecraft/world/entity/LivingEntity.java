// Stand-in for Minecraft 1.21.1 net.minecraft.world.entity.LivingEntity: only the members the mod calls or overrides.
// Health (synched), absorption, armour, attributes from DefaultAttributes, mob effects, equipment and item use are
// real state. hurt: invulnerable/dead/fire-resistance checks, LivingIncomingDamageEvent (cancellable), shield
// block, i-frames (after 10 ticks of 20 only the excess over the last hit), armour, Resistance, absorption,
// LivingDamageEvent.Pre/Post, effects' onMobHurt, knockback, then die() with LivingDeathEvent (cancellable).
// A stand-in rule instead of vanilla damage type tags: magic, indirect magic, wither, on-fire, drowning, falling and
// the void bypass armour; in_fire/on_fire are the fire types for Fire Resistance.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.NonNullList;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeMap;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.item.UseAnim;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.common.damagesource.DamageContainer;
import net.neoforged.neoforge.event.entity.living.LivingDamageEvent;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;
import net.neoforged.neoforge.event.entity.living.MobEffectEvent;

public abstract class LivingEntity extends Entity {
    protected static final EntityDataAccessor<Float> DATA_HEALTH_ID = SynchedEntityData.defineId(LivingEntity.class, EntityDataSerializers.FLOAT);

    private final AttributeMap attributes;
    private final Map<Holder<MobEffect>, MobEffectInstance> activeEffects = new LinkedHashMap<>();
    private final NonNullList<ItemStack> handItems = NonNullList.withSize(2, ItemStack.EMPTY);
    private final NonNullList<ItemStack> armorItems = NonNullList.withSize(4, ItemStack.EMPTY);
    private ItemStack bodyArmorItem = ItemStack.EMPTY;
    private final Map<EquipmentSlot, ItemStack> lastEquipment = new EnumMap<>(EquipmentSlot.class);
    private float absorptionAmount;
    protected boolean dead;
    public int deathTime;
    public int hurtTime;
    public int hurtDuration = 10;
    protected float lastHurt;
    private LivingEntity lastHurtByMob;
    private int lastHurtByMobTimestamp;
    protected Player lastHurtByPlayer;
    private LivingEntity lastHurtMob;
    protected ItemStack useItem = ItemStack.EMPTY;
    protected int useItemRemaining;
    private InteractionHand usedHand = InteractionHand.MAIN_HAND;
    private int fallFlyTicks;
    public float yBodyRot;
    public float yHeadRot;
    protected boolean jumping;

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        this.attributes = new AttributeMap(DefaultAttributes.getSupplier(type));
        this.attributes.setOnDirty(this::onAttributeUpdated);
        setHealth(getMaxHealth());
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        super.defineSynchedData(builder);
        builder.define(DATA_HEALTH_ID, 1.0F);
    }

    public static AttributeSupplier.Builder createLivingAttributes() {
        // The game's list also includes scale and the fall damage multiplier, which this one
        // lacks.
        return AttributeSupplier.builder().add(Attributes.MAX_HEALTH).add(Attributes.KNOCKBACK_RESISTANCE).add(Attributes.MOVEMENT_SPEED)
                .add(Attributes.ARMOR).add(Attributes.ARMOR_TOUGHNESS).add(Attributes.MAX_ABSORPTION).add(Attributes.STEP_HEIGHT)
                .add(Attributes.GRAVITY).add(Attributes.SAFE_FALL_DISTANCE).add(Attributes.JUMP_STRENGTH).add(Attributes.MOVEMENT_EFFICIENCY)
                .add(Attributes.WATER_MOVEMENT_EFFICIENCY);
    }

    public AttributeMap getAttributes() { return attributes; }

    public AttributeInstance getAttribute(Holder<Attribute> attribute) { return attributes.getInstance(attribute); }

    public double getAttributeValue(Holder<Attribute> attribute) { return attributes.getValue(attribute); }

    protected void onAttributeUpdated(AttributeInstance instance) {
        if (instance.getAttribute().value() == Attributes.MAX_HEALTH.value() && getHealth() > getMaxHealth()) setHealth(getMaxHealth());
    }

    public float getHealth() { return entityData.get(DATA_HEALTH_ID); }

    public void setHealth(float health) { entityData.set(DATA_HEALTH_ID, Mth.clamp(health, 0.0F, getMaxHealth())); }

    public final float getMaxHealth() { return (float) getAttributeValue(Attributes.MAX_HEALTH); }

    /**
     * No heal event here; in the game NeoForge's LivingHealEvent can cancel the heal or change its
     * amount.
     */
    public void heal(float amount) {
        float health = getHealth();
        if (health > 0.0F) setHealth(health + amount);
    }

    public float getAbsorptionAmount() { return absorptionAmount; }

    /**
     * Clamped only at zero here; the game also caps absorption at the max absorption attribute.
     */
    public void setAbsorptionAmount(float amount) { this.absorptionAmount = Math.max(0.0F, amount); }

    public float getSpeed() { return (float) getAttributeValue(Attributes.MOVEMENT_SPEED); }

    public int getArmorValue() { return Mth.floor(getAttributeValue(Attributes.ARMOR)); }

    public boolean isDeadOrDying() { return getHealth() <= 0.0F; }

    @Override
    public boolean isAlive() { return !isRemoved() && getHealth() > 0.0F; }

    @Override
    public boolean isPickable() { return true; }

    public boolean isAttackable() { return true; }

    public boolean canBeSeenAsEnemy() { return !isInvulnerable() && isAlive(); }

    @Override
    public void tick() {
        super.tick();
        if (!level().isClientSide()) detectEquipmentUpdates();
        updatingUsingItem();
        if (isFallFlying()) fallFlyTicks++; else fallFlyTicks = 0;
        aiStep();
    }

    @Override
    public void baseTick() {
        super.baseTick();
        if (hurtTime > 0) hurtTime--;
        if (isDeadOrDying() && level() != null && !level().isClientSide()) tickDeath();
        if (level() != null) tickEffects();
        if (getHealth() > getMaxHealth()) setHealth(getMaxHealth());
    }

    protected void tickDeath() {
        deathTime++;
        if (deathTime >= 20 && !isRemoved()) remove(RemovalReason.KILLED);
    }

    public void aiStep() {
        if (isImmobile()) {
            setDeltaMovement(Vec3.ZERO);
        } else if (!level().isClientSide()) {
            serverAiStep();
        }
        travel();
    }

    protected boolean isImmobile() { return isDeadOrDying(); }

    protected void serverAiStep() { }

    protected void travel() {
        move(MoverType.SELF, getDeltaMovement());
        Vec3 after = getDeltaMovement();
        float friction = onGround() ? 0.546F : 0.91F;
        // Friction is fixed here (0.546 on ground, 0.91 in air); the game takes ground friction
        // from the block below, adds steering from input and speed, and handles fluids and elytra
        // separately.
        setDeltaMovement(after.x * friction, isNoGravity() ? after.y * 0.91 : (after.y - getGravity()) * 0.98, after.z * friction);
    }

    @Override
    protected double getDefaultGravity() { return getAttributeValue(Attributes.GRAVITY); }

    public void jumpFromGround() {
        Vec3 motion = getDeltaMovement();
        // Uses the raw jump strength; the game scales it by the block's jump factor, adds Jump
        // Boost and pushes forward when sprinting.
        setDeltaMovement(motion.x, getAttributeValue(Attributes.JUMP_STRENGTH), motion.z);
        setOnGround(false);
    }

    @Override
    protected void checkFallDamage() {
        double safe = getAttributeValue(Attributes.SAFE_FALL_DISTANCE);
        // The ceiling of fall distance minus the safe distance, e.g. 7.5 with a safe distance of 3
        // gives 5; the game also scales it by the fall damage multiplier and the landing block.
        float damage = (float) Math.ceil(fallDistance - safe);
        super.checkFallDamage();
        if (damage > 0 && !level().isClientSide()) hurt(damageSources().fall(), damage);
    }

    protected void tickEffects() {
        if (level().isClientSide()) return;
        for (MobEffectInstance instance : new ArrayList<>(activeEffects.values())) {
            if (activeEffects.get(instance.getEffect()) != instance) continue;
            if (!instance.tick(this)) {
                if (activeEffects.get(instance.getEffect()) != instance) continue;
                NeoForge.EVENT_BUS.post(new MobEffectEvent.Expired(this, instance));
                activeEffects.remove(instance.getEffect());
                onEffectRemoved(instance);
            }
        }
        setInvisible(hasEffect(MobEffects.INVISIBILITY));
        setSharedFlag(FLAG_GLOWING, hasEffect(MobEffects.GLOWING));
    }

    public boolean addEffect(MobEffectInstance instance) { return addEffect(instance, null); }

    public boolean addEffect(MobEffectInstance instance, Entity source) {
        if (!canBeAffected(instance)) return false;
        if (instance.getEffect().value().isInstantenous()) {
            instance.getEffect().value().applyInstantenousEffect(source, source, this, instance.getAmplifier(), 1.0);
            return true;
        }
        MobEffectInstance old = getEffect(instance.getEffect());
        NeoForge.EVENT_BUS.post(new MobEffectEvent.Added(this, old, instance, source));
        boolean changed = false;
        if (old == null) {
            activeEffects.put(instance.getEffect(), instance);
            onEffectAdded(instance, source);
            changed = true;
        } else if (old.update(instance)) {
            onEffectUpdated(old, true, source);
            changed = true;
        }
        instance.onEffectStarted(this);
        if (instance.getEffect().is(MobEffects.INVISIBILITY)) setInvisible(true);
        if (instance.getEffect().is(MobEffects.GLOWING)) setSharedFlag(FLAG_GLOWING, true);
        return changed;
    }

    /**
     * Always true here; the game refuses, for example, Regeneration and Poison on undead mobs.
     */
    public boolean canBeAffected(MobEffectInstance instance) { return true; }

    protected void onEffectAdded(MobEffectInstance instance, Entity source) {
        if (!level().isClientSide()) {
            instance.getEffect().value().addAttributeModifiers(attributes, instance.getAmplifier());
            instance.getEffect().value().onEffectAdded(this, instance.getAmplifier());
        }
    }

    protected void onEffectUpdated(MobEffectInstance instance, boolean reapply, Entity source) {
        if (reapply && !level().isClientSide()) {
            MobEffect effect = instance.getEffect().value();
            float health = getHealth();
            effect.removeAttributeModifiers(attributes);
            effect.addAttributeModifiers(attributes, instance.getAmplifier());
            // health is clamped only against the max with the modifiers back
            setHealth(health);
        }
    }

    protected void onEffectRemoved(MobEffectInstance instance) {
        if (!level().isClientSide()) {
            instance.getEffect().value().removeAttributeModifiers(attributes);
            instance.getEffect().value().onMobRemoved(this, instance.getAmplifier(), RemovalReason.KILLED);
        }
        if (instance.getEffect().is(MobEffects.INVISIBILITY)) setInvisible(false);
        if (instance.getEffect().is(MobEffects.GLOWING)) setSharedFlag(FLAG_GLOWING, false);
    }

    public boolean hasEffect(Holder<MobEffect> effect) { return activeEffects.containsKey(effect) || findKey(effect) != null; }

    public MobEffectInstance getEffect(Holder<MobEffect> effect) {
        MobEffectInstance instance = activeEffects.get(effect);
        if (instance != null) return instance;
        Holder<MobEffect> key = findKey(effect);
        return key == null ? null : activeEffects.get(key);
    }

    private Holder<MobEffect> findKey(Holder<MobEffect> effect) {
        if (!effect.isBound()) return null;
        MobEffect value = effect.value();
        for (Holder<MobEffect> key : activeEffects.keySet()) if (key.value() == value) return key;
        return null;
    }

    public Collection<MobEffectInstance> getActiveEffects() { return activeEffects.values(); }

    public Map<Holder<MobEffect>, MobEffectInstance> getActiveEffectsMap() { return activeEffects; }

    public boolean removeEffect(Holder<MobEffect> effect) {
        MobEffectInstance current = getEffect(effect);
        if (NeoForge.EVENT_BUS.post(new MobEffectEvent.Remove(this, effect, current)).isCanceled()) return false;
        MobEffectInstance removed = removeEffectNoUpdate(effect);
        if (removed != null) {
            onEffectRemoved(removed);
            return true;
        }
        return false;
    }

    public MobEffectInstance removeEffectNoUpdate(Holder<MobEffect> effect) {
        Holder<MobEffect> key = activeEffects.containsKey(effect) ? effect : findKey(effect);
        return key == null ? null : activeEffects.remove(key);
    }

    public boolean removeAllEffects() {
        if (level().isClientSide()) return false;
        boolean removed = false;
        for (MobEffectInstance instance : new ArrayList<>(activeEffects.values())) {
            if (NeoForge.EVENT_BUS.post(new MobEffectEvent.Remove(this, instance.getEffect(), instance)).isCanceled()) continue;
            if (activeEffects.remove(instance.getEffect()) != null) {
                onEffectRemoved(instance);
                removed = true;
            }
        }
        return removed;
    }

    @Override
    public boolean hurt(DamageSource source, float amount) {
        if (isInvulnerableTo(source)) return false;
        if (level().isClientSide()) return false;
        if (isDeadOrDying()) return false;
        if (isFireDamage(source) && hasEffect(MobEffects.FIRE_RESISTANCE)) return false;
        DamageContainer container = new DamageContainer(source, amount);
        LivingIncomingDamageEvent incoming = new LivingIncomingDamageEvent(this, container);
        if (NeoForge.EVENT_BUS.post(incoming).isCanceled()) return false;
        amount = container.getNewDamage();
        if (amount < 0.0F) amount = 0.0F;
        boolean blocked = false;
        if (amount > 0.0F && isDamageSourceBlocked(source)) {
            // A blocked hit only becomes zero damage here; the game also wears the shield, may
            // knock the attacker back and posts a shield-block event.
            amount = 0.0F;
            blocked = true;
        }
        boolean fullHit = true;
        if (invulnerableTime > 10 && !source.is(DamageTypeTags.BYPASSES_COOLDOWN)) {
            if (amount <= lastHurt) return false;
            actuallyHurt(source, container, amount - lastHurt);
            lastHurt = amount;
            fullHit = false;
        } else {
            lastHurt = amount;
            invulnerableTime = 20;
            actuallyHurt(source, container, amount);
            hurtTime = hurtDuration;
        }
        Entity attacker = source.getEntity();
        if (attacker instanceof LivingEntity living) {
            setLastHurtByMob(living);
            if (attacker instanceof Player player) lastHurtByPlayer = player;
        }
        // Only explosion types skip knockback here; the game skips every damage type tagged
        // no_knockback.
        if (fullHit && !blocked && attacker != null && !isExplosion(source)) {
            Vec3 from = source.getSourcePosition();
            if (from != null) knockback(0.4, from.x - getX(), from.z - getZ());
        }
        if (isDeadOrDying()) {
            die(source);
        } else if (fullHit) {
            SoundEvent sound = getHurtSound(source);
            if (sound != null) playSound(sound, getSoundVolume(), 1.0F);
        }
        return !blocked;
    }

    private static boolean isFireDamage(DamageSource source) {
        return source.is(DamageTypes.IN_FIRE) || source.is(DamageTypes.ON_FIRE);
    }

    private static boolean isExplosion(DamageSource source) {
        return source.is(DamageTypes.EXPLOSION) || source.is(DamageTypes.PLAYER_EXPLOSION);
    }

    private static boolean bypassesArmor(DamageSource source) {
        return source.is(DamageTypes.MAGIC) || source.is(DamageTypes.INDIRECT_MAGIC) || source.is(DamageTypes.WITHER)
                || source.is(DamageTypes.ON_FIRE) || source.is(DamageTypes.DROWN) || source.is(DamageTypes.FALL)
                || source.is(DamageTypes.FELL_OUT_OF_WORLD);
    }

    public boolean isDamageSourceBlocked(DamageSource source) {
        // Shields here let through the armour-bypassing types; the game lets through types tagged
        // bypasses_shield and arrows that pierce.
        if (!isBlocking() || source.getDirectEntity() == null || bypassesArmor(source)) return false;
        Vec3 from = source.getSourcePosition();
        if (from == null) return false;
        Vec3 view = calculateViewVector(0.0F, getYHeadRot());
        Vec3 to = from.vectorTo(position());
        to = new Vec3(to.x, 0.0, to.z).normalize();
        return to.dot(view) < 0.0;
    }

    protected void actuallyHurt(DamageSource source, DamageContainer container, float amount) {
        if (isInvulnerableTo(source)) return;
        amount = getDamageAfterArmorAbsorb(source, amount);
        amount = getDamageAfterMagicAbsorb(source, amount);
        float afterAbsorption = Math.max(amount - getAbsorptionAmount(), 0.0F);
        setAbsorptionAmount(getAbsorptionAmount() - (amount - afterAbsorption));
        container.setNewDamage(afterAbsorption);
        NeoForge.EVENT_BUS.post(new LivingDamageEvent.Pre(this, container));
        float damage = container.getNewDamage();
        if (damage > 0.0F) setHealth(getHealth() - damage);
        NeoForge.EVENT_BUS.post(new LivingDamageEvent.Post(this, container));
        for (MobEffectInstance instance : new ArrayList<>(activeEffects.values())) {
            instance.getEffect().value().onMobHurt(this, instance.getAmplifier(), source, damage);
        }
    }

    protected float getDamageAfterArmorAbsorb(DamageSource source, float amount) {
        if (bypassesArmor(source)) return amount;
        float armor = getArmorValue();
        float toughness = (float) getAttributeValue(Attributes.ARMOR_TOUGHNESS);
        float f = 2.0F + toughness / 4.0F;
        // No weapon enchantment lowers armour here; in the game enchantments such as Breach reduce
        // its effect.
        float reduction = Mth.clamp(armor - amount / f, armor * 0.2F, 20.0F);
        return amount * (1.0F - reduction / 25.0F);
    }

    protected float getDamageAfterMagicAbsorb(DamageSource source, float amount) {
        // Only the void skips Resistance here; the game uses the bypasses_effects and
        // bypasses_resistance tags, then also applies protection enchantments.
        if (source.is(DamageTypes.FELL_OUT_OF_WORLD)) return amount;
        MobEffectInstance resistance = getEffect(MobEffects.DAMAGE_RESISTANCE);
        if (resistance != null) {
            int k = (resistance.getAmplifier() + 1) * 5;
            amount = Math.max(amount * (25 - k) / 25.0F, 0.0F);
        }
        return amount;
    }

    public void knockback(double strength, double x, double z) {
        strength *= 1.0 - getAttributeValue(Attributes.KNOCKBACK_RESISTANCE);
        if (strength <= 0.0) return;
        Vec3 motion = getDeltaMovement();
        // No knockback event here; in the game NeoForge's LivingKnockBackEvent can cancel the
        // knockback or change it.
        Vec3 push = new Vec3(x, 0.0, z).normalize().scale(strength);
        setDeltaMovement(motion.x / 2.0 - push.x, onGround() ? Math.min(0.4, motion.y / 2.0 + strength) : motion.y, motion.z / 2.0 - push.z);
    }

    public void die(DamageSource source) {
        if (isRemoved() || dead) return;
        if (NeoForge.EVENT_BUS.post(new LivingDeathEvent(this, source)).isCanceled()) return;
        dead = true;
        Entity killer = source.getEntity();
        SoundEvent sound = getDeathSound();
        if (sound != null) playSound(sound, getSoundVolume(), 1.0F);
        if (level() instanceof ServerLevel serverLevel) {
            // Only custom loot and experience drop here; the game also rolls the loot table, drops
            // equipment and posts a drops event.
            dropCustomDeathLoot(serverLevel, source, killer instanceof Player);
            dropExperience(serverLevel, killer);
        }
    }

    protected void dropCustomDeathLoot(ServerLevel level, DamageSource source, boolean recentlyHit) { }

    protected void dropExperience(ServerLevel level, Entity killer) {
        int xp = getExperienceReward(level, killer);
        // A player hit never expires here; the game counts it for only 100 ticks and also checks
        // the doMobLoot rule and an experience-drop event.
        if (xp > 0 && lastHurtByPlayer != null) ExperienceOrb.award(level, position(), xp);
    }

    protected int getExperienceReward(ServerLevel level, Entity killer) { return 0; }

    protected SoundEvent getHurtSound(DamageSource source) { return null; }

    protected SoundEvent getDeathSound() { return null; }

    protected float getSoundVolume() { return 1.0F; }

    public LivingEntity getLastHurtByMob() { return lastHurtByMob; }

    public int getLastHurtByMobTimestamp() { return lastHurtByMobTimestamp; }

    public void setLastHurtByMob(LivingEntity mob) {
        this.lastHurtByMob = mob;
        this.lastHurtByMobTimestamp = tickCount;
    }

    public void setLastHurtMob(Entity entity) { if (entity instanceof LivingEntity living) this.lastHurtMob = living; }

    public boolean doHurtTarget(Entity target) {
        setLastHurtMob(target);
        return false;
    }

    /**
     * Empty here; the game starts the arm-swing animation and sends it to nearby players.
     */
    public void swing(InteractionHand hand) { }

    public ItemStack getItemBySlot(EquipmentSlot slot) {
        return switch (slot.getType()) {
            case HAND -> handItems.get(slot.getIndex());
            case HUMANOID_ARMOR -> armorItems.get(slot.getIndex());
            case ANIMAL_ARMOR -> bodyArmorItem;
        };
    }

    public void setItemSlot(EquipmentSlot slot, ItemStack stack) {
        switch (slot.getType()) {
            case HAND -> handItems.set(slot.getIndex(), stack);
            case HUMANOID_ARMOR -> armorItems.set(slot.getIndex(), stack);
            case ANIMAL_ARMOR -> bodyArmorItem = stack;
        }
    }

    public ItemStack getMainHandItem() { return getItemBySlot(EquipmentSlot.MAINHAND); }

    public ItemStack getOffhandItem() { return getItemBySlot(EquipmentSlot.OFFHAND); }

    public ItemStack getItemInHand(InteractionHand hand) {
        return getItemBySlot(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND);
    }

    public void setItemInHand(InteractionHand hand, ItemStack stack) {
        setItemSlot(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND, stack);
    }

    public Iterable<ItemStack> getArmorSlots() { return armorItems; }

    public static EquipmentSlot getSlotForHand(InteractionHand hand) {
        return hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND;
    }

    protected void detectEquipmentUpdates() {
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            ItemStack previous = lastEquipment.getOrDefault(slot, ItemStack.EMPTY);
            ItemStack current = getItemBySlot(slot);
            // No equipment-change event or equipment packet follows a change here, though the game
            // sends both.
            if (ItemStack.matches(previous, current)) continue;
            if (!previous.isEmpty()) previous.forEachModifier(slot, (attribute, modifier) -> {
                AttributeInstance instance = attributes.getInstance(attribute);
                if (instance != null) instance.removeModifier(modifier.id());
            });
            if (!current.isEmpty()) current.forEachModifier(slot, (attribute, modifier) -> {
                AttributeInstance instance = attributes.getInstance(attribute);
                if (instance != null) {
                    instance.removeModifier(modifier.id());
                    instance.addTransientModifier(modifier);
                }
            });
            lastEquipment.put(slot, current.copy());
        }
    }

    public void startUsingItem(InteractionHand hand) {
        ItemStack stack = getItemInHand(hand);
        if (!stack.isEmpty() && !isUsingItem()) {
            useItem = stack;
            // No use-start event here; in the game NeoForge's event can cancel the use or change
            // its duration.
            useItemRemaining = stack.getUseDuration(this);
            usedHand = hand;
        }
    }

    protected void updatingUsingItem() {
        if (!isUsingItem()) return;
        ItemStack inHand = getItemInHand(usedHand);
        if (!ItemStack.isSameItem(inHand, useItem)) {
            stopUsingItem();
            return;
        }
        useItem = inHand;
        useItem.onUseTick(level(), this, useItemRemaining);
        // Also finishes items that act on release, such as crossbows, which the game leaves to
        // releaseUsingItem; no use-tick event is posted.
        if (--useItemRemaining == 0 && !level().isClientSide()) {
            completeUsingItem();
        }
    }

    protected void completeUsingItem() {
        if (useItem.isEmpty()) return;
        ItemStack result = useItem.finishUsingItem(level(), this);
        if (result != useItem) setItemInHand(usedHand, result);
        stopUsingItem();
    }

    public void releaseUsingItem() {
        if (!useItem.isEmpty()) useItem.releaseUsing(level(), this, useItemRemaining);
        stopUsingItem();
    }

    public void stopUsingItem() {
        if (!useItem.isEmpty()) useItem.onStopUsing(this, useItemRemaining);
        useItem = ItemStack.EMPTY;
        useItemRemaining = 0;
    }

    public boolean isUsingItem() { return !useItem.isEmpty(); }

    public ItemStack getUseItem() { return useItem; }

    public InteractionHand getUsedItemHand() { return usedHand; }

    /**
     * Counts as blocking from the first tick of use; the game requires at least 5 ticks of use
     * first.
     */
    public boolean isBlocking() { return isUsingItem() && useItem.getUseAnimation() == UseAnim.BLOCK; }

    public boolean isFallFlying() { return getSharedFlag(FLAG_FALL_FLYING); }

    public int getFallFlyingTicks() { return fallFlyTicks; }

    public void setFallFlyingTicks(int ticks) { fallFlyTicks = ticks; }

    public boolean hasLineOfSight(Entity other) {
        Vec3 from = getEyePosition();
        Vec3 to = other.getEyePosition();
        double dist = from.distanceTo(to);
        if (dist > 128.0) return false;
        // Samples points every 0.5 blocks against whole blocks that block motion; the game
        // ray-traces collision shapes, so slabs, fences and gaps can differ.
        for (double d = 0.5; d < dist; d += 0.5) {
            Vec3 p = from.lerp(to, d / dist);
            if (level().getBlockState(BlockPos.containing(p.x, p.y, p.z)).blocksMotion()) return false;
        }
        return true;
    }

    @Override
    public float getYHeadRot() { return yHeadRot; }

    @Override
    public void setYHeadRot(float yHeadRot) { this.yHeadRot = yHeadRot; }

    @Override
    public void setYRot(float yRot) {
        super.setYRot(yRot);
        this.yHeadRot = yRot;
        this.yBodyRot = yRot;
    }

    @Override
    public void addAdditionalSaveData(CompoundTag tag) {
        tag.putFloat("Health", getHealth());
        tag.putFloat("AbsorptionAmount", absorptionAmount);
        tag.putShort("HurtTime", (short) hurtTime);
        tag.putShort("DeathTime", (short) deathTime);
        // A compound from attribute id to base value; the game writes a list whose entries also
        // keep permanent modifiers, such as those from effects.
        CompoundTag base = new CompoundTag();
        for (AttributeInstance instance : attributes.getInstances()) {
            instance.getAttribute().unwrapKey().ifPresent(key -> base.putDouble(key.location().toString(), instance.getBaseValue()));
        }
        tag.put("attributes", base);
        if (!activeEffects.isEmpty()) {
            CompoundTag effects = new CompoundTag();
            for (MobEffectInstance instance : activeEffects.values()) {
                instance.getEffect().unwrapKey().ifPresent(key -> {
                    CompoundTag e = new CompoundTag();
                    e.putInt("duration", instance.getDuration());
                    e.putInt("amplifier", instance.getAmplifier());
                    e.putBoolean("ambient", instance.isAmbient());
                    e.putBoolean("show_particles", instance.isVisible());
                    e.putBoolean("show_icon", instance.showIcon());
                    effects.put(key.location().toString(), e);
                });
            }
            tag.put("active_effects", effects);
        }
        if (level() != null) {
            tag.put("HandItems", saveItems(handItems));
            tag.put("ArmorItems", saveItems(armorItems));
        }
    }

    @Override
    public void readAdditionalSaveData(CompoundTag tag) {
        setAbsorptionAmount(tag.getFloat("AbsorptionAmount"));
        if (tag.contains("attributes")) {
            CompoundTag base = tag.getCompound("attributes");
            for (String id : base.getAllKeys()) {
                BuiltInRegistries.ATTRIBUTE.getHolder(ResourceLocation.parse(id)).ifPresent(holder -> {
                    AttributeInstance instance = attributes.getInstance(holder);
                    if (instance != null) instance.setBaseValue(base.getDouble(id));
                });
            }
        }
        if (tag.contains("active_effects")) {
            CompoundTag effects = tag.getCompound("active_effects");
            for (String id : effects.getAllKeys()) {
                CompoundTag e = effects.getCompound(id);
                BuiltInRegistries.MOB_EFFECT.getHolder(ResourceLocation.parse(id)).ifPresent(holder ->
                        activeEffects.put(holder, new MobEffectInstance(holder, e.getInt("duration"), e.getInt("amplifier"), e.getBoolean("ambient"), e.getBoolean("show_particles"), e.getBoolean("show_icon"))));
            }
        }
        if (tag.contains("Health")) setHealth(tag.getFloat("Health"));
        hurtTime = tag.getShort("HurtTime");
        deathTime = tag.getShort("DeathTime");
        if (level() != null) {
            loadItems(tag.getList("HandItems", 10), handItems);
            loadItems(tag.getList("ArmorItems", 10), armorItems);
        }
    }

    private ListTag saveItems(List<ItemStack> items) {
        ListTag list = new ListTag();
        for (ItemStack stack : items) list.add(stack.isEmpty() ? new CompoundTag() : stack.save(registryAccess()));
        return list;
    }

    private void loadItems(ListTag list, List<ItemStack> items) {
        for (int i = 0; i < list.size() && i < items.size(); i++) items.set(i, ItemStack.parseOptional(registryAccess(), list.getCompound(i)));
    }
}
