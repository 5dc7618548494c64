/*
 * Handles a living entity using the neko while holding an item. The neko ignores anyone it is
 * currently targeting. The LOVE attribute of the interacting entity is read once, and that
 * snapshot decides what happens. A golden apple at full love (100) makes the entity a partner by
 * setting neko_breed in its persistent data. Cod either feeds a partner with buffs or raises love
 * by a random amount. Anything else, including an empty hand, counts as petting, which plays a
 * love-dependent sound and particles, randomly shifts love by up to 5, and may send flavor
 * messages. Sounds and messages are skipped on the client, and particles are only sent from a
 * ServerLevel.
 */
package net.velmerex.daydream.procedures;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.velmerex.daydream.init.DaydreamModAttributes;

public class DreamingCrystalNekoInteractProcedure {
    private static final ResourceLocation SOUND_EAT = ResourceLocation.parse("entity.cat.eat");
    private static final ResourceLocation SOUND_BEG = ResourceLocation.parse("entity.cat.beg_for_food");
    private static final ResourceLocation SOUND_PURR = ResourceLocation.parse("entity.cat.purr");
    private static final ResourceLocation SOUND_HISS = ResourceLocation.parse("entity.cat.hiss");
    /**
     * Upper bound used both to gate the golden apple and to clamp every love write.
     */
    private static final int MAX_LOVE = 100;
    private static final int LOVE_STEP_FISH = 10;
    private static final int LOVE_STEP_PET = 5;
    /**
     * The bands cover 0 to 100 with no gaps, so any clamped love value falls into exactly one band
     * for sendLoveMessage.
     */
    private static final List<LoveMessage> LOVE_MESSAGES = List.of(
            new LoveMessage(0, 20, "neko.interact.love_low.1", "neko.interact.love_low.2", "neko.interact.love_low.3"),
            new LoveMessage(21, 70, "neko.interact.love_mid.1", "neko.interact.love_mid.2", "neko.interact.love_mid.3"),
            new LoveMessage(71, 89, "neko.interact.love_high.1", "neko.interact.love_high.2",
                    "neko.interact.love_high.3"),
            new LoveMessage(90, 100, "neko.interact.love_max.1", "neko.interact.love_max.2", "neko.interact.love_max.3"));

    public static void execute(LevelAccessor world, double x, double y, double z, Entity entity, Entity sourceentity) {
        // 提前验证基础实体
        if (!(entity instanceof LivingEntity) || !(sourceentity instanceof LivingEntity))
            return;

        LivingEntity neko = (LivingEntity) entity;
        // Any living entity can interact, but messages are only ever shown to players.
        LivingEntity player = (LivingEntity) sourceentity;

        // 粗略检查神经猫是否正在追击交互者
        if (neko instanceof Mob mob && mob.getTarget() == sourceentity)
            return;

        // 获取当前爱心值一次
        int love = getLove(sourceentity);
        // Only the main hand counts, and items are compared by identity.
        ItemStack heldItem = player.getMainHandItem();

        // 预检查物品类型
        if (heldItem.getItem() == Items.GOLDEN_APPLE) {
            // Every handler gets the love value read before any change, so messages and thresholds
            // compare against that starting value.
            handleGoldenApple(world, x, y, z, sourceentity, love);
        } else if (heldItem.getItem() == Items.COD) {
            handleCod(world, x, y, z, sourceentity, entity, love);
        } else {
            handlePet(world, x, y, z, sourceentity, love);
        }
    }

    private static void handleGoldenApple(LevelAccessor world, double x, double y, double z,
            Entity sourceentity, int love) {
        // The partner flag is stored on the interacting entity, not on the neko.
        boolean isBreed = sourceentity.getPersistentData().getBoolean("neko_breed");

        if (isBreed) {
            if (sourceentity instanceof Player player && !player.level().isClientSide()) {
                player.displayClientMessage(Component.translatable("neko.interact.already_partner"), true);
            }
            return;
        }

        // Love must be at least 100, and the apple is not consumed while it is below that.
        if (love < MAX_LOVE) {
            if (sourceentity instanceof Player player && !player.level().isClientSide()) {
                player.displayClientMessage(Component.translatable("neko.interact.not_trusted_enough"), true);
            }
            return;
        }

        // 消耗一个金苹果
        if (sourceentity instanceof LivingEntity player) {
            ItemStack held = player.getMainHandItem();
            // The apple is removed only after both checks pass, so a rejected attempt keeps the
            // item.
            if (!held.isEmpty()) {
                held.shrink(1);
            }
        }

        playSound(world, SOUND_EAT, x, y, z, SoundSource.NEUTRAL, 1.0F, 1.0F);
        spawnParticles(world, ParticleTypes.HEART, x, y + 1, z, 20, 2, 2, 2, 0.1);
        spawnParticles(world, ParticleTypes.ENCHANT, x, y + 1, z, 15, 1, 1, 1, 0.2);

        // Once set, later cod feeds take the partner branch, and petting no longer changes love.
        sourceentity.getPersistentData().putBoolean("neko_breed", true);

        if (sourceentity instanceof Player player && !player.level().isClientSide()) {
            player.displayClientMessage(Component.translatable("neko.interact.become_partner_title"), true);
            player.displayClientMessage(Component.translatable("neko.interact.become_partner_subtitle"), false);
        }

        if (world instanceof ServerLevel serverLevel) {
            for (int i = 0; i < 5; i++) {
                // Five small heart bursts are stacked upward from y+0.5 in steps of 0.3, up to
                // y+1.7. Each is shifted randomly within ±0.5 horizontally.
                serverLevel.sendParticles(ParticleTypes.HEART,
                        x + Mth.nextDouble(RandomSource.create(), -0.5, 0.5),
                        y + 0.5 + i * 0.3,
                        z + Mth.nextDouble(RandomSource.create(), -0.5, 0.5),
                        2, 0, 0, 0, 0);
            }
        }
    }

    private static void handleCod(LevelAccessor world, double x, double y, double z,
            Entity sourceentity, Entity nekoEntity, int love) {
        boolean isBreed = sourceentity.getPersistentData().getBoolean("neko_breed");

        // A partner can always be fed. The cod is used up without any love check or love change.
        if (isBreed) {
            // 消耗一个生鳕鱼
            if (sourceentity instanceof LivingEntity player) {
                ItemStack held = player.getMainHandItem();
                if (!held.isEmpty()) {
                    held.shrink(1);
                }
            }

            // 为神经猫实体添加效果
            if (nekoEntity instanceof LivingEntity neko && !neko.level().isClientSide()) {
                neko.addEffect(new MobEffectInstance(MobEffects.REGENERATION, 100, 0, false, false));
                neko.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SPEED, 100, 0, false, false));
            }

            playSound(world, SOUND_EAT, x, y, z, SoundSource.NEUTRAL, 1.0F, 1.0F);
            spawnParticles(world, ParticleTypes.HEART, x, y + 1, z, 5, 1, 1, 1, 0.1);

            if (sourceentity instanceof Player player && !player.level().isClientSide()) {
                player.displayClientMessage(Component.translatable("neko.interact.partner_fed"), true);
            }
            return;
        }

        // At full love, the cod is kept and the player is pointed to the golden apple instead.
        if (love >= MAX_LOVE) {
            if (sourceentity instanceof Player player && !player.level().isClientSide()) {
                player.displayClientMessage(Component.translatable("neko.interact.love_full_use_golden_apple"), true);
            }
            return;
        }

        // 消耗一个生鳕鱼并随机增加爱心值
        if (sourceentity instanceof LivingEntity player) {
            ItemStack held = player.getMainHandItem();
            if (!held.isEmpty()) {
                held.shrink(1);
            }
        }

        // The gain is 1 to 10 inclusive, and the cap below can discard part of it. For example,
        // love 95 plus a gain of 8 stores 100.
        int gain = Mth.nextInt(RandomSource.create(), 1, LOVE_STEP_FISH);
        int newLove = Math.min(love + gain, MAX_LOVE);
        setLove(sourceentity, newLove);

        playSound(world, SOUND_EAT, x, y, z, SoundSource.NEUTRAL, 1.0F, 1.0F);
        spawnParticles(world, ParticleTypes.HEART, x, y + 1, z, 5, 1, 1, 1, 0.1);

        if (sourceentity instanceof Player player && !player.level().isClientSide()) {
            player.displayClientMessage(Component.translatable("neko.interact.fed_fish"), true);
            player.displayClientMessage(Component.translatable("neko.interact.love_gain", gain, newLove, MAX_LOVE),
                    false);

            // The full-love hint takes priority. The 70 message appears only when this feed
            // crosses 70, such as 65 plus 7 reaching 72.
            if (newLove >= MAX_LOVE) {
                player.displayClientMessage(Component.translatable("neko.interact.love_max_use_golden_apple"), true);
            } else if (newLove >= 70 && love < 70) {
                player.displayClientMessage(Component.translatable("neko.interact.love_reached_70"), false);
            }
        }
    }

    private static void handlePet(LevelAccessor world, double x, double y, double z,
            Entity sourceentity, int love) {
        boolean isBreed = sourceentity.getPersistentData().getBoolean("neko_breed");

        // 选择声音并根据状态添加粒子效果
        ResourceLocation sound;
        // Partners purr, love of 20 or less hisses, and anyone else gets the begging sound.
        if (isBreed) {
            sound = SOUND_PURR;
        } else if (love <= 20) {
            sound = SOUND_HISS;
        } else {
            sound = SOUND_BEG;
        }
        // Pitch rises with love. Love 0 gives 1.0, love 50 gives 1.2, and love 100 gives 1.4.
        playSound(world, sound, x, y, z, SoundSource.NEUTRAL, 0.8F, 1.0F + (love / 100.0F) * 0.4F);

        // 根据爱心值添加粒子效果
        if (love < 70 && !isBreed) {
            // Angry particles show at 20 or less and happy ones at 21 to 69. Hearts show at 70 or
            // more, or for a partner.
            if (love <= 20) {
                spawnParticles(world, ParticleTypes.ANGRY_VILLAGER, x, y + 1, z, 2, 0.5, 0.5, 0.5, 0);
            } else {
                spawnParticles(world, ParticleTypes.HAPPY_VILLAGER, x, y + 1, z, 2, 0.5, 0.5, 0.5, 0);
            }
        } else {
            spawnParticles(world, ParticleTypes.HEART, x, y + 1, z, 3, 0.5, 0.5, 0.5, 0);
        }

        // 如果不是繁殖就更新爱心值
        if (!isBreed) {
            // Both ends are inclusive, so the change ranges over -5 to 5, and 0 leaves love
            // unchanged with no notice.
            int change = Mth.nextInt(RandomSource.create(), -LOVE_STEP_PET, LOVE_STEP_PET);
            // Clamping keeps love in 0 to 100. For example, love 3 with a change of -5 stores 0.
            int newLove = Math.max(0, Math.min(love + change, MAX_LOVE));
            setLove(sourceentity, newLove);

            // 爱心值变化通知
            if (change != 0 && sourceentity instanceof Player player && !player.level().isClientSide()) {
                if (change > 0) {
                    player.displayClientMessage(Component.translatable("neko.interact.pet_love_increase", change),
                            true);
                } else if (change < 0) {
                    player.displayClientMessage(Component.translatable("neko.interact.pet_love_decrease", change),
                            true);
                }
            }
        }

        // 发送消息
        sendLoveMessage(sourceentity, love, isBreed);

        // 70+爱心值或繁殖的额外消息
        if ((love >= 70 || isBreed) && sourceentity instanceof Player player) {
            // Uses the love value from before the change, and fires with a 1 in 5 chance.
            if (!player.level().isClientSide() && Mth.nextInt(RandomSource.create(), 1, 5) == 1) {
                player.displayClientMessage(Component.translatable("neko.interact.pet_extra"), false);
            }
        }
    }

    /**
     * 获取实体的爱心属性值
     */
    private static int getLove(Entity entity) {
        if (entity instanceof LivingEntity living) {
            AttributeInstance attr = living.getAttribute(DaydreamModAttributes.LOVE);
            // getValue includes attribute modifiers and is truncated. An entity without the
            // attribute reads as 0.
            return attr != null ? (int) attr.getValue() : 0;
        }
        return 0;
    }

    /**
     * 设置实体的爱心属性值
     */
    private static void setLove(Entity entity, int value) {
        if (entity instanceof LivingEntity living) {
            AttributeInstance attr = living.getAttribute(DaydreamModAttributes.LOVE);
            if (attr != null) {
                // Only the base value is written, so modifiers can still move the value getLove
                // reads away from the one stored here.
                attr.setBaseValue(Math.max(0, Math.min(value, MAX_LOVE)));
            }
        }
    }

    /**
     * 根据爱心值发送对应消息
     */
    private static void sendLoveMessage(Entity sourceentity, int love, boolean isBreed) {
        if (!(sourceentity instanceof Player player) || player.level().isClientSide())
            return;

        if (isBreed) {
            // Partners get a 1 in 3 chance of the special message, and the love bands are skipped.
            if (Mth.nextInt(RandomSource.create(), 1, 3) == 1) {
                player.displayClientMessage(Component.translatable("neko.interact.partner_special"), false);
            }
            return;
        }

        // 查找爱心值所在的区间
        for (LoveMessage msg : LOVE_MESSAGES) {
            // The loop stops at the first matching band. A value outside 0 to 100, which modifiers
            // can cause, matches no band and sends nothing.
            if (love >= msg.minLove && love <= msg.maxLove) {
                if (Mth.nextInt(RandomSource.create(), 1, 3) == 1) {
                    // The band message is sent with a 1 in 3 chance, and getMessage then picks one
                    // of its three keys.
                    player.displayClientMessage(msg.getMessage(), false);
                }
                break;
            }
        }
    }

    /**
     * 播放声音的通用方法
     */
    private static void playSound(LevelAccessor world, ResourceLocation soundId, double x, double y, double z,
            SoundSource source, float volume, float pitch) {
        if (!(world instanceof Level level))
            return;

        SoundEvent sound = BuiltInRegistries.SOUND_EVENT.get(soundId);
        if (sound == null)
            return;

        BlockPos pos = BlockPos.containing(x, y, z);
        if (!level.isClientSide()) {
            // A null player makes the server broadcast the sound to everyone nearby, while the
            // client branch plays it only locally.
            level.playSound(null, pos, sound, source, volume, pitch);
        } else {
            level.playLocalSound(x, y, z, sound, source, volume, pitch, false);
        }
    }

    /**
     * 生成粒子效果的通用方法
     */
    private static void spawnParticles(LevelAccessor world, ParticleOptions particle, double x, double y, double z,
            int count, double dx, double dy, double dz, double speed) {
        // On a client level nothing is spawned, because only the server sends particles to
        // players.
        if (world instanceof ServerLevel serverLevel) {
            serverLevel.sendParticles(particle, x, y, z, count, dx, dy, dz, speed);
        }
    }

    /**
     * 爱心消息记录
     */
    private static class LoveMessage {
        /**
         * Inclusive bounds of the band, checked by sendLoveMessage.
         */
        final int minLove;
        final int maxLove;
        final String key1;
        final String key2;
        final String key3;

        LoveMessage(int minLove, int maxLove, String key1, String key2, String key3) {
            this.minLove = minLove;
            this.maxLove = maxLove;
            this.key1 = key1;
            this.key2 = key2;
            this.key3 = key3;
        }

        Component getMessage() {
            // A roll of 1 or 2 selects the first or second key, and 3 falls to the default and
            // selects the third.
            int rnd = Mth.nextInt(RandomSource.create(), 1, 3);
            String key = switch (rnd) {
                case 1 -> key1;
                case 2 -> key2;
                default -> key3;
            };

            return Component.translatable(key);
        }
    }
}
