/*
 * Draws the stone golem with the stock humanoid model and a single fixed texture.
 */
package net.cyvomex.craftedmod.client.renderer;

import net.cyvomex.craftedmod.entity.StoneGolem;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.resources.ResourceLocation;

public class StoneGolemRenderer extends MobRenderer<StoneGolem, HumanoidModel<StoneGolem>> {

    private static final ResourceLocation STONE_GOLEM_TEXTURE =
        new ResourceLocation("craftedmod", "textures/entity/stone_golem.png");

    public StoneGolemRenderer(EntityRendererProvider.Context context) {
        // Bakes the humanoid model from the ModelLayers.f_171162_ layer; 0.7f is the shadow radius
        // that MobRenderer takes.
        super(context, new HumanoidModel<>(context.m_174023_(ModelLayers.f_171162_)), 0.7f);
    }

    /**
     * Every golem gets the same texture, whatever its state.
     */
    @Override
    public ResourceLocation m_5478_(StoneGolem entity) {
        return STONE_GOLEM_TEXTURE;
    }
}
