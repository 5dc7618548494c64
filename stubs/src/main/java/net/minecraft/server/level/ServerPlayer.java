// Stand-in for Minecraft 1.21.1 net.minecraft.server.level.ServerPlayer: only the members the mod and the host call.
// There is no connection: messages shown to the player are recorded (chatMessages, actionBarMessages) so a run can
// read them; payloads go through the NeoForge PacketDistributor. A menu opened with a position keeps the extra data
// written for the client (menuData), from which the client host builds its own menu.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.OptionalInt;
import java.util.Set;

import com.mojang.authlib.GameProfile;

import io.netty.buffer.Unpooled;
import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.PlayerAdvancements;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.level.GameType;

public class ServerPlayer extends Player {
    public final MinecraftServer server;
    public final ServerPlayerGameMode gameMode;
    private final PlayerAdvancements advancements;
    public final List<Component> chatMessages = new ArrayList<>();
    public final List<Component> actionBarMessages = new ArrayList<>();
    // Host: the boss bars this player is shown (ServerBossEvent.addPlayer/removePlayer).
    public final Set<ServerBossEvent> bossBars = new LinkedHashSet<>();
    private int containerCounter;
    // Host: the extra data written for the open menu, as the client would receive it (null for a menu opened without).
    public RegistryFriendlyByteBuf menuData;
    private final Set<Entity> seenEntities = new HashSet<>();

    public ServerPlayer(MinecraftServer server, ServerLevel level, GameProfile profile) {
        super(level, profile);
        this.server = server;
        this.gameMode = new ServerPlayerGameMode(this);
        this.advancements = new PlayerAdvancements(this);
    }

    @Override
    public MinecraftServer getServer() { return server; }

    public ServerLevel serverLevel() { return (ServerLevel) level(); }

    public PlayerAdvancements getAdvancements() { return advancements; }

    @Override
    public boolean isSpectator() { return gameMode.getGameModeForPlayer() == GameType.SPECTATOR; }

    @Override
    public boolean isCreative() { return gameMode.getGameModeForPlayer() == GameType.CREATIVE; }

    /** Tracking: entities within 64 blocks are told when this player starts and stops seeing them. */
    @Override
    public void tick() {
        super.tick();
        Set<Entity> now = new HashSet<>(
                level().getEntities(this, getBoundingBox().inflate(64.0), e -> !e.isRemoved()));
        for (Entity e : now) if (seenEntities.add(e)) e.startSeenByPlayer(this);
        for (Iterator<Entity> it = seenEntities.iterator(); it.hasNext(); ) {
            Entity e = it.next();
            if (!now.contains(e)) {
                it.remove();
                e.stopSeenByPlayer(this);
            }
        }
    }

    @Override
    public void displayClientMessage(Component message, boolean actionBar) {
        (actionBar ? actionBarMessages : chatMessages).add(message);
    }

    public void sendSystemMessage(Component message, boolean actionBar) { displayClientMessage(message, actionBar); }

    @Override
    public OptionalInt openMenu(MenuProvider provider) {
        if (provider == null) return OptionalInt.empty();
        if (containerMenu != inventoryMenu) closeContainer();
        containerCounter = containerCounter % 100 + 1;
        AbstractContainerMenu menu = provider.createMenu(containerCounter, getInventory(), this);
        if (menu == null) return OptionalInt.empty();
        containerMenu = menu;
        menuData = null;
        return OptionalInt.of(containerCounter);
    }

    @Override
    public OptionalInt openMenu(MenuProvider provider, BlockPos pos) {
        OptionalInt id = openMenu(provider);
        if (id.isPresent()) {
            menuData = new RegistryFriendlyByteBuf(Unpooled.buffer(), registryAccess());
            menuData.writeBlockPos(pos);
        }
        return id;
    }

    @Override
    public void die(DamageSource source) { super.die(source); }
}
