// Stand-in for Minecraft 1.20.1: BlockItem (useOn places the block on the clicked face)
package net.minecraft.world.item;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

public class BlockItem extends Item {
    private final Block f_40563_;

    public BlockItem(Block block, Item.Properties properties) {
        super(properties);
        this.f_40563_ = block;
        f_41373_.put(block, this);
    }
    /** getBlock */
    public Block m_40614_() { return f_40563_; }

    @Override public InteractionResult m_6225_(UseOnContext ctx) {
        Level level = ctx.m_43725_();
        BlockPos pos = ctx.m_8083_();
        // Only air is replaced here; Minecraft also places into replaceable blocks such as tall
        // grass.
        if (!level.m_8055_(pos).m_60795_()) pos = pos.m_121945_(ctx.m_43719_());
        if (!level.m_8055_(pos).m_60795_()) return InteractionResult.FAIL;
        // This is the default state, not the placement state Minecraft gets from the context.
        BlockState state = f_40563_.m_49966_();
        if (!level.m_7731_(pos, state, 11)) return InteractionResult.FAIL;
        Player player = ctx.m_43723_();
        if (player == null || !player.m_150110_().f_35937_) ctx.m_43722_().m_41774_(1);
        return InteractionResult.m_19078_(level.f_46443_);
    }
    @Override public String m_5524_() { return f_40563_.m_7705_(); }
}
