/*
 * Keeps one server-wide record of which player UUIDs hold each of nine powers, three per-player
 * integer levels and a per-player list of item stacks, all in a single SavedData object. Each add,
 * set and remove method changes its collection and then calls m_77762_. The getters that return
 * whole sets or maps hand out the live collections, so edits made through them skip that call.
 * m_7176_ writes every collection into a CompoundTag under fixed keys, and load clears everything
 * and reads those same keys back, so the two must change together. get reaches the instance
 * through one fixed level of the server, creating it empty or building it from saved tags.
 */
package net.cyvomex.craftedmod.data;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.saveddata.SavedData;

public class PowerData extends SavedData {
    /**
     * Name under which get stores and finds this data; renaming it means get no longer finds what
     * was saved under the old name.
     */
    private static final String DATA_NAME = "craftedmod_power_data";

    // Ensembles des joueurs ayant chaque pouvoir
    private final Set<UUID> glidingPlayers = new HashSet<>();
    private final Set<UUID> teleportPlayers = new HashSet<>();
    private final Set<UUID> firePlayers = new HashSet<>();
    private final Set<UUID> pvrCollectorPlayers = new HashSet<>();
    private final Set<UUID> electricPlayers = new HashSet<>();
    private final Set<UUID> tunnelPlayers = new HashSet<>();
    private final Set<UUID> windPlayers = new HashSet<>();
    private final Set<UUID> icePlayers = new HashSet<>();
    private final Set<UUID> vampirePlayers = new HashSet<>();

    // Données de stockage (coffres, niveaux, etc.)
    private final Map<UUID, List<ItemStack>> collectorOrbChests = new HashMap<>();
    /**
     * Players with no entry read as 0 through getCooldownLevel and its two siblings, so a stored 0
     * and a missing entry look the same.
     */
    private final Map<UUID, Integer> cooldownLevels = new HashMap<>();
    private final Map<UUID, Integer> technicLevels = new HashMap<>();
    private final Map<UUID, Integer> powertimeLevels = new HashMap<>();

    // Accesseurs pour les sets de joueurs
    public Set<UUID> getGlidingPlayers() { return glidingPlayers; }
    /**
     * Like the other set getters, this returns the live set, not a copy: changes made through it
     * reach m_7176_ but do not call m_77762_.
     */
    public Set<UUID> getTeleportPlayers() { return teleportPlayers; }
    public Set<UUID> getFirePlayers() { return firePlayers; }
    public Set<UUID> getPvrCollectorPlayers() { return pvrCollectorPlayers; }
    public Set<UUID> getElectricPlayers() { return electricPlayers; }
    public Set<UUID> getTunnelPlayers() { return tunnelPlayers; }
    public Set<UUID> getWindPlayers() { return windPlayers; }
    public Set<UUID> getIcePlayers() { return icePlayers; }
    public Set<UUID> getVampirePlayers() { return vampirePlayers; }

    // Gestion des coffres Collector Orb
    public List<ItemStack> getCollectorOrbInventory(UUID playerUUID) {
        // A player with no entry gets a fresh empty list that is never stored, so adding to it
        // changes nothing; a stored player gets the stored list itself.
        return collectorOrbChests.getOrDefault(playerUUID, new ArrayList<>());
    }

    public void setCollectorOrbInventory(UUID playerUUID, List<ItemStack> items) {
        // The list is copied but its stacks are not, so later edits to the caller's list don't
        // reach the stored one, while changes to the ItemStack objects themselves do.
        collectorOrbChests.put(playerUUID, new ArrayList<>(items));
        this.m_77762_();
    }

    public void removeCollectorOrbInventory(UUID playerUUID) {
        // Removing a player with no entry changes nothing but still calls m_77762_.
        collectorOrbChests.remove(playerUUID);
        this.m_77762_();
    }

    // Gestion des niveaux de cooldown
    public void setCooldownLevel(UUID uuid, int level) {
        cooldownLevels.put(uuid, level);
        this.m_77762_();
    }

    public int getCooldownLevel(UUID uuid) {
        return cooldownLevels.getOrDefault(uuid, 0);
    }

    public void removeCooldownLevel(UUID uuid) {
        cooldownLevels.remove(uuid);
        this.m_77762_();
    }

    // Gestion des niveaux de technic
    public void setTechnicLevel(UUID uuid, int level) {
        technicLevels.put(uuid, level);
        this.m_77762_();
    }

    public int getTechnicLevel(UUID uuid) {
        return technicLevels.getOrDefault(uuid, 0);
    }

    public void removeTechnicLevel(UUID uuid) {
        technicLevels.remove(uuid);
        this.m_77762_();
    }

    // Gestion des niveaux de powertime
    public void setPowertimeLevel(UUID uuid, int level) {
        powertimeLevels.put(uuid, level);
        this.m_77762_();
    }

    public int getPowertimeLevel(UUID uuid) {
        return powertimeLevels.getOrDefault(uuid, 0);
    }

    public void removePowertimeLevel(UUID uuid) {
        powertimeLevels.remove(uuid);
        this.m_77762_();
    }

    // Gestion des pouvoirs
    public void addGlidingPlayer(UUID uuid) {
        // Adding a UUID already present leaves the set as it was, yet m_77762_ is still called.
        glidingPlayers.add(uuid);
        this.m_77762_();
    }

    public void addTeleportPlayer(UUID uuid) {
        teleportPlayers.add(uuid);
        this.m_77762_();
    }

    public void addFirePlayer(UUID uuid) {
        firePlayers.add(uuid);
        this.m_77762_();
    }

    public void addPvrCollectorPlayer(UUID uuid) {
        pvrCollectorPlayers.add(uuid);
        this.m_77762_();
    }

    public void addElectricPlayer(UUID uuid) {
        electricPlayers.add(uuid);
        this.m_77762_();
    }

    public void addTunnelPlayer(UUID uuid) {
        tunnelPlayers.add(uuid);
        this.m_77762_();
    }

    public void addWindPlayer(UUID uuid) {
        windPlayers.add(uuid);
        this.m_77762_();
    }

    public void addIcePlayer(UUID uuid) {
        icePlayers.add(uuid);
        this.m_77762_();
    }

    public void addVampirePlayer(UUID uuid) {
        vampirePlayers.add(uuid);
        this.m_77762_();
    }

    // Getters pour les niveaux
    public Map<UUID, Integer> getCooldownLevels() {
        // Returns the live map, so entries put through it skip m_77762_, just as with the set
        // getters.
        return cooldownLevels;
    }

    public Map<UUID, Integer> getTechnicLevels() {
        return technicLevels;
    }

    public Map<UUID, Integer> getPowertimeLevels() {
        return powertimeLevels;
    }

    // Retirer un joueur de tous les pouvoirs
    public void removeFromAllPowers(UUID uuid) {
        glidingPlayers.remove(uuid);
        teleportPlayers.remove(uuid);
        firePlayers.remove(uuid);
        pvrCollectorPlayers.remove(uuid);
        electricPlayers.remove(uuid);
        tunnelPlayers.remove(uuid);
        windPlayers.remove(uuid);
        icePlayers.remove(uuid);
        vampirePlayers.remove(uuid);
        // Each remove helper calls m_77762_ itself; the call at the end is what covers the nine
        // set removals above, which make no such call.
        removeCooldownLevel(uuid);
        removeTechnicLevel(uuid);
        removePowertimeLevel(uuid);
        removeCollectorOrbInventory(uuid);
        this.m_77762_();
    }

    /**
     * Writes the nine sets as lists of UUID strings and the three maps as lists of compounds
     * holding UUID and Level, each under its field name; load reads these exact keys, so a key
     * renamed here must be renamed there too.
     */
    @Override
    public CompoundTag m_7176_(CompoundTag compound) {
        compound.m_128365_("glidingPlayers", uuidSetToList(glidingPlayers));
        compound.m_128365_("teleportPlayers", uuidSetToList(teleportPlayers));
        compound.m_128365_("firePlayers", uuidSetToList(firePlayers));
        compound.m_128365_("pvrCollectorPlayers", uuidSetToList(pvrCollectorPlayers));
        compound.m_128365_("electricPlayers", uuidSetToList(electricPlayers));
        compound.m_128365_("tunnelPlayers", uuidSetToList(tunnelPlayers));
        compound.m_128365_("windPlayers", uuidSetToList(windPlayers));
        compound.m_128365_("icePlayers", uuidSetToList(icePlayers));
        compound.m_128365_("vampirePlayers", uuidSetToList(vampirePlayers));
        compound.m_128365_("cooldownLevels", powerLevelMapToList(cooldownLevels));
        compound.m_128365_("technicLevels", powerLevelMapToList(technicLevels));
        compound.m_128365_("powertimeLevels", powerLevelMapToList(powertimeLevels));
        
        // Sauvegarder les inventaires des coffres
        ListTag chestsTag = new ListTag();
        // Each player becomes one compound with the UUID string under PlayerUUID and an Items list
        // holding one compound per stack, in list order, so load rebuilds the stacks in the same
        // order.
        for (Map.Entry<UUID, List<ItemStack>> entry : collectorOrbChests.entrySet()) {
            CompoundTag chestTag = new CompoundTag();
            chestTag.m_128359_("PlayerUUID", entry.getKey().toString());
            ListTag itemsTag = new ListTag();
            for (ItemStack stack : entry.getValue()) {
                CompoundTag itemTag = new CompoundTag();
                stack.m_41739_(itemTag);
                itemsTag.add(itemTag);
            }
            chestTag.m_128365_("Items", itemsTag);
            chestsTag.add(chestTag);
        }
        compound.m_128365_("collectorOrbChests", chestsTag);
        
        return compound;
    }

    private ListTag uuidSetToList(Set<UUID> set) {
        ListTag list = new ListTag();
        for (UUID uuid : set) {
            // HashSet iteration order is not fixed, so the saved order of UUIDs may vary between
            // saves; load puts them back into a set, where order does not count.
            list.add(StringTag.m_129297_(uuid.toString()));
        }
        return list;
    }

    private ListTag powerLevelMapToList(Map<UUID, Integer> map) {
        ListTag list = new ListTag();
        for (Map.Entry<UUID, Integer> entry : map.entrySet()) {
            CompoundTag tag = new CompoundTag();
            tag.m_128359_("UUID", entry.getKey().toString());
            // The Integer value is unboxed here, so each map entry must hold a non-null level.
            tag.m_128405_("Level", entry.getValue());
            list.add(tag);
        }
        return list;
    }

    /**
     * Clears the sets and maps before adding, so calling load on a filled instance replaces its
     * contents instead of merging; collectorOrbChests is cleared further down, just before its own
     * loop.
     */
    public void load(CompoundTag compound) {
        // Effacer les anciennes données
        glidingPlayers.clear();
        teleportPlayers.clear();
        firePlayers.clear();
        pvrCollectorPlayers.clear();
        electricPlayers.clear();
        tunnelPlayers.clear();
        windPlayers.clear();
        icePlayers.clear();
        vampirePlayers.clear();
        cooldownLevels.clear();
        technicLevels.clear();
        powertimeLevels.clear();

        // Charger les données
        glidingPlayers.addAll(listToUUIDSet(compound.m_128437_("glidingPlayers", 8)));
        // Each key is read back with the same number as the others of its kind: 8 for the nine
        // UUID lists, and 10 for the three level lists and the chest list.
        teleportPlayers.addAll(listToUUIDSet(compound.m_128437_("teleportPlayers", 8)));
        firePlayers.addAll(listToUUIDSet(compound.m_128437_("firePlayers", 8)));
        pvrCollectorPlayers.addAll(listToUUIDSet(compound.m_128437_("pvrCollectorPlayers", 8)));
        electricPlayers.addAll(listToUUIDSet(compound.m_128437_("electricPlayers", 8)));
        tunnelPlayers.addAll(listToUUIDSet(compound.m_128437_("tunnelPlayers", 8)));
        windPlayers.addAll(listToUUIDSet(compound.m_128437_("windPlayers", 8)));
        icePlayers.addAll(listToUUIDSet(compound.m_128437_("icePlayers", 8)));
        vampirePlayers.addAll(listToUUIDSet(compound.m_128437_("vampirePlayers", 8)));
        cooldownLevels.putAll(listToPowerLevelMap(compound.m_128437_("cooldownLevels", 10)));
        technicLevels.putAll(listToPowerLevelMap(compound.m_128437_("technicLevels", 10)));
        powertimeLevels.putAll(listToPowerLevelMap(compound.m_128437_("powertimeLevels", 10)));
        
        // Charger les inventaires des coffres
        collectorOrbChests.clear();
        ListTag chestsTag = compound.m_128437_("collectorOrbChests", 10);
        for (int i = 0; i < chestsTag.size(); i++) {
            CompoundTag chestTag = chestsTag.m_128728_(i);
            // UUID.fromString throws IllegalArgumentException on a malformed string, which stops
            // load part way; the same holds in both helpers below.
            UUID playerUUID = UUID.fromString(chestTag.m_128461_("PlayerUUID"));
            List<ItemStack> items = new ArrayList<>();
            ListTag itemsTag = chestTag.m_128437_("Items", 10);
            for (int j = 0; j < itemsTag.size(); j++) {
                CompoundTag itemTag = itemsTag.m_128728_(j);
                ItemStack stack = ItemStack.m_41712_(itemTag);
                items.add(stack);
            }
            collectorOrbChests.put(playerUUID, items);
        }
    }

    private Set<UUID> listToUUIDSet(ListTag list) {
        Set<UUID> set = new HashSet<>();
        for (int i = 0; i < list.size(); i++) {
            // Duplicate UUID strings in the list collapse into one set entry.
            set.add(UUID.fromString(list.m_128778_(i)));
        }
        return set;
    }

    private Map<UUID, Integer> listToPowerLevelMap(ListTag list) {
        Map<UUID, Integer> map = new HashMap<>();
        for (int i = 0; i < list.size(); i++) {
            CompoundTag tag = list.m_128728_(i);
            UUID uuid = UUID.fromString(tag.m_128461_("UUID"));
            int level = tag.m_128451_("Level");
            // If two compounds share a UUID, the later one's level wins.
            map.put(uuid, level);
        }
        return map;
    }

    /**
     * Whatever ServerLevel is passed, the server is asked for the level keyed by Level.f_46428_,
     * so callers in every level share one instance; each PowerData::new binds to the constructor
     * that matches its parameter's functional type, one taking a CompoundTag and one taking
     * nothing.
     */
    public static PowerData get(ServerLevel world) {
        // Toujours utiliser l'overworld pour stocker les données globales
        ServerLevel overworld = world.m_7654_().m_129880_(Level.f_46428_);
        return overworld.m_8895_().m_164861_(PowerData::new, PowerData::new, DATA_NAME);
    }

    public PowerData() {
        // Constructeur vide utilisé comme fabrique par défaut
    }

    /**
     * Runs load on freshly built empty collections, so the clears there find nothing to remove.
     */
    public PowerData(CompoundTag nbt) {
        load(nbt);
    }
}
