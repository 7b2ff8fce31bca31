// Stand-in for Minecraft 1.20.1: FishingHook (bobber: flies, hooks an entity or lands, bobs on water with the bite cycle; loot + ItemFishedEvent on a bite)
package net.minecraft.world.entity.projectile;

import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.FishingRodItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.level.storage.loot.parameters.LootContextParamSets;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.ItemFishedEvent;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

/**
 * Flies a bobber from its owning player, sticks to an entity it hits or settles on water, and then
 * counts lure, hook and nibble ticks. On retrieve it either pulls the hooked entity, or during a
 * nibble rolls the fishing loot table and posts ItemFishedEvent.
 */
public class FishingHook extends Projectile {
    private enum State { FLYING, HOOKED_IN_ENTITY, BOBBING }

    private State currentState = State.FLYING;
    private Entity hookedIn;
    private int life;
    private int nibble;
    private int timeUntilLured;
    private int timeUntilHooked;
    protected final int luck;
    protected final int lureSpeed;

    public FishingHook(EntityType<? extends FishingHook> type, Level level) {
        this(type, level, 0, 0);
    }

    private FishingHook(EntityType<? extends FishingHook> type, Level level, int luck, int lureSpeed) {
        super(type, level);
        this.luck = Math.max(0, luck);
        this.lureSpeed = Math.max(0, lureSpeed);
    }

    public FishingHook(Player player, Level level, int luck, int lureSpeed) {
        this(EntityType.f_20533_, level, luck, lureSpeed);
        this.m_5602_(player);
        float xRot = player.m_146909_(), yRot = player.m_146908_();
        double rad = Math.PI / 180.0;
        double cosY = Math.cos(-yRot * rad - Math.PI), sinY = Math.sin(-yRot * rad - Math.PI);
        double cosX = -Math.cos(-xRot * rad), sinX = Math.sin(-xRot * rad);
        this.m_7678_(player.m_20185_() - sinY * 0.3, player.m_20188_(), player.m_20189_() - cosY * 0.3, yRot, xRot);
        Vec3 dir = new Vec3(-sinY, Math.max(-5.0, Math.min(5.0, -(sinX / cosX))), -cosY);
        double len = dir.m_82553_();
        this.m_20256_(dir.m_82542_(0.6 / len + spread(), 0.6 / len + spread(), 0.6 / len + spread()));
    }

    // RandomSource.triangle(0.5, 0.0103365)
    private double spread() {
        return 0.5 + 0.0103365 * (this.f_19796_.m_188500_() - this.f_19796_.m_188500_());
    }

    /** getPlayerOwner */
    // nullable
    public Player m_37168_() {
        return this.m_19749_() instanceof Player p ? p : null;
    }

    /** getHookedIn */
    // nullable
    public Entity m_37170_() {
        return hookedIn;
    }

    @Override
    public void m_5602_(Entity owner) {
        super.m_5602_(owner);
        if (owner instanceof Player p) p.f_36083_ = this;
    }

    /** remove: the owner no longer fishes with this hook */
    @Override
    public void m_142687_(Entity.RemovalReason reason) {
        Player player = this.m_37168_();
        if (player != null && player.f_36083_ == this) player.f_36083_ = null;
        super.m_142687_(reason);
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        Player player = this.m_37168_();
        if (player == null) {
            this.m_146870_();
            return;
        }
        if (!this.m_9236_().f_46443_ && this.shouldStopFishing(player)) return;
        if (this.m_20096_()) {
            if (++life >= 1200) {
                this.m_146870_();
                return;
            }
        } else {
            life = 0;
        }
        BlockPos pos = this.m_20183_();
        // in water, or resting on a water block's top (the stand-in's move stops at any non-air block)
        boolean onWater = this.m_20096_() && this.m_9236_().m_8055_(pos.m_7495_()).m_60713_(Blocks.f_49990_);
        boolean inWater = onWater || this.m_9236_().m_8055_(pos).m_60713_(Blocks.f_49990_);
        if (currentState == State.FLYING) {
            if (hookedIn != null) {
                this.m_20256_(Vec3.f_82478_);
                currentState = State.HOOKED_IN_ENTITY;
                return;
            }
            if (inWater) {
                this.m_20256_(this.m_20184_().m_82542_(0.3, 0.2, 0.3));
                currentState = State.BOBBING;
                return;
            }
            this.m_6532_(ProjectileUtil.m_278158_(this, this::m_5603_));
        } else if (currentState == State.HOOKED_IN_ENTITY) {
            if (hookedIn != null && !hookedIn.m_213877_() && hookedIn.m_9236_() == this.m_9236_()) {
                this.m_6034_(hookedIn.m_20185_(), hookedIn.m_20227_(0.8), hookedIn.m_20189_());
            } else {
                hookedIn = null;
                currentState = State.FLYING;
            }
            return;
        } else if (!inWater) {
            currentState = State.FLYING;
        } else {
            // bobbing: float towards the water surface (source height 8/9) and wait for a bite
            Vec3 v = this.m_20184_();
            double surface = onWater ? pos.m_123342_() : pos.m_123342_() + 8.0 / 9.0;
            double d = this.m_20186_() + v.f_82480_ - surface;
            if (Math.abs(d) < 0.01) d += Math.signum(d) * 0.1;
            this.m_20334_(v.f_82479_ * 0.9, v.f_82480_ - d * this.f_19796_.m_188501_() * 0.2, v.f_82481_ * 0.9);
            if (!this.m_9236_().f_46443_) this.catchingFish();
        }
        if (this.m_213877_()) return;
        Vec3 v = this.m_20184_();
        if (!inWater) v = v.m_82520_(0.0, -0.03, 0.0);
        this.m_20256_(v);
        this.m_6478_(MoverType.SELF, v);
        if (currentState == State.FLYING && (this.m_20096_() || this.f_19862_)) this.m_20256_(Vec3.f_82478_);
        this.m_20256_(this.m_20184_().m_82490_(0.92));
    }

    // the bite cycle: lured after 100..600 ticks (less with lure), hooked after 20..80 more, nibbles for 20..39
    private void catchingFish() {
        // The game also speeds this countdown in rain, slows it under a roof, moves a fish with
        // particles towards the bobber and plays a splash at the bite; this stub only counts
        // ticks.
        if (nibble > 0) {
            if (--nibble <= 0) {
                timeUntilLured = 0;
                timeUntilHooked = 0;
            }
        } else if (timeUntilHooked > 0) {
            if (--timeUntilHooked <= 0) nibble = 20 + this.f_19796_.m_188503_(20);
        } else if (timeUntilLured > 0) {
            if (--timeUntilLured <= 0) timeUntilHooked = 20 + this.f_19796_.m_188503_(61);
        } else {
            timeUntilLured = 100 + this.f_19796_.m_188503_(501) - lureSpeed * 20 * 5;
        }
    }

    /** Stand-in accessor: ticks left of the current bite (a retrieve now catches loot when > 0). */
    public int nibble() {
        return nibble;
    }

    // stops (and discards) when the owner is gone, holds no rod, or is more than 32 blocks away
    private boolean shouldStopFishing(Player player) {
        boolean rod = player.m_21205_().m_41720_() instanceof FishingRodItem || player.m_21206_().m_41720_() instanceof FishingRodItem;
        if (!player.m_213877_() && player.m_6084_() && rod && this.m_20280_(player) <= 1024.0) return false;
        this.m_146870_();
        return true;
    }

    @Override
    protected boolean m_5603_(Entity target) {
        return super.m_5603_(target) || target.m_6084_() && target instanceof ItemEntity;
    }

    @Override
    protected void m_5790_(EntityHitResult result) {
        super.m_5790_(result);
        // The game also sends the hooked entity's id to clients, but here only the server's field
        // is set, so a client-side hook never enters the hooked state.
        if (!this.m_9236_().f_46443_) this.hookedIn = result.m_82443_();
    }

    @Override
    protected void m_8060_(BlockHitResult result) {
        super.m_8060_(result);
        this.m_20256_(this.m_20184_().m_82541_().m_82490_(Math.sqrt(result.m_82450_().m_82557_(this.m_20182_()))));
    }

    /** retrieve: pulls a hooked entity towards the player; 5 for an entity, 3 for an item, 2 if on the ground */
    public int m_37156_(ItemStack rod) {
        Player player = this.m_37168_();
        if (this.m_9236_().f_46443_ || player == null || this.shouldStopFishing(player)) return 0;
        int damage = 0;
        ItemFishedEvent event = null;
        if (hookedIn != null) {
            Vec3 pull = new Vec3(player.m_20185_() - this.m_20185_(), player.m_20186_() - this.m_20186_(), player.m_20189_() - this.m_20189_()).m_82490_(0.1);
            hookedIn.m_20256_(hookedIn.m_20184_().m_82549_(pull));
            damage = hookedIn instanceof ItemEntity ? 3 : 5;
        } else if (nibble > 0 && this.m_9236_() instanceof ServerLevel server) {
            LootParams params = new LootParams.Builder(server)
                .m_287286_(LootContextParams.f_81460_, this.m_20182_())
                .m_287286_(LootContextParams.f_81463_, rod)
                .m_287286_(LootContextParams.f_81455_, this)
                .m_287239_(luck + player.m_36336_())
                .m_287235_(LootContextParamSets.f_81414_);
            List<ItemStack> loot = server.m_7654_().m_278653_().m_278676_(new ResourceLocation("gameplay/fishing")).m_287195_(params);
            event = new ItemFishedEvent(loot, this.m_20096_() ? 2 : 1, this);
            MinecraftForge.EVENT_BUS.post(event);
            if (event.isCanceled()) {
                this.m_146870_();
                return event.getRodDamage();
            }
            // The game also spawns an experience orb of 1 to 6 points and awards fishing
            // statistics and criteria; this stub spawns only the loot.
            for (ItemStack stack : loot) {
                ItemEntity item = new ItemEntity(server, this.m_20185_(), this.m_20186_(), this.m_20189_(), stack);
                double dx = player.m_20185_() - this.m_20185_(), dy = player.m_20186_() - this.m_20186_(), dz = player.m_20189_() - this.m_20189_();
                item.m_20334_(dx * 0.1, dy * 0.1 + Math.sqrt(Math.sqrt(dx * dx + dy * dy + dz * dz)) * 0.08, dz * 0.1);
                server.m_7967_(item);
            }
            damage = 1;
        }
        if (this.m_20096_()) damage = 2;
        this.m_146870_();
        return event == null ? damage : event.getRodDamage();
    }

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
    }
}
