// Stand-in for Minecraft 1.20.1: a positioned widget with a message, active/visible flags and a tooltip
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.narration.NarratableEntry;
import net.minecraft.network.chat.Component;

public abstract class AbstractWidget implements Renderable, GuiEventListener, NarratableEntry {
    protected int f_93618_; // width
    protected int f_93619_; // height
    private int x;
    private int y;
    private Component message;
    public boolean f_93623_ = true; // active
    public boolean f_93624_ = true; // visible
    private Tooltip tooltip;

    public AbstractWidget(int x, int y, int width, int height, Component message) {
        this.x = x;
        this.y = y;
        this.f_93618_ = width;
        this.f_93619_ = height;
        this.message = message;
    }

    /** getX */ public int m_252754_() { return x; }
    /** getY */ public int m_252907_() { return y; }
    /** setX */ public void m_252865_(int x) { this.x = x; }
    /** setY */ public void m_253211_(int y) { this.y = y; }
    /** setPosition */ public void m_264152_(int x, int y) { this.x = x; this.y = y; }
    /** getWidth */ public int m_5711_() { return f_93618_; }
    /** getHeight */ public int m_93694_() { return f_93619_; }
    /** setWidth */ public void m_93674_(int width) { this.f_93618_ = width; }
    /** getMessage */ public Component m_6035_() { return message; }
    /** setMessage */ public void m_93666_(Component message) { this.message = message; }
    /** setTooltip */ public void m_257544_(Tooltip tooltip) { this.tooltip = tooltip; }
    /** getTooltip */ public Tooltip m_278622_() { return tooltip; }
    /** isActive */ public boolean m_142518_() { return f_93624_ && f_93623_; }

    /**
     * Calls renderWidget when visible but sets no hover state and shows no tooltip, unlike the
     * game's render.
     */
    @Override
    public void m_88315_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        if (f_93624_) m_87963_(guiGraphics, mouseX, mouseY, partialTick);
    }

    /** renderWidget */
    protected void m_87963_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) { }

    /** clicked: whether the point is inside */
    protected boolean m_93680_(double mouseX, double mouseY) {
        return f_93623_ && f_93624_ && mouseX >= x && mouseY >= y && mouseX < x + f_93618_ && mouseY < y + f_93619_;
    }

    /**
     * Checks only visibility, unlike the game's, which also needs the widget active.
     */
    @Override
    public boolean m_5953_(double mouseX, double mouseY) {
        return f_93624_ && mouseX >= x && mouseY >= y && mouseX < x + f_93618_ && mouseY < y + f_93619_;
    }

    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        // Plays no click sound before onClick, unlike the game.
        if (f_93623_ && f_93624_ && button == 0 && m_93680_(mouseX, mouseY)) {
            m_5716_(mouseX, mouseY);
            return true;
        }
        return false;
    }

    /** onClick */
    public void m_5716_(double mouseX, double mouseY) { }

    @Override
    public String toString() { return getClass().getSimpleName() + "[" + (message == null ? "" : message.getString()) + " @" + x + "," + y + " " + f_93618_ + "x" + f_93619_ + "]"; }
}
