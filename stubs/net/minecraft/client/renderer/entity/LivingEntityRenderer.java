// Stand-in for Minecraft 1.20.1: renders a living entity's model into the buffer (which draws nothing)
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;
import net.minecraft.client.model.EntityModel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.world.entity.LivingEntity;

public abstract class LivingEntityRenderer<T extends LivingEntity, M extends EntityModel<T>> extends EntityRenderer<T> {
    protected M f_115290_; // model

    public LivingEntityRenderer(EntityRendererProvider.Context context, M model, float shadowRadius) {
        super(context);
        this.f_115290_ = model;
        this.f_114477_ = shadowRadius;
    }

    /** getModel */
    public M m_7200_() { return f_115290_; }

    @Override
    public void m_7392_(T entity, float entityYaw, float partialTick, PoseStack poseStack, MultiBufferSource buffer, int packedLight) {
        // Uses zero limb swing and head turn, the yaw as body yaw, one cutout type and no overlay;
        // the game also draws render layers, hurt tint and translucent bodies.
        poseStack.m_85836_();
        float bodyYaw = entity.m_146908_();
        float ageInTicks = entity.f_19797_ + partialTick;
        poseStack.m_252781_(Axis.f_252436_.m_252977_(180F - bodyYaw));
        poseStack.m_85841_(-1F, -1F, 1F);
        poseStack.m_252880_(0F, -1.501F, 0F);
        f_115290_.m_6839_(entity, 0F, 0F, partialTick);
        f_115290_.m_6973_(entity, 0F, 0F, ageInTicks, 0F, entity.m_146909_());
        boolean visible = !entity.m_20145_();
        if (visible) {
            RenderType type = RenderType.m_110458_(m_5478_(entity));
            VertexConsumer consumer = buffer.m_6299_(type);
            f_115290_.m_7695_(poseStack, consumer, packedLight, OverlayTexture.f_118083_, 1F, 1F, 1F, 1F);
        }
        poseStack.m_85849_();
        super.m_7392_(entity, entityYaw, partialTick, poseStack, buffer, packedLight);
    }
}
