package net.cyvomex.craftedmod.item;

import java.util.ArrayList;
import java.util.List;

import net.cyvomex.craftedmod.block.ModBlocks;
import net.cyvomex.craftedmod.data.PowerData;
import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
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
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Baguette des Vents — accessoire Wind.
 * Les joueurs Wind peuvent tenir le bâton et appuyer sur click droit pour invoquer
 * une petite plateforme de 9 cloud_block (carré 3×3) sous leurs pieds.
 * Les emplacements vides (air) sont remplis. Les autres blocs ne sont jamais écrasés.
 * Durabilité : -1 point à chaque tick du joueur tant que c'est actif.
 */
public class WindStaffItem extends Item {
    private static final String TAG_ACTIVE      = "WindStaff_Active";
    private static final String TAG_CLOUD_POSES = "WindStaff_CloudPoses";
    /**
     * Half-width of the platform: the grid spans 2*HALF+1 blocks per side, so 1 gives 3×3 = 9
     * positions.
     */
    private static final int HALF   = 1;

    public WindStaffItem(Properties properties) {
        super(properties);
    }

    // ── Activation / Désactivation ─────────────────────────────────────────

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player,
                                                       InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);

        if (level.m_5776_()) return InteractionResultHolder.m_19090_(stack);

        if (!(player instanceof ServerPlayer sp)) return InteractionResultHolder.m_19098_(stack);
        if (!(level instanceof ServerLevel serverLevel)) return InteractionResultHolder.m_19098_(stack);

        PowerData data = PowerData.get(serverLevel);
        if (!data.getWindPlayers().contains(player.m_20148_())) {
            player.m_5661_(Component
                    .m_237113_("\u26a0\ufe0f Seuls les joueurs Wind peuvent utiliser ce b\u00e2ton !")
                    .m_130940_(ChatFormatting.RED), true);
            return InteractionResultHolder.m_19100_(stack);
        }

        // The on/off state and the recorded cloud positions live in the player's persistent data,
        // not on the item stack.
        CompoundTag pd = player.getPersistentData();
        boolean wasActive = pd.m_128471_(TAG_ACTIVE);

        if (wasActive) {
            deactivate(sp, serverLevel, pd);
            player.m_5661_(Component.m_237113_("\ud83d\udca8 Nuages de vent dissip\u00e9s.")
                    .m_130940_(ChatFormatting.GRAY), true);
        } else {
            // The flag is set before the grid spawns, so the next server tick already maintains
            // the platform.
            pd.m_128379_(TAG_ACTIVE, true);
            spawnCloudGrid(sp, serverLevel, pd);
            player.m_5661_(Component
                    .m_237113_("\ud83c\udf2c\ufe0f Nuages de vent invoqu\u00e9s ! Saute pour monter, Shift pour descendre.")
                    .m_130944_(ChatFormatting.BOLD, ChatFormatting.AQUA), true);
        }

        // The same sound plays both ways: pitch 0.6 when switching off, 1.2 when switching on.
        level.m_5594_(null, player.m_20183_(), SoundEvents.f_144243_,
                SoundSource.PLAYERS, 1.0F, wasActive ? 0.6F : 1.2F);

        return InteractionResultHolder.m_19090_(stack);
    }

    // ── Tick serveur ───────────────────────────────────────────────────────

    public static void tickPlayer(ServerPlayer player, ServerLevel level) {
        CompoundTag pd = player.getPersistentData();
        if (!pd.m_128471_(TAG_ACTIVE)) return;

        PowerData data = PowerData.get(level);
        // A player who loses Wind status while active has the clouds removed on the next tick.
        if (!data.getWindPlayers().contains(player.m_20148_())) {
            deactivate(player, level, pd);
            return;
        }

        // Durabilité : -1 à chaque tick
        ItemStack staffStack = getWindStaff(player);
        // When no staff stack is found, the platform is still kept, with no wear.
        if (staffStack != null) {
            // One point per tick: a staff with 200 durability left lasts 200 ticks of activity.
            staffStack.m_41622_(1, player, p -> p.m_21190_(player.m_7655_()));
            if (staffStack.m_41619_()) {
                deactivate(player, level, pd);
                player.m_5661_(Component
                        .m_237113_("\ud83d\udca8 Votre b\u00e2ton de vent s'est bris\u00e9 !")
                        .m_130940_(ChatFormatting.RED), true);
                return;
            }
        }

        // Centre = bloc sous le joueur
        BlockPos pp = player.m_20183_();
        // The platform sits one block below the block at the player's feet; a player at y=64 gets
        // clouds at y=63.
        BlockPos center = new BlockPos(pp.m_123341_(), pp.m_123342_() - 1, pp.m_123343_());
        List<BlockPos> want = getDesiredGrid(center);
        List<BlockPos> have = decodePoses(pd.m_128461_(TAG_CLOUD_POSES));
        // A new spot that is not air (another player's cloud or any other block) is not this
        // player's, so it is neither taken nor recorded, and never cleared by this player.
        want.removeIf(p -> !have.contains(p) && !level.m_8055_(p).m_60795_());

        // Placer les blocs manquants (jamais écraser un autre bloc)
        for (BlockPos p : want) {
            // Recorded positions are not re-checked, so a recorded spot that was broken or
            // replaced is left alone until it leaves the grid.
            if (!have.contains(p)) {
                BlockState existing = level.m_8055_(p);
                // Only air is left among the new spots, and it is taken.
                if (existing.m_60795_()) {
                    level.m_7731_(p, ModBlocks.CLOUD_BLOCK.get().m_49966_(), 3);
                }
                // autre bloc → on abandonne ce spot
            }
        }

        // Retirer les blocs qui ne sont plus dans la grille
        for (BlockPos p : have) {
            if (!want.contains(p)) {
                // Only cloud blocks are cleared, so a recorded spot holding another block is never
                // destroyed.
                if (level.m_8055_(p).m_60713_(ModBlocks.CLOUD_BLOCK.get())) {
                    level.m_7731_(p, Blocks.f_50016_.m_49966_(), 3);
                }
            }
        }

        // The grid is stored without the new spots skipped above.
        pd.m_128359_(TAG_CLOUD_POSES, encodePoses(want));
    }

    // ── Utilitaires ────────────────────────────────────────────────────────

    private static ItemStack getWindStaff(ServerPlayer player) {
        // The first staff stack in this list, else the off hand's, takes the wear, whichever hand
        // the staff was used from.
        for (ItemStack s : player.m_150109_().f_35974_) {
            if (!s.m_41619_() && s.m_41720_() instanceof WindStaffItem) return s;
        }
        return player.m_21206_().m_41720_() instanceof WindStaffItem ? player.m_21206_() : null;
    }

    private static List<BlockPos> getDesiredGrid(BlockPos center) {
        List<BlockPos> list = new ArrayList<>();
        for (int dx = -HALF; dx <= HALF; dx++) {
            for (int dz = -HALF; dz <= HALF; dz++) {
                list.add(center.m_7918_(dx, 0, dz));
            }
        }
        return list;
    }

    private static void spawnCloudGrid(ServerPlayer player, ServerLevel level, CompoundTag pd) {
        // Same centre as in tickPlayer, but here only air is filled.
        BlockPos center = player.m_20183_().m_7495_();
        List<BlockPos> list = getDesiredGrid(center);
        // Only the spots filled here are recorded, so another player's clouds are never cleared.
        list.removeIf(p -> !level.m_8055_(p).m_60795_());
        for (BlockPos p : list) {
            if (level.m_8055_(p).m_60795_()) {
                level.m_7731_(p, ModBlocks.CLOUD_BLOCK.get().m_49966_(), 3);
            }
        }
        pd.m_128359_(TAG_CLOUD_POSES, encodePoses(list));
    }

    /**
     * Safe to call with nothing recorded: an empty position string decodes to an empty list.
     */
    public static void deactivate(ServerPlayer player, ServerLevel level, CompoundTag pd) {
        List<BlockPos> poses = decodePoses(pd.m_128461_(TAG_CLOUD_POSES));
        for (BlockPos p : poses) {
            if (level.m_8055_(p).m_60713_(ModBlocks.CLOUD_BLOCK.get())) {
                level.m_7731_(p, Blocks.f_50016_.m_49966_(), 3);
            }
        }
        pd.m_128379_(TAG_ACTIVE, false);
        pd.m_128359_(TAG_CLOUD_POSES, "");
    }

    /**
     * Format is "x,y,z" joined by "|", e.g. "10,63,-5|11,63,-5"; an empty list gives "".
     */
    private static String encodePoses(List<BlockPos> poses) {
        if (poses.isEmpty()) return "";
        StringBuilder sb = new StringBuilder();
        for (BlockPos p : poses) {
            if (sb.length() > 0) sb.append("|");
            sb.append(p.m_123341_()).append(",")
              .append(p.m_123342_()).append(",")
              .append(p.m_123343_());
        }
        return sb.toString();
    }

    /**
     * Null or empty input gives an empty list; entries without three integer parts are dropped
     * silently.
     */
    private static List<BlockPos> decodePoses(String raw) {
        List<BlockPos> list = new ArrayList<>();
        if (raw == null || raw.isEmpty()) return list;
        for (String part : raw.split("\\|")) {
            String[] xyz = part.split(",");
            if (xyz.length == 3) {
                try {
                    list.add(new BlockPos(
                        Integer.parseInt(xyz[0]),
                        Integer.parseInt(xyz[1]),
                        Integer.parseInt(xyz[2])));
                } catch (NumberFormatException ignored) {}
            }
        }
        return list;
    }
}
