// Stand-in for Minecraft 1.20.1: BlockEntity
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

public abstract class BlockEntity {
    private final BlockEntityType<?> type;
    protected final BlockPos f_58858_; // worldPosition
    protected Level f_58857_; // level
    private BlockState blockState;
    protected boolean f_58859_; // remove
    private boolean changed;

    public BlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) { this.type = type; this.f_58858_ = pos.m_7949_(); this.blockState = state; }

    public BlockEntityType<?> m_58903_() { return type; } // getType
    public BlockPos m_58899_() { return f_58858_; } // getBlockPos
    public BlockState m_58900_() { return blockState; } // getBlockState
    public Level m_58904_() { return f_58857_; } // getLevel
    public void m_142339_(Level level) { this.f_58857_ = level; } // setLevel
    public boolean m_58898_() { return f_58857_ != null; } // hasLevel
    public boolean m_58901_() { return f_58859_; } // isRemoved
    public void m_7651_() { f_58859_ = true; } // setRemoved
    public void m_6339_() { f_58859_ = false; } // clearRemoved
    public void m_6596_() { changed = true; } // setChanged
    public boolean isChangedSinceSave() { return changed; } // stand-in
    public void m_142466_(CompoundTag tag) {} // load
    protected void m_183515_(CompoundTag tag) {} // saveAdditional
    public CompoundTag m_187482_() { CompoundTag t = new CompoundTag(); m_183515_(t); changed = false; return t; } // saveWithoutMetadata
    /** Stand-in: called by the level each tick for block entities that tick. */
    public void serverTick() {}
}
