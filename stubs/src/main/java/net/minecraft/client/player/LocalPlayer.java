// Stand-in for Minecraft 1.21.1 net.minecraft.client.player.LocalPlayer: the client's copy of the joined player.
package net.minecraft.client.player;

import java.util.ArrayList;
import java.util.List;

import com.mojang.authlib.GameProfile;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;

public class LocalPlayer extends Player {
    public final List<Component> messages = new ArrayList<>();
    public boolean spectator;

    public LocalPlayer(ClientLevel level, GameProfile profile) {
        super(level, profile);
    }

    @Override
    public boolean isSpectator() {
        return spectator;
    }

    /**
     * actionBar is ignored here; Minecraft puts such messages above the hotbar.
     */
    @Override
    public void displayClientMessage(Component message, boolean actionBar) {
        messages.add(message);
    }
}
