/*
 * Renders the magic body entity with a humanoid model baked from the same model layer as
 * MageRenderer, a 0.5 shadow radius, and its own mod texture.
 */
package net.cyvomex.craftedmod.client.renderer;

import net.cyvomex.craftedmod.entity.MagicBody;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.resources.ResourceLocation;

public class MagicBodyRenderer extends MobRenderer<MagicBody, HumanoidModel<MagicBody>> {
    public MagicBodyRenderer(EntityRendererProvider.Context context) {
        super(context, new HumanoidModel<>(context.m_174023_(ModelLayers.f_171162_)), 0.5f);
    }

    @Override
    public ResourceLocation m_5478_(MagicBody entity) {
        // Each call creates a new location object; only the texture path differs from
        // MageRenderer.
        return new ResourceLocation("craftedmod", "textures/entity/magic_body.png");
    }
}
