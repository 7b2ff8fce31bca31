package net.cyvomex.craftedmod.network;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.fml.common.Mod;

/**
 * Static helpers that spawn particle and sound effects around a player on a ServerLevel; every
 * method only acts on the level it is given.
 */
@Mod.EventBusSubscriber
public class TechnicPacket {

    private static void applyFrostWalkerEffect(ServerPlayer player, ServerLevel level) {
        BlockPos playerPos = player.m_20183_();
        int radius = 2;

        // x and z each run from -radius to radius, so radius 2 covers a 5 by 5 square of 25
        // columns, all one block below playerPos.
        for (int x = -radius; x <= radius; x++) {
            for (int z = -radius; z <= radius; z++) {
                BlockPos checkPos = playerPos.m_7918_(x, -1, z);
                BlockState blockState = level.m_8055_(checkPos);

                // Particles and sound happen only for positions that pass this check and get
                // replaced, so unmatched columns stay silent.
                if (blockState.m_60713_(Blocks.f_49990_)) {
                    level.m_7731_(checkPos, Blocks.f_50449_.m_49966_(), 3);

                    if (level.f_46441_.m_188503_(3) == 0) {
                        for (int i = 0; i < 3; i++) {
                            // For draws in [0, 1) this spreads particles up to 0.4 either side of
                            // the block centre.
                            double offsetX = (level.f_46441_.m_188500_() - 0.5) * 0.8;
                            double offsetZ = (level.f_46441_.m_188500_() - 0.5) * 0.8;
                            level.m_8767_(ParticleTypes.f_175821_,
                                checkPos.m_123341_() + 0.5 + offsetX,
                                checkPos.m_123342_() + 1.0,
                                checkPos.m_123343_() + 0.5 + offsetZ,
                                1, 0, 0, 0, 0);
                        }
                    }

                    if (level.f_46441_.m_188503_(10) == 0) {
                        level.m_5594_(null, checkPos, SoundEvents.f_11986_, SoundSource.BLOCKS, 0.3f, 1.8f);
                    }
                }
            }
        }
    }

    private static void createIcePowerEffect(ServerPlayer player, ServerLevel level) {
        for (int i = 0; i < 15; i++) {
            // Angle covers a full circle and radius falls in [1.5, 2.5), so particles form a ring
            // 1 to 2.5 blocks wide, between 0 and 2 above the player.
            double angle = level.f_46441_.m_188500_() * Math.PI * 2;
            double radius = 1.5 + level.f_46441_.m_188500_() * 1.0;
            double offsetX = Math.cos(angle) * radius;
            double offsetZ = Math.sin(angle) * radius;
            double offsetY = level.f_46441_.m_188500_() * 2.0;

            level.m_8767_(ParticleTypes.f_175821_,
                player.m_20185_() + offsetX,
                player.m_20186_() + offsetY,
                player.m_20189_() + offsetZ,
                1, 0, 0.1, 0, 0.02);

            // Extra particles reuse the same angle at half and at 0.7 of the offset, which pulls
            // them inside the main ring.
            if (level.f_46441_.m_188503_(3) == 0) {
                level.m_8767_(ParticleTypes.f_123754_,
                    player.m_20185_() + offsetX * 0.5,
                    player.m_20186_() + offsetY,
                    player.m_20189_() + offsetZ * 0.5,
                    1, 0, 0, 0, 0);
            }

            if (level.f_46441_.m_188503_(4) == 0) {
                level.m_8767_(ParticleTypes.f_123815_,
                    player.m_20185_() + offsetX * 0.7,
                    player.m_20186_() + offsetY,
                    player.m_20189_() + offsetZ * 0.7,
                    1, 0, 0, 0, 0);
            }
        }
    }

    private static void createTeleportationEffect(ServerPlayer player, ServerLevel level) {
        for (int i = 0; i < 50; i++) {
            // Angle and height both grow with i: 50 steps of 0.3 reach 14.7, a little over two
            // turns, while height climbs to 4.9, tracing a spiral of radius 2.
            double angle = i * 0.3;
            double radius = 2.0;
            double offsetX = Math.cos(angle) * radius;
            double offsetZ = Math.sin(angle) * radius;
            double offsetY = i * 0.1;

            level.m_8767_(ParticleTypes.f_123760_,
                player.m_20185_() + offsetX,
                player.m_20186_() + offsetY,
                player.m_20189_() + offsetZ,
                3, 0.2, 0.2, 0.2, 0.1);

            // Halving the offset puts this second trail on a radius of 1 inside the outer spiral.
            level.m_8767_(ParticleTypes.f_123771_,
                player.m_20185_() + offsetX * 0.5,
                player.m_20186_() + offsetY,
                player.m_20189_() + offsetZ * 0.5,
                1, 0, 0, 0, 0);
        }

        level.m_5594_(null, player.m_20183_(), SoundEvents.f_11852_, SoundSource.PLAYERS, 1.0f, 1.0f);
    }

    private static void createSoulCaptureEffect(ServerPlayer player, LivingEntity target, ServerLevel level) {
        Vec3 playerPos = player.m_20182_();
        Vec3 targetPos = target.m_20182_();

        // The bound is inclusive, so t takes 21 values from 0.0 to 1.0 and both endpoints get
        // particles.
        for (int i = 0; i <= 20; i++) {
            double t = i / 20.0;
            Vec3 point = playerPos.m_165921_(targetPos, t);

            level.m_8767_(ParticleTypes.f_123746_,
                point.f_82479_, point.f_82480_ + 1.0, point.f_82481_,
                2, 0.1, 0.1, 0.1, 0.05);

            level.m_8767_(ParticleTypes.f_123809_,
                point.f_82479_, point.f_82480_ + 1.0, point.f_82481_,
                1, 0.2, 0.2, 0.2, 0.1);
        }

        for (int i = 0; i < 30; i++) {
            // Spread is 1.5 either side of the target horizontally and 0 to 2 upward.
            double offsetX = (level.f_46441_.m_188500_() - 0.5) * 3.0;
            double offsetY = level.f_46441_.m_188500_() * 2.0;
            double offsetZ = (level.f_46441_.m_188500_() - 0.5) * 3.0;

            level.m_8767_(ParticleTypes.f_123745_,
                target.m_20185_() + offsetX,
                target.m_20186_() + offsetY,
                target.m_20189_() + offsetZ,
                1, 0, 0, 0, 0);
        }

        level.m_5594_(null, target.m_20183_(), SoundEvents.f_12404_, SoundSource.PLAYERS, 1.0f, 0.8f);
    }

    private static void createFirePowerEffect(ServerPlayer player, ServerLevel level) {
        for (int i = 0; i < 15; i++) {
            double angle = level.f_46441_.m_188500_() * Math.PI * 2;
            double radius = 1.5 + level.f_46441_.m_188500_() * 1.0;
            double offsetX = Math.cos(angle) * radius;
            double offsetZ = Math.sin(angle) * radius;
            double offsetY = level.f_46441_.m_188500_() * 2.0;

            level.m_8767_(ParticleTypes.f_123744_,
                player.m_20185_() + offsetX,
                player.m_20186_() + offsetY,
                player.m_20189_() + offsetZ,
                1, 0, 0.1, 0, 0.02);

            if (level.f_46441_.m_188503_(3) == 0) {
                level.m_8767_(ParticleTypes.f_123756_,
                    player.m_20185_() + offsetX * 0.5,
                    player.m_20186_() + offsetY,
                    player.m_20189_() + offsetZ * 0.5,
                    1, 0, 0, 0, 0);
            }
        }
    }

    private static void createWindDashEffect(ServerPlayer player, ServerLevel level) {
        Vec3 direction = player.m_20154_();

        for (int i = 0; i < 20; i++) {
            // backDistance runs 0 to 5.7 in steps of 0.3, so the trail length scales with the
            // length of direction.
            double backDistance = i * 0.3;
            Vec3 particlePos = player.m_20182_().m_82546_(direction.m_82490_(backDistance));

            level.m_8767_(ParticleTypes.f_123796_,
                particlePos.f_82479_, particlePos.f_82480_ + 1.0, particlePos.f_82481_,
                3, 0.3, 0.3, 0.3, 0.1);

            level.m_8767_(ParticleTypes.f_123797_,
                particlePos.f_82479_, particlePos.f_82480_ + 1.0, particlePos.f_82481_,
                2, 0.2, 0.2, 0.2, 0.05);
        }
    }

    private static void createSpectralFormEffect(ServerPlayer player, ServerLevel level) {
        for (int i = 0; i < 25; i++) {
            // The cloud is a box 1 block either side of the player and up to 3 blocks high; the
            // occasional second particle shares the same spot.
            double offsetX = (level.f_46441_.m_188500_() - 0.5) * 2.0;
            double offsetY = level.f_46441_.m_188500_() * 3.0;
            double offsetZ = (level.f_46441_.m_188500_() - 0.5) * 2.0;

            level.m_8767_(ParticleTypes.f_123810_,
                player.m_20185_() + offsetX,
                player.m_20186_() + offsetY,
                player.m_20189_() + offsetZ,
                1, 0, 0, 0, 0);

            if (level.f_46441_.m_188503_(4) == 0) {
                level.m_8767_(ParticleTypes.f_123771_,
                    player.m_20185_() + offsetX,
                    player.m_20186_() + offsetY,
                    player.m_20189_() + offsetZ,
                    1, 0, 0, 0, 0);
            }
        }

        level.m_5594_(null, player.m_20183_(), SoundEvents.f_11736_, SoundSource.PLAYERS, 0.3f, 2.0f);
    }
}
