/*
 * Grants flight permission to a non-creative player when the effect starts and syncs abilities to
 * the client; creative players are left untouched.
 */
package net.velmerex.daydream.procedures;

/**
 * 飞行效果启动过程
 * 
 * 逻辑：
 * 1. 当药水效果开始时调用
 * 2. 给玩家赋予飞行能力
 * 3. 除非玩家是创造模式（保持其原有的创造模式飞行能力）
 * 4. 触发一次onUpdateAbilities()通知客户端
 */
public class FlightEffectStartedProcedure {

/**
 * 执行效果启动逻辑
 * @param entity 获得效果的实体（只处理玩家）
 */
public static void execute(net.minecraft.world.entity.Entity entity) {
if (entity == null)
return;

// 如果不是创造模式玩家，则给予飞行能力
if (!(entity instanceof net.minecraft.world.entity.player.Player abilityPlayer
&& abilityPlayer.getAbilities().instabuild)) {
if (entity instanceof net.minecraft.world.entity.player.Player player) {
// Only mayfly is set, so the player still has to start flying themselves.
player.getAbilities().mayfly = true;
player.onUpdateAbilities();
}
}
}
}
