// Stand-in for Minecraft 1.20.1: ServerChunkCache (every chunk is loaded; tickets are recorded and expire by timeout)
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.chunk.LevelChunk;

public class ServerChunkCache {
    public final ServerLevel f_8329_; // level
    private final List<Ticket> tickets = new ArrayList<>();

    public ServerChunkCache(ServerLevel level) { this.f_8329_ = level; }

    /** Stand-in record of a region ticket. */
    public record Ticket(TicketType<?> type, ChunkPos pos, int distance, Object value, long createdAt) {}

    public <T> void m_8387_(TicketType<T> type, ChunkPos pos, int distance, T value) { tickets.add(new Ticket(type, pos, distance, value, f_8329_.m_46467_())); } // addRegionTicket
    public <T> void m_8438_(TicketType<T> type, ChunkPos pos, int distance, T value) { // removeRegionTicket
        tickets.removeIf(t -> t.type() == type && t.pos().equals(pos) && t.distance() == distance && java.util.Objects.equals(t.value(), value));
    }
    public LevelChunk m_7131_(int x, int z) { return f_8329_.m_6325_(x, z); } // getChunkNow
    public boolean m_5563_(int x, int z) { return true; } // hasChunk
    /** Stand-in: the live tickets. */
    public List<Ticket> tickets() { return List.copyOf(tickets); }
    void tick() { long now = f_8329_.m_46467_(); tickets.removeIf(t -> t.type().m_9469_() > 0 && now - t.createdAt() >= t.type().m_9469_()); }
}
