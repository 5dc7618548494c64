/*
 * Reacts to a Dreaming Crystal Neko being hurt by an entity. Hits with no causing entity, hits
 * from an attacker flagged neko_breed, and hits from another neko are all ignored. Otherwise, work
 * is handed to DaydreamMod.queueServerWork. There, an attacker carrying the LOVE attribute has
 * that value randomly lowered. Reaching zero makes the neko hiss, warn the player and target them;
 * any other value sends a complaint. An attacker without LOVE is simply targeted. A neko that is
 * currently aggressive also gains a short Strength effect scaled by the health it has lost.
 */
package net.velmerex.daydream.procedures;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.velmerex.daydream.DaydreamMod;
import net.velmerex.daydream.entity.DreamingCrystalNekoEntity;
import net.velmerex.daydream.init.DaydreamModAttributes;
import net.velmerex.daydream.util.AttributeHelper;

public class DreamingCrystalNekoHurtProcedure {
    private static final ResourceLocation HISS_SOUND = ResourceLocation.parse("entity.cat.hiss");
    private static final int LOVE_DELTA_MIN = -10;
    private static final int LOVE_DELTA_MAX = 0;
    private static final int STRENGTH_DURATION = 60; // 3 seconds
    private static final float STRENGTH_HEALTH_RATIO = 0.1f;
    private static final Component MSG_THREAT = Component.translatable("neko.hurt.threat");
    private static final Component MSG_ANGRY = Component.translatable("neko.hurt.angry");
    private static final Component MSG_WHY = Component.translatable("neko.hurt.why");
    private static final Component MSG_ACCIDENT = Component.translatable("neko.hurt.accident");
    private static final Component MSG_PAIN = Component.translatable("neko.hurt.pain");
    private static final Component MSG_WARNING = Component.translatable("neko.hurt.warning");
    private static final Component[] COMPLAINT_MESSAGES = {MSG_ACCIDENT, MSG_PAIN, MSG_WARNING};
    /**
     * One generator shared by the love delta roll and the complaint pick, so every call draws from
     * the same sequence.
     */
    private static final RandomSource RANDOM = RandomSource.create();

    public static void execute(LevelAccessor world, double x, double y, double z,
            DamageSource damagesource, Entity entity) {
        if (damagesource == null || entity == null)
            return;

        // 获取攻击者并快速返回无效情况
        Entity attacker = damagesource.getEntity();
        // Damage without a causing entity, such as falling or environmental damage, never changes
        // love or strength.
        if (attacker == null)
            return;

        // 繁育状态的攻击者跳过处理
        if (attacker.getPersistentData().getBoolean("neko_breed"))
            return;

        // 忽略神经猫实体之间的攻击
        if (attacker instanceof DreamingCrystalNekoEntity)
            return;

        // 确保受害者是有效的生物实体
        if (!(entity instanceof LivingEntity victim))
            return;

        // The victim is captured here, but the task runs later through queueServerWork, so each
        // entity it touches is checked for removal again inside the task.
        DaydreamMod.queueServerWork(1, () -> {
            if (victim.isRemoved())
                return;

            // 处理与爱心属性的交互
            if (attacker instanceof LivingEntity livingAttacker && !livingAttacker.isRemoved()) {
                // Only a living attacker that still exists can carry the LOVE attribute and become
                // a target.
                handleLoveInteraction(world, x, y, z, victim, livingAttacker);
            }

            // 处理受害者的力量效果
            if (victim instanceof Mob mob && mob.isAggressive()) {
                float lostHealth = victim.getMaxHealth() - victim.getHealth();
                // Truncation gives one amplifier step per 10 lost health. For example, max 40 and
                // health 15 lose 25, which gives 2.5, then 2, meaning Strength III. Losing under
                // 10 gives 0, and no effect is added.
                int strengthLevel = (int) (lostHealth * STRENGTH_HEALTH_RATIO);

                if (strengthLevel > 0) {
                    // Both flags are false, so the effect is neither ambient nor shows particles.
                    victim.addEffect(new MobEffectInstance(
                            MobEffects.DAMAGE_BOOST,
                            STRENGTH_DURATION,
                            strengthLevel,
                            false,
                            false));
                }
            }
        });
    }

    private static void handleLoveInteraction(LevelAccessor world, double x, double y, double z,
            LivingEntity victim, LivingEntity attacker) {
        final boolean hasLove = attacker.getAttributes().hasAttribute(DaydreamModAttributes.LOVE);
        if (!hasLove) {
            // Without LOVE, the attacker is only retaliated against, and only if the game allows
            // attacking it.
            if (attacker.isAttackable() && victim instanceof Mob mob) {
                mob.setTarget(attacker);
            }
            return;
        }

        double love = AttributeHelper.getAttributeValue(attacker, DaydreamModAttributes.LOVE);
        // Both bounds are inclusive, so love drops by 0 to 10 and can stay unchanged.
        int delta = Mth.nextInt(RANDOM, LOVE_DELTA_MIN, LOVE_DELTA_MAX);
        AttributeHelper.addToAttribute(attacker, DaydreamModAttributes.LOVE, delta);
        // The value is read again after adding, so the check below sees the result of the change.
        love = AttributeHelper.getAttributeValue(attacker, DaydreamModAttributes.LOVE);

        // Anger needs exactly 0.0. Any other result, including an unchanged value after a delta of
        // 0, leads to a complaint instead.
        if (love == 0.0) {
            handleAnger(world, x, y, z, victim, attacker);
        } else {
            sendComplaint(attacker);
        }
    }

    private static void handleAnger(LevelAccessor world, double x, double y, double z,
            LivingEntity victim, LivingEntity attacker) {
        playHissSound(world, x, y, z);
        sendMessages(attacker, MSG_THREAT, MSG_ANGRY);
        if (victim instanceof Mob mob) {
            mob.setTarget(attacker);
        }
    }

    private static void sendMessages(Entity entity, Component msg1, Component msg2) {
        if (!(entity instanceof Player player) || player.level().isClientSide())
            return;
        // The overlay flag puts the first message on the action bar and the second in chat.
        player.displayClientMessage(msg1, true);
        player.displayClientMessage(msg2, false);
    }

    private static void sendComplaint(Entity entity) {
        if (!(entity instanceof Player player) || player.level().isClientSide())
            return;
        player.displayClientMessage(MSG_WHY, true);
        // Picks an index from 0 to 2 inclusive, so all three complaint messages can appear.
        int index = Mth.nextInt(RANDOM, 0, COMPLAINT_MESSAGES.length - 1);
        player.displayClientMessage(COMPLAINT_MESSAGES[index], false);
    }

    private static void playHissSound(LevelAccessor world, double x, double y, double z) {
        if (!(world instanceof Level level))
            return;
        // If the hiss id is not found in the sound registry, no sound is played.
        SoundEvent sound = BuiltInRegistries.SOUND_EVENT.get(HISS_SOUND);
        if (sound == null)
            return;

        BlockPos pos = BlockPos.containing(x, y, z);
        if (!level.isClientSide()) {
            // A null player makes the server broadcast the sound to everyone nearby, while the
            // client branch plays it only locally.
            level.playSound(null, pos, sound, SoundSource.NEUTRAL, 1.0F, 1.0F);
        } else {
            level.playLocalSound(x, y, z, sound, SoundSource.NEUTRAL, 1.0F, 1.0F, false);
        }
    }
}
