// Stand-in for Minecraft 1.20.1: PlayerList (who is logged in; login and logout post Forge's events)
package net.minecraft.server.players;

import java.util.*;
import java.util.function.Consumer;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerEvent;

public class PlayerList {
    private final MinecraftServer server;
    private final List<ServerPlayer> players = new ArrayList<>();
    private final Map<UUID, ServerPlayer> playersByUUID = new HashMap<>();

    public PlayerList(MinecraftServer server) { this.server = server; }

    /** Stand-in: a player joins — made in the overworld, added to it, PlayerLoggedInEvent posted. */
    public ServerPlayer login(String name, UUID uuid) { return login(name, uuid, null); }

    /** Stand-in: as login(name, uuid), with the client end of the connection set before the event fires. */
    public ServerPlayer login(String name, UUID uuid, Consumer<Object> clientbound) {
        if (playersByUUID.containsKey(uuid)) throw new IllegalStateException("Player " + uuid + " is already logged in");
        ServerLevel level = server.m_129783_();
        if (level == null) throw new IllegalStateException("No overworld to log " + name + " into");
        ServerPlayer player = new ServerPlayer(server, level, name, uuid);
        player.clientbound = clientbound;
        player.m_7678_(0.5D, 0.0D, 0.5D, 0.0F, 0.0F);
        players.add(player);
        playersByUUID.put(uuid, player);
        level.m_7967_(player);
        player.m_6885_();
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
        return player;
    }

    /** Stand-in: a player leaves — PlayerLoggedOutEvent posted, the menu closed, the player removed from its level and the list. */
    public void logout(ServerPlayer player) {
        if (!players.contains(player)) return;
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(player));
        player.m_6915_();
        player.m_8127_();
        player.m_142467_(net.minecraft.world.entity.Entity.RemovalReason.UNLOADED_WITH_PLAYER);
        players.remove(player);
        playersByUUID.remove(player.m_20148_());
    }

    /** getPlayers */
    public List<ServerPlayer> m_11314_() { return players; }
    /** getPlayer(UUID) */
    public ServerPlayer m_11259_(UUID uuid) { return playersByUUID.get(uuid); }
    /** getPlayerByName (case-insensitive, as the host) */
    public ServerPlayer m_11255_(String name) {
        for (ServerPlayer p : players) if (p.m_6302_().equalsIgnoreCase(name)) return p;
        return null;
    }
    /** getPlayerCount */
    public int m_11309_() { return players.size(); }
    /** getPlayerNamesArray */
    public String[] m_11310_() { return players.stream().map(ServerPlayer::m_6302_).toArray(String[]::new); }
    /** getServer */
    public MinecraftServer m_7873_() { return server; }
    /** broadcastSystemMessage */
    public void m_240416_(Component message, boolean overlay) {
        server.m_129893_().sendToConsole(message);
        for (ServerPlayer p : players) p.m_240418_(message, overlay);
    }
}
