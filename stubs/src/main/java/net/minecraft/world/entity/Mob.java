// Stand-in for Minecraft 1.21.1 net.minecraft.world.entity.Mob: only the members the mod calls or overrides.
// Target and aggression are real state. Each server tick the target selector and goal selector run their goals'
// canUse/start/tick/stop (the vanilla goals of the stand-in are plain: targeting, melee when in reach; movement
// goals never start), then customServerAiStep. Navigation is inert.
package net.minecraft.world.entity;

import net.minecraft.commands.arguments.EntityAnchorArgument;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.util.RandomSource;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.GoalSelector;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.entity.ai.sensing.Sensing;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.ServerLevelAccessor;

public abstract class Mob extends LivingEntity {
    protected final GoalSelector goalSelector;
    protected final GoalSelector targetSelector;
    protected PathNavigation navigation;
    private final Sensing sensing;
    protected int xpReward;
    private LivingEntity target;
    private boolean aggressive;
    private boolean noAi;
    private boolean persistenceRequired;

    protected Mob(EntityType<? extends Mob> type, Level level) {
        super(type, level);
        this.goalSelector = new GoalSelector();
        this.targetSelector = new GoalSelector();
        this.navigation = new PathNavigation(this);
        this.sensing = new Sensing(this);
        if (level != null && !level.isClientSide()) registerGoals();
    }

    protected void registerGoals() { }

    public static AttributeSupplier.Builder createMobAttributes() {
        return LivingEntity.createLivingAttributes().add(Attributes.FOLLOW_RANGE, 16.0).add(Attributes.ATTACK_KNOCKBACK);
    }

    public static boolean checkMobSpawnRules(EntityType<? extends Mob> type, LevelAccessor level, MobSpawnType spawnType, BlockPos pos, RandomSource random) {
        return spawnType == MobSpawnType.SPAWNER || level.getBlockState(pos.below()).blocksMotion();
    }

    public SpawnGroupData finalizeSpawn(ServerLevelAccessor level, DifficultyInstance difficulty, MobSpawnType spawnType, SpawnGroupData spawnGroupData) {
        // Minecraft also adds a random follow-range bonus here and may make the mob left-handed,
        // while this stub only hands spawnGroupData back.
        return spawnGroupData;
    }

    @Override
    protected void serverAiStep() {
        if (noAi) return;
        // Unlike Minecraft, sensing, navigation and the move, look and jump controls are not
        // ticked here; only the two selectors and customServerAiStep run.
        targetSelector.tick();
        goalSelector.tick();
        customServerAiStep();
    }

    protected void customServerAiStep() { }

    @Override
    public void baseTick() {
        super.baseTick();
        if (target != null && (!target.isAlive() || target.level() != level())) setTarget(null);
    }

    protected SoundEvent getAmbientSound() { return null; }

    public LivingEntity getTarget() { return target; }

    public void setTarget(LivingEntity target) { this.target = target; }

    public boolean isAggressive() { return aggressive; }

    public void setAggressive(boolean aggressive) { this.aggressive = aggressive; }

    public void setNoAi(boolean noAi) { this.noAi = noAi; }

    public void setPersistenceRequired() { this.persistenceRequired = true; }

    public boolean removeWhenFarAway(double distanceToClosestPlayer) { return true; }

    public PathNavigation getNavigation() { return navigation; }

    public Sensing getSensing() { return sensing; }

    public void lookAt(Entity entity, float maxYRot, float maxXRot) {
        // The turn limits are ignored: this stub faces the target's eyes at once, while Minecraft
        // turns by at most maxYRot and maxXRot per call.
        lookAt(EntityAnchorArgument.Anchor.EYES, entity.getEyePosition());
    }

    @Override
    protected int getExperienceReward(ServerLevel level, Entity killer) { return xpReward; }

    @Override
    public boolean doHurtTarget(Entity target) {
        // Weapon enchantments and their post-attack effects are not applied in this stub, unlike
        // Minecraft.
        float damage = (float) getAttributeValue(Attributes.ATTACK_DAMAGE);
        boolean hurt = target.hurt(damageSources().mobAttack(this), damage);
        if (hurt) {
            double knockback = getAttributes().hasAttribute(Attributes.ATTACK_KNOCKBACK) ? getAttributeValue(Attributes.ATTACK_KNOCKBACK) : 0.0;
            if (knockback > 0.0 && target instanceof LivingEntity living) {
                float rad = getYRot() * ((float) Math.PI / 180F);
                living.knockback(knockback * 0.5, Math.sin(rad), -Math.cos(rad));
                setDeltaMovement(getDeltaMovement().multiply(0.6, 1.0, 0.6));
            }
            setLastHurtMob(target);
        }
        return hurt;
    }

    @Override
    public InteractionResult interact(Player player, InteractionHand hand) {
        if (!isAlive()) return InteractionResult.PASS;
        return mobInteract(player, hand);
    }

    protected InteractionResult mobInteract(Player player, InteractionHand hand) { return InteractionResult.PASS; }

    @Override
    public void addAdditionalSaveData(CompoundTag tag) {
        super.addAdditionalSaveData(tag);
        tag.putBoolean("PersistenceRequired", persistenceRequired);
        if (noAi) tag.putBoolean("NoAI", true);
    }

    @Override
    public void readAdditionalSaveData(CompoundTag tag) {
        super.readAdditionalSaveData(tag);
        persistenceRequired = tag.getBoolean("PersistenceRequired");
        noAi = tag.getBoolean("NoAI");
    }
}
