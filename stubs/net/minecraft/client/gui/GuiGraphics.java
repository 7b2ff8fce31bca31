// Stand-in for Minecraft 1.20.1: GUI drawing; draws nothing, keeps the text drawn and the fill count for tests
package net.minecraft.client.gui;

import com.mojang.blaze3d.vertex.PoseStack;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;

public class GuiGraphics {
    private final Minecraft minecraft;
    private final PoseStack pose = new PoseStack();
    /** Stand-in: every string drawn, in order. */
    public final List<String> drawnText = new ArrayList<>();
    /** Stand-in: number of rectangles filled. */
    public int fills;

    public GuiGraphics(Minecraft minecraft) { this.minecraft = minecraft; }

    /** guiWidth */
    public int m_280182_() { return minecraft == null ? 0 : minecraft.m_91268_().m_85445_(); }
    /** guiHeight */
    public int m_280206_() { return minecraft == null ? 0 : minecraft.m_91268_().m_85446_(); }
    /** pose */
    public PoseStack m_280168_() { return pose; }

    /** fill */
    public void m_280509_(int x1, int y1, int x2, int y2, int color) { fills++; }
    /** fillGradient */
    public void m_280024_(int x1, int y1, int x2, int y2, int colorFrom, int colorTo) { fills++; }

    /** drawCenteredString (String) */
    public void m_280137_(Font font, String text, int x, int y, int color) { drawnText.add(text); }
    /** drawCenteredString (Component) */
    public void m_280653_(Font font, Component text, int x, int y, int color) { drawnText.add(text.getString()); }
    /** drawString (String), returns the end x */
    public int m_280488_(Font font, String text, int x, int y, int color) { drawnText.add(text); return x + font.m_92895_(text); }
    /** drawString (Component), returns the end x */
    public int m_280430_(Font font, Component text, int x, int y, int color) { drawnText.add(text.getString()); return x + font.m_92852_(text); }
    /** drawString (String, shadow), returns the end x */
    public int m_280056_(Font font, String text, int x, int y, int color, boolean shadow) { drawnText.add(text); return x + font.m_92895_(text); }
}
