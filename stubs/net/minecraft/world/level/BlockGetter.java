// Stand-in for Minecraft 1.20.1: BlockGetter
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

public interface BlockGetter {
    BlockEntity m_7702_(BlockPos pos); // getBlockEntity
    BlockState m_8055_(BlockPos pos); // getBlockState
    BlockHitResult m_45547_(ClipContext ctx); // clip
    /**
     * Fixed value here; in Minecraft each level supplies its own height.
     */
    default int m_141937_() { return -64; } // getMinBuildHeight
    default int m_141928_() { return 384; } // getHeight
    default int m_151558_() { return m_141937_() + m_141928_(); } // getMaxBuildHeight
    default boolean m_151570_(BlockPos pos) { return pos.m_123342_() < m_141937_() || pos.m_123342_() >= m_151558_(); } // isOutsideBuildHeight
}
