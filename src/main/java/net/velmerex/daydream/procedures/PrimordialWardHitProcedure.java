/*
 * Punishes a struck entity. It plays the shield-block sound at the given position and pushes the
 * target along the attacker's look direction. It gives Slowness V, Weakness V and Blindness for 3
 * seconds, makes a mob drop its target and stop navigating, and gives each non-empty hand a 1-in-5
 * chance to drop its item. execute runs these steps in that order; both entities must be non-null,
 * and the debuffs are skipped on the client.
 */
package net.velmerex.daydream.procedures;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.phys.Vec3;

public class PrimordialWardHitProcedure {
    // 音效和效果配置
    private static final ResourceLocation SHIELD_BLOCK_SOUND = ResourceLocation.parse("item.shield.block");
    private static final int DEBUFF_DURATION = 60; // 效果持续时间（60tick = 3秒）
    private static final int SLOW_AMPLIFIER = 4;    // 缓慢效果等级（V级缓慢）
    private static final int WEAKNESS_AMPLIFIER = 4;// 虚弱效果等级（V级虚弱）
    private static final int BLINDNESS_AMPLIFIER = 0;// 失明效果等级（I级失明）
    /**
     * The look vector has length 1, so this adds a velocity of length 1.0 to the target.
     */
    private static final float PUSH_FORCE = 1f;     // 推力强度
    /**
     * Mth.nextInt is inclusive, so a roll in 1..5 equals 1 with probability 1/5.
     */
    private static final int DROP_CHANCE_DENOMINATOR = 5; // 20%掉落概率
    /**
     * Ticks before the dropped stack can be picked up.
     */
    private static final int ITEM_PICKUP_DELAY = 10; // 掉落物拾取延迟

    public static void execute(LevelAccessor world, double x, double y, double z,
                               Entity entity, Entity sourceentity) {
        if (entity == null || sourceentity == null) return;

        // 播放格挡音效
        playShieldSound(world, x, y, z);

        // 沿来源实体的视线方向推动目标
        pushTarget(entity, sourceentity);

        // 应用状态效果
        applyDebuffs(entity);

        // 清除仇恨目标
        clearTarget(entity);

        // 丢弃手持物品
        dropItemFromHand(world, entity, InteractionHand.MAIN_HAND, x, y, z);
        dropItemFromHand(world, entity, InteractionHand.OFF_HAND, x, y, z);
    }

    /**
     * 播放盾牌格挡音效
     */
    private static void playShieldSound(LevelAccessor world, double x, double y, double z) {
        if (!(world instanceof Level level))
            return;

        // If item.shield.block is missing from the sound registry, the method returns silently.
        SoundEvent sound = BuiltInRegistries.SOUND_EVENT.get(SHIELD_BLOCK_SOUND);
        if (sound == null)
            return;

        // 使用服务端优先的播放逻辑
        BlockPos pos = BlockPos.containing(x, y, z);
        // On the server, a null player broadcasts the sound to all nearby players; on the client
        // it is played locally only.
        if (!level.isClientSide()) {
            // 服务端播放声音
            level.playSound(null, pos, sound, SoundSource.NEUTRAL, 1.0f, 1.0f);
        } else {
            // 客户端播放声音
            level.playLocalSound(x, y, z, sound, SoundSource.NEUTRAL, 1.0f, 1.0f, false);
        }
    }

    /**
     * 推动目标实体
     */
    private static void pushTarget(Entity target, Entity attacker) {
        Vec3 lookVec = attacker.getLookAngle();
        // push adds to the target's current velocity. Example: an attacker looking level along +x
        // adds (1, 0, 0).
        target.push(
                lookVec.x * PUSH_FORCE,
                lookVec.y * PUSH_FORCE,
                lookVec.z * PUSH_FORCE
        );
    }

    /**
     * 应用状态效果
     */
    private static void applyDebuffs(Entity entity) {
        if (entity instanceof LivingEntity livingEntity) {
            // Effects are added only on the server.
            if (livingEntity.level().isClientSide()) return;

            livingEntity.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, DEBUFF_DURATION, SLOW_AMPLIFIER, false, false));
            livingEntity.addEffect(new MobEffectInstance(MobEffects.WEAKNESS, DEBUFF_DURATION, WEAKNESS_AMPLIFIER, false, false));
            livingEntity.addEffect(new MobEffectInstance(MobEffects.BLINDNESS, DEBUFF_DURATION, BLINDNESS_AMPLIFIER, false, false));
        }
    }

    /**
     * 清除仇恨目标
     */
    private static void clearTarget(Entity entity) {
        if (entity instanceof Mob mob) {
            mob.setTarget(null);
            // Stopping navigation also halts any path the mob was already following.
            mob.getNavigation().stop(); // 确保实体停止追踪
        }
    }

    /**
     * 从手中丢弃物品
     */
    private static void dropItemFromHand(LevelAccessor world, Entity entity,
                                         InteractionHand hand, double x, double y, double z) {
        if (!(entity instanceof LivingEntity living))
            return;

        // Any hand other than MAIN_HAND reads the off-hand slot.
        ItemStack heldItem = hand == InteractionHand.MAIN_HAND
                ? living.getMainHandItem()
                : living.getOffhandItem();

        // An empty hand skips the random roll entirely.
        if (heldItem.isEmpty())
            return;

        // 20%概率掉落物品
        if (Mth.nextInt(RandomSource.create(), 1, DROP_CHANCE_DENOMINATOR) != 1)
            return;

        // 生成掉落物
        if (world instanceof Level level) {
            // The spawned entity gets its own copy of the stack, separate from the one then
            // removed from the hand.
            ItemEntity itemEntity = new ItemEntity(level, x, y, z, heldItem.copy());
            itemEntity.setPickUpDelay(ITEM_PICKUP_DELAY);
            // An unlimited lifetime keeps the dropped item from despawning.
            itemEntity.setUnlimitedLifetime();
            level.addFreshEntity(itemEntity);
        }

        // 清空手持位置
        living.setItemInHand(hand, ItemStack.EMPTY);

        // 同步物品栏（仅玩家需要）
        if (living instanceof Player player) {
            // setChanged marks the player's inventory as modified after the hand slot is emptied.
            player.getInventory().setChanged();
        }
    }
}
