/*
 * Draws an iceball by rendering a shared snowball item stack on the ground-item path, scaled up
 * and tumbling. The item renderer is fetched once from the constructor's context and reused every
 * frame. Transforms are pushed before the item draw and popped before the base renderer runs.
 */
package net.cyvomex.craftedmod.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.cyvomex.craftedmod.entity.IceballEntity;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

/**
 * Renderer custom pour l'IceballEntity.
 * Rend la boule de neige comme un projectile en rotation.
 */
public class IceballRenderer extends EntityRenderer<IceballEntity> {
    private final ItemRenderer itemRenderer;
    /**
     * One static stack is shared by every iceball; it is only ever read for drawing.
     */
    private static final ItemStack SNOWBALL_STACK = new ItemStack(Items.f_42452_);

    public IceballRenderer(EntityRendererProvider.Context context) {
        super(context);
        this.itemRenderer = context.m_174025_();
    }

    @Override
    public void m_7392_(IceballEntity entity, float entityYaw, float partialTicks,
                      PoseStack poseStack, MultiBufferSource buffer, int packedLight) {
        poseStack.m_85836_();

        // Scale pour rendre la boule visible (comme une boule de neige)
        poseStack.m_85841_(1.2F, 1.2F, 1.2F);

        // Rotation pour simuler le mouvement
        poseStack.m_252781_(Axis.f_252436_.m_252977_(entity.f_19797_ * 20.0F));
        poseStack.m_252781_(Axis.f_252529_.m_252977_(entity.f_19797_ * 20.0F));

        // Render la boule de neige comme un item au sol
        itemRenderer.m_269128_(
            SNOWBALL_STACK,
            ItemDisplayContext.GROUND,
            packedLight,
            OverlayTexture.f_118083_,
            poseStack,
            buffer,
            entity.m_9236_(),
            entity.m_19879_()
        );

        // Popped before super so the scale and rotations do not reach the base renderer.
        poseStack.m_85849_();
        super.m_7392_(entity, entityYaw, partialTicks, poseStack, buffer, packedLight);
    }

    @Override
    public ResourceLocation m_5478_(IceballEntity entity) {
        // Builds a new location on every call instead of reusing a constant.
        return new ResourceLocation("minecraft", "textures/item/snowball.png");
    }
}
