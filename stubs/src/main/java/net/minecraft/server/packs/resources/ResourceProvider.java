// Stand-in for Minecraft 1.21.1 net.minecraft.server.packs.resources.ResourceProvider: looks resources up by location.
package net.minecraft.server.packs.resources;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Optional;

import net.minecraft.resources.ResourceLocation;

@FunctionalInterface
public interface ResourceProvider {
    Optional<Resource> getResource(ResourceLocation location);

    default Resource getResourceOrThrow(ResourceLocation location) throws FileNotFoundException {
        return getResource(location).orElseThrow(() -> new FileNotFoundException(location.toString()));
    }

    default InputStream open(ResourceLocation location) throws IOException {
        return getResourceOrThrow(location).open();
    }

    static ResourceProvider fromClassPath(ClassLoader loader) {
        return loc -> Optional.ofNullable(loader.getResource("assets/" + loc.getNamespace() + "/" + loc.getPath()))
                .map(Resource::new);
    }
}
