// Stand-in for Minecraft 1.20.1: BlockState (one state per block: the mod reads no state properties)
package net.minecraft.world.level.block.state;

import net.minecraft.world.level.block.Block;

public class BlockState extends BlockBehaviour.BlockStateBase {
    public BlockState(Block owner) { super(owner); }

    @Override protected BlockState asState() { return this; }
    @Override public String toString() { return "Block{" + owner + "}"; }
}
