/*
 * Keeps a per-player "orb active" state in a static set of UUIDs that every orb instance shares.
 * On the server, the first use adds the caller's UUID, calls applyReset to zero four TechnicPacket
 * cooldowns and refill power time and charges, then plays a particle and sound burst; the next use
 * removes the UUID. At the end phase of each server tick, a handler walks a copy of the set, drops
 * players who can't be found, fail the m_6084_ check or no longer hold an orb in either hand, and
 * calls applyReset again for the rest. Logout also clears the entry, and isActive lets other code
 * read membership.
 */
package net.cyvomex.craftedmod.item;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import net.cyvomex.craftedmod.network.TechnicPacket;
import net.minecraft.ChatFormatting;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.server.ServerLifecycleHooks;

/**
 * Domination Orb — a right-click activated artifact.
 * On activation it resets all ability cooldowns, max-charges powers, and keeps
 * cooldowns at zero for the player while the orb is held.
 * Right-click again while active to deactivate.
 */
@Mod.EventBusSubscriber
public class DominationOrbItem extends Item {

    /** Set of player UUIDs currently holding the orb with unlimited uses active. */
    private static final Set<UUID> activePlayers = new HashSet<>();

    /**
     * Properties go straight to Item; activation is tracked by player UUID, not per stack, so any
     * orb the player holds toggles the same entry.
     */
    public DominationOrbItem(Properties properties) {
        super(properties);
    }

    // ── Right-click: toggle activate / deactivate ──────────────────────────────

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        // On the client side nothing is toggled and the stack comes back unchanged, so only the
        // server changes activePlayers.
        if (level.f_46443_) {
            return InteractionResultHolder.m_19098_(player.m_21120_(hand));
        }

        // A player that is not a ServerPlayer falls through to the final return without toggling.
        if (player instanceof ServerPlayer serverPlayer) {
            UUID id = serverPlayer.m_20148_();
            ServerLevel serverLevel = (ServerLevel) level;

            // Set membership picks the branch: absent means activate, present means deactivate, so
            // two uses in a row return the player to the starting state.
            if (!activePlayers.contains(id)) {
                // ── Activate ──────────────────────────────────────────────────
                activePlayers.add(id);
                // The reset runs right away so cooldowns are already cleared on the use itself,
                // before the tick handler's next pass.
                applyReset(id, serverPlayer);
                createActivationEffects(serverPlayer, serverLevel);

                serverPlayer.m_5661_(Component.m_237113_("👁 ═══ DOMINATION ORB ACTIVATED ═══ 👁")
                    .m_130944_(ChatFormatting.BOLD, ChatFormatting.LIGHT_PURPLE), true);
                serverPlayer.m_5661_(Component.m_237113_("All cooldowns suppressed — power locked at maximum.")
                    .m_130940_(ChatFormatting.GOLD), false);

            } else {
                // ── Deactivate ────────────────────────────────────────────────
                activePlayers.remove(id);

                // Thirty particles scatter around the player: x and z offsets are (random in [0,1)
                // minus 0.5) times 3, so -1.5 to 1.5, and y runs from 0 to 2 above the feet.
                for (int i = 0; i < 30; i++) {
                    double ox = (level.f_46441_.m_188500_() - 0.5) * 3.0;
                    double oy = level.f_46441_.m_188500_() * 2.0;
                    double oz = (level.f_46441_.m_188500_() - 0.5) * 3.0;
                    serverLevel.m_8767_(ParticleTypes.f_123755_,
                        player.m_20185_() + ox, player.m_20186_() + oy, player.m_20189_() + oz,
                        1, 0, 0, 0, 0);
                }
                serverLevel.m_5594_(null, player.m_20183_(),
                    SoundEvents.f_11738_, SoundSource.PLAYERS, 1.5f, 0.8f);

                serverPlayer.m_5661_(Component.m_237113_("💤 ═══ DOMINATION ORB DEACTIVATED ═══ 💤")
                    .m_130944_(ChatFormatting.BOLD, ChatFormatting.GRAY), true);
            }

            return InteractionResultHolder.m_19090_(player.m_21120_(hand));
        }

        return InteractionResultHolder.m_19098_(player.m_21120_(hand));
    }

    // ── Server tick: maintain active buffs + aura behavior ────────────────────

    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent event) {
        // Only the END phase is handled, so the reset runs once per server tick instead of once
        // per phase.
        if (event.phase != TickEvent.Phase.END) return;
        // Returning early here keeps the per-tick cost near zero while nobody has an orb active.
        if (activePlayers.isEmpty()) return;

        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        // No running server means no player list to look up, so the whole pass is skipped.
        if (server == null) return;

        // The loop walks a copy because entries are removed inside it; removing from the set being
        // iterated would throw ConcurrentModificationException.
        for (UUID id : new HashSet<>(activePlayers)) {
            ServerPlayer player = server.m_6846_().m_11259_(id);
            // Players who can't be found or fail the m_6084_ check are dropped without any
            // message.
            if (player == null || !player.m_6084_()) {
                activePlayers.remove(id);
                continue;
            }

            // Still holding the orb?
            boolean holdingOrb =
                player.m_21205_().m_41720_()  instanceof DominationOrbItem ||
                player.m_21206_().m_41720_()   instanceof DominationOrbItem;

            // Once neither hand holds an orb the entry is dropped, so holding the orb again takes
            // a fresh use to reactivate.
            if (!holdingOrb) {
                activePlayers.remove(id);
                player.m_5661_(Component.m_237113_("💤 Domination Orb deactivated — no longer held.")
                    .m_130940_(ChatFormatting.GRAY), true);
                continue;
            }

            // Re-apply reset every tick (overwrites any incoming cooldowns + pushes charges/powertime up)
            applyReset(id, player);

            // ── Aura particles every 5 ticks ──────────────────────────────────
            if (player.f_19797_ % 5 == 0) {
                // Four particles sit pi/2 apart on a circle of radius 1.3 that turns 0.15 rad per
                // tick; this block runs every 5 ticks, so the ring advances 0.75 rad between draws
                // and bobs ±0.4 around one block above the feet.
                ServerLevel level = player.m_284548_();
                for (int i = 0; i < 4; i++) {
                    double angle = (player.f_19797_ * 0.15) + i * (Math.PI / 2.0);
                    double radius = 1.3;
                    double ox = Math.cos(angle) * radius;
                    double oz = Math.sin(angle) * radius;
                    double oy = Math.sin(player.f_19797_ * 0.05) * 0.4;

                    level.m_8767_(ParticleTypes.f_123810_,
                        player.m_20185_() + ox, player.m_20186_() + 1.0 + oy, player.m_20189_() + oz,
                        1, 0, 0, 0, 0);

                    // Only i = 0 and i = 2 add a second particle, at half the radius and 1.5 above
                    // the feet.
                    if (i % 2 == 0) {
                        level.m_8767_(ParticleTypes.f_123771_,
                            player.m_20185_() + ox * 0.5, player.m_20186_() + 1.5 + oy, player.m_20189_() + oz * 0.5,
                            1, 0, 0, 0, 0);
                    }
                }
            }
        }
    }

    // ── Core reset logic ──────────────────────────────────────────────────────

    private static void applyReset(UUID id, ServerPlayer player) {
        // All three values are read before the wipe; inCooldown in particular must be sampled
        // first, or it would see the cooldowns already zeroed.
        int maxPowerTime = TechnicPacket.powertime(player);
        int maxCharges   = TechnicPacket.getpuissance(player);
        boolean inCooldown = TechnicPacket.isPlayerInCooldown(id);

        // Wipe all cooldowns immediately
        TechnicPacket.setMainCooldown(id, 0);
        TechnicPacket.setShortCooldown(id, 0);
        TechnicPacket.setThirdCooldown(id, 0);
        TechnicPacket.setUltimateCooldown(id, 0);

        // Restore all charges to maximum
        if (maxPowerTime > 0) TechnicPacket.setPowerTime(id, maxPowerTime);
        // A maximum of zero or less is skipped for both power time and charges, so those stored
        // values are left as they were.
        if (maxCharges   > 0) TechnicPacket.setCharges(id, maxCharges);

        // Set the powerPaused flag if the player was in cooldown before the wipe
        if (inCooldown) {
            // Nothing in this class clears the paused flag; once a reset sees the player in
            // cooldown, it stays set as far as this code goes.
            TechnicPacket.setPowerPaused(id, true);
        }
    }

    // ── Activation visual effects ─────────────────────────────────────────────

    private void createActivationEffects(ServerPlayer player, ServerLevel level) {
        // Spiral burst
        for (int i = 0; i < 80; i++) {
            // Over 80 steps the angle grows 0.25 rad each (20 rad, about 3.2 turns), the radius
            // shrinks from 2.5 to 0.92 (2.5 - 79 * 0.02) and the height climbs to 4.74 (79 *
            // 0.06).
            double angle = i * 0.25;
            double radius = 2.5 - i * 0.02;
            double ox = Math.cos(angle) * radius;
            double oz = Math.sin(angle) * radius;
            double oy = i * 0.06;

            level.m_8767_(ParticleTypes.f_123809_,
                player.m_20185_() + ox, player.m_20186_() + oy, player.m_20189_() + oz,
                3, 0.2, 0.2, 0.2, 0.1);

            // Every fifth step adds a particle at half the radius and every third step one at 0.7
            // of it; steps like 0, 15 and 30 get both.
            if (i % 5  == 0) level.m_8767_(ParticleTypes.f_123810_,
                player.m_20185_() + ox * 0.5, player.m_20186_() + oy, player.m_20189_() + oz * 0.5,
                1, 0, 0, 0, 0);
            if (i % 3  == 0) level.m_8767_(ParticleTypes.f_123771_,
                player.m_20185_() + ox * 0.7, player.m_20186_() + oy, player.m_20189_() + oz * 0.7,
                1, 0, 0, 0, 0);
        }

        // Ground expanding rings
        for (int ring = 1; ring <= 4; ring++) {
            // The rings have radii 1.2, 2.4, 3.6 and 4.8, each with 24 points 15 degrees apart,
            // drawn 0.1 above the player's feet.
            double r = ring * 1.2;
            for (int angle = 0; angle < 360; angle += 15) {
                double rad = Math.toRadians(angle);
                double x   = player.m_20185_() + Math.cos(rad) * r;
                double z   = player.m_20189_() + Math.sin(rad) * r;
                level.m_8767_(ParticleTypes.f_123809_,
                    x, player.m_20186_() + 0.1, z,
                    2, 0.1, 0.0, 0.1, 0.0);
            }
        }

        level.m_5594_(null, player.m_20183_(),
            SoundEvents.f_11736_, SoundSource.PLAYERS, 2.0f, 1.2f);
        level.m_5594_(null, player.m_20183_(),
            SoundEvents.f_11862_, SoundSource.PLAYERS, 1.5f, 1.5f);
        level.m_5594_(null, player.m_20183_(),
            SoundEvents.f_11887_, SoundSource.PLAYERS, 1.0f, 0.8f);
    }

    // ── Cleanup ───────────────────────────────────────────────────────────────

    @SubscribeEvent
    public static void onPlayerLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        // The tick handler would also drop this UUID once the lookup fails; removing it here
        // clears the entry at once.
        activePlayers.remove(event.getEntity().m_20148_());
    }

    /** Returns true if the player currently has their orb active. */
    public static boolean isActive(UUID id) {
        // Reads the shared set directly, so it reflects only the state held on the side that
        // toggled it.
        return activePlayers.contains(id);
    }
}
