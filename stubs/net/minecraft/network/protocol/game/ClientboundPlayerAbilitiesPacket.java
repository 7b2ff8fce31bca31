// Stand-in for Minecraft 1.20.1: ClientboundPlayerAbilitiesPacket
package net.minecraft.network.protocol.game;

import net.minecraft.network.protocol.Packet;
import net.minecraft.world.entity.player.Abilities;

/**
 * This packet has no buffer constructor and no encoding, and applyTo stands in for the client's
 * packet handling, where Minecraft applies abilities through the listener.
 */
public class ClientboundPlayerAbilitiesPacket implements Packet<ClientGamePacketListener> {
    private final boolean invulnerable, isFlying, canFly, instabuild;
    private final float flyingSpeed, walkingSpeed;

    public ClientboundPlayerAbilitiesPacket(Abilities a) {
        invulnerable = a.f_35934_; isFlying = a.f_35935_; canFly = a.f_35936_; instabuild = a.f_35937_;
        flyingSpeed = a.m_35942_(); walkingSpeed = a.m_35947_();
    }
    public boolean m_132770_() { return invulnerable; }
    public boolean m_132773_() { return isFlying; }
    public boolean m_132776_() { return canFly; }
    public boolean m_132779_() { return instabuild; }
    public float m_132782_() { return flyingSpeed; }
    public float m_132785_() { return walkingSpeed; }
    /** Stand-in: applies these abilities to a (client) player's abilities. */
    public void applyTo(Abilities a) {
        a.f_35934_ = invulnerable; a.f_35935_ = isFlying; a.f_35936_ = canFly; a.f_35937_ = instabuild;
        a.m_35943_(flyingSpeed); a.m_35948_(walkingSpeed);
    }
}
