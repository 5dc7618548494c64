// Stand-in for Minecraft 1.21.1 net.minecraft.world.entity.Entity: only the members the mod calls or overrides.
// Position, motion, rotation, onGround, fire, removal, persistent data (saved under "NeoForgeData"), synched data,
// and custom name are real state. Movement is plain: position += motion, with a floor and wall test against
// blocks that block motion. The level's entity list drops removed entities (isRemoved()).
package net.minecraft.world.entity;

import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import net.minecraft.commands.arguments.EntityAnchorArgument;
import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.DoubleTag;
import net.minecraft.nbt.FloatTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Explosion;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.capabilities.EntityCapability;

public abstract class Entity {
    private static final AtomicInteger ENTITY_COUNTER = new AtomicInteger();
    protected static final EntityDataAccessor<Byte> DATA_SHARED_FLAGS_ID = SynchedEntityData.defineId(Entity.class, EntityDataSerializers.BYTE);
    protected static final int FLAG_ONFIRE = 0;
    protected static final int FLAG_GLOWING = 6;
    protected static final int FLAG_FALL_FLYING = 7;

    private final EntityType<?> type;
    private int id = ENTITY_COUNTER.incrementAndGet();
    private Level level;
    protected UUID uuid;
    protected final RandomSource random = RandomSource.create();
    protected final SynchedEntityData entityData;
    private Vec3 position = Vec3.ZERO;
    private BlockPos blockPosition = BlockPos.ZERO;
    private Vec3 deltaMovement = Vec3.ZERO;
    private AABB bb;
    private EntityDimensions dimensions;
    private float yRot;
    private float xRot;
    public float yRotO;
    public float xRotO;
    public double xo;
    public double yo;
    public double zo;
    private boolean onGround;
    public boolean horizontalCollision;
    public boolean verticalCollision;
    public float fallDistance;
    public int tickCount;
    private int remainingFireTicks;
    public int invulnerableTime;
    public boolean noPhysics;
    public boolean hasImpulse;
    public boolean hurtMarked;
    private RemovalReason removalReason;
    private CompoundTag persistentData;
    private Component customName;
    private boolean customNameVisible;
    private boolean noGravity;
    private boolean invulnerable;
    private boolean silent;
    private boolean shiftKeyDown;
    private boolean sprinting;
    private boolean invisible;

    public Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
        this.uuid = UUID.randomUUID();
        this.dimensions = type.getDimensions();
        SynchedEntityData.Builder builder = new SynchedEntityData.Builder(this);
        builder.define(DATA_SHARED_FLAGS_ID, (byte) 0);
        defineSynchedData(builder);
        this.entityData = builder.build();
        setPos(0.0, 0.0, 0.0);
    }

    protected void defineSynchedData(SynchedEntityData.Builder builder) { }

    public SynchedEntityData getEntityData() { return entityData; }

    public EntityType<?> getType() { return type; }

    public int getId() { return id; }

    public void setId(int id) { this.id = id; }

    public UUID getUUID() { return uuid; }

    public void setUUID(UUID uuid) { this.uuid = uuid; }

    public Level level() { return level; }

    public void setLevel(Level level) { this.level = level; }

    public MinecraftServer getServer() { return level == null ? null : level.getServer(); }

    public RandomSource getRandom() { return random; }

    public DamageSources damageSources() { return level.damageSources(); }

    public RegistryAccess registryAccess() { return level.registryAccess(); }

    public double getX() { return position.x; }

    public double getY() { return position.y; }

    public double getZ() { return position.z; }

    public Vec3 position() { return position; }

    public BlockPos blockPosition() { return blockPosition; }

    public void setPos(double x, double y, double z) {
        this.position = new Vec3(x, y, z);
        this.blockPosition = BlockPos.containing(x, y, z);
        this.bb = dimensions.makeBoundingBox(x, y, z);
    }

    public void setPos(Vec3 pos) { setPos(pos.x, pos.y, pos.z); }

    public void moveTo(double x, double y, double z) { moveTo(x, y, z, yRot, xRot); }

    public void moveTo(double x, double y, double z, float yRot, float xRot) {
        setPos(x, y, z);
        this.xo = x;
        this.yo = y;
        this.zo = z;
        setYRot(yRot);
        setXRot(xRot);
    }

    public void moveTo(Vec3 pos) { moveTo(pos.x, pos.y, pos.z); }

    public void teleportTo(double x, double y, double z) { moveTo(x, y, z); }

    public Vec3 getDeltaMovement() { return deltaMovement; }

    public void setDeltaMovement(Vec3 deltaMovement) { this.deltaMovement = deltaMovement; }

    public void setDeltaMovement(double x, double y, double z) { setDeltaMovement(new Vec3(x, y, z)); }

    public void push(double x, double y, double z) { setDeltaMovement(deltaMovement.add(x, y, z)); }

    public float getYRot() { return yRot; }

    public void setYRot(float yRot) { this.yRot = yRot; }

    public float getXRot() { return xRot; }

    public void setXRot(float xRot) { this.xRot = xRot; }

    /**
     * This stub returns yRot here, and setYHeadRot does nothing. Vanilla Entity also ignores the
     * setter, but its getYHeadRot returns 0.
     */
    public float getYHeadRot() { return yRot; }

    public void setYHeadRot(float yHeadRot) { }

    public Vec3 getLookAngle() { return calculateViewVector(xRot, yRot); }

    /**
     * partialTick is ignored in this stub. Vanilla interpolates between xRotO/yRotO and the
     * current rotation by the partial tick.
     */
    public Vec3 getViewVector(float partialTick) { return calculateViewVector(xRot, yRot); }

    protected final Vec3 calculateViewVector(float xRot, float yRot) {
        float f = xRot * ((float) Math.PI / 180F);
        float f1 = -yRot * ((float) Math.PI / 180F);
        float f2 = Mth.cos(f1);
        float f3 = Mth.sin(f1);
        float f4 = Mth.cos(f);
        float f5 = Mth.sin(f);
        return new Vec3(f3 * f4, -f5, f2 * f4);
    }

    public void lookAt(EntityAnchorArgument.Anchor anchor, Vec3 target) {
        Vec3 from = anchor.apply(this);
        double dx = target.x - from.x;
        double dy = target.y - from.y;
        double dz = target.z - from.z;
        double horizontal = Math.sqrt(dx * dx + dz * dz);
        setXRot(Mth.wrapDegrees((float) (-(Math.atan2(dy, horizontal) * 180.0F / (float) Math.PI))));
        setYRot(Mth.wrapDegrees((float) (Math.atan2(dz, dx) * 180.0F / (float) Math.PI) - 90.0F));
        setYHeadRot(getYRot());
        this.xRotO = getXRot();
        this.yRotO = getYRot();
    }

    public Vec3 getEyePosition() { return new Vec3(getX(), getEyeY(), getZ()); }

    public double getEyeY() { return position.y + getEyeHeight(); }

    public float getEyeHeight() { return dimensions.eyeHeight(); }

    public float getBbWidth() { return dimensions.width(); }

    public float getBbHeight() { return dimensions.height(); }

    public AABB getBoundingBox() { return bb; }

    public EntityDimensions getDimensions(Pose pose) { return dimensions; }

    public double distanceToSqr(double x, double y, double z) {
        double dx = getX() - x;
        double dy = getY() - y;
        double dz = getZ() - z;
        return dx * dx + dy * dy + dz * dz;
    }

    public double distanceToSqr(Entity other) { return distanceToSqr(other.position()); }

    public double distanceToSqr(Vec3 vec) { return distanceToSqr(vec.x, vec.y, vec.z); }

    public float distanceTo(Entity other) { return (float) Math.sqrt(distanceToSqr(other)); }

    public boolean onGround() { return onGround; }

    public void setOnGround(boolean onGround) { this.onGround = onGround; }

    public boolean isNoGravity() { return noGravity; }

    public void setNoGravity(boolean noGravity) { this.noGravity = noGravity; }

    protected double getDefaultGravity() { return 0.0; }

    public double getGravity() { return isNoGravity() ? 0.0 : getDefaultGravity(); }

    /**
     * This stub only checks whether the single block at blockPosition is the water block, so
     * waterlogged blocks and the rest of the box do not count. Vanilla tests the fluid over the
     * bounding box each tick.
     */
    public boolean isInWater() {
        return level != null && level.getBlockState(blockPosition).is(Blocks.WATER);
    }

    /**
     * Unlike vanilla's box collision with step-up, walls are tested at one point just above the
     * feet, and the floor in the column under the centre. The entity's width never stops it.
     */
    public void move(MoverType type, Vec3 motion) {
        if (noPhysics || level == null) {
            setPos(getX() + motion.x, getY() + motion.y, getZ() + motion.z);
            return;
        }
        double nx = getX() + motion.x;
        double ny = getY() + motion.y;
        double nz = getZ() + motion.z;
        horizontalCollision = false;
        verticalCollision = false;
        boolean ground = false;
        if (blocks(nx, getY() + 0.01, nz)) {
            horizontalCollision = true;
            nx = getX();
            nz = getZ();
        }
        if (motion.y <= 0) {
            int from = Mth.floor(getY()) - (getY() == Math.floor(getY()) ? 1 : 0);
            for (int by = from; by >= Mth.floor(ny - 0.001); by--) {
                if (blocks(nx, by + 0.5, nz)) {
                    ny = by + 1.0;
                    verticalCollision = motion.y < 0;
                    ground = true;
                    break;
                }
            }
        } else if (blocks(nx, ny + getBbHeight(), nz)) {
            ny = getY();
            verticalCollision = true;
        }
        if (ground) {
            if (fallDistance > 0) checkFallDamage();
        } else if (motion.y < 0) {
            fallDistance -= (float) motion.y;
        }
        setOnGround(ground);
        setPos(nx, ny, nz);
        if (horizontalCollision) setDeltaMovement(0.0, deltaMovement.y, 0.0);
        if (verticalCollision) setDeltaMovement(deltaMovement.x, 0.0, deltaMovement.z);
    }

    /**
     * This stub only clears fallDistance. Vanilla's checkFallDamage takes the landing block and
     * goes on to deal fall damage.
     */
    protected void checkFallDamage() { fallDistance = 0.0F; }

    private boolean blocks(double x, double y, double z) {
        return level.getBlockState(BlockPos.containing(x, y, z)).blocksMotion();
    }

    public void tick() { baseTick(); }

    /**
     * Touching water never puts out fire here, unlike vanilla, where being in water clears the
     * remaining fire ticks.
     */
    public void baseTick() {
        this.xo = getX();
        this.yo = getY();
        this.zo = getZ();
        this.xRotO = getXRot();
        this.yRotO = getYRot();
        this.tickCount++;
        if (invulnerableTime > 0) invulnerableTime--;
        if (level != null && !level.isClientSide()) {
            if (remainingFireTicks > 0) {
                if (fireImmune()) {
                    setRemainingFireTicks(remainingFireTicks - 4);
                    if (remainingFireTicks < 0) clearFire();
                } else {
                    if (remainingFireTicks % 20 == 0) hurt(damageSources().onFire(), 1.0F);
                    setRemainingFireTicks(remainingFireTicks - 1);
                }
            }
            setSharedFlag(FLAG_ONFIRE, remainingFireTicks > 0);
            checkBelowWorld();
        }
    }

    public void checkBelowWorld() { if (getY() < level.getMinBuildHeight() - 64) onBelowWorld(); }

    protected void onBelowWorld() { discard(); }

    public void igniteForSeconds(float seconds) { igniteForTicks(Mth.floor(seconds * 20.0F)); }

    public void igniteForTicks(int ticks) { if (remainingFireTicks < ticks) setRemainingFireTicks(ticks); }

    public void setRemainingFireTicks(int ticks) {
        this.remainingFireTicks = ticks;
        setSharedFlag(FLAG_ONFIRE, ticks > 0);
    }

    public int getRemainingFireTicks() { return remainingFireTicks; }

    public void clearFire() { setRemainingFireTicks(0); }

    /**
     * This stub ignores fireImmune and reads the shared flag on the server too. Vanilla returns
     * false for fire-immune entities and consults the flag only on the client.
     */
    public boolean isOnFire() { return remainingFireTicks > 0 || getSharedFlag(FLAG_ONFIRE); }

    public boolean fireImmune() { return type.fireImmune(); }

    /**
     * Returns false with no side effect. Vanilla Entity also returns false, but first sets
     * hurtMarked when the entity is not invulnerable to the source.
     */
    public boolean hurt(DamageSource source, float amount) { return false; }

    /**
     * Here only fell-out-of-world damage gets past the invulnerable flag. Vanilla also lets
     * bypass-invulnerability sources and creative players through, and treats fire-immune entities
     * as invulnerable to fire damage.
     */
    public boolean isInvulnerableTo(DamageSource source) {
        return isRemoved() || invulnerable && !source.is(DamageTypes.FELL_OUT_OF_WORLD);
    }

    public boolean isInvulnerable() { return invulnerable; }

    public void setInvulnerable(boolean invulnerable) { this.invulnerable = invulnerable; }

    public boolean isAttackable() { return true; }

    public boolean ignoreExplosion(Explosion explosion) { return false; }

    public boolean isAlive() { return !isRemoved(); }

    public boolean isPickable() { return false; }

    public boolean isSpectator() { return false; }

    public boolean isRemoved() { return removalReason != null; }

    public void remove(RemovalReason reason) { setRemoved(reason); }

    public void setRemoved(RemovalReason reason) { if (removalReason == null) removalReason = reason; }

    public void discard() { remove(RemovalReason.DISCARDED); }

    public void kill() { remove(RemovalReason.KILLED); }

    public enum RemovalReason {
        KILLED,
        DISCARDED,
        UNLOADED_TO_CHUNK,
        UNLOADED_WITH_PLAYER,
        CHANGED_DIMENSION
    }

    protected boolean getSharedFlag(int flag) { return (entityData.get(DATA_SHARED_FLAGS_ID) & 1 << flag) != 0; }

    protected void setSharedFlag(int flag, boolean set) {
        byte b = entityData.get(DATA_SHARED_FLAGS_ID);
        entityData.set(DATA_SHARED_FLAGS_ID, (byte) (set ? b | 1 << flag : b & ~(1 << flag)));
    }

    /**
     * Shift, sprint and invisibility are plain fields in this stub, not bits of the shared-flags
     * byte as in vanilla, so they are not synched data.
     */
    public boolean isShiftKeyDown() { return shiftKeyDown; }

    public void setShiftKeyDown(boolean shiftKeyDown) { this.shiftKeyDown = shiftKeyDown; }

    public boolean isSprinting() { return sprinting; }

    public void setSprinting(boolean sprinting) { this.sprinting = sprinting; }

    public boolean isInvisible() { return invisible; }

    public void setInvisible(boolean invisible) { this.invisible = invisible; }

    public boolean isCurrentlyGlowing() { return getSharedFlag(FLAG_GLOWING); }

    public boolean isSilent() { return silent; }

    public void setSilent(boolean silent) { this.silent = silent; }

    public Component getName() { return customName != null ? customName : getTypeName(); }

    protected Component getTypeName() { return type.getDescription(); }

    /**
     * This stub adds no team colour or hover text to the name, unlike vanilla.
     */
    public Component getDisplayName() { return getName(); }

    public boolean hasCustomName() { return customName != null; }

    public void setCustomName(Component name) { this.customName = name; }

    public boolean isCustomNameVisible() { return customNameVisible; }

    public void setCustomNameVisible(boolean visible) { this.customNameVisible = visible; }

    public boolean shouldShowName() { return isCustomNameVisible() && hasCustomName(); }

    public CompoundTag getPersistentData() {
        if (persistentData == null) persistentData = new CompoundTag();
        return persistentData;
    }

    public void playSound(SoundEvent sound, float volume, float pitch) {
        if (!isSilent() && level != null) level.playSound(null, getX(), getY(), getZ(), sound, getSoundSource(), volume, pitch);
    }

    public SoundSource getSoundSource() { return SoundSource.NEUTRAL; }

    public Vec3 getPassengerRidingPosition(Entity passenger) {
        return position().add(getPassengerAttachmentPoint(passenger, dimensions, 1.0F));
    }

    protected Vec3 getPassengerAttachmentPoint(Entity passenger, EntityDimensions dimensions, float scale) {
        return new Vec3(0.0, dimensions.height(), 0.0);
    }

    public void startSeenByPlayer(ServerPlayer player) { }

    public void stopSeenByPlayer(ServerPlayer player) { }

    public InteractionResult interact(Player player, InteractionHand hand) {
        return InteractionResult.PASS;
    }

    public <T, C> T getCapability(EntityCapability<T, C> capability, C context) {
        return capability.getCapability(this, context);
    }

    public <T> T getCapability(EntityCapability<T, Void> capability) {
        return capability.getCapability(this, null);
    }

    public boolean save(CompoundTag tag) {
        if (isRemoved()) return false;
        tag.putString("id", BuiltInRegistries.ENTITY_TYPE.getKey(type).toString());
        saveWithoutId(tag);
        return true;
    }

    public CompoundTag saveWithoutId(CompoundTag tag) {
        tag.put("Pos", newDoubleList(getX(), getY(), getZ()));
        tag.put("Motion", newDoubleList(deltaMovement.x, deltaMovement.y, deltaMovement.z));
        ListTag rotation = new ListTag();
        rotation.add(FloatTag.valueOf(yRot));
        rotation.add(FloatTag.valueOf(xRot));
        tag.put("Rotation", rotation);
        tag.putFloat("FallDistance", fallDistance);
        tag.putShort("Fire", (short) remainingFireTicks);
        tag.putBoolean("OnGround", onGround);
        tag.putBoolean("Invulnerable", invulnerable);
        tag.putUUID("UUID", uuid);
        // The name is saved as plain text, and load reads it back as a literal, so any styling is
        // lost. Vanilla stores the component as JSON.
        if (customName != null) tag.putString("CustomName", customName.getString());
        if (customNameVisible) tag.putBoolean("CustomNameVisible", true);
        if (silent) tag.putBoolean("Silent", true);
        if (noGravity) tag.putBoolean("NoGravity", true);
        if (persistentData != null) tag.put("NeoForgeData", persistentData.copy());
        addAdditionalSaveData(tag);
        return tag;
    }

    public void load(CompoundTag tag) {
        ListTag pos = tag.getList("Pos", Tag.TAG_DOUBLE);
        ListTag motion = tag.getList("Motion", Tag.TAG_DOUBLE);
        ListTag rotation = tag.getList("Rotation", Tag.TAG_FLOAT);
        if (motion.size() == 3) setDeltaMovement(motion.getDouble(0), motion.getDouble(1), motion.getDouble(2));
        if (rotation.size() == 2) {
            setYRot(rotation.getFloat(0));
            setXRot(rotation.getFloat(1));
        }
        if (pos.size() == 3) moveTo(pos.getDouble(0), pos.getDouble(1), pos.getDouble(2), getYRot(), getXRot());
        fallDistance = tag.getFloat("FallDistance");
        remainingFireTicks = tag.getShort("Fire");
        onGround = tag.getBoolean("OnGround");
        invulnerable = tag.getBoolean("Invulnerable");
        if (tag.hasUUID("UUID")) uuid = tag.getUUID("UUID");
        if (tag.contains("CustomName", Tag.TAG_STRING)) customName = Component.literal(tag.getString("CustomName"));
        customNameVisible = tag.getBoolean("CustomNameVisible");
        silent = tag.getBoolean("Silent");
        noGravity = tag.getBoolean("NoGravity");
        if (tag.contains("NeoForgeData", Tag.TAG_COMPOUND)) persistentData = tag.getCompound("NeoForgeData").copy();
        readAdditionalSaveData(tag);
    }

    protected void addAdditionalSaveData(CompoundTag tag) { }

    protected void readAdditionalSaveData(CompoundTag tag) { }

    private static ListTag newDoubleList(double... values) {
        ListTag list = new ListTag();
        for (double v : values) list.add(DoubleTag.valueOf(v));
        return list;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "['" + getName().getString() + "'/" + id + ", x=" + getX() + ", y=" + getY() + ", z=" + getZ() + "]";
    }
}
