/*
 * Sends a chosen power name from client to server as a single string, then applies it on the
 * server. The buffer constructor reads that string in the same order that encode writes it. On the
 * server, handle queues work that marks the sender as joined, calls removeFromAllPowers, registers
 * the named power and, for most powers, resets its power time to 0. A name that matches no case
 * still goes through the join marking and removal but adds nothing.
 */
package net.cyvomex.craftedmod.network;

import java.util.UUID;
import java.util.function.Supplier;

import net.cyvomex.craftedmod.data.PlayerFirstJoinData;
import net.cyvomex.craftedmod.data.PowerData;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

public class PowerSelectionPacket {
    private final String power;

    public PowerSelectionPacket(String power) {
        this.power = power;
    }

    /**
     * This decoding constructor must read exactly the one string that encode writes, or decoding
     * gets out of step with the sent bytes.
     */
    public PowerSelectionPacket(FriendlyByteBuf buf) {
        this.power = buf.m_130277_();
    }

    public void encode(FriendlyByteBuf buf) {
        buf.m_130070_(power);
    }

    public void handle(Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        // Forge runs enqueued work on the main server thread. Saved world data and the player are
        // changed there and not on the network thread.
        context.enqueueWork(() -> {
            ServerPlayer player = context.getSender();
            // getSender is null when the packet did not come from a server-side player, and then
            // the whole update is skipped.
            if (player != null) {
                UUID playerId = player.m_20148_();
                ServerLevel world = player.m_284548_();
                PowerData powerData = PowerData.get(world);
                PlayerFirstJoinData firstJoinData = PlayerFirstJoinData.get(world);

                // The join mark is set before the switch, so it is recorded even for an unknown
                // power name.
                firstJoinData.markPlayerAsJoined(playerId); // Marque le joueur comme ayant déjà joué
                // Old powers are cleared before the new one is added, so the player does not keep
                // an earlier choice alongside the new one.
                powerData.removeFromAllPowers(playerId);

                switch (power) {
                    case "gliding":
                        powerData.addGlidingPlayer(playerId);
                        TechnicPacket.setPowerTime(playerId, 0); // Set initial power time to 0
                        player.m_213846_(Component.m_237113_("Pouvoir 'Gliding' activé !"));
                        break;
                    case "vampire":
                        powerData.addVampirePlayer(playerId);
                        TechnicPacket.setPowerTime(playerId, 0); // Set initial power time to 0
                        player.m_213846_(Component.m_237113_("Pouvoir 'Vampire' activé !"));
                        break;
                    case "teleport":
                        powerData.addTeleportPlayer(playerId);
                        TechnicPacket.setPowerTime(playerId, 0); // Set initial power time to 0
                        player.m_213846_(Component.m_237113_("Pouvoir 'Teleport' activé !"));
                        break;
                    case "fire":
                        powerData.addFirePlayer(playerId);
                        TechnicPacket.setPowerTime(playerId, 0); // Set initial power time to 0
                        player.m_213846_(Component.m_237113_("Pouvoir 'Fire' activé !"));
                        break;
                    // Unlike the other cases, this one does not reset the power time.
                    case "collector":
                        powerData.addPvrCollectorPlayer(playerId);
                        player.m_213846_(Component.m_237113_("Pouvoir 'Collector' activé !"));
                        break;
                    case "electric":
                        powerData.addElectricPlayer(playerId);
                        TechnicPacket.setPowerTime(playerId, 0); // Set initial power time to 0
                        player.m_213846_(Component.m_237113_("Pouvoir 'Electric' activé !"));
                        break;
                    case "tunnel":
                        powerData.addTunnelPlayer(playerId);
                        TechnicPacket.setPowerTime(playerId, 0); // Set initial power time to 0
                        player.m_213846_(Component.m_237113_("Pouvoir 'Tunnel' activé !"));
                        break;
                    case "wind":
                        powerData.addWindPlayer(playerId);
                        TechnicPacket.setPowerTime(playerId, 0); // Set initial power time to 0
                        player.m_213846_(Component.m_237113_("Pouvoir 'Wind' activé !"));
                        break;
                    case "ice":
                        powerData.addIcePlayer(playerId);
                        TechnicPacket.setPowerTime(playerId, 0); // Set initial power time to 0
                        player.m_213846_(Component.m_237113_("Pouvoir 'Ice' activé !"));
                        break;
                    // An unrecognised name leaves the player marked as joined but with nothing
                    // added and no message.
                    default:
                        break;
                }
            }
        });
        // The packet is marked handled right away, before the queued work has run.
        context.setPacketHandled(true);
    }
}
