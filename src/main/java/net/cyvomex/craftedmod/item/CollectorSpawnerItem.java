/*
 * Turns a crafted spawner item into a placeable, per-player-capped spawner and lets its owner pick
 * it back up. A stack whose tag holds a MobId places a spawner of that mob next to the clicked
 * face, records the position in the player's persistent data under SPAWNER_LIST_KEY, and then
 * empties its own tag. An empty stack used on a spawner the same player tracks takes back that
 * spawner's MobId, breaks the block and drops the entry. The tracked list is the shared state:
 * placement reads, prunes and appends to it, pickup reads and removes from it, and the cap counts
 * it.
 */
package net.cyvomex.craftedmod.item;

import java.util.List;
import java.util.Optional;
import java.util.UUID;

import javax.annotation.Nullable;

import net.cyvomex.craftedmod.data.PowerData;
import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.SpawnerBlockEntity;

public class CollectorSpawnerItem extends Item {

    public CollectorSpawnerItem(Properties properties) {
        super(properties);
    }

    /**
     * Per-player cap, checked before each placement. Tracked entries in unloaded chunks or other
     * dimensions still count toward it.
     */
    public static final int MAX_SPAWNERS_PER_PLAYER = 5;
    /**
     * Persistent-data key for the list of compound entries holding X, Y, Z, MobId and Dim.
     */
    public static final String SPAWNER_LIST_KEY = "CollectorSpawnerPositions";

    /**
     * Branches on whether the stack carries a MobId: without one the click is a pickup attempt,
     * with one it is a placement. On a non-server level that is not caught by the early return, it
     * fails.
     */
    @Override
    public InteractionResult m_6225_(UseOnContext context) {
        Level level = context.m_43725_();
        if (level.m_5776_()) return InteractionResult.SUCCESS;
        Player player = context.m_43723_();
        if (player == null) return InteractionResult.FAIL;

        if (level instanceof ServerLevel serverLevel) {
            ItemStack stack = context.m_43722_();
            CompoundTag tag = stack.m_41783_();

            // The same stack is reused: placement clears its tag to an empty compound, which makes
            // it count as empty here on the next use.
            boolean isEmpty = tag == null || !tag.m_128441_("MobId");

            if (isEmpty) {
                BlockPos clickedPos = context.m_8083_();
                // Only spawners the clicking player placed can be picked up; a matching spawner
                // block that the player doesn't track, or a tracked position that no longer holds
                // a spawner, ends in the FAIL below.
                if (isTrackedByPlayer(player, clickedPos)) {
                    BlockEntity be = level.m_7702_(clickedPos);
                    if (be instanceof SpawnerBlockEntity) {
                        String mobId = getMobIdFromTracked(player, clickedPos);

                        // The new tag replaces the whole stack tag and holds only MobId, so any
                        // MobData the stack had before is not kept on pickup.
                        CompoundTag newTag = new CompoundTag();
                        newTag.m_128359_("MobId", mobId);
                        stack.m_41751_(newTag);

                        level.m_7471_(clickedPos, false);
                        // Removing the entry frees one slot of the per-player cap.
                        removeTrackedPos(player, clickedPos);

                        serverLevel.m_5594_(null, clickedPos, SoundEvents.f_11738_,
                                SoundSource.BLOCKS, 1.0f, 1.0f);
                        // Fifteen particles, each at the block's centre column with a random
                        // height between y+0.5 and y+1.5.
                        for (int i = 0; i < 15; i++) {
                            serverLevel.m_8767_(ParticleTypes.f_123746_,
                                clickedPos.m_123341_() + 0.5,
                                clickedPos.m_123342_() + 0.5 + serverLevel.f_46441_.m_188500_(),
                                clickedPos.m_123343_() + 0.5,
                                1, 0.3, 0.0, 0.3, 0.0);
                        }

                        return InteractionResult.SUCCESS;
                    }
                }

                return InteractionResult.FAIL;
            }

            // Placement is limited to players listed as holding the Collector power.
            PowerData powerData = PowerData.get(serverLevel);
            UUID playerId = player.m_20148_();
            if (!powerData.getPvrCollectorPlayers().contains(playerId)) {
                player.m_5661_(Component.m_237113_("\u26a0\ufe0f Only Collector power can place this!")
                        .m_130940_(ChatFormatting.RED), true);
                return InteractionResult.FAIL;
            }
            // Pruning runs before counting so that spawners broken since placement no longer take
            // a slot; for example, with 5 entries of which one loaded spawner is gone, the count
            // drops to 4 and placement goes ahead.
            cleanTrackedSpawners(serverLevel, player);
            int activeSpawners = countTrackedSpawners(player);
            // With 5 entries left the check refuses and reports "(5/5)".
            if (activeSpawners >= MAX_SPAWNERS_PER_PLAYER) {
                player.m_5661_(
                    Component.m_237113_("\u274c Maximum " + MAX_SPAWNERS_PER_PLAYER + " spawners! (" + activeSpawners + "/" + MAX_SPAWNERS_PER_PLAYER + ")")
                        .m_130944_(ChatFormatting.BOLD, ChatFormatting.RED), true);
                return InteractionResult.FAIL;
            }

            // The spawner goes into the block next to the clicked face, not into the clicked
            // block.
            BlockPos placePos = context.m_8083_().m_121945_(context.m_43719_());
            // A block that can't be replaced keeps its place, as with any placed block.
            if (!serverLevel.m_8055_(placePos).m_247087_()) return InteractionResult.FAIL;
            // tag is non-null here because an absent tag would have taken the empty branch.
            String mobId = tag.m_128461_("MobId");

            placeCollectorSpawner(serverLevel, placePos, mobId, playerId, tag);
            // Tracks the position under the player's current dimension, which cleanTrackedSpawners
            // later uses to skip entries it can't check.
            trackSpawnerPos(player, placePos, mobId);

            stack.m_41751_(new CompoundTag());

            // Thirty particles scattered within one block horizontally and up to two blocks high;
            // on i = 0, 5, 10, 15, 20 and 25 an extra burst of 3 is spawned at the centre, six
            // bursts in all.
            for(int i = 0; i < 30; i++) {
                double offsetX = (serverLevel.f_46441_.m_188500_() - 0.5) * 2.0;
                double offsetY = serverLevel.f_46441_.m_188500_() * 2.0;
                double offsetZ = (serverLevel.f_46441_.m_188500_() - 0.5) * 2.0;

                serverLevel.m_8767_(ParticleTypes.f_123746_,
                    placePos.m_123341_() + 0.5 + offsetX,
                    placePos.m_123342_() + offsetY,
                    placePos.m_123343_() + 0.5 + offsetZ,
                    1, 0.0, 0.0, 0.0, 0.0);

                if(i % 5 == 0) {
                    serverLevel.m_8767_(ParticleTypes.f_123809_,
                        placePos.m_123341_() + 0.5,
                        placePos.m_123342_() + 0.5,
                        placePos.m_123343_() + 0.5,
                        3, 0.3, 0.3, 0.3, 0.1);
                }
            }

            serverLevel.m_5594_(null, placePos, SoundEvents.f_11736_,
                    SoundSource.BLOCKS, 1.0f, 0.8f);

            return InteractionResult.SUCCESS;
        }
        return InteractionResult.FAIL;
    }

    /**
     * Sets the block to a spawner, then edits the spawner's saved data so the spawned entity
     * carries the crafted MobData.
     */
    private void placeCollectorSpawner(ServerLevel level, BlockPos pos, String mobId, UUID ownerId, CompoundTag originalTag) {
        level.m_7731_(pos, Blocks.f_50085_.m_49966_(), 3);
        BlockEntity be = level.m_7702_(pos);
        if (be instanceof SpawnerBlockEntity spawnerBE) {
            // An unknown MobId leaves the spawner's entity type unset, but the MobData merge below
            // still runs.
            Optional<EntityType<?>> entityType = EntityType.m_20632_(mobId);
            entityType.ifPresent(type -> spawnerBE.m_59801_().m_253197_(type, level, level.m_213780_(), pos));
            // The crafted spawner's "MobData" joins the spawn data's entity tag, so each mob spawns with it.
            CompoundTag spawnerTag = spawnerBE.m_59801_().m_186381_(new CompoundTag());
            spawnerTag.m_128469_("SpawnData").m_128469_("entity").m_128391_(originalTag.m_128469_("MobData"));
            // The edited tag is loaded back into the spawner and the block entity is marked
            // changed so the new data is saved.
            spawnerBE.m_59801_().m_151328_(level, pos, spawnerTag);
            spawnerBE.m_6596_();
        }
    }

    /**
     * Appends a new entry each time; it does not check for an existing entry at the same position.
     */
    private void trackSpawnerPos(Player player, BlockPos pos, String mobId) {
        CompoundTag persist = player.getPersistentData();
        ListTag list = persist.m_128425_(SPAWNER_LIST_KEY, 9)
                ? persist.m_128437_(SPAWNER_LIST_KEY, 10) : new ListTag();
        CompoundTag entry = new CompoundTag();
        entry.m_128405_("X", pos.m_123341_());
        entry.m_128405_("Y", pos.m_123342_());
        entry.m_128405_("Z", pos.m_123343_());
        entry.m_128359_("MobId", mobId);
        // Dim is the string form of the dimension key of the player's own level.
        entry.m_128359_("Dim", player.m_9236_().m_46472_().m_135782_().toString());
        list.add(entry);
        persist.m_128365_(SPAWNER_LIST_KEY, list);
    }

    /**
     * Rebuilds the list without every entry at the position; entries are compared on X, Y and Z
     * only, so duplicates at one position are all removed.
     */
    private void removeTrackedPos(Player player, BlockPos pos) {
        CompoundTag persist = player.getPersistentData();
        if (!persist.m_128425_(SPAWNER_LIST_KEY, 9)) return;
        ListTag list = persist.m_128437_(SPAWNER_LIST_KEY, 10);
        ListTag cleaned = new ListTag();
        for (int i = 0; i < list.size(); i++) {
            CompoundTag entry = list.m_128728_(i);
            if (entry.m_128451_("X") != pos.m_123341_() || entry.m_128451_("Y") != pos.m_123342_() || entry.m_128451_("Z") != pos.m_123343_()) {
                cleaned.add(entry);
            }
        }
        persist.m_128365_(SPAWNER_LIST_KEY, cleaned);
    }

    /**
     * Matches on X, Y and Z only; the first hit returns true and an absent list returns false.
     */
    public static boolean isTrackedByPlayer(Player player, BlockPos pos) {
        CompoundTag persist = player.getPersistentData();
        if (!persist.m_128425_(SPAWNER_LIST_KEY, 9)) return false;
        ListTag list = persist.m_128437_(SPAWNER_LIST_KEY, 10);
        for (int i = 0; i < list.size(); i++) {
            CompoundTag entry = list.m_128728_(i);
            if (entry.m_128451_("X") == pos.m_123341_() && entry.m_128451_("Y") == pos.m_123342_() && entry.m_128451_("Z") == pos.m_123343_()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the MobId of the first entry at the position, falling back to "minecraft:pig" when
     * the list or the entry is absent; the caller checks isTrackedByPlayer first.
     */
    private String getMobIdFromTracked(Player player, BlockPos pos) {
        CompoundTag persist = player.getPersistentData();
        if (!persist.m_128425_(SPAWNER_LIST_KEY, 9)) return "minecraft:pig";

        ListTag list = persist.m_128437_(SPAWNER_LIST_KEY, 10);
        for (int i = 0; i < list.size(); i++) {
            CompoundTag entry = list.m_128728_(i);
            if (entry.m_128451_("X") == pos.m_123341_() && entry.m_128451_("Y") == pos.m_123342_() && entry.m_128451_("Z") == pos.m_123343_()) {
                return entry.m_128461_("MobId");
            }
        }
        return "minecraft:pig";
    }

    /**
     * Keeps entries whose loaded position in this dimension still holds a spawner and drops the rest.
     */
    private void cleanTrackedSpawners(ServerLevel level, Player player) {
        CompoundTag persist = player.getPersistentData();
        if (!persist.m_128425_(SPAWNER_LIST_KEY, 9)) return;
        ListTag list = persist.m_128437_(SPAWNER_LIST_KEY, 10);
        ListTag cleaned = new ListTag();
        for (int i = 0; i < list.size(); i++) {
            CompoundTag entry = list.m_128728_(i);
            BlockPos pos = new BlockPos(entry.m_128451_("X"), entry.m_128451_("Y"), entry.m_128451_("Z"));
            // Entries in unloaded chunks or in another dimension can't be checked, so they are kept
            if (!level.m_46749_(pos) || entry.m_128441_("Dim") && !entry.m_128461_("Dim").equals(level.m_46472_().m_135782_().toString())) {
                cleaned.add(entry);
                continue;
            }
            BlockEntity be = level.m_7702_(pos);
            if (be instanceof SpawnerBlockEntity) {
                cleaned.add(entry);
            }
        }
        persist.m_128365_(SPAWNER_LIST_KEY, cleaned);
    }

    /**
     * Counts every entry, including ones that cleanTrackedSpawners kept without checking.
     */
    private int countTrackedSpawners(Player player) {
        CompoundTag persist = player.getPersistentData();
        if (!persist.m_128425_(SPAWNER_LIST_KEY, 9)) return 0;
        return persist.m_128437_(SPAWNER_LIST_KEY, 10).size();
    }

    /**
     * Tooltip shows the mob and the cap for a filled stack and a hint for an empty one.
     */
    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level,
                                List<Component> tooltip, TooltipFlag flag) {
        CompoundTag tag = stack.m_41783_();
        if (tag != null && tag.m_128441_("MobId")) {
            String mobId = tag.m_128461_("MobId");
            // Drops the namespace: "minecraft:zombie" shows as "zombie", while an id without a
            // colon is shown whole.
            String mobName = mobId.contains(":") ? mobId.split(":")[1] : mobId;

            tooltip.add(Component.m_237113_("Mob: " + mobName).m_130940_(ChatFormatting.AQUA));
            tooltip.add(Component.m_237113_("Limite: " + MAX_SPAWNERS_PER_PLAYER + " par joueur").m_130940_(ChatFormatting.GRAY));
        } else {
            tooltip.add(Component.m_237113_("[ Vide ]").m_130944_(ChatFormatting.DARK_GRAY, ChatFormatting.ITALIC));
            tooltip.add(Component.m_237113_("Clic droit sur ton spawner pour récupérer").m_130940_(ChatFormatting.DARK_GRAY));
        }
    }
}
