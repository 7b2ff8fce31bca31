// Stand-in for Forge 47: block events (break by a player, placement by an entity).
package net.minecraftforge.event.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.eventbus.api.Cancelable;
import net.minecraftforge.eventbus.api.Event;

public class BlockEvent extends Event {
    private final LevelAccessor level;
    private final BlockPos pos;
    private final BlockState state;

    public BlockEvent(LevelAccessor level, BlockPos pos, BlockState state) {
        this.level = level;
        this.pos = pos;
        this.state = state;
    }

    public LevelAccessor getLevel() { return level; }

    public BlockPos getPos() { return pos; }

    public BlockState getState() { return state; }

    @Cancelable
    public static class BreakEvent extends BlockEvent {
        private final Player player;
        private int exp;

        /**
         * exp starts at 0 here, while Forge works out the block's experience drop from the
         * player's tool.
         */
        public BreakEvent(Level level, BlockPos pos, BlockState state, Player player) {
            super(level, pos, state);
            this.player = player;
        }

        public Player getPlayer() { return player; }

        public int getExpToDrop() { return exp; }

        public void setExpToDrop(int exp) { this.exp = exp; }
    }

    /** Simplified: Forge builds this from a BlockSnapshot; here the placed state and the block it was placed against. */
    @Cancelable
    public static class EntityPlaceEvent extends BlockEvent {
        private final Entity entity;
        private final BlockState placedAgainst;

        public EntityPlaceEvent(Entity entity, Level level, BlockPos pos, BlockState placedBlock, BlockState placedAgainst) {
            super(level, pos, placedBlock);
            this.entity = entity;
            this.placedAgainst = placedAgainst;
        }

        /**
         * Leaves placedAgainst null, so getPlacedAgainst() gives null.
         */
        public EntityPlaceEvent(Entity entity, Level level, BlockPos pos, BlockState placedBlock) {
            this(entity, level, pos, placedBlock, null);
        }

        public Entity getEntity() { return entity; }

        public BlockState getPlacedBlock() { return getState(); }

        public BlockState getPlacedAgainst() { return placedAgainst; }
    }
}
