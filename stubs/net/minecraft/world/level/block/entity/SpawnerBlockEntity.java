// Stand-in for Minecraft 1.20.1: SpawnerBlockEntity
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.BaseSpawner;
import net.minecraft.world.level.block.state.BlockState;

public class SpawnerBlockEntity extends BlockEntity {
    /**
     * Overrides nothing, while vanilla's spawner here forwards its events to the level as block
     * events.
     */
    private final BaseSpawner spawner = new BaseSpawner() {};

    public SpawnerBlockEntity(BlockPos pos, BlockState state) { super(BlockEntityType.f_58932_, pos, state); }

    public BaseSpawner m_59801_() { return spawner; } // getSpawner
    @Override public void m_142466_(CompoundTag tag) { super.m_142466_(tag); spawner.m_151328_(f_58857_, f_58858_, tag); }
    @Override protected void m_183515_(CompoundTag tag) { super.m_183515_(tag); spawner.m_186381_(tag); }
    @Override public void serverTick() { if (f_58857_ instanceof ServerLevel sl) spawner.m_151311_(sl, f_58858_); }
}
