// Stand-in for Minecraft 1.20.1: ServerLevel (entity ticking, time and weather cycle, data storage, chunk tickets)
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.storage.DimensionDataStorage;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.fml.LogicalSide;

public class ServerLevel extends Level {
    private final MinecraftServer server;
    private final DimensionDataStorage dataStorage = new DimensionDataStorage();
    private final ServerChunkCache chunkSource = new ServerChunkCache(this);
    private int clearWeatherTime, rainTime, thunderTime;
    private BlockPos spawnPos = BlockPos.f_121853_.m_6630_(64);
    private float spawnAngle;
    public boolean f_8564_; // noSave

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension) {
        super(dimension, false);
        this.server = server;
    }

    @Override public MinecraftServer m_7654_() { return server; } // getServer
    public DimensionDataStorage m_8895_() { return dataStorage; } // getDataStorage
    public ServerChunkCache m_7726_() { return chunkSource; } // getChunkSource
    /** Stand-in: saves the level's SavedData (MinecraftServer.stop calls it). */
    public void saveData() { dataStorage.m_78151_(); }

    public Entity m_8791_(UUID id) { Entity e = entities.get(id); return e == null || e.m_213877_() ? null : e; } // getEntity(UUID)
    public Iterable<Entity> m_8583_() { return allEntities(); } // getAllEntities
    @Override public List<ServerPlayer> m_6907_() { // players
        List<ServerPlayer> out = new ArrayList<>();
        for (Entity e : allEntities()) if (e instanceof ServerPlayer p) out.add(p);
        return out;
    }

    /** removePlayerImmediately: the player leaves this level (as on a dimension change) */
    public void m_143261_(ServerPlayer player, Entity.RemovalReason reason) { player.m_142687_(reason); removeEntity(player); }
    /** addDuringCommandTeleport: the player joins this level (EntityJoinLevelEvent is posted; a cancel keeps it out) */
    public void m_8622_(ServerPlayer player) { addPlayerEntity(player); }
    /** addDuringPortalTeleport */
    public void m_8817_(ServerPlayer player) { addPlayerEntity(player); }
    /** addNewPlayer */
    public void m_8834_(ServerPlayer player) { addPlayerEntity(player); }
    private void addPlayerEntity(ServerPlayer player) {
        Entity present = m_8791_(player.m_20148_());
        if (present != null && present != player) present.m_142687_(Entity.RemovalReason.DISCARDED);
        if (!MinecraftForge.EVENT_BUS.post(new net.minecraftforge.event.entity.EntityJoinLevelEvent(player, this))) entities.put(player.m_20148_(), player);
    }

    // ---- time and weather: kept by the overworld and read by the other levels, whose writes are ignored (MC's DerivedLevelData) ----
    private ServerLevel data() { ServerLevel o = server == null ? null : server.m_129783_(); return o == null ? this : o; }
    @Override public long m_46467_() { return data().gameTime; } // getGameTime
    @Override public long m_46468_() { return data().dayTime; } // getDayTime
    public void m_8615_(long time) { if (data() == this) dayTime = time; } // setDayTime
    /** setWeatherParameters */
    public void m_8606_(int clearTime, int rainTime, boolean raining, boolean thundering) {
        if (data() != this) return;
        this.clearWeatherTime = clearTime; this.rainTime = rainTime; this.thunderTime = rainTime;
        this.raining = raining; this.thundering = thundering;
    }
    public BlockPos m_220360_() { return spawnPos; } // getSharedSpawnPos
    public float m_220361_() { return spawnAngle; } // getSharedSpawnAngle
    /**
     * Only stores the position; the game also moves the spawn chunk ticket and sends the new spawn
     * to all players.
     */
    public void m_8733_(BlockPos pos, float angle) { spawnPos = pos.m_7949_(); spawnAngle = angle; } // setDefaultSpawnPos

    /**
     * Unlike the game, the doWeatherCycle game rule is not checked, and no weather change packets
     * are sent to players.
     */
    private void advanceWeatherCycle() {
        if (!m_6042_().m_63935_()) return;
        if (data() == this) {
            if (clearWeatherTime > 0) {
                clearWeatherTime--;
                thunderTime = thundering ? 0 : 1; rainTime = raining ? 0 : 1;
                thundering = false; raining = false;
            } else {
                if (thunderTime > 0) { if (--thunderTime == 0) thundering = !thundering; }
                else thunderTime = thundering ? Mth.m_216271_(f_46441_, 3600, 15600) : Mth.m_216271_(f_46441_, 12000, 180000);
                if (rainTime > 0) { if (--rainTime == 0) raining = !raining; }
                else rainTime = raining ? Mth.m_216271_(f_46441_, 12000, 24000) : Mth.m_216271_(f_46441_, 12000, 180000);
            }
        }
        f_46440_ = f_46442_; f_46442_ = Mth.m_14036_(f_46442_ + (data().thundering ? 0.01F : -0.01F), 0, 1);
        f_46438_ = f_46439_; f_46439_ = Mth.m_14036_(f_46439_ + (data().raining ? 0.01F : -0.01F), 0, 1);
    }

    /** Stand-in: one level tick — LevelTickEvent START, weather, time, chunk tickets, block entities, entities
     *  (each non-removed entity without a vehicle ticks, its passengers ride-tick, then blocks it is inside get entityInside),
     *  removed entities dropped, LevelTickEvent END. */
    public void tick() {
        MinecraftForge.EVENT_BUS.post(new TickEvent.LevelTickEvent(LogicalSide.SERVER, TickEvent.Phase.START, this, () -> true));
        advanceWeatherCycle();
        // Day time always advances here, while the game advances it only when the doDaylightCycle
        // game rule is on.
        if (data() == this) { gameTime++; dayTime++; }
        chunkSource.tick();
        for (BlockEntity be : new ArrayList<>(allBlockEntities())) if (!be.m_58901_()) be.serverTick();
        for (Entity e : allEntities()) {
            if (e.m_213877_() || e.m_20202_() != null) continue;
            e.m_8119_();
            tickPassengers(e);
            // Each ticked entity gets entityInside after its tick. In the game this happens inside
            // Entity.move, so an entity whose tick skips the move call gets no such check that
            // tick.
            if (!e.m_213877_()) checkInsideBlocks(e);
        }
        entities.values().removeIf(Entity::m_213877_);
        MinecraftForge.EVENT_BUS.post(new TickEvent.LevelTickEvent(LogicalSide.SERVER, TickEvent.Phase.END, this, () -> true));
    }
    private void tickPassengers(Entity vehicle) {
        for (Entity p : new ArrayList<>(vehicle.m_20197_())) {
            if (p.m_213877_() || p.m_20202_() != vehicle) { p.m_8127_(); continue; }
            p.m_6083_();
            tickPassengers(p);
        }
    }
    /** As Entity.checkInsideBlocks: entityInside for each block the entity's box overlaps. */
    private void checkInsideBlocks(Entity e) {
        AABB b = e.m_20191_();
        BlockPos lo = BlockPos.m_274561_(b.f_82288_ + 1.0E-7, b.f_82289_ + 1.0E-7, b.f_82290_ + 1.0E-7);
        BlockPos hi = BlockPos.m_274561_(b.f_82291_ - 1.0E-7, b.f_82292_ - 1.0E-7, b.f_82293_ - 1.0E-7);
        for (BlockPos p : BlockPos.m_121940_(lo, hi)) {
            if (e.m_213877_()) return;
            var s = m_8055_(p);
            if (!s.m_60795_()) s.m_60682_(this, p, e);
        }
    }

    // ---- particles: nothing is drawn; the count of players it would reach is returned ----
    public <T extends ParticleOptions> int m_8767_(T p, double x, double y, double z, int count, double dx, double dy, double dz, double speed) { // sendParticles
        int n = 0;
        for (ServerPlayer pl : m_6907_()) if (pl.m_20275_(x, y, z) < 32 * 32) n++;
        return n;
    }
    public <T extends ParticleOptions> boolean m_8624_(ServerPlayer to, T p, boolean longDistance, double x, double y, double z, int count, double dx, double dy, double dz, double speed) {
        return to.m_9236_() == this && to.m_20275_(x, y, z) < (longDistance ? 512 * 512 : 32 * 32);
    }
}
