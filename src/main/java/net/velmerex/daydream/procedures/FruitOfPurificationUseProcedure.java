package net.velmerex.daydream.procedures;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.velmerex.daydream.util.AttributeHelper;

/**
 * 洗礼祝福果使用效果过程
 * 
 * 游戏逻辑：
 * 1. 读取当前Curse层数（base值）
 * 2. 增加最大生命值：2 × (当前Curse - 1)
 * 3. 重置Curse为0
 * 4. 清除诅咒标记
 * 5. 移除所有药水效果（全部清除）
 */
public class FruitOfPurificationUseProcedure {

private static final Component MESSAGE_PURIFIED =
                    Component.translatable("message.daydream.fruit_of_purification.purified");

/**
 * 当玩家使用洗礼祝福果时触发
 * @param entity 使用物品的实体
 */
public static void execute(Entity entity) {
if (!(entity instanceof LivingEntity living)) {
return;
}

// 检查世界
if (living.level().isClientSide()) {
// Returning on the client means the attribute changes below run only on the server.
return;
}

// 获取当前Curse的base值
double currentCurseBase = AttributeHelper.getBaseCurse(living);

// 计算应该回复的生命值：2 × (Curse - 1)
double healthToRecover = (currentCurseBase - 1.0) * 2.0;

// 增加最大生命值
if (healthToRecover > 0) {
// Example: a curse base of 5 adds 8 max health; a base of 1 or 0 adds nothing.
AttributeHelper.addMaxHealth(living, healthToRecover);
}

// 重置Curse为0
AttributeHelper.setCurse(living, 0.0);

// 清除诅咒标记
if (!living.level().isClientSide()) {
MercyProcedure.clearCurseMark(living);
}

// 移除所有药水效果
living.removeAllEffects();

// 统一消息发送
AttributeHelper.sendMessage(living, MESSAGE_PURIFIED);
}
}
