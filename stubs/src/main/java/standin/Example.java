// Stand-in host: the example. Starts the host with the mod (run with the stubs jar as -javaagent so the mod's mixins
// apply), joins a player, runs a few ticks and prints what was loaded.
package standin;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.List;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.level.ServerPlayer;

public final class Example {
    public static void main(String[] args) {
        Host.start();
        ServerPlayer player = Host.joinPlayer("Dev");
        Host.tick(20);
        System.out.println("mixin agent: " + (MixinAgent.isActive() ? "active" : "not active (run with -javaagent:<stubs jar>)"));
        for (Loader.LoadedMod mod : Loader.MODS.values()) {
            String id = mod.container().getModId();
            System.out.println("mod " + id + ": " + mod.subscribers().size() + " event subscriber classes, mixin configs " + mixinConfigs(id));
            System.out.println("  items: " + count(BuiltInRegistries.ITEM, id) + ", blocks: " + count(BuiltInRegistries.BLOCK, id)
                    + ", entity types: " + count(BuiltInRegistries.ENTITY_TYPE, id) + ", effects: " + count(BuiltInRegistries.MOB_EFFECT, id)
                    + ", recipes: " + Host.server().getRecipeManager().getRecipes().stream().filter(r -> r.id().getNamespace().equals(id)).count());
        }
        System.out.println("creative tab daydream:glittering: " + Host.TAB_CONTENTS.entrySet().stream()
                .filter(e -> e.getKey().location().getNamespace().equals("daydream")).mapToInt(e -> e.getValue().size()).sum() + " entries");
        System.out.println("player " + player.getName().getString() + " at " + player.blockPosition() + " in "
                + player.level().dimension().location() + " after " + Host.server().getTickCount() + " ticks; "
                + Host.overworld().getEntities().getAll().spliterator().getExactSizeIfKnown() + " entities in the overworld");
        List<String> kinds = Host.data().files.entrySet().stream().map(e -> e.getKey() + "=" + e.getValue().size()).toList();
        System.out.println("data files: " + kinds);
    }

    private static List<String> mixinConfigs(String modId) {
        try {
            return ModsToml.all().stream().filter(e -> e.modIds().contains(modId)).flatMap(e -> e.mixinConfigs().stream()).toList();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static long count(Registry<?> registry, String namespace) {
        return registry.keySet().stream().filter(id -> id.getNamespace().equals(namespace)).count();
    }
}
