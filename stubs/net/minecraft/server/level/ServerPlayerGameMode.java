// Stand-in for Minecraft 1.20.1: ServerPlayerGameMode (game type, using items, breaking blocks)
package net.minecraft.server.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Abilities;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.level.BlockEvent;

public class ServerPlayerGameMode {
    protected final ServerPlayer f_9245_;   // player
    private GameType gameModeForPlayer = GameType.SURVIVAL;
    private GameType previousGameModeForPlayer;

    public ServerPlayerGameMode(ServerPlayer player) { this.f_9245_ = player; }

    /** changeGameModeForPlayer */
    public boolean m_143473_(GameType type) {
        if (type == gameModeForPlayer) return false;
        m_9273_(type, gameModeForPlayer);
        return true;
    }
    /** setGameModeForPlayer: the abilities follow the game type */
    protected void m_9273_(GameType type, GameType previous) {
        previousGameModeForPlayer = previous;
        gameModeForPlayer = type;
        Abilities a = f_9245_.m_150110_();
        boolean creative = type == GameType.CREATIVE, spectator = type == GameType.SPECTATOR;
        a.f_35936_ = creative || spectator;
        a.f_35937_ = creative;
        a.f_35934_ = creative || spectator;
        a.f_35935_ = spectator || (creative && a.f_35935_);
        a.f_35938_ = type == GameType.SURVIVAL || creative;
    }
    /** getGameModeForPlayer */
    public GameType m_9290_() { return gameModeForPlayer; }
    /** getPreviousGameModeForPlayer */
    public GameType m_9293_() { return previousGameModeForPlayer; }
    /** isSurvival */
    public boolean m_9295_() { return gameModeForPlayer == GameType.SURVIVAL || gameModeForPlayer == GameType.ADVENTURE; }
    /** isCreative */
    public boolean m_9294_() { return gameModeForPlayer == GameType.CREATIVE; }
    /** tick */
    public void m_7712_() {}

    /** destroyBlock: posts BlockEvent.BreakEvent (cancel keeps the block), then the block is destroyed (drops unless creative) */
    public boolean m_9280_(BlockPos pos) {
        Level level = f_9245_.m_9236_();
        BlockState state = level.m_8055_(pos);
        // Adventure mode is always refused here. The game lets an adventure player break a block
        // that the held item's CanDestroy tag allows.
        if (state.m_60795_() || gameModeForPlayer == GameType.SPECTATOR || gameModeForPlayer == GameType.ADVENTURE) return false;
        if (MinecraftForge.EVENT_BUS.post(new BlockEvent.BreakEvent(level, pos, state, f_9245_))) return false;
        boolean creative = gameModeForPlayer == GameType.CREATIVE;
        ItemStack tool = f_9245_.m_21205_();
        // Drops come from destroyBlock without the tool, so the correct-tool check and tool
        // enchantments play no part; the game drops through the block's playerDestroy with the
        // held tool.
        boolean removed = level.m_46961_(pos, !creative);
        if (removed && !creative && !tool.m_41619_()) tool.m_41686_(level, state, pos, f_9245_);
        return removed;
    }

    /** useItem: the item's use in the hand, then the hand holds what it returned */
    public InteractionResult m_6261_(ServerPlayer player, Level level, ItemStack stack, InteractionHand hand) {
        // No PlayerInteractEvent.RightClickItem is posted, unlike Forge's useItem.
        if (gameModeForPlayer == GameType.SPECTATOR) return InteractionResult.PASS;
        if (player.m_36335_().m_41519_(stack.m_41720_())) return InteractionResult.PASS;
        int count = stack.m_41613_();
        InteractionResultHolder<ItemStack> holder = stack.m_41682_(level, player, hand);
        ItemStack result = holder.m_19095_();
        if (result == stack && result.m_41613_() == count && result.m_41779_() <= 0 && !holder.m_19089_().m_19077_())
            return holder.m_19089_();
        if (holder.m_19089_() == InteractionResult.FAIL && result.m_41779_() > 0 && !player.m_6117_()) return holder.m_19089_();
        if (stack != result) player.m_21008_(hand, result);
        // A 3-item stack whose use returns 5 keeps 5 here, and damage is left as it is; the game
        // sets the count back to 3 and restores the damage.
        if (gameModeForPlayer == GameType.CREATIVE && result != ItemStack.f_41583_) result.m_41764_(Math.max(result.m_41613_(), count));
        if (result.m_41619_()) player.m_21008_(hand, ItemStack.f_41583_);
        return holder.m_19089_();
    }

    /** useItemOn: the block's use first (unless sneaking with items), then the item's useOn; a placed block posts EntityPlaceEvent */
    public InteractionResult m_7179_(ServerPlayer player, Level level, ItemStack stack, InteractionHand hand, BlockHitResult hit) {
        BlockPos pos = hit.m_82425_();
        BlockState state = level.m_8055_(pos);
        if (gameModeForPlayer == GameType.SPECTATOR) return InteractionResult.PASS;
        boolean hasItems = !player.m_21205_().m_41619_() || !player.m_21206_().m_41619_();
        boolean skip = player.m_36341_() && hasItems;
        if (!skip) {
            InteractionResult r = state.m_60664_(level, player, hand, hit);
            if (r.m_19077_()) return r;
        }
        if (stack.m_41619_() || player.m_36335_().m_41519_(stack.m_41720_())) return InteractionResult.PASS;
        BlockPos placed = pos.m_121945_(hit.m_82434_());
        BlockState before = level.m_8055_(placed), beforeAt = level.m_8055_(pos);
        int count = stack.m_41613_();
        ItemStack copy = stack.m_41777_();
        InteractionResult r = stack.m_41661_(new UseOnContext(player, hand, hit));
        if (stack.m_41720_() instanceof BlockItem || copy.m_41720_() instanceof BlockItem) {
            // A placement is seen only as a changed state at the clicked or adjacent position, so
            // a block placed anywhere else posts no EntityPlaceEvent here.
            BlockPos where = level.m_8055_(placed) != before ? placed : level.m_8055_(pos) != beforeAt ? pos : null;
            if (where != null) {
                BlockState now = level.m_8055_(where);
                if (MinecraftForge.EVENT_BUS.post(new BlockEvent.EntityPlaceEvent(player, level, where, now, state))) {
                    level.m_7731_(where, where == placed ? before : beforeAt, 3);
                    if (stack.m_41619_()) player.m_21008_(hand, copy); else stack.m_41764_(count);
                    return InteractionResult.FAIL;
                }
            }
        }
        if (gameModeForPlayer == GameType.CREATIVE) stack.m_41764_(count);
        return r;
    }
}
