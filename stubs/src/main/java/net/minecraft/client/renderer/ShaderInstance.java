// Stand-in for Minecraft 1.21.1 net.minecraft.client.renderer.ShaderInstance: reads the shader JSON and its programs, keeps uniforms.
package net.minecraft.client.renderer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.blaze3d.shaders.AbstractUniform;
import com.mojang.blaze3d.vertex.VertexFormat;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceProvider;

public class ShaderInstance {
    private final String name;
    private final Map<String, AbstractUniform> uniforms = new LinkedHashMap<>();

    public ShaderInstance(ResourceProvider provider, ResourceLocation id, VertexFormat vertexFormat) throws IOException {
        this.name = id.toString();
        JsonObject json;
        try (Reader reader = new InputStreamReader(provider.open(ResourceLocation.fromNamespaceAndPath(id.getNamespace(),
                "shaders/core/" + id.getPath() + ".json")), StandardCharsets.UTF_8)) {
            json = JsonParser.parseReader(reader).getAsJsonObject();
        }
        program(provider, json.get("vertex").getAsString(), ".vsh");
        program(provider, json.get("fragment").getAsString(), ".fsh");
        if (json.has("uniforms")) {
            for (JsonElement e : json.getAsJsonArray("uniforms")) {
                JsonObject u = e.getAsJsonObject();
                var values = u.getAsJsonArray("values");
                float[] v = new float[values.size()];
                for (int i = 0; i < v.length; i++) v[i] = values.get(i).getAsFloat();
                // Only name and values are read, where Minecraft also reads each uniform's type
                // and count.
                uniforms.put(u.get("name").getAsString(), new AbstractUniform(u.get("name").getAsString(), v));
            }
        }
    }

    /**
     * Only checks that the program file opens, where Minecraft compiles the GLSL and links the
     * program.
     */
    private static void program(ResourceProvider provider, String name, String ext) throws IOException {
        ResourceLocation loc = ResourceLocation.parse(name);
        provider.open(ResourceLocation.fromNamespaceAndPath(loc.getNamespace(), "shaders/core/" + loc.getPath() + ext)).close();
    }

    public String getName() {
        return name;
    }

    public AbstractUniform safeGetUniform(String name) {
        AbstractUniform u = uniforms.get(name);
        // Gives a new empty uniform on each call, where Minecraft returns one shared do-nothing
        // uniform.
        return u != null ? u : new AbstractUniform(name, new float[0]);
    }
}
