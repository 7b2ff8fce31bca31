// Stand-in for Minecraft 1.20.1: the fishing bobber renderer (a camera-facing quad)
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.projectile.FishingHook;

public class FishingHookRenderer extends EntityRenderer<FishingHook> {
    private static final ResourceLocation TEXTURE_LOCATION = new ResourceLocation("textures/entity/fishing_hook.png");
    private static final RenderType RENDER_TYPE = RenderType.m_110458_(TEXTURE_LOCATION);

    public FishingHookRenderer(EntityRendererProvider.Context context) {
        super(context);
    }

    @Override
    public void m_7392_(FishingHook entity, float entityYaw, float partialTick, PoseStack poseStack, MultiBufferSource buffer, int packedLight) {
        // Emits only the bobber quad, unrotated; the game's renderer turns it toward the camera,
        // draws the line to the owner's hand, and draws nothing without a player owner.
        poseStack.m_85836_();
        poseStack.m_85841_(0.5F, 0.5F, 0.5F);
        PoseStack.Pose pose = poseStack.m_85850_();
        VertexConsumer consumer = buffer.m_6299_(RENDER_TYPE);
        vertex(consumer, pose, packedLight, 0F, 0, 0, 1);
        vertex(consumer, pose, packedLight, 1F, 0, 1, 1);
        vertex(consumer, pose, packedLight, 1F, 1, 1, 0);
        vertex(consumer, pose, packedLight, 0F, 1, 0, 0);
        poseStack.m_85849_();
        super.m_7392_(entity, entityYaw, partialTick, poseStack, buffer, packedLight);
    }

    private static void vertex(VertexConsumer consumer, PoseStack.Pose pose, int light, float x, int y, int u, int v) {
        consumer.m_252986_(pose.m_252922_(), x - 0.5F, y - 0.5F, 0F).m_6122_(255, 255, 255, 255).m_7421_(u, v)
            .m_86008_(OverlayTexture.f_118083_).m_85969_(light).m_252939_(pose.m_252943_(), 0F, 1F, 0F).m_5752_();
    }

    @Override
    public ResourceLocation m_5478_(FishingHook entity) { return TEXTURE_LOCATION; }
}
