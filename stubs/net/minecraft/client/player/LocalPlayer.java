// Stand-in for Minecraft 1.20.1: the client's own player (same name and UUID as its server player)
package net.minecraft.client.player;

import java.util.UUID;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.server.level.ServerPlayer;

public class LocalPlayer extends AbstractClientPlayer {
    protected final Minecraft f_108619_; // minecraft

    public LocalPlayer(Minecraft minecraft, ClientLevel level, String name, UUID uuid) {
        super(level, name, uuid);
        this.f_108619_ = minecraft;
    }

    /** Stand-in: this player's counterpart on the integrated server (null when not logged in). */
    public ServerPlayer serverPlayer() {
        return f_108619_.server == null ? null : f_108619_.server.m_6846_().m_11259_(m_20148_());
    }

    /** isSpectator: as the server knows the player's game mode */
    @Override
    public boolean m_5833_() {
        ServerPlayer player = serverPlayer();
        return player != null && player.m_5833_();
    }

    /** isPassenger: as the server knows the player's vehicle (the game tells the client by ClientboundSetPassengersPacket) */
    @Override
    public boolean m_20159_() {
        ServerPlayer player = serverPlayer();
        return player != null ? player.m_20159_() : super.m_20159_();
    }

    /** isCreative: as the server knows the player's game mode */
    @Override
    public boolean m_7500_() {
        ServerPlayer player = serverPlayer();
        return player != null && player.m_7500_();
    }
}
