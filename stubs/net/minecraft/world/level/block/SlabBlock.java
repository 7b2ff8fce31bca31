// Stand-in for Minecraft 1.20.1: SlabBlock (the stand-in keeps one state: a bottom slab)
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public class SlabBlock extends Block {
    public SlabBlock(BlockBehaviour.Properties p) { super(p); }
    /**
     * Always a bottom half; vanilla uses the slab type for top or double shapes.
     */
    @Override public VoxelShape m_5940_(BlockState s, BlockGetter l, BlockPos p, CollisionContext c) { return Shapes.m_83048_(0, 0, 0, 1, 0.5, 1); }
}
