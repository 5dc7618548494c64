/*
 * Tracks, per player and in server memory, how often the player is hit by each damage type,
 * attacker entity type and vanilla attacker category, and how often they strike each target type.
 * It turns those stack counts into a reduction of incoming damage and a bonus on outgoing hits,
 * scaled by the adaptation enchantment level. Incoming hits flow from onLivingHurt to
 * applyArmorAdaptation, and outgoing hits from onLivingDamage to applyWeaponAdaptation; both first
 * raise the relevant stack, capped by level, and then read it back, so the current hit already
 * counts. Both paths share ADAPTATION_MAP and the lastPacketTime throttle, write a summary into
 * the player's persistent NBT and send it to the client. Every 20 server ticks a tick handler
 * prunes offline players and decays stale stacks.
 */
package net.velmerex.daydream.event;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.TagKey;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.LivingDamageEvent;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.server.ServerLifecycleHooks;
import net.velmerex.daydream.AdaptationData;
import net.velmerex.daydream.enchantment.AdaptationEnchantment;
import net.velmerex.daydream.network.SyncAdaptationDataPacket;

@EventBusSubscriber(modid = "daydream")
public class AdaptationEventHandler {

    /**
     * Server-side state in a static HashMap shared by all handlers here; nothing in this class
     * saves it, so it starts empty after a restart. getData creates entries lazily, and
     * onServerTick prunes them once the player leaves the player list.
     */
    private static final Map<UUID, AdaptationData> ADAPTATION_MAP = new HashMap<>();

    // 反馈冷却（未使用）
    private static final Map<UUID, Long> lastFeedbackTime = new HashMap<>();
    private static final int FEEDBACK_COOLDOWN = 30;

    // 网络包冷却防止刷包
    private static final Map<UUID, Long> lastPacketTime = new HashMap<>();
    /**
     * Minimum gap in game ticks between sync packets to one player. The check is a strict
     * greater-than, so with 5 at most one packet goes out per 6 ticks, and changes made in between
     * reach the client only with the next packet.
     */
    private static final int PACKET_COOLDOWN = 5;

    // --------------------------
    // 工具方法
    // --------------------------

    private static AdaptationData getData(Player player) {
        // Creates an empty AdaptationData on a player's first use and returns the same instance
        // afterwards, so callers change the map entry in place.
        return ADAPTATION_MAP.computeIfAbsent(player.getUUID(), k -> new AdaptationData());
    }

    /**
     * Returns the highest level among the armor slots and the main hand, not a sum: a level 2
     * chestplate with a level 3 sword gives 3, and 0 means no piece carries the enchantment.
     */
    private static int getAdaptationLevel(Player player) {
        int maxLevel = 0;
        for (ItemStack stack : player.getArmorSlots()) {
            maxLevel = Math.max(maxLevel, getEnchantmentLevel(stack));
        }
        maxLevel = Math.max(maxLevel, getEnchantmentLevel(player.getMainHandItem()));
        return maxLevel;
    }

    /**
     * Looks up the enchantment holder in the running server's registry on every call and reads its
     * level from the stack. An empty stack, no running server, or a key missing from the registry
     * each give 0.
     */
    private static int getEnchantmentLevel(ItemStack stack) {
        if (stack.isEmpty()) return 0;

        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        if (server == null) return 0;

        Registry<Enchantment> registry = server.registryAccess().registryOrThrow(Registries.ENCHANTMENT);
        Optional<Holder.Reference<Enchantment>> opt = registry.getHolder(AdaptationEnchantment.ADAPTATION);
        return opt.map(holder -> EnchantmentHelper.getTagEnchantmentLevel(holder, stack)).orElse(0);
    }

    /**
     * Stack cap per level: 1 gives 6, 2 gives 10, 3 gives 15. Any other level, including 0 or
     * above 3, falls back to 6.
     */
    private static int getMaxAdaptationStacks(int level) {
        return switch (level) {
            case 1 -> 6;
            case 2 -> 10;
            case 3 -> 15;
            default -> 6;
        };
    }

    /**
     * Only these five path names count as categories; callers check separately that the tag is in
     * the minecraft namespace before asking here.
     */
    private static boolean isMeaningfulCategory(String tagName) {
        return switch (tagName) {
            case "undead", "arthropod", "illager", "aquatic", "raiders" -> true;
            default -> false;
        };
    }

    // --------------------------
    // 受伤事件 - 盔甲适应
    // --------------------------
    @SubscribeEvent
    public static void onLivingHurt(LivingIncomingDamageEvent event) {
        // Adaptation state exists only on the server, so the client-side event is ignored.
        if (event.getEntity().level().isClientSide()) return;

        if (!(event.getEntity() instanceof Player player)) return;

        int level = getAdaptationLevel(player);
        // Without an enchanted armor piece or held item, no stacks are recorded and the damage
        // stays unchanged.
        if (level <= 0) return;

        DamageSource source = event.getContainer().getSource();
        AdaptationData data = getData(player);

        Entity attacker = source.getEntity();

        // 1. 伤害类型适应
        if (source.typeHolder().isBound()) {
            // Only damage types with a registry key are counted. The stack is incremented, its
            // decay timestamp refreshed and then clamped, so at level 1 a seventh hit still leaves
            // 6 stacks.
            ResourceKey<DamageType> typeKey = source.typeHolder().unwrapKey().orElse(null);
            if (typeKey != null) {
                data.typeAdaptation.merge(typeKey, 1, Integer::sum);
                data.lastTypeDamageTime.put(typeKey, player.level().getGameTime());
                if (data.typeAdaptation.get(typeKey) > getMaxAdaptationStacks(level)) {
                    data.typeAdaptation.put(typeKey, getMaxAdaptationStacks(level));
                }
            }
        }

        // Damage with no causing entity skips the source and category tracks entirely.
        if (attacker != null) {
            // 2. 攻击来源适应
            String sourceId = EntityType.getKey(attacker.getType()).getPath();
            // Keyed by the entity type's path alone, so types from different namespaces with the
            // same path share one counter.
            data.sourceAdaptation.merge(sourceId, 1, Integer::sum);
            data.lastSourceDamageTime.put(sourceId, player.level().getGameTime());
            if (data.sourceAdaptation.get(sourceId) > getMaxAdaptationStacks(level)) {
                data.sourceAdaptation.put(sourceId, getMaxAdaptationStacks(level));
            }

            // 3. 攻击来源类别适应
            for (TagKey<EntityType<?>> tag : attacker.getType().builtInRegistryHolder().tags().toList()) {
                // One hit can raise several categories when the attacker's type carries more than
                // one matching tag; each category is keyed by its full tag location, such as
                // minecraft:undead.
                String tagLoc = tag.location().toString();
                if (tagLoc.startsWith("minecraft:")) {
                    String tagName = tagLoc.substring(tagLoc.indexOf(':') + 1);
                    if (isMeaningfulCategory(tagName)) {
                        data.categoryAdaptation.merge(tagLoc, 1, Integer::sum);
                        data.lastCategoryDamageTime.put(tagLoc, player.level().getGameTime());
                        if (data.categoryAdaptation.get(tagLoc) > getMaxAdaptationStacks(level)) {
                            data.categoryAdaptation.put(tagLoc, getMaxAdaptationStacks(level));
                        }
                    }
                }
            }
        }

        // 应用盔甲适应
        applyArmorAdaptation(event, player, level, data, source, attacker);
    }

    // --------------------------
    // 盔甲防御适应
    // --------------------------
    private static void applyArmorAdaptation(
            LivingIncomingDamageEvent event,
            Player player,
            int level,
            AdaptationData data,
            DamageSource source,
            Entity attacker) {
        
        // Starts from the container's current damage, which can already include earlier modifiers,
        // rather than the raw amount.
        float originalDamage = event.getContainer().getNewDamage();
        int maxStacks = getMaxAdaptationStacks(level);

        // 伤害类型
        String typeDisplay = "unknown";
        int typeStacks = 0;
        float typeReduction = 0;
        if (source.typeHolder().isBound()) {
            ResourceKey<DamageType> typeKey = source.typeHolder().unwrapKey().orElse(null);
            if (typeKey != null) {
                typeDisplay = typeKey.location().getPath();
                // Reads the stack onLivingHurt just incremented, so the first hit of a type
                // already gets one stack of reduction.
                typeStacks = data.typeAdaptation.getOrDefault(typeKey, 0);
                typeReduction = typeStacks * getTypeReductionPerStack(level);
            }
        }

        // 攻击来源
        String sourceDisplay = "unknown";
        int sourceStacks = 0;
        float sourceReduction = 0;
        if (attacker != null) {
            sourceDisplay = EntityType.getKey(attacker.getType()).getPath();
            // sourceDisplay doubles as the map key, matching the path-only key written in
            // onLivingHurt.
            sourceStacks = data.sourceAdaptation.getOrDefault(sourceDisplay, 0);
            sourceReduction = sourceStacks * getSourceReductionPerStack(level);
        }

        // 攻击来源类别
        String categoryDisplay = "unknown";
        int categoryStacks = 0;
        float categoryReduction = 0;
        if (attacker != null) {
            for (net.minecraft.tags.TagKey<net.minecraft.world.entity.EntityType<?>> tag :
                    attacker.getType().builtInRegistryHolder().tags().toList()) {
                String tagLoc = tag.location().toString();
                if (tagLoc.startsWith("minecraft:")) {
                    String tagName = tagLoc.substring(tagLoc.indexOf(':') + 1);
                    if (isMeaningfulCategory(tagName)) {
                        int stacks = data.categoryAdaptation.getOrDefault(tagLoc, 0);
                        // Only the matching category with the most stacks is used. On a tie the
                        // first one found keeps the slot, and categoryDisplay stays unknown if no
                        // category has stacks.
                        if (stacks > categoryStacks) {
                            categoryStacks = stacks;
                            categoryDisplay = tagName;
                            categoryReduction = categoryStacks * getCategoryReductionPerStack(level);
                        }
                    }
                }
            }
        }

        // 计算削减（1.5/1.0/0.7 比例）
        float totalReduction = typeReduction * 1.5f + sourceReduction * 1.0f + categoryReduction * 0.7f;

        // 激活状态判断（任一满层 + 三项均 >0）
        boolean typeActive = typeStacks >= maxStacks;
        boolean sourceActive = sourceStacks >= maxStacks;
        boolean categoryActive = categoryStacks >= maxStacks;
        // Full activation needs stacks in all three tracks and at least one track at the cap, so
        // an attacker with no matching category can never trigger it.
        boolean allStacksAboveZero = typeStacks > 0 && sourceStacks > 0 && categoryStacks > 0;
        boolean fullActivation = allStacksAboveZero && (typeActive || sourceActive || categoryActive);

        if (fullActivation) {
            totalReduction += 15f; // 全适应额外抗性
            if (!player.hasEffect(MobEffects.DAMAGE_RESISTANCE)) {
                player.addEffect(new MobEffectInstance(MobEffects.DAMAGE_RESISTANCE, 100, 0, false, false, true));
            }
        }

        // 应用伤害减免
        if (totalReduction > 0) {
            // Example at level 2 (cap 10): 10 type stacks give 15, weighted to 22.5; 4 source
            // stacks give 4; 3 category stacks give 1.8, weighted to 1.26. The total is 27.76,
            // plus 15 for full activation makes 42.76, so 10 damage becomes about 5.72. The 85 cap
            // always leaves 15% of the damage, and the 0.5 floor then raises any smaller result to
            // 0.5.
            totalReduction = Math.min(totalReduction, 85f);
            float finalDamage = originalDamage * (1 - totalReduction / 100f);
            finalDamage = Math.max(finalDamage, 0.5f);
            event.getContainer().setNewDamage(finalDamage);

            // Set only when a reduction applies, and the weapon path writes the same field, so it
            // holds whichever path ran last.
            data.currentAdaptationBonus = totalReduction;
        }

        // 写入持久化数据，准备同步
        CompoundTag persistentData = player.getPersistentData();
        // These keys are written on every hit, even with no reduction. The reductions are stored
        // already weighted, so they add up to the total before the activation bonus and the cap.
        persistentData.putString("adaptation_armor_type", typeDisplay);
        persistentData.putString("adaptation_armor_source", sourceDisplay);
        persistentData.putString("adaptation_armor_category", categoryDisplay);
        persistentData.putInt("adaptation_armor_type_stacks", typeStacks);
        persistentData.putInt("adaptation_armor_source_stacks", sourceStacks);
        persistentData.putInt("adaptation_armor_category_stacks", categoryStacks);
        // Weapon hits write this same key with their own level's cap, so the client sees the value
        // from the last write.
        persistentData.putInt("adaptation_max_stacks", maxStacks);  // 确保写入最大层数！
        persistentData.putFloat("adaptation_armor_type_reduction", typeReduction * 1.5f);
        persistentData.putFloat("adaptation_armor_source_reduction", sourceReduction);
        persistentData.putFloat("adaptation_armor_category_reduction", categoryReduction * 0.7f);
        persistentData.putBoolean("adaptation_armor_complete", fullActivation);

        // 发送网络包同步（带冷却）
        if (player instanceof ServerPlayer serverPlayer) {
            long currentTime = player.level().getGameTime();
            // lastPacketTime is shared with the weapon path, so a recent armor sync can hold back
            // a weapon sync and the reverse. A player with no entry gets a packet once game time
            // passes 5.
            if (currentTime - lastPacketTime.getOrDefault(player.getUUID(), 0L) > PACKET_COOLDOWN) {
                PacketDistributor.sendToPlayer(serverPlayer, new SyncAdaptationDataPacket(persistentData));
                lastPacketTime.put(player.getUUID(), currentTime);
            }
        }
    }

    // --------------------------
    // 武器攻击事件
    // --------------------------
    @SubscribeEvent
    public static void onLivingDamage(LivingDamageEvent.Pre event) {
        if (event.getEntity().level().isClientSide()) return;

        DamageSource source = event.getContainer().getSource();
        // Only hits whose direct entity is the player count, so projectile hits, where the
        // projectile is the direct entity, are skipped.
        if (!(source.getDirectEntity() instanceof Player player)) return;

        // Uses the main hand only, unlike the armor path, which also checks the armor slots.
        int level = getEnchantmentLevel(player.getMainHandItem());
        if (level <= 0) return;

        LivingEntity target = event.getEntity();
        AdaptationData data = getData(player);

        // 武器击中目标记录
        String targetId = EntityType.getKey(target.getType()).getPath();
        // Same increment, timestamp and clamp pattern as the armor stacks, keyed by the target
        // type's path.
        data.targetAdaptation.merge(targetId, 1, Integer::sum);
        data.lastTargetHitTime.put(targetId, player.level().getGameTime());

        int maxStacks = getMaxAdaptationStacks(level);
        if (data.targetAdaptation.get(targetId) > maxStacks) {
            data.targetAdaptation.put(targetId, maxStacks);
        }

        // 更新目标数据
        data.targetArmor = target.getArmorValue();
        data.targetMaxHealth = target.getMaxHealth();
        data.targetSpeed = target.getSpeed();
        data.currentTargetUUID = target.getUUID();

        // 应用武器适应加成
        applyWeaponAdaptation(event, player, level, data, target, targetId);
    }

    // --------------------------
    // 武器攻击适应
    // --------------------------
    private static void applyWeaponAdaptation(
            LivingDamageEvent.Pre event,
            Player player,
            int level,
            AdaptationData data,
            LivingEntity target,
            String targetId) {
        
        float originalDamage = event.getContainer().getNewDamage();
        int maxStacks = getMaxAdaptationStacks(level);

        // 目标适应
        int targetStacks = data.targetAdaptation.getOrDefault(targetId, 0);
        // The stacks already include this hit, so the first strike on a target type gives one
        // stack of bonus.
        float targetBonus = targetStacks * getTargetBonusPerStack(level);

        // 局部属性
        String attr = "adaptation.attribute.default";
        // The first matching branch wins, tested in the order armor, max health, speed, then
        // fallback. Example: armor 12 at level 1 gives 12 × 0.5 × 1 = 6.
        float attrBonus = 0;
        if (target.getArmorValue() > 10) {
            attrBonus = target.getArmorValue() * 0.5f * level;
            attr = "adaptation.attribute.piercing";
        } else if (target.getMaxHealth() > 40) {
            attrBonus = target.getMaxHealth() * 0.05f * level;
            attr = "adaptation.attribute.heavy";
        } else if (target.getSpeed() > 0.3) {
            attrBonus = 5f * level;
            attr = "adaptation.attribute.precision";
        } else {
            attrBonus = 2f * level;
            attr = "adaptation.attribute.focus";
        }

        // 环境调谐
        float envBonus = getEnvironmentBonus(player, level);
        // Any biome matching a name pattern in getEnvironmentBonus at a level from 1 to 3 counts
        // as active.
        boolean envActive = envBonus > 0;

        // 计算总加成（1.0/0.8/0.5 比例）
        float totalBonus = targetBonus * 1.0f + attrBonus * 0.8f + envBonus * 0.5f;

        // 全适应激活判断（目标满层 + 属性加成 + 环境激活）
        boolean targetActive = targetStacks >= maxStacks;
        // Every branch above gives a positive value for the level of at least 1 that reaches here,
        // so full activation depends on the target track being at its cap and on the environment
        // bonus.
        boolean attrActive = attrBonus > 0;
        boolean fullActivation = targetActive && attrActive && envActive;

        if (fullActivation) {
            totalBonus += 20f; // 全适应爆发
            if (!player.hasEffect(MobEffects.DAMAGE_BOOST)) {
                player.addEffect(new MobEffectInstance(MobEffects.DAMAGE_BOOST, 60, 0, false, false, true));
            }
        }

        // 应用增伤
        if (totalBonus > 0) {
            // Example at level 1: 6 target stacks give 9; armor 12 gives 6, weighted to 4.8; a
            // biome bonus of 8 is weighted to 4. The total is 17.8, plus 20 on full activation
            // makes 37.8, so 8 damage becomes about 11.02. The 100 cap at most doubles the
            // incoming damage, and no floor applies here.
            totalBonus = Math.min(totalBonus, 100f);
            float finalDamage = originalDamage * (1 + totalBonus / 100f);
            event.getContainer().setNewDamage(finalDamage);

            data.currentAdaptationBonus = totalBonus;
        }

        // 写入持久化数据
        CompoundTag persistentData = player.getPersistentData();
        persistentData.putString("adaptation_weapon_target", targetId);
        // Stores the text this key resolves to on the server, or the key itself when the server's
        // language has no entry.
        persistentData.putString("adaptation_weapon_attribute", getTranslatedOrRaw(attr, attr));
        persistentData.putString("adaptation_weapon_environment", envActive ? "active" : "none");
        persistentData.putInt("adaptation_weapon_target_stacks", targetStacks);
        persistentData.putInt("adaptation_max_stacks", maxStacks);
        // Attribute and environment have no real stacks; each is shown as either the full cap or
        // 0.
        persistentData.putInt("adaptation_weapon_attribute_stacks", attrBonus > 0 ? maxStacks : 0);
        persistentData.putInt("adaptation_weapon_environment_stacks", envActive ? maxStacks : 0);
        persistentData.putFloat("adaptation_weapon_target_bonus", targetBonus);
        persistentData.putFloat("adaptation_weapon_attribute_bonus", attrBonus * 0.8f);
        persistentData.putFloat("adaptation_weapon_environment_bonus", envBonus * 0.5f);
        persistentData.putBoolean("adaptation_weapon_complete", fullActivation);

        // 发送网络包同步（带冷却）
        if (player instanceof ServerPlayer serverPlayer) {
            long currentTime = player.level().getGameTime();
            if (currentTime - lastPacketTime.getOrDefault(player.getUUID(), 0L) > PACKET_COOLDOWN) {
                PacketDistributor.sendToPlayer(serverPlayer, new SyncAdaptationDataPacket(persistentData));
                lastPacketTime.put(player.getUUID(), currentTime);
            }
        }
    }

    // --------------------------
    // 反馈方法 - 不发送任何消息
    // --------------------------
    private static void sendFeedback(Player player, Component message) {
    }

    private static String getTranslatedOrRaw(String keyOrRaw, String raw) {
        // The raw text is passed as a format argument; getString resolves the key through the
        // language active where this runs, and a key with no entry comes back as the key text.
        Component comp = Component.translatable(keyOrRaw, raw);
        return comp.getString();
    }

    // --------------------------
    // 抗性 / 适应 / 调谐 每层数值
    // --------------------------
    private static float getTypeReductionPerStack(int level) {
        // Percent of reduction per damage-type stack; like the other per-stack tables below, any
        // level outside 1 to 3 uses the level 1 value.
        return switch (level) {
            case 1 -> 0.8f;
            case 2 -> 1.5f;
            case 3 -> 2.5f;
            default -> 0.8f;
        };
    }

    private static float getSourceReductionPerStack(int level) {
        return switch (level) {
            case 1 -> 0.5f;
            case 2 -> 1.0f;
            case 3 -> 2.0f;
            default -> 0.5f;
        };
    }

    private static float getCategoryReductionPerStack(int level) {
        return switch (level) {
            case 1 -> 0.3f;
            case 2 -> 0.6f;
            case 3 -> 1.2f;
            default -> 0.3f;
        };
    }

    /**
     * Percent of bonus damage per target stack; at level 3 a full 15 stacks give 75.
     */
    private static float getTargetBonusPerStack(int level) {
        return switch (level) {
            case 1 -> 1.5f;
            case 2 -> 3.0f;
            case 3 -> 5.0f;
            default -> 1.5f;
        };
    }

    // 环境调谐
    private static float getEnvironmentBonus(Player player, int level) {
        // Biome ids are matched by substring in this order, so the specific names are tested
        // before the broad words they contain, such as forest and cave. Levels outside 1 to 3 give
        // 0.
        var biomeHolder = player.level().getBiome(player.blockPosition());
        var key = biomeHolder.unwrapKey().orElse(null);
        // A biome holder without a registry key gives no bonus.
        if (key == null) return 0;
        String biomeId = key.location().toString();

        if (biomeId.contains("land_of_death"))
            return level == 1 ? 8f : level == 2 ? 12f : level == 3 ? 16f : 0f;
        if (biomeId.contains("day_dream_forest"))
            return level == 1 ? 10f : level == 2 ? 15f : level == 3 ? 20f : 0f;
        if (biomeId.contains("silent_cave"))
            return level == 1 ? 6f : level == 2 ? 12f : level == 3 ? 20f : 0f;
        if (biomeId.contains("desert") || biomeId.contains("badlands"))
            return level == 1 ? 8f : level == 2 ? 12f : level == 3 ? 16f : 0f;
        if (biomeId.contains("forest") || biomeId.contains("jungle") || biomeId.contains("taiga"))
            return level == 1 ? 10f : level == 2 ? 15f : level == 3 ? 20f : 0f;
        if (biomeId.contains("ocean") || biomeId.contains("river") || biomeId.contains("mountain") ||
            biomeId.contains("hills") || biomeId.contains("cave") || biomeId.contains("deep"))
            return level == 1 ? 6f : level == 2 ? 12f : level == 3 ? 20f : 0;
        return 0f;
    }

    // --------------------------
    // 服务器 Tick - 适应衰减
    // --------------------------
    @SubscribeEvent
    public static void onServerTick(ServerTickEvent.Post event) {
        long tick = event.getServer().getTickCount();
        // Decay and pruning run once per 20 server ticks.
        if (tick % 20 != 0) return;

        // Drops the data of players no longer in the player list, so a player who reconnects
        // starts with empty stacks.
        ADAPTATION_MAP.entrySet().removeIf(entry ->
                event.getServer().getPlayerList().getPlayer(entry.getKey()) == null);

        for (Map.Entry<UUID, AdaptationData> entry : ADAPTATION_MAP.entrySet()) {
            UUID uuid = entry.getKey();
            AdaptationData data = entry.getValue();
            ServerPlayer player = event.getServer().getPlayerList().getPlayer(uuid);
            if (player == null) continue;

            long now = player.level().getGameTime();

            // 伤害类型适应衰减
            for (Map.Entry<ResourceKey<DamageType>, Integer> e : data.typeAdaptation.entrySet()) {
                // A stack loses one when more than 100 game ticks have passed since its last
                // refresh. Resetting the timestamp after each loss spaces later losses one
                // interval apart instead of one per check, so 6 stale stacks fade over about six
                // intervals.
                long last = data.lastTypeDamageTime.getOrDefault(e.getKey(), 0L);
                if (now - last > 100 && e.getValue() > 0) {
                    e.setValue(e.getValue() - 1);
                    data.lastTypeDamageTime.put(e.getKey(), now);
                }
            }
            // Empty entries are removed after the loop: setValue is allowed during entry
            // iteration, but removing from the map there is not.
            data.typeAdaptation.entrySet().removeIf(e -> e.getValue() <= 0);

            // 攻击来源适应衰减
            for (Map.Entry<String, Integer> e : data.sourceAdaptation.entrySet()) {
                long last = data.lastSourceDamageTime.getOrDefault(e.getKey(), 0L);
                if (now - last > 100 && e.getValue() > 0) {
                    e.setValue(e.getValue() - 1);
                    data.lastSourceDamageTime.put(e.getKey(), now);
                }
            }
            data.sourceAdaptation.entrySet().removeIf(e -> e.getValue() <= 0);

            // 攻击来源类别适应衰减
            for (Map.Entry<String, Integer> e : data.categoryAdaptation.entrySet()) {
                long last = data.lastCategoryDamageTime.getOrDefault(e.getKey(), 0L);
                if (now - last > 100 && e.getValue() > 0) {
                    e.setValue(e.getValue() - 1);
                    data.lastCategoryDamageTime.put(e.getKey(), now);
                }
            }
            data.categoryAdaptation.entrySet().removeIf(e -> e.getValue() <= 0);

            // 目标适应衰减
            for (Map.Entry<String, Integer> e : data.targetAdaptation.entrySet()) {
                // Target stacks decay sooner, after more than 60 ticks without a hit.
                long last = data.lastTargetHitTime.getOrDefault(e.getKey(), 0L);
                if (now - last > 60 && e.getValue() > 0) {
                    e.setValue(e.getValue() - 1);
                    data.lastTargetHitTime.put(e.getKey(), now);
                }
            }
            data.targetAdaptation.entrySet().removeIf(e -> e.getValue() <= 0);

            // 清理目标引用
            if (data.currentTargetUUID != null && player.level() instanceof ServerLevel sl) {
                // Looks the target up only in the player's current level, so a target in another
                // dimension counts as gone and the target fields are reset.
                Entity target = sl.getEntity(data.currentTargetUUID);
                if (target == null || !target.isAlive()) {
                    data.currentTargetUUID = null;
                    data.currentAdaptationType = "无";
                    data.currentAdaptationBonus = 0f;
                }
            }
        }
    }
}
