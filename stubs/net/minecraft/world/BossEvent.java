// Stand-in for Minecraft 1.20.1: BossEvent (a boss bar's name, progress, colour and style)
package net.minecraft.world;

import java.util.UUID;
import net.minecraft.network.chat.Component;

public abstract class BossEvent {
    private final UUID id;
    protected Component f_18840_;        // name
    protected float f_146638_;           // progress
    protected BossBarColor f_18842_;     // color
    protected BossBarOverlay f_18843_;   // overlay
    protected boolean f_18844_, f_18845_, f_18846_;   // darkenScreen, playBossMusic, createWorldFog

    public BossEvent(UUID id, Component name, BossBarColor color, BossBarOverlay overlay) {
        this.id = id; this.f_18840_ = name; this.f_18842_ = color; this.f_18843_ = overlay; this.f_146638_ = 1.0F;
    }
    public UUID m_18860_() { return id; }
    public Component m_18861_() { return f_18840_; }
    public void m_6456_(Component name) { f_18840_ = name; }
    public float m_142717_() { return f_146638_; }
    public void m_142711_(float progress) { f_146638_ = progress; }
    public BossBarColor m_18862_() { return f_18842_; }
    public void m_6451_(BossBarColor color) { f_18842_ = color; }
    public BossBarOverlay m_18863_() { return f_18843_; }
    public void m_5648_(BossBarOverlay overlay) { f_18843_ = overlay; }
    public boolean m_18864_() { return f_18844_; }
    public BossEvent m_7005_(boolean v) { f_18844_ = v; return this; }
    public boolean m_18865_() { return f_18845_; }
    public BossEvent m_7006_(boolean v) { f_18845_ = v; return this; }
    public boolean m_18866_() { return f_18846_; }
    public BossEvent m_7003_(boolean v) { f_18846_ = v; return this; }

    /**
     * Colours carry only a name in this stub, while Minecraft's also carry a chat formatting and
     * can be looked up by name.
     */
    public enum BossBarColor {
        PINK("pink"), BLUE("blue"), RED("red"), GREEN("green"), YELLOW("yellow"), PURPLE("purple"), WHITE("white");
        private final String name;
        BossBarColor(String name) { this.name = name; }
        public String m_18886_() { return name; }
    }

    public enum BossBarOverlay {
        PROGRESS("progress"), NOTCHED_6("notched_6"), NOTCHED_10("notched_10"), NOTCHED_12("notched_12"), NOTCHED_20("notched_20");
        private final String name;
        BossBarOverlay(String name) { this.name = name; }
        public String m_18904_() { return name; }
    }
}
