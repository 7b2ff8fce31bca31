// Stand-in for Minecraft 1.20.1: base entity renderer (draws nothing itself)
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;

public abstract class EntityRenderer<T extends Entity> {
    protected final EntityRenderDispatcher f_114476_; // entityRenderDispatcher
    protected float f_114477_; // shadowRadius
    protected float f_114478_ = 1F; // shadowStrength

    protected EntityRenderer(EntityRendererProvider.Context context) {
        this.f_114476_ = context.m_174022_();
    }

    /** getPackedLightCoords: block light from m_6086_, sky light from m_114508_ */
    public final int m_114505_(T entity, float partialTick) {
        BlockPos pos = entity.m_20183_();
        return m_6086_(entity, pos) << 4 | m_114508_(entity, pos) << 20;
    }

    /** getSkyLightLevel: the stand-in has no light engine, so full sky light */
    protected int m_114508_(T entity, BlockPos pos) { return 15; }

    /** getBlockLightLevel: the stand-in has no light engine, so no block light */
    protected int m_6086_(T entity, BlockPos pos) { return 0; }

    /** render */
    public void m_7392_(T entity, float entityYaw, float partialTick, PoseStack poseStack, MultiBufferSource buffer, int packedLight) {
    }

    /** getTextureLocation */
    public abstract ResourceLocation m_5478_(T entity);
}
