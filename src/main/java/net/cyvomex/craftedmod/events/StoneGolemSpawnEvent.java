/*
 * Turns a three-block vertical stack into a StoneGolem when its top block is placed. The placed
 * block must be of one type and the two blocks directly below it of another. Only a ServerPlayer
 * listed among PowerData's tunnel players can trigger it; other server players get a refusal
 * message and the blocks stay. Placements by anything else do nothing. On success all three blocks
 * are removed and the golem appears on the bottom block.
 */
package net.cyvomex.craftedmod.events;

import net.cyvomex.craftedmod.data.PowerData;
import net.cyvomex.craftedmod.entity.ModEntities;
import net.cyvomex.craftedmod.entity.StoneGolem;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber
public class StoneGolemSpawnEvent {

    @SubscribeEvent
    public static void onBlockPlace(BlockEvent.EntityPlaceEvent event) {
        if (event.getLevel().m_5776_()) {
            return;
        }

        BlockPos placedPos = event.getPos();
        Level level = (Level) event.getLevel();

        // The state is read back from the level at the event position, not taken from the event.
        BlockState placedState = level.m_8055_(placedPos);

        // The placed block must be the head block
        if (!placedState.m_60713_(Blocks.f_50143_)) {
            return;
        }

        BlockPos body1 = placedPos.m_6625_(1); // Middle
        BlockPos body2 = placedPos.m_6625_(2); // Bottom

        // Require two body blocks below the head
        if (!level.m_8055_(body1).m_60713_(Blocks.f_50069_)) {
            return;
        }
        if (!level.m_8055_(body2).m_60713_(Blocks.f_50069_)) {
            return;
        }

        // Require a player (placer) who is a Tunnel player
        Entity placer = event.getEntity();
        if (placer instanceof ServerPlayer player) {
            PowerData powerData = PowerData.get((ServerLevel) level);
            if (!powerData.getTunnelPlayers().contains(player.m_20148_())) {
                player.m_213846_(Component.m_237113_("§cSeul un joueur Tunnel peut invoquer un Stone Golem."));
                return;
            }

            // Remove the blocks forming the Stone Golem structure
            level.m_7471_(placedPos, false);
            level.m_7471_(body1, false);
            level.m_7471_(body2, false);

            // Spawn the Stone Golem entity centered on the bottom block
            double spawnX = body2.m_123341_() + 0.5;
            // Example: a bottom block at (10, 64, -3) gives a spawn point of (10.5, 64, -2.5), the
            // horizontal centre of that block at its base height.
            double spawnY = body2.m_123342_();
            double spawnZ = body2.m_123343_() + 0.5;

            // The blocks are already removed here, so a null result leaves the structure gone with
            // no golem and no message.
            StoneGolem golem = ModEntities.STONE_GOLEM.get().m_20615_(level);
            if (golem != null) {
                golem.m_7678_(spawnX, spawnY, spawnZ, 0.0F, 0.0F);
                level.m_7967_(golem);
                player.m_213846_(Component.m_237113_("§aStone Golem invoqué !"));
            }
        }
    }
}
