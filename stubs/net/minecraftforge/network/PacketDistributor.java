// Stand-in for Forge 47: packet targets (which players a server-to-client packet reaches).
package net.minecraftforge.network;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraftforge.server.ServerLifecycleHooks;

/**
 * Maps each target to a list of players rather than sending packets as Forge's distributor does.
 */
public class PacketDistributor<T> {
    /** Target players; null list means "to the server". */
    public static final PacketDistributor<ServerPlayer> PLAYER = new PacketDistributor<>(p -> List.of(p), NetworkDirection.PLAY_TO_CLIENT);
    public static final PacketDistributor<Void> ALL = new PacketDistributor<>(v -> players(), NetworkDirection.PLAY_TO_CLIENT);
    public static final PacketDistributor<Void> SERVER = new PacketDistributor<>(v -> null, NetworkDirection.PLAY_TO_SERVER);
    public static final PacketDistributor<ResourceKey<Level>> DIMENSION = new PacketDistributor<>(
            dim -> players().stream().filter(p -> p.m_9236_().m_46472_().equals(dim)).toList(), NetworkDirection.PLAY_TO_CLIENT);
    /** Simplified: every player in the entity's level is tracking it. */
    public static final PacketDistributor<Entity> TRACKING_ENTITY = new PacketDistributor<>(
            e -> players().stream().filter(p -> p != e && p.m_9236_() == e.m_9236_()).toList(), NetworkDirection.PLAY_TO_CLIENT);
    public static final PacketDistributor<Entity> TRACKING_ENTITY_AND_SELF = new PacketDistributor<>(
            e -> players().stream().filter(p -> p.m_9236_() == e.m_9236_()).toList(), NetworkDirection.PLAY_TO_CLIENT);

    private final Function<T, List<ServerPlayer>> targets;
    private final NetworkDirection direction;

    private PacketDistributor(Function<T, List<ServerPlayer>> targets, NetworkDirection direction) {
        this.targets = targets;
        this.direction = direction;
    }

    /**
     * With no server running this gives an empty list; Forge's ALL reads the server player list
     * directly.
     */
    private static List<ServerPlayer> players() {
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        return server == null ? List.of() : new ArrayList<>(server.m_6846_().m_11314_());
    }

    public PacketTarget with(Supplier<T> input) {
        return new PacketTarget(() -> targets.apply(input.get()), direction);
    }

    public PacketTarget noArg() {
        return new PacketTarget(() -> targets.apply(null), direction);
    }

    /**
     * The player supplier is kept, so receivers are resolved anew on each players() call.
     */
    public static class PacketTarget {
        private final Supplier<List<ServerPlayer>> players;
        private final NetworkDirection direction;

        PacketTarget(Supplier<List<ServerPlayer>> players, NetworkDirection direction) {
            this.players = players;
            this.direction = direction;
        }

        /** Stand-in: resolved receivers (null = the server). */
        public List<ServerPlayer> players() { return players.get(); }

        public NetworkDirection getDirection() { return direction; }
    }
}
