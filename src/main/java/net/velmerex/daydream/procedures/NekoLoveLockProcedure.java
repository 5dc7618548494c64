package net.velmerex.daydream.procedures;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;
import net.velmerex.daydream.init.DaydreamModAttributes;

/**
 * 繁殖锁定属性 —— Tick 保持实现
 *
 * 功能：
 *   - 当生物的 neko_breed 持久化数据为 true 时，确保爱意属性基础值始终保持在 100
 *   - 每 Tick 检查并修正属性基础值
 *
 * 技术：
 *   - 使用 @EventBusSubscriber 自动注册到游戏事件总线
 *   - 监听 PlayerTickEvent.Post 事件实现逐 Tick 检查
 */
@EventBusSubscriber
public class NekoLoveLockProcedure {

    // ========== 配置常量 ==========

    /** 锁定目标属性值 */
    private static final int MAX_LOVE = 100;

    // ========== 事件处理 ==========

    /**
     * 玩家 Tick 后处理事件
     * @param event 事件对象
     */
    @SubscribeEvent
    public static void onPlayerTick(PlayerTickEvent.Post event) {
        // Only players reach this handler, so other living entities are never locked.
        execute(event.getEntity());
    }

    /**
     * 主逻辑执行
     * @param entity Tick 到的实体
     */
    public static void execute(Entity entity) {
        if (!(entity instanceof LivingEntity living)) return;

        // A missing flag reads as false, so entities without the flag are left alone.
        if (!entity.getPersistentData().getBoolean("neko_breed")) return;

        AttributeInstance loveAttr = living.getAttribute(DaydreamModAttributes.LOVE);
        // The base value is written only when it differs, so a repeated set on every tick is
        // avoided. An entity without the LOVE attribute is skipped.
        if (loveAttr != null && loveAttr.getBaseValue() != MAX_LOVE) {
            // Only the base value is forced to 100. Attribute modifiers can still change the final
            // value.
            loveAttr.setBaseValue(MAX_LOVE);
        }
    }
}
