/*
 * Connects server ticks and block breaking to the glide anchor logic in GlideAnchorBlock. Each
 * END-phase tick of a ServerPlayer in a ServerLevel is handed to GlideAnchorBlock.tickPlayer.
 * Anchor ownership lives in each player's persistent data as a has-anchor flag plus stored X, Y
 * and Z coordinates. Breaking an anchor block resets the has-anchor and had-flight flags of the
 * affected owners and strips their flight.
 */
package net.cyvomex.craftedmod.events;

import net.cyvomex.craftedmod.block.GlideAnchorBlock;
import net.cyvomex.craftedmod.block.ModBlocks;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Manages the Glide Anchor:
 * - Tick: delegates per-player anchor handling to GlideAnchorBlock
 * - Block break: clears anchor state and removes flight
 */
@Mod.EventBusSubscriber
public class GlideAnchorEvents {

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        if (!(event.player instanceof ServerPlayer player)) return;
        if (!(player.m_9236_() instanceof ServerLevel level)) return;

        GlideAnchorBlock.tickPlayer(player, level);
    }

    @SubscribeEvent
    public static void onBlockBreak(BlockEvent.BreakEvent event) {
        if (!(event.getLevel() instanceof ServerLevel serverLevel)) return;

        BlockPos pos = event.getPos();
        BlockState state = serverLevel.m_8055_(pos);
        // Only glide anchor blocks go further; breaking any other block leaves every player's
        // anchor data untouched.
        if (!state.m_60713_(ModBlocks.GLIDE_ANCHOR.get())) return;

        Player breaker = event.getPlayer();
        if (breaker.m_7500_()) {
            // This path loops over the ServerPlayer list reached from the level's server. Owners
            // other than the breaker lose their anchor as well, and the breaker's own data changes
            // only if they own it.
            cleanupAnchorOwner(serverLevel, pos);
            return;
        }

        // A non-creative breaker loses their anchor and flight flags only when this is their own
        // anchor. Other owners of this position keep theirs.
        if (!isAnchorOwnedBy(breaker, pos)) return;
        CompoundTag persist = breaker.getPersistentData();
        persist.m_128379_("GlideAnchor_HasAnchor", false);
        persist.m_128379_("GlideAnchor_HadFlight", false);
        // The flags are reset for any Player, but removeFlightAbility is only called when the
        // breaker is a ServerPlayer.
        if (breaker instanceof ServerPlayer sp) {
            GlideAnchorBlock.removeFlightAbility(sp);
        }
    }

    private static boolean isAnchorOwnedBy(Player player, BlockPos pos) {
        CompoundTag persist = player.getPersistentData();
        // A false flag means no ownership even while old coordinates stay stored. That is why both
        // clean-up paths reset only the flags and leave X, Y and Z in place.
        if (!persist.m_128471_("GlideAnchor_HasAnchor")) return false;
        // Ownership is matched on X, Y and Z alone; no level is stored or compared.
        return persist.m_128451_("GlideAnchor_X") == pos.m_123341_()
            && persist.m_128451_("GlideAnchor_Y") == pos.m_123342_()
            && persist.m_128451_("GlideAnchor_Z") == pos.m_123343_();
    }

    /** Clean up anchor state for any player who owns this anchor (creative break). */
    private static void cleanupAnchorOwner(ServerLevel level, BlockPos pos) {
        for (ServerPlayer player : level.m_7654_().m_6846_().m_11314_()) {
            if (isAnchorOwnedBy(player, pos)) {
                CompoundTag persist = player.getPersistentData();
                persist.m_128379_("GlideAnchor_HasAnchor", false);
                persist.m_128379_("GlideAnchor_HadFlight", false);
                GlideAnchorBlock.removeFlightAbility(player);
            }
        }
    }
}
