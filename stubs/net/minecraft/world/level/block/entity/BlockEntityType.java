// Stand-in for Minecraft 1.20.1: BlockEntityType
package net.minecraft.world.level.block.entity;

import java.util.Set;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

public class BlockEntityType<T extends BlockEntity> {
    public static final BlockEntityType<SpawnerBlockEntity> f_58932_ = reg("mob_spawner", Builder.m_155273_(SpawnerBlockEntity::new, Blocks.f_50085_)); // MOB_SPAWNER

    private final BlockEntitySupplier<? extends T> factory;
    private final Set<Block> validBlocks;

    /**
     * The data-fixer type is accepted and dropped here, where vanilla keeps it.
     */
    public BlockEntityType(BlockEntitySupplier<? extends T> factory, Set<Block> validBlocks, Object dataType) { this.factory = factory; this.validBlocks = validBlocks; }

    public T m_155264_(BlockPos pos, BlockState state) { return factory.m_155267_(pos, state); } // create
    public boolean m_155262_(BlockState state) { return validBlocks.contains(state.m_60734_()); } // isValid

    private static <T extends BlockEntity> BlockEntityType<T> reg(String id, Builder<T> b) {
        return BuiltInRegistries.BLOCK_ENTITY_TYPE.register(new ResourceLocation(id), b.m_58966_(null));
    }

    @FunctionalInterface
    public interface BlockEntitySupplier<T extends BlockEntity> { T m_155267_(BlockPos pos, BlockState state); }

    public static final class Builder<T extends BlockEntity> {
        private final BlockEntitySupplier<? extends T> factory;
        private final Set<Block> validBlocks;
        private Builder(BlockEntitySupplier<? extends T> f, Set<Block> blocks) { factory = f; validBlocks = blocks; }
        /**
         * Set.of throws on a repeated block, whereas vanilla copies into an ImmutableSet, which
         * drops repeats.
         */
        public static <T extends BlockEntity> Builder<T> m_155273_(BlockEntitySupplier<? extends T> f, Block... blocks) { return new Builder<>(f, Set.of(blocks)); } // of
        public BlockEntityType<T> m_58966_(Object dataType) { return new BlockEntityType<>(factory, validBlocks, dataType); } // build
    }
}
