/*
 * Records in overworld saved data the UUIDs of players seen before, as a set that
 * markPlayerAsJoined adds to and resetPlayer removes from, each marking the data dirty. Saving
 * writes every UUID as a four-int array inside a list of compounds, and the tag constructor
 * rebuilds the set from that list.
 */
package net.cyvomex.craftedmod.data;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.saveddata.SavedData;

/**
 * Simple SavedData to track which players have joined the server before
 */
public class PlayerFirstJoinData extends SavedData {
    
    private static final String DATA_NAME = "craftedmod_first_join";
    
    private final Set<UUID> playersWhoJoined = new HashSet<>();
    
    public PlayerFirstJoinData() {
        // Empty constructor for new data
    }
    
    // CompoundTag constructor for loading from disk
    public PlayerFirstJoinData(CompoundTag tag) {
        // Type 10 reads the list as compounds; any entry whose UUID array isn't exactly four ints
        // is skipped silently.
        ListTag list = tag.m_128437_("PlayersJoined", 10);
        
        for (Tag nbt : list) {
            CompoundTag uuidTag = (CompoundTag) nbt;
            int[] array = uuidTag.m_128465_("UUID");
            if (array.length == 4) {
                // The low ints are masked so their sign doesn't spread: array[1] = -1 would
                // otherwise widen to all ones and wipe out the high half built from array[0].
                playersWhoJoined.add(new UUID(
                    (long) array[0] << 32 | (array[1] & 0xFFFFFFFFL),
                    (long) array[2] << 32 | (array[3] & 0xFFFFFFFFL)
                ));
            }
        }
    }
    
    @Override
    public CompoundTag m_7176_(CompoundTag tag) {
        ListTag list = new ListTag();
        
        for (UUID uuid : playersWhoJoined) {
            CompoundTag uuidTag = new CompoundTag();
            // Most significant half first, each 64-bit half split into its high then low 32 bits,
            // the same order the loading constructor reassembles.
            uuidTag.m_128385_("UUID", new int[]{
                (int)(uuid.getMostSignificantBits() >> 32),
                (int)(uuid.getMostSignificantBits()),
                (int)(uuid.getLeastSignificantBits() >> 32),
                (int)(uuid.getLeastSignificantBits())
            });
            list.add(uuidTag);
        }
        
        tag.m_128365_("PlayersJoined", list);
        return tag;
    }
    
    public boolean hasPlayerJoined(UUID playerId) {
        return playersWhoJoined.contains(playerId);
    }
    
    public void markPlayerAsJoined(UUID playerId) {
        playersWhoJoined.add(playerId);
        m_77762_();
    }
    
    /**
     * Reset a player's first join status
     */
    public void resetPlayer(UUID playerId) {
        playersWhoJoined.remove(playerId);
        m_77762_();
    }
    
    // 数据始终存储在主世界
    public static PlayerFirstJoinData get(ServerLevel level) {
        // Both the loading constructor and the empty constructor resolve through the one overworld
        // storage, so callers from any dimension share the same set.
        ServerLevel overworld = level.m_7654_().m_129880_(Level.f_46428_);
        return overworld.m_8895_().m_164861_(
            PlayerFirstJoinData::new,  // CompoundTag构造函数用于加载已有数据
            PlayerFirstJoinData::new,  // 无参构造函数用于创建新数据
            DATA_NAME
        );
    }
}
