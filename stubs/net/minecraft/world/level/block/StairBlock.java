// Stand-in for Minecraft 1.20.1: StairBlock (Forge's supplier constructor; one state in the stand-in)
package net.minecraft.world.level.block;

import java.util.function.Supplier;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

public class StairBlock extends Block {
    private final Supplier<BlockState> baseState;

    public StairBlock(Supplier<BlockState> base, BlockBehaviour.Properties p) { super(p); this.baseState = base; }
    public StairBlock(BlockState base, BlockBehaviour.Properties p) { this(() -> base, p); }

    public BlockState baseState() { return baseState.get(); } // stand-in accessor
}
