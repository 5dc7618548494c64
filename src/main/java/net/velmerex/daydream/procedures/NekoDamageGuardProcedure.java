/*
 * Cancels incoming damage in three cases and tells the attacking player why. The attacker is the
 * entity credited by the damage source, so damage with no such entity is never blocked. Targets
 * with the NEKO attribute are shielded from attackers whose persistent data has neko_breed set. A
 * tamed LoliNekoEntity is shielded from its owner. A LoliNekoEntity hit by a
 * DreamingCrystalNekoEntity is spared, and the attacker drops its target. The checks run in that
 * order, and the first match ends handling.
 */
package net.velmerex.daydream.procedures;

import net.minecraft.network.chat.Component;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;
import net.velmerex.daydream.entity.DreamingCrystalNekoEntity;
import net.velmerex.daydream.entity.LoliNekoEntity;
import net.velmerex.daydream.init.DaydreamModAttributes;

/**
 * 猫娘伤害保护 —— 防止友军伤害与误伤
 *
 * 功能：
 *   1. 带有 neko_breed 标记的攻击者无法伤害拥有猫娘属性的生物
 *   2. 已驯服卢莉猫娘的主人无法伤害它
 *   3. 梦晶猫娘攻击卢莉猫娘时取消伤害并清除其仇恨目标
 *
 * 技术：
 *   - 通过 LivingIncomingDamageEvent.getSource().getEntity() 获取攻击者
 *   - 使用 setCanceled 阻止伤害
 *   - 发送提示消息仅对玩家可见
 */
@EventBusSubscriber(modid = "daydream")
public class NekoDamageGuardProcedure {

    // ========== 配置常量 ==========

    /** 无法攻击猫娘的提示消息 */
    private static final Component MSG_CANNOT_ATTACK = Component.translatable("neko.damage_guard.cannot_attack");
    /** 无法攻击自己宠物的提示消息 */
    private static final Component MSG_CANNOT_ATTACK_OWN = Component.translatable("neko.damage_guard.cannot_attack_own");

    // ========== 事件处理 ==========

    /**
     * 实体受到伤害的事件
     * @param event 入伤害事件
     */
    @SubscribeEvent
    public static void onEntityAttacked(LivingIncomingDamageEvent event) {
        Entity entity = event.getEntity();
        DamageSource source = event.getSource();
        Entity attacker = source.getEntity();
        if (entity == null || attacker == null) return;

        // 处理保护逻辑
        handleProtection(entity, attacker, event);
    }

    /**
     * 处理各种保护情况
     * @param entity 被攻击实体
     * @param attacker 攻击者
     * @param event 入伤害事件
     */
    private static void handleProtection(Entity entity, Entity attacker, LivingIncomingDamageEvent event) {
        // 情况1：带有 neko_breed 标记的攻击者对猫娘属性生物造成的伤害
        if (entity instanceof LivingEntity living && living.getAttributes().hasAttribute(DaydreamModAttributes.NEKO)) {
            // Only the attacker's stored flag matters; the target's own persistent data plays no
            // part in this case.
            if (attacker.getPersistentData().getBoolean("neko_breed")) {
                sendMessage(attacker, MSG_CANNOT_ATTACK);
                event.setCanceled(true);
                return;
            }
        }

        // 情况2：主人或梦晶猫娘对卢莉猫娘造成的伤害
        if (entity instanceof LoliNekoEntity loli) {
            // 主人无法伤害已驯服的卢莉猫娘
            if (loli.isTame() && attacker == loli.getOwner()) {
                // Reached only when the LoliNekoEntity is tamed and the attacker is the same
                // object as its owner; untamed ones fall through to the next check.
                sendMessage(attacker, MSG_CANNOT_ATTACK_OWN);
                event.setCanceled(true);
                return;
            }
            // 梦晶猫娘取消仇恨（不会攻击卢莉猫娘）
            if (attacker instanceof DreamingCrystalNekoEntity nk) {
                // Clearing the target keeps the DreamingCrystalNekoEntity from going on attacking
                // this LoliNekoEntity after the hit is cancelled.
                nk.setTarget(null);
                event.setCanceled(true);
                return;
            }
        }
    }

    /**
     * 发送提示消息给玩家
     * @param entity 目标实体（必须为玩家）
     * @param message 消息内容
     */
    private static void sendMessage(Entity entity, Component message) {
        // Non-player attackers and client-side calls get no message, but the cancellation still
        // applies.
        if (entity instanceof Player p && !p.level().isClientSide()) {
            p.displayClientMessage(message, true);
        }
    }
}
