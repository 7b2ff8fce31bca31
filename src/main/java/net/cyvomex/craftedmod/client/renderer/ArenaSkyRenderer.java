/*
 * Client-side Forge event handler that draws an opaque black quad over the sky while the player is
 * in the arena dimension. It skips every render stage except AFTER_SKY and any frame with no
 * loaded level. It draws one square face with the event's pose matrix and disables depth writes
 * around the draw.
 */
package net.cyvomex.craftedmod.client.renderer;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.Tesselator;
import com.mojang.blaze3d.vertex.VertexFormat;

import net.cyvomex.craftedmod.world.dimension.ArenaDimension;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.joml.Matrix4f;

@Mod.EventBusSubscriber(modid = "craftedmod", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.FORGE)
public class ArenaSkyRenderer {

    @SubscribeEvent
    public static void onRenderSky(RenderLevelStageEvent event) {
        Minecraft mc = Minecraft.m_91087_();

        // Vérifier qu'on est dans l'arène
        if (mc.f_91073_ == null || mc.f_91073_.m_46472_() != ArenaDimension.ARENA_LEVEL) {
            return;
        }

        // Rendre APRÈS le ciel normal
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_SKY) {
            return;
        }

        RenderSystem.setShader(GameRenderer::m_172811_);
        // Depth writes are off while the quad is drawn, so it never hides later world geometry;
        // they are turned back on after the draw.
        RenderSystem.depthMask(false);

        Tesselator tesselator = Tesselator.m_85913_();
        BufferBuilder bufferBuilder = tesselator.m_85915_();

        Matrix4f matrix = event.getPoseStack().m_85850_().m_252922_();

        // Dessiner un quad noir autour du joueur
        bufferBuilder.m_166779_(VertexFormat.Mode.QUADS, DefaultVertexFormat.f_85815_);

        // All four vertices share x = -size, so they form one 200-by-200 square in the plane x =
        // -100, spanning y and z from -100 to 100.
        float size = 100f;

        // Face avant
        bufferBuilder.m_252986_(matrix, -size, -size, -size).m_6122_(0, 0, 0, 255).m_5752_();
        bufferBuilder.m_252986_(matrix, -size, -size, size).m_6122_(0, 0, 0, 255).m_5752_();
        bufferBuilder.m_252986_(matrix, -size, size, size).m_6122_(0, 0, 0, 255).m_5752_();
        bufferBuilder.m_252986_(matrix, -size, size, -size).m_6122_(0, 0, 0, 255).m_5752_();

        // Ends the buffer and draws it; without this the vertices would never reach the screen.
        tesselator.m_85914_();

        RenderSystem.depthMask(true);
    }
}
