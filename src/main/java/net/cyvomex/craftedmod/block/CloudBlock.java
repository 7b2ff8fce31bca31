/*
 * Gives the cloud block its settings through createProperties and answers each collision query
 * separately for the entity asking, so one cloud can hold one player and let another through.
 */
package net.cyvomex.craftedmod.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * The wind staff's cloud platform: it holds a standing player, a sneaking one sinks through, and
 * it drops nothing.
 */
public class CloudBlock extends Block {

    public CloudBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    /**
     * Chains three settings onto a fresh Properties object; the constructor takes whatever it is
     * given, so callers who want this behaviour pass this method's result.
     */
    public static BlockBehaviour.Properties createProperties() {
        return BlockBehaviour.Properties.m_284310_()
                .m_60955_()
                .m_222994_();
    }

    /**
     * The shape is chosen on every query from the asking entity's context, never from the block
     * state, so the same cloud can hold a standing player while a sneaking one sinks through it.
     */
    @Override
    public VoxelShape m_5939_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return context.m_6226_() ? Shapes.m_83040_() : Shapes.m_83144_();
    }
}
