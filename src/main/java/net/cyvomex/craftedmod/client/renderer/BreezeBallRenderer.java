/*
 * Draws a breeze ball as one small spinning textured square with full brightness, using the
 * snowball texture. The render method scales and rotates the pose stack and emits four vertices
 * through the vertex helper. It pops the stack before handing off to the base renderer, which then
 * works with the untransformed pose.
 */
package net.cyvomex.craftedmod.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import net.cyvomex.craftedmod.entity.BreezeBallEntity;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;

/**
 * Renderer custom pour la BreezeBallEntity.
 * Rend la ball comme un sprite 2D avec le texture de snowball.
 */
public class BreezeBallRenderer extends EntityRenderer<BreezeBallEntity> {
    private static final ResourceLocation TEXTURE =
        new ResourceLocation("minecraft", "textures/item/snowball.png");

    /**
     * Built once from TEXTURE, so the drawn quad and the value returned by m_5478_ always use the
     * same image.
     */
    private static final RenderType RENDER_TYPE =
        RenderType.m_110473_(TEXTURE);

    public BreezeBallRenderer(EntityRendererProvider.Context context) {
        super(context);
    }

    @Override
    protected int m_6086_(BreezeBallEntity entity, BlockPos pos) {
        return 15; // Illuminée au maximum
    }

    @Override
    public void m_7392_(BreezeBallEntity entity, float entityYaw, float partialTicks,
                      PoseStack poseStack, MultiBufferSource buffer, int packedLight) {
        poseStack.m_85836_();

        // Scale pour rendre la ball plus petite (50% de la taille normale)
        float scale = 0.5F;
        // With scale 0.5 and size 1, the quad spans -1 to 1 and ends up one block wide.
        poseStack.m_85841_(scale, scale, scale);

        // Rotation rapide autour de l'axe Y pour effet tourbillon
        float rotation = (entity.f_19797_ + partialTicks) * 20.0F;
        poseStack.m_252781_(Axis.f_252436_.m_252977_(rotation));

        // Rendu du quad (sprite 2D)
        VertexConsumer vertexConsumer = buffer.m_6299_(RENDER_TYPE);
        PoseStack.Pose pose = poseStack.m_85850_();

        // Taille du quad
        float size = 1.0F;

        // Dessiner un quad
        vertex(vertexConsumer, pose, -size, -size, 0, 0, 1);
        vertex(vertexConsumer, pose, -size, size, 0, 0, 0);
        vertex(vertexConsumer, pose, size, size, 0, 1, 0);
        vertex(vertexConsumer, pose, size, -size, 0, 1, 1);

        // Popped before the super call so the scale and spin apply only to the quad.
        poseStack.m_85849_();
        super.m_7392_(entity, entityYaw, partialTicks, poseStack, buffer, packedLight);
    }

    /**
     * Every vertex is white, has no overlay, uses packed light 240, and has an upward (0, 1, 0)
     * normal, so the packedLight passed to m_7392_ is not used for the quad.
     */
    private void vertex(VertexConsumer consumer, PoseStack.Pose pose,
                       float x, float y, float z, float u, float v) {
        consumer.m_252986_(pose.m_252922_(), x, y, z)
            .m_6122_(255, 255, 255, 255)
            .m_7421_(u, v)
            .m_86008_(OverlayTexture.f_118083_)
            .m_85969_(240) // Light max
            .m_252939_(pose.m_252943_(), 0.0F, 1.0F, 0.0F)
            .m_5752_();
    }

    @Override
    public ResourceLocation m_5478_(BreezeBallEntity entity) {
        return TEXTURE;
    }
}
