// Stand-in for Minecraft 1.20.1: ServerBossEvent (a boss bar shown to a set of players)
package net.minecraft.server.level;

import java.util.*;
import net.minecraft.network.chat.Component;
import net.minecraft.world.BossEvent;

public class ServerBossEvent extends BossEvent {
    private final Set<ServerPlayer> players = new LinkedHashSet<>();
    /**
     * Only a flag here; the game's setVisible also sends each player an add or remove packet.
     */
    private boolean visible = true;

    public ServerBossEvent(Component name, BossBarColor color, BossBarOverlay overlay) {
        super(UUID.randomUUID(), name, color, overlay);
    }
    /** addPlayer */
    public void m_6543_(ServerPlayer player) { if (players.add(player)) player.bossBars.add(this); }
    /** removePlayer */
    public void m_6539_(ServerPlayer player) { if (players.remove(player)) player.bossBars.remove(this); }
    /** removeAllPlayers */
    public void m_7706_() { players.forEach(p -> p.bossBars.remove(this)); players.clear(); }
    /** getPlayers */
    public Collection<ServerPlayer> m_8324_() { return Collections.unmodifiableSet(players); }
    /** isVisible */
    public boolean m_8323_() { return visible; }
    /** setVisible */
    public void m_8321_(boolean v) { visible = v; }
}
