// Stand-in for Minecraft 1.20.1: TicketType
package net.minecraft.server.level;

import java.util.Comparator;
import net.minecraft.world.level.ChunkPos;

public class TicketType<T> {
    public static final TicketType<ChunkPos> f_9447_ = new TicketType<>("forced", Comparator.comparingLong(ChunkPos::m_45588_), 0); // FORCED (stand-in order)
    public static final TicketType<Integer> f_9448_ = new TicketType<>("post_teleport", Integer::compareTo, 5); // POST_TELEPORT
    public static final TicketType<ChunkPos> f_9442_ = new TicketType<>("player", Comparator.comparingLong(ChunkPos::m_45588_), 0); // PLAYER

    private final String name;
    private final Comparator<T> comparator;
    private final long timeout;

    protected TicketType(String name, Comparator<T> comparator, long timeout) { this.name = name; this.comparator = comparator; this.timeout = timeout; }

    public static <T> TicketType<T> m_9465_(String name, Comparator<T> cmp, int timeout) { return new TicketType<>(name, cmp, timeout); } // create
    public Comparator<T> m_9467_() { return comparator; } // getComparator
    public long m_9469_() { return timeout; } // timeout
    @Override public String toString() { return name; }
}
