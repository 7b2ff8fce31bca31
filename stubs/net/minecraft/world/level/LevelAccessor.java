// Stand-in for Minecraft 1.20.1: LevelAccessor (with the parts of LevelReader/LevelWriter/EntityGetter the mod calls)
package net.minecraft.world.level;

import java.util.List;
import java.util.UUID;
import java.util.function.Predicate;
import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;

public interface LevelAccessor extends BlockGetter {
    boolean m_5776_(); // isClientSide
    MinecraftServer m_7654_(); // getServer
    RandomSource m_213780_(); // getRandom
    boolean m_7731_(BlockPos pos, BlockState state, int flags); // setBlock
    boolean m_7471_(BlockPos pos, boolean isMoving); // removeBlock
    boolean m_7967_(Entity e); // addFreshEntity
    boolean m_46859_(BlockPos pos); // isEmptyBlock
    List<? extends Player> m_6907_(); // players
    <T extends Entity> List<T> m_6443_(Class<T> cls, AABB box, Predicate<? super T> pred); // getEntitiesOfClass
    List<Entity> m_6249_(Entity except, AABB box, Predicate<? super Entity> pred); // getEntities
    /**
     * Passes every entity; Minecraft's two-argument form leaves out spectators.
     */
    default <T extends Entity> List<T> m_45976_(Class<T> cls, AABB box) { return m_6443_(cls, box, e -> true); }
    Player m_46003_(UUID id); // getPlayerByUUID
}
