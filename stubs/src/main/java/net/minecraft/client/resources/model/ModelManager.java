// Stand-in for Minecraft 1.21.1 net.minecraft.client.resources.model.ModelManager: the baked models by location.
package net.minecraft.client.resources.model;

import java.util.HashMap;
import java.util.Map;

public class ModelManager {
    private final Map<ModelResourceLocation, BakedModel> bakedRegistry = new HashMap<>();
    private BakedModel missingModel;

    public void setModels(Map<ModelResourceLocation, BakedModel> models, BakedModel missing) {
        bakedRegistry.clear();
        bakedRegistry.putAll(models);
        missingModel = missing;
    }

    public BakedModel getModel(ModelResourceLocation location) {
        return bakedRegistry.getOrDefault(location, missingModel);
    }
}
