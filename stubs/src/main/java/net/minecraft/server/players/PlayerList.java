// Stand-in for Minecraft 1.21.1 net.minecraft.server.players.PlayerList: the players on the server.
package net.minecraft.server.players;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

public class PlayerList {
    private final List<ServerPlayer> players = new ArrayList<>();

    /**
     * Ignores the server, which Minecraft's PlayerList keeps and returns from getServer().
     */
    public PlayerList(MinecraftServer server) {
    }

    public List<ServerPlayer> getPlayers() { return players; }

    public ServerPlayer getPlayer(UUID uuid) {
        for (ServerPlayer p : players) if (p.getUUID().equals(uuid)) return p;
        return null;
    }

    public void addPlayer(ServerPlayer player) { if (!players.contains(player)) players.add(player); }

    public void removePlayer(ServerPlayer player) { players.remove(player); }
}
