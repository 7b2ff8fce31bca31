/*
 * Carries one flag that tells the client whether the power selection screen is opened for a first
 * join. The byte-buffer constructor reads exactly the one boolean that encode writes, and handle
 * defers opening the screen to the main thread.
 */
package net.cyvomex.craftedmod.network;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.loading.FMLEnvironment;
import net.minecraftforge.network.NetworkEvent;

/**
 * Server to client: opens the power selection screen.
 */
public class OpenPowerSelectionPacket {
    private final boolean isFirstJoin;

    public OpenPowerSelectionPacket(boolean isFirstJoin) {
        this.isFirstJoin = isFirstJoin;
    }

    public OpenPowerSelectionPacket(FriendlyByteBuf buf) {
        this.isFirstJoin = buf.readBoolean();
    }

    public void encode(FriendlyByteBuf buf) {
        buf.writeBoolean(isFirstJoin);
    }

    public void handle(Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        // Queued onto the main thread, because screen state is not touched from the network
        // thread.
        context.enqueueWork(() -> {
            // ClientHandler is only loaded on the client.
            if (FMLEnvironment.dist == Dist.CLIENT) {
                ClientHandler.openScreen(isFirstJoin);
            }
        });
        // Marked handled at once, before the queued work runs, so Forge does not count the packet
        // as unhandled.
        context.setPacketHandled(true);
    }
}
