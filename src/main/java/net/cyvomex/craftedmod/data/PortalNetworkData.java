/*
 * Tracks two-ended portal pairings in world saved data. networks maps each network id to its
 * pairing, and posToNetwork indexes every registered end position back to that id; each mutator
 * updates both maps and marks the data dirty. A network starts pending with only its first end
 * (createNetwork) and gains its second through completeNetwork. On removal it either shrinks back
 * to pending or disappears. Saving writes one compound per network, and load rebuilds both maps
 * from those compounds.
 */
package net.cyvomex.craftedmod.data;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.saveddata.SavedData;

/**
 * 传送门网络数据 - 入口与出口的配对关系在重启后保留。
 */
public class PortalNetworkData extends SavedData {

    public static final String DATA_NAME = "portal_network_data";
    public static final int MAX_NETWORKS_PER_PLAYER = 5;

    /** 一个入口-出口配对 */
    public static class PortalNetwork {
        public final UUID networkId;
        public final UUID ownerId;
        /** 入口 block 位置 */
        public BlockPos posA;
        /** 出口 block 位置（未完成配对时为 null） */
        public BlockPos posB;
        /** posA 上传送门的轴 */
        public Direction.Axis axisA;
        /** posB 上传送门的轴 */
        public Direction.Axis axisB;

        public PortalNetwork(UUID networkId, UUID ownerId, BlockPos posA, BlockPos posB, Direction.Axis axisA, Direction.Axis axisB) {
            this.networkId = networkId;
            this.ownerId = ownerId;
            this.posA = posA;
            this.posB = posB;
            this.axisA = axisA;
            this.axisB = axisB;
        }

        public boolean isComplete() {
            return posB != null;
        }

        /**
         * Gives the opposite end of the pair: from posA it yields posB, and from posB it yields
         * posA. It returns null while the pair is pending or when from is neither end.
         */
        public BlockPos getDestination(BlockPos from) {
            if (posB == null) return null;
            if (from.equals(posA)) return posB;
            if (from.equals(posB)) return posA;
            return null;
        }

        /**
         * Unlike getDestination, this doesn't check from: any position other than posA yields
         * axisA, and from posA on a pending network it yields the null axisB.
         */
        public Direction.Axis getDestinationAxis(BlockPos from) {
            if (from.equals(posA)) return axisB;
            return axisA;
        }
    }

    private final Map<UUID, PortalNetwork> networks = new HashMap<>();
    /** 快速查找：位置→networkId */
    private final Map<BlockPos, UUID> posToNetwork = new HashMap<>();

    // ---- 查询 ----
    public int countNetworksForPlayer(UUID playerId) {
        // Scans every network, counting pending and complete ones alike for this owner.
        return (int) networks.values().stream().filter(n -> n.ownerId.equals(playerId)).count();
    }

    // ---- 创建（创建一个待完成网络）----
    public UUID createNetwork(UUID ownerId, BlockPos posA, Direction.Axis axisA) {
        UUID netId = UUID.randomUUID();
        // posB and axisB stay null until completeNetwork fills them; if posA was already indexed,
        // its index entry now points at the new id.
        PortalNetwork network = new PortalNetwork(netId, ownerId, posA, null, axisA, null);
        networks.put(netId, network);
        posToNetwork.put(posA, netId);
        m_77762_();
        return netId;
    }

    // ---- 完成配对（填充出口 B 位置）----
    public boolean completeNetwork(UUID ownerId, BlockPos posB, Direction.Axis axisB) {
        // Fills the first pending network of this owner met in HashMap iteration order; with none
        // pending, nothing changes and false is returned.
        for (PortalNetwork network : networks.values()) {
            if (network.ownerId.equals(ownerId) && !network.isComplete()) {
                network.posB = posB;
                network.axisB = axisB;
                posToNetwork.put(posB, network.networkId);
                m_77762_();
                return true;
            }
        }
        return false;
    }

    /** 玩家是否有未完成的网络 */
    public boolean hasIncompleteNetwork(UUID ownerId) {
        return networks.values().stream().anyMatch(n -> n.ownerId.equals(ownerId) && !n.isComplete());
    }

    // ---- 查找 ----
    public PortalNetwork getNetworkAtPos(BlockPos pos) {
        UUID netId = posToNetwork.get(pos);
        if (netId == null) return null;
        return networks.get(netId);
    }

    public boolean isPortalPos(BlockPos pos) {
        return posToNetwork.containsKey(pos);
    }

    public UUID getOwnerAtPos(BlockPos pos) {
        PortalNetwork network = getNetworkAtPos(pos);
        return network != null ? network.ownerId : null;
    }

    /** 获取所有已注册的传送门位置（入口+出口） */
    public Set<BlockPos> getAllRegisteredPositions() {
        // The returned view follows later changes to the index but rejects modification through
        // it.
        return Collections.unmodifiableSet(posToNetwork.keySet());
    }

    // ---- 删除 ----
    public UUID removePortalAt(BlockPos pos) {
        // The position's index entry is dropped first, so it no longer maps anywhere whichever
        // branch follows; an unregistered position returns null with nothing marked dirty.
        UUID netId = posToNetwork.remove(pos);
        if (netId == null) return null;

        PortalNetwork network = networks.get(netId);
        if (network == null) return null;

        UUID owner = network.ownerId;

        // Example: A at (0,64,0) and B at (10,64,0). Removing A moves B into the A slot, leaving a
        // pending network at (10,64,0) that completeNetwork can pair again. Removing B instead
        // just clears the B fields.
        if (pos.equals(network.posA)) {
            if (network.posB != null) {
                // 还有出口 B → posA 数据转移到 posB，让 posB 成为新的入口
                network.posA = network.posB;
                network.axisA = network.axisB;
                network.posB = null;
                network.axisB = null;
                posToNetwork.put(network.posA, netId);
            } else {
                // 没有出口 B → 删除整个网络
                networks.remove(netId);
            }
        } else if (pos.equals(network.posB)) {
            network.posB = null;
            network.axisB = null;
        }

        m_77762_();
        // The owner is returned for every indexed position whose network exists, even when the
        // whole network was just deleted.
        return owner;
    }

    // ---- 序列化 ----
    @Override
    public CompoundTag m_7176_(CompoundTag tag) {
        ListTag list = new ListTag();
        for (PortalNetwork network : networks.values()) {
            CompoundTag entry = new CompoundTag();
            entry.m_128362_("NetworkId", network.networkId);
            entry.m_128362_("OwnerId", network.ownerId);
            entry.m_128405_("AX", network.posA.m_123341_());
            entry.m_128405_("AY", network.posA.m_123342_());
            entry.m_128405_("AZ", network.posA.m_123343_());
            // Axes are stored by name and restored in load with the matching name lookup.
            entry.m_128359_("AxisA", network.axisA.m_122477_());
            // B coordinates and axis are written only for complete networks; load decides which
            // kind it has by whether BX is present.
            if (network.posB != null) {
                entry.m_128405_("BX", network.posB.m_123341_());
                entry.m_128405_("BY", network.posB.m_123342_());
                entry.m_128405_("BZ", network.posB.m_123343_());
                entry.m_128359_("AxisB", network.axisB.m_122477_());
            }
            list.add(entry);
        }
        tag.m_128365_("Networks", list);
        return tag;
    }

    public static PortalNetworkData load(CompoundTag tag) {
        PortalNetworkData data = new PortalNetworkData();
        // Type 10 reads the list as compounds, one per saved network.
        ListTag list = tag.m_128437_("Networks", 10);
        for (int i = 0; i < list.size(); i++) {
            CompoundTag entry = list.m_128728_(i);
            UUID netId = entry.m_128342_("NetworkId");
            UUID ownerId = entry.m_128342_("OwnerId");
            BlockPos posA = new BlockPos(entry.m_128451_("AX"), entry.m_128451_("AY"), entry.m_128451_("AZ"));
            Direction.Axis axisA = Direction.Axis.m_122473_(entry.m_128461_("AxisA"));
            BlockPos posB = null;
            Direction.Axis axisB = null;
            if (entry.m_128441_("BX")) {
                posB = new BlockPos(entry.m_128451_("BX"), entry.m_128451_("BY"), entry.m_128451_("BZ"));
                axisB = Direction.Axis.m_122473_(entry.m_128461_("AxisB"));
            }
            PortalNetwork network = new PortalNetwork(netId, ownerId, posA, posB, axisA, axisB);
            data.networks.put(netId, network);
            // Both ends are indexed again here, so position lookups work right after loading
            // without a separate rebuild.
            data.posToNetwork.put(posA, netId);
            if (posB != null) {
                data.posToNetwork.put(posB, netId);
            }
        }
        return data;
    }

    public static PortalNetworkData get(ServerLevel level) {
        // Same lookup pattern as the other saved data: load for an existing stored tag, and the
        // no-argument constructor otherwise.
        return level.m_7654_().m_129783_().m_8895_().m_164861_(
                PortalNetworkData::load,
                PortalNetworkData::new,
                DATA_NAME
        );
    }
}
