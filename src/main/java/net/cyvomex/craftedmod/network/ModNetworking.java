/*
 * Creates the mod's single network channel and gives each packet type a numeric id in the order it
 * is registered; sendToServer and sendToPlayer wrap the channel's send calls. The ids come from a
 * static counter, so both sides must make the same three registrations in the same order, or a
 * packet is decoded as the wrong type.
 */
package net.cyvomex.craftedmod.network;

import net.cyvomex.craftedmod.CraftedMod;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.simple.SimpleChannel;

/**
 * The mod's one channel. registerMessages runs in common setup; packets are sent only after it.
 */
public class ModNetworking {
    /**
     * Each side checks the other side's version against this string with equals, so a peer
     * reporting any other version is refused.
     */
    private static final String PROTOCOL_VERSION = "1";

    public static final SimpleChannel INSTANCE = NetworkRegistry.newSimpleChannel(
            new ResourceLocation(CraftedMod.MOD_ID, "main"),
            () -> PROTOCOL_VERSION, PROTOCOL_VERSION::equals, PROTOCOL_VERSION::equals);

    private static int packetId = 0;

    /**
     * Ids come out as 0, 1 and 2 in the order below: TechnicPacket, PowerSelectionPacket, then
     * OpenPowerSelectionPacket.
     */
    public static void registerMessages() {
        // consumerMainThread hands each decoded message to its handler on the receiving side's
        // main thread rather than on the network thread.
        INSTANCE.messageBuilder(TechnicPacket.class, packetId++, NetworkDirection.PLAY_TO_SERVER)
                .encoder(TechnicPacket::encode)
                .decoder(TechnicPacket::decode)
                .consumerMainThread(TechnicPacket::handle)
                .add();

        INSTANCE.messageBuilder(PowerSelectionPacket.class, packetId++, NetworkDirection.PLAY_TO_SERVER)
                .encoder(PowerSelectionPacket::encode)
                .decoder(PowerSelectionPacket::new)
                .consumerMainThread(PowerSelectionPacket::handle)
                .add();

        INSTANCE.messageBuilder(OpenPowerSelectionPacket.class, packetId++, NetworkDirection.PLAY_TO_CLIENT)
                .encoder(OpenPowerSelectionPacket::encode)
                .decoder(OpenPowerSelectionPacket::new)
                .consumerMainThread(OpenPowerSelectionPacket::handle)
                .add();
    }

    public static <MSG> void sendToServer(MSG message) {
        INSTANCE.sendToServer(message);
    }

    /**
     * Targets exactly one connected player through PacketDistributor.PLAYER.
     */
    public static <MSG> void sendToPlayer(MSG message, ServerPlayer player) {
        INSTANCE.send(PacketDistributor.PLAYER.with(() -> player), message);
    }
}
