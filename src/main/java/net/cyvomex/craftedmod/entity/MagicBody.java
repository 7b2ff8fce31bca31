package net.cyvomex.craftedmod.entity;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.AbstractSkeleton;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;

/**
 * Stands in for its owner: while the owner is online, hits on this body are recorded against the
 * owner instead of reducing the body's own health.
 */
public class MagicBody extends Mob {
    private UUID ownerUUID;

    /**
     * These maps are static and keyed by owner UUID, so every body with the same owner adds into
     * one shared total. They are not tied to a level or an entity.
     */
    private static final Map<UUID, Float> pendingDamageMap = new HashMap<>();      // accumulated raw damage (survival/adventure)
    private static final Map<UUID, Float> storedRawDamageMap = new HashMap<>();    // stored raw damage (creative/spectator)
    /**
     * No entry exists until this body's first server tick sees the owner online. A
     * spectator-to-survival switch only counts once a spectator tick has been recorded.
     */
    private static final Map<UUID, GameType> lastGameModeMap = new HashMap<>();    // last known gamemode

    private static final double ATTRACTION_RANGE = 15.0;
    private static final int ATTRACTION_INTERVAL = 20; // 20 ticks = 1 second

    public MagicBody(EntityType<? extends Mob> entityType, Level level) {
        super(entityType, level);
    }

    public void setOwnerUUID(UUID uuid) {
        this.ownerUUID = uuid;
    }

    public UUID getOwnerUUID() {
        return ownerUUID;
    }

    public void setOwnerByName(String playerName) {
        // If no player with this name is found, or there is no server, the current owner is kept.
        if (this.m_9236_().m_7654_() != null) {
            ServerPlayer player = this.m_9236_().m_7654_().m_6846_().m_11255_(playerName);
            if (player != null) {
                this.ownerUUID = player.m_20148_();
            }
        }
    }

    public void setOwnerToNearestPlayer() {
        if (!this.m_9236_().f_46443_) {
            // Runs on the server only. This 50-block search is wider than ATTRACTION_RANGE.
            Player nearestPlayer = this.m_9236_().m_45930_(this, 50.0D);
            if (nearestPlayer != null) {
                this.ownerUUID = nearestPlayer.m_20148_();
            }
        }
    }

    @Override
    protected void m_8097_() {
        super.m_8097_();
    }

    @Override
    public void m_7380_(CompoundTag compound) {
        super.m_7380_(compound);
        if (this.ownerUUID != null) {
            // Each body writes its owner's whole shared total. Loading uses put, not merge, so two
            // bodies saved with 6.0 each restore 6.0, not 12.0.
            compound.m_128362_("OwnerUUID", this.ownerUUID);
            if (pendingDamageMap.containsKey(ownerUUID)) {
                compound.m_128350_("PendingDamage", pendingDamageMap.get(ownerUUID));
            }
            if (storedRawDamageMap.containsKey(ownerUUID)) {
                compound.m_128350_("StoredRawDamage", storedRawDamageMap.get(ownerUUID));
            }
        }
    }

    @Override
    public void m_7378_(CompoundTag compound) {
        super.m_7378_(compound);
        // Without a saved owner, any saved damage values are ignored. Once a body has followed
        // this owner in this server run, the shared totals are current and a saved copy is stale.
        if (compound.m_128403_("OwnerUUID")) {
            this.ownerUUID = compound.m_128342_("OwnerUUID");
            if (compound.m_128441_("PendingDamage") && !lastGameModeMap.containsKey(ownerUUID)) {
                pendingDamageMap.put(ownerUUID, compound.m_128457_("PendingDamage"));
            }
            if (compound.m_128441_("StoredRawDamage") && !lastGameModeMap.containsKey(ownerUUID)) {
                storedRawDamageMap.put(ownerUUID, compound.m_128457_("StoredRawDamage"));
            }
        }
    }

    @Override
    public void m_8119_() {
        super.m_8119_();

        // No owner yet: adopt the nearest player once per second
        if (this.ownerUUID == null && !this.m_9236_().f_46443_) {
            if (this.f_19797_ % 20 == 0) {
                setOwnerToNearestPlayer();
            }
        }

        // Every tick: follow owner gamemode changes and apply stored damage (spectator->survival)
        if (!this.m_9236_().f_46443_ && this.ownerUUID != null) {
            // The owner must be online on this server. While offline, both maps keep their totals
            // untouched.
            ServerPlayer player = this.m_9236_().m_7654_() != null ?
                    this.m_9236_().m_7654_().m_6846_().m_11259_(this.ownerUUID) : null;

            if (player != null) {
                GameType currentGameType = player.f_8941_.m_9290_();
                // Read the previous mode before the map is updated further down this tick.
                // Otherwise the previous and current modes would always match, and the switch
                // would never be seen.
                GameType lastGameType = lastGameModeMap.get(this.ownerUUID);

                // If previously spectator and now survival, apply stored raw damage immediately (armor applies here)
                if (lastGameType == GameType.SPECTATOR && currentGameType == GameType.SURVIVAL) {
                    if (storedRawDamageMap.containsKey(this.ownerUUID)) {
                        // Removed before being applied, so the stored amount is paid once.
                        float rawDamage = storedRawDamageMap.remove(this.ownerUUID);
                        float finalDamage = calculateArmorReducedDamage(player, rawDamage);
                        DamageSource damageSource = new DamageSource(
                                this.m_9236_().m_9598_().m_175515_(Registries.f_268580_).m_246971_(DamageTypes.f_268433_), this);
                        player.m_6469_(damageSource, finalDamage);
                        player.m_5661_(Component.m_237113_("§c⚡ You receive " + String.format("%.1f", finalDamage) + " stored damage!"), true);
                    }
                }

                // Update last gamemode so next tick comparison is correct
                lastGameModeMap.put(this.ownerUUID, currentGameType);

                // Apply pending damage recorded while the owner was in survival/adventure, with armor
                if (pendingDamageMap.containsKey(this.ownerUUID)) {
                    // Drained on every tick the owner is online, whatever the owner's current
                    // mode.
                    float rawDamage = pendingDamageMap.remove(this.ownerUUID);
                    float finalDamage = calculateArmorReducedDamage(player, rawDamage);
                    DamageSource damageSource = new DamageSource(
                            this.m_9236_().m_9598_().m_175515_(Registries.f_268580_).m_246971_(DamageTypes.f_268433_), this);
                    player.m_6469_(damageSource, finalDamage);
                }
            }
        }

        // Runs whether or not an owner is set.
        if (!this.m_9236_().f_46443_ && this.f_19797_ % ATTRACTION_INTERVAL == 0) {
            this.attractHostileMobs();
        }
    }

    private void attractHostileMobs() {
        // The search box is this body's box grown by 15 on each side.
        AABB boundingBox = this.m_20191_().m_82400_(ATTRACTION_RANGE);
        this.m_9236_().m_6443_(Zombie.class, boundingBox, LivingEntity::m_6084_).forEach(zombie -> {
            zombie.m_6710_(this);
            zombie.m_21573_().m_5624_(this, 1.1D);
        });
        this.m_9236_().m_6443_(AbstractSkeleton.class, boundingBox, LivingEntity::m_6084_).forEach(skeleton -> {
            skeleton.m_6710_(this);
            skeleton.m_21573_().m_5624_(this, 1.2D);
        });
    }

    /**
     * Damage handling:
     * - If owner is in SURVIVAL/ADVENTURE => accumulate raw damage to the pending map (applied with armor next tick).
     * - If owner is CREATIVE/SPECTATOR => accumulate raw damage to the stored map (applied with armor on switch from spectator to survival).
     *
     * Returns true: the magic body itself takes no damage while its owner is online.
     */
    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        // With no owner, or with the owner offline, the body takes damage normally.
        if (this.ownerUUID == null) return super.m_6469_(source, amount);

        ServerPlayer player = this.m_9236_().m_7654_() != null ?
                this.m_9236_().m_7654_().m_6846_().m_11259_(this.ownerUUID) : null;

        if (player == null) return super.m_6469_(source, amount);

        if (player.m_7500_() || player.m_5833_()) {
            // player is creative or spectator, store raw
            storedRawDamageMap.merge(this.ownerUUID, amount, Float::sum);
        } else {
            // player is in survival/adventure -> store into pending map to be applied (with armor) next tick
            pendingDamageMap.merge(this.ownerUUID, amount, Float::sum);
            // The message shows the raw amount. The owner later receives the armor-reduced value.
            player.m_5661_(Component.m_237113_("§c⚡ Your magic body takes " + String.format("%.1f", amount) + " raw damage!"), true);
        }

        // Returns true even though this body's health is not changed.
        return true;
    }

    /**
     * Applies the owner's stored raw damage, reduced by armor.
     */
    public void applyStoredDamage() {
        // Does nothing unless the owner is online. Otherwise the stored total is kept for a later
        // call.
        if (this.ownerUUID != null && storedRawDamageMap.containsKey(this.ownerUUID)) {
            ServerPlayer player = this.m_9236_().m_7654_() != null ?
                    this.m_9236_().m_7654_().m_6846_().m_11259_(this.ownerUUID) : null;

            if (player != null) {
                float originalDamage = storedRawDamageMap.remove(this.ownerUUID);
                float finalDamage = calculateArmorReducedDamage(player, originalDamage);

                DamageSource damageSource = new DamageSource(
                        this.m_9236_().m_9598_().m_175515_(Registries.f_268580_).m_246971_(DamageTypes.f_268433_), this);

                player.m_6469_(damageSource, finalDamage);

                player.m_5661_(Component.m_237113_("§c⚡ You receive " + String.format("%.1f", finalDamage) + " stored damage!"), true);
            }
        }
    }

    /**
     * Reduces raw damage according to player's armor and armor toughness.
     * This simplified formula mirrors typical armor behavior; adjust constants if you want different curves.
     */
    private float calculateArmorReducedDamage(Player player, float originalDamage) {
        // Example: raw 10, armor 10, toughness 2. The reduction is 10×10/25 + 10×2/50 = 4.4, so
        // the result is 5.6.
        float armor = player.m_21230_(); // total armor value
        float armorToughness = (float) player.m_21133_(Attributes.f_22285_); // armor toughness attribute

        // Armor reduction: armor 0..20 -> up to ~80% reduction (tunable).
        float reduction = originalDamage * (armor / 25.0f); // tweak divisor for balance

        // Toughness: simple linear scaling
        // Note: exact vanilla formula is more complex; this is a pragmatic approximation.
        reduction += originalDamage * (armorToughness / 50.0f);

        float damageAfterReduction = originalDamage - reduction;
        // never reduce below 20% of original as a safety (tunable)
        float minimum = originalDamage * 0.20f;
        // Example: raw 10, armor 20, toughness 8. The reduction is 9.6, leaving 0.4, so the 20%
        // floor returns 2.0 instead.
        return Math.max(minimum, damageAfterReduction);
    }
}
