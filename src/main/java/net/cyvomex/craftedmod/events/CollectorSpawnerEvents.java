/*
 * Stops a spawner block from being broken while any player in the same level tracks its position
 * through CollectorSpawnerItem, unless the breaker's m_7500_ check is true.
 */
package net.cyvomex.craftedmod.events;

import net.cyvomex.craftedmod.item.CollectorSpawnerItem;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.SpawnerBlockEntity;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber
public class CollectorSpawnerEvents {
    @SubscribeEvent
    public static void onBlockBreak(BlockEvent.BreakEvent event) {
        if (!(event.getLevel() instanceof ServerLevel level)) return;

        Player player = event.getPlayer();
        BlockPos pos = event.getPos();

        BlockEntity be = level.m_7702_(pos);
        if (!(be instanceof SpawnerBlockEntity)) return;

        // Only players in this level are checked. The first tracker found decides the outcome: the
        // break is cancelled or allowed, and the loop ends either way.
        for (Player viewer : level.m_6907_()) {
            if (CollectorSpawnerItem.isTrackedByPlayer(viewer, pos)) {
                if (!player.m_7500_()) {
                    event.setCanceled(true);
                }
                return;
            }
        }
    }
}
