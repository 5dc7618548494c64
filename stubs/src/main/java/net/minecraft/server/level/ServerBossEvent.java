// Stand-in for Minecraft 1.21.1 net.minecraft.server.level.ServerBossEvent: only the members the mod calls.
// Keeps the players the bar is shown to; each player records the bars it is shown.
package net.minecraft.server.level;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

import net.minecraft.network.chat.Component;
import net.minecraft.world.BossEvent;

public class ServerBossEvent extends BossEvent {
    private final Set<ServerPlayer> players = new LinkedHashSet<>();

    public ServerBossEvent(Component name, BossBarColor color, BossBarOverlay overlay) { super(null, name, color, overlay); }

    public void addPlayer(ServerPlayer player) {
        players.add(player);
        player.bossBars.add(this);
    }

    public void removePlayer(ServerPlayer player) {
        players.remove(player);
        player.bossBars.remove(this);
    }

    public Collection<ServerPlayer> getPlayers() { return Collections.unmodifiableSet(players); }
}
