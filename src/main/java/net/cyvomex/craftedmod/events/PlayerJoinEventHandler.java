/*
 * On login, a server player not yet recorded in the world's PlayerFirstJoinData is sent an
 * OpenPowerSelectionPacket with true. The packet goes out through a task scheduled on the server,
 * not at once. This handler only reads the join record and never marks the player as joined. The
 * packet is therefore sent on each login until that record holds the player.
 */
package net.cyvomex.craftedmod.events;

import java.util.UUID;

import net.cyvomex.craftedmod.data.PlayerFirstJoinData;
import net.cyvomex.craftedmod.network.ModNetworking;
import net.cyvomex.craftedmod.network.OpenPowerSelectionPacket;
import net.minecraft.server.TickTask;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "craftedmod")
public class PlayerJoinEventHandler {
    @SubscribeEvent
    public static void onPlayerLoggedIn(PlayerEvent.PlayerLoggedInEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        
        UUID playerId = player.m_20148_();
        ServerLevel world = player.m_284548_();
        PlayerFirstJoinData firstJoinData = PlayerFirstJoinData.get(world);
        
        // Check if this is the first time the player joins
        if (!firstJoinData.hasPlayerJoined(playerId)) {
            // Delay sending the packet a few ticks (20 ticks = 1 second)
            player.m_20194_().m_6937_(new TickTask(
                player.m_20194_().m_129921_() + 20,
                () -> ModNetworking.sendToPlayer(new OpenPowerSelectionPacket(true), player)
            ));
        }
    }
}
