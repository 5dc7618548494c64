// Stand-in for Minecraft 1.21.1 net.minecraft.client.model.geom.EntityModelSet: layer definitions baked into ModelParts.
package net.minecraft.client.model.geom;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.client.model.geom.builders.LayerDefinition;

public class EntityModelSet {
    /**
     * Public and filled by the caller here. Minecraft fills a private map on resource reload.
     */
    public final Map<ModelLayerLocation, LayerDefinition> roots = new LinkedHashMap<>();

    public ModelPart bakeLayer(ModelLayerLocation location) {
        LayerDefinition def = roots.get(location);
        if (def == null) throw new IllegalArgumentException("No model for layer " + location);
        return def.bakeRoot();
    }
}
