// Stand-in for Minecraft 1.20.1: Entity (position, rotation, motion, box from the type's size, tags, persistent data, riding, save/load)
package net.minecraft.world.entity;

import java.util.*;
import java.util.concurrent.atomic.AtomicInteger;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.DoubleTag;
import net.minecraft.nbt.FloatTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.CollisionContext;

public abstract class Entity {
    private static final AtomicInteger ENTITY_COUNTER = new AtomicInteger();
    private static final AABB INITIAL_AABB = new AABB(0, 0, 0, 0, 0, 0);

    private final EntityType<?> type;
    private Level level;
    private int id = ENTITY_COUNTER.incrementAndGet();
    protected UUID f_19820_;                       // uuid
    protected String f_19821_;                     // stringUUID
    public final RandomSource f_19796_;            // random
    public int f_19797_;                           // tickCount
    public boolean f_19864_;                       // hurtMarked
    public boolean f_19812_;                       // hasImpulse
    public float f_19789_;                         // fallDistance
    public int f_19802_;                           // invulnerableTime
    public double f_19854_, f_19855_, f_19856_;    // xo, yo, zo
    public double f_19790_, f_19791_, f_19792_;    // xOld, yOld, zOld
    public float f_19859_, f_19860_;               // yRotO, xRotO
    public boolean f_19862_, f_19863_;             // horizontalCollision, verticalCollision
    public boolean f_19850_;                       // blocksBuilding
    public boolean f_19794_;                       // noPhysics
    protected boolean f_19861_;                    // onGround
    protected boolean f_19798_;                    // wasTouchingWater
    protected EntityDimensions f_19815_;           // dimensions
    protected float f_19816_;                      // eyeHeight
    private Vec3 position = Vec3.f_82478_;
    private BlockPos blockPosition = BlockPos.f_121853_;
    private Vec3 deltaMovement = Vec3.f_82478_;
    private float yRot, xRot;
    private AABB bb = INITIAL_AABB;
    private RemovalReason removalReason;
    private int remainingFireTicks = -1;
    private int airSupply = 300;
    private boolean invulnerable, silent, noGravity, invisible, glowing, shiftKeyDown, sprinting, swimming;
    private Component customName;
    private boolean customNameVisible;
    private final Set<String> tags = new LinkedHashSet<>();
    private CompoundTag persistentData;
    private List<Entity> passengers = new ArrayList<>();
    private Entity vehicle;
    private Pose pose = Pose.STANDING;
    private int portalCooldown;
    private Collection<ItemEntity> captureDrops;

    public Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
        this.f_19796_ = RandomSource.m_216335_(level != null ? level.f_46441_.m_188505_() : new Random().nextLong());
        this.f_19820_ = new UUID(f_19796_.m_188505_() & -61441L | 16384L, f_19796_.m_188505_() & 0x3fffffffffffffffL | Long.MIN_VALUE);
        this.f_19821_ = f_19820_.toString();
        this.f_19815_ = type.m_20680_();
        this.f_19816_ = m_6380_(Pose.STANDING, f_19815_);
        this.m_6034_(0.0, 0.0, 0.0);
        this.m_8097_();
    }

    // ---- identity, type, level ----
    public EntityType<?> m_6095_() { return type; }
    public Level m_9236_() { return level; }
    public Level m_20193_() { return level; }   // getCommandSenderWorld
    /** setLevel */
    public void m_284535_(Level level) { this.level = level; }
    public MinecraftServer m_20194_() { return level == null ? null : level.m_7654_(); }
    public int m_19879_() { return id; }
    public void m_20234_(int id) { this.id = id; }
    public UUID m_20148_() { return f_19820_; }
    public void m_20084_(UUID uuid) { this.f_19820_ = uuid; this.f_19821_ = uuid.toString(); }
    public String m_20149_() { return f_19821_; }
    public RandomSource m_217043_() { return f_19796_; }
    /**
     * With no level this stub falls back to a shared damage source set, while Minecraft's
     * damageSources() reads it from the level and fails when there is none.
     */
    public DamageSources m_269291_() { return level != null ? level.m_269111_() : DamageSources.SHARED; }
    protected abstract void m_8097_();   // defineSynchedData
    /** getEntityData: the stand-in keeps no synched data */
    public Object m_20088_() { return null; }

    // ---- position, rotation, box ----
    public double m_20185_() { return position.f_82479_; }
    public double m_20186_() { return position.f_82480_; }
    public double m_20189_() { return position.f_82481_; }
    /** getX(scale) etc: relative to the box width/height */
    public double m_20165_(double scale) { return position.f_82479_ + f_19815_.f_20377_ * scale; }
    public double m_20227_(double scale) { return position.f_82480_ + f_19815_.f_20378_ * scale; }
    public double m_20246_(double scale) { return position.f_82481_ + f_19815_.f_20377_ * scale; }
    public double m_20208_(double scale) { return m_20165_((2.0 * f_19796_.m_188500_() - 1.0) * scale); }
    public double m_20187_() { return m_20227_(f_19796_.m_188500_()); }
    public double m_20262_(double scale) { return m_20246_((2.0 * f_19796_.m_188500_() - 1.0) * scale); }
    public double m_20188_() { return position.f_82480_ + f_19816_; }
    public float m_20192_() { return f_19816_; }
    /** getStandingEyeHeight: 0.85 of the height (players override) */
    protected float m_6380_(Pose pose, EntityDimensions dims) { return dims.f_20378_ * 0.85F; }
    public Vec3 m_20182_() { return position; }
    public BlockPos m_20183_() { return blockPosition; }
    /** getOnPos: the block under the feet */
    public BlockPos m_20097_() { return BlockPos.m_274561_(position.f_82479_, position.f_82480_ - 0.2, position.f_82481_); }
    public Vec3 m_146892_() { return new Vec3(m_20185_(), m_20188_(), m_20189_()); }
    /**
     * The partial tick is ignored here, so the eye position is always the current one; Minecraft
     * interpolates between the old and current position.
     */
    public Vec3 m_20299_(float partial) { return m_146892_(); }
    /**
     * The partial tick is ignored and the current position is returned, unlike Minecraft, which
     * interpolates between the old and current position.
     */
    public Vec3 m_20318_(float partial) { return position; }

    public void m_6034_(double x, double y, double z) { m_20343_(x, y, z); m_20011_(f_19815_.m_20393_(x, y, z)); }
    public void m_146884_(Vec3 v) { m_6034_(v.f_82479_, v.f_82480_, v.f_82481_); }
    /** setPosRaw */
    public void m_20343_(double x, double y, double z) {
        if (position.f_82479_ != x || position.f_82480_ != y || position.f_82481_ != z) {
            position = new Vec3(x, y, z);
            blockPosition = BlockPos.m_274561_(x, y, z);
        }
    }
    public void m_7678_(double x, double y, double z, float yRot, float xRot) {
        m_20343_(x, y, z); f_19854_ = f_19790_ = x; f_19855_ = f_19791_ = y; f_19856_ = f_19792_ = z;
        m_146922_(yRot); m_146926_(xRot); f_19859_ = yRot; f_19860_ = xRot;
        m_20011_(f_19815_.m_20393_(x, y, z));
    }
    /** moveTo(x, y, z) */
    public void m_6027_(double x, double y, double z) { m_7678_(x, y, z, m_146908_(), m_146909_()); }
    public void m_20219_(Vec3 v) { m_7678_(v.f_82479_, v.f_82480_, v.f_82481_, m_146908_(), m_146909_()); }
    public void m_20035_(BlockPos p, float yRot, float xRot) { m_7678_(p.m_123341_() + 0.5, p.m_123342_(), p.m_123343_() + 0.5, yRot, xRot); }
    /** absMoveTo */
    public void m_19890_(double x, double y, double z, float yRot, float xRot) { m_7678_(x, y, z, yRot, xRot); }
    /** teleportTo */
    public void m_6021_(double x, double y, double z) { m_7678_(x, y, z, m_146908_(), m_146909_()); for (Entity p : passengers) m_7332_(p); }
    /** teleportTo(ServerLevel, x, y, z, relatives, yRot, xRot): changes level if needed */
    public boolean m_264318_(ServerLevel target, double x, double y, double z, Set<?> relatives, float yRot, float xRot) {
        if (target != level) { Entity moved = m_5489_(target); if (moved == null) return false; moved.m_7678_(x, y, z, yRot, xRot); return true; }
        m_7678_(x, y, z, yRot, xRot); m_5616_(yRot); return true;
    }
    /** changeDimension: the stand-in moves this same entity into the other level */
    public Entity m_5489_(ServerLevel target) {
        // The stub saves this entity into a new one of the same type and places it at the same
        // coordinates in the target level, while Minecraft works out the arrival point from its
        // portal and dimension rules.
        if (level == target) return this;
        m_8127_(); m_20153_();
        Vec3 pos = position;
        removalReason = RemovalReason.CHANGED_DIMENSION;
        Entity copy = type.m_20615_(target);
        if (copy == null) return null;
        CompoundTag tag = new CompoundTag();
        m_20240_(tag);
        copy.m_20258_(tag);
        copy.m_7678_(pos.f_82479_, pos.f_82480_, pos.f_82481_, yRot, xRot);
        target.m_7967_(copy);
        return copy;
    }

    public float m_146908_() { return yRot; }
    public float m_146909_() { return xRot; }
    public void m_146922_(float y) { if (Float.isFinite(y)) yRot = y; }
    public void m_146926_(float x) { if (Float.isFinite(x)) xRot = x; }
    public float m_6080_() { return 0.0F; }       // getYHeadRot
    public void m_5616_(float r) {}              // setYHeadRot
    public void m_5618_(float r) {}              // setYBodyRot
    public float m_5675_(float partial) { return yRot; }  // getViewYRot
    public float m_5686_(float partial) { return xRot; }  // getViewXRot
    /** calculateViewVector */
    protected final Vec3 m_20171_(float xRot, float yRot) {
        float f = xRot * ((float) Math.PI / 180F), f1 = -yRot * ((float) Math.PI / 180F);
        float f2 = (float) Math.cos(f1), f3 = (float) Math.sin(f1), f4 = (float) Math.cos(f), f5 = (float) Math.sin(f);
        return new Vec3(f3 * f4, -f5, f2 * f4);
    }
    public Vec3 m_20154_() { return m_20252_(1.0F); }   // getLookAngle
    public Vec3 m_20252_(float partial) { return m_20171_(m_5686_(partial), m_5675_(partial)); }
    /** lookAt(anchor, target) */
    public void m_7618_(Object anchor, Vec3 target) {
        // The anchor argument is ignored and the eye position is always used as the origin;
        // Minecraft takes the origin from the anchor (eyes or feet).
        double dx = target.f_82479_ - m_20185_(), dy = target.f_82480_ - m_20188_(), dz = target.f_82481_ - m_20189_();
        double h = Math.sqrt(dx * dx + dz * dz);
        m_146926_(Mth.m_14177_((float) (-(Mth.m_14136_(dy, h) * (180F / Math.PI)))));
        m_146922_(Mth.m_14177_((float) (Mth.m_14136_(dz, dx) * (180F / Math.PI)) - 90.0F));
        m_5616_(m_146908_());
        f_19860_ = m_146909_(); f_19859_ = m_146908_();
    }

    public AABB m_20191_() { return bb; }
    public AABB m_6921_() { return bb.m_82400_(0.5); }   // getBoundingBoxForCulling
    public float m_6143_() { return 0.0F; }              // getPickRadius
    /** pick: the block the entity looks at within the distance (BLOCK or MISS) */
    public net.minecraft.world.phys.HitResult m_19907_(double distance, float partial, boolean fluids) {
        Vec3 from = m_20299_(partial), to = from.m_82549_(m_20252_(partial).m_82490_(distance));
        return level.m_45547_(new net.minecraft.world.level.ClipContext(from, to, net.minecraft.world.level.ClipContext.Block.OUTLINE,
                fluids ? net.minecraft.world.level.ClipContext.Fluid.ANY : net.minecraft.world.level.ClipContext.Fluid.NONE, this));
    }
    public void m_20011_(AABB box) { bb = box; }
    public EntityDimensions m_6972_(Pose pose) { return type.m_20680_(); }
    /** refreshDimensions */
    public void m_6210_() {
        f_19815_ = m_6972_(pose);
        f_19816_ = m_6380_(pose, f_19815_);
        m_20011_(f_19815_.m_20393_(m_20185_(), m_20186_(), m_20189_()));
    }
    public float m_20205_() { return f_19815_.f_20377_; }
    public float m_20206_() { return f_19815_.f_20378_; }
    public Pose m_20089_() { return pose; }
    public void m_20124_(Pose p) { pose = p; m_6210_(); }

    // ---- distances ----
    public float m_20270_(Entity e) { return (float) Math.sqrt(m_20280_(e)); }
    public double m_20280_(Entity e) { return m_20275_(e.m_20185_(), e.m_20186_(), e.m_20189_()); }
    public double m_20275_(double x, double y, double z) { double a = m_20185_() - x, b = m_20186_() - y, c = m_20189_() - z; return a * a + b * b + c * c; }
    public double m_20238_(Vec3 v) { return m_20275_(v.f_82479_, v.f_82480_, v.f_82481_); }
    public boolean m_19950_(Entity e, double d) { return m_20280_(e) < d * d; }   // closerThan

    // ---- motion ----
    public Vec3 m_20184_() { return deltaMovement; }
    public void m_20256_(Vec3 v) { deltaMovement = v; }
    public void m_20334_(double x, double y, double z) { deltaMovement = new Vec3(x, y, z); }
    public void m_5997_(double x, double y, double z) { deltaMovement = deltaMovement.m_82520_(x, y, z); f_19812_ = true; } // push
    public void m_246865_(Vec3 v) { m_5997_(v.f_82479_, v.f_82480_, v.f_82481_); }
    /** push(Entity): pushes both apart (as MC, unless riding each other) */
    public void m_7334_(Entity e) {
        if (m_20365_(e)) return;
        double dx = e.m_20185_() - m_20185_(), dz = e.m_20189_() - m_20189_();
        double d = Math.max(Math.abs(dx), Math.abs(dz));
        if (d >= 0.01) {
            d = Math.sqrt(d); dx /= d; dz /= d;
            double inv = Math.min(1.0, 1.0 / d);
            dx *= inv * 0.05; dz *= inv * 0.05;
            // Both entities are pushed without the isPushable, isVehicle and noPhysics checks that
            // Minecraft makes before pushing each side.
            m_5997_(-dx, 0, -dz); e.m_5997_(dx, 0, dz);
        }
    }
    public boolean m_20096_() { return f_19861_; }
    public void m_6853_(boolean g) { f_19861_ = g; }
    public boolean m_20068_() { return noGravity; }
    public void m_20242_(boolean b) { noGravity = b; }
    public void m_183634_() { f_19789_ = 0.0F; }   // resetFallDistance

    /** move: moves by the vector, stopping at blocks with a collision shape for this entity (as full cubes) */
    public void m_6478_(MoverType mover, Vec3 v) {
        // Every block with any collision shape counts as a full cube, and there is no step-up and
        // no world border or entity collision, unlike Minecraft. Y is cleared first, then X, then
        // Z. Minecraft also clears Y first, but then takes the axis with the larger move first.
        if (f_19794_ || level == null) { m_6034_(m_20185_() + v.f_82479_, m_20186_() + v.f_82480_, m_20189_() + v.f_82481_); return; }
        AABB box = m_20191_();
        double dy = clipAxis(box, 1, v.f_82480_);
        box = box.m_82386_(0, dy, 0);
        double dx = clipAxis(box, 0, v.f_82479_);
        box = box.m_82386_(dx, 0, 0);
        double dz = clipAxis(box, 2, v.f_82481_);
        f_19862_ = dx != v.f_82479_ || dz != v.f_82481_;
        f_19863_ = dy != v.f_82480_;
        boolean ground = f_19863_ && v.f_82480_ < 0.0;
        m_6034_(m_20185_() + dx, m_20186_() + dy, m_20189_() + dz);
        // Unlike Minecraft, which sets onGround only from a downward vertical collision, the stub
        // also sets it when there was no vertical move and solidBelow finds a block.
        f_19861_ = ground || (v.f_82480_ == 0.0 && solidBelow());
        m_7840_(dy, f_19861_, level.m_8055_(m_20097_()), m_20097_());
        if (f_19862_) m_20256_(new Vec3(dx != v.f_82479_ ? 0 : deltaMovement.f_82479_, deltaMovement.f_82480_, dz != v.f_82481_ ? 0 : deltaMovement.f_82481_));
        if (f_19863_) m_20256_(new Vec3(deltaMovement.f_82479_, 0, deltaMovement.f_82481_));
    }
    private boolean solid(int x, int y, int z) { BlockPos p = new BlockPos(x, y, z); return !level.m_8055_(p).m_60742_(level, p, CollisionContext.m_82750_(this)).m_83281_(); }
    protected boolean solidBelow() {
        AABB b = m_20191_();
        int y = Mth.m_14107_(b.f_82289_ - 1.0E-3);
        for (int x = Mth.m_14107_(b.f_82288_); x <= Mth.m_14107_(b.f_82291_ - 1.0E-7); x++)
            for (int z = Mth.m_14107_(b.f_82290_); z <= Mth.m_14107_(b.f_82293_ - 1.0E-7); z++) if (solid(x, y, z)) return true;
        return false;
    }
    /** largest move along one axis (0 x, 1 y, 2 z) before the box enters a solid block */
    private double clipAxis(AABB b, int axis, double d) {
        if (d == 0.0) return 0.0;
        double[] min = {b.f_82288_, b.f_82289_, b.f_82290_}, max = {b.f_82291_, b.f_82292_, b.f_82293_};
        int steps = (int) Math.ceil(Math.abs(d)) + 1;
        int from = d > 0 ? Mth.m_14107_(max[axis] - 1.0E-7) + 1 : Mth.m_14107_(min[axis] + 1.0E-7) - 1;
        for (int i = 0; i < steps; i++) {
            int c = d > 0 ? from + i : from - i;
            double limit = d > 0 ? c - max[axis] : c + 1 - min[axis];
            if (d > 0 ? limit >= d : limit <= d) break;
            int[] lo = new int[3], hi = new int[3];
            for (int a = 0; a < 3; a++) { lo[a] = Mth.m_14107_(min[a] + 1.0E-7); hi[a] = Mth.m_14107_(max[a] - 1.0E-7); }
            lo[axis] = hi[axis] = c;
            for (int x = lo[0]; x <= hi[0]; x++) for (int y = lo[1]; y <= hi[1]; y++) for (int z = lo[2]; z <= hi[2]; z++)
                if (solid(x, y, z)) return d > 0 ? Math.max(0, limit) : Math.min(0, limit);
        }
        return d;
    }
    /** checkFallDamage */
    protected void m_7840_(double dy, boolean onGround, BlockState state, BlockPos pos) {
        if (onGround) {
            // Fall damage goes straight to causeFallDamage with the plain fall source. Minecraft
            // passes it through the landed-on block's fallOn, which lets blocks such as hay or
            // slime change or cancel it.
            if (f_19789_ > 0.0F) m_142535_(f_19789_, 1.0F, m_269291_().m_268989_());
            m_183634_();
        } else if (dy < 0.0) {
            f_19789_ -= (float) dy;
        }
    }
    /** causeFallDamage: nothing for plain entities */
    public boolean m_142535_(float distance, float multiplier, DamageSource source) { return false; }

    // ---- lifecycle ----
    public void m_8119_() { m_6075_(); }
    /** baseTick */
    public void m_6075_() {
        f_19854_ = m_20185_(); f_19855_ = m_20186_(); f_19856_ = m_20189_();
        f_19790_ = f_19854_; f_19791_ = f_19855_; f_19792_ = f_19856_;
        f_19860_ = xRot; f_19859_ = yRot;
        if (portalCooldown > 0) portalCooldown--;
        // Minecraft also halves fallDistance each tick spent in lava, which this stub does not do.
        if (m_20077_() && !m_5825_()) { m_20254_(15); m_6469_(m_269291_().m_269233_(), 4.0F); }   // lavaHurt
        else if (remainingFireTicks > 0 && m_20069_()) remainingFireTicks = 0;                   // water puts fire out
        if (remainingFireTicks > 0) {
            if (m_5825_()) remainingFireTicks = Math.max(0, remainingFireTicks - 4);
            else { if (remainingFireTicks % 20 == 0) m_6469_(m_269291_().m_269549_(), 1.0F); remainingFireTicks--; }
        }
        if (m_20186_() < level.m_141937_() - 64) m_6088_();
        f_19797_++;
    }
    /** onBelowWorld */
    protected void m_6088_() { m_146870_(); }
    /** rideTick: keeps this passenger on its vehicle and ticks it */
    public void m_6083_() { m_20256_(Vec3.f_82478_); m_8119_(); if (vehicle != null) vehicle.m_7332_(this); }
    public void m_146870_() { m_142687_(RemovalReason.DISCARDED); }
    public void m_6074_() { m_142687_(RemovalReason.KILLED); }   // kill
    public void m_142687_(RemovalReason reason) { m_142467_(reason); }
    /** setRemoved */
    public void m_142467_(RemovalReason reason) {
        // The level is not told that the entity was removed, unlike Minecraft, which notifies its
        // level callback here.
        if (removalReason == null) removalReason = reason;
        if (removalReason.m_146965_()) m_8127_();
        for (Entity p : new ArrayList<>(passengers)) p.m_8127_();
    }
    public boolean m_213877_() { return removalReason != null; }
    public RemovalReason m_146911_() { return removalReason; }
    /** unsetRemoved (stand-in: for a re-added entity) */
    public void m_146912_() { removalReason = null; }
    public boolean m_6084_() { return !m_213877_(); }
    public boolean m_6087_() { return false; }     // isPickable
    public boolean m_6094_() { return false; }     // isPushable
    public boolean m_5833_() { return false; }     // isSpectator
    /**
     * Always true here, while Minecraft returns false for removed entities that should not be
     * saved, for passengers, and for a vehicle whose only passenger is a player.
     */
    public boolean m_142391_() { return true; }    // shouldBeSaved
    public boolean m_6097_() { return true; }      // isAttackable
    /**
     * Always false here, while Minecraft compares the scoreboard teams of the two entities.
     */
    public boolean m_7307_(Entity other) { return false; }   // isAlliedTo
    /** onAddedToWorld / onRemovedFromWorld (Forge) */
    public void onAddedToWorld() {}
    public void onRemovedFromWorld() {}

    // ---- damage ----
    public boolean m_6469_(DamageSource source, float amount) { return !m_6673_(source); }
    public boolean m_6673_(DamageSource source) {
        return m_213877_() || invulnerable && !source.m_269533_(net.minecraft.tags.DamageTypeTags.f_268738_) && !source.m_7986_()
                || source.m_269533_(net.minecraft.tags.DamageTypeTags.f_268745_) && m_5825_();
    }
    public boolean m_20147_() { return invulnerable; }
    public void m_20331_(boolean b) { invulnerable = b; }
    public boolean m_5825_() { return type.m_20672_(); }  // fireImmune
    public void m_20254_(int seconds) { int t = seconds * 20; if (remainingFireTicks < t) remainingFireTicks = t; }
    public int m_20094_() { return remainingFireTicks; }
    public void m_7311_(int ticks) { remainingFireTicks = ticks; }
    public void m_20095_() { remainingFireTicks = 0; }       // clearFire
    public boolean m_6060_() { return !m_5825_() && remainingFireTicks > 0; }   // isOnFire
    /** thunderHit */
    public void m_8038_(ServerLevel level, LightningBolt lightning) {
        remainingFireTicks++;
        if (remainingFireTicks == 0) m_20254_(8);
        m_6469_(m_269291_().m_269548_(), 5.0F);
    }
    public int m_20146_() { return airSupply; }
    public void m_20301_(int a) { airSupply = a; }
    public int m_6062_() { return 300; }
    /**
     * Besides the flag, only the feet block being the water block counts, unlike Minecraft, which
     * measures water fluid height around the box, including waterlogged blocks.
     */
    public boolean m_20069_() { return f_19798_ || level != null && level.m_8055_(m_20183_()).m_60713_(net.minecraft.world.level.block.Blocks.f_49990_); }
    public boolean m_20077_() { return level != null && level.m_8055_(m_20183_()).m_60713_(net.minecraft.world.level.block.Blocks.f_49991_); }
    public boolean m_5842_() { return level != null && level.m_8055_(BlockPos.m_274561_(m_20185_(), m_20188_(), m_20189_())).m_60713_(net.minecraft.world.level.block.Blocks.f_49990_); }
    /**
     * Rain is not counted here, unlike Minecraft's isInWaterOrRain.
     */
    public boolean m_20070_() { return m_20069_(); }
    /**
     * Rain and bubble columns are not counted here, unlike Minecraft's version.
     */
    public boolean m_20071_() { return m_20069_(); }   // isInWaterRainOrBubble

    // ---- flags ----
    public boolean m_20145_() { return invisible; }
    public void m_6842_(boolean b) { invisible = b; }
    public boolean m_20067_() { return silent; }
    public void m_20225_(boolean b) { silent = b; }
    public boolean m_142038_() { return glowing; }    // isCurrentlyGlowing
    public void m_146915_(boolean b) { glowing = b; } // setGlowingTag
    public boolean m_6144_() { return shiftKeyDown; }
    public void m_20260_(boolean b) { shiftKeyDown = b; }
    /**
     * Crouching is read from the shift flag here, while Minecraft checks whether the pose is
     * CROUCHING.
     */
    public boolean m_6047_() { return shiftKeyDown; }  // isCrouching
    public boolean m_20142_() { return sprinting; }
    public void m_6858_(boolean b) { sprinting = b; }
    public boolean m_6069_() { return swimming; }
    public void m_20282_(boolean b) { swimming = b; }
    /**
     * The stub gives every entity level 4, while Minecraft's base Entity returns 0, so
     * hasPermissions passes here for any level up to 4.
     */
    public int m_8088_() { return 4; }                 // getPermissionLevel
    public boolean m_20310_(int level) { return m_8088_() >= level; }  // hasPermissions
    public boolean m_20159_() { return vehicle != null; }
    public void m_20091_() { portalCooldown = 300; }   // setPortalCooldown
    public boolean m_20092_() { return portalCooldown > 0; }   // isOnPortalCooldown

    // ---- names ----
    public void m_6593_(Component name) { customName = name; }
    public Component m_7770_() { return customName; }
    public boolean m_8077_() { return customName != null; }
    public void m_20340_(boolean b) { customNameVisible = b; }
    public boolean m_20151_() { return customNameVisible; }
    public Component m_7755_() { return customName != null ? customName : m_6095_().m_20676_(); }   // getName
    public Component m_5446_() { return m_7755_(); }   // getDisplayName
    /**
     * Minecraft uses the string UUID as the scoreboard name of non-player entities, while the stub
     * returns the display name.
     */
    public String m_6302_() { return m_7755_().getString(); }  // getScoreboardName (stand-in: the name)
    /** sendSystemMessage: entities ignore messages (players keep them) */
    public void m_213846_(Component message) {}

    // ---- tags & persistent data ----
    public Set<String> m_19880_() { return tags; }
    public boolean m_20049_(String tag) { return tags.size() < 1024 && tags.add(tag); }
    public boolean m_20137_(String tag) { return tags.remove(tag); }
    /** Forge: persistent data (saved under "ForgeData") */
    public CompoundTag getPersistentData() { if (persistentData == null) persistentData = new CompoundTag(); return persistentData; }

    // ---- riding ----
    public boolean m_20329_(Entity vehicle) { return m_7998_(vehicle, false); }
    public boolean m_7998_(Entity v, boolean force) {
        if (v == vehicle || v == this) return false;
        for (Entity e = v.vehicle; e != null; e = e.vehicle) if (e == this) return false;
        // Unless forced, Minecraft also refuses when the rider is sneaking or still has a boarding
        // cooldown, checks that this stub leaves out.
        if (!force && !v.m_7310_(this)) return false;
        if (m_20159_()) m_8127_();
        m_20124_(Pose.STANDING);
        vehicle = v;
        v.m_20348_(this);
        v.m_7332_(this);
        return true;
    }
    /** canAddPassenger */
    protected boolean m_7310_(Entity p) { return passengers.isEmpty(); }
    /** addPassenger */
    protected void m_20348_(Entity p) { List<Entity> l = new ArrayList<>(passengers); l.add(p); passengers = l; }
    /** removePassenger */
    protected void m_20351_(Entity p) { List<Entity> l = new ArrayList<>(passengers); l.remove(p); passengers = l; }
    /** stopRiding */
    public void m_8127_() { if (vehicle != null) { Entity v = vehicle; vehicle = null; v.m_20351_(this); } }
    /** removeVehicle */
    public void m_6038_() { m_8127_(); }
    public void m_20153_() { for (Entity p : new ArrayList<>(passengers)) p.m_8127_(); }   // ejectPassengers
    public List<Entity> m_20197_() { return passengers; }
    public Entity m_146895_() { return passengers.isEmpty() ? null : passengers.get(0); }
    public boolean m_20160_() { return !passengers.isEmpty(); }   // isVehicle
    public Entity m_20202_() { return vehicle; }
    public Entity m_20201_() { Entity e = this; while (e.vehicle != null) e = e.vehicle; return e; }
    public boolean m_20363_(Entity e) { for (Entity p : passengers) if (p == e || p.m_20363_(e)) return true; return false; }   // hasPassenger(deep)
    public boolean m_20365_(Entity e) { return m_20201_() == e.m_20201_(); }   // isPassengerOfSameVehicle
    public boolean m_20367_(Entity e) { return passengers.contains(e); }
    public LivingEntity m_6688_() { return null; }   // getControllingPassenger
    /** positionRider */
    public void m_7332_(Entity p) { if (m_20363_(p)) p.m_6034_(m_20185_(), m_20186_() + m_6048_() + p.m_6049_(), m_20189_()); }
    public double m_6048_() { return f_19815_.f_20378_ * 0.75; }   // getPassengersRidingOffset
    public double m_6049_() { return 0.0; }                         // getMyRidingOffset

    // ---- drops ----
    public ItemEntity m_19998_(ItemLike item) { return m_20000_(item, 0); }
    public ItemEntity m_20000_(ItemLike item, int yOffset) { return m_5552_(new ItemStack(item), yOffset); }
    public ItemEntity m_19983_(ItemStack stack) { return m_5552_(stack, 0.0F); }
    public ItemEntity m_5552_(ItemStack stack, float yOffset) {
        if (stack.m_41619_() || level == null || level.f_46443_) return null;
        ItemEntity e = new ItemEntity(level, m_20185_(), m_20186_() + yOffset, m_20189_(), stack);
        e.m_32060_();
        if (captureDrops != null) captureDrops.add(e); else level.m_7967_(e);
        return e;
    }
    /** Forge: drops capture */
    public Collection<ItemEntity> captureDrops() { return captureDrops; }
    public Collection<ItemEntity> captureDrops(Collection<ItemEntity> value) { Collection<ItemEntity> old = captureDrops; captureDrops = value; return old; }

    // ---- sounds / interaction (no-ops or defaults) ----
    public void m_5496_(SoundEvent sound, float volume, float pitch) {}
    public net.minecraft.sounds.SoundSource m_5720_() { return net.minecraft.sounds.SoundSource.NEUTRAL; }   // getSoundSource
    public void m_146850_(Object gameEvent) {}   // gameEvent
    public void m_6123_(Player player) {}        // playerTouch
    public net.minecraft.world.InteractionResult m_6096_(Player player, net.minecraft.world.InteractionHand hand) { return net.minecraft.world.InteractionResult.PASS; } // interact
    public boolean m_7313_(Entity attacker) { return false; }  // skipAttackInteraction
    public void m_7822_(byte id) {}   // handleEntityEvent
    public boolean m_142079_() { return true; }

    // ---- save / load ----
    /** save: with id; false for unsaved/removed entities and passengers */
    public boolean m_20223_(CompoundTag tag) { if (m_20159_()) return false; return m_20086_(tag); }
    /** saveAsPassenger */
    public boolean m_20086_(CompoundTag tag) {
        if (removalReason != null && !removalReason.m_146966_()) return false;
        String id = m_20078_();
        if (id == null) return false;
        tag.m_128359_("id", id);
        m_20240_(tag);
        return true;
    }
    /** getEncodeId */
    protected final String m_20078_() {
        net.minecraft.resources.ResourceLocation k = EntityType.m_20613_(type);
        return type.m_20584_() && k != null ? k.toString() : null;
    }
    /** saveWithoutId */
    public CompoundTag m_20240_(CompoundTag tag) {
        tag.m_128365_("Pos", doubles(m_20185_(), m_20186_(), m_20189_()));
        tag.m_128365_("Motion", doubles(deltaMovement.f_82479_, deltaMovement.f_82480_, deltaMovement.f_82481_));
        ListTag rot = new ListTag(); rot.add(FloatTag.m_128566_(yRot)); rot.add(FloatTag.m_128566_(xRot));
        tag.m_128365_("Rotation", rot);
        tag.m_128350_("FallDistance", f_19789_);
        tag.m_128376_("Fire", (short) remainingFireTicks);
        tag.m_128376_("Air", (short) airSupply);
        tag.m_128379_("OnGround", f_19861_);
        tag.m_128379_("Invulnerable", invulnerable);
        tag.m_128405_("PortalCooldown", portalCooldown);
        tag.m_128362_("UUID", f_19820_);
        if (customName != null) tag.m_128359_("CustomName", Component.Serializer.m_130703_(customName));
        if (customNameVisible) tag.m_128379_("CustomNameVisible", true);
        if (silent) tag.m_128379_("Silent", true);
        if (noGravity) tag.m_128379_("NoGravity", true);
        if (glowing) tag.m_128379_("Glowing", true);
        if (invisible) tag.m_128379_("Invisible", true);
        if (persistentData != null) tag.m_128365_("ForgeData", persistentData.m_6426_());
        if (!tags.isEmpty()) { ListTag l = new ListTag(); for (String s : tags) l.add(StringTag.m_129297_(s)); tag.m_128365_("Tags", l); }
        m_7380_(tag);
        if (!passengers.isEmpty()) {
            ListTag l = new ListTag();
            for (Entity p : passengers) { CompoundTag c = new CompoundTag(); if (p.m_20086_(c)) l.add(c); }
            if (!l.isEmpty()) tag.m_128365_("Passengers", l);
        }
        return tag;
    }
    private static ListTag doubles(double... ds) { ListTag l = new ListTag(); for (double d : ds) l.add(DoubleTag.m_128500_(d)); return l; }
    /** load */
    public void m_20258_(CompoundTag tag) {
        // Minecraft resets any saved motion component above 10 in size to zero and clamps the
        // loaded position to the world limits. This stub takes both as stored.
        ListTag pos = tag.m_128437_("Pos", 6), motion = tag.m_128437_("Motion", 6), rot = tag.m_128437_("Rotation", 5);
        if (motion.size() == 3) m_20334_(motion.m_128772_(0), motion.m_128772_(1), motion.m_128772_(2));
        if (pos.size() == 3) { m_20343_(pos.m_128772_(0), pos.m_128772_(1), pos.m_128772_(2)); f_19854_ = f_19790_ = m_20185_(); f_19855_ = f_19791_ = m_20186_(); f_19856_ = f_19792_ = m_20189_(); }
        if (rot.size() == 2) { m_146922_(rot.m_128775_(0)); m_146926_(rot.m_128775_(1)); f_19859_ = yRot; f_19860_ = xRot; m_5616_(yRot); m_5618_(yRot); }
        f_19789_ = tag.m_128457_("FallDistance");
        remainingFireTicks = tag.m_128448_("Fire");
        if (tag.m_128441_("Air")) airSupply = tag.m_128448_("Air");
        f_19861_ = tag.m_128471_("OnGround");
        invulnerable = tag.m_128471_("Invulnerable");
        portalCooldown = tag.m_128451_("PortalCooldown");
        if (tag.m_128403_("UUID")) m_20084_(tag.m_128342_("UUID"));
        if (tag.m_128425_("CustomName", 8)) customName = Component.Serializer.m_130701_(tag.m_128461_("CustomName"));
        customNameVisible = tag.m_128471_("CustomNameVisible");
        silent = tag.m_128471_("Silent");
        noGravity = tag.m_128471_("NoGravity");
        glowing = tag.m_128471_("Glowing");
        invisible = tag.m_128471_("Invisible");
        if (tag.m_128425_("ForgeData", 10)) persistentData = tag.m_128469_("ForgeData").m_6426_();
        if (tag.m_128425_("Tags", 9)) { tags.clear(); ListTag l = tag.m_128437_("Tags", 8); for (int i = 0; i < l.size(); i++) tags.add(l.m_128778_(i)); }
        m_6034_(m_20185_(), m_20186_(), m_20189_());
        m_7378_(tag);
    }
    protected abstract void m_7378_(CompoundTag tag);   // readAdditionalSaveData
    protected abstract void m_7380_(CompoundTag tag);   // addAdditionalSaveData

    @Override public String toString() {
        return String.format(Locale.ROOT, "%s['%s'/%d, x=%.2f, y=%.2f, z=%.2f]", getClass().getSimpleName(), m_7755_().getString(), id, m_20185_(), m_20186_(), m_20189_());
    }

    public enum RemovalReason {
        KILLED(true, false), DISCARDED(true, false), UNLOADED_TO_CHUNK(false, true), UNLOADED_WITH_PLAYER(false, false), CHANGED_DIMENSION(false, false);
        private final boolean destroy, save;
        RemovalReason(boolean destroy, boolean save) { this.destroy = destroy; this.save = save; }
        public boolean m_146965_() { return destroy; }
        public boolean m_146966_() { return save; }
    }
}
