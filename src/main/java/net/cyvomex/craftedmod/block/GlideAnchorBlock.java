/*
 * Implements a placeable anchor that grants may-fly to players listed as Gliding in PowerData
 * while they stay inside a square horizontal zone around it. Right-clicking binds the anchor
 * position into the player's persistent NBT, clicking the same anchor again unbinds it, and
 * clicking with a sun rune widens the zone for five minutes of wall-clock time. tickPlayer reads
 * those tags on each call, grants or revokes flight through the two helpers at the bottom, and
 * every 40 calls draws the zone outline with particles sent only to that player. The GlideAnchor_
 * tags and PowerData's Gliding set are the state shared by the click handler and the tick logic.
 */
package net.cyvomex.craftedmod.block;

import net.cyvomex.craftedmod.CraftedMod;
import net.cyvomex.craftedmod.data.PowerData;
import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundPlayerAbilitiesPacket;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Per-player state lives in the player's persistent data under the keys below, so it follows the
 * player rather than the block; a broken anchor leaves its tags behind until tickPlayer notices
 * the block is gone.
 */
public class GlideAnchorBlock extends Block {

    public static final String TAG_ANCHOR_X       = "GlideAnchor_X";
    public static final String TAG_ANCHOR_Y       = "GlideAnchor_Y";
    public static final String TAG_ANCHOR_Z       = "GlideAnchor_Z";
    /**
     * Epoch milliseconds until which the boosted radius applies; it is compared with
     * System.currentTimeMillis, so the boost keeps counting down while the player is offline or
     * the server is stopped.
     */
    public static final String TAG_BOOSTED_UNTIL  = "GlideAnchor_BoostedUntil";
    /**
     * True while the player has a bound anchor; the three coordinate tags only mean something when
     * this is set, because a missing int tag reads as 0.
     */
    public static final String TAG_HAS_ANCHOR     = "GlideAnchor_HasAnchor";
    /**
     * Records that tickPlayer itself granted may-fly, so leaving the zone or losing Gliding knows
     * to revoke it; if the player already had may-fly on entering, the grant is skipped and this
     * stays false.
     */
    public static final String TAG_HAD_FLIGHT     = "GlideAnchor_HadFlight";

    /**
     * Counter advanced by each tickPlayer call that reaches the particle step, and reset to 0 when
     * it reaches PARTICLE_INTERVAL_TICKS.
     */
    public static final String TAG_PARTICLE_TICK  = "GlideAnchor_ParticleTick";

    /**
     * Half-width of the square zone, applied separately on X and Z from the anchor block: 3 covers
     * a 7×7 block area, 20 covers 41×41.
     */
    public static final int  RADIUS_NORMAL   = 3;
    public static final int  RADIUS_BOOSTED  = 20;
    /**
     * 5 × 60 × 1000 = 300000 ms, i.e. five minutes of real time.
     */
    public static final long BOOST_DURATION_MS = 5 * 60 * 1000L;
    /** Hauteur de vol illimitée : aucune borne Y n'est appliquée */
    public static final int  RADIUS_Y        = 512;
    /** Particules toutes les 2 secondes (40 ticks) */
    public static final int  PARTICLE_INTERVAL_TICKS = 40;
    /** Hauteur des colonnes de particules au-dessus/en-dessous du joueur */
    public static final int  COLUMN_HALF_HEIGHT = 8;

    public GlideAnchorBlock(BlockBehaviour.Properties props) {
        super(props);
    }

    /**
     * Strength 1.0 for both break time and blast resistance, and a light level of 7 for every
     * state.
     */
    public static BlockBehaviour.Properties createProperties() {
        return BlockBehaviour.Properties.m_284310_()
                .m_60913_(1.0F, 1.0F)
                .m_60918_(SoundType.f_154654_)
                .m_60953_(state -> 7);
    }

    // ─── Interaction ─────────────────────────────────────────────────────────
    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos,
                                     Player player, InteractionHand hand, BlockHitResult hit) {
        // The client returns SUCCESS without changing anything, so the click is consumed locally;
        // all state changes happen on the server below.
        if (level.m_5776_()) return InteractionResult.SUCCESS;
        if (!(level instanceof ServerLevel serverLevel)) return InteractionResult.FAIL;
        if (!(player instanceof ServerPlayer serverPlayer)) return InteractionResult.FAIL;

        // Seul un joueur Gliding peut utiliser l'ancre
        PowerData data = PowerData.get(serverLevel);
        // Non-Gliding players are refused before the held item is checked, so they cannot apply a
        // sun rune boost either.
        if (!data.getGlidingPlayers().contains(player.m_20148_())) {
            player.m_5661_(Component.m_237113_("⚠️ Seuls les joueurs Gliding peuvent utiliser cette ancre !").m_130940_(ChatFormatting.RED), true);
            return InteractionResult.FAIL;
        }

        ItemStack held = player.m_21120_(hand);

        if (!held.m_41619_()) {
            // The rune is looked up by id at click time; if that lookup yields no sun rune, the
            // held item won't match and the click falls through to normal binding.
            ResourceLocation sunRuneLoc = new ResourceLocation(CraftedMod.MOD_ID, "sun_rune");
            net.minecraft.world.item.Item sunRune = ForgeRegistries.ITEMS.getValue(sunRuneLoc);
            if (sunRune != null && held.m_150930_(sunRune)) {
                // The boost is stored on the player, not on the anchor, and overwrites any
                // remaining time instead of adding to it: a second rune with 4 minutes left resets
                // the end to now plus 5 minutes. It neither needs nor creates a binding.
                long boostedUntil = System.currentTimeMillis() + BOOST_DURATION_MS;
                player.getPersistentData().m_128356_(TAG_BOOSTED_UNTIL, boostedUntil);

                // Exactly one rune is consumed per boosting click.
                held.m_41774_(1);
                serverLevel.m_5594_(null, pos, SoundEvents.f_11736_, SoundSource.BLOCKS, 1.0f, 1.8f);
                serverLevel.m_8767_(ParticleTypes.f_123810_, pos.m_123341_() + 0.5, pos.m_123342_() + 1.2, pos.m_123343_() + 0.5,
                        40, 0.6, 0.6, 0.6, 0.1);

                player.m_5661_(Component.m_237113_("☀️ Rayon étendu à 20 blocs pendant 5 min !")
                        .m_130944_(ChatFormatting.BOLD, ChatFormatting.GOLD), true);
                return InteractionResult.SUCCESS;
            }
        }

        var persist = player.getPersistentData();
        boolean alreadyActive = persist.m_128471_(TAG_HAS_ANCHOR);
        // Absent coordinate tags read as 0, so the comparison is guarded by TAG_HAS_ANCHOR;
        // without it an unbound player would match an anchor placed at 0, 0, 0.
        boolean sameAnchor = alreadyActive
                && persist.m_128451_(TAG_ANCHOR_X) == pos.m_123341_()
                && persist.m_128451_(TAG_ANCHOR_Y) == pos.m_123342_()
                && persist.m_128451_(TAG_ANCHOR_Z) == pos.m_123343_();

        // Clicking the bound anchor again works as a toggle: it unbinds and removes both may-fly
        // and active flight at once, whatever HAD_FLIGHT says.
        if (sameAnchor) {
            persist.m_128379_(TAG_HAS_ANCHOR, false);
            persist.m_128379_(TAG_HAD_FLIGHT, false);
            removeFlightAbility(serverPlayer);
            serverLevel.m_5594_(null, pos, SoundEvents.f_11738_, SoundSource.BLOCKS, 1.0f, 1.0f);
            player.m_5661_(Component.m_237113_("🪨 Ancre désactivée — vol retiré.").m_130940_(ChatFormatting.GRAY), true);
            return InteractionResult.SUCCESS;
        }

        // Any other anchor replaces the previous binding; HAD_FLIGHT is kept, so flight granted by
        // the old anchor lasts until the next tickPlayer tests the new zone and revokes it if the
        // player is outside.
        persist.m_128379_(TAG_HAS_ANCHOR, true);
        persist.m_128405_(TAG_ANCHOR_X, pos.m_123341_());
        persist.m_128405_(TAG_ANCHOR_Y, pos.m_123342_());
        persist.m_128405_(TAG_ANCHOR_Z, pos.m_123343_());

        serverLevel.m_5594_(null, pos, SoundEvents.f_144243_, SoundSource.BLOCKS, 1.0f, 0.8f);
        serverLevel.m_8767_(ParticleTypes.f_123767_, pos.m_123341_() + 0.5, pos.m_123342_() + 1, pos.m_123343_() + 0.5,
                20, 0.3, 0.3, 0.3, 0.1);
        player.m_5661_(Component.m_237113_("🌀 Ancre activée ! Vol illimité en hauteur dans 3 blocs (X/Z).")
                .m_130944_(ChatFormatting.BOLD, ChatFormatting.AQUA), true);

        return InteractionResult.SUCCESS;
    }

    // ─── Tick joueur ──────────────────────────────────────────────────────────
    public static void tickPlayer(ServerPlayer player, ServerLevel level) {
        // Meant to run once per tick per player; checks run in order Gliding membership, binding,
        // anchor block still present, then zone, and any failure returns before the particle step.
        // Creative and spectator players are skipped outright, so their own flight is never
        // touched here and their counter does not advance.
        if (player.m_7500_() || player.m_5833_()) return;

        var tag = player.getPersistentData();

        // Vérification que le joueur bénéficie du gliding
        PowerData powerData = PowerData.get(level);
        // Losing Gliding clears the binding only when flight had been granted; otherwise the
        // binding tags stay and take effect again if the player regains Gliding.
        if (!powerData.getGlidingPlayers().contains(player.m_20148_())) {
            if (tag.m_128471_(TAG_HAD_FLIGHT)) {
                tag.m_128379_(TAG_HAS_ANCHOR, false);
                tag.m_128379_(TAG_HAD_FLIGHT, false);
                removeFlightAbility(player);
            }
            return;
        }

        // Pas d'ancre : retirer le vol s'il avait été accordé
        if (!tag.m_128471_(TAG_HAS_ANCHOR)) {
            if (tag.m_128471_(TAG_HAD_FLIGHT)) {
                removeFlightAbility(player);
                tag.m_128379_(TAG_HAD_FLIGHT, false);
            }
            return;
        }

        // Lecture de la position de l'ancre
        BlockPos anchorPos = new BlockPos(
                tag.m_128451_(TAG_ANCHOR_X),
                tag.m_128451_(TAG_ANCHOR_Y),
                tag.m_128451_(TAG_ANCHOR_Z)
        );

        // The anchor is revalidated on every call, so breaking the block or replacing it with any
        // other block ends the binding and removes flight on the next tick.
        if (!level.m_8055_(anchorPos).m_60713_(ModBlocks.GLIDE_ANCHOR.get())) {
            tag.m_128379_(TAG_HAS_ANCHOR, false);
            tag.m_128379_(TAG_HAD_FLIGHT, false);
            removeFlightAbility(player);
            return;
        }

        long now = System.currentTimeMillis();
        // A future end time selects 20, otherwise 3; a missing tag reads as 0, which is always in
        // the past.
        int radius = tag.m_128454_(TAG_BOOSTED_UNTIL) > now ? RADIUS_BOOSTED : RADIUS_NORMAL;

        BlockPos playerPos = player.m_20183_();

        // Chebyshev test on block coordinates, so the zone is a square and height never matters:
        // with the anchor at x=10, z=10 and radius 3, a player at x=13, z=7 is inside and one at
        // x=14 is outside.
        boolean inRadius = Math.abs(playerPos.m_123341_() - anchorPos.m_123341_()) <= radius
                && Math.abs(playerPos.m_123343_() - anchorPos.m_123343_()) <= radius;
        // Pas de restriction Y : seule la distance horizontale compte

        if (inRadius) {
            // Granting only when may-fly is off avoids resending the abilities packet every tick;
            // it also means flight from another source is never marked as granted here.
            if (!player.m_150110_().f_35936_) {
                grantFlightAbility(player);
                tag.m_128379_(TAG_HAD_FLIGHT, true);
            }
        } else {
            // Leaving the zone revokes only flight that this block marked as granted.
            if (tag.m_128471_(TAG_HAD_FLIGHT)) {
                removeFlightAbility(player);
                tag.m_128379_(TAG_HAD_FLIGHT, false);
            }
        }

        // Particules du périmètre, toutes les 40 ticks
        int particleTick = tag.m_128451_(TAG_PARTICLE_TICK) + 1;
        // The counter advances whether the player is inside or outside the zone; when it reaches
        // 40 it resets and the outline is drawn with the radius chosen this tick, so a new boost
        // shows on the next draw.
        tag.m_128405_(TAG_PARTICLE_TICK, particleTick);
        if (particleTick >= PARTICLE_INTERVAL_TICKS) {
            tag.m_128405_(TAG_PARTICLE_TICK, 0);
            spawnZoneParticles(level, player, anchorPos, radius);
        }
    }

    // ─── Particules ──────────────────────────────────────────────────────────
    private static void spawnZoneParticles(ServerLevel level, ServerPlayer player,
                                           BlockPos anchor, int radius) {
        // Outline coordinates are centred on the anchor block, so edges sit at the centre ±radius:
        // anchor x=10 with radius 3 gives edges at 7.5 and 13.5.
        double cx  = anchor.m_123341_() + 0.5;
        double cz  = anchor.m_123343_() + 0.5;
        double r   = radius;

        double minX = cx - r;
        double maxX = cx + r;
        double minZ = cz - r;
        double maxZ = cz + r;

        // Espacement : 1 (petit rayon) ou 2 (grand rayon)
        double spacing = radius <= 5 ? 1.0 : 2.0;

        // Vitesse faible des particules
        double driftSpeed = 0.04;

        // Hauteur au sol : juste au-dessus de l'ancre
        double groundY = anchor.m_123342_() + 1.1;
        // Columns and the upper ring follow the player's height plus 1, while the ground ring
        // stays just above the anchor.
        double playerY = player.m_20186_() + 1.0;

        // ── 4 arêtes horizontales au sol ──────────────────────────────────
        for (double x = minX; x <= maxX; x += spacing) {
            // Each call sends one particle with no spread to this player only, with long-distance
            // display forced. Points run from min to max inclusive: radius 3 with spacing 1 gives
            // 7 per edge, radius 20 with spacing 2 gives 21; corners are emitted by both the X and
            // Z loops.
            level.m_8624_(player, ParticleTypes.f_123810_, true, x, groundY, minZ, 1, 0, 0, 0, driftSpeed);
            level.m_8624_(player, ParticleTypes.f_123810_, true, x, groundY, maxZ, 1, 0, 0, 0, driftSpeed);
        }
        for (double z = minZ; z <= maxZ; z += spacing) {
            level.m_8624_(player, ParticleTypes.f_123810_, true, minX, groundY, z, 1, 0, 0, 0, driftSpeed);
            level.m_8624_(player, ParticleTypes.f_123810_, true, maxX, groundY, z, 1, 0, 0, 0, driftSpeed);
        }

        // 8 colonnes : 4 coins + 4 milieux d'arêtes, centrées sur la hauteur du joueur
        double[][] columnPoints = {
                {minX, minZ}, {maxX, minZ}, {minX, maxZ}, {maxX, maxZ},
                {cx, minZ},   {cx, maxZ},   {minX, cz},   {maxX, cz}
        };

        // Each column spans 16 blocks around playerY: 17 points at spacing 1 or 9 at spacing 2,
        // across all 8 columns.
        double colMinY = playerY - COLUMN_HALF_HEIGHT;
        double colMaxY = playerY + COLUMN_HALF_HEIGHT;

        for (double[] pt : columnPoints) {
            for (double y = colMinY; y <= colMaxY; y += spacing) {
                level.m_8624_(player, ParticleTypes.f_123810_, true, pt[0], y, pt[1], 1, 0, 0, 0, driftSpeed);
            }
        }

        // ── Couronne horizontale à hauteur joueur si trop haut ────────────
        if (playerY > groundY + 3.0) {
            // The second ring at player height is drawn only when the player is more than 3 blocks
            // above groundY.
            for (double x = minX; x <= maxX; x += spacing) {
                level.m_8624_(player, ParticleTypes.f_123810_, true, x, playerY, minZ, 1, 0, 0, 0, driftSpeed);
                level.m_8624_(player, ParticleTypes.f_123810_, true, x, playerY, maxZ, 1, 0, 0, 0, driftSpeed);
            }
            for (double z = minZ; z <= maxZ; z += spacing) {
                level.m_8624_(player, ParticleTypes.f_123810_, true, minX, playerY, z, 1, 0, 0, 0, driftSpeed);
                level.m_8624_(player, ParticleTypes.f_123810_, true, maxX, playerY, z, 1, 0, 0, 0, driftSpeed);
            }
        }
    }

    // ─── Flight helpers ───────────────────────────────────────────────────────
    public static void grantFlightAbility(ServerPlayer player) {
        // Only may-fly is set, so the player still has to start flying; the abilities packet tells
        // the client about the change, which the server-side field alone would not.
        player.m_150110_().f_35936_ = true;
        player.f_8906_.m_9829_(new ClientboundPlayerAbilitiesPacket(player.m_150110_()));
    }

    public static void removeFlightAbility(ServerPlayer player) {
        player.m_150110_().f_35936_ = false;
        // Clearing the flying flag as well stops a player already in the air from staying airborne
        // once may-fly is removed.
        player.m_150110_().f_35935_ = false;
        player.f_8906_.m_9829_(new ClientboundPlayerAbilitiesPacket(player.m_150110_()));
    }
}
