package net.cyvomex.craftedmod.client.renderer;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.FishingHookRenderer;

/**
 * Renderer pour l'IceFishingHookEntity.
 * Étend le FishingHookRenderer vanilla car le modèle est identique.
 */
public class IceFishingHookRenderer extends FishingHookRenderer {
    /**
     * Adds nothing to the parent. All drawing is the vanilla fishing hook's.
     */
    public IceFishingHookRenderer(EntityRendererProvider.Context context) {
        super(context);
    }
}
