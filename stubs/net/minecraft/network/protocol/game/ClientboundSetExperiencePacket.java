// Stand-in for Minecraft 1.20.1: ClientboundSetExperiencePacket
package net.minecraft.network.protocol.game;

import net.minecraft.network.protocol.Packet;

/**
 * Unlike the game's packet, this one has no network buffer encoding.
 */
public class ClientboundSetExperiencePacket implements Packet<ClientGamePacketListener> {
    private final float experienceProgress;
    private final int totalExperience, experienceLevel;

    public ClientboundSetExperiencePacket(float progress, int total, int level) {
        this.experienceProgress = progress; this.totalExperience = total; this.experienceLevel = level;
    }
    public float m_133230_() { return experienceProgress; }
    public int m_133231_() { return totalExperience; }
    public int m_133232_() { return experienceLevel; }
}
