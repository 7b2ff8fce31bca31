// Stand-in for Minecraft 1.20.1: holds the created entity renderers and renders entities with them
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;
import java.util.Map;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.entity.Entity;

public class EntityRenderDispatcher {
    private final ItemRenderer itemRenderer;
    private Map<net.minecraft.world.entity.EntityType<?>, EntityRenderer<?>> renderers = Map.of();

    public EntityRenderDispatcher(ItemRenderer itemRenderer) { this.itemRenderer = itemRenderer; }

    /** onResourceManagerReload: (re)creates the renderers from EntityRenderers' providers */
    public void m_6213_(Object resourceManager) {
        renderers = EntityRenderers.m_174049_(new EntityRendererProvider.Context(this, itemRenderer));
    }

    /** getRenderer (null if the type has none) */
    @SuppressWarnings("unchecked")
    public <T extends Entity> EntityRenderer<? super T> m_114382_(T entity) {
        return (EntityRenderer<? super T>) renderers.get(entity.m_6095_());
    }

    /** render: translates to (x, y, z) and runs the entity's renderer */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public <E extends Entity> void m_114384_(E entity, double x, double y, double z, float yaw, float partialTick,
                                            PoseStack poseStack, MultiBufferSource buffer, int light) {
        EntityRenderer renderer = m_114382_(entity);
        if (renderer == null) throw new IllegalStateException("No renderer registered for " + entity.m_6095_());
        poseStack.m_85836_();
        poseStack.m_85837_(x, y, z);
        renderer.m_7392_(entity, yaw, partialTick, poseStack, buffer, light);
        poseStack.m_85849_();
    }

    /** Stand-in: the created renderers by type. */
    public Map<net.minecraft.world.entity.EntityType<?>, EntityRenderer<?>> renderers() { return renderers; }
}
