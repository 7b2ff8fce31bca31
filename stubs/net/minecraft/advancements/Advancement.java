// Stand-in for Minecraft 1.20.1: Advancement (id, parent, criteria, requirements, display title, experience reward)
package net.minecraft.advancements;

import java.util.*;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

public class Advancement {
    private final ResourceLocation id;
    private final ResourceLocation parentId;
    private final Map<String, Criterion> criteria;
    private final String[][] requirements;
    private final Component title;          // null when the advancement has no display
    private final boolean announceChat;
    private final int rewardExperience;
    private String frame = "task";

    public Advancement(ResourceLocation id, ResourceLocation parentId, Map<String, Criterion> criteria, String[][] requirements,
                       Component title, boolean announceChat, int rewardExperience) {
        this.id = id; this.parentId = parentId; this.criteria = Collections.unmodifiableMap(new LinkedHashMap<>(criteria));
        this.requirements = requirements; this.title = title; this.announceChat = announceChat; this.rewardExperience = rewardExperience;
    }

    /** getId */
    public ResourceLocation m_138327_() { return id; }
    /** Stand-in: the parent's id (null for a root). */
    public ResourceLocation parentId() { return parentId; }
    /** getCriteria */
    public Map<String, Criterion> m_138325_() { return criteria; }
    /** getRequirements */
    public String[][] m_138329_() { return requirements; }
    /** getMaxCriteraRequired */
    public int m_138328_() { return requirements.length; }
    /** Stand-in: the display title, null without a display. */
    public Component title() { return title; }
    public boolean announceChat() { return announceChat; }
    public int rewardExperience() { return rewardExperience; }
    /** Stand-in: the display frame, "task", "goal" or "challenge". */
    public String frame() { return frame; }
    public Advancement withFrame(String frame) { this.frame = frame; return this; }
    /** getChatComponent */
    public Component m_138330_() {
        return Component.m_237113_("[").m_7220_(title != null ? title : Component.m_237113_(id.toString())).m_130946_("]");
    }

    @Override public String toString() { return "SimpleAdvancement{id=" + id + ", parent=" + parentId + "}"; }
}
