/*
 * Handles a key press made near a DreamingCrystalNekoEntity. After a one-tick deferral, a fresh
 * press passes weakness, cooldown, combat and a love-based rejection check, then marks the player
 * as interacting. Each press after that skips those checks and raises the player's HORN attribute
 * by a random step. When HORN reaches 100 the interaction settles: if the player's neko_breed flag
 * is set it takes the complete path, with love, effects, experience, loot and a chance of a
 * LOLI_NEKO; otherwise it takes the incomplete path, with love and weakness only. Both paths reset
 * HORN, IS_SEXING and is_interacting. Shared state lives in the player's persistent data
 * (is_interacting, two tick deadlines, milestone tags, neko_breed) and in the LOVE, HORN and
 * IS_SEXING attributes.
 */
package net.velmerex.daydream.procedures;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ExperienceOrb;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.phys.AABB;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.items.IItemHandler;
import net.neoforged.neoforge.items.IItemHandlerModifiable;
import net.velmerex.daydream.DaydreamMod;
import net.velmerex.daydream.entity.DreamingCrystalNekoEntity;
import net.velmerex.daydream.init.DaydreamModAttributes;
import net.velmerex.daydream.init.DaydreamModEntities;
import net.velmerex.daydream.init.DaydreamModItems;
import net.velmerex.daydream.init.DaydreamModMobEffects;

/**
 * 猫猫交互处理过程。
 * <p>
 * 支持短按（积累进度）和长按（持续刺激）两种模式。
 * 进度达到阈值后会触发不同的完成事件（孕育/全效奖励）。
 */
public class BreedKeyPressProcedure {

    // ========== 音效资源名称 ==========
    private static final ResourceLocation SOUND_SLIME_JUMP = ResourceLocation.parse("entity.slime.jump");
    /**
     * Sound ids are looked up in the sound registry only when playSound runs; an id that gives
     * null there is skipped without error.
     */
    private static final ResourceLocation SOUND_CAT_AMBIENT = ResourceLocation.parse("entity.cat.ambient");
    private static final ResourceLocation SOUND_CAT_PURR = ResourceLocation.parse("entity.cat.purr");
    private static final ResourceLocation SOUND_CAT_HISS = ResourceLocation.parse("entity.cat.hiss");
    private static final ResourceLocation SOUND_SPLASH = ResourceLocation.parse("entity.generic.splash");
    private static final ResourceLocation SOUND_EXPERIENCE = ResourceLocation.parse("entity.experience_orb.pickup");
    private static final ResourceLocation SOUND_CAT_BEG = ResourceLocation.parse("entity.cat.beg_for_food");
    private static final ResourceLocation SOUND_CAT_STRAY = ResourceLocation.parse("entity.cat.stray_ambient");

    // ========== 游戏数值常量 ==========
    private static final int MAX_HORN = 100; // 最大進度值
    /**
     * Caps for HORN and LOVE, enforced with clampAttribute after each increase; the LOVE cap
     * applies to both the player and the neko.
     */
    private static final int MAX_LOVE = 100; // 最大愛情值（決定拒絕率與獎勵）
    /**
     * Gives a search box reaching one block each way from the press position, so it is 2 blocks
     * wide on every axis.
     */
    private static final int SEARCH_RADIUS = 1; // 搜尋水晶貓貓的半徑
    /**
     * Base weakness length in ticks; settlement adds loveBefore * 2, so love 50 gives 1300 ticks.
     * The same total is stored as the neko_breed_weakness_until deadline.
     */
    private static final int WEAKNESS_DURATION = 1200; // 60 seconds base
    /**
     * Used only for the lust_smell bonus; an amplifier of 4 shows in game as effect level V.
     */
    private static final int EFFECT_DURATION = 2400;
    private static final int EFFECT_AMPLIFIER = 4;

    // 愛情值等級閾值
    private static final int STAGE_LOVE_LOW = 20;
    /**
     * Comparisons differ by method: getStage uses <= and getRejectionChance uses <. Love exactly
     * 50 is therefore stage 1 but has rejection chance 0.25, and the reward and gain bonuses need
     * love strictly above 50 or 80.
     */
    private static final int STAGE_LOVE_MID = 50;
    private static final int STAGE_LOVE_HIGH = 80;

    /**
     * 600 ticks at 20 ticks per second is 30 seconds; this deadline is written only when a press
     * is rejected.
     */
    private static final int REJECT_COOLDOWN_TICKS = 600; // 30 秒
    /**
     * Mth.nextInt is inclusive, so the base love reward is 4 to 8.
     */
    private static final int LOVE_REWARD_BASE_MIN = 4;
    private static final int LOVE_REWARD_BASE_MAX = 8;

    // ========== 詞條化訊息 key（遊戲訊息）==========
    private static final String KEY_SYSTEM_WEAK = "breed.system.weak";
    /**
     * System keys go to the action bar through sendSystemMessage. The two cooldown keys receive a
     * seconds argument and the love reward key receives the reward amount.
     */
    private static final String KEY_SYSTEM_COMPLETE = "breed.system.complete";
    private static final String KEY_SYSTEM_DROP = "breed.system.drop";
    private static final String KEY_SYSTEM_GIFT = "breed.system.gift";
    private static final String KEY_SYSTEM_BREED = "breed.system.breed";
    private static final String KEY_SYSTEM_ENCHANT = "breed.system.enchant";
    private static final String KEY_SYSTEM_START = "breed.system.start";
    private static final String KEY_SYSTEM_RESUME = "breed.system.resume";
    private static final String KEY_SYSTEM_NEAR_COMPLETE = "breed.system.near_complete";
    private static final String KEY_SYSTEM_LOVE_MILESTONE = "breed.system.love_milestone";
    private static final String KEY_SYSTEM_COOLDOWN = "breed.system.cooldown";
    private static final String KEY_SYSTEM_BATTLE = "breed.system.battle";
    private static final String KEY_SYSTEM_INCOMPLETE = "breed.system.incomplete";
    private static final String KEY_SYSTEM_WEAKNESS_COOLDOWN = "breed.system.weakness_cooldown";
    private static final String KEY_SYSTEM_LOVE_REWARD = "breed.system.love_reward";

    // ========== 詞條化訊息 key（狀態化 + 拒絕細化）==========
    private static final String KEY_DIALOG_STAGE0_1 = "breed.dialog.stage0.1";
    /**
     * Grouped by stage in sendCatDialogByStage; row index equals the value returned by getStage,
     * and the lines go to chat.
     */
    private static final String KEY_DIALOG_STAGE0_2 = "breed.dialog.stage0.2";
    private static final String KEY_DIALOG_STAGE0_3 = "breed.dialog.stage0.3";
    private static final String KEY_DIALOG_STAGE1_1 = "breed.dialog.stage1.1";
    private static final String KEY_DIALOG_STAGE1_2 = "breed.dialog.stage1.2";
    private static final String KEY_DIALOG_STAGE1_3 = "breed.dialog.stage1.3";
    private static final String KEY_DIALOG_STAGE2_1 = "breed.dialog.stage2.1";
    private static final String KEY_DIALOG_STAGE2_2 = "breed.dialog.stage2.2";
    private static final String KEY_DIALOG_STAGE2_3 = "breed.dialog.stage2.3";
    private static final String KEY_DIALOG_STAGE3_1 = "breed.dialog.stage3.1";
    private static final String KEY_DIALOG_STAGE3_2 = "breed.dialog.stage3.2";
    private static final String KEY_DIALOG_STAGE3_3 = "breed.dialog.stage3.3";

    /**
     * One of these seven is picked uniformly by sendRandomPleasureDialog.
     */
    private static final String KEY_DIALOG_PLEASURE_1 = "breed.dialog.pleasure.1";
    private static final String KEY_DIALOG_PLEASURE_2 = "breed.dialog.pleasure.2";
    private static final String KEY_DIALOG_PLEASURE_3 = "breed.dialog.pleasure.3";
    private static final String KEY_DIALOG_PLEASURE_4 = "breed.dialog.pleasure.4";
    private static final String KEY_DIALOG_PLEASURE_5 = "breed.dialog.pleasure.5";
    private static final String KEY_DIALOG_PLEASURE_6 = "breed.dialog.pleasure.6";
    private static final String KEY_DIALOG_PLEASURE_7 = "breed.dialog.pleasure.7";

    /**
     * Settlement lines; grateful and blessing are sent only when love before the reward was above
     * 80.
     */
    private static final String KEY_DIALOG_AFTER = "breed.dialog.after";
    private static final String KEY_DIALOG_COMPLETE = "breed.dialog.complete";
    private static final String KEY_DIALOG_GRATEFUL = "breed.dialog.grateful";
    private static final String KEY_DIALOG_BLESSING = "breed.dialog.blessing";
    private static final String KEY_DIALOG_INCOMPLETE = "breed.dialog.incomplete";

    // ========== 詞條化訊息 key（愛情里程碑）==========
    private static final String KEY_MILESTONE_20_1 = "breed.milestone.20.1";
    /**
     * Paired per threshold in MILESTONE_KEYS; one of each pair is picked at random.
     */
    private static final String KEY_MILESTONE_20_2 = "breed.milestone.20.2";
    private static final String KEY_MILESTONE_50_1 = "breed.milestone.50.1";
    private static final String KEY_MILESTONE_50_2 = "breed.milestone.50.2";
    private static final String KEY_MILESTONE_80_1 = "breed.milestone.80.1";
    private static final String KEY_MILESTONE_80_2 = "breed.milestone.80.2";

    // ========== 詞條化訊息 key（拒絕事件文案：按 Stage 分池）==========
    private static final String KEY_EVENT_REJECT_STAGE0_1 = "breed.event.reject.stage0.1";
    /**
     * Two keys per stage; getRejectKeyForStage picks one of the pair for the current stage.
     */
    private static final String KEY_EVENT_REJECT_STAGE0_2 = "breed.event.reject.stage0.2";
    private static final String KEY_EVENT_REJECT_STAGE1_1 = "breed.event.reject.stage1.1";
    private static final String KEY_EVENT_REJECT_STAGE1_2 = "breed.event.reject.stage1.2";
    private static final String KEY_EVENT_REJECT_STAGE2_1 = "breed.event.reject.stage2.1";
    private static final String KEY_EVENT_REJECT_STAGE2_2 = "breed.event.reject.stage2.2";
    private static final String KEY_EVENT_REJECT_STAGE3_1 = "breed.event.reject.stage3.1";
    private static final String KEY_EVENT_REJECT_STAGE3_2 = "breed.event.reject.stage3.2";

    // ========== 詞條化訊息 key（暴擊事件）==========
    private static final String KEY_EVENT_CRITICAL = "breed.event.critical";

    // ========== 拒絕事件：Stage -> Key 池 ==========
    private static final String[][] REJECT_KEYS_BY_STAGE = {
            {KEY_EVENT_REJECT_STAGE0_1, KEY_EVENT_REJECT_STAGE0_2},
            {KEY_EVENT_REJECT_STAGE1_1, KEY_EVENT_REJECT_STAGE1_2},
            {KEY_EVENT_REJECT_STAGE2_1, KEY_EVENT_REJECT_STAGE2_2},
            {KEY_EVENT_REJECT_STAGE3_1, KEY_EVENT_REJECT_STAGE3_2}
    };

    // ========== 愛情里程碑 ==========
    private static final int[] MILESTONE_THRESHOLDS = {20, 50, 80};
    /**
     * Row i goes with MILESTONE_THRESHOLDS[i] and MILESTONE_TAGS[i], so all three arrays must keep
     * the same length and order.
     */
    private static final String[][] MILESTONE_KEYS = {
            {KEY_MILESTONE_20_1, KEY_MILESTONE_20_2},
            {KEY_MILESTONE_50_1, KEY_MILESTONE_50_2},
            {KEY_MILESTONE_80_1, KEY_MILESTONE_80_2}
    };
    /**
     * Persistent-data flag names; once a flag is true, its milestone is never granted again to
     * that entity.
     */
    private static final String[] MILESTONE_TAGS = {
            "love_20", "love_50", "love_80"
    };

    /**
     * 入口点：执行交互逻辑
     */
    public static void execute(
            LevelAccessor world,
            double x,
            double y,
            double z,
            Entity entity
    ) {
        // A null entity ends the call before any work is queued.
        if (entity == null) {
            return;
        }

        // Work is handed to DaydreamMod.queueServerWork with a delay of 1. The entity may be
        // removed before the task runs, hence the isRemoved check inside.
        DaydreamMod.queueServerWork(1, () -> {
            if (entity.isRemoved()) {
                return;
            }
            // The coordinates are the ones captured at the press, not the entity's position when
            // the task runs.
            doExecute(world, x, y, z, entity);
        });
    }

    private static void doExecute(
            LevelAccessor world,
            double x,
            double y,
            double z,
            Entity entity
    ) {
        // 检查是否已经在交互中（长按持续触发）
        if (entity.getPersistentData().getBoolean("is_interacting")) {
            // The continuing path skips the weakness, cooldown, combat and rejection checks. If no
            // neko is found, is_interacting stays true until a later settlement clears it.
            DreamingCrystalNekoEntity neko = findNearbyNeko(world, x, y, z);
            if (neko != null) {
                accumulateProgress(world, x, y, z, entity, neko);
            }
            return;
        }

        // The fresh-press path needs a neko within the search box before any message is sent.
        DreamingCrystalNekoEntity neko = findNearbyNeko(world, x, y, z);
        if (neko == null) {
            return;
        }

        // ---------- 安全与状态检查 ----------
        if (entity instanceof LivingEntity living && living.hasEffect(MobEffects.WEAKNESS)) {
            // Any Weakness effect blocks a new interaction, whatever its source.
            sendSystemMessage(entity, KEY_SYSTEM_WEAK);
            return;
        }

        // Game time is in ticks. A deadline key that was never written reads as 0, so it never
        // blocks.
        long now = entity.level().getGameTime();
        long cooldownUntil = entity.getPersistentData().getLong("neko_breed_cooldown_until");
        if (cooldownUntil > now) {
            // Integer division truncates, so 39 ticks left is reported as 1 second.
            long secondsLeft = (cooldownUntil - now) / 20L;
            sendSystemMessage(entity, KEY_SYSTEM_COOLDOWN, secondsLeft);
            return;
        }

        // This deadline is checked separately from the effect, so it still blocks after the
        // Weakness effect is removed early.
        long weaknessUntil = entity.getPersistentData().getLong("neko_breed_weakness_until");
        if (weaknessUntil > now) {
            long secondsLeft = (weaknessUntil - now) / 20L;
            sendSystemMessage(entity, KEY_SYSTEM_WEAKNESS_COOLDOWN, secondsLeft);
            return;
        }

        // The neko counts as in combat while it has any target; the player hears a hiss and
        // nothing else changes.
        if (isNekoInCombat(neko)) {
            sendSystemMessage(entity, KEY_SYSTEM_BATTLE);
            playSound(world, SOUND_CAT_HISS, x, y, z, SoundSource.NEUTRAL, 0.6f, 1.0f);
            return;
        }

        // ---------- 拒绝判定 ----------
        double love = getAttributeValue(entity, DaydreamModAttributes.LOVE);
        // These reads are effective values that include modifiers, while addAttribute and
        // setAttribute change only the base value.
        double horn = getAttributeValue(entity, DaydreamModAttributes.HORN);

        // A new RandomSource is created here; each helper that needs randomness makes its own.
        RandomSource random = RandomSource.create();
        // With love 30, the chance is 0.45, so roughly 45% of fresh presses are rejected and start
        // a 30-second cooldown.
        if (random.nextDouble() < getRejectionChance(love)) {
            playSound(world, SOUND_CAT_HISS, x, y, z, SoundSource.NEUTRAL, 0.8f, 1.2f);
            // The rejection text pool follows the love stage, for example love 90 gives stage 3.
            sendSystemMessage(entity, getRejectKeyForStage(getStage(love)));

            // 拒絕冷卻
            entity.getPersistentData().putLong(
                    "neko_breed_cooldown_until",
                    entity.level().getGameTime() + REJECT_COOLDOWN_TICKS
            );
            return;
        }

        // 进入交互状态
        entity.getPersistentData().putBoolean("is_interacting", true);

        // ---------- 立即结算断电（进度已满）----------
        if (horn >= MAX_HORN) {
            // HORN is already full, so the press settles at once without adding progress.
            // is_interacting, set just above, is cleared again first.
            entity.getPersistentData().putBoolean("is_interacting", false);
            // neko_breed is only read in this class, never written; its value alone decides
            // between the complete and incomplete paths.
            if (entity.getPersistentData().getBoolean("neko_breed")) {
                handleCompleteInteraction(world, x, y, z, entity, neko);
            } else {
                handleIncompleteInteraction(world, x, y, z, entity, neko);
            }
            return;
        }

        // ---------- 开始/继续交互提示 ----------
        if (horn == 0) {
            // The start key is sent only when HORN is exactly 0, which holds after a settlement
            // resets it; any other value gives the resume key.
            sendSystemMessage(entity, KEY_SYSTEM_START);
        } else {
            sendSystemMessage(entity, KEY_SYSTEM_RESUME);
        }

        // The first accepted press also adds progress, so it counts as one step.
        accumulateProgress(world, x, y, z, entity, neko);
    }

    /**
     * 進度累積（單次點擊與連續刺激共用路徑）
     */
    private static void accumulateProgress(
            LevelAccessor world,
            double x,
            double y,
            double z,
            Entity entity,
            DreamingCrystalNekoEntity neko
    ) {
        // Shared step for first and repeated presses. It adds HORN, sends feedback, sets the
        // neko's IS_SEXING to 1, and settles when HORN reaches the cap.
        RandomSource random = RandomSource.create();
        double love = getAttributeValue(entity, DaydreamModAttributes.LOVE);
        double horn = getAttributeValue(entity, DaydreamModAttributes.HORN);

        // 立即結算斷電（多數情況不會走到這裡，因為已在執行前分支）
        if (horn >= MAX_HORN) {
            // Guards calls made while HORN is already full, such as the continuing path after an
            // earlier press filled it.
            entity.getPersistentData().putBoolean("is_interacting", false);
            if (entity.getPersistentData().getBoolean("neko_breed")) {
                handleCompleteInteraction(world, x, y, z, entity, neko);
            } else {
                handleIncompleteInteraction(world, x, y, z, entity, neko);
            }
            return;
        }

        // ---------- 进度累积 ----------
        int hornGain = Mth.nextInt(random, 1, 2);
        // Gain is 1 to 2. Love above 80 adds 1 to 2, for 2 to 4 in total; love above 50 up to 80
        // adds 0 to 1, for 1 to 3; lower love stays at 1 to 2.
        if (love > STAGE_LOVE_HIGH) {
            hornGain += Mth.nextInt(random, 1, 2);
        } else if (love > STAGE_LOVE_MID) {
            hornGain += Mth.nextInt(random, 0, 1);
        }

        // Adds to the base value and then clamps it, so 99 plus 4 ends at 100.
        addAttribute(entity, DaydreamModAttributes.HORN, hornGain);
        clampAttribute(entity, DaydreamModAttributes.HORN, 0, MAX_HORN);
        // Re-read after the clamp so the near-complete check below sees the stored value.
        double newHorn = getAttributeValue(entity, DaydreamModAttributes.HORN);

        // ---------- 接近完成提示 ----------
        if (newHorn >= 80 && newHorn < MAX_HORN && Mth.nextInt(random, 1, 3) == 1) {
            // Fires on about one press in three while HORN is 80 to 99.
            sendSystemMessage(entity, KEY_SYSTEM_NEAR_COMPLETE);
            playSound(world, SOUND_CAT_BEG, x, y, z, SoundSource.NEUTRAL, 0.7f, 1.1f);
        }

        // ---------- 暴击事件 ----------
        if (Mth.nextInt(random, 1, 20) == 1) {
            // A one-in-twenty bonus of 3 HORN. It is not counted in hornGain, so the choice of
            // sound below ignores it.
            addAttribute(entity, DaydreamModAttributes.HORN, 3);
            clampAttribute(entity, DaydreamModAttributes.HORN, 0, MAX_HORN);
            sendSystemMessage(entity, KEY_EVENT_CRITICAL);
        }

        // ---------- 音效反馈 ----------
        if (hornGain >= 3) {
            // A gain of 3 or more is possible only when love is above 50.
            playSound(world, SOUND_CAT_PURR, x, y, z, SoundSource.NEUTRAL, 0.8f, 1.0f);
        } else if (Mth.nextInt(random, 1, 5) == 1) {
            playSound(world, SOUND_CAT_STRAY, x, y, z, SoundSource.NEUTRAL, 0.5f, 0.9f);
        } else {
            playSound(world, SOUND_SLIME_JUMP, x, y, z, SoundSource.NEUTRAL, 1.0f, 1.0f);
        }

        // ---------- 粒子特效 ----------
        int particleCount = 1 + (int) (love / 20);
        // One heart plus one per full 20 love; love 45 gives 1 + 2 = 3 hearts, and love 100 gives
        // 6.
        spawnParticles(world, ParticleTypes.HEART, x, y + 0.5, z, particleCount, 0.5, 0.5, 0.5, 0.1);

        if (love > STAGE_LOVE_HIGH) {
            spawnParticles(world, ParticleTypes.ENCHANT, x, y + 1, z, 5, 1.0, 0.5, 1.0, 0.2);
        } else if (love > STAGE_LOVE_MID) {
            spawnParticles(world, ParticleTypes.HAPPY_VILLAGER, x, y + 1, z, 3, 0.5, 0.5, 0.5, 0.0);
        }

        // =========================
        // 对话：按愛情阶段发送状态对话，偶尔穿插“快乐台词池”
        // =========================
        int stage = getStage(love);
        // The stage line (one press in two) and the pleasure line (one in three) are rolled
        // independently, so one press can send both or neither.
        if (Mth.nextInt(random, 1, 2) == 1 /* 50%概率发送出猫猫状态的对话 */) {
            sendCatDialogByStage(entity, stage);
        }
        if (Mth.nextInt(random, 1, 3) == 1 /* 大约每3次交互才会试图穿插一次快乐词条 */) {
            sendRandomPleasureDialog(entity);
        }

        // ---------- 偶尔的环境音 ----------
        if (Mth.nextInt(random, 1, 4) == 1) {
            // Pitch varies between 1.0 and 1.3.
            playSound(world, SOUND_CAT_AMBIENT, x, y, z, SoundSource.NEUTRAL, 0.5f, 1.0f + random.nextFloat() * 0.3f);
        }

        // 激活属性（保持开启）
        setAttribute(neko, DaydreamModAttributes.IS_SEXING, 1);

        // ---------- 看向玩家 ----------
        if (love > STAGE_LOVE_HIGH && Mth.nextInt(random, 1, 5) == 1) {
            // Only for love above 80, on about one press in five; 30 is the maximum turn per call
            // for yaw and pitch.
            neko.lookAt(entity, 30.0f, 30.0f);
        }

        // 若此次手动或自动导致断电，立即结算（保证无需额外点击即可把状态清掉）
        if (getAttributeValue(entity, DaydreamModAttributes.HORN) >= MAX_HORN) {
            // Re-read after the critical bonus so a press that fills HORN settles now and needs no
            // extra press.
            entity.getPersistentData().putBoolean("is_interacting", false);
            if (entity.getPersistentData().getBoolean("neko_breed")) {
                handleCompleteInteraction(world, x, y, z, entity, neko);
            } else {
                handleIncompleteInteraction(world, x, y, z, entity, neko);
            }
        }
    }

    /**
     * Reads loveBefore before adding the reward, so dialog, weakness and effects depend on the old
     * love. createLootPool and checkMilestone run later and see the new love.
     */
    private static void handleCompleteInteraction(
            LevelAccessor world,
            double x,
            double y,
            double z,
            Entity entity,
            DreamingCrystalNekoEntity neko
    ) {
        RandomSource random = RandomSource.create();
        double loveBefore = getAttributeValue(entity, DaydreamModAttributes.LOVE);

        // Cleared here as well as by the callers, so this method ends the interaction on its own.
        entity.getPersistentData().putBoolean("is_interacting", false);

        // 特效与音效
        playSound(world, SOUND_SPLASH, x, y, z, SoundSource.NEUTRAL, 1.0f, 1.0f);
        playSound(world, SOUND_EXPERIENCE, x, y, z, SoundSource.NEUTRAL, 1.5f, 0.6f);

        // Eight bursts of 12 hearts, each at a random offset of up to 1.5 blocks sideways and 1 to
        // 3 blocks up.
        for (int i = 0; i < 8; i++) {
            spawnParticles(
                    world,
                    ParticleTypes.HEART,
                    x + Mth.nextDouble(random, -1.5, 1.5),
                    y + 1.0 + Mth.nextDouble(random, 0.0, 2.0),
                    z + Mth.nextDouble(random, -1.5, 1.5),
                    12, 0.3, 0.3, 0.3, 0.1
            );
        }
        spawnParticles(world, ParticleTypes.FIREWORK, x, y + 1.5, z, 5, 2.5, 1.5, 2.5, 0.1);

        // Resets the neko flag and removes the daydream:is_sexing modifiers by id; the id must
        // match the modifier id for the removal to take effect.
        setAttribute(neko, DaydreamModAttributes.IS_SEXING, 0);
        removeAttributeModifier(neko, Attributes.MOVEMENT_SPEED, ResourceLocation.parse("daydream:is_sexing"));
        removeAttributeModifier(neko, Attributes.FOLLOW_RANGE, ResourceLocation.parse("daydream:is_sexing"));

        // Resetting HORN to 0 lets the next press start over with the start message.
        setAttribute(entity, DaydreamModAttributes.HORN, 0);

        // With loveBefore 60 the reward is 4 to 10. The neko gets reward / 2 + 1 with integer
        // division, so a reward of 9 gives the neko 5.
        int loveReward = calculateLoveReward(loveBefore, random);
        addAttribute(entity, DaydreamModAttributes.LOVE, loveReward);
        clampAttribute(entity, DaydreamModAttributes.LOVE, 0, MAX_LOVE);
        addAttribute(neko, DaydreamModAttributes.LOVE, (loveReward / 2) + 1);
        clampAttribute(neko, DaydreamModAttributes.LOVE, 0, MAX_LOVE);
        sendSystemMessage(entity, KEY_SYSTEM_LOVE_REWARD, loveReward);

        // Uses love after the reward and clamp, so this settlement can cross a threshold.
        checkMilestone(world, entity, getAttributeValue(entity, DaydreamModAttributes.LOVE));

        sendSystemMessage(entity, KEY_SYSTEM_COMPLETE);
        sendCatDialog(entity, KEY_DIALOG_COMPLETE);
        sendCatDialog(entity, KEY_DIALOG_AFTER);

        if (loveBefore > STAGE_LOVE_HIGH) {
            sendCatDialog(entity, KEY_DIALOG_GRATEFUL);
            sendCatDialog(entity, KEY_DIALOG_BLESSING);
        }

        // loveBefore 90 gives 1200 + 180 = 1380 ticks.
        int weaknessDuration = WEAKNESS_DURATION + (int) (loveBefore * 2);

        if (entity instanceof LivingEntity living) {
            // Amplifier 1 is Weakness II; the two false flags make it non-ambient and hide its
            // particles.
            living.addEffect(new MobEffectInstance(MobEffects.WEAKNESS, weaknessDuration, 1, false, false));
            entity.getPersistentData().putLong(
                    "neko_breed_weakness_until",
                    entity.level().getGameTime() + weaknessDuration
            );

            // Regeneration and Saturation for 10 seconds, only when love before the reward was
            // above 80.
            if (loveBefore > STAGE_LOVE_HIGH) {
                living.addEffect(new MobEffectInstance(MobEffects.REGENERATION, 200, 1, false, false));
                living.addEffect(new MobEffectInstance(MobEffects.SATURATION, 200, 1, false, false));
            }

            if (loveBefore > STAGE_LOVE_MID) {
                living.addEffect(new MobEffectInstance(MobEffects.DAMAGE_RESISTANCE, 100, 0, false, false));
            }
        }

        // 经验奖励
        if (world instanceof ServerLevel serverLevel) {
            // The orb is worth 31 to 130 experience.
            int expAmount = 30 + Mth.nextInt(random, 1, 100);
            serverLevel.addFreshEntity(new ExperienceOrb(serverLevel, x, y, z, expAmount));
        }

        // 随机掉落
        List<ItemStack> lootPool = createLootPool(entity, random);
        int lootCount = 1 + Mth.nextInt(random, 0, 3);

        for (int i = 0; i < lootCount; i++) {
            if (!lootPool.isEmpty()) {
                int index = Mth.nextInt(random, 0, lootPool.size() - 1);
                spawnItem(world, x, y + 0.5 + random.nextDouble(), z, lootPool.remove(index).copy());
            }
        }

        // 随机特殊掉落
        if (Mth.nextInt(random, 1, 100) == 1) {
            spawnItem(world, x, y + 0.5, z, new ItemStack(DaydreamModItems.ROD_SWORD.get()));
            sendSystemMessage(entity, KEY_SYSTEM_DROP);
        }

        if (Mth.nextInt(random, 1, 50) == 1) {
            spawnItem(world, x, y + 0.5, z, new ItemStack(DaydreamModItems.NEKO_PANTS.get()));
            sendSystemMessage(entity, KEY_SYSTEM_GIFT);
        }

        // One in four settlements also spawns a LOLI_NEKO at the settle position.
        if (Mth.nextInt(random, 1, 4) == 1) {
            spawnLoliNeko(world, x, y, z);
            sendSystemMessage(entity, KEY_SYSTEM_BREED);
        }

        // Twelve independent one-in-three rolls drop between 0 and 12 bombs, 4 on average.
        for (int i = 0; i < 12; i++) {
            if (Mth.nextInt(random, 1, 3) == 1) {
                spawnItem(world, x, y + 0.5, z, new ItemStack(DaydreamModItems.NEKO_ENERGY_BOMB.get()));
            }
        }

        // 附魔效果
        if (hasItemWithEnchantment(
                entity,
                DaydreamModItems.NEKO_PANTS.get(),
                net.minecraft.resources.ResourceKey.create(Registries.ENCHANTMENT, ResourceLocation.parse("daydream:lust_smell"))
        )) {
            // Only a Player can pass hasItemWithEnchantment, so this cast succeeds whenever the
            // check is true.
            if (entity instanceof LivingEntity living) {
                living.addEffect(new MobEffectInstance(MobEffects.REGENERATION, EFFECT_DURATION, EFFECT_AMPLIFIER, false, false));
                living.addEffect(new MobEffectInstance(DaydreamModMobEffects.NEKO_RESERVE, EFFECT_DURATION, EFFECT_AMPLIFIER, false, false));
                living.addEffect(new MobEffectInstance(DaydreamModMobEffects.POWER_OF_FORBIDDEN, 1200, EFFECT_AMPLIFIER, false, false));
                sendSystemMessage(entity, KEY_SYSTEM_ENCHANT);
            }
        }
    }

    /**
     * Clears the same state as the complete path and grants the same love reward. It gives no
     * loot, experience or bonus effects, but still applies weakness and its deadline.
     */
    private static void handleIncompleteInteraction(
            LevelAccessor world,
            double x,
            double y,
            double z,
            Entity entity,
            DreamingCrystalNekoEntity neko
    ) {
        RandomSource random = RandomSource.create();
        double loveBefore = getAttributeValue(entity, DaydreamModAttributes.LOVE);

        entity.getPersistentData().putBoolean("is_interacting", false);

        setAttribute(entity, DaydreamModAttributes.HORN, 0);
        setAttribute(neko, DaydreamModAttributes.IS_SEXING, 0);
        removeAttributeModifier(neko, Attributes.MOVEMENT_SPEED, ResourceLocation.parse("daydream:is_sexing"));
        removeAttributeModifier(neko, Attributes.FOLLOW_RANGE, ResourceLocation.parse("daydream:is_sexing"));

        int loveReward = calculateLoveReward(loveBefore, random);
        addAttribute(entity, DaydreamModAttributes.LOVE, loveReward);
        clampAttribute(entity, DaydreamModAttributes.LOVE, 0, MAX_LOVE);
        addAttribute(neko, DaydreamModAttributes.LOVE, (loveReward / 2) + 1);
        clampAttribute(neko, DaydreamModAttributes.LOVE, 0, MAX_LOVE);
        sendSystemMessage(entity, KEY_SYSTEM_LOVE_REWARD, loveReward);

        checkMilestone(world, entity, getAttributeValue(entity, DaydreamModAttributes.LOVE));

        playSound(world, SOUND_CAT_STRAY, x, y, z, SoundSource.NEUTRAL, 0.6f, 1.0f);
        sendSystemMessage(entity, KEY_SYSTEM_INCOMPLETE);
        sendCatDialog(entity, KEY_DIALOG_INCOMPLETE);

        // Uses the same formula as the complete path, so the lockout is just as long.
        int weaknessDuration = WEAKNESS_DURATION + (int) (loveBefore * 2);

        if (entity instanceof LivingEntity living) {
            living.addEffect(new MobEffectInstance(MobEffects.WEAKNESS, weaknessDuration, 1, false, false));
            entity.getPersistentData().putLong(
                    "neko_breed_weakness_until",
                    entity.level().getGameTime() + weaknessDuration
            );
        }
    }

    /**
     * Ranges: love up to 50 gives 4 to 8, above 50 up to 80 gives 4 to 10, and above 80 gives 5 to
     * 11.
     */
    private static int calculateLoveReward(double loveBefore, RandomSource random) {
        int base = Mth.nextInt(random, LOVE_REWARD_BASE_MIN, LOVE_REWARD_BASE_MAX);
        if (loveBefore > STAGE_LOVE_HIGH) {
            base += Mth.nextInt(random, 1, 3);
        } else if (loveBefore > STAGE_LOVE_MID) {
            base += Mth.nextInt(random, 0, 2);
        }
        return base;
    }

    /**
     * 愛情里程碑檢查與獎勵
     */
    private static void checkMilestone(
            LevelAccessor world,
            Entity entity,
            double love
    ) {
        // Thresholds are scanned in ascending order, and the break grants at most one milestone
        // per call. If love jumps from 18 to 52, only the 20 milestone is granted now; the 50
        // milestone comes at a later settlement while love is still at least 50.
        for (int i = 0; i < MILESTONE_THRESHOLDS.length; i++) {
            if (love >= MILESTONE_THRESHOLDS[i] && !entity.getPersistentData().getBoolean(MILESTONE_TAGS[i])) {
                entity.getPersistentData().putBoolean(MILESTONE_TAGS[i], true);

                String[] keys = MILESTONE_KEYS[i];
                // Picks one of the two keys for the threshold that was crossed.
                String key = keys[Mth.nextInt(RandomSource.create(), 0, keys.length - 1)];
                sendCatDialog(entity, key);
                sendSystemMessage(entity, KEY_SYSTEM_LOVE_MILESTONE);

                // The orb is worth twice the threshold (40, 100 or 160) and spawns one block above
                // the entity.
                if (world instanceof ServerLevel serverLevel) {
                    serverLevel.addFreshEntity(new ExperienceOrb(
                            serverLevel,
                            entity.getX(),
                            entity.getY() + 1,
                            entity.getZ(),
                            MILESTONE_THRESHOLDS[i] * 2
                    ));
                    spawnParticles(
                            world,
                            ParticleTypes.HEART,
                            entity.getX(),
                            entity.getY() + 1,
                            entity.getZ(),
                            15, 1.0, 1.0, 1.0, 0.1
                    );
                }
                break;
            }
        }
    }

    /**
     * Called after the love reward, so the love read here already includes it.
     */
    private static List<ItemStack> createLootPool(Entity entity, RandomSource random) {
        List<ItemStack> pool = new ArrayList<>();
        double love = getAttributeValue(entity, DaydreamModAttributes.LOVE);

        // A diamond count of 0 makes an empty stack, which later drops nothing.
        pool.add(new ItemStack(Items.DIAMOND, Mth.nextInt(random, 0, 2)));
        pool.add(new ItemStack(Items.GOLD_INGOT, Mth.nextInt(random, 1, 4)));
        pool.add(new ItemStack(Items.EMERALD, Mth.nextInt(random, 1, 3)));
        pool.add(new ItemStack(Items.IRON_INGOT, Mth.nextInt(random, 2, 6)));

        // Above 80 the pool gains three stacks, including a netherite stack of 0 or 1. Above 50 it
        // gains a second diamond stack and blood diamonds.
        if (love > STAGE_LOVE_HIGH) {
            pool.add(new ItemStack(Items.NETHERITE_INGOT, Mth.nextInt(random, 0, 1)));
            pool.add(new ItemStack(DaydreamModItems.SOUL_STEEL.get(), Mth.nextInt(random, 1, 3)));
            pool.add(new ItemStack(DaydreamModItems.BLOOD_DIAMOND.get(), Mth.nextInt(random, 1, 3)));
        } else if (love > STAGE_LOVE_MID) {
            pool.add(new ItemStack(Items.DIAMOND, Mth.nextInt(random, 1, 3)));
            pool.add(new ItemStack(DaydreamModItems.BLOOD_DIAMOND.get(), Mth.nextInt(random, 1, 2)));
        }

        return pool;
    }

    /**
     * 獲取狀態等級（0-3）
     */
    private static int getStage(double love) {
        // Maps love to stages: 0 to 20 is stage 0, up to 50 is stage 1, up to 80 is stage 2, and
        // above 80 is stage 3.
        if (love <= STAGE_LOVE_LOW) return 0;
        if (love <= STAGE_LOVE_MID) return 1;
        if (love <= STAGE_LOVE_HIGH) return 2;
        return 3;
    }

    /**
     * 根據愛情值獲取拒絕率
     */
    private static double getRejectionChance(double love) {
        // Rejection chance is 0.65 below 20, 0.45 below 50, 0.25 below 80, and 0.10 from 80 up.
        if (love < STAGE_LOVE_LOW) return 0.65;
        if (love < STAGE_LOVE_MID) return 0.45;
        if (love < STAGE_LOVE_HIGH) return 0.25;
        return 0.10;
    }

    /**
     * 拒絕事件文案池：按 stage 分池
     */
    private static String getRejectKeyForStage(int stage) {
        // A stage outside the table falls back to the stage 0 pool instead of failing on the array
        // index.
        if (stage < 0 || stage >= REJECT_KEYS_BY_STAGE.length) {
            stage = 0;
        }
        String[] keys = REJECT_KEYS_BY_STAGE[stage];
        return keys[Mth.nextInt(RandomSource.create(), 0, keys.length - 1)];
    }

    private static boolean isNekoInCombat(Mob neko) {
        // A mob with any attack target counts as in combat.
        return neko.getTarget() != null;
    }

    // ========== 词条化消息辅助方法 ==========
    private static void sendSystemMessage(Entity entity, String key) {
        // Passes an empty argument array so keys without placeholders share the same path.
        sendSystemMessage(entity, key, new Object[0]);
    }

    private static void sendSystemMessage(Entity entity, String key, Object... args) {
        if (entity instanceof Player player && !player.level().isClientSide()) {
            // overlay true shows the text on the action bar; only the server side sends it, so the
            // player does not get it twice.
            player.displayClientMessage(Component.translatable(key, args), true);
        }
    }

    private static void sendCatDialog(Entity entity, String key) {
        if (entity instanceof Player player && !player.level().isClientSide()) {
            // overlay false sends the line to chat; it carries no arguments.
            player.displayClientMessage(Component.translatable(key), false);
        }
    }

    /**
     * 按 Stage 发猫猫状态台词
     */
    private static void sendCatDialogByStage(Entity entity, int stage) {
        // 每个阶段 3 条
        String[][] stageKeys = {
                {KEY_DIALOG_STAGE0_1, KEY_DIALOG_STAGE0_2, KEY_DIALOG_STAGE0_3},
                {KEY_DIALOG_STAGE1_1, KEY_DIALOG_STAGE1_2, KEY_DIALOG_STAGE1_3},
                {KEY_DIALOG_STAGE2_1, KEY_DIALOG_STAGE2_2, KEY_DIALOG_STAGE2_3},
                {KEY_DIALOG_STAGE3_1, KEY_DIALOG_STAGE3_2, KEY_DIALOG_STAGE3_3}
        };

        // A stage outside 0 to 3 sends nothing.
        if (stage < 0 || stage >= stageKeys.length) return;
        String[] keys = stageKeys[stage];
        // The bound is inclusive, so keys.length - 1 keeps the index inside the row.
        int index = Mth.nextInt(RandomSource.create(), 0, keys.length - 1);
        sendCatDialog(entity, keys[index]);
    }

    /**
     * 额外台词池
     */
    private static void sendRandomPleasureDialog(Entity entity) {
        String[] pleasureKeys = {
                KEY_DIALOG_PLEASURE_1, KEY_DIALOG_PLEASURE_2, KEY_DIALOG_PLEASURE_3,
                KEY_DIALOG_PLEASURE_4, KEY_DIALOG_PLEASURE_5, KEY_DIALOG_PLEASURE_6, KEY_DIALOG_PLEASURE_7
        };
        // Uniform pick over all seven keys.
        int index = Mth.nextInt(RandomSource.create(), 0, pleasureKeys.length - 1);
        sendCatDialog(entity, pleasureKeys[index]);
    }

    // ========== 工具方法 ==========
    private static DreamingCrystalNekoEntity findNearbyNeko(
            LevelAccessor world,
            double x,
            double y,
            double z
    ) {
        // The box is centred on the press coordinates, not on the entity, and reaches
        // SEARCH_RADIUS blocks each way.
        AABB aabb = new AABB(
                x - SEARCH_RADIUS, y - SEARCH_RADIUS, z - SEARCH_RADIUS,
                x + SEARCH_RADIUS, y + SEARCH_RADIUS, z + SEARCH_RADIUS
        );
        List<DreamingCrystalNekoEntity> nekos =
                world.getEntitiesOfClass(DreamingCrystalNekoEntity.class, aabb, e -> true);
        // The first entity in the returned list is used; with several nekos in range, the choice
        // follows the list order.
        return nekos.isEmpty() ? null : nekos.get(0);
    }

    /**
     * Returns 0 for non-living entities or a missing attribute, so callers treat those cases as
     * zero love or progress.
     */
    private static double getAttributeValue(Entity entity, Holder<Attribute> attrHolder) {
        if (entity instanceof LivingEntity living) {
            AttributeInstance attr = living.getAttribute(attrHolder);
            return attr != null ? attr.getValue() : 0;
        }
        return 0;
    }

    /**
     * Changes only the base value; modifiers stay, so getValue can differ from the base.
     */
    private static void addAttribute(Entity entity, Holder<Attribute> attrHolder, double delta) {
        if (entity instanceof LivingEntity living) {
            AttributeInstance attr = living.getAttribute(attrHolder);
            if (attr != null) {
                attr.setBaseValue(attr.getBaseValue() + delta);
            }
        }
    }

    /**
     * Sets the base value outright; modifiers are untouched.
     */
    private static void setAttribute(Entity entity, Holder<Attribute> attrHolder, double value) {
        if (entity instanceof LivingEntity living) {
            AttributeInstance attr = living.getAttribute(attrHolder);
            if (attr != null) {
                attr.setBaseValue(value);
            }
        }
    }

    /**
     * Missing attributes are skipped silently.
     */
    private static void removeAttributeModifier(Entity entity, Holder<Attribute> attrHolder, ResourceLocation id) {
        if (entity instanceof LivingEntity living) {
            AttributeInstance attr = living.getAttribute(attrHolder);
            if (attr != null) {
                attr.removeModifier(id);
            }
        }
    }

    /**
     * Clamps only the base value and reads it once, so a base of 103 becomes 100 and one of -2
     * becomes 0.
     */
    private static void clampAttribute(Entity entity, Holder<Attribute> attrHolder, double min, double max) {
        if (entity instanceof LivingEntity living) {
            AttributeInstance attr = living.getAttribute(attrHolder);
            if (attr != null) {
                double current = attr.getBaseValue();
                if (current < min) attr.setBaseValue(min);
                if (current > max) attr.setBaseValue(max);
            }
        }
    }

    private static void spawnItem(LevelAccessor world, double x, double y, double z, ItemStack stack) {
        // Empty stacks and non-server levels spawn nothing.
        if (world instanceof ServerLevel serverLevel && !stack.isEmpty()) {
            ItemEntity entity = new ItemEntity(serverLevel, x, y, z, stack);
            // A pickup delay of 10 ticks, and the item never despawns.
            entity.setPickUpDelay(10);
            entity.setUnlimitedLifetime();
            serverLevel.addFreshEntity(entity);
        }
    }

    private static void spawnLoliNeko(LevelAccessor world, double x, double y, double z) {
        if (world instanceof ServerLevel serverLevel) {
            // Spawns at the block containing the coordinates and reports the spawn as a summon.
            Entity entity = DaydreamModEntities.LOLI_NEKO.get().spawn(
                    serverLevel,
                    BlockPos.containing(x, y, z),
                    MobSpawnType.MOB_SUMMONED
            );
            if (entity != null) {
                // Gives the new mob a random facing from 0 to 360 degrees.
                entity.setYRot(serverLevel.getRandom().nextFloat() * 360.0f);
            }
        }
    }

    private static boolean hasItemWithEnchantment(
            Entity entity,
            Item item,
            net.minecraft.resources.ResourceKey<Enchantment> enchantmentKey
    ) {
        if (entity instanceof Player player) {
            // Reads the player's item handler through the NeoForge entity capability with a null
            // context; only modifiable handlers are scanned.
            IItemHandler cap = player.getCapability(Capabilities.ItemHandler.ENTITY, null);
            if (cap instanceof IItemHandlerModifiable handler) {
                for (int i = 0; i < handler.getSlots(); i++) {
                    ItemStack stack = handler.getStackInSlot(i);
                    if (!stack.isEmpty() && stack.getItem() == item) {
                        // Looks up the enchantment in the level's registry and returns true on the
                        // first matching item with a nonzero level of it.
                        int level = stack.getEnchantmentLevel(
                                player.level().registryAccess()
                                        .lookupOrThrow(Registries.ENCHANTMENT)
                                        .getOrThrow(enchantmentKey)
                        );
                        if (level != 0) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    private static void playSound(
            LevelAccessor world,
            ResourceLocation soundId,
            double x,
            double y,
            double z,
            SoundSource source,
            float volume,
            float pitch
    ) {
        if (world instanceof Level level) {
            // An id not found in the registry gives null, and the method returns without a sound.
            SoundEvent sound = BuiltInRegistries.SOUND_EVENT.get(soundId);
            if (sound == null) {
                return;
            }
            BlockPos pos = BlockPos.containing(x, y, z);
            // On the server, a null player sends the sound to every nearby client; on the client
            // it is played only locally.
            if (!level.isClientSide()) {
                level.playSound(null, pos, sound, source, volume, pitch);
            } else {
                level.playLocalSound(x, y, z, sound, source, volume, pitch, false);
            }
        }
    }

    private static void spawnParticles(
            LevelAccessor world,
            net.minecraft.core.particles.ParticleOptions particle,
            double x,
            double y,
            double z,
            int count,
            double dx,
            double dy,
            double dz,
            double speed
    ) {
        // Particles are sent only from a ServerLevel; dx, dy and dz set the random spread around
        // the point.
        if (world instanceof ServerLevel serverLevel) {
            serverLevel.sendParticles(particle, x, y, z, count, dx, dy, dz, speed);
        }
    }
}
