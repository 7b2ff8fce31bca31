/*
 * Lights and removes paired warp portals inside frames four blocks wide and five tall, for players
 * in the teleport power set. On the server, a click on a warp portal block goes to retrieval, and
 * any other click looks for a frame around the clicked block and lights it. Frame detection,
 * filling, clearing and particles all use PortalFrame, whose origin is the lower-left interior
 * block. PortalNetworkData is keyed by that origin, so every path turns a clicked position into it
 * before reading or writing the network. Each lit end spends one charge, and retrieval gives
 * charges back.
 */
package net.cyvomex.craftedmod.item;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import javax.annotation.Nullable;

import net.cyvomex.craftedmod.block.ModBlocks;
import net.cyvomex.craftedmod.data.PortalNetworkData;
import net.cyvomex.craftedmod.data.PowerData;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

public class PortalWarpItem extends Item {

    /**
     * Passes 2 to the properties, which the tooltip shows as the total uses; at one charge per lit
     * end, a fresh item can light both ends of one network.
     */
    public PortalWarpItem(Properties properties) {
        super(properties.m_41503_(2));
    }

    // -------------------------------------------------------------------------
    // Clic sur un bloc
    // -------------------------------------------------------------------------

    @Override
    public InteractionResult m_6225_(UseOnContext context) {
        Level level = context.m_43725_();
        // The client stops here with SUCCESS; every world and data change below runs only on the
        // server.
        if (level.m_5776_()) return InteractionResult.SUCCESS;

        if (!(level instanceof ServerLevel serverLevel))
            return InteractionResult.FAIL;

        Player player = context.m_43723_();
        if (player == null) return InteractionResult.FAIL;

        PowerData powerData = PowerData.get(serverLevel);
        UUID playerId = player.m_20148_();

        // Only members of the teleport power set can use the item, both to light portals and to
        // remove them.
        if (!powerData.getTeleportPlayers().contains(playerId))
            return InteractionResult.FAIL;

        ItemStack stack = context.m_43722_();
        BlockPos clicked = context.m_8083_();

        // Clic sur le bloc portail → tentative de récupération
        if (level.m_8055_(clicked).m_60713_(ModBlocks.WARP_PORTAL.get())) {
            return handlePortalRetrieval(serverLevel, player, stack, clicked);
        }

        // tentative d'allumage du cadre
        PortalFrame frame = findFrame(serverLevel, clicked);
        // A null frame means no valid frame holds the clicked block on either axis, so nothing is
        // placed or spent.
        if (frame == null) return InteractionResult.FAIL;

        return handlePortalLighting(serverLevel, player, stack, frame);
    }

    // -------------------------------------------------------------------------
    // Allumage d'un portail
    // -------------------------------------------------------------------------

    private InteractionResult handlePortalLighting(ServerLevel level, Player player, ItemStack stack, PortalFrame frame) {
        // The checks run in order: origin already registered, then the per-player network cap,
        // then spent charges. Blocks are placed, the network recorded and one charge spent only
        // after all three pass.
        UUID playerId = player.m_20148_();
        PortalNetworkData data = PortalNetworkData.get(level);

        // block same portal
        if (data.isPortalPos(frame.origin))
            return InteractionResult.FAIL;

        // Read before the cap check, so a player with a half-built network can light its second
        // end even when already at five networks.
        boolean hasIncomplete = data.hasIncompleteNetwork(playerId);

        // Si le joueur a un réseau en cours, on ignore la limite de 5.
        if (!hasIncomplete && data.countNetworksForPlayer(playerId) >= 5)
            return InteractionResult.FAIL;

        // empty item
        if (stack.m_41773_() >= stack.m_41776_()) return InteractionResult.FAIL;

        // Remplir uniquement l'intérieur
        fillPortal(level, frame);

        // Enregistrer dans PortalNetworkData
        if (hasIncomplete) {
            // A pending network takes this frame as its second end; otherwise the frame opens a
            // new network, which a later lighting finds through hasIncompleteNetwork.
            data.completeNetwork(playerId, frame.origin, frame.axis);
        } else {
            data.createNetwork(playerId, frame.origin, frame.axis);
        }

        // Consommer une charge
        stack.m_41721_(stack.m_41773_() + 1);

        // Effets visuels + sonores
        spawnPortalParticles(level, frame);
        level.m_5594_(null, frame.origin,
                net.minecraft.sounds.SoundEvents.f_11736_,
                net.minecraft.sounds.SoundSource.BLOCKS, 1.0f, 0.5f);

        return InteractionResult.SUCCESS;
    }

    // -------------------------------------------------------------------------
    // Récupération d'un portail
    // -------------------------------------------------------------------------

    private InteractionResult handlePortalRetrieval(ServerLevel level, Player player, ItemStack stack, BlockPos portalPos) {
        PortalNetworkData data = PortalNetworkData.get(level);
        // The network records each end by its lower-left interior block; any clicked block leads there.
        PortalFrame frame = findFrameFromInterior(level, portalPos);
        // If the frame around the click is broken, no origin can be found and the clicked position
        // is used as it is.
        if (frame != null) portalPos = frame.origin;
        UUID owner = data.getOwnerAtPos(portalPos);

        // A portal with no recorded owner, or one owned by another player, cannot be taken down by
        // this user.
        if (owner == null || !owner.equals(player.m_20148_()))
            return InteractionResult.FAIL;

        PortalNetworkData.PortalNetwork network = data.getNetworkAtPos(portalPos);
        if (network == null) return InteractionResult.FAIL;

        BlockPos posA = network.posA;
        BlockPos posB = network.posB;

        // Captured before the ends are removed, because the refund depends on whether both ends
        // existed.
        boolean wasComplete = network.isComplete();

        // Retirer le bloc portail de chaque extrémité
        removePortalBlocks(level, posA);
        data.removePortalAt(posA);

        // A pending network has no second end, so only posA is cleared.
        if (posB != null) {
            removePortalBlocks(level, posB);
            data.removePortalAt(posB);
        }

        // Rembourser des charges
        int refund = wasComplete ? 2 : 1;
        // Gives back the charges the network spent: 2 if complete, 1 if pending, never below zero.
        // Example: spent 2 with a complete network gives 2 - 2 = 0, a full item; spent 1 with a
        // complete network gives max(0, -1) = 0.
        int newDmg = Math.max(0, stack.m_41773_() - refund);
        stack.m_41721_(newDmg);

        level.m_5594_(null, portalPos,
                net.minecraft.sounds.SoundEvents.f_11738_,
                net.minecraft.sounds.SoundSource.BLOCKS, 1.0f, 1.0f);

        return InteractionResult.SUCCESS;
    }

    /** Retire tous les blocs warp_portal de la zone d'un portail depuis n'importe quel bloc intérieur. */
    private void removePortalBlocks(ServerLevel level, BlockPos origin) {
        // The stored position is the lower-left interior block, which findFrameFromInterior finds
        // at offset (1, 1) while the frame is intact; then only the interior is cleared and the
        // frame stays.
        PortalFrame frame = findFrameFromInterior(level, origin);
        if (frame != null) {
            clearPortal(level, frame);
        } else {
            // Nettoyage de secours dans une zone 3x3x3
            for (int dx = -1; dx <= 1; dx++)
                for (int dy = 0; dy <= 2; dy++)
                    for (int dz = -1; dz <= 1; dz++) {
                        // Fallback for a frame that no longer validates: it scans 27 positions,
                        // one block either side horizontally and up to two above, and removes only
                        // warp portal blocks.
                        BlockPos p = origin.m_7918_(dx, dy, dz);
                        if (level.m_8055_(p).m_60713_(ModBlocks.WARP_PORTAL.get()))
                            level.m_7731_(p, net.minecraft.world.level.block.Blocks.f_50016_.m_49966_(), 3);
                    }
        }
    }

    // -------------------------------------------------------------------------
    // Détection du cadre de portail
    // -------------------------------------------------------------------------

    public static PortalFrame findFrame(ServerLevel level, BlockPos clicked) {
        // Tries X before Z and returns the first match. The clicked block may be any frame or
        // interior block, because the corner search walks up to 3 blocks back along right and 4
        // down. Example: clicking the top-right frame block, offX = 3 and offY = 4 reach the
        // bottom-left corner, and the origin is that corner plus one right and one up.
        for (Direction.Axis axis : new Direction.Axis[]{Direction.Axis.X, Direction.Axis.Z}) {
            // Right is the direction the frame's width runs: EAST for an X-axis frame, SOUTH for a
            // Z-axis frame.
            Direction right = (axis == Direction.Axis.X) ? Direction.EAST : Direction.SOUTH;
            for (int offX = 0; offX <= 3; offX++) {
                for (int offY = 0; offY <= 4; offY++) {
                    BlockPos corner = clicked.m_5484_(right, -offX).m_5484_(Direction.DOWN, offY);
                    if (isValidFrame(level, corner, right)) {
                        BlockPos origin = corner.m_5484_(right, 1).m_6630_(1);
                        return new PortalFrame(origin, right, axis);
                    }
                }
            }
        }
        return null;
    }

    /**
     * Checks a ring 4 wide and 5 tall from the bottom-left corner: rows at heights 0 and 4 for
     * offsets 0..3, and columns at offsets 0 and 3 for heights 1..3, 14 blocks in all. The 2 by 3
     * interior must be air or warp portal, so an already lit frame still validates, which
     * retrieval needs.
     */
    private static boolean isValidFrame(ServerLevel level, BlockPos corner, Direction right) {
        for (int x = 0; x <= 3; x++)
            if (!isStoneBrick(level, corner.m_5484_(right, x))) return false;
        for (int x = 0; x <= 3; x++)
            if (!isStoneBrick(level, corner.m_5484_(right, x).m_6630_(4))) return false;
        for (int y = 1; y <= 3; y++) {
            if (!isStoneBrick(level, corner.m_6630_(y))) return false;
            if (!isStoneBrick(level, corner.m_5484_(right, 3).m_6630_(y))) return false;
        }
        for (int x = 1; x <= 2; x++)
            for (int y = 1; y <= 3; y++) {
                BlockState bs = level.m_8055_(corner.m_5484_(right, x).m_6630_(y));
                if (!bs.m_60795_() && !bs.m_60713_(ModBlocks.WARP_PORTAL.get())) return false;
            }
        return true;
    }

    /**
     * Accepts any of four block types as frame material.
     */
    private static boolean isStoneBrick(ServerLevel level, BlockPos pos) {
        BlockState bs = level.m_8055_(pos);
        return bs.m_60713_(net.minecraft.world.level.block.Blocks.f_50222_)
                || bs.m_60713_(net.minecraft.world.level.block.Blocks.f_50224_)
                || bs.m_60713_(net.minecraft.world.level.block.Blocks.f_50223_)
                || bs.m_60713_(net.minecraft.world.level.block.Blocks.f_50225_);
    }

    // -------------------------------------------------------------------------
    // Remplissage / vidage de l'intérieur du cadre
    // -------------------------------------------------------------------------

    private void fillPortal(ServerLevel level, PortalFrame frame) {
        // Overwrites all six interior positions; isValidFrame has just confirmed they are air or
        // portal blocks.
        for (BlockPos pos : frame.getInteriorPositions())
            level.m_7731_(pos, ModBlocks.WARP_PORTAL.get().m_49966_(), 3);
    }

    private void clearPortal(ServerLevel level, PortalFrame frame) {
        // Only warp portal blocks are replaced with air, so anything else placed inside since
        // lighting stays.
        for (BlockPos pos : frame.getInteriorPositions())
            if (level.m_8055_(pos).m_60713_(ModBlocks.WARP_PORTAL.get()))
                level.m_7731_(pos, net.minecraft.world.level.block.Blocks.f_50016_.m_49966_(), 3);
    }

    /**
     * Tente de retrouver le cadre depuis un bloc portail (intérieur).
     * Le bloc cliqué se trouve dans la zone intérieure (2×3 RIGHT × UP).
     * On cherche un coin compatible qui produirait cet intérieur.
     */
    private PortalFrame findFrameFromInterior(ServerLevel level, BlockPos interiorPos) {
        for (Direction.Axis axis : new Direction.Axis[]{Direction.Axis.X, Direction.Axis.Z}) {
            Direction right = (axis == Direction.Axis.X) ? Direction.EAST : Direction.SOUTH;
            // L'intérieur est RIGHT ∈ [originRight, originRight+1], UP ∈ [origin.Y, origin.Y+2]
            // On remonte depuis un bloc intérieur ∈ [1..2] en RIGHT et [1..3] en UP
            for (int offX = 1; offX <= 2; offX++) {
                for (int offY = 1; offY <= 3; offY++) {
                    // Offsets start at 1 because an interior block is never on the ring. Example:
                    // the top-right interior block is at (2, 3) from the corner and is found when
                    // offX = 2 and offY = 3.
                    BlockPos corner = interiorPos.m_5484_(right, -offX).m_6630_(-offY);
                    if (isValidFrame(level, corner, right)) {
                        BlockPos origin = corner.m_5484_(right, 1).m_6630_(1);
                        return new PortalFrame(origin, right, axis);
                    }
                }
            }
        }
        return null;
    }

    // -------------------------------------------------------------------------
    // Particules
    // -------------------------------------------------------------------------

    private void spawnPortalParticles(ServerLevel level, PortalFrame frame) {
        // Fifteen particles per interior block, centred in each block with a 0.4 spread, 90 in
        // all.
        for (BlockPos pos : frame.getInteriorPositions())
            level.m_8767_(net.minecraft.core.particles.ParticleTypes.f_123760_,
                    pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5,
                    15, 0.4, 0.4, 0.4, 0.5);
    }

    // -------------------------------------------------------------------------
    // Tooltip
    // -------------------------------------------------------------------------

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level,
                        List<Component> tooltip, TooltipFlag flag) {
        // Remaining uses are the total minus the spent count; a fresh item shows 2/2 and turns red
        // at 0/2.
        int remaining = stack.m_41776_() - stack.m_41773_();
        net.minecraft.ChatFormatting color = remaining > 0
                ? net.minecraft.ChatFormatting.AQUA
                : net.minecraft.ChatFormatting.RED;

        tooltip.add(Component.m_237113_(
                "Utilisations: " + remaining + "/" + stack.m_41776_())
                .m_130940_(color));
        tooltip.add(Component.m_237113_("Réservé aux joueurs Teleport")
                .m_130940_(net.minecraft.ChatFormatting.LIGHT_PURPLE));
        tooltip.add(Component.m_237113_("Clic sur cadre Stone Bricks → allumer")
                .m_130940_(net.minecraft.ChatFormatting.GRAY));
        tooltip.add(Component.m_237113_("Clic sur portail actif → récupérer")
                .m_130940_(net.minecraft.ChatFormatting.GRAY));
    }

    // -------------------------------------------------------------------------
    // Structure de données du cadre
    // -------------------------------------------------------------------------

    public static class PortalFrame {
        /**
         * Lower-left interior block, one step right and one up from the frame's corner; the
         * network data keys each end by it.
         */
        public final BlockPos origin;
        public final Direction right;
        public final Direction.Axis axis;

        public PortalFrame(BlockPos origin, Direction right, Direction.Axis axis) {
            this.origin = origin;
            this.right  = right;
            this.axis   = axis;
        }

        /**
         * Builds a new list of the six interior positions on each call, column by column: two
         * along right, three upward from origin.
         */
        public List<BlockPos> getInteriorPositions() {
            List<BlockPos> positions = new ArrayList<>();
            for (int x = 0; x < 2; x++)
                for (int y = 0; y < 3; y++)
                    positions.add(origin.m_5484_(right, x).m_6630_(y));
            return positions;
        }
    }
}
