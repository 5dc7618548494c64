/*
 * Takes flight away from a non-creative player when the effect ends: both the permission and any
 * flight in progress are cleared, then abilities are synced to the client; non-players are
 * ignored.
 */
package net.velmerex.daydream.procedures;

/**
 * 飞行效果到期过程
 * 
 * 逻辑：
 * 1. 当药水效果到期时调用
 * 2. 关闭玩家飞行能力，正在飞行的玩家也停止飞行
 * 3. 除非玩家是创造模式（保持创造模式飞行能力）
 * 4. 触发一次onUpdateAbilities()通知客户端
 */
public class FlightEffectExpiredProcedure {

/**
 * 执行效果过期逻辑
 * @param entity 失去效果的实体（只处理玩家）
 */
public static void execute(net.minecraft.world.entity.Entity entity) {
if (entity == null)
return;

// 如果不是创造模式玩家，则取消飞行能力
if (!(entity instanceof net.minecraft.world.entity.player.Player abilityPlayer
&& abilityPlayer.getAbilities().instabuild)) {
if (entity instanceof net.minecraft.world.entity.player.Player player) {
player.getAbilities().mayfly = false;
player.getAbilities().flying = false;
player.onUpdateAbilities();
}
}
}
}
