// Stand-in for Minecraft 1.20.1: Level (blocks per position, block entities, entities, time, weather, border)
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.LiquidBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.border.WorldBorder;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.dimension.DimensionType;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;

public abstract class Level implements LevelAccessor, AutoCloseable {
    public static final ResourceKey<Level> f_46428_ = ResourceKey.m_135785_(Registries.f_256858_, new ResourceLocation("overworld"));
    public static final ResourceKey<Level> f_46429_ = ResourceKey.m_135785_(Registries.f_256858_, new ResourceLocation("the_nether"));
    public static final ResourceKey<Level> f_46430_ = ResourceKey.m_135785_(Registries.f_256858_, new ResourceLocation("the_end"));

    public final boolean f_46443_; // isClientSide
    public final RandomSource f_46441_; // random
    protected float f_46438_, f_46439_; // oRainLevel (kept equal), rainLevel
    protected float f_46440_, f_46442_; // oThunderLevel, thunderLevel
    private final ResourceKey<Level> dimension;
    private final Map<BlockPos, BlockState> blocks = new HashMap<>();
    private final Map<BlockPos, BlockEntity> blockEntities = new LinkedHashMap<>();
    protected final Map<UUID, Entity> entities = new LinkedHashMap<>();
    private final Map<Long, LevelChunk> chunks = new HashMap<>();
    private final WorldBorder border = new WorldBorder();
    protected long gameTime, dayTime;
    protected boolean raining, thundering;
    private DamageSources damageSources;
    private final DimensionType dimensionType;

    protected Level(ResourceKey<Level> dimension, boolean isClientSide) {
        this.dimension = dimension;
        this.f_46443_ = isClientSide;
        // Seeded from the dimension id, so runs repeat; Minecraft's Level makes an unseeded random
        // source.
        this.f_46441_ = RandomSource.m_216335_(dimension.m_135782_().hashCode()); // seeded per dimension
        this.dimensionType = DimensionType.forLevel(dimension.m_135782_());
    }

    public ResourceKey<Level> m_46472_() { return dimension; } // dimension
    @Override public boolean m_5776_() { return f_46443_; } // isClientSide
    @Override public RandomSource m_213780_() { return f_46441_; } // getRandom
    @Override public MinecraftServer m_7654_() { return null; } // getServer (ServerLevel answers)
    public RegistryAccess m_9598_() { return RegistryAccess.f_243945_; } // registryAccess
    public DamageSources m_269111_() { if (damageSources == null) damageSources = new DamageSources(m_9598_()); return damageSources; } // damageSources
    public RecipeManager m_7465_() { MinecraftServer s = m_7654_(); return s == null ? null : s.m_129894_(); } // getRecipeManager
    public WorldBorder m_6857_() { return border; } // getWorldBorder
    public DimensionType m_6042_() { return dimensionType; } // dimensionType
    private boolean fixedTime() { return dimensionType.m_63967_(); }
    @Override public int m_141937_() { return dimensionType.minY(); } // getMinBuildHeight
    @Override public int m_141928_() { return dimensionType.height(); } // getHeight
    @Override public void close() {}

    // ---- time and weather ----
    public long m_46467_() { return gameTime; } // getGameTime
    public long m_46468_() { return dayTime; } // getDayTime
    public boolean m_46471_() { return f_46439_ > 0.2F; } // isRaining
    /**
     * Here the thunder level alone must exceed 0.9 while raining; Minecraft compares thunder times
     * rain, and only where the dimension has skylight and no ceiling, so thunder 1.0 with rain 0.5
     * thunders here but not there.
     */
    public boolean m_46470_() { return f_46442_ > 0.9F && m_46471_(); } // isThundering (MC: thunder level over a raining level)
    /**
     * The partial tick is ignored; Minecraft blends old and current rain by it, which gives the
     * same result here because the setters keep both equal.
     */
    public float m_46722_(float partial) { return f_46439_; } // getRainLevel
    public float m_46661_(float partial) { return f_46442_ * f_46439_; } // getThunderLevel
    public void m_46734_(float v) { f_46438_ = f_46439_ = Mth.m_14036_(v, 0, 1); } // setRainLevel
    public void m_46707_(float v) { f_46440_ = f_46442_ = Mth.m_14036_(v, 0, 1); } // setThunderLevel
    /** skyDarken as MC's updateSkyBrightness: from the time of day, darkened by rain and thunder. */
    public int skyDarken() {
        double t = Mth.m_14185_(dimensionType.fixedTime().orElse(m_46468_()) / 24000.0 - 0.25);
        double tod = (t * 2.0 + (0.5 - Math.cos(t * Math.PI) / 2.0)) / 3.0;
        double d = 1.0 - Mth.m_14008_(Math.cos(tod * (Math.PI * 2)) * 2.0 + 0.5, 0.0, 1.0);
        d = 1.0 - d;
        d *= 1.0 - f_46439_ * 5.0F / 16.0;
        d *= 1.0 - m_46661_(1) * 5.0F / 16.0;
        return (int) ((1.0 - d) * 11.0);
    }
    /**
     * skyDarken is computed on each call here, where Minecraft caches it once per tick, so a time
     * change shows at once.
     */
    public boolean m_46461_() { return !fixedTime() && skyDarken() < 4; } // isDay
    public boolean m_46462_() { return !fixedTime() && !m_46461_(); } // isNight
    public boolean m_46758_(BlockPos pos) { return m_46471_() && m_45527_(pos); } // isRainingAt (no biomes in the stand-in)

    // ---- blocks ----
    @Override public BlockState m_8055_(BlockPos pos) { // getBlockState
        // Outside the build height this stub gives plain air, where Minecraft gives void air.
        if (m_151570_(pos)) return Blocks.f_50016_.m_49966_();
        BlockState s = blocks.get(pos);
        return s == null ? Blocks.f_50016_.m_49966_() : s;
    }
    @Override public BlockEntity m_7702_(BlockPos pos) { return blockEntities.get(pos); } // getBlockEntity
    public boolean m_46597_(BlockPos pos, BlockState state) { return m_7731_(pos, state, 3); } // setBlockAndUpdate
    @Override public boolean m_7731_(BlockPos pos, BlockState state, int flags) { return m_6933_(pos, state, flags, 512); }
    /** setBlock: stores the state (air removes), replaces the block entity, runs onRemove/onPlace. */
    public boolean m_6933_(BlockPos pos, BlockState state, int flags, int recursion) {
        // Of the flags only 64 (moving) is read and recursion is unused; Minecraft also uses flags
        // 1 and 2 for neighbour updates and sending to clients and spends the recursion budget on
        // shape updates, none of which happen here.
        if (m_151570_(pos) || state == null) return false;
        BlockPos p = pos.m_7949_();
        BlockState old = m_8055_(p);
        if (old == state) return false;
        if (state.m_60795_()) blocks.remove(p); else blocks.put(p, state);
        // The hooks and the block entity swap run only when the block changes; Minecraft calls
        // onRemove and onPlace on the server whenever the state changes.
        if (old.m_60734_() != state.m_60734_()) {
            if (!f_46443_) old.m_60734_().m_6810_(old, this, p, state, (flags & 64) != 0);
            BlockEntity be = blockEntities.remove(p);
            if (be != null) be.m_7651_();
            if (state.m_60734_() instanceof EntityBlock eb) {
                BlockEntity nbe = eb.m_142194_(p, state);
                if (nbe != null) { nbe.m_142339_(this); blockEntities.put(p, nbe); }
            }
            if (!f_46443_) state.m_60734_().m_6807_(state, this, p, old, (flags & 64) != 0);
        }
        return true;
    }
    /** Stand-in: put a block entity (as setBlockEntity). */
    public void m_151523_(BlockEntity be) { be.m_142339_(this); blockEntities.put(be.m_58899_(), be); } // setBlockEntity
    public void m_46747_(BlockPos pos) { BlockEntity be = blockEntities.remove(pos); if (be != null) be.m_7651_(); } // removeBlockEntity
    @Override public boolean m_7471_(BlockPos pos, boolean moving) { return m_7731_(pos, Blocks.f_50016_.m_49966_(), 3 | (moving ? 64 : 0)); } // removeBlock
    public boolean m_46961_(BlockPos pos, boolean drop) { return m_7740_(pos, drop, null, 512); } // destroyBlock
    public boolean m_46953_(BlockPos pos, boolean drop, Entity breaker) { return m_7740_(pos, drop, breaker, 512); }
    /** destroyBlock: air stays false; drops the block's item (when it has one and a loot table) then sets air. */
    public boolean m_7740_(BlockPos pos, boolean drop, Entity breaker, int recursion) {
        BlockState state = m_8055_(pos);
        if (state.m_60795_()) return false;
        // Drops are the block's own item from this stub's dropResources rather than a loot table
        // roll, and the spot always becomes air, where Minecraft places the block's fluid, such as
        // water for a waterlogged block.
        if (drop) Block.m_49881_(state, this, pos, m_7702_(pos), breaker, ItemStack.f_41583_);
        return m_7731_(pos, Blocks.f_50016_.m_49966_(), 3);
    }
    @Override public boolean m_46859_(BlockPos pos) { return m_8055_(pos).m_60795_(); } // isEmptyBlock
    public boolean m_46749_(BlockPos pos) { return !m_151570_(pos); } // isLoaded: every chunk is loaded in the stand-in
    public boolean m_45527_(BlockPos pos) { // canSeeSky: nothing but air or non-solid blocks above
        if (!dimensionType.m_63935_()) return false;
        for (int y = Math.max(pos.m_123342_(), m_141937_()); y < m_151558_(); y++) {
            BlockState s = m_8055_(new BlockPos(pos.m_123341_(), y, pos.m_123343_()));
            if (!s.m_60795_() && (s.m_60815_() || s.m_60734_() instanceof LiquidBlock)) return false;
        }
        return true;
    }
    public LevelChunk m_6325_(int x, int z) { return chunks.computeIfAbsent(new ChunkPos(x, z).m_45588_(), k -> new LevelChunk(this, new ChunkPos(x, z))); } // getChunk
    public LevelChunk m_46745_(BlockPos pos) { return m_6325_(pos.m_123341_() >> 4, pos.m_123343_() >> 4); } // getChunkAt
    /** Stand-in: every block state set (not air), by position. */
    public Map<BlockPos, BlockState> allBlocks() { return java.util.Collections.unmodifiableMap(blocks); }
    /** Stand-in: the block entities. */
    public java.util.Collection<BlockEntity> allBlockEntities() { return java.util.Collections.unmodifiableCollection(blockEntities.values()); }

    /** clip: walks the ray block by block and returns the first hit against the blocks' shapes (BLOCK), else MISS at the end. */
    @Override public BlockHitResult m_45547_(ClipContext ctx) {
        Vec3 from = ctx.m_45693_(), to = ctx.m_45702_();
        if (from.equals(to)) return miss(from, to);
        CollisionContext cc = ctx.entity() == null ? CollisionContext.m_82749_() : CollisionContext.m_82750_(ctx.entity());
        int x = Mth.m_14107_(from.f_82479_), y = Mth.m_14107_(from.f_82480_), z = Mth.m_14107_(from.f_82481_);
        double dx = to.f_82479_ - from.f_82479_, dy = to.f_82480_ - from.f_82480_, dz = to.f_82481_ - from.f_82481_;
        int sx = dx > 0 ? 1 : dx < 0 ? -1 : 0, sy = dy > 0 ? 1 : dy < 0 ? -1 : 0, sz = dz > 0 ? 1 : dz < 0 ? -1 : 0;
        double tdx = sx == 0 ? Double.MAX_VALUE : sx / dx, tdy = sy == 0 ? Double.MAX_VALUE : sy / dy, tdz = sz == 0 ? Double.MAX_VALUE : sz / dz;
        double tx = tdx * (sx > 0 ? 1 - Mth.m_14185_(from.f_82479_) : Mth.m_14185_(from.f_82479_));
        double ty = tdy * (sy > 0 ? 1 - Mth.m_14185_(from.f_82480_) : Mth.m_14185_(from.f_82480_));
        double tz = tdz * (sz > 0 ? 1 - Mth.m_14185_(from.f_82481_) : Mth.m_14185_(from.f_82481_));
        // Gives up after 100000 cells and reports a miss; Minecraft's block traversal has no such
        // cap.
        for (int guard = 0; guard < 100000; guard++) {
            BlockHitResult hit = clipBlock(ctx, cc, new BlockPos(x, y, z), from, to);
            if (hit != null) return hit;
            if (tx > 1 && ty > 1 && tz > 1) break;
            if (tx < ty) { if (tx < tz) { x += sx; tx += tdx; } else { z += sz; tz += tdz; } }
            else if (ty < tz) { y += sy; ty += tdy; } else { z += sz; tz += tdz; }
        }
        return miss(from, to);
    }
    private BlockHitResult miss(Vec3 from, Vec3 to) {
        Vec3 d = from.m_82546_(to);
        return BlockHitResult.m_82426_(to, Direction.m_122372_(d.f_82479_, d.f_82480_, d.f_82481_), BlockPos.m_274446_(to));
    }
    private BlockHitResult clipBlock(ClipContext ctx, CollisionContext cc, BlockPos pos, Vec3 from, Vec3 to) {
        BlockState s = m_8055_(pos);
        VoxelShape shape = ctx.blockMode() == ClipContext.Block.COLLIDER ? s.m_60742_(this, pos, cc) : s.m_60651_(this, pos, cc);
        // A liquid counts as a full cube here; Minecraft clips against the fluid's own shape,
        // which follows its height.
        if (s.m_60734_() instanceof LiquidBlock && ctx.fluidMode() != ClipContext.Fluid.NONE
                && (ctx.fluidMode() != ClipContext.Fluid.WATER || s.m_60713_(Blocks.f_49990_)))
            shape = net.minecraft.world.phys.shapes.Shapes.m_83144_();
        BlockHitResult best = null;
        double bestD = Double.MAX_VALUE;
        for (AABB box : shape.m_83299_()) {
            AABB b = box.m_82338_(pos);
            if (b.m_82390_(from)) return new BlockHitResult(from, Direction.m_122372_(-to.f_82479_ + from.f_82479_, -to.f_82480_ + from.f_82480_, -to.f_82481_ + from.f_82481_), pos, true);
            var at = b.m_82371_(from, to);
            if (at.isPresent() && at.get().m_82557_(from) < bestD) {
                bestD = at.get().m_82557_(from);
                best = new BlockHitResult(at.get(), face(b, at.get()), pos, false);
            }
        }
        return best;
    }
    private static Direction face(AABB b, Vec3 p) {
        double e = 1.0E-7;
        if (Math.abs(p.f_82479_ - b.f_82288_) < e) return Direction.WEST;
        if (Math.abs(p.f_82479_ - b.f_82291_) < e) return Direction.EAST;
        if (Math.abs(p.f_82480_ - b.f_82289_) < e) return Direction.DOWN;
        if (Math.abs(p.f_82480_ - b.f_82292_) < e) return Direction.UP;
        if (Math.abs(p.f_82481_ - b.f_82290_) < e) return Direction.NORTH;
        return Direction.SOUTH;
    }

    // ---- entities ----
    /** addFreshEntity: refuses a duplicate UUID; EntityJoinLevelEvent may cancel. */
    @Override public boolean m_7967_(Entity e) {
        if (e == null || e.m_213877_()) return false;
        Entity present = entities.get(e.m_20148_());
        if (present != null && !present.m_213877_()) return false;
        if (MinecraftForge.EVENT_BUS.post(new EntityJoinLevelEvent(e, this))) return false;
        entities.put(e.m_20148_(), e);
        return true;
    }
    /** Stand-in: the non-removed entities in insertion order. */
    public List<Entity> allEntities() {
        List<Entity> out = new ArrayList<>();
        for (Entity e : entities.values()) if (!e.m_213877_()) out.add(e);
        return out;
    }
    /** Stand-in: take an entity out (e.g. when it changes dimension). */
    public void removeEntity(Entity e) { entities.remove(e.m_20148_(), e); }
    public Entity m_6815_(int id) { for (Entity e : allEntities()) if (e.m_19879_() == id) return e; return null; } // getEntity(int)
    @Override public <T extends Entity> List<T> m_6443_(Class<T> cls, AABB box, Predicate<? super T> pred) { // getEntitiesOfClass
        List<T> out = new ArrayList<>();
        for (Entity e : allEntities())
            if (cls.isInstance(e) && e.m_20191_().m_82381_(box) && (pred == null || pred.test(cls.cast(e)))) out.add(cls.cast(e));
        return out;
    }
    @Override public List<Entity> m_6249_(Entity except, AABB box, Predicate<? super Entity> pred) { // getEntities
        List<Entity> out = new ArrayList<>();
        for (Entity e : allEntities())
            if (e != except && e.m_20191_().m_82381_(box) && (pred == null || pred.test(e))) out.add(e);
        return out;
    }
    public List<Entity> m_45933_(Entity except, AABB box) { return m_6249_(except, box, e -> !e.m_5833_()); } // getEntities (no spectators)
    @Override public List<? extends Player> m_6907_() { // players
        List<Player> out = new ArrayList<>();
        for (Entity e : allEntities()) if (e instanceof Player p) out.add(p);
        return out;
    }
    @Override public Player m_46003_(UUID id) { for (Player p : m_6907_()) if (p.m_20148_().equals(id)) return p; return null; } // getPlayerByUUID
    /** getNearestPlayer(x, y, z, distance, predicate); distance < 0 means any */
    public Player m_5788_(double x, double y, double z, double dist, Predicate<Entity> pred) {
        Player best = null; double bd = -1;
        for (Player p : m_6907_()) {
            if (pred != null && !pred.test(p)) continue;
            double d = p.m_20275_(x, y, z);
            if ((dist < 0 || d < dist * dist) && (bd == -1 || d < bd)) { bd = d; best = p; }
        }
        return best;
    }
    public Player m_45924_(double x, double y, double z, double dist, boolean creativeExcluded) { // getNearestPlayer
        return m_5788_(x, y, z, dist, creativeExcluded ? e -> e.m_6084_() && !e.m_5833_() && !((Player) e).m_7500_() : e -> !e.m_5833_());
    }
    public Player m_45930_(Entity from, double dist) { return m_5788_(from.m_20185_(), from.m_20186_(), from.m_20189_(), dist, e -> !e.m_5833_()); }

    // ---- sounds and particles do nothing ----
    public void m_5594_(Player except, BlockPos pos, SoundEvent s, SoundSource src, float volume, float pitch) {} // playSound
    public void m_6263_(Player except, double x, double y, double z, SoundEvent s, SoundSource src, float volume, float pitch) {}
    public void m_6269_(Player except, Entity at, SoundEvent s, SoundSource src, float volume, float pitch) {}
    public void m_7106_(ParticleOptions p, double x, double y, double z, double dx, double dy, double dz) {} // addParticle
}
