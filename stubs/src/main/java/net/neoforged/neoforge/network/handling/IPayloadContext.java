// Stand-in for NeoForge net.neoforged.neoforge.network.handling.IPayloadContext: the receiving side's player and
// main-thread work queue (the host delivers payloads on its main thread, so work runs at once).
package net.neoforged.neoforge.network.handling;

import java.util.concurrent.CompletableFuture;
import net.minecraft.world.entity.player.Player;

public interface IPayloadContext {
    Player player();

    default CompletableFuture<Void> enqueueWork(Runnable task) {
        task.run();
        return CompletableFuture.completedFuture(null);
    }
}
