/*
 * Registers a renderer factory for each custom entity type when the client-side mod event bus
 * fires the renderer registration event. The ice fishing hook gets NoopRenderer, so it is tracked
 * but never drawn.
 */
package net.cyvomex.craftedmod.client;

import net.cyvomex.craftedmod.client.renderer.BreezeBallRenderer;
import net.cyvomex.craftedmod.client.renderer.IceGuardRenderer;
import net.cyvomex.craftedmod.client.renderer.IceballRenderer;
import net.cyvomex.craftedmod.client.renderer.MageRenderer;
import net.cyvomex.craftedmod.client.renderer.MagicBodyRenderer;
import net.cyvomex.craftedmod.client.renderer.StoneGolemRenderer;
import net.cyvomex.craftedmod.entity.ModEntities;
import net.minecraft.client.renderer.entity.NoopRenderer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "craftedmod", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public class ClientEvents {

    @SubscribeEvent
    public static void onRegisterRenderers(EntityRenderersEvent.RegisterRenderers event) {
        event.registerEntityRenderer(ModEntities.MAGE.get(), MageRenderer::new);
        event.registerEntityRenderer(ModEntities.MAGIC_BODY.get(), MagicBodyRenderer::new);
        event.registerEntityRenderer(ModEntities.BREEZE_BALL.get(), BreezeBallRenderer::new);
        event.registerEntityRenderer(ModEntities.ICEBALL.get(), IceballRenderer::new);
        event.registerEntityRenderer(ModEntities.ICE_GUARD.get(), IceGuardRenderer::new);
        event.registerEntityRenderer(ModEntities.STONE_GOLEM.get(), StoneGolemRenderer::new);
        // Any entity type from ModEntities that is left out here has no renderer.
        event.registerEntityRenderer(ModEntities.ICE_FISHING_HOOK.get(), NoopRenderer::new);

    }
}
