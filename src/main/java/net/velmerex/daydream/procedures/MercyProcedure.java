/*
 * Players are marked as cursed through markCursed and unmarked through clearCurseMark; on respawn,
 * a marked player loses the mark and sees a forgiveness message. Marks are UUIDs in a concurrent
 * set, so marking a player again still yields one mark and one message.
 */
package net.velmerex.daydream.procedures;

import java.util.Collections;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;

/**
 * 仁慈系统 —— 被标记诅咒的玩家复活时给予宽恕提示
 *
 * 功能：
 *   - 提供标记与清除诅咒标记的方法
 *   - 玩家复活时若带有标记，则移除标记并显示提示
 */
@EventBusSubscriber
public class MercyProcedure {

    /** 宽恕提示消息 */
    private static final Component MESSAGE_MERCY = Component.translatable("message.daydream.mercy.forgiven");
    /** 被标记诅咒的玩家 UUID 集合 */
    private static final Set<UUID> CURSED_PLAYERS = Collections.newSetFromMap(new ConcurrentHashMap<>());

    /**
     * 标记玩家为被诅咒状态
     * @param entity 目标实体（仅玩家有效）
     */
    public static void markCursed(Entity entity) {
        if (entity instanceof Player player) {
            CURSED_PLAYERS.add(player.getUUID());
        }
    }

    /**
     * 清除玩家的诅咒标记
     * @param entity 目标实体（仅玩家有效）
     */
    public static void clearCurseMark(Entity entity) {
        if (entity instanceof Player player) {
            CURSED_PLAYERS.remove(player.getUUID());
        }
    }

    /**
     * 玩家复活事件
     * @param event 事件对象
     */
    @SubscribeEvent
    public static void onPlayerRespawned(PlayerEvent.PlayerRespawnEvent event) {
        // The respawn event's entity is handed to execute, which both consumes the mark and
        // reports it.
        execute(event.getEntity());
    }

    private static void execute(Entity entity) {
        if (!(entity instanceof Player player)) return;

        // 移除标记成功才提示，每次标记只提示一次
        if (CURSED_PLAYERS.remove(player.getUUID())) {
            // The true flag shows the text above the hotbar instead of in chat.
            player.displayClientMessage(MESSAGE_MERCY, true);
        }
    }
}
