package net.velmerex.daydream.procedures;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;
import net.velmerex.daydream.init.DaydreamModAttributes;

/**
 * 繁殖状态检测 —— Tick 持续检查爱意属性并更新持久化标记
 *
 * 功能：
 *   - 每 Tick 读取实体的 LOVE 属性基础值
 *   - 属性 >= 70 时，设置 persistent_data.neko_love = true（可繁殖状态）
 *   - 否则设置 persistent_data.neko_love = false
 *
 * 技术：
 *   - 使用 @EventBusSubscriber 自动注册到游戏事件总线
 *   - 监听 PlayerTickEvent.Post 事件实现逐 Tick 更新
 */
@EventBusSubscriber
public class NekoLoveProcedure {

    // ========== 配置常量 ==========

    /** 爱意阈值，达到此值视为可繁殖状态 */
    private static final int LOVE_THRESHOLD = 70;

    // ========== 事件处理 ==========

    /**
     * 玩家 Tick 后处理事件
     * @param event 事件对象
     */
    @SubscribeEvent
    public static void onPlayerTick(PlayerTickEvent.Post event) {
        // Because this runs on every player tick, neko_love always follows the current base value,
        // with no delay or hysteresis.
        execute(event.getEntity());
    }

    /**
     * 主逻辑执行
     * @param entity Tick 到的实体
     */
    public static void execute(Entity entity) {
        if (!(entity instanceof LivingEntity living)) return;

        // Only the base value is read here, so modifiers on LOVE never affect this flag.
        AttributeInstance loveAttr = living.getAttribute(DaydreamModAttributes.LOVE);
        // 从属性实例中获取爱意值
        double love = loveAttr != null ? loveAttr.getBaseValue() : 0.0D;

        // 更新持久化标记
        entity.getPersistentData().putBoolean("neko_love", love >= LOVE_THRESHOLD);
    }
}
