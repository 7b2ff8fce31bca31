// Stand-in for Minecraft 1.20.1: makes an entity renderer from the renderer context
package net.minecraft.client.renderer.entity;

import java.util.Map;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.world.entity.Entity;

@FunctionalInterface
public interface EntityRendererProvider<T extends Entity> {
    /** create */
    EntityRenderer<T> m_174009_(Context context);

    class Context {
        private final EntityRenderDispatcher entityRenderDispatcher;
        private final ItemRenderer itemRenderer;

        public Context(EntityRenderDispatcher entityRenderDispatcher, ItemRenderer itemRenderer) {
            this.entityRenderDispatcher = entityRenderDispatcher;
            this.itemRenderer = itemRenderer;
        }

        /** getEntityRenderDispatcher */
        public EntityRenderDispatcher m_174022_() { return entityRenderDispatcher; }
        /** getItemRenderer */
        public ItemRenderer m_174025_() { return itemRenderer; }

        /** bakeLayer: the stand-in bakes the vanilla humanoid/player layers; an unknown layer fails as in the game */
        public ModelPart m_174023_(ModelLayerLocation layer) {
            if (ModelLayers.m_171288_().noneMatch(layer::equals)) throw new IllegalArgumentException("No model for layer " + layer);
            return ModelPart.playerParts();
        }
    }
}
