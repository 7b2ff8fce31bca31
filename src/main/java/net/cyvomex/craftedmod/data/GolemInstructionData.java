/*
 * Keeps golem instruction entries in world saved data, in two string-keyed maps that share one
 * entry format. One map is keyed by golem UUID; the other is keyed by player UUID and holds
 * instructions staged before any golem takes them. Each setter or remover changes one map entry
 * and then marks the data dirty. The save pass writes both maps as nested compounds, which load
 * reads back into a fresh instance, and get returns the single shared instance, creating an empty
 * one when nothing is stored yet.
 */
package net.cyvomex.craftedmod.data;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.saveddata.SavedData;

/**
 * Persists golem instructions so they survive server restarts.
 *
 * Two maps:
 * - golemEntries: confirmed golems, UUID → GolemEntry
 * - pendingByPlayer: staged instructions per player, not yet assigned to a golem
 */
public class GolemInstructionData extends SavedData {
    private static final String DATA_NAME = "golem_instructions";

    /**
     * One set of instructions. patrolPos and singleTargetUUID are written to NBT only when
     * non-null, and killListTypes only when non-empty.
     */
    public static class GolemEntry {
        public String mode = "default";
        @Nullable public BlockPos patrolPos = null;
        @Nullable public UUID singleTargetUUID = null;
        public final List<String> killListTypes = new ArrayList<>();

        public GolemEntry() {}

        public CompoundTag save() {
            CompoundTag tag = new CompoundTag();
            tag.m_128359_("Mode", mode);
            if (patrolPos != null) {
                // The three coordinates are always written together, so load tests only for PX
                // before reading all three.
                tag.m_128405_("PX", patrolPos.m_123341_());
                tag.m_128405_("PY", patrolPos.m_123342_());
                tag.m_128405_("PZ", patrolPos.m_123343_());
            }
            if (singleTargetUUID != null) tag.m_128362_("SingleUUID", singleTargetUUID);
            if (!killListTypes.isEmpty()) {
                ListTag list = new ListTag();
                for (String s : killListTypes) list.add(StringTag.m_129297_(s));
                tag.m_128365_("KillList", list);
            }
            return tag;
        }

        public static GolemEntry load(CompoundTag tag) {
            GolemEntry e = new GolemEntry();
            e.mode = tag.m_128461_("Mode");
            if (tag.m_128441_("PX"))
                e.patrolPos = new BlockPos(tag.m_128451_("PX"), tag.m_128451_("PY"), tag.m_128451_("PZ"));
            if (tag.m_128403_("SingleUUID"))
                e.singleTargetUUID = tag.m_128342_("SingleUUID");
            if (tag.m_128441_("KillList")) {
                // Type 8 asks for string elements, so each stored name comes back through the
                // list's string getter in its saved order.
                ListTag list = tag.m_128437_("KillList", 8);
                for (int i = 0; i < list.size(); i++) e.killListTypes.add(list.m_128778_(i));
            }
            return e;
        }
    }

    /**
     * Keys are UUID strings so they can serve directly as compound tag keys when saving; load puts
     * those keys back unchanged.
     */
    private final Map<String, GolemEntry> golemEntries = new HashMap<>();
    private final Map<String, GolemEntry> pendingByPlayer = new HashMap<>();

    /**
     * Storage is resolved through the level's server rather than the calling level, so the
     * instance doesn't depend on which dimension asks; load is used when a stored tag exists and
     * the no-argument constructor otherwise.
     */
    public static GolemInstructionData get(ServerLevel level) {
        return level.m_7654_().m_129783_().m_8895_()
                .m_164861_(GolemInstructionData::load, GolemInstructionData::new, DATA_NAME);
    }

    // --- Confirmed golems ---

    public void setGolemEntry(UUID golemUUID, GolemEntry entry) {
        // Marking dirty is what makes the next world save write the maps. An entry object changed
        // after being read through a getter is only written once some setter or remover marks the
        // data dirty again.
        golemEntries.put(golemUUID.toString(), entry);
        m_77762_();
    }

    @Nullable
    public GolemEntry getGolemEntry(UUID golemUUID) {
        return golemEntries.get(golemUUID.toString());
    }

    public void removeGolemEntry(UUID golemUUID) {
        golemEntries.remove(golemUUID.toString());
        m_77762_();
    }

    // --- Pending instructions ---

    public void setPending(UUID playerUUID, GolemEntry entry) {
        pendingByPlayer.put(playerUUID.toString(), entry);
        m_77762_();
    }

    @Nullable
    public GolemEntry getPending(UUID playerUUID) {
        return pendingByPlayer.get(playerUUID.toString());
    }

    public void clearPending(UUID playerUUID) {
        pendingByPlayer.remove(playerUUID.toString());
        m_77762_();
    }

    // --- Serialization ---

    @Override
    public CompoundTag m_7176_(CompoundTag tag) {
        CompoundTag golems = new CompoundTag();
        // Each map becomes a compound whose keys are the UUID strings, with one saved GolemEntry
        // under each key.
        for (var e : golemEntries.entrySet()) golems.m_128365_(e.getKey(), e.getValue().save());
        tag.m_128365_("Golems", golems);

        CompoundTag pending = new CompoundTag();
        for (var e : pendingByPlayer.entrySet()) pending.m_128365_(e.getKey(), e.getValue().save());
        tag.m_128365_("Pending", pending);

        return tag;
    }

    public static GolemInstructionData load(CompoundTag tag) {
        GolemInstructionData data = new GolemInstructionData();
        // A missing section is skipped, so a tag holding only one of the two maps still loads,
        // with the other map left empty.
        if (tag.m_128441_("Golems")) {
            CompoundTag golems = tag.m_128469_("Golems");
            for (String key : golems.m_128431_())
                data.golemEntries.put(key, GolemEntry.load(golems.m_128469_(key)));
        }

        if (tag.m_128441_("Pending")) {
            CompoundTag pending = tag.m_128469_("Pending");
            for (String key : pending.m_128431_())
                data.pendingByPlayer.put(key, GolemEntry.load(pending.m_128469_(key)));
        }

        return data;
    }
}
