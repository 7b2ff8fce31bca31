package net.cyvomex.craftedmod.network;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.cyvomex.craftedmod.data.PowerData;
import net.cyvomex.craftedmod.entity.IceGuardEntity;
import net.cyvomex.craftedmod.entity.MagicBody;
import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.FlyingMob;
import net.minecraft.world.entity.LightningBolt;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.NeutralMob;
import net.minecraft.world.entity.ambient.Bat;
import net.minecraft.world.entity.animal.Bee;
import net.minecraft.world.entity.animal.Chicken;
import net.minecraft.world.entity.animal.IronGolem;
import net.minecraft.world.entity.animal.Parrot;
import net.minecraft.world.entity.animal.allay.Allay;
import net.minecraft.world.entity.animal.horse.AbstractHorse;
import net.minecraft.world.entity.boss.enderdragon.EnderDragon;
import net.minecraft.world.entity.boss.wither.WitherBoss;
import net.minecraft.world.entity.monster.Blaze;
import net.minecraft.world.entity.monster.Ghast;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.monster.Phantom;
import net.minecraft.world.entity.monster.Spider;
import net.minecraft.world.entity.monster.warden.Warden;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.server.ServerLifecycleHooks;

/**
 * Server-side tick driver for every timed power. All state lives in the static maps below, keyed
 * by player UUID and held only in memory. Every counter is in ticks, and the on-screen text
 * matches 20 ticks per second; for example 200 ticks shows "10 SECONDS LEFT". Only online players
 * are visited, so an offline player's entries stay where they were until the player returns.
 */
@Mod.EventBusSubscriber
public class TechnicPacket {

    /**
     * Players whose base cooldown is counting down in playerCooldowns. Removing a player from this
     * set stops that countdown without clearing the stored value.
     */
    private static final Set<UUID> ACooldown = new HashSet<>();
    /**
     * Per player, damage stored against each other entity's UUID. An entry is dropped together
     * with its fireDamageTimers entry when that timer runs out.
     */
    private static final Map<UUID, Map<UUID, Float>>
            fireStoredDamage = new HashMap<>();
    private static final Map<UUID, Map<UUID, LivingEntity>>
            fireAttackers = new HashMap<>();
    /**
     * Decremented once per tick, and only while positive, so it never goes below zero.
     */
    private static final Map<UUID, Integer> shortCooldowns = new HashMap<>();
    /**
     * Per player, one countdown per other entity. Reaching zero drops the matching
     * fireStoredDamage and fireAttackers entries.
     */
    private static final Map<UUID, Map<UUID, Integer>>
            fireDamageTimers = new HashMap<>();
    /**
     * Shared by the ice guard, the electric storm zone and the tunnel phase mode. There is one
     * value per player, so starting any of them overwrites whatever cooldown another left.
     */
    private static final Map<UUID, Integer> UltimateCooldown = new HashMap<>();
    private static final Map<UUID, Map<UUID, Float>> vampireStoredDamage = new HashMap<>();
    private static final Map<UUID, Map<UUID, LivingEntity>> vampireTargetEntities = new HashMap<>();
    private static final Map<UUID, Integer> vampireUltimateCooldown = new HashMap<>();
    /**
     * Same expiry rules as fireDamageTimers, applied to the two vampire maps.
     */
    private static final Map<UUID, Map<UUID, Integer>> vampireDamageTimers = new HashMap<>();
    private static final Set<UUID> shadowFormPlayers = new HashSet<>();
    private static final Map<UUID, IceGuardEntity> iceGuards = new HashMap<>();
    private static final Map<UUID, Integer> iceGuardTimer = new HashMap<>();
    private static final Map<UUID, LivingEntity> targetedEntities = new HashMap<>();
    private static final Set<UUID> batFormPlayers = new HashSet<>();
    /**
     * Players whose base power is spent. While a player is present, the bat-form, shadow-form and
     * general power sections are all skipped.
     */
    private static final Set<UUID> APU = new HashSet<>();
    private static final Map<UUID, Integer> electricImmunityTimer = new HashMap<>();
    /**
     * Keyed only by the affected entity, not by the caster, so every active blizzard reads and
     * prunes the same entries.
     */
    private static final Map<UUID, Integer> blizzardExposureTime = new HashMap<>();

    /**
     * Holds any living entity hit by a blizzard, not only players, and is shared by all casters
     * like blizzardExposureTime.
     */
    private static final Set<UUID> frozenPlayers = new HashSet<>();
    private static final Map<UUID, Integer> Thirdcooldown = new HashMap<>();
    /**
     * Remaining base power in ticks, read once per player per tick into powerDuration.
     */
    private static final Map<UUID, Integer> powerTime = new HashMap<>();
    /**
     * Remaining charges, refilled from getpuissance when the base cooldown finishes.
     */
    private static final Map<UUID, Integer> charges = new HashMap<>();
    private static final Set<UUID> electricImmunity = new HashSet<>();
    private static final Map<UUID, LivingEntity> summonedMobs = new HashMap<>();
    private static final Map<UUID, Integer> mobDuration = new HashMap<>();
    private static final Map<UUID, Integer> playerCooldowns = new HashMap<>();
    private static final Map<UUID, Integer> jumpCooldowns = new HashMap<>();
    private static final Map<UUID, MagicBody> activeMagicBodies = new HashMap<>();
    private static final Map<UUID, Integer> ultimatePowerTime = new HashMap<>();
    private static final Map<UUID, Integer> thirdPowerTime = new HashMap<>();
    /**
     * Players whose tunnel transformation is spent. The transformation countdown does not run
     * while a player is in this set.
     */
    private static final Set<UUID> ThirdAPU = new HashSet<>();
    /**
     * Players whose Thirdcooldown is watched for reaching zero, at which point thirdPowerTime is
     * refilled.
     */
    private static final Set<UUID> AThirdCooldown = new HashSet<>();
    private static final Map<UUID, Integer> iceZoneTimer = new HashMap<>();
    private static final Set<UUID> iceZoneActive = new HashSet<>();
    private static final Map<UUID, Integer> windTridentDurability = new HashMap<>();
    private static final Map<UUID, Bat> playerBats = new HashMap<>();

    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent event) {
        // ServerTickEvent fires in both the START and END phases. Handling only END keeps every
        // countdown at one step per tick.
        if (event.phase != TickEvent.Phase.END) return;

        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        // There is no current server before startup finishes or after shutdown.
        if (server == null) return;

        for (ServerPlayer player : server.m_6846_().m_11314_()) {
            UUID playerId = player.m_20148_();

            ServerLevel level = player.m_20193_() instanceof ServerLevel ? (ServerLevel) player.m_20193_() : null;
            PowerData playerData = PowerData.get(player.m_284548_());


            int cooldown = shortCooldowns.getOrDefault(playerId, 0);
            // getOrDefault evaluates its default argument first, so getpuissance runs every tick
            // even when a stored charge count exists. An absent entry counts as a full charge
            // count.
            int puissance = charges.getOrDefault(playerId, getpuissance(player));
            int Thirdcooldown1 = Thirdcooldown.getOrDefault(playerId, 0);
            getPlayerCooldown(player);
            // powerDuration is read once here, and every later write uses this snapshot. So when
            // the shadow-form, summoned-mob and general power sections each write powerDuration -
            // 1 in the same tick, powerTime still drops by exactly one. Sections further down keep
            // seeing this old value even after an earlier section removed or changed the entry.
            int powerDuration = powerTime.getOrDefault(playerId, 0);

            // Decrements happen before any section below can reset a cooldown. A value set later
            // in this tick therefore starts counting on the next tick.
            if (cooldown > 0) {
                shortCooldowns.put(playerId, cooldown - 1);
            }

            // The third-power refill check further down reads Thirdcooldown after this decrement,
            // within the same tick.
            if (Thirdcooldown1 > 0) {
                Thirdcooldown.put(playerId, Thirdcooldown1 - 1);
            }

            // The outer key is this player; the inner key identifies the entity whose damage is
            // being held.
            if (fireDamageTimers.containsKey(playerId)) {
                Map<UUID, Integer> timers = fireDamageTimers.get(playerId);
                Set<UUID> toRemove = new HashSet<>();

                // Replacing the value of an existing key while iterating a HashMap's entrySet is
                // not a structural change, so it is allowed. Removing would throw
                // ConcurrentModificationException, which is why expired keys are collected here
                // and removed after the loop.
                for (Map.Entry<UUID, Integer> entry : timers.entrySet()) {
                    int newTimer = entry.getValue() - 1;
                    // A timer at 1 expires on this tick, so an entry stored with N lasts N ticks.
                    if (newTimer <= 0) {
                        toRemove.add(entry.getKey());
                    } else {
                        timers.put(entry.getKey(), newTimer);
                    }
                }

                // All three maps for the pair are cleared together, so stored damage never
                // outlives its timer.
                for (UUID attackerId : toRemove) {
                    timers.remove(attackerId);
                    if (fireStoredDamage.containsKey(playerId)) {
                        fireStoredDamage.get(playerId).remove(attackerId);
                    }
                    if (fireAttackers.containsKey(playerId)) {
                        fireAttackers.get(playerId).remove(attackerId);
                    }
                }
            }

            // Same two-pass expiry as the fire timers: values are rewritten in place and removals
            // happen after iteration ends.
            if (vampireDamageTimers.containsKey(playerId)) {
                Map<UUID, Integer> timers = vampireDamageTimers.get(playerId);
                Set<UUID> expiredAttackers = new HashSet<>();

                for (Map.Entry<UUID, Integer> entry : timers.entrySet()) {
                    int timer = entry.getValue() - 1;
                    if (timer <= 0) {
                        expiredAttackers.add(entry.getKey());
                    } else {
                        timers.put(entry.getKey(), timer);
                    }
                }

                for (UUID attackerId : expiredAttackers) {
                    timers.remove(attackerId);
                    if (vampireStoredDamage.containsKey(playerId)) {
                        vampireStoredDamage.get(playerId).remove(attackerId);
                    }
                    if (vampireTargetEntities.containsKey(playerId)) {
                        vampireTargetEntities.get(playerId).remove(attackerId);
                    }
                }
            }

            // The entry is only removed on the tick after it reaches zero, so a stored value of N
            // keeps the key present for N + 1 ticks.
            if (vampireUltimateCooldown.containsKey(playerId)) {
                int timer = vampireUltimateCooldown.get(playerId);
                if (timer > 0) {
                    vampireUltimateCooldown.put(playerId, timer - 1);
                } else {
                    vampireUltimateCooldown.remove(playerId);
                }
            }
            // A guard mapped to null, or failing its m_6084_ check, goes to the else branch. That
            // branch starts the cooldown at once without the burst.
            if (iceGuards.containsKey(playerId)) {
                IceGuardEntity guard = iceGuards.get(playerId);
                int timer = iceGuardTimer.getOrDefault(playerId, 0);

                if (guard != null && guard.m_6084_()) {
                    // Warnings at 200, 100 and 40 ticks match the 10, 5 and 2 seconds in their
                    // text. They compare the value before the decrement, so each fires on exactly
                    // one tick, with the pitch rising 1.0, 1.5, 2.0.
                    if (timer > 0) {
                        iceGuardTimer.put(playerId, timer - 1);

                        if (timer == 200) {
                            player.m_5661_(Component.m_237113_("\u2744\ufe0f ICE GUARD: 10 SECONDS LEFT \u2744\ufe0f")
                                            .m_130944_(ChatFormatting.BOLD, ChatFormatting.YELLOW),
                                    true);
                            level.m_5594_(null, player.m_20183_(),
                                    (SoundEvent) SoundEvents.f_12210_.m_203334_(),
                                    SoundSource.PLAYERS, 1.0F, 1.0F);
                        }
                        if (timer == 100) {
                            player.m_5661_(Component.m_237113_("\u2744\ufe0f ICE GUARD: 5 SECONDS LEFT \u2744\ufe0f")
                                            .m_130944_(ChatFormatting.BOLD, ChatFormatting.RED),
                                    true);
                            level.m_5594_(null, player.m_20183_(),
                                    (SoundEvent) SoundEvents.f_12210_.m_203334_(),
                                    SoundSource.PLAYERS, 1.0F, 1.5F);
                        }
                        if (timer == 40) {
                            player.m_5661_(Component.m_237113_("\u2744\ufe0f ICE GUARD: 2 SECONDS LEFT \u2744\ufe0f")
                                            .m_130944_(ChatFormatting.BOLD, ChatFormatting.DARK_RED),
                                    true);
                            level.m_5594_(null, player.m_20183_(),
                                    (SoundEvent) SoundEvents.f_12210_.m_203334_(),
                                    SoundSource.PLAYERS, 1.0F, 2.0F);
                        }
                    } else {
                        if (guard.m_6084_()) {
                            guard.m_146870_();
                        }

                        iceGuards.remove(playerId);
                        iceGuardTimer.remove(playerId);
                        // Set before the UltimateCooldown countdown further down, so the first
                        // step is taken on this same tick.
                        UltimateCooldown.put(playerId, getIceGuardCooldown(player));

                        // A spiral of 50 points. The angle steps 0.3 rad, about 2.4 turns in
                        // total, and the height rises 0.04 per point to 1.96 blocks at the last
                        // one.
                        for (int i = 0; i < 50; i++) {
                            double angle = i * 0.3;
                            double radius = 2.5;
                            level.m_8767_(ParticleTypes.f_123754_,
                                    guard.m_20185_() + Math.cos(angle) * radius,
                                    guard.m_20186_() + i * 0.04,
                                    guard.m_20189_() + Math.sin(angle) * radius,
                                    2, 0.2, 0.2, 0.2, 0.05);
                        }

                        level.m_5594_(null, player.m_20183_(),
                                SoundEvents.f_11983_, SoundSource.PLAYERS, 1.0F, 1.8F);

                        player.m_5661_(Component.m_237113_("\u23f1\ufe0f ICE GUARD EXPIRED \u2014 COOLDOWN STARTED \u23f1\ufe0f")
                                        .m_130944_(ChatFormatting.BOLD, ChatFormatting.GOLD),
                                true);
                    }
                } else {
                    // The guard is gone without timing out, so the cooldown starts as on expiry
                    // but without particles or sound.
                    iceGuards.remove(playerId);
                    iceGuardTimer.remove(playerId);

                    UltimateCooldown.put(playerId, getIceGuardCooldown(player));

                    player.m_5661_(Component.m_237113_("\ud83d\udc80 \u2550\u2550\u2550 ICE GUARD DESTROYED \u2014 COOLDOWN STARTED \u2550\u2550\u2550 \ud83d\udc80")
                                    .m_130944_(ChatFormatting.BOLD, ChatFormatting.DARK_AQUA),
                            true);
                }
            }

            // Only electric players use this branch. A tunnel player's ultimatePowerTime entry is
            // handled by the phase-mode section at the end of the loop.
            if (playerData.getElectricPlayers().contains(playerId) && ultimatePowerTime.containsKey(playerId)) {
                int ultTimer = ultimatePowerTime.get(playerId);

                if (ultTimer > 0) {
                    ultimatePowerTime.put(playerId, ultTimer - 1);

                    // Every third tick, four sparks land at random points within 15 blocks. The
                    // radius is drawn uniformly rather than by area, so sparks cluster closer to
                    // the player.
                    if (ultTimer % 3 == 0) {
                        for (int i = 0; i < 4; i++) {
                            double angle = level.f_46441_.m_188500_() * Math.PI * 2.0;
                            double radius = 15.0 * level.f_46441_.m_188500_();
                            double offsetX = Math.cos(angle) * radius;
                            double offsetZ = Math.sin(angle) * radius;
                            double offsetY = level.f_46441_.m_188500_() * 3.0;

                            level.m_8767_(ParticleTypes.f_175830_,
                                    player.m_20185_() + offsetX,
                                    player.m_20186_() + offsetY,
                                    player.m_20189_() + offsetZ,
                                    1, 0.0, 0.0, 0.0, 0.0);
                        }
                    }

                    // A ring of 18 sparks, one every 20 degrees, marks the 15-block edge every 15
                    // ticks.
                    if (ultTimer % 15 == 0) {
                        for (int angle = 0; angle < 360; angle += 20) {
                            double rad = Math.toRadians(angle);
                            double x = player.m_20185_() + Math.cos(rad) * 15.0;
                            double z = player.m_20189_() + Math.sin(rad) * 15.0;

                            level.m_8767_(ParticleTypes.f_175830_, x, player.m_20186_() + 0.1, z,
                                    2, 0.1, 0.0, 0.1, 0.0);
                        }
                    }

                    // 600, 200 and 40 ticks are the 30 s, 10 s and 2 s in the messages.
                    if (ultTimer == 600) {
                        player.m_5661_(Component.m_237113_("\u26a1 Storm Zone: 30s ")
                                        .m_130944_(ChatFormatting.BOLD, ChatFormatting.YELLOW),
                                true);
                    }
                    if (ultTimer == 200) {
                        player.m_5661_(Component.m_237113_("\u26a1 Storm Zone: 10s !")
                                        .m_130944_(ChatFormatting.BOLD, ChatFormatting.RED),
                                true);
                    }
                    if (ultTimer == 40) {
                        player.m_5661_(Component.m_237113_("\u26a1 Storm Zone: 2s !")
                                        .m_130944_(ChatFormatting.BOLD, ChatFormatting.DARK_RED),
                                true);
                    }

                    // Strikes come every 100 ticks, five seconds apart. The box query is square,
                    // so the filter narrows it to a 15-block distance and drops the caster and
                    // entities failing m_6084_.
                    if (ultTimer % 100 == 0) {
                        double radius = 15.0;

                        List<LivingEntity> nearbyMobs = level.m_6443_(LivingEntity.class,
                                player.m_20191_().m_82400_(radius),
                                (LivingEntity entity) -> {
                                    if (entity == player || !entity.m_6084_()) return false;
                                    double distance = entity.m_20270_(player);
                                    return distance <= radius;
                                });

                        for (LivingEntity targetMob : nearbyMobs) {
                            // One bolt entity is made per target. If creation yields null, the
                            // target still takes the damage below.
                            LightningBolt lightningBolt = (LightningBolt) EntityType.f_20465_.m_20615_(level);

                            if (lightningBolt != null) {
                                lightningBolt.m_6027_(targetMob.m_20185_(), targetMob.m_20186_(), targetMob.m_20189_());
                                lightningBolt.m_20874_(true);
                                level.m_7967_(lightningBolt);
                            }

                            // Each strike deals 5.0 damage and then applies a 10-tick effect at
                            // amplifier 1, with both trailing flags false.
                            targetMob.m_6469_(player.m_269291_().m_269548_(), 5.0F);

                            targetMob.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 10, 1, false, false));

                            for (int i = 0; i < 12; i++) {
                                double smokeX = (level.f_46441_.m_188500_() - 0.5) * 1.2;
                                double smokeY = level.f_46441_.m_188500_() * 2.0;
                                double smokeZ = (level.f_46441_.m_188500_() - 0.5) * 1.2;

                                level.m_8767_(ParticleTypes.f_175830_,
                                        targetMob.m_20185_() + smokeX,
                                        targetMob.m_20186_() + smokeY,
                                        targetMob.m_20189_() + smokeZ,
                                        1, 0.0, 0.0, 0.0, 0.0);

                                if (i % 4 == 0) {
                                    level.m_8767_(ParticleTypes.f_123810_,
                                            targetMob.m_20185_() + smokeX * 0.5,
                                            targetMob.m_20186_() + smokeY,
                                            targetMob.m_20189_() + smokeZ * 0.5,
                                            1, 0.0, 0.0, 0.0, 0.0);
                                }
                            }
                        }

                        // One sound covers the whole volley, and none plays when nothing was in
                        // range.
                        if (!nearbyMobs.isEmpty()) {
                            level.m_5594_(null, player.m_20183_(),
                                    SoundEvents.f_12089_, SoundSource.PLAYERS, 1.5F, 1.0F);
                        }
                    }

                } else {
                    ultimatePowerTime.remove(playerId);
                    UltimateCooldown.put(playerId, 1000);

                    for (int i = 0; i < 60; i++) {
                        double angle = i * 0.3;
                        double radius = 2.0;
                        double offsetX = Math.cos(angle) * radius;
                        double offsetZ = Math.sin(angle) * radius;
                        double offsetY = i * 0.04;

                        level.m_8767_(ParticleTypes.f_175830_,
                                player.m_20185_() + offsetX,
                                player.m_20186_() + offsetY,
                                player.m_20189_() + offsetZ,
                                2, 0.1, 0.1, 0.1, 0.1);

                        if (i % 5 == 0) {
                            level.m_8767_(ParticleTypes.f_123755_,
                                    player.m_20185_() + offsetX * 0.5,
                                    player.m_20186_() + offsetY,
                                    player.m_20189_() + offsetZ * 0.5,
                                    1, 0.0, 0.0, 0.0, 0.0);
                        }
                    }

                    level.m_5594_(null, player.m_20183_(),
                            SoundEvents.f_12521_, SoundSource.PLAYERS, 1.5F, 0.5F);

                    player.m_5661_(Component.m_237113_("\u23f1\ufe0f cooldown: 100s").m_130944_(ChatFormatting.BOLD, ChatFormatting.GOLD), true);

                }
            }



            // Only wind players with an entry count down. destroyWindTrident handles the tick on
            // which the counter has already reached zero.
            if (playerData.getWindPlayers().contains(playerId) && windTridentDurability.containsKey(playerId)) {
                int duration = windTridentDurability.get(playerId);

                if (duration > 0) {
                    windTridentDurability.put(playerId, duration - 1);


                    // 600, 200 and 40 ticks are the 30 s, 10 s and 2 s in the messages.
                    if (duration == 600) {
                        player.m_5661_(Component.m_237113_("\u26a1 Storm Trident: 30s")
                                        .m_130944_(ChatFormatting.BOLD, ChatFormatting.YELLOW),
                                true);
                    }

                    if (duration == 200) {
                        player.m_5661_(Component.m_237113_("\u26a1 Storm Trident: 10s!")
                                        .m_130944_(ChatFormatting.BOLD, ChatFormatting.RED),
                                true);

                    }

                    if (duration == 40) {
                        player.m_5661_(Component.m_237113_("\u26a1 Storm Trident: 2s!")
                                        .m_130944_(ChatFormatting.BOLD, ChatFormatting.DARK_RED),
                                true);

                    }
                } else {
                    destroyWindTrident(player, level, playerId);
                }
            }
            // Needs both an active zone and ice membership. Without ice membership the timer stops
            // and the zone entry stays in place.
            if (iceZoneActive.contains(playerId) && playerData.getIcePlayers().contains(playerId)) {
                int zoneTimer = iceZoneTimer.getOrDefault(playerId, 0);

                if (zoneTimer > 0) {
                    iceZoneTimer.put(playerId, zoneTimer - 1);

                    // This radius bounds the damage area, the random flakes and the edge ring.
                    double iceAuraRadius = 8.0;

                    // Hits land once per second; each hit adds one pulse to the target's exposure.
                    if (zoneTimer % 20 == 0) {
                        List<LivingEntity> nearbyEntities = level.m_6443_(LivingEntity.class,
                                player.m_20191_().m_82400_(iceAuraRadius),
                                (LivingEntity entity) -> {
                                    return entity != player &&
                                            entity.m_6084_() &&
                                            entity.m_20270_(player) <= iceAuraRadius;
                                });

                        for (LivingEntity entity : nearbyEntities) {
                            entity.m_6469_(player.m_269291_().m_269109_(), 2.0F);

                            entity.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 40, 3, false, false));

                            UUID targetId = entity.m_20148_();
                            // Exposure counts pulses, not ticks: 1, 2, then a freeze on 3, which
                            // is about two seconds after the first hit while the target stays in
                            // range.
                            int exposureTime = blizzardExposureTime.getOrDefault(targetId, 0) + 1;
                            blizzardExposureTime.put(targetId, exposureTime);

                            // The strong freeze is applied once, on the pulse the target enters
                            // frozenPlayers. Later pulses take the else branch and refresh shorter
                            // 40-tick versions.
                            if (exposureTime >= 3 && !frozenPlayers.contains(targetId)) {
                                entity.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 60, 255, false, false));
                                entity.m_7292_(new MobEffectInstance(MobEffects.f_19603_, 60, 128, false, false));
                                // Horizontal velocity is zeroed while vertical velocity is kept,
                                // so a frozen target still falls.
                                entity.m_20334_(0, entity.m_20184_().f_82480_, 0);
                                entity.f_19864_ = true;
                                frozenPlayers.add(targetId);

                                for (int i = 0; i < 30; i++) {
                                    double offsetX = (level.f_46441_.m_188500_() - 0.5) * 1.5;
                                    double offsetY = level.f_46441_.m_188500_() * 2.5;
                                    double offsetZ = (level.f_46441_.m_188500_() - 0.5) * 1.5;

                                    level.m_8767_(ParticleTypes.f_123754_,
                                            entity.m_20185_() + offsetX,
                                            entity.m_20186_() + offsetY,
                                            entity.m_20189_() + offsetZ,
                                            2, 0.0, 0.0, 0.0, 0.0);

                                    level.m_8767_(ParticleTypes.f_175821_,
                                            entity.m_20185_() + offsetX,
                                            entity.m_20186_() + offsetY,
                                            entity.m_20189_() + offsetZ,
                                            1, 0.0, 0.0, 0.0, 0.0);
                                }

                                level.m_5594_(null, entity.m_20183_(),
                                        SoundEvents.f_11986_, SoundSource.PLAYERS, 1.5F, 0.5F);

                                if (entity instanceof ServerPlayer) {
                                    ((ServerPlayer) entity).m_5661_(Component.m_237113_("\u2744\ufe0f \u2550\u2550\u2550 YOU ARE FROZEN! \u2550\u2550\u2550 \u2744\ufe0f")
                                                    .m_130944_(ChatFormatting.BOLD, ChatFormatting.AQUA),
                                            true);
                                }
                            } else if (frozenPlayers.contains(targetId)) {
                                entity.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 40, 255, false, false));
                                entity.m_7292_(new MobEffectInstance(MobEffects.f_19603_, 40, 128, false, false));
                                entity.m_20334_(0, entity.m_20184_().f_82480_, 0);

                                for (int i = 0; i < 8; i++) {
                                    double offsetX = (level.f_46441_.m_188500_() - 0.5) * 1.2;
                                    double offsetY = level.f_46441_.m_188500_() * 2.0;
                                    double offsetZ = (level.f_46441_.m_188500_() - 0.5) * 1.2;

                                    level.m_8767_(ParticleTypes.f_175821_,
                                            entity.m_20185_() + offsetX,
                                            entity.m_20186_() + offsetY,
                                            entity.m_20189_() + offsetZ,
                                            1, 0.0, 0.0, 0.0, 0.0);
                                }
                            }

                            // These flakes are added on every pulse for every target, on top of
                            // the freeze particles above.
                            for (int i = 0; i < 8; i++) {
                                double offsetX = (level.f_46441_.m_188500_() - 0.5) * 1.2;
                                double offsetY = level.f_46441_.m_188500_() * 2.0;
                                double offsetZ = (level.f_46441_.m_188500_() - 0.5) * 1.2;

                                level.m_8767_(ParticleTypes.f_175821_,
                                        entity.m_20185_() + offsetX,
                                        entity.m_20186_() + offsetY,
                                        entity.m_20189_() + offsetZ,
                                        1, 0.0, 0.0, 0.0, 0.0);

                                if (i % 3 == 0) {
                                    level.m_8767_(ParticleTypes.f_123754_,
                                            entity.m_20185_() + offsetX,
                                            entity.m_20186_() + offsetY,
                                            entity.m_20189_() + offsetZ,
                                            1, 0.0, 0.0, 0.0, 0.0);
                                }
                            }

                            if (level.f_46441_.m_188503_(3) == 0) {
                                level.m_5594_(null, entity.m_20183_(),
                                        SoundEvents.f_144204_, SoundSource.HOSTILE, 0.5F, 1.5F);
                            }
                        }

                        // Any tracked entity not hit on this pulse loses its exposure and frozen
                        // mark, so stepping out of range for a single pulse restarts its count at
                        // 1. Both collections are keyed only by the target, so this also prunes
                        // entities that another caster's blizzard is tracking.
                        Set<UUID> toRemove = new HashSet<>();
                        for (UUID trackedId : blizzardExposureTime.keySet()) {
                            boolean stillInRange = false;
                            for (LivingEntity entity : nearbyEntities) {
                                if (entity.m_20148_().equals(trackedId)) {
                                    stillInRange = true;
                                    break;
                                }
                            }
                            if (!stillInRange) {
                                toRemove.add(trackedId);
                            }
                        }
                        // Removal is deferred so the keySet is not modified while it is being
                        // iterated.
                        for (UUID removeId : toRemove) {
                            blizzardExposureTime.remove(removeId);
                            frozenPlayers.remove(removeId);
                        }
                    }

                    // Random flakes appear every 3 ticks, and the edge ring is nested inside that
                    // check. Because 15 is a multiple of 3 the ring still draws every 15 ticks;
                    // changing either number makes the ring rate their least common multiple.
                    if (zoneTimer % 3 == 0) {
                        for (int i = 0; i < 6; i++) {
                            double angle = level.f_46441_.m_188500_() * Math.PI * 2;
                            double dist = iceAuraRadius * level.f_46441_.m_188500_();
                            double offsetX = Math.cos(angle) * dist;
                            double offsetZ = Math.sin(angle) * dist;
                            double offsetY = level.f_46441_.m_188500_() * 2.5;

                            level.m_8767_(ParticleTypes.f_175821_,
                                    player.m_20185_() + offsetX,
                                    player.m_20186_() + offsetY,
                                    player.m_20189_() + offsetZ,
                                    1, 0.0, 0.05, 0.0, 0.02);
                        }

                        if (zoneTimer % 15 == 0) {
                            for (int angle = 0; angle < 360; angle += 20) {
                                double rad = Math.toRadians(angle);
                                double x = player.m_20185_() + Math.cos(rad) * iceAuraRadius;
                                double z = player.m_20189_() + Math.sin(rad) * iceAuraRadius;

                                level.m_8767_(ParticleTypes.f_175821_,
                                        x, player.m_20186_() + 0.1, z,
                                        2, 0.1, 0.0, 0.1, 0.0);
                            }
                        }
                    }

                    // The ambient sound plays every 40 ticks, two seconds.
                    if (zoneTimer % 40 == 0) {
                        level.m_5594_(null, player.m_20183_(),
                                SoundEvents.f_144201_, SoundSource.PLAYERS, 0.5F, 1.2F);
                    }

                    // 60 and 20 ticks are the 3 s and 1 s in the messages.
                    if (zoneTimer == 60) {
                        player.m_5661_(Component.m_237113_("\u2744\ufe0f BLIZZARD: 3 SECONDS LEFT \u2744\ufe0f")
                                        .m_130944_(ChatFormatting.BOLD, ChatFormatting.YELLOW),
                                true);
                    }

                    if (zoneTimer == 20) {
                        player.m_5661_(Component.m_237113_("\u2744\ufe0f BLIZZARD: 1 SECOND LEFT \u2744\ufe0f")
                                        .m_130944_(ChatFormatting.BOLD, ChatFormatting.RED),
                                true);
                    }

                } else {
                    iceZoneActive.remove(playerId);
                    iceZoneTimer.remove(playerId);

                    // Clears every entity's exposure and frozen mark, including entities inside
                    // another player's still-running blizzard.
                    blizzardExposureTime.clear();
                    frozenPlayers.clear();

                    // Unlike the bat form and the tunnel transformation, the player is not added
                    // to AThirdCooldown here.
                    Thirdcooldown.put(playerId, getIceBlizzardCooldown(player));

                    for (int i = 0; i < 50; i++) {
                        double angle = i * 0.3;
                        double radius = 5.0;
                        double offsetX = Math.cos(angle) * radius;
                        double offsetZ = Math.sin(angle) * radius;
                        double offsetY = i * 0.04;

                        level.m_8767_(ParticleTypes.f_123754_,
                                player.m_20185_() + offsetX,
                                player.m_20186_() + offsetY,
                                player.m_20189_() + offsetZ,
                                2, 0.2, 0.2, 0.2, 0.05);
                    }

                    level.m_5594_(null, player.m_20183_(),
                            SoundEvents.f_11983_, SoundSource.PLAYERS, 1.0F, 1.8F);

                    player.m_5661_(Component.m_237113_("\u23f1\ufe0f BLIZZARD EXPIRED - COOLDOWN STARTED \u23f1\ufe0f")
                                    .m_130944_(ChatFormatting.BOLD, ChatFormatting.GOLD),
                            true);
                }
            }

            // Read after every section above that can set it, so a value set above is decremented
            // on this same tick. The phase-mode expiry sets it further down, so its first
            // decrement waits for the next tick.
            int ultimateCooldown = UltimateCooldown.getOrDefault(playerId, 0);
            if (ultimateCooldown > 0) {
                UltimateCooldown.put(playerId, ultimateCooldown - 1);

                // A reminder every 100 ticks. Seconds are taken before the decrement: 2000 shows
                // "100s", 1900 shows "95s", 100 shows "5s". Zero is never shown, since the block
                // only runs while the value is positive.
                if (ultimateCooldown % 100 == 0) {
                    int seconds = ultimateCooldown / 20;
                    player.m_5661_(Component.m_237113_("\u23f3 Ultimate: " + seconds + "s")
                                    .m_130940_(ChatFormatting.GRAY),
                            true);
                }
            }




            // Bat form runs only for a vampire who is in batFormPlayers and not in APU.
            if (playerData.getVampirePlayers().contains(playerId) && !APU.contains(playerId) && batFormPlayers.contains(playerId)) {
                // This section never lowers powerTime itself. The general power section further
                // down does, because bat-form players are outside APU.
                if (powerDuration > 0) {
                    // With no bat stored, both branches below are skipped and the form keeps
                    // running on the timer alone.
                    Bat riddenBat = playerBats.get(playerId);

                    if (riddenBat != null && riddenBat.m_6084_()) {
                        // Leaving the bat ends the form early
                        if (!player.m_20159_() || player.m_20202_() != riddenBat) {
                            // Leaving the bat keeps the powerTime entry and starts the third-power
                            // cooldown. The sunlight path instead removes powerTime and starts the
                            // base cooldown.
                            batFormPlayers.remove(playerId);
                            APU.add(playerId);
                            AThirdCooldown.add(playerId);
                            Thirdcooldown.put(playerId, getVampireBatCooldown(player));
                            riddenBat.m_146870_();
                            playerBats.remove(playerId);
                            player.m_21195_(MobEffects.f_19609_);

                            for (int i = 0; i < 50; i++) {
                                double offsetX = (level.f_46441_.m_188500_() - 0.5) * 2.0;
                                double offsetY = level.f_46441_.m_188500_() * 2.0;
                                double offsetZ = (level.f_46441_.m_188500_() - 0.5) * 2.0;

                                level.m_8767_(ParticleTypes.f_123759_,
                                        player.m_20185_() + offsetX,
                                        player.m_20186_() + offsetY,
                                        player.m_20189_() + offsetZ,
                                        1, 0.0, 0.0, 0.0, 0.0);
                            }

                            level.m_5594_(null, player.m_20183_(),
                                    SoundEvents.f_11732_, SoundSource.PLAYERS, 1.0F, 1.0F);

                            player.m_5661_(Component.m_237113_("\ud83e\udd87 BAT FORM ENDED - COOLDOWN STARTED \ud83e\udd87")
                                            .m_130944_(ChatFormatting.BOLD, ChatFormatting.YELLOW),
                                    true);
                            // continue skips everything after this point for this player on this
                            // tick. That includes the ultimate, third-power and base cooldown
                            // countdowns, the immunity timer and updateBossBar.
                            continue;
                        }

                        player.m_20154_();
                        double flySpeed = 0.5;

                        // Steering comes from the player's forward and strafe input and replaces
                        // the bat's own motion every tick.
                        float forward = player.f_20902_;
                        float strafe = player.f_20900_;
                        boolean isMoving = (forward != 0 || strafe != 0);
                        // Jump intent is read from jumpCooldowns being positive, not from a key
                        // state.
                        boolean wantsToJump = jumpCooldowns.getOrDefault(playerId, 0) > 0;
                        boolean wantsToSneak = player.m_6144_();

                        if (isMoving) {
                            Vec3 lookDir = player.m_20154_();
                            float yaw = player.m_146908_();

                            // Built from yaw alone, so strafing stays horizontal while forward
                            // input follows the look direction.
                            Vec3 strafeVector = new Vec3(
                                    Math.cos(Math.toRadians(yaw)),
                                    0,
                                    Math.sin(Math.toRadians(yaw))
                            );

                            Vec3 movement = lookDir.m_82490_(forward).m_82549_(
                                    strafeVector.m_82490_(strafe)
                            );

                            // Only inputs above the 0.001 threshold are rescaled, which leaves a
                            // near-zero vector untouched before it is scaled by flySpeed.
                            if (movement.m_82556_() > 0.001) {
                                movement = movement.m_82541_();
                            }

                            riddenBat.m_20334_(
                                    movement.f_82479_ * flySpeed,
                                    movement.f_82480_ * flySpeed,
                                    movement.f_82481_ * flySpeed
                            );

                            riddenBat.f_19864_ = true;
                        } else {
                            Vec3 currentMotion = riddenBat.m_20184_();

                            // Without directional input, jump climbs at 0.4 and sneak sinks at
                            // 0.4. Both also damp horizontal speed to 0.8 of its value.
                            if (wantsToJump) {
                                riddenBat.m_20334_(
                                        currentMotion.f_82479_ * 0.8,
                                        0.4,
                                        currentMotion.f_82481_ * 0.8
                                );
                            } else if (wantsToSneak) {
                                riddenBat.m_20334_(
                                        currentMotion.f_82479_ * 0.8,
                                        -0.4,
                                        currentMotion.f_82481_ * 0.8
                                );
                            } else {
                                // Idle hover damps horizontal speed by 0.9 per tick, and vertical
                                // speed by 0.85 clamped to ±0.1. For example, 0.3 becomes 0.255
                                // and is clipped to 0.1, while 0.05 becomes 0.0425.
                                riddenBat.m_20334_(
                                        currentMotion.f_82479_ * 0.9,
                                        Math.max(-0.1, Math.min(0.1, currentMotion.f_82480_ * 0.85)),
                                        currentMotion.f_82481_ * 0.9
                                );
                            }
                        }

                        // The bat copies the player's yaw and half the player's pitch each tick.
                        riddenBat.m_146922_(player.m_146908_());
                        riddenBat.f_20883_ = player.m_146908_();
                        riddenBat.f_20885_ = player.m_146908_();
                        riddenBat.m_146926_(player.m_146909_() * 0.5f);

                        // A bat more than 5 blocks from the player is moved back to the player's
                        // position.
                        if (riddenBat.m_20270_(player) > 5.0) {
                            riddenBat.m_6021_(player.m_20185_(), player.m_20186_(), player.m_20189_());
                        }

                        // Direct sunlight forces the player out of bat form
                        BlockPos playerPos = player.m_20183_();
                        // Sunlight is only tested in daytime, so at night the form never ends this
                        // way.
                        boolean isDaytime = level.m_46461_();
                        boolean inSunlight = false;

                        if (isDaytime) {
                            // Both conditions must hold: the sky check on the block above the
                            // head, and no cover found by the column scan.
                            boolean canSeeSky = level.m_45527_(playerPos.m_7494_());
                            BlockPos checkPos = playerPos.m_7494_();
                            boolean hasBlocksAbove = false;

                            // Scans at most 256 positions upward from the block above the player;
                            // anything higher is ignored.
                            for (int y = 0; y < 256; y++) {
                                BlockState blockAbove = level.m_8055_(checkPos);
                                // Only a non-air block whose m_60739_ value is above zero counts
                                // as cover.
                                if (!blockAbove.m_60795_() && blockAbove.m_60739_(level, checkPos) > 0) {
                                    hasBlocksAbove = true;
                                    break;
                                }
                                checkPos = checkPos.m_7494_();
                            }
                            inSunlight = canSeeSky && !hasBlocksAbove;
                        }

                        if (inSunlight) {
                            // Sunlight ends the form through the base cooldown: powerTime is
                            // removed, and the player is added to APU and ACooldown.
                            batFormPlayers.remove(playerId);
                            powerTime.remove(playerId);
                            APU.add(playerId);
                            ACooldown.add(playerId);
                            playerCooldowns.put(playerId, getCooldownTime(player));

                            if (player.m_20159_()) {
                                player.m_8127_();
                            }

                            riddenBat.m_146870_();
                            playerBats.remove(playerId);
                            player.m_21195_(MobEffects.f_19609_);

                            for (int i = 0; i < 50; i++) {
                                double angle = Math.random() * Math.PI * 2;
                                double radius = 2.0;
                                double offsetX = Math.cos(angle) * radius;
                                double offsetZ = Math.sin(angle) * radius;
                                double offsetY = Math.random() * 2.5;

                                level.m_8767_(ParticleTypes.f_123744_,
                                        player.m_20185_() + offsetX,
                                        player.m_20186_() + offsetY,
                                        player.m_20189_() + offsetZ,
                                        2, 0.2, 0.2, 0.2, 0.1);
                            }

                            level.m_5594_(null, player.m_20183_(),
                                    SoundEvents.f_11937_, SoundSource.PLAYERS, 1.5F, 0.8F);

                            player.m_5661_(Component.m_237113_("\u2600\ufe0f SUNLIGHT FORCES TRANSFORMATION END! \u2600\ufe0f")
                                            .m_130944_(ChatFormatting.BOLD, ChatFormatting.GOLD),
                                    true);
                            // Skips the rest of this player's tick, as in the dismount case.
                            continue;
                        }

                    } else if (riddenBat != null && !riddenBat.m_6084_()) {
                        // A bat failing its m_6084_ check ends the form like a dismount, but
                        // without particles or a dismount call.
                        batFormPlayers.remove(playerId);
                        APU.add(playerId);
                        AThirdCooldown.add(playerId);
                        Thirdcooldown.put(playerId, getVampireBatCooldown(player));
                        playerBats.remove(playerId);
                        player.m_21195_(MobEffects.f_19609_);

                        player.m_5661_(Component.m_237113_("\ud83d\udc80 BAT FORM DESTROYED - COOLDOWN STARTED \ud83d\udc80")
                                        .m_130944_(ChatFormatting.BOLD, ChatFormatting.DARK_RED),
                                true);
                        // Skips the rest of this player's tick, as in the dismount case.
                        continue;
                    }

                    // Eight points 45 degrees apart. The ring turns 0.1 rad per tick of
                    // powerDuration, so it has moved 1 rad between draws every 10 ticks, and it
                    // bobs by up to 0.3.
                    if (powerDuration % 10 == 0) {
                        for (int i = 0; i < 8; i++) {
                            double angle = powerDuration * 0.1 + (i * Math.PI / 4);
                            double radius = 1.0;
                            double offsetX = Math.cos(angle) * radius;
                            double offsetZ = Math.sin(angle) * radius;
                            double offsetY = Math.sin(powerDuration * 0.05) * 0.3;

                            level.m_8767_(ParticleTypes.f_123757_,
                                    player.m_20185_() + offsetX,
                                    player.m_20186_() + offsetY + 0.5,
                                    player.m_20189_() + offsetZ,
                                    1, 0.0, 0.0, 0.0, 0.0);
                        }
                    }

                    // 200 and 100 ticks are the 10 s and 5 s in the messages. Both compare against
                    // the snapshot, so each fires on one tick.
                    if (powerDuration == 200) {
                        player.m_5661_(Component.m_237113_("\u26a0\ufe0f BAT FORM: 10 SECONDS LEFT \u26a0\ufe0f")
                                        .m_130944_(ChatFormatting.BOLD, ChatFormatting.YELLOW),
                                true);
                        level.m_5594_(null, player.m_20183_(),
                                (SoundEvent) SoundEvents.f_12210_.m_203334_(),
                                SoundSource.PLAYERS, 1.0F, 1.0F);
                    }

                    if (powerDuration == 100) {
                        player.m_5661_(Component.m_237113_("\u26a0\ufe0f BAT FORM: 5 SECONDS LEFT \u26a0\ufe0f")
                                        .m_130944_(ChatFormatting.BOLD, ChatFormatting.RED),
                                true);
                        level.m_5594_(null, player.m_20183_(),
                                (SoundEvent) SoundEvents.f_12210_.m_203334_(),
                                SoundSource.PLAYERS, 1.0F, 1.5F);
                    }

                } else {
                    batFormPlayers.remove(playerId);
                    powerTime.remove(playerId);
                    APU.add(playerId);
                    AThirdCooldown.add(playerId);
                    Thirdcooldown.put(playerId, getVampireBatCooldown(player));

                    // The bat leaves the map whether or not it passes the check, so no stale
                    // reference remains.
                    Bat riddenBat = playerBats.remove(playerId);

                    if (riddenBat != null && riddenBat.m_6084_()) {
                        if (player.m_20159_()) {
                            player.m_8127_();
                        }

                        riddenBat.m_146870_();
                    }

                    player.m_21195_(MobEffects.f_19609_);

                    // A shrinking spiral: the radius goes from 2.0 down to 0.53 at the 50th point,
                    // and the height rises 0.05 per point to 2.45.
                    for (int i = 0; i < 50; i++) {
                        double angle = i * 0.3;
                        double radius = 2.0 - (i * 0.03);
                        double offsetX = Math.cos(angle) * radius;
                        double offsetZ = Math.sin(angle) * radius;
                        double offsetY = i * 0.05;

                        level.m_8767_(ParticleTypes.f_123755_,
                                player.m_20185_() + offsetX,
                                player.m_20186_() + offsetY,
                                player.m_20189_() + offsetZ,
                                2, 0.2, 0.2, 0.2, 0.1);
                    }

                    level.m_5594_(null, player.m_20183_(),
                            SoundEvents.f_11732_, SoundSource.PLAYERS, 1.0F, 1.0F);

                    player.m_5661_(Component.m_237113_("\u23f1\ufe0f BAT FORM EXPIRED - COOLDOWN STARTED \u23f1\ufe0f")
                                    .m_130944_(ChatFormatting.BOLD, ChatFormatting.GOLD),
                            true);
                }
            }



            // Shadow form writes powerTime from the same snapshot as the general section below, so
            // together the two writes still cost one tick.
            if (shadowFormPlayers.contains(playerId) && !APU.contains(playerId)) {
                if (powerDuration > 0) {
                    powerTime.put(playerId, powerDuration - 1);

                    mutePlayerSounds(player, level);
                    double effectRadius = 50.0;

                    // A 50-block box narrowed to a sphere of that distance, living wardens only.
                    List<Warden> nearbyWardens = level.m_6443_(Warden.class,
                            player.m_20191_().m_82400_(effectRadius),
                            (Warden warden) -> {
                                return warden.m_6084_() && warden.m_20270_(player) <= effectRadius;
                            });

                    for (Warden nearbyWarden : nearbyWardens) {
                        // Only wardens currently targeting the player are redirected; other
                        // wardens keep their targets.
                        if (nearbyWarden.m_5448_() == player) {
                            nearbyWarden.m_6710_(null);
                            nearbyWarden.m_219428_(player);

                            // Without a live entry in targetedEntities, the warden is left with no
                            // target.
                            if (targetedEntities.containsKey(playerId)) {
                                LivingEntity targeted = targetedEntities.get(playerId);
                                if (targeted != null && targeted.m_6084_()) {
                                    nearbyWarden.m_6710_(targeted);
                                    nearbyWarden.m_219387_(targeted, 200, true);

                                    // Every 40 ticks a 16-point trail (i from 0 to 15 inclusive,
                                    // fraction i/15) joins the warden's position raised by 1.0 to
                                    // the target's.
                                    if (powerDuration % 40 == 0) {
                                        Vec3 wardenEyePos = nearbyWarden.m_20182_().m_82520_(0, 1.0, 0);
                                        Vec3 targetPos = targeted.m_20182_().m_82520_(0, 1.0, 0);
                                        int particles = 15;

                                        for (int i = 0; i <= particles; i++) {
                                            double factor = (double)i / particles;
                                            Vec3 intermediatePos = wardenEyePos.m_165921_(targetPos, factor);

                                            level.m_8767_(ParticleTypes.f_235898_,
                                                    intermediatePos.f_82479_,
                                                    intermediatePos.f_82480_,
                                                    intermediatePos.f_82481_,
                                                    1, 0.05, 0.05, 0.05, 0.0);
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // A narrower 30-block sphere for ordinary mobs. Only Monster, NeutralMob or
                    // IronGolem instances pass the filter.
                    double mobEffectRadius = 30.0;

                    List<LivingEntity> nearbyMobs = level.m_6443_(LivingEntity.class,
                            player.m_20191_().m_82400_(mobEffectRadius),
                            (LivingEntity entity) -> {
                                if (!entity.m_6084_()) return false;
                                if (entity.m_20270_(player) > mobEffectRadius) return false;

                                return (entity instanceof Monster) ||
                                        (entity instanceof NeutralMob) ||
                                        (entity instanceof IronGolem);
                            });

                    for (LivingEntity mob : nearbyMobs) {
                        LivingEntity currentTarget = null;

                        // The first matching type wins, here and below: an entity that is a Mob
                        // always takes the Mob branch, whatever else it implements.
                        if (mob instanceof Mob) {
                            currentTarget = ((Mob) mob).m_5448_();
                        } else if (mob instanceof NeutralMob) {
                            currentTarget = ((NeutralMob) mob).m_5448_();
                        } else if (mob instanceof IronGolem) {
                            currentTarget = ((IronGolem) mob).m_5448_();
                        }

                        // Only mobs aimed at the player are changed.
                        if (currentTarget == player) {
                            if (mob instanceof Mob) {
                                ((Mob) mob).m_6710_(null);
                            } else if (mob instanceof NeutralMob) {
                                ((NeutralMob) mob).m_6710_(null);
                                ((NeutralMob) mob).m_21662_();
                            } else if (mob instanceof IronGolem) {
                                ((IronGolem) mob).m_6710_(null);
                            }

                            if (targetedEntities.containsKey(playerId)) {
                                LivingEntity targeted = targetedEntities.get(playerId);
                                if (targeted != null && targeted.m_6084_()) {
                                    if (mob instanceof Mob) {
                                        ((Mob) mob).m_6710_(targeted);
                                    } else if (mob instanceof NeutralMob) {
                                        ((NeutralMob) mob).m_6710_(targeted);
                                        ((NeutralMob) mob).m_7870_(600);
                                    } else if (mob instanceof IronGolem) {
                                        ((IronGolem) mob).m_6710_(targeted);
                                    }

                                    if (powerDuration % 40 == 0) {
                                        // The trail runs between points raised by half of each
                                        // entity's m_20192_ value.
                                        Vec3 mobEyePos = mob.m_20182_().m_82520_(0, mob.m_20192_() / 2, 0);
                                        Vec3 targetPos = targeted.m_20182_().m_82520_(0, targeted.m_20192_() / 2, 0);
                                        int particles = 15;

                                        for (int i = 0; i <= particles; i++) {
                                            double factor = (double) i / particles;
                                            Vec3 intermediatePos = mobEyePos.m_165921_(targetPos, factor);

                                            level.m_8767_(ParticleTypes.f_123745_,
                                                    intermediatePos.f_82479_,
                                                    intermediatePos.f_82480_,
                                                    intermediatePos.f_82481_,
                                                    1, 0.05, 0.05, 0.05, 0.0);
                                        }
                                    }
                                }
                            }
                        }
                    }

                    // The same rotating ring as the bat form, with radius 1.5 and an inner
                    // particle on every other point.
                    if (powerDuration % 10 == 0) {
                        for (int i = 0; i < 8; i++) {
                            double angle = powerDuration * 0.1 + (i * Math.PI / 4);
                            double radius = 1.5;
                            double offsetX = Math.cos(angle) * radius;
                            double offsetZ = Math.sin(angle) * radius;
                            double offsetY = Math.sin(powerDuration * 0.05) * 0.3;

                            level.m_8767_(ParticleTypes.f_123762_,
                                    player.m_20185_() + offsetX,
                                    player.m_20186_() + offsetY + 0.5,
                                    player.m_20189_() + offsetZ,
                                    1, 0.0, 0.0, 0.0, 0.0);

                            if (i % 2 == 0) {
                                level.m_8767_(ParticleTypes.f_123746_,
                                        player.m_20185_() + offsetX * 0.5,
                                        player.m_20186_() + offsetY + 1.0,
                                        player.m_20189_() + offsetZ * 0.5,
                                        1, 0.0, 0.0, 0.0, 0.0);
                            }
                        }
                    }

                    if (powerDuration % 5 == 0 && level.f_46441_.m_188503_(2) == 0) {
                        double soundOffsetX = (level.f_46441_.m_188500_() - 0.5) * 1.5;
                        double soundOffsetZ = (level.f_46441_.m_188500_() - 0.5) * 1.5;
                        double soundOffsetY = level.f_46441_.m_188500_() * 2.0;

                        level.m_8767_(ParticleTypes.f_123777_,
                                player.m_20185_() + soundOffsetX,
                                player.m_20186_() + soundOffsetY,
                                player.m_20189_() + soundOffsetZ,
                                1, 0.0, 0.0, 0.0, 0.0);
                    }

                    if (powerDuration == 200) {
                        player.m_5661_(Component.m_237113_("\u26a0\ufe0f 10 SECONDS LEFT \u26a0\ufe0f")
                                        .m_130944_(ChatFormatting.BOLD, ChatFormatting.YELLOW),
                                true);
                        level.m_5594_(null, player.m_20183_(),
                                (SoundEvent) SoundEvents.f_12210_.m_203334_(),
                                SoundSource.PLAYERS, 1.0F, 1.0F);
                    }

                    if (powerDuration == 100) {
                        player.m_5661_(Component.m_237113_("\u26a0\ufe0f 5 SECONDS LEFT \u26a0\ufe0f")
                                        .m_130944_(ChatFormatting.BOLD, ChatFormatting.RED),
                                true);
                        level.m_5594_(null, player.m_20183_(),
                                (SoundEvent) SoundEvents.f_12210_.m_203334_(),
                                SoundSource.PLAYERS, 1.0F, 1.5F);
                    }

                } else {
                    // Expiry clears the redirect target and starts the base cooldown.
                    shadowFormPlayers.remove(playerId);
                    targetedEntities.remove(playerId);
                    APU.add(playerId);
                    ACooldown.add(playerId);
                    playerCooldowns.put(playerId, getCooldownTime(player));

                    player.m_20137_("craftedmod:silent");

                    for (int i = 0; i < 50; i++) {
                        double angle = i * 0.3;
                        double radius = 2.0 - (i * 0.03);
                        double offsetX = Math.cos(angle) * radius;
                        double offsetZ = Math.sin(angle) * radius;
                        double offsetY = i * 0.05;

                        level.m_8767_(ParticleTypes.f_123755_,
                                player.m_20185_() + offsetX,
                                player.m_20186_() + offsetY,
                                player.m_20189_() + offsetZ,
                                2, 0.2, 0.2, 0.2, 0.1);

                        if (i % 5 == 0) {
                            level.m_8767_(ParticleTypes.f_123813_,
                                    player.m_20185_() + offsetX * 0.5,
                                    player.m_20186_() + offsetY,
                                    player.m_20189_() + offsetZ * 0.5,
                                    1, 0.0, 0.0, 0.0, 0.0);
                        }
                    }

                    level.m_5594_(null, player.m_20183_(),
                            SoundEvents.f_12556_, SoundSource.PLAYERS, 1.0F, 1.0F);

                    player.m_5661_(Component.m_237113_("\u23f1\ufe0f SHADOW FORM EXPIRED - COOLDOWN STARTED \u23f1\ufe0f")
                                    .m_130944_(ChatFormatting.BOLD, ChatFormatting.GOLD),
                            true);
                }
            }
            // The summoned mob spends both mobDuration and powerTime; whichever reaches zero first
            // ends it.
            if (summonedMobs.containsKey(playerId)) {
                LivingEntity mob = summonedMobs.get(playerId);
                int timer = mobDuration.getOrDefault(playerId, 0);

                if (mob != null && mob.m_6084_()) {

                    // Both counters must be positive. If either is zero, the mob is removed and
                    // the cooldown starts.
                    if (timer > 0 && powerDuration > 0) {
                        mobDuration.put(playerId, timer - 1);
                        powerTime.put(playerId, powerDuration - 1);

                        // Electric players steer the mob, collector players ride it, and anyone
                        // else only counts down.
                        if (playerData.getElectricPlayers().contains(playerId)) {

                            if (mob instanceof Chicken) {
                                Chicken chicken = (Chicken) mob;
                                List<Entity> passengers = chicken.m_20197_();

                                // An empty chicken picks up a rider from within 6 blocks. The
                                // rider is never the caster, the chicken itself or a
                                // "craftedmod:magic_body".
                                if (passengers.isEmpty()) {
                                    double mountRadius = 6.0;
                                    List<LivingEntity> nearbyEntities = level.m_6443_(LivingEntity.class,
                                            chicken.m_20191_().m_82400_(mountRadius),
                                            (LivingEntity entity) -> {
                                                return entity != player &&
                                                        entity.m_6084_() &&
                                                        !EntityType.m_20613_(entity.m_6095_()).toString().equals("craftedmod:magic_body") &&
                                                        entity != chicken;
                                            });

                                    if (!nearbyEntities.isEmpty()) {
                                        // The first entity in the query result is used; no
                                        // distance ordering is applied.
                                        LivingEntity targetEntity = nearbyEntities.get(0);
                                        targetEntity.m_7998_(chicken, true);
                                    }
                                } else {
                                    for (Entity passenger : passengers) {
                                        if (passenger instanceof LivingEntity livingPassenger) {

                                            // A player passenger who has become detached is put
                                            // back on the chicken each tick.
                                            if (livingPassenger instanceof Player) {
                                                if (!livingPassenger.m_20159_() || livingPassenger.m_20202_() != chicken) {
                                                    livingPassenger.m_7998_(chicken, true);
                                                }
                                            }

                                            // Both branches set m_20242_(true) on the chicken. The
                                            // water branch also re-seats the passenger and turns a
                                            // downward motion into 0.1 upward.
                                            if (!livingPassenger.m_20069_() && !chicken.m_20069_()) {
                                                chicken.m_20242_(true);
                                            } else {
                                                if (!livingPassenger.m_20159_() || livingPassenger.m_20202_() != chicken) {
                                                    livingPassenger.m_7998_(chicken, true);
                                                }

                                                Vec3 chickenMotion = chicken.m_20184_();

                                                if (chickenMotion.f_82480_ < 0) {
                                                    chicken.m_20334_(
                                                            chickenMotion.f_82479_,
                                                            0.1,
                                                            chickenMotion.f_82481_
                                                    );
                                                }

                                                chicken.m_20242_(true);
                                            }
                                        }
                                    }
                                }
                            }

                            Vec3 lookDirection = player.m_20154_();
                            double followSpeed = 0.4;

                            // The target point lies 10 blocks along the player's look, starting
                            // from the eye position.
                            Vec3 targetPosition = player.m_20299_(1.0F).m_82549_(lookDirection.m_82490_(10.0));
                            Vec3 directionToTarget = targetPosition.m_82546_(mob.m_20182_()).m_82541_();

                            // Vertical speed is 0.4 of the unit direction, but descents steeper
                            // than -0.3 get 2.5 times that, which is the full component. For
                            // example, -0.5 stays -0.5, while -0.2 becomes -0.08.
                            double yVelocity = directionToTarget.f_82480_;
                            if (yVelocity < -0.3) {
                                yVelocity = yVelocity * followSpeed * 2.5;
                            } else {
                                yVelocity = yVelocity * followSpeed;
                            }

                            mob.m_20334_(
                                    directionToTarget.f_82479_ * followSpeed,
                                    yVelocity,
                                    directionToTarget.f_82481_ * followSpeed
                            );

                            mob.m_20242_(false);
                            mob.f_19864_ = true;

                            Vec3 directionToPlayer = player.m_20182_().m_82546_(mob.m_20182_()).m_82541_();
                            // Yaw comes from the horizontal direction to the player, minus 90.
                            // Direction (0, 0, 1) gives atan2(1, 0) = 90, so yaw 0; direction (1,
                            // 0, 0) gives -90.
                            float yaw = (float) Math.toDegrees(Math.atan2(directionToPlayer.f_82481_, directionToPlayer.f_82479_)) - 90.0f;
                            mob.m_146922_(yaw);
                            mob.f_20883_ = yaw;
                            mob.f_20885_ = yaw;

                            // Particles every other tick, in a ring turning 0.2 rad per timer
                            // step.
                            if (timer % 2 == 0) {
                                for (int i = 0; i < 8; i++) {
                                    double angle = timer * 0.2 + (i * Math.PI / 4);
                                    double radius = 1.0;
                                    double offsetX = Math.cos(angle) * radius;
                                    double offsetZ = Math.sin(angle) * radius;
                                    double offsetY = Math.sin(timer * 0.1) * 0.3;

                                    level.m_8767_(ParticleTypes.f_175830_,
                                            mob.m_20185_() + offsetX,
                                            mob.m_20186_() + 0.5 + offsetY,
                                            mob.m_20189_() + offsetZ,
                                            1, 0.0, 0.0, 0.0, 0.0);

                                    if (i % 2 == 0) {
                                        level.m_8767_(ParticleTypes.f_123810_,
                                                mob.m_20185_() + offsetX * 0.5,
                                                mob.m_20186_() + 0.5 + offsetY,
                                                mob.m_20189_() + offsetZ * 0.5,
                                                1, 0.0, 0.0, 0.0, 0.0);
                                    }
                                }
                            }

                            if (timer % 40 == 0) {
                                level.m_5594_(null, mob.m_20183_(),
                                        SoundEvents.f_12089_, SoundSource.PLAYERS, 0.3F, 2.0F);
                            }


                        } else if (playerData.getPvrCollectorPlayers().contains(playerId)) {
                            // Collector steering only applies while the player is riding this mob.
                            if (player.m_20159_() && player.m_20202_() == mob) {
                                BlockPos entityPos = mob.m_20183_();
                                // Reads the block at the mob's own position. If that block is not
                                // air and m_280555_ holds, the mob is lifted to one above that
                                // block's y.
                                BlockState blockBelow = level.m_8055_(entityPos);

                                if (!blockBelow.m_60795_() && blockBelow.m_280555_()) {
                                    mob.m_6034_(mob.m_20185_(), entityPos.m_123342_() + 1.0, mob.m_20189_());
                                }

                                player.m_20154_();
                                // Base speed is 0.3; Blaze or Ghast get 0.5, horses 0.4, spiders
                                // 0.35.
                                double speed = 0.3;

                                if (mob instanceof Blaze || mob instanceof Ghast) {
                                    speed = 0.5;
                                } else if (mob instanceof AbstractHorse) {
                                    speed = 0.4;
                                } else if (mob instanceof Spider) {
                                    speed = 0.35;
                                }

                                // These types, or a Mob for which m_20068_ holds, are steered
                                // freely in three dimensions; all other mobs move on the ground.
                                boolean canFly = (mob instanceof FlyingMob) ||
                                        (mob instanceof Bat) ||
                                        (mob instanceof Allay) ||
                                        (mob instanceof WitherBoss) ||
                                        (mob instanceof EnderDragon) ||
                                        (mob instanceof Phantom) ||
                                        (mob instanceof Parrot) ||
                                        (mob instanceof Bee) ||
                                        (mob instanceof Mob && ((Mob) mob).m_20068_());

                                float forward = player.f_20902_;
                                float strafe = player.f_20900_;
                                boolean isMoving = (forward != 0 || strafe != 0);
                                boolean wantsToSneak = player.m_6144_();
                                boolean wantsToJump = jumpCooldowns.getOrDefault(playerId, 0) > 0;

                                // The same flight scheme as the bat form, at this mob's speed.
                                if (canFly) {
                                    if (isMoving) {
                                        Vec3 lookDirection = player.m_20154_();
                                        float yaw = player.m_146908_();
                                        Vec3 strafeVector = new Vec3(Math.cos(Math.toRadians(yaw)), 0, Math.sin(Math.toRadians(yaw)));
                                        Vec3 movement = lookDirection.m_82490_(forward).m_82549_(strafeVector.m_82490_(strafe));
                                        if (movement.m_82556_() > 0.001) {
                                            movement = movement.m_82541_();
                                        }
                                        mob.m_20334_(movement.f_82479_ * speed, movement.f_82480_ * speed, movement.f_82481_ * speed);
                                        mob.f_19864_ = true;
                                    } else {
                                        Vec3 currentMotion = mob.m_20184_();
                                        if (wantsToJump) {
                                            mob.m_20334_(currentMotion.f_82479_ * 0.8, 0.4, currentMotion.f_82481_ * 0.8);
                                        } else if (wantsToSneak) {
                                            mob.m_20334_(currentMotion.f_82479_ * 0.8, -0.4, currentMotion.f_82481_ * 0.8);
                                        } else {
                                            mob.m_20334_(currentMotion.f_82479_ * 0.9, Math.max(-0.1, Math.min(0.1, currentMotion.f_82480_ * 0.85)), currentMotion.f_82481_ * 0.9);
                                        }
                                    }
                                }
                                else {
                                    if (isMoving) {
                                        float currentYaw = player.m_146908_();
                                        // The horizontal basis comes from yaw: yaw 0 gives
                                        // forwardDir (0, 0, 1) and rightDir (1, 0, 0); yaw 90
                                        // gives forwardDir (-1, 0, 0) and rightDir (0, 0, 1).
                                        Vec3 forwardDir = new Vec3(-Math.sin(Math.toRadians(currentYaw)), 0, Math.cos(Math.toRadians(currentYaw)));
                                        Vec3 rightDir = new Vec3(Math.cos(Math.toRadians(currentYaw)), 0, Math.sin(Math.toRadians(currentYaw)));
                                        Vec3 moveDirection = forwardDir.m_82490_(forward).m_82549_(rightDir.m_82490_(strafe)).m_82541_();

                                        // The 0.5 upward jump is only applied when m_20096_ holds.
                                        if (wantsToJump && mob.m_20096_()) {
                                            mob.m_20334_(moveDirection.f_82479_ * speed, 0.5, moveDirection.f_82481_ * speed);
                                            level.m_5594_(null, mob.m_20183_(), SoundEvents.f_11979_, SoundSource.PLAYERS, 0.4F, 1.0F);
                                        } else {
                                            // Otherwise the mob's current vertical speed is kept,
                                            // so falling continues.
                                            Vec3 finalMotion = new Vec3(moveDirection.f_82479_ * speed, mob.m_20184_().f_82480_, moveDirection.f_82481_ * speed);
                                            mob.m_20256_(finalMotion);
                                        }
                                    } else {
                                        // Idle ground mobs lose 20% of horizontal speed per tick:
                                        // 0.3, 0.24, 0.192.
                                        Vec3 currentMotion = mob.m_20184_();
                                        mob.m_20334_(currentMotion.f_82479_ * 0.8, currentMotion.f_82480_, currentMotion.f_82481_ * 0.8);
                                    }
                                }

                                mob.m_146922_(player.m_146908_());
                                mob.f_20883_ = player.m_146908_();
                                mob.f_20885_ = player.m_146908_();
                                // Pitch is copied, at half strength, only for flyers.
                                if (canFly) {
                                    mob.m_146926_(player.m_146909_() * 0.5f);
                                }

                                // The mob is moved back to the player beyond 10 blocks, twice the
                                // bat's limit.
                                if (mob.m_20270_(player) > 10.0) {
                                    mob.m_6021_(player.m_20185_(), player.m_20186_(), player.m_20189_());
                                }

                            }
                            // Collector particles every 20 ticks, whether or not the player is
                            // riding.
                            if (timer % 20 == 0) {
                                for (int i = 0; i < 5; i++) {
                                    double offsetX = (level.f_46441_.m_188500_() - 0.5) * 1.0;
                                    double offsetY = level.f_46441_.m_188500_() * 2.0;
                                    double offsetZ = (level.f_46441_.m_188500_() - 0.5) * 1.0;

                                    level.m_8767_(ParticleTypes.f_123809_,
                                            mob.m_20185_() + offsetX,
                                            mob.m_20186_() + offsetY,
                                            mob.m_20189_() + offsetZ,
                                            1, 0.0, 0.0, 0.0, 0.0);
                                }
                            }

                        }

                        // 200, 100 and 40 ticks are the 10, 5 and 2 seconds in the messages, for
                        // all summoned-mob modes.
                        if (timer == 200) {
                            player.m_5661_(Component.m_237113_("\u26a0\ufe0f 10 SECONDS LEFT \u26a0\ufe0f")
                                            .m_130944_(ChatFormatting.BOLD, ChatFormatting.YELLOW),
                                    true);
                            level.m_5594_(null, player.m_20183_(),
                                    (SoundEvent) SoundEvents.f_12210_.m_203334_(),
                                    SoundSource.PLAYERS, 1.0F, 1.0F);
                        }

                        if (timer == 100) {
                            player.m_5661_(Component.m_237113_("\u26a0\ufe0f 5 SECONDS LEFT \u26a0\ufe0f")
                                            .m_130944_(ChatFormatting.BOLD, ChatFormatting.RED),
                                    true);
                            level.m_5594_(null, player.m_20183_(),
                                    (SoundEvent) SoundEvents.f_12210_.m_203334_(),
                                    SoundSource.PLAYERS, 1.0F, 1.5F);
                        }

                        if (timer == 40) {
                            player.m_5661_(Component.m_237113_("\u26a0\ufe0f 2 SECONDS LEFT \u26a0\ufe0f")
                                            .m_130944_(ChatFormatting.BOLD, ChatFormatting.DARK_RED),
                                    true);
                            level.m_5594_(null, player.m_20183_(),
                                    (SoundEvent) SoundEvents.f_12210_.m_203334_(),
                                    SoundSource.PLAYERS, 1.0F, 2.0F);
                        }

                    } else {
                        // The rider is dismounted before the mob is discarded.
                        if (player.m_20159_()) {
                            player.m_8127_();
                        }
                        // Collector players get an orb drop while the mob still exists.
                        if (playerData.getPvrCollectorPlayers().contains(playerId)) {
                            dropCollectorOrb(player, mob, level);
                        }
                        playerCooldowns.put(playerId, getPlayerCooldown(player));
                        if (playerData.getElectricPlayers().contains(playerId)) {
                            for (int i = 0; i < 50; i++) {
                                double angle = i * 0.3;
                                double radius = 2.0 - (i * 0.03);
                                double offsetX = Math.cos(angle) * radius;
                                double offsetZ = Math.sin(angle) * radius;
                                double offsetY = i * 0.05;

                                level.m_8767_(ParticleTypes.f_175830_,
                                        mob.m_20185_() + offsetX,
                                        mob.m_20186_() + offsetY,
                                        mob.m_20189_() + offsetZ,
                                        3, 0.2, 0.2, 0.2, 0.1);

                                if (i % 5 == 0) {
                                    level.m_8767_(ParticleTypes.f_123745_,
                                            mob.m_20185_() + offsetX * 0.5,
                                            mob.m_20186_() + offsetY,
                                            mob.m_20189_() + offsetZ * 0.5,
                                            1, 0.0, 0.0, 0.0, 0.0);
                                }
                            }

                            level.m_5594_(null, mob.m_20183_(),
                                    SoundEvents.f_12089_, SoundSource.PLAYERS, 1.5F, 0.8F);

                            player.m_5661_(Component.m_237113_("\u23f1\ufe0f TELEKINESIS EXPIRED - COOLDOWN STARTED \u23f1\ufe0f")
                                            .m_130944_(ChatFormatting.BOLD, ChatFormatting.GOLD),
                                    true);
                        } else {
                            for (int i = 0; i < 40; i++) {
                                double angle = i * 0.4;
                                double radius = 1.5;
                                double offsetX = Math.cos(angle) * radius;
                                double offsetZ = Math.sin(angle) * radius;
                                double offsetY = i * 0.05;

                                level.m_8767_(ParticleTypes.f_123746_,
                                        mob.m_20185_() + offsetX,
                                        mob.m_20186_() + offsetY,
                                        mob.m_20189_() + offsetZ,
                                        2, 0.1, 0.1, 0.1, 0.05);

                                if (i % 5 == 0) {
                                    level.m_8767_(ParticleTypes.f_123759_,
                                            mob.m_20185_(),
                                            mob.m_20186_() + offsetY,
                                            mob.m_20189_(),
                                            5, 0.3, 0.3, 0.3, 0.05);
                                }
                            }

                            level.m_5594_(null, mob.m_20183_(),
                                    SoundEvents.f_11852_, SoundSource.PLAYERS, 1.0F, 0.5F);

                            player.m_5661_(Component.m_237113_("\u23f1\ufe0f MOB DURATION EXPIRED - COOLDOWN STARTED \u23f1\ufe0f")
                                            .m_130944_(ChatFormatting.BOLD, ChatFormatting.GOLD),
                                    true);
                        }

                        // Cleanup comes after the effects, so the particles and sound use the
                        // mob's last position.
                        mob.m_146870_();
                        summonedMobs.remove(playerId);
                        mobDuration.remove(playerId);
                        powerTime.remove(playerId);
                        playerCooldowns.put(playerId, getCooldownTime(player));
                        APU.add(playerId);
                        ACooldown.add(playerId);
                    }

                } else {
                    // The mob is null or failed its check: same cleanup, with the message chosen
                    // by electric membership.
                    if (player.m_20159_()) {
                        player.m_8127_();
                    }
                    if (playerData.getPvrCollectorPlayers().contains(playerId)) {
                        dropCollectorOrb(player, mob, level);
                    }
                    playerCooldowns.put(playerId, getCooldownTime(player));
                    APU.add(playerId);
                    ACooldown.add(playerId);
                    summonedMobs.remove(playerId);
                    mobDuration.remove(playerId);
                    powerTime.remove(playerId);

                    String message = playerData.getElectricPlayers().contains(playerId) ?
                            "\u26a1 CHICKEN DESTROYED - COOLDOWN STARTED \u26a1" :
                            "\ud83d\udc80 MOB DEFEATED - COOLDOWN STARTED \ud83d\udc80";

                    player.m_5661_(Component.m_237113_(message)
                                    .m_130944_(ChatFormatting.BOLD, ChatFormatting.RED),
                            true);

                    level.m_5594_(null, player.m_20183_(),
                            SoundEvents.f_12556_, SoundSource.PLAYERS, 0.5F, 1.5F);
                }
            }
            // The tunnel transformation has its own thirdPowerTime counter, gated by ThirdAPU.
            if (playerData.getTunnelPlayers().contains(playerId)) {
                int thirdPower = thirdPowerTime.getOrDefault(playerId, 0);

                if (!ThirdAPU.contains(playerId) && thirdPower > 0) {
                    thirdPowerTime.put(playerId, thirdPower - 1);

                    MobEffectInstance currentHaste = player.m_21124_(MobEffects.f_19598_);
                    // Refresh pattern used for every buff below: a 40-tick effect is reapplied
                    // only when none is active or fewer than 10 ticks remain. The effect never
                    // lapses, yet it is not re-sent every tick.
                    if (currentHaste == null || currentHaste.m_19557_() < 10) {
                        player.m_7292_(new MobEffectInstance(MobEffects.f_19598_, 40, 10, false, false));
                    }

                    if (thirdPower % 10 == 0) {
                        for (int i = 0; i < 8; i++) {
                            double angle = thirdPower * 0.1 + (i * Math.PI / 4);
                            double radius = 1.2;
                            double offsetX = Math.cos(angle) * radius;
                            double offsetZ = Math.sin(angle) * radius;
                            double offsetY = Math.sin(thirdPower * 0.05) * 0.3;

                            level.m_8767_(ParticleTypes.f_123762_,
                                    player.m_20185_() + offsetX,
                                    player.m_20186_() + offsetY + 0.5,
                                    player.m_20189_() + offsetZ,
                                    1, 0.0, 0.0, 0.0, 0.0);
                        }
                    }

                    if (thirdPower == 200) {
                        player.m_5661_(Component.m_237113_("\u26a0\ufe0f TRANSFORMATION: 10 SECONDS LEFT \u26a0\ufe0f")
                                        .m_130944_(ChatFormatting.BOLD, ChatFormatting.YELLOW),
                                true);
                        level.m_5594_(null, player.m_20183_(),
                                (SoundEvent) SoundEvents.f_12210_.m_203334_(),
                                SoundSource.PLAYERS, 1.0F, 1.0F);
                    }

                    if (thirdPower == 100) {
                        player.m_5661_(Component.m_237113_("\u26a0\ufe0f TRANSFORMATION: 5 SECONDS LEFT \u26a0\ufe0f")
                                        .m_130944_(ChatFormatting.BOLD, ChatFormatting.RED),
                                true);
                        level.m_5594_(null, player.m_20183_(),
                                (SoundEvent) SoundEvents.f_12210_.m_203334_(),
                                SoundSource.PLAYERS, 1.0F, 1.5F);
                    }

                } else if (thirdPower <= 0 && thirdPowerTime.containsKey(playerId)) {
                    // Expiry only runs while the key exists, so it fires once. Afterwards the
                    // missing key reads as 0 and neither branch runs.
                    thirdPowerTime.remove(playerId);
                    ThirdAPU.add(playerId);
                    AThirdCooldown.add(playerId);
                    Thirdcooldown.put(playerId, getTunnelTransformationCooldown(player));

                    for (int i = 0; i < 50; i++) {
                        double angle = i * 0.3;
                        double radius = 2.0 - (i * 0.03);
                        double offsetX = Math.cos(angle) * radius;
                        double offsetZ = Math.sin(angle) * radius;
                        double offsetY = i * 0.05;

                        level.m_8767_(ParticleTypes.f_123755_,
                                player.m_20185_() + offsetX,
                                player.m_20186_() + offsetY,
                                player.m_20189_() + offsetZ,
                                2, 0.2, 0.2, 0.2, 0.1);
                    }

                    level.m_5594_(null, player.m_20183_(),
                            SoundEvents.f_12556_, SoundSource.PLAYERS, 1.0F, 1.0F);

                    player.m_5661_(Component.m_237113_("\u23f1\ufe0f TRANSFORMATION EXPIRED - COOLDOWN STARTED \u23f1\ufe0f")
                                    .m_130944_(ChatFormatting.BOLD, ChatFormatting.GOLD),
                            true);
                }
            }

            if (AThirdCooldown.contains(playerId)) {
                int cooldown3 = Thirdcooldown.getOrDefault(playerId, 0);

                // A missing entry counts as finished. thirdPowerTime is then refilled with the
                // tunnel duration for every player in AThirdCooldown, including those added by the
                // bat form. ThirdAPU is not changed here.
                if (cooldown3 <= 0) {
                    AThirdCooldown.remove(playerId);
                    Thirdcooldown.remove(playerId);
                    thirdPowerTime.put(playerId, getTunnelTransformationDuration(player));
                    level.m_5594_(null, player.m_20183_(),
                            SoundEvents.f_11871_, SoundSource.PLAYERS, 1.0F, 1.0F);
                }
            }

            // General power for everyone outside APU, including bat-form players, whose form has
            // no countdown of its own.
            if (!APU.contains(playerId)) {
                if (powerDuration > 0) {
                    powerTime.put(playerId, powerDuration - 1);


                    if (playerData.getGlidingPlayers().contains(playerId)) {
                        player.m_36320_();
                        player.f_19789_ = 0;
                    }

                    if (playerData.getTeleportPlayers().contains(playerId)) {

                        if (powerDuration % 1 == 0) {
                            for (int i = 0; i < 15; i++) {
                                double angle = powerDuration * 0.1 + (i * 0.4);
                                double radius = 1.2;
                                double offsetX = Math.cos(angle) * radius;
                                double offsetZ = Math.sin(angle) * radius;
                                double offsetY = Math.sin(powerDuration * 0.05) * 0.5;

                                level.m_8767_(ParticleTypes.f_123760_,
                                        player.m_20185_() + offsetX,
                                        player.m_20186_() + offsetY + 1.0,
                                        player.m_20189_() + offsetZ,
                                        1, 0.0, 0.0, 0.0, 0.0);
                            }
                        }

                        // In spectator, blindness is kept while the feet or head block is not air,
                        // and refreshed only when fewer than 22 ticks remain.
                        if (player.f_8941_.m_9290_() == GameType.SPECTATOR) {
                            BlockPos playerPos = player.m_20183_();
                            BlockState blockAtPos = level.m_8055_(playerPos);
                            BlockState blockAboveEye = level.m_8055_(playerPos.m_7494_());

                            MobEffectInstance currentBlindness = player.m_21124_(MobEffects.f_19610_);

                            if ((currentBlindness == null || currentBlindness.m_19557_() < 22) &&
                                    (!blockAtPos.m_60795_() || !blockAboveEye.m_60795_())) {
                                player.m_7292_(new MobEffectInstance(MobEffects.f_19610_, 22, 0, false, false));
                            }
                        }
                    }

                    if (playerData.getFirePlayers().contains(playerId)) {
                        MobEffectInstance currentSpeed = player.m_21124_(MobEffects.f_19596_);
                        if (currentSpeed == null || currentSpeed.m_19557_() < 10) {
                            player.m_7292_(new MobEffectInstance(MobEffects.f_19596_, 40, 2, false, false));
                        }
                        MobEffectInstance currentJump = player.m_21124_(MobEffects.f_19603_);
                        if (currentJump == null || currentJump.m_19557_() < 10) {
                            player.m_7292_(new MobEffectInstance(MobEffects.f_19603_, 40, 1, false, false));
                        }
                        MobEffectInstance currentStrength = player.m_21124_(MobEffects.f_19600_);
                        if (currentStrength == null || currentStrength.m_19557_() < 10) {
                            player.m_7292_(new MobEffectInstance(MobEffects.f_19600_, 40, 0, false, false));
                        }
                        MobEffectInstance currentFireRes = player.m_21124_(MobEffects.f_19607_);
                        if (currentFireRes == null || currentFireRes.m_19557_() < 10) {
                            player.m_7292_(new MobEffectInstance(MobEffects.f_19607_, 40, 1, false, false));
                        }
                    }

                    if (playerData.getIcePlayers().contains(playerId)) {
                        MobEffectInstance currentHaste = player.m_21124_(MobEffects.f_19598_);
                        if (currentHaste == null || currentHaste.m_19557_() < 10) {
                            player.m_7292_(new MobEffectInstance(MobEffects.f_19598_, 40, 1, false, false));
                        }
                        if (playerData.getIcePlayers().contains(playerId)) {
                            applyFrostWalkerEffect(player, level);
                        }
                        MobEffectInstance currentResistance = player.m_21124_(MobEffects.f_19606_);
                        if (currentResistance == null || currentResistance.m_19557_() < 10) {
                            player.m_7292_(new MobEffectInstance(MobEffects.f_19606_, 40, 0, false, false));
                        }
                        MobEffectInstance currentRegen = player.m_21124_(MobEffects.f_19605_);
                        if (currentRegen == null || currentRegen.m_19557_() < 10) {
                            player.m_7292_(new MobEffectInstance(MobEffects.f_19605_, 40, 0, false, false));
                        }
                    }

                    if (playerData.getTunnelPlayers().contains(playerId)) {
                        MobEffectInstance currentHaste = player.m_21124_(MobEffects.f_19598_);
                        if (currentHaste == null || currentHaste.m_19557_() < 10) {
                            player.m_7292_(new MobEffectInstance(MobEffects.f_19598_, 40, 10, false, false));
                        }
                    }

                    if (powerDuration % 5 == 0) {
                        if (playerData.getFirePlayers().contains(playerId)) {
                            createFirePowerEffect(player, level);
                        }
                        if (playerData.getIcePlayers().contains(playerId)) {
                            createIcePowerEffect(player, level);
                        }
                    }

                    if (powerDuration % 5 == 0) {
                        if (playerData.getFirePlayers().contains(playerId)) {
                            createFirePowerEffect(player, level);
                        }
                        if (playerData.getIcePlayers().contains(playerId)) {
                            createIcePowerEffect(player, level);
                        }
                    }

                } else {


                    // Tunnel players go to the third-power cooldown instead of the base one and
                    // are not put in ACooldown here.
                    if (playerData.getTunnelPlayers().contains(playerId)) {
                        APU.add(playerId);
                        Thirdcooldown.put(playerId, getTunnelTransformationCooldown(player));
                    } else {
                        APU.add(playerId);
                        ACooldown.add(playerId);
                        playerCooldowns.put(playerId, getCooldownTime(player));
                    }


                    if (playerData.getTeleportPlayers().contains(playerId)) {
                        // Removed from the map in one step, so the body cannot be handled twice.
                        MagicBody body = activeMagicBodies.remove(playerId);

                        if (player.f_8941_.m_9290_() == GameType.SPECTATOR) {
                            player.m_143403_(GameType.SURVIVAL);
                        }

                        // Stored damage is applied before the body is discarded.
                        if (body != null && body.m_6084_()) {
                            body.applyStoredDamage();

                            body.m_146870_();
                        }
                    }

                    player.m_5661_(createWarningMessage("POWER EXHAUSTED"), true);
                    level.m_5594_(null, player.m_20183_(),
                            SoundEvents.f_11739_, SoundSource.PLAYERS, 0.5F, 0.5F);
                }
            }
            // Tunnel players whose charges, as read at the top of the tick, are gone start the
            // base cooldown. This happens at most once, since ACooldown membership is checked
            // first.
            if (puissance <= 0 && playerData.getTunnelPlayers().contains(playerId) && !ACooldown.contains(playerId)) {
                ACooldown.add(playerId);
                playerCooldowns.put(playerId, getCooldownTime(player));
            }

            // A missing playerCooldowns entry counts as finished.
            if (ACooldown.contains(playerId)) {
                int actualCooldown = playerCooldowns.getOrDefault(playerId, 0);

                if (actualCooldown > 0) {
                    playerCooldowns.put(playerId, actualCooldown - 1);

                    // While the base cooldown runs, a collector's summoned mob is dismounted and
                    // removed on any tick it is still tracked.
                    if (playerData.getPvrCollectorPlayers().contains(playerId) && summonedMobs.containsKey(playerId)) {
                        LivingEntity mob = summonedMobs.get(playerId);
                        if (mob != null && mob.m_6084_()) {
                            if (player.m_20159_()) {
                                player.m_8127_();
                            }
                            mob.m_146870_();
                        }
                        summonedMobs.remove(playerId);
                        mobDuration.remove(playerId);
                    }
                } else {
                    // Completion refills powerTime and charges; APU is not cleared here.
                    ACooldown.remove(playerId);
                    powerTime.put(playerId, powertime(player));
                    charges.put(playerId, getpuissance(player));

                    level.m_5594_(null, player.m_20183_(),
                            SoundEvents.f_11871_, SoundSource.PLAYERS, 1.0F, 1.0F);
                }
            }
            // Immunity lasts the stored ticks plus one. On the tick after reaching 0, both
            // immunity entries are removed.
            if (electricImmunityTimer.containsKey(playerId)) {
                int timer = electricImmunityTimer.get(playerId);
                if (timer > 0) {
                    electricImmunityTimer.put(playerId, timer - 1);
                } else {
                    electricImmunity.remove(playerId);
                    electricImmunityTimer.remove(playerId);
                }
            }
            // Tunnel phase mode. The counter only runs while the player is in spectator and inside
            // a block. Outside blocks it is paused, not consumed.
            if (playerData.getTunnelPlayers().contains(playerId) && ultimatePowerTime.containsKey(playerId)) {
                int ultimatePower = ultimatePowerTime.get(playerId);

                if (ultimatePower > 0) {
                    if (player.f_8941_.m_9290_() == GameType.SPECTATOR) {
                        BlockPos playerPos = player.m_20183_();
                        BlockPos eyePos = playerPos.m_7494_();

                        BlockState blockAtPos = level.m_8055_(playerPos);
                        BlockState blockAboveEye = level.m_8055_(eyePos);

                        // Either the feet block or the head block not being air counts as inside.
                        boolean insideBlock = !blockAtPos.m_60795_() || !blockAboveEye.m_60795_();

                        if (insideBlock) {
                            ultimatePowerTime.put(playerId, ultimatePower - 1);

                            // Darkness is refreshed to 40 ticks when fewer than 22 remain.
                            MobEffectInstance currentDarkness = player.m_21124_(MobEffects.f_216964_);
                            if (currentDarkness == null || currentDarkness.m_19557_() < 22) {
                                player.m_7292_(new MobEffectInstance(MobEffects.f_216964_, 40, 0, false, false));
                            }

                            if (ultimatePower % 10 == 0) {
                                for (int i = 0; i < 5; i++) {
                                    double spaceOffsetX = (level.f_46441_.m_188500_() - 0.5) * 1.5;
                                    double spaceOffsetY = level.f_46441_.m_188500_() * 2.0;
                                    double spaceOffsetZ = (level.f_46441_.m_188500_() - 0.5) * 1.5;

                                    level.m_8767_(ParticleTypes.f_123762_,
                                            player.m_20185_() + spaceOffsetX,
                                            player.m_20186_() + spaceOffsetY,
                                            player.m_20189_() + spaceOffsetZ,
                                            1, 0.0, 0.0, 0.0, 0.0);

                                    if (i % 2 == 0) {
                                        level.m_8767_(ParticleTypes.f_123777_,
                                                player.m_20185_() + spaceOffsetX * 0.5,
                                                player.m_20186_() + spaceOffsetY,
                                                player.m_20189_() + spaceOffsetZ * 0.5,
                                                1, 0.0, 0.1, 0.0, 0.01);
                                    }
                                }
                            }

                            if (ultimatePower == 600) {
                                player.m_5661_(Component.m_237113_("\u26a0\ufe0f 30 SECONDS LEFT \u26a0\ufe0f")
                                                .m_130944_(ChatFormatting.BOLD, ChatFormatting.YELLOW),
                                        true);
                                level.m_5594_(null, player.m_20183_(),
                                        (SoundEvent) SoundEvents.f_12210_.m_203334_(),
                                        SoundSource.PLAYERS, 1.0F, 1.0F);
                            }

                            if (ultimatePower == 200) {
                                player.m_5661_(Component.m_237113_("\u26a0\ufe0f 10 SECONDS LEFT \u26a0\ufe0f")
                                                .m_130944_(ChatFormatting.BOLD, ChatFormatting.RED),
                                        true);
                                level.m_5594_(null, player.m_20183_(),
                                        (SoundEvent) SoundEvents.f_12210_.m_203334_(),
                                        SoundSource.PLAYERS, 1.0F, 1.5F);
                            }

                            if (ultimatePower == 40) {
                                player.m_5661_(Component.m_237113_("\u26a0\ufe0f 2 SECONDS LEFT \u26a0\ufe0f")
                                                .m_130944_(ChatFormatting.BOLD, ChatFormatting.DARK_RED),
                                        true);
                                level.m_5594_(null, player.m_20183_(),
                                        (SoundEvent) SoundEvents.f_12210_.m_203334_(),
                                        SoundSource.PLAYERS, 1.0F, 2.0F);
                            }
                        } else {

                            // Leaving solid blocks switches the player back to survival. On later
                            // ticks the spectator check above fails, so the counter stays where it
                            // is until the game mode is set to spectator again.
                            player.m_143403_(GameType.SURVIVAL);

                            for (int i = 0; i < 40; i++) {
                                double ejectAngle = i * 0.4;
                                double ejectRadius = 1.5;
                                double ejectOffsetX = Math.cos(ejectAngle) * ejectRadius;
                                double ejectOffsetZ = Math.sin(ejectAngle) * ejectRadius;
                                double ejectOffsetY = i * 0.05;

                                level.m_8767_(ParticleTypes.f_123755_,
                                        player.m_20185_() + ejectOffsetX,
                                        player.m_20186_() + ejectOffsetY,
                                        player.m_20189_() + ejectOffsetZ,
                                        2, 0.1, 0.1, 0.1, 0.05);

                                if (i % 5 == 0) {
                                    level.m_8767_(ParticleTypes.f_123759_,
                                            player.m_20185_(),
                                            player.m_20186_() + ejectOffsetY,
                                            player.m_20189_(),
                                            3, 0.3, 0.3, 0.3, 0.05);
                                }
                            }

                            level.m_5594_(null, player.m_20183_(),
                                    SoundEvents.f_12442_, SoundSource.PLAYERS, 1.0F, 0.8F);
                            level.m_5594_(null, player.m_20183_(),
                                    SoundEvents.f_11738_, SoundSource.PLAYERS, 0.5F, 1.0F);

                            player.m_5661_(Component.m_237113_("\ud83d\udca4 PHASE MODE PAUSED - RE-ENTER SOLID BLOCKS \ud83d\udca4")
                                            .m_130944_(ChatFormatting.BOLD, ChatFormatting.GRAY),
                                    true);
                        }
                    }

                } else {
                    // Survival is restored only if the player is still in spectator.
                    if (player.f_8941_.m_9290_() == GameType.SPECTATOR) {
                        player.m_143403_(GameType.SURVIVAL);
                    }

                    ultimatePowerTime.remove(playerId);
                    // 2000 ticks is 100 s. It is set after this tick's cooldown step, so the
                    // countdown starts next tick and the first reminder reads "100s".
                    UltimateCooldown.put(playerId, 2000);

                    for (int i = 0; i < 60; i++) {
                        double endAngle = i * 0.3;
                        double endRadius = 2.0 - (i * 0.02);
                        double endOffsetX = Math.cos(endAngle) * endRadius;
                        double endOffsetZ = Math.sin(endAngle) * endRadius;
                        double endOffsetY = i * 0.05;

                        level.m_8767_(ParticleTypes.f_123813_,
                                player.m_20185_() + endOffsetX,
                                player.m_20186_() + endOffsetY,
                                player.m_20189_() + endOffsetZ,
                                2, 0.2, 0.2, 0.2, 0.1);

                        if (i % 5 == 0) {
                            level.m_8767_(ParticleTypes.f_123755_,
                                    player.m_20185_() + endOffsetX * 0.5,
                                    player.m_20186_() + endOffsetY,
                                    player.m_20189_() + endOffsetZ * 0.5,
                                    1, 0.0, 0.0, 0.0, 0.0);
                        }
                    }

                    level.m_5594_(null, player.m_20183_(),
                            SoundEvents.f_12556_, SoundSource.PLAYERS, 1.0F, 0.5F);
                    level.m_5594_(null, player.m_20183_(),
                            SoundEvents.f_11913_, SoundSource.PLAYERS, 1.0F, 0.8F);

                    player.m_5661_(Component.m_237113_("\u23f1\ufe0f PHASE MODE EXPIRED - COOLDOWN STARTED \u23f1\ufe0f")
                                    .m_130944_(ChatFormatting.BOLD, ChatFormatting.GOLD),
                            true);
                }
            }
            // Runs once per player per tick, except on ticks where a bat-form branch used
            // continue.
            updateBossBar(player);
        }
    }
}
