package net.cyvomex.craftedmod.events;

import net.cyvomex.craftedmod.block.ModBlocks;
import net.cyvomex.craftedmod.block.WarpPortalBlock;
import net.cyvomex.craftedmod.data.PortalNetworkData;
import net.cyvomex.craftedmod.item.PortalWarpItem;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Handles ticking and block protection for warp portals:
 * - Per-player portal handling via WarpPortalBlock.tickPlayer
 * - Block break prevention on portal blocks and frame blocks of active portals
 */
@Mod.EventBusSubscriber
public class PortalWarpEvents {

    /**
     * Prevent breaking portal blocks and frame blocks of active portals.
     * Uses PortalNetworkData registry to check if block is part of any portal.
     */
    @SubscribeEvent
    public static void onBlockBreak(BlockEvent.BreakEvent event) {
        if (!(event.getLevel() instanceof ServerLevel serverLevel)) return;

        // Creative players can break anything
        if (event.getPlayer().m_7500_()) return;

        BlockPos pos = event.getPos();
        BlockState state = serverLevel.m_8055_(pos);

        // Protect portal blocks at center
        if (state.m_60713_(ModBlocks.WARP_PORTAL.get())) {
            event.setCanceled(true);
            return;
        }

        // Protect frame blocks of active portals
        if (isFrameBlockOfActivePortal(serverLevel, pos)) {
            event.setCanceled(true);
        }
    }

    /**
     * Check if a block is a frame block of an active portal:
     * search for registered portal blocks nearby and check the frame around this position.
     */
    private static boolean isFrameBlockOfActivePortal(ServerLevel level, BlockPos pos) {
        PortalNetworkData portalData = PortalNetworkData.get(level);

        // Look for a registered portal block within 3 blocks of this position.
        for (int x = -3; x <= 3; x++) {
            for (int y = -3; y <= 3; y++) {
                for (int z = -3; z <= 3; z++) {
                    BlockPos check = pos.m_7918_(x, y, z);
                    if (level.m_8055_(check).m_60713_(ModBlocks.WARP_PORTAL.get()) &&
                        portalData.isPortalPos(check)) {
                        // Found an active portal nearby. Verify this block belongs to a registered frame.
                        PortalWarpItem.PortalFrame frame = PortalWarpItem.findFrame(level, pos);
                        // A null frame means the position is not part of a frame, so the search
                        // goes on and may end false.
                        if (frame != null && portalData.isPortalPos(frame.origin)) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * Tick warp portal handling for all players.
     */
    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // END phase and server players only, so handling runs once per player tick.
        if (event.phase != TickEvent.Phase.END) return;
        if (!(event.player instanceof ServerPlayer player)) return;
        if (!(player.m_9236_() instanceof ServerLevel level)) return;

        WarpPortalBlock.tickPlayer(player, level);
    }
}
