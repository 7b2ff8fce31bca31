/*
 * Renders the ice guard with the player-shaped model in its non-slim form and a mod texture. The
 * render override only brackets the base render call in its own push and pop.
 */
package net.cyvomex.craftedmod.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;

import net.cyvomex.craftedmod.entity.IceGuardEntity;
import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.resources.ResourceLocation;

public class IceGuardRenderer extends MobRenderer<IceGuardEntity, PlayerModel<IceGuardEntity>> {

    private static final ResourceLocation ICE_GUARD_TEXTURE =
        new ResourceLocation("craftedmod", "textures/entity/ice_guard.png");

    public IceGuardRenderer(EntityRendererProvider.Context context) {
        // Passing false as PlayerModel's second argument picks the wide-arm variant; 0.5f is the
        // shadow radius.
        super(context, new PlayerModel<>(context.m_174023_(ModelLayers.f_171162_), false), 0.5f);
    }

    @Override
    public ResourceLocation m_5478_(IceGuardEntity entity) {
        return ICE_GUARD_TEXTURE;
    }

    @Override
    public void m_7392_(IceGuardEntity entity, float entityYaw, float partialTick,
                       PoseStack poseStack, MultiBufferSource buffer, int packedLight) {
        // The push and pop are balanced around super, so the caller's pose stack is left as it
        // was.
        poseStack.m_85836_();
        super.m_7392_(entity, entityYaw, partialTick, poseStack, buffer, packedLight);
        poseStack.m_85849_();
    }
}
