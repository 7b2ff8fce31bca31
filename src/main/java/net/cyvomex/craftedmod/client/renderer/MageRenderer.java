/*
 * Draws the mage with a humanoid model baked from the same layer as IceGuardRenderer, a 0.5 shadow
 * radius, and a fixed mod texture.
 */
package net.cyvomex.craftedmod.client.renderer;

import net.cyvomex.craftedmod.entity.Mage;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.resources.ResourceLocation;

public class MageRenderer extends MobRenderer<Mage, HumanoidModel<Mage>> {
    public MageRenderer(EntityRendererProvider.Context context) {
        super(context, new HumanoidModel<>(context.m_174023_(ModelLayers.f_171162_)), 0.5f);
    }

    @Override
    public ResourceLocation m_5478_(Mage entity) {
        // A new location object is created on every call.
        return new ResourceLocation("craftedmod", "textures/entity/mage.png");
    }
}
