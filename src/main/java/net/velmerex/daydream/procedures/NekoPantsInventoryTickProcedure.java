/*
 * While the pants are in an entity's inventory, the holder gets Resistance II and Regeneration II,
 * plus extra effects scaled by two custom enchantments on the stack. Each effect lasts 60 ticks,
 * so it fades 3 seconds after calls stop, and the caller must keep invoking execute to keep it up.
 * getEnchantmentLevel reads both levels from the level's enchantment registry before any effect is
 * added.
 */
package net.velmerex.daydream.procedures;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.velmerex.daydream.init.DaydreamModMobEffects;

/**
 * 猫娘裤物品在库存中的 Tick 效果 —— 持续应用增益效果
 *
 * 功能：
 *   - 每 tick 为持有者施加 2 种基础效果（伤害抗性、生命恢复）
 *   - 根据"怡人香气"等级追加幸运、海豚的恩惠、村庄英雄
 *   - 根据"汗臭"等级追加 DaydreamMod 自定义的猫娘储备效果
 *
 * 效果持续时间为 60 tick（3 秒），需由外层循环重复调用以保持效果
 */
public class NekoPantsInventoryTickProcedure {

    // ========== 配置常量 ==========

    /** 效果持续时间（tick） */
    private static final int EFFECT_DURATION = 60;

    /** 附魔注册键：怡人香气 */
    private static final ResourceKey<Enchantment> PLEASING_SMELL_KEY =
            ResourceKey.create(
                    Registries.ENCHANTMENT,
                    ResourceLocation.parse("daydream:pleasing_smell")
            );

    /** 附魔注册键：汗臭 */
    private static final ResourceKey<Enchantment> SWEAT_SMELL_KEY =
            ResourceKey.create(
                    Registries.ENCHANTMENT,
                    ResourceLocation.parse("daydream:sweat_smell")
            );

    /**
     * 应用增益效果
     *
     * @param world       世界
     * @param entity      持有者实体
     * @param itemstack   裤子物品堆
     */
    public static void execute(LevelAccessor world, Entity entity, ItemStack itemstack) {
        if (!(entity instanceof LivingEntity living)) return;

        // 获取附魔等级
        int pleasingLevel = getEnchantmentLevel(world, itemstack, PLEASING_SMELL_KEY);
        int sweatLevel = getEnchantmentLevel(world, itemstack, SWEAT_SMELL_KEY);

        // 基础效果
        living.addEffect(new MobEffectInstance(MobEffects.DAMAGE_RESISTANCE, EFFECT_DURATION, 1, false, false));
        // Amplifier 1 means level II for both base effects, whatever the enchantments are.
        living.addEffect(new MobEffectInstance(MobEffects.REGENERATION, EFFECT_DURATION, 1, false, false));

        // 怡人香气
        if (pleasingLevel > 0) {
            // Enchantment level 1 maps to amplifier 0, which is effect level I; enchantment level
            // 3 gives effect level III.
            int amplifier = pleasingLevel - 1;
            living.addEffect(new MobEffectInstance(MobEffects.LUCK, EFFECT_DURATION, amplifier, false, false));
            living.addEffect(new MobEffectInstance(MobEffects.DOLPHINS_GRACE, EFFECT_DURATION, amplifier, false, false));
            living.addEffect(new MobEffectInstance(MobEffects.HERO_OF_THE_VILLAGE, EFFECT_DURATION, amplifier, false, false));
        }

        // 汗臭
        if (sweatLevel > 0) {
            int amplifier = sweatLevel - 1;
            // Sweat smell adds only NEKO_RESERVE, with the same shift from enchantment level to
            // amplifier.
            living.addEffect(new MobEffectInstance(DaydreamModMobEffects.NEKO_RESERVE, EFFECT_DURATION, amplifier, false, false));
        }
    }

    /**
     * 获取物品上某个附魔的等级
     *
     * @param world         世界
     * @param stack         物品堆栈
     * @param enchantmentKey 附魔注册键
     * @return                 附魔等级，世界不是 Level 时返回 0
     */
    private static int getEnchantmentLevel(LevelAccessor world, ItemStack stack,
            ResourceKey<Enchantment> enchantmentKey) {
        // Without a full Level no registry can be reached, so both levels read as 0 and only the
        // two base effects are applied.
        if (!(world instanceof Level level)) return 0;
        // getOrThrow throws if the key is absent from the registry, and because both lookups run
        // first, execute then stops before adding any effect.
        var enchantmentHolder = level.registryAccess()
                .lookupOrThrow(Registries.ENCHANTMENT)
                .getOrThrow(enchantmentKey);
        // The returned level is 0 when the stack lacks the enchantment, which skips that
        // enchantment's effects in execute.
        return stack.getEnchantmentLevel(enchantmentHolder);
    }
}
