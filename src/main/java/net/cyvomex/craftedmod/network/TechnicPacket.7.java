package net.cyvomex.craftedmod.network;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.cyvomex.craftedmod.data.PowerData;
import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber
public class TechnicPacket {

    /**
     * Remaining charges per player UUID. An absent entry means the player starts from
     * getpuissance(player).
     */
    private static final Map<UUID, Integer> charges = new HashMap<>();
    /**
     * Only read in this class. A UUID found here blocks a tunnel use before charges are looked at.
     */
    private static final Set<UUID> ACooldown = new HashSet<>();

    /**
     * Sends the player's three PowerData levels, all looked up by the same UUID.
     */
    private static void handelOpenGUI(ServerPlayer player) {
        PowerData powerData = PowerData.get(player.m_284548_());
        UUID id = player.m_20148_();

        player.m_213846_(Component.m_237113_(
                "Power level: " + powerData.getPowertimeLevel(id) +
                        " | Technic level: " + powerData.getTechnicLevel(id) +
                        " | Coodlown level: " + powerData.getCooldownLevel(id)
        ));
    }

    /**
     * Does nothing at all for players who are not in PowerData's tunnel set, so they get no
     * message either.
     */
    private static void handleTunnelTechnic(ServerPlayer player) {
        UUID id = player.m_20148_();
        PowerData powerData = PowerData.get(player.m_284548_());
        ServerLevel level = player.m_284548_();

        if (powerData.getTunnelPlayers().contains(id)) {
            // The default is stored only once a charge is spent. If getpuissance returns 0,
            // nothing is stored and it is asked again on each use.
            int currentCharges = charges.getOrDefault(id, getpuissance(player));

            // Cooldown wins over an empty charge count, so a player with both sees the cooldown
            // message.
            if (!ACooldown.contains(id) && currentCharges > 0) {
                // The charge is spent before the ray cast, whatever the ray ends up hitting.
                charges.put(id, currentCharges - 1);

                player.m_5661_(
                        Component.m_237113_(
                                        "═══ " + (currentCharges - 1) + " charges left ═══ "
                                )
                                .m_130944_(ChatFormatting.BOLD, ChatFormatting.GREEN),
                        true
                );

                // Find the block the player is looking at, up to reachDistance away
                double reachDistance = 50;
                Vec3 eyePos = player.m_20299_(1.0F);
                Vec3 lookDirection = player.m_20154_();
                Vec3 reachVec = eyePos.m_82549_(lookDirection.m_82490_(reachDistance));

                BlockHitResult hitResult = level.m_45547_(
                        new ClipContext(eyePos, reachVec, ClipContext.Block.OUTLINE,
                                ClipContext.Fluid.NONE, player)
                );

                BlockPos centerPos = hitResult.m_82425_();
                // With radius 2 the loops visit 5 × 5 × 5 = 125 positions around centerPos.
                int radius = 2;
                int blocksDestroyed = 0;

                // Break and drop every block in a cube around the target, except two protected block types
                for (int x = -radius; x <= radius; x++) {
                    for (int y = -radius; y <= radius; y++) {
                        for (int z = -radius; z <= radius; z++) {
                            BlockPos targetPos = centerPos.m_7918_(x, y, z);
                            BlockState blockState = level.m_8055_(targetPos);

                            if (!blockState.m_60795_() &&
                                    !blockState.m_60713_(Blocks.f_50752_) &&
                                    !blockState.m_60713_(Blocks.f_50080_)) {
                                level.m_7471_(targetPos, false);
                                Block.m_49881_(blockState, level, targetPos, null, player, player.m_21205_());
                                blocksDestroyed++;

                                // Particles appear on every third broken block, so 125 broken
                                // blocks give 41 bursts.
                                if (blocksDestroyed % 3 == 0) {
                                    level.m_8767_(ParticleTypes.f_123813_,
                                            targetPos.m_123341_() + 0.5, targetPos.m_123342_() + 0.5, targetPos.m_123343_() + 0.5,
                                            2, 0.2, 0.2, 0.2, 0.0);
                                }
                            }
                        }
                    }
                }

                level.m_46745_(centerPos).m_8092_(true);

                level.m_8767_(ParticleTypes.f_123796_,
                        centerPos.m_123341_() + 0.5, centerPos.m_123342_() + 0.5, centerPos.m_123343_() + 0.5,
                        30, 2.0, 2.0, 2.0, 0.1);
                level.m_8767_(ParticleTypes.f_123762_,
                        centerPos.m_123341_() + 0.5, centerPos.m_123342_() + 0.5, centerPos.m_123343_() + 0.5,
                        20, 1.5, 1.5, 1.5, 0.05);

                level.m_5594_(null, centerPos, SoundEvents.f_11913_,
                        SoundSource.PLAYERS, 1.0F, 1.2F);

            } else if (ACooldown.contains(id)) {
                player.m_5661_(createCooldownMessage("TUNNEL POWER"), true);
            } else {
                player.m_5661_(
                        Component.m_237113_("❌ No more charges! ❌")
                                .m_130944_(ChatFormatting.BOLD, ChatFormatting.RED),
                        true
                );
            }
        }
    }
}
