/*
 * Teleports a server player who walks into this block to the opposite end of a two-ended portal
 * network. On contact it applies a three-second cooldown and skips players still marked as
 * standing in the frame they arrived in. It then resolves the frame and its network, loads the
 * destination chunk, moves the player there and marks them as inside the destination frame. The
 * cooldown and that mark live in the player's persistent data. tickPlayer clears the mark once the
 * player leaves that frame's interior, so walking back in can trigger the portal again.
 */
package net.cyvomex.craftedmod.block;

import net.cyvomex.craftedmod.data.PortalNetworkData;
import net.cyvomex.craftedmod.item.PortalWarpItem;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.level.TicketType;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public class WarpPortalBlock extends Block {

    /**
     * Keys in the player's persistent data: the in-frame flag with the stored frame position, and
     * the wall-clock time of the last teleport.
     */
    private static final String TAG_IN_FRAME = "WarpPortal_InFrame";
    private static final String TAG_FRAME_X = "WarpPortal_FrameX";
    private static final String TAG_FRAME_Y = "WarpPortal_FrameY";
    private static final String TAG_FRAME_Z = "WarpPortal_FrameZ";
    private static final String TAG_LAST_TP = "WarpPortal_LastTpTime";

    /**
     * Milliseconds, compared against System.currentTimeMillis differences, not game ticks.
     */
    private static final long TP_COOLDOWN_MS = 3000;

    public WarpPortalBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    public static BlockBehaviour.Properties createProperties() {
        // Every state gives a constant light level of 11, and the strength of -1.0 is the value
        // Minecraft treats as unbreakable.
        return BlockBehaviour.Properties.m_284310_()
                .m_284180_(MapColor.f_283889_)
                .m_60910_()
                .m_60955_()
                .m_60953_(state -> 11)
                .m_60978_(-1.0f)
                .m_222994_();
    }

    /**
     * A full cube here and an empty shape in the next method, so the block still has a visible
     * outline but entities pass into it and reach the contact handler.
     */
    @Override
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return Shapes.m_83144_();
    }

    @Override
    public VoxelShape m_5939_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return Shapes.m_83040_();
    }

    @Override
    public void m_7892_(BlockState state, Level level, BlockPos pos, Entity entity) {
        if (level.m_5776_()) return;
        if (!(entity instanceof ServerPlayer player)) return;
        if (!(level instanceof ServerLevel serverLevel)) return;

        // A missing key reads as 0, so the first use passes. Example: last teleport at 10000, now
        // 12500, gives 2500 < 3000, so the contact is ignored.
        long currentTime = System.currentTimeMillis();
        CompoundTag data = player.getPersistentData();
        long lastTp = data.m_128454_(TAG_LAST_TP);
        if (currentTime - lastTp < TP_COOLDOWN_MS) return;
        // Without this, the player arriving at the destination would stand in its portal blocks
        // and be sent straight back once the cooldown ran out.
        if (isInSameFrame(player, pos)) return;

        PortalNetworkData networkData = PortalNetworkData.get(serverLevel);

        // The frame the player stands in decides the end: the network records it by its origin.
        PortalWarpItem.PortalFrame frame = PortalWarpItem.findFrame(serverLevel, pos);
        if (frame == null) return;
        BlockPos triggeredPos = frame.origin;
        PortalNetworkData.PortalNetwork network = networkData.getNetworkAtPos(triggeredPos);

        if (network == null || !network.isComplete()) return;

        BlockPos destCenter;
        Direction.Axis destAxis;
        // Only posA is tested, so any origin other than posA, including posB, sends the player to
        // end A.
        if (triggeredPos.equals(network.posA)) {
            destCenter = network.posB;
            destAxis = network.axisB;
        } else {
            destCenter = network.posA;
            destAxis = network.axisA;
        }

        if (destCenter == null || destAxis == null) return;

        // Stamped only after a destination is known, so the earlier returns do not use up the
        // cooldown.
        data.m_128356_(TAG_LAST_TP, currentTime);

        // An arithmetic shift by 4 turns a block coordinate into a chunk coordinate and rounds
        // down for negatives, e.g. x = -17 gives chunk -2.
        int destChunkX = destCenter.m_123341_() >> 4;
        int destChunkZ = destCenter.m_123343_() >> 4;
        // The ticket is keyed by the player's id. The chunk is then loaded right away, so
        // findInsidePos reads the real destination blocks and not an unloaded chunk.
        serverLevel.m_7726_().m_8387_(
                TicketType.f_9448_,
                new ChunkPos(destChunkX, destChunkZ),
                1,
                player.m_19879_()
        );
        serverLevel.m_6325_(destChunkX, destChunkZ);

        BlockPos destPos = findInsidePos(serverLevel, destCenter, destAxis);

        // Centres the player on the chosen block in x and z and keeps their current rotation.
        player.m_8999_(serverLevel,
                destPos.m_123341_() + 0.5,
                destPos.m_123342_(),
                destPos.m_123343_() + 0.5,
                player.m_146908_(), player.m_146909_());

        // Stores the network's end position, the same point isInSameFrame measures contacted
        // blocks against.
        markInFrame(player, destCenter);

        serverLevel.m_5594_(null, destPos,
                net.minecraft.sounds.SoundEvents.f_11852_,
                net.minecraft.sounds.SoundSource.PLAYERS,
                1.0f, 1.0f);

        serverLevel.m_8767_(ParticleTypes.f_123760_,
                destPos.m_123341_() + 0.5,
                destPos.m_123342_() + 1,
                destPos.m_123343_() + 0.5,
                30, 0.5, 0.5, 0.5, 0.3);
    }

    /**
     * A frame that can no longer be found also clears the flag, because inFrame stays false. The
     * player counts as inside when they are within 1 block horizontally and 1.5 vertically of the
     * centre of any interior cell.
     */
    public static void tickPlayer(ServerPlayer player, ServerLevel level) {
        CompoundTag data = player.getPersistentData();
        if (!data.m_128471_(TAG_IN_FRAME)) return;

        BlockPos frameCenter = new BlockPos(
                data.m_128451_(TAG_FRAME_X),
                data.m_128451_(TAG_FRAME_Y),
                data.m_128451_(TAG_FRAME_Z)
        );

        double px = player.m_20185_();
        double py = player.m_20186_();
        double pz = player.m_20189_();

        PortalWarpItem.PortalFrame frame = PortalWarpItem.findFrame(level, frameCenter);

        boolean inFrame = false;
        if (frame != null) {
            for (BlockPos p : frame.getInteriorPositions()) {
                if (Math.abs(px - (p.m_123341_() + 0.5)) < 1.0
                        && Math.abs(py - p.m_123342_()) < 1.5
                        && Math.abs(pz - (p.m_123343_() + 0.5)) < 1.0) {
                    inFrame = true;
                    break;
                }
            }
        }

        if (!inFrame) {
            data.m_128379_(TAG_IN_FRAME, false);
        }
    }

    /**
     * Tries base and then base+1, and takes the first where that block and the one above are air
     * or portal blocks. Example: base solid with air at +1 and +2 returns base+1. If both fail it
     * falls back to base.
     */
    private BlockPos findInsidePos(ServerLevel level, BlockPos base, Direction.Axis axis) {
        for (int dy = 0; dy <= 1; dy++) {
            BlockPos checkPos = base.m_6630_(dy);
            BlockState below = level.m_8055_(checkPos);
            BlockState above = level.m_8055_(checkPos.m_7494_());
            if (!below.m_60795_() && !below.m_60713_(ModBlocks.WARP_PORTAL.get())) continue;
            if (!above.m_60795_() && !above.m_60713_(ModBlocks.WARP_PORTAL.get())) continue;
            return checkPos;
        }
        return base;
    }

    private static void markInFrame(ServerPlayer player, BlockPos framePos) {
        CompoundTag data = player.getPersistentData();
        data.m_128379_(TAG_IN_FRAME, true);
        data.m_128405_(TAG_FRAME_X, framePos.m_123341_());
        data.m_128405_(TAG_FRAME_Y, framePos.m_123342_());
        data.m_128405_(TAG_FRAME_Z, framePos.m_123343_());
    }

    /**
     * Compares the contacted block, not the player, with the stored position, using a box of ±1 in
     * x and z and ±2 in y.
     */
    private static boolean isInSameFrame(ServerPlayer player, BlockPos pos) {
        CompoundTag data = player.getPersistentData();
        if (!data.m_128471_(TAG_IN_FRAME)) return false;

        BlockPos frameCenter = new BlockPos(
                data.m_128451_(TAG_FRAME_X),
                data.m_128451_(TAG_FRAME_Y),
                data.m_128451_(TAG_FRAME_Z)
        );

        int dx = Math.abs(pos.m_123341_() - frameCenter.m_123341_());
        int dy = Math.abs(pos.m_123342_() - frameCenter.m_123342_());
        int dz = Math.abs(pos.m_123343_() - frameCenter.m_123343_());

        return dx <= 1 && dy <= 2 && dz <= 1;
    }
}
