// Stand-in for Minecraft 1.20.1: the vanilla model layers (those the stand-in knows how to bake)
package net.minecraft.client.model.geom;

import java.util.LinkedHashSet;
import java.util.Set;
import net.minecraft.resources.ResourceLocation;

/**
 * Only four layers are registered, unlike the game, which registers every vanilla model layer.
 */
public class ModelLayers {
    private static final Set<ModelLayerLocation> ALL_MODELS = new LinkedHashSet<>();

    public static final ModelLayerLocation f_171162_ = register("player"); // PLAYER
    public static final ModelLayerLocation f_171166_ = register("player_slim"); // PLAYER_SLIM
    public static final ModelLayerLocation f_171223_ = register("zombie"); // ZOMBIE
    public static final ModelLayerLocation f_171236_ = register("skeleton"); // SKELETON

    private static ModelLayerLocation register(String path) {
        ModelLayerLocation location = new ModelLayerLocation(new ResourceLocation("minecraft", path), "main");
        ALL_MODELS.add(location);
        return location;
    }

    /** getKnownLocations */
    public static java.util.stream.Stream<ModelLayerLocation> m_171288_() { return ALL_MODELS.stream(); }
}
