/*
 * Opens the power selection screen on the client and passes it whether this is the player's first
 * join; the class only exists on the client.
 */
package net.cyvomex.craftedmod.network;

import net.cyvomex.craftedmod.client.gui.PowerSelectionScreen;
import net.minecraft.client.Minecraft;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

@OnlyIn(Dist.CLIENT)
public class ClientHandler {
    @OnlyIn(Dist.CLIENT)
    public static void openScreen(boolean isFirstJoin) {
        Minecraft.m_91087_().m_91152_(new PowerSelectionScreen(isFirstJoin));
    }
}
