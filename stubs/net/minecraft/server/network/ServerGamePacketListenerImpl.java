// Stand-in for Minecraft 1.20.1: ServerGamePacketListenerImpl (the player's connection; packets are kept and handed to the client end)
package net.minecraft.server.network;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.network.protocol.Packet;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

public class ServerGamePacketListenerImpl {
    private final MinecraftServer server;
    public ServerPlayer f_9743_;   // player
    /** Stand-in: every vanilla packet sent to this player, oldest first. */
    public final List<Packet<?>> sentPackets = new ArrayList<>();

    public ServerGamePacketListenerImpl(MinecraftServer server, ServerPlayer player) { this.server = server; this.f_9743_ = player; }

    /** send: recorded, and handed to the player's client end if the host set one */
    public void m_9829_(Packet<?> packet) {
        sentPackets.add(packet);
        if (f_9743_.clientbound != null) f_9743_.clientbound.accept(packet);
    }
    /** disconnect: the connection closes at once on the server thread, and the player list removes the player */
    public void m_9942_(net.minecraft.network.chat.Component reason) { server.m_6846_().logout(f_9743_); }
    /** teleport */
    public void m_9774_(double x, double y, double z, float yRot, float xRot) { f_9743_.m_7678_(x, y, z, yRot, xRot); }
}
