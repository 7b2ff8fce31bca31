// Stand-in for Minecraft 1.20.1: a GUI screen with widgets (init with a size, render, input, close)
package net.minecraft.client.gui.screens;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Renderable;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.narration.NarratableEntry;
import net.minecraft.network.chat.Component;

public abstract class Screen implements Renderable, GuiEventListener {
    protected final Component f_96539_; // title
    private final List<GuiEventListener> children = new ArrayList<>();
    private final List<Renderable> renderables = new ArrayList<>();
    protected Minecraft f_96541_; // minecraft
    public int f_96543_; // width
    public int f_96544_; // height
    protected Font f_96547_; // font

    protected Screen(Component title) { this.f_96539_ = title; }

    /** getTitle */
    public Component m_96636_() { return f_96539_; }

    /** init(Minecraft, width, height): sets the size, clears widgets, then runs init() */
    public final void m_6575_(Minecraft minecraft, int width, int height) {
        this.f_96541_ = minecraft;
        this.f_96547_ = minecraft.f_91062_;
        this.f_96543_ = width;
        this.f_96544_ = height;
        m_169413_();
        m_7856_();
    }

    /** resize */
    public void m_6574_(Minecraft minecraft, int width, int height) { m_6575_(minecraft, width, height); }

    /** init */
    protected void m_7856_() { }

    /** tick */
    public void m_86600_() { }

    /** removed */
    public void m_7861_() { }

    /** addRenderableWidget */
    protected <T extends GuiEventListener & Renderable & NarratableEntry> T m_142416_(T widget) {
        renderables.add(widget);
        children.add(widget);
        return widget;
    }

    /** addRenderableOnly */
    protected <T extends Renderable> T m_169394_(T renderable) { renderables.add(renderable); return renderable; }

    /** addWidget */
    protected <T extends GuiEventListener & NarratableEntry> T m_7787_(T widget) { children.add(widget); return widget; }

    /** removeWidget */
    protected void m_169411_(GuiEventListener widget) { renderables.remove(widget); children.remove(widget); }

    /** clearWidgets */
    protected void m_169413_() { renderables.clear(); children.clear(); }

    /** children */
    public List<? extends GuiEventListener> m_6702_() { return children; }

    /** render: draws the renderables (drawing nothing) */
    @Override
    public void m_88315_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        for (Renderable renderable : renderables) renderable.m_88315_(guiGraphics, mouseX, mouseY, partialTick);
    }

    /** renderBackground */
    public void m_280273_(GuiGraphics guiGraphics) { guiGraphics.m_280024_(0, 0, f_96543_, f_96544_, 0xC0101010, 0xD0101010); }

    /** keyPressed: Escape closes when allowed; other keys go to the widgets */
    @Override
    public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
        if (keyCode == 256 && m_6913_()) {
            m_7379_();
            return true;
        }
        for (GuiEventListener child : children) if (child.m_7933_(keyCode, scanCode, modifiers)) return true;
        return false;
    }

    /** mouseClicked: the first widget under the point takes the click */
    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        for (GuiEventListener child : new ArrayList<>(children)) if (child.m_6375_(mouseX, mouseY, button)) return true;
        return false;
    }

    /** shouldCloseOnEsc */
    public boolean m_6913_() { return true; }

    /** isPauseScreen */
    public boolean m_7043_() { return true; }

    /** onClose */
    public void m_7379_() { f_96541_.m_91152_(null); }

    /** Stand-in: the widgets added (in order). */
    public List<AbstractWidget> widgets() {
        List<AbstractWidget> result = new ArrayList<>();
        for (GuiEventListener child : children) if (child instanceof AbstractWidget w) result.add(w);
        return result;
    }

    /** Stand-in: the widget whose message text equals the given text, or null. */
    public AbstractWidget widget(String message) {
        for (AbstractWidget w : widgets()) if (w.m_6035_() != null && w.m_6035_().getString().equals(message)) return w;
        return null;
    }

    @Override
    public String toString() { return getClass().getSimpleName() + "[" + f_96539_.getString() + "]"; }
}
