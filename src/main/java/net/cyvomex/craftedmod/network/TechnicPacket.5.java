package net.cyvomex.craftedmod.network;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;

import net.cyvomex.craftedmod.data.PowerData;
import net.cyvomex.craftedmod.item.WindMaceItem;
import net.cyvomex.craftedmod.item.WindSpearItem;
import net.minecraft.ChatFormatting;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ambient.Bat;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.item.crafting.SmeltingRecipe;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.fml.common.Mod;

/**
 * Per-player power state for the technics, kept in static maps keyed by player UUID. The state is
 * shared by every level and held only in memory. All timer values are in ticks, 20 per second.
 */
@Mod.EventBusSubscriber
public class TechnicPacket {

    /**
     * Shared by bat form and shadow form. Entering either form removes the player, and leaving
     * either form adds them back.
     */
    private static final Set<UUID> APU = new HashSet<>();
    /**
     * Shared by bat form and shadow form. It is seeded only when the player has no entry, so a
     * later activation keeps the stored value instead of resetting it.
     */
    private static final Map<UUID, Integer> powerTime = new HashMap<>();
    /**
     * One tick counter per player, shared by every level-3 technic. A value set by one power
     * therefore also blocks any other branch that reads it. Shown to the player as count / 20
     * seconds.
     */
    private static final Map<UUID, Integer> Thirdcooldown = new HashMap<>();
    private static final Map<UUID, Integer> playerCooldowns = new HashMap<>();
    private static final Set<UUID> ACooldown = new HashSet<>();
    private static final Map<UUID, Integer> jumpCooldowns = new HashMap<>();
    private static final Set<UUID> shadowFormPlayers = new HashSet<>();
    /**
     * Holds the entity object itself, not its id.
     */
    private static final Map<UUID, LivingEntity> targetedEntities = new HashMap<>();
    private static final Map<UUID, Integer> thirdPowerTime = new HashMap<>();
    private static final Set<UUID> ThirdAPU = new HashSet<>();
    private static final Set<UUID> AThirdCooldown = new HashSet<>();
    private static final Set<UUID> batFormPlayers = new HashSet<>();
    /**
     * Remaining zone length in ticks. It is set when the zone starts and removed when it is
     * cancelled.
     */
    private static final Map<UUID, Integer> iceZoneTimer = new HashMap<>();
    private static final Set<UUID> iceZoneActive = new HashSet<>();
    /**
     * The bat each player rides in bat form, so deactivation can dismount and remove that exact
     * entity.
     */
    private static final Map<UUID, Bat> playerBats = new HashMap<>();

    /**
     * Runs every level-3 technic the player holds, in a fixed order: ice, vampire, tunnel,
     * teleport, electric, fire, wind, gliding, then collector. The branches are not exclusive, so
     * a player in several power sets runs each matching one. Any branch that hits a cooldown or
     * failure `return` skips all branches after it. Nothing happens below technic level 3.
     */
    private static void handleThirdTechnic(ServerPlayer player) {
        UUID id = player.m_20148_();
        PowerData powerData = PowerData.get(player.m_284548_());
        ServerLevel level = player.m_284548_();

        if (powerData.getTechnicLevel(id) >= 3) {

            if (powerData.getIcePlayers().contains(id)) {
                int Third = Thirdcooldown.getOrDefault(id, 0);
                if (Third > 0) {
                    int secondsLeft = Third / 20;
                    player.m_5661_(Component.m_237113_("\u2744\ufe0f BLIZZARD COOLDOWN: " + secondsLeft + "s \u2744\ufe0f")
                            .m_130944_(ChatFormatting.BOLD, ChatFormatting.RED), true);
                    return;
                }

                // The zone is a toggle. The first press starts it with a random length, and a
                // press while active cancels it.
                if (!iceZoneActive.contains(id)) {
                    iceZoneActive.add(id);

                    // With the generator's exclusive bound of 101, this yields 100 to 200 ticks,
                    // which is 5 to 10 s.
                    int duration = 100 + level.f_46441_.m_188503_(101);
                    iceZoneTimer.put(id, duration);

                    // 80 steps at 0.2 rad make a spiral of about 2.5 turns at radius 5. It rises
                    // to 79 * 0.04 = 3.16 blocks.
                    for (int i = 0; i < 80; i++) {
                        double angle = i * 0.2;
                        double radius = 5.0;
                        double offsetX = Math.cos(angle) * radius;
                        double offsetZ = Math.sin(angle) * radius;
                        double offsetY = i * 0.04;

                        level.m_8767_(ParticleTypes.f_175821_,
                                player.m_20185_() + offsetX,
                                player.m_20186_() + offsetY,
                                player.m_20189_() + offsetZ,
                                3, 0.2, 0.2, 0.2, 0.05);

                        if (i % 5 == 0) {
                            level.m_8767_(ParticleTypes.f_123754_,
                                    player.m_20185_() + offsetX * 0.5,
                                    player.m_20186_() + offsetY,
                                    player.m_20189_() + offsetZ * 0.5,
                                    1, 0.0, 0.0, 0.0, 0.0);
                        }

                        if (i % 3 == 0) {
                            level.m_8767_(ParticleTypes.f_123815_,
                                    player.m_20185_() + offsetX * 0.7,
                                    player.m_20186_() + offsetY,
                                    player.m_20189_() + offsetZ * 0.7,
                                    1, 0.0, 0.0, 0.0, 0.0);
                        }
                    }

                    level.m_5594_(null, player.m_20183_(),
                            SoundEvents.f_11983_, SoundSource.PLAYERS, 1.5F, 0.6F);

                    level.m_5594_(null, player.m_20183_(),
                            SoundEvents.f_144201_, SoundSource.PLAYERS, 1.0F, 0.8F);

                    // Integer division truncates, so 159 ticks is shown as 7s.
                    int seconds = duration / 20;
                    player.m_5661_(Component.m_237113_("\u2744\ufe0f \u2550\u2550\u2550 BLIZZARD ZONE ACTIVATED (" + seconds + "s) \u2550\u2550\u2550 \u2744\ufe0f")
                            .m_130944_(ChatFormatting.BOLD, ChatFormatting.AQUA), true);

                } else {
                    iceZoneActive.remove(id);
                    iceZoneTimer.remove(id);

                    // Cancelling an active zone sets only half of the ice cooldown. For example, a
                    // 600-tick cooldown becomes 300 ticks (15 s). Activation itself sets no
                    // cooldown.
                    Thirdcooldown.put(id, getIceBlizzardCooldown(player) / 2);

                    for (int i = 0; i < 30; i++) {
                        double offsetX = (level.f_46441_.m_188500_() - 0.5) * 8;
                        double offsetY = level.f_46441_.m_188500_() * 2;
                        double offsetZ = (level.f_46441_.m_188500_() - 0.5) * 8;

                        level.m_8767_(ParticleTypes.f_175821_,
                                player.m_20185_() + offsetX,
                                player.m_20186_() + offsetY,
                                player.m_20189_() + offsetZ,
                                1, 0.0, 0.0, 0.0, 0.0);
                    }

                    level.m_5594_(null, player.m_20183_(),
                            SoundEvents.f_11937_, SoundSource.PLAYERS, 1.0F, 1.5F);

                    player.m_5661_(Component.m_237113_("\ud83d\udca4 \u2550\u2550\u2550 BLIZZARD ZONE CANCELLED \u2550\u2550\u2550 \ud83d\udca4")
                            .m_130944_(ChatFormatting.BOLD, ChatFormatting.GRAY), true);
                }
            }

            if (powerData.getVampirePlayers().contains(id)) {
                // Bat form is gated by the `AThirdCooldown` flag, not by the timer. The timer only
                // supplies the seconds shown. Clearing the flag is what re-enables the form.
                if (AThirdCooldown.contains(id)) {
                    int cooldownLeft = Thirdcooldown.getOrDefault(id, 0);
                    int secondsLeft = cooldownLeft / 20;

                    player.m_5661_(Component.m_237113_("\u2744\ufe0f BAT FORM COOLDOWN: " + secondsLeft + "s \u2744\ufe0f")
                            .m_130944_(ChatFormatting.BOLD, ChatFormatting.RED), true);
                    return;
                }

                player.m_20183_();

                if (!batFormPlayers.contains(id)) {
                    if (!powerTime.containsKey(id)) {
                        // The bat-form length is seeded into the shared `powerTime` map only if no
                        // value is stored yet.
                        powerTime.put(id, getVampireBatDuration(player));
                    }

                    // The player is recorded as in bat form even if the bat entity could not be
                    // created.
                    batFormPlayers.add(id);
                    APU.remove(id);

                    Bat bat = EntityType.f_20549_.m_20615_(level);
                    if (bat != null) {
                        bat.m_7678_(player.m_20185_(), player.m_20186_(), player.m_20189_(), player.m_146908_(), player.m_146909_());
                        bat.m_6593_(Component.m_237113_("\u00a7c" + player.m_7755_().getString() + "'s Bat Form"));
                        bat.m_20340_(false);
                        bat.m_20225_(true);
                        level.m_7967_(bat);

                        playerBats.put(id, bat);

                        // The player is mounted on the new bat. The bat is kept in `playerBats` so
                        // the deactivation path can remove it.
                        player.m_7998_(bat, true);

                        // This effect has an `Integer.MAX_VALUE` duration, so only the explicit
                        // removal on deactivation ends it.
                        player.m_7292_(new MobEffectInstance(MobEffects.f_19609_, Integer.MAX_VALUE, 0, false, false));
                    }

                    // The spiral radius shrinks from 2.5 to 0.92 over 80 steps (about 3.8 turns)
                    // while rising 4.74 blocks.
                    for (int i = 0; i < 80; i++) {
                        double angle = i * 0.3;
                        double radius = 2.5 - (i * 0.02);
                        double offsetX = Math.cos(angle) * radius;
                        double offsetZ = Math.sin(angle) * radius;
                        double offsetY = i * 0.06;

                        level.m_8767_(ParticleTypes.f_123762_,
                                player.m_20185_() + offsetX,
                                player.m_20186_() + offsetY,
                                player.m_20189_() + offsetZ,
                                3, 0.2, 0.2, 0.2, 0.1);

                        if (i % 5 == 0) {
                            level.m_8767_(ParticleTypes.f_123746_,
                                    player.m_20185_() + offsetX * 0.5,
                                    player.m_20186_() + offsetY,
                                    player.m_20189_() + offsetZ * 0.5,
                                    1, 0.0, 0.0, 0.0, 0.0);
                        }
                    }

                    level.m_5594_(null, player.m_20183_(), SoundEvents.f_11893_, SoundSource.PLAYERS, 1.0F, 2.0F);
                    level.m_5594_(null, player.m_20183_(), SoundEvents.f_11731_, SoundSource.PLAYERS, 1.5F, 1.0F);

                    player.m_5661_(Component.m_237113_("\ud83e\udd87 \u2550\u2550\u2550 BAT FORM ACTIVATED \u2550\u2550\u2550 \ud83e\udd87")
                            .m_130944_(ChatFormatting.BOLD, ChatFormatting.DARK_RED), true);

                } else {
                    batFormPlayers.remove(id);
                    APU.add(id);

                    // The cooldown and its gate flag are set together on leaving the form. The
                    // flag is what blocks the next activation.
                    Thirdcooldown.put(id, getVampireBatCooldown(player));
                    AThirdCooldown.add(id);

                    // The bat is taken out of the map even if it already died. The dismount and
                    // removal below run only while it is alive.
                    Bat bat = playerBats.remove(id);
                    if (bat != null && bat.m_6084_()) {
                        // Dismount only if the player is still riding, then remove the bat.
                        if (player.m_20159_()) {
                            player.m_8127_();
                        }
                        bat.m_146870_();
                    }

                    player.m_21195_(MobEffects.f_19609_);

                    player.m_5661_(Component.m_237113_("\ud83d\udca4 \u2550\u2550\u2550 BAT FORM DEACTIVATED \u2550\u2550\u2550 \ud83d\udca4")
                            .m_130944_(ChatFormatting.BOLD, ChatFormatting.GRAY), true);
                }
            }

            if (powerData.getTunnelPlayers().contains(id)) {
                // Tunnel shares the `AThirdCooldown` flag with bat form, so a bat-form cooldown
                // also blocks the tunnel toggle.
                if (AThirdCooldown.contains(id)) {
                    int cooldownLeft = Thirdcooldown.getOrDefault(id, 0);
                    int secondsLeft = cooldownLeft / 20;

                    player.m_5661_(Component.m_237113_("\u2744\ufe0f TRANSFORMATION COOLDOWN: " + secondsLeft + "s \u2744\ufe0f")
                            .m_130944_(ChatFormatting.BOLD, ChatFormatting.RED), true);
                    return;
                }

                // Tunnel time is seeded once per player. Pausing and resuming keep the stored
                // remaining value.
                if (!thirdPowerTime.containsKey(id)) {
                    thirdPowerTime.put(id, getTunnelTransformationDuration(player));
                }

                // Membership in `ThirdAPU` means paused. The first press pauses, and the next
                // press resumes.
                if (!ThirdAPU.contains(id)) {
                    ThirdAPU.add(id);
                    player.m_5661_(Component.m_237113_("\u26cf\ufe0f \u2550\u2550\u2550 TRANSFORMATION PAUSED \u2550\u2550\u2550 \u26cf\ufe0f")
                            .m_130944_(ChatFormatting.BOLD, ChatFormatting.GRAY), true);
                } else {
                    ThirdAPU.remove(id);
                    player.m_5661_(Component.m_237113_("\u26cf\ufe0f \u2550\u2550\u2550 TRANSFORMATION ACTIVATED \u2550\u2550\u2550 \u26cf\ufe0f")
                            .m_130944_(ChatFormatting.BOLD, ChatFormatting.DARK_AQUA), true);
                }
            }

            if (powerData.getTeleportPlayers().contains(id)) {
                int Third = Thirdcooldown.getOrDefault(id, 0);

                // Teleport, electric and fire only run when the timer is exactly 0. Ice, wind and
                // gliding refuse only when it is above 0.
                if (Third == 0) {
                    double maxDistance = 20.0;
                    Vec3 eyePos = player.m_20299_(1.0F);
                    Vec3 lookDirection = player.m_20154_();

                    // This is a broad box query. The exact distance and cone tests in the loop
                    // below do the real filtering.
                    List<LivingEntity> entitiesInLine = level.m_6443_(
                            LivingEntity.class,
                            player.m_20191_().m_82369_(lookDirection.m_82490_(maxDistance)).m_82400_(2.0),
                            target -> target != player &&
                                    target.m_6084_() &&
                                    !EntityType.m_20613_(target.m_6095_()).toString().equals("craftedmod:magic_body")
                    );

                    // Closest entity within a narrow cone around the look direction
                    LivingEntity closestEntity = null;
                    // Starting at `maxDistance` means an entity at exactly 20 blocks can never
                    // win. Only strictly closer entities replace the current pick.
                    double closestDistance = maxDistance;

                    for (LivingEntity entity : entitiesInLine) {
                        // Aim point is the entity's position raised by half of m_20192_, so the
                        // distance and angle use its middle rather than its feet.
                        Vec3 entityPos = entity.m_20182_().m_82520_(0, entity.m_20192_() / 2.0f, 0);
                        double distance = eyePos.m_82554_(entityPos);

                        if (distance <= maxDistance) {
                            Vec3 directionToEntity = entityPos.m_82546_(eyePos).m_82541_();
                            double dotProduct = lookDirection.m_82526_(directionToEntity);

                            // A dot product above 0.95 keeps entities within about 18 degrees
                            // (acos 0.95) of the look direction. Among those, the nearest one
                            // wins.
                            if (dotProduct > 0.95 && distance < closestDistance) {
                                closestEntity = entity;
                                closestDistance = distance;
                            }
                        }
                    }

                    if (closestEntity != null) {
                        // The target lands 2 blocks ahead of the player's position along the look
                        // vector. The vertical part of the look vector also applies.
                        Vec3 teleportPos = player.m_20182_().m_82549_(lookDirection.m_82490_(2.0));

                        closestEntity.m_6021_(teleportPos.f_82479_, teleportPos.f_82480_, teleportPos.f_82481_);

                        // The teleport cooldown is a fixed 100 ticks (5 s), independent of any
                        // level. No cooldown is set when no entity is found.
                        Thirdcooldown.put(id, 100);

                        createTeleportationEffect(player, level);

                        for (int i = 0; i < 30; i++) {
                            double offsetX = (level.f_46441_.m_188500_() - 0.5) * 2;
                            double offsetY = level.f_46441_.m_188500_() * 2;
                            double offsetZ = (level.f_46441_.m_188500_() - 0.5) * 2;

                            level.m_8767_(ParticleTypes.f_123760_,
                                    closestEntity.m_20185_() + offsetX,
                                    closestEntity.m_20186_() + offsetY,
                                    closestEntity.m_20189_() + offsetZ,
                                    1, 0.0, 0.0, 0.0, 0.0);
                        }

                        level.m_5594_(null, closestEntity.m_20183_(),
                                SoundEvents.f_11852_, SoundSource.PLAYERS, 1.0F, 0.8F);

                        player.m_5661_(createSuccessMessage("ENTITY TELEPORTED"), true);
                    } else {
                        player.m_5661_(Component.m_237113_("\u26a0\ufe0f No entity in line of sight! \u26a0\ufe0f")
                                .m_130944_(ChatFormatting.BOLD, ChatFormatting.YELLOW), true);
                    }
                } else {
                    player.m_5661_(Component.m_237113_("\u2550\u2550\u2550 technic on cooldown \u2550\u2550\u2550 ")
                            .m_130944_(ChatFormatting.BOLD, ChatFormatting.GREEN), true);
                }
            }

            if (powerData.getElectricPlayers().contains(id)) {
                int Third = Thirdcooldown.getOrDefault(id, 0);

                if (Third == 0) {
                    double shockwaveRadius = 5.0;

                    // Five rings of radius 1 to 5, with a point every 10 degrees: 36 points per
                    // ring, 180 in total.
                    for (int ring = 1; ring <= 5; ring++) {
                        double radius = ring * 1.0;
                        for (int angle = 0; angle < 360; angle += 10) {
                            double radians = Math.toRadians(angle);
                            double offsetX = Math.cos(radians) * radius;
                            double offsetZ = Math.sin(radians) * radius;

                            level.m_8767_(ParticleTypes.f_175830_,
                                    player.m_20185_() + offsetX,
                                    player.m_20186_() + 0.1,
                                    player.m_20189_() + offsetZ,
                                    3, 0.1, 0.1, 0.1, 0.1);

                            if (angle % 20 == 0) {
                                level.m_8767_(ParticleTypes.f_123745_,
                                        player.m_20185_() + offsetX,
                                        player.m_20186_() + 0.5,
                                        player.m_20189_() + offsetZ,
                                        2, 0.2, 0.2, 0.2, 0.05);
                            }
                        }
                    }

                    for (int i = 0; i < 80; i++) {
                        double angle = Math.random() * Math.PI * 2;
                        double distance = Math.random() * shockwaveRadius;
                        double offsetX = Math.cos(angle) * distance;
                        double offsetZ = Math.sin(angle) * distance;
                        double offsetY = Math.random() * 2;

                        level.m_8767_(ParticleTypes.f_175830_,
                                player.m_20185_() + offsetX,
                                player.m_20186_() + offsetY,
                                player.m_20189_() + offsetZ,
                                1, 0.0, 0.0, 0.0, 0.0);

                        if (i % 5 == 0) {
                            level.m_8767_(ParticleTypes.f_123810_,
                                    player.m_20185_() + offsetX * 0.5,
                                    player.m_20186_() + offsetY,
                                    player.m_20189_() + offsetZ * 0.5,
                                    1, 0.0, 0.0, 0.0, 0.0);
                        }

                        if (i % 10 == 0) {
                            level.m_8767_(ParticleTypes.f_123747_,
                                    player.m_20185_(),
                                    player.m_20186_() + 1.0,
                                    player.m_20189_(),
                                    1, 0.0, 0.0, 0.0, 0.0);
                        }
                    }

                    // A column of 15 rings, 0.3 blocks apart, reaching 4.2 blocks above the feet.
                    for (int height = 0; height < 15; height++) {
                        double y = player.m_20186_() + height * 0.3;
                        for (int angle = 0; angle < 360; angle += 30) {
                            double radians = Math.toRadians(angle);
                            double radius = 0.5;
                            double offsetX = Math.cos(radians) * radius;
                            double offsetZ = Math.sin(radians) * radius;
                            level.m_8767_(ParticleTypes.f_175830_,
                                    player.m_20185_() + offsetX,
                                    y,
                                    player.m_20189_() + offsetZ,
                                    1, 0.0, 0.0, 0.0, 0.0);
                        }
                    }

                    List<LivingEntity> nearbyEntities = level.m_6443_(
                            LivingEntity.class,
                            player.m_20191_().m_82400_(shockwaveRadius),
                            entity -> entity != player &&
                                    entity.m_6084_() &&
                                    entity.m_20270_(player) <= shockwaveRadius
                    );

                    int entitiesHit = 0;
                    for (LivingEntity entity : nearbyEntities) {
                        // Every listed entity takes 4.0 damage and three 20-tick (1 s) effects.
                        entity.m_6469_(player.m_269291_().m_269425_(), 4.0F);
                        entity.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 20, 255, false, false));
                        entity.m_7292_(new MobEffectInstance(MobEffects.f_19613_, 20, 2, false, false));
                        entity.m_7292_(new MobEffectInstance(MobEffects.f_19591_, 20, 0, false, false));

                        for (int i = 0; i < 20; i++) {
                            double offsetX = (level.f_46441_.m_188500_() - 0.5) * 1.5;
                            double offsetY = level.f_46441_.m_188500_() * 2.5;
                            double offsetZ = (level.f_46441_.m_188500_() - 0.5) * 1.5;

                            level.m_8767_(ParticleTypes.f_175830_,
                                    entity.m_20185_() + offsetX,
                                    entity.m_20186_() + offsetY,
                                    entity.m_20189_() + offsetZ,
                                    1, 0.0, 0.0, 0.0, 0.0);

                            if (i % 4 == 0) {
                                level.m_8767_(ParticleTypes.f_123745_,
                                        entity.m_20185_() + offsetX,
                                        entity.m_20186_() + offsetY,
                                        entity.m_20189_() + offsetZ,
                                        1, 0.0, 0.0, 0.0, 0.0);
                            }
                        }

                        Vec3 playerPos = player.m_20299_(1.0F);
                        Vec3 entityPos = entity.m_20182_().m_82520_(0, entity.m_20192_() / 2.0f, 0);

                        int steps = 10;
                        // The step loop includes both ends, so t runs 0.0 to 1.0 in 11 points from
                        // the player's eye to the entity's middle.
                        for (int step = 0; step <= steps; step++) {
                            double t = (double) step / steps;
                            Vec3 particlePos = playerPos.m_165921_(entityPos, t);

                            level.m_8767_(ParticleTypes.f_175830_,
                                    particlePos.f_82479_,
                                    particlePos.f_82480_,
                                    particlePos.f_82481_,
                                    1, 0.05, 0.05, 0.05, 0.0);
                        }

                        // This counts every listed entity, whatever the damage call did. The
                        // message below reports this count.
                        entitiesHit++;
                    }

                    level.m_5594_(null, player.m_20183_(),
                            SoundEvents.f_12089_, SoundSource.PLAYERS, 2.0F, 0.8F);

                    level.m_5594_(null, player.m_20183_(),
                            SoundEvents.f_11913_, SoundSource.PLAYERS, 1.5F, 1.2F);

                    level.m_5594_(null, player.m_20183_(),
                            SoundEvents.f_12090_, SoundSource.PLAYERS, 1.0F, 1.5F);

                    // Electric is the only branch here whose cooldown comes from a level-based
                    // getter after a successful use.
                    int cooldownTime = getElectricShockwaveCooldown(player);
                    Thirdcooldown.put(id, cooldownTime);

                    if (entitiesHit > 0) {
                        player.m_5661_(
                                Component.m_237113_("\u26a1 \u2605 ELECTRIC SHOCKWAVE: " + entitiesHit + " ENTITIES STUNNED \u2605 \u26a1")
                                        .m_130944_(ChatFormatting.BOLD, ChatFormatting.AQUA), true
                        );
                    } else {
                        player.m_5661_(
                                Component.m_237113_("\u26a1 ELECTRIC SHOCKWAVE RELEASED \u26a1")
                                        .m_130944_(ChatFormatting.BOLD, ChatFormatting.YELLOW), true
                        );
                    }
                } else {
                    int secondsLeft = Third / 20;
                    player.m_5661_(Component.m_237113_("\u2744\ufe0f SHOCKWAVE COOLDOWN: " + secondsLeft + "s \u2744\ufe0f")
                            .m_130944_(ChatFormatting.BOLD, ChatFormatting.RED), true);
                }
            }

            if (powerData.getFirePlayers().contains(id)) {
                int Third = Thirdcooldown.getOrDefault(id, 0);

                if (Third == 0) {
                    ItemStack mainHand = player.m_21205_();

                    if (!mainHand.m_41619_()) {
                        RecipeManager recipeManager = level.m_7465_();
                        RecipeType<SmeltingRecipe> recipeType = RecipeType.f_44108_;

                        // The held stack is wrapped in a container so the recipe lookup can match
                        // it as smelting input.
                        Container container = new SimpleContainer(mainHand);
                        Optional<SmeltingRecipe> optionalRecipe = recipeManager.m_44015_(
                                recipeType,
                                container,
                                level
                        );

                        if (optionalRecipe.isPresent()) {
                            SmeltingRecipe recipe = optionalRecipe.get();
                            // The recipe result is read through the level's registry access.
                            ItemStack result = recipe.m_8043_(level.m_9598_()).m_41777_();

                            int stackSize = mainHand.m_41613_();
                            // The output count is forced to the held count, whatever count the
                            // recipe itself yields. For example, 64 held items give 64 results.
                            result.m_41764_(stackSize);

                            // The hand is emptied before the result is inserted, so the freed slot
                            // can take the result. `stackSize` was read first, because the count
                            // is gone after this line.
                            mainHand.m_41764_(0);

                            // If the inventory will not take the whole result, it goes to m_36176_
                            // instead, so the smelted items are not lost.
                            if (!player.m_150109_().m_36054_(result)) {
                                player.m_36176_(result, false);
                            }

                            // A spiral of constant radius 1.5 over 50 steps, rising from 1.0 to
                            // 4.92 blocks above the feet.
                            for (int i = 0; i < 50; i++) {
                                double angle = i * 0.3;
                                double radius = 1.5;
                                double offsetX = Math.cos(angle) * radius;
                                double offsetZ = Math.sin(angle) * radius;
                                double offsetY = i * 0.08;

                                level.m_8767_(ParticleTypes.f_123744_,
                                        player.m_20185_() + offsetX,
                                        player.m_20186_() + 1.0 + offsetY,
                                        player.m_20189_() + offsetZ,
                                        5, 0.3, 0.3, 0.3, 0.15);

                                if (i % 5 == 0) {
                                    level.m_8767_(ParticleTypes.f_123756_,
                                            player.m_20185_() + offsetX * 0.5,
                                            player.m_20186_() + 1.0 + offsetY,
                                            player.m_20189_() + offsetZ * 0.5,
                                            2, 0.0, 0.0, 0.0, 0.0);
                                }

                                if (i % 3 == 0) {
                                    level.m_8767_(ParticleTypes.f_123762_,
                                            player.m_20185_() + offsetX * 0.7,
                                            player.m_20186_() + 1.5 + offsetY,
                                            player.m_20189_() + offsetZ * 0.7,
                                            3, 0.2, 0.2, 0.2, 0.05);
                                }

                                if (i % 10 == 0) {
                                    level.m_8767_(ParticleTypes.f_123745_,
                                            player.m_20185_(),
                                            player.m_20186_() + offsetY,
                                            player.m_20189_(),
                                            2, 0.3, 0.3, 0.3, 0.1);
                                }
                            }

                            for (int angle = 0; angle < 360; angle += 10) {
                                double radians = Math.toRadians(angle);
                                double x = player.m_20185_() + Math.cos(radians) * 2.0;
                                double z = player.m_20189_() + Math.sin(radians) * 2.0;

                                level.m_8767_(ParticleTypes.f_123745_,
                                        x, player.m_20186_() + 0.1, z,
                                        2, 0.0, 0.0, 0.0, 0.0);

                                if (angle % 30 == 0) {
                                    level.m_8767_(ParticleTypes.f_123756_,
                                            x, player.m_20186_() + 0.1, z,
                                            1, 0.0, 0.0, 0.0, 0.0);
                                }
                            }

                            for (int i = 0; i < 20; i++) {
                                double offsetX = (level.f_46441_.m_188500_() - 0.5) * 3.0;
                                double offsetY = level.f_46441_.m_188500_() * 3.0;
                                double offsetZ = (level.f_46441_.m_188500_() - 0.5) * 3.0;

                                level.m_8767_(ParticleTypes.f_123744_,
                                        player.m_20185_() + offsetX,
                                        player.m_20186_() + 1.0 + offsetY,
                                        player.m_20189_() + offsetZ,
                                        1, 0.0, 0.0, 0.0, 0.0);
                            }

                            level.m_5594_(null, player.m_20183_(),
                                    SoundEvents.f_11907_, SoundSource.PLAYERS, 2.0F, 0.8F);

                            level.m_5594_(null, player.m_20183_(),
                                    SoundEvents.f_11705_, SoundSource.PLAYERS, 1.0F, 1.5F);

                            level.m_5594_(null, player.m_20183_(),
                                    SoundEvents.f_11936_, SoundSource.PLAYERS, 1.5F, 1.0F);

                            level.m_5594_(null, player.m_20183_(),
                                    SoundEvents.f_12019_, SoundSource.PLAYERS, 1.0F, 1.0F);

                            // The fire cooldown is a fixed 80 ticks (4 s). It is set only after a
                            // successful smelt. A failed or empty-hand attempt costs nothing.
                            Thirdcooldown.put(id, 80);

                            player.m_5661_(
                                    Component.m_237113_("\ud83d\udd25 \u2605 " + stackSize + " ITEMS SMELTED \u2605 \ud83d\udd25")
                                            .m_130944_(ChatFormatting.BOLD, ChatFormatting.GOLD), true
                            );

                        } else {
                            player.m_5661_(
                                    Component.m_237113_("\u26a0\ufe0f This item cannot be smelted! \u26a0\ufe0f")
                                            .m_130944_(ChatFormatting.BOLD, ChatFormatting.YELLOW), true
                            );

                            for (int i = 0; i < 10; i++) {
                                double offsetX = (level.f_46441_.m_188500_() - 0.5) * 1.0;
                                double offsetY = level.f_46441_.m_188500_() * 1.5;
                                double offsetZ = (level.f_46441_.m_188500_() - 0.5) * 1.0;

                                level.m_8767_(ParticleTypes.f_123762_,
                                        player.m_20185_() + offsetX,
                                        player.m_20186_() + 1.0 + offsetY,
                                        player.m_20189_() + offsetZ,
                                        1, 0.0, 0.0, 0.0, 0.02);
                            }

                            level.m_5594_(null, player.m_20183_(),
                                    SoundEvents.f_11937_, SoundSource.PLAYERS, 0.5F, 1.0F);
                        }
                    } else {
                        player.m_5661_(
                                Component.m_237113_("\u26a0\ufe0f Hold an item to smelt it! \u26a0\ufe0f")
                                        .m_130944_(ChatFormatting.BOLD, ChatFormatting.YELLOW), true
                        );
                    }
                } else {
                    player.m_5661_(Component.m_237113_("\u2550\u2550\u2550 technic on cooldown \u2550\u2550\u2550 ")
                            .m_130944_(ChatFormatting.BOLD, ChatFormatting.GREEN), true);
                }
            }

            // Wind never writes `Thirdcooldown`. Only the single-mace inventory check limits
            // repeated use.
            if (powerData.getWindPlayers().contains(id)) {
                int Third = Thirdcooldown.getOrDefault(id, 0);

                if (Third > 0) {
                    int secondsLeft = Third / 20;
                    player.m_5661_(Component.m_237113_("\u2744\ufe0f WIND MACE COOLDOWN: " + secondsLeft + "s \u2744\ufe0f")
                            .m_130944_(ChatFormatting.BOLD, ChatFormatting.RED), true);
                    return;
                }

                boolean hasWindMace = false;
                // Scans every slot of the inventory container. One Wind Mace anywhere is enough to
                // refuse a second one.
                for (int i = 0; i < player.m_150109_().m_6643_(); i++) {
                    ItemStack stack = player.m_150109_().m_8020_(i);
                    if (stack.m_41720_() instanceof WindMaceItem) {
                        hasWindMace = true;
                        break;
                    }
                }

                if (hasWindMace) {
                    player.m_5661_(Component.m_237113_("\u26a0\ufe0f You already have a Wind Mace! \u26a0\ufe0f")
                            .m_130944_(ChatFormatting.BOLD, ChatFormatting.YELLOW), true);
                    return;
                }

                int powerLevel = powerData.getPowertimeLevel(id);

                ItemStack windMace = WindMaceItem.createWindMace(powerLevel);

                // `createWindMace` returns null below the required power-time level. Nothing is
                // given and no effects play.
                if (windMace == null) {
                    player.m_5661_(Component.m_237113_("\u26a0\ufe0f Level too low! Requires level 3+ \u26a0\ufe0f")
                            .m_130944_(ChatFormatting.BOLD, ChatFormatting.YELLOW), true);
                    return;
                }

                // If the inventory is full, the mace drops as an item entity 1 block above the
                // player, pushed up at 0.3.
                if (!player.m_150109_().m_36054_(windMace)) {
                    ItemEntity itemEntity = new ItemEntity(level, player.m_20185_(), player.m_20186_() + 1.0, player.m_20189_(), windMace);
                    itemEntity.m_20334_(0, 0.3, 0);
                    level.m_7967_(itemEntity);
                }

                // The spiral radius shrinks from 3.0 to 1.02 over 100 steps while rising 4.95
                // blocks.
                for (int i = 0; i < 100; i++) {
                    double angle = i * 0.2;
                    double radius = 3.0 - (i * 0.02);
                    double offsetX = Math.cos(angle) * radius;
                    double offsetZ = Math.sin(angle) * radius;
                    double offsetY = i * 0.05;

                    level.m_8767_(ParticleTypes.f_123796_,
                            player.m_20185_() + offsetX,
                            player.m_20186_() + offsetY + 1.0,
                            player.m_20189_() + offsetZ,
                            5, 0.3, 0.3, 0.3, 0.2);

                    if (i % 5 == 0) {
                        level.m_8767_(ParticleTypes.f_123759_,
                                player.m_20185_() + offsetX * 0.5,
                                player.m_20186_() + offsetY + 1.0,
                                player.m_20189_() + offsetZ * 0.5,
                                2, 0.0, 0.0, 0.0, 0.0);
                    }

                    if (i % 3 == 0) {
                        level.m_8767_(ParticleTypes.f_123810_,
                                player.m_20185_() + offsetX * 0.7,
                                player.m_20186_() + offsetY + 1.0,
                                player.m_20189_() + offsetZ * 0.7,
                                1, 0.0, 0.0, 0.0, 0.0);
                    }
                }

                // The inner spiral narrows from 2.0 to 0.42 over 80 steps and climbs 6.32 blocks.
                for (int i = 0; i < 80; i++) {
                    double angle = i * 0.4;
                    double radius = 2.0 - (i * 0.02);
                    double offsetX = Math.cos(angle) * radius;
                    double offsetZ = Math.sin(angle) * radius;
                    double offsetY = i * 0.08;

                    level.m_8767_(ParticleTypes.f_123796_,
                            player.m_20185_() + offsetX,
                            player.m_20186_() + offsetY,
                            player.m_20189_() + offsetZ,
                            3, 0.2, 0.2, 0.2, 0.15);

                    if (i % 10 == 0) {
                        level.m_8767_(ParticleTypes.f_123766_,
                                player.m_20185_(),
                                player.m_20186_() + offsetY,
                                player.m_20189_(),
                                1, 0.0, 0.0, 0.0, 0.0);
                    }
                }

                for (int radius = 1; radius <= 5; radius++) {
                    for (int angle = 0; angle < 360; angle += 10) {
                        double radians = Math.toRadians(angle);
                        double x = player.m_20185_() + Math.cos(radians) * radius;
                        double z = player.m_20189_() + Math.sin(radians) * radius;

                        level.m_8767_(ParticleTypes.f_123759_,
                                x, player.m_20186_() + 0.1, z,
                                2, 0.0, 0.0, 0.0, 0.0);

                        if (angle % 30 == 0) {
                            level.m_8767_(ParticleTypes.f_123796_,
                                    x, player.m_20186_() + 0.1, z,
                                    1, 0.0, 0.0, 0.0, 0.0);
                        }
                    }
                }

                for (int i = 0; i < 40; i++) {
                    double offsetX = (level.f_46441_.m_188500_() - 0.5) * 4.0;
                    double offsetY = level.f_46441_.m_188500_() * 4.0;
                    double offsetZ = (level.f_46441_.m_188500_() - 0.5) * 4.0;

                    level.m_8767_(ParticleTypes.f_123796_,
                            player.m_20185_() + offsetX,
                            player.m_20186_() + 1.0 + offsetY,
                            player.m_20189_() + offsetZ,
                            1, 0.0, 0.0, 0.0, 0.0);

                    if (i % 5 == 0) {
                        level.m_8767_(ParticleTypes.f_123766_,
                                player.m_20185_() + offsetX * 0.3,
                                player.m_20186_() + 1.0 + offsetY,
                                player.m_20189_() + offsetZ * 0.3,
                                1, 0.0, 0.0, 0.0, 0.0);
                    }
                }

                for (int height = 0; height < 20; height++) {
                    double y = player.m_20186_() + height * 0.3;
                    for (int angle = 0; angle < 360; angle += 30) {
                        double radians = Math.toRadians(angle);
                        double radius = 0.8;
                        double offsetX = Math.cos(radians) * radius;
                        double offsetZ = Math.sin(radians) * radius;
                        level.m_8767_(ParticleTypes.f_123759_,
                                player.m_20185_() + offsetX,
                                y,
                                player.m_20189_() + offsetZ,
                                1, 0.0, 0.0, 0.0, 0.0);
                    }
                }

                level.m_5594_(null, player.m_20183_(),
                        SoundEvents.f_11886_, SoundSource.PLAYERS, 2.0F, 0.8F);

                level.m_5594_(null, player.m_20183_(),
                        SoundEvents.f_12230_, SoundSource.PLAYERS, 1.5F, 1.5F);

                level.m_5594_(null, player.m_20183_(),
                        SoundEvents.f_11893_, SoundSource.PLAYERS, 1.0F, 1.2F);

                level.m_5594_(null, player.m_20183_(),
                        SoundEvents.f_11736_, SoundSource.PLAYERS, 1.0F, 1.0F);

                // The item's m_41776_ value is read as ticks. For example, 3700 ticks gives 185 s,
                // shown as 3m 5s.
                int durationMinutes = windMace.m_41776_() / 20 / 60;
                int durationSeconds = (windMace.m_41776_() / 20) % 60;
                player.m_5661_(
                        Component.m_237113_("\ud83d\udca8 \u2550\u2550\u2550 WIND MACE SUMMONED \u2550\u2550\u2550 \ud83d\udca8")
                                .m_130944_(ChatFormatting.BOLD, ChatFormatting.AQUA), true
                );
                player.m_5661_(
                        Component.m_237113_("Duration: " + durationMinutes + "m " + durationSeconds + "s")
                                .m_130940_(ChatFormatting.GRAY), false
                );
            }

            if (powerData.getGlidingPlayers().contains(id)) {
                int Third = Thirdcooldown.getOrDefault(id, 0);

                if (Third > 0) {
                    int secondsLeft = Third / 20;
                    player.m_5661_(Component.m_237113_("\u2744\ufe0f SUN SPEAR COOLDOWN: " + secondsLeft + "s \u2744\ufe0f")
                            .m_130944_(ChatFormatting.BOLD, ChatFormatting.RED), true);
                    return;
                }

                boolean hasSunSpear = false;
                // The Sun Spear check looks for `WindSpearItem` in any slot, so only one such
                // spear is handed out.
                for (int i = 0; i < player.m_150109_().m_6643_(); i++) {
                    ItemStack stack = player.m_150109_().m_8020_(i);
                    if (stack.m_41720_() instanceof WindSpearItem) {
                        hasSunSpear = true;
                        break;
                    }
                }

                if (hasSunSpear) {
                    player.m_5661_(Component.m_237113_("\u26a0\ufe0f You already have a Sun Spear! \u26a0\ufe0f")
                            .m_130944_(ChatFormatting.BOLD, ChatFormatting.YELLOW), true);
                    return;
                }

                int powerLevel = powerData.getPowertimeLevel(id);

                ItemStack sunSpear = WindSpearItem.createSunSpear(powerLevel);

                if (!player.m_150109_().m_36054_(sunSpear)) {
                    ItemEntity itemEntity = new ItemEntity(level, player.m_20185_(), player.m_20186_() + 1.0, player.m_20189_(), sunSpear);
                    itemEntity.m_20334_(0, 0.3, 0);
                    level.m_7967_(itemEntity);
                }

                for (int i = 0; i < 100; i++) {
                    double angle = i * 0.2;
                    double radius = 3.0 - (i * 0.02);
                    double offsetX = Math.cos(angle) * radius;
                    double offsetZ = Math.sin(angle) * radius;
                    double offsetY = i * 0.05;

                    level.m_8767_(ParticleTypes.f_123744_,
                            player.m_20185_() + offsetX,
                            player.m_20186_() + offsetY + 1.0,
                            player.m_20189_() + offsetZ,
                            5, 0.3, 0.3, 0.3, 0.2);

                    if (i % 5 == 0) {
                        level.m_8767_(ParticleTypes.f_123745_,
                                player.m_20185_() + offsetX * 0.5,
                                player.m_20186_() + offsetY + 1.0,
                                player.m_20189_() + offsetZ * 0.5,
                                2, 0.0, 0.0, 0.0, 0.0);
                    }

                    if (i % 3 == 0) {
                        level.m_8767_(ParticleTypes.f_123756_,
                                player.m_20185_() + offsetX * 0.7,
                                player.m_20186_() + offsetY + 1.0,
                                player.m_20189_() + offsetZ * 0.7,
                                1, 0.0, 0.0, 0.0, 0.0);
                    }
                }

                for (int i = 0; i < 80; i++) {
                    double angle = i * 0.4;
                    double radius = 2.0 - (i * 0.02);
                    double offsetX = Math.cos(angle) * radius;
                    double offsetZ = Math.sin(angle) * radius;
                    double offsetY = i * 0.08;

                    level.m_8767_(ParticleTypes.f_123744_,
                            player.m_20185_() + offsetX,
                            player.m_20186_() + offsetY,
                            player.m_20189_() + offsetZ,
                            3, 0.2, 0.2, 0.2, 0.15);

                    if (i % 10 == 0) {
                        level.m_8767_(ParticleTypes.f_123747_,
                                player.m_20185_(),
                                player.m_20186_() + offsetY,
                                player.m_20189_(),
                                1, 0.0, 0.0, 0.0, 0.0);
                    }
                }

                for (int radius = 1; radius <= 5; radius++) {
                    for (int angle = 0; angle < 360; angle += 10) {
                        double radians = Math.toRadians(angle);
                        double x = player.m_20185_() + Math.cos(radians) * radius;
                        double z = player.m_20189_() + Math.sin(radians) * radius;

                        level.m_8767_(ParticleTypes.f_123745_,
                                x, player.m_20186_() + 0.1, z,
                                2, 0.0, 0.0, 0.0, 0.0);

                        if (angle % 30 == 0) {
                            level.m_8767_(ParticleTypes.f_123756_,
                                    x, player.m_20186_() + 0.1, z,
                                    1, 0.0, 0.0, 0.0, 0.0);
                        }
                    }
                }

                for (int i = 0; i < 40; i++) {
                    double offsetX = (level.f_46441_.m_188500_() - 0.5) * 4.0;
                    double offsetY = level.f_46441_.m_188500_() * 4.0;
                    double offsetZ = (level.f_46441_.m_188500_() - 0.5) * 4.0;

                    level.m_8767_(ParticleTypes.f_123744_,
                            player.m_20185_() + offsetX,
                            player.m_20186_() + 1.0 + offsetY,
                            player.m_20189_() + offsetZ,
                            1, 0.0, 0.0, 0.0, 0.0);

                    if (i % 5 == 0) {
                        level.m_8767_(ParticleTypes.f_123747_,
                                player.m_20185_() + offsetX * 0.3,
                                player.m_20186_() + 1.0 + offsetY,
                                player.m_20189_() + offsetZ * 0.3,
                                1, 0.0, 0.0, 0.0, 0.0);
                    }
                }

                for (int height = 0; height < 20; height++) {
                    double y = player.m_20186_() + height * 0.3;
                    for (int angle = 0; angle < 360; angle += 30) {
                        double radians = Math.toRadians(angle);
                        double radius = 0.8;
                        double offsetX = Math.cos(radians) * radius;
                        double offsetZ = Math.sin(radians) * radius;
                        level.m_8767_(ParticleTypes.f_123745_,
                                player.m_20185_() + offsetX,
                                y,
                                player.m_20189_() + offsetZ,
                                1, 0.0, 0.0, 0.0, 0.0);
                    }
                }

                level.m_5594_(null, player.m_20183_(),
                        SoundEvents.f_11874_, SoundSource.PLAYERS, 2.0F, 0.8F);

                level.m_5594_(null, player.m_20183_(),
                        SoundEvents.f_11736_, SoundSource.PLAYERS, 1.5F, 1.5F);

                level.m_5594_(null, player.m_20183_(),
                        SoundEvents.f_11705_, SoundSource.PLAYERS, 1.0F, 1.2F);

                level.m_5594_(null, player.m_20183_(),
                        SoundEvents.f_11862_, SoundSource.PLAYERS, 1.0F, 1.0F);

                // Same tick-to-duration split as the mace: 6000 ticks becomes 5m 0s.
                int durationMinutes = sunSpear.m_41776_() / 20 / 60;
                int durationSeconds = (sunSpear.m_41776_() / 20) % 60;
                player.m_5661_(
                        Component.m_237113_("\u2600\ufe0f \u2550\u2550\u2550 SUN SPEAR SUMMONED \u2550\u2550\u2550 \u2600\ufe0f")
                                .m_130944_(ChatFormatting.BOLD, ChatFormatting.GOLD), true
                );
                player.m_5661_(
                        Component.m_237113_("Duration: " + durationMinutes + "m " + durationSeconds + "s")
                                .m_130940_(ChatFormatting.YELLOW), false
                );
            }

            if (powerData.getPvrCollectorPlayers().contains(id)) {
                // The collector branch gates on `ACooldown` and reads `playerCooldowns`. It never
                // touches `Thirdcooldown`, so the other technics do not block it.
                if (ACooldown.contains(id)) {
                    int cooldownLeft = playerCooldowns.getOrDefault(id, 0);
                    int secondsLeft = cooldownLeft / 20;

                    player.m_5661_(Component.m_237113_("\u2744\ufe0f COOLDOWN: " + secondsLeft + "s \u2744\ufe0f")
                            .m_130944_(ChatFormatting.BOLD, ChatFormatting.RED), true);
                    return;
                }

                if (!shadowFormPlayers.contains(id)) {
                    if (!powerTime.containsKey(id)) {
                        powerTime.put(id, powertime(player));
                    }

                    int currentPowerTime = powerTime.get(id);
                    int maxPowerTime = powertime(player);
                    boolean isPowerTimeFull = currentPowerTime >= maxPowerTime;

                    LivingEntity targetedEntity = null;

                    // A target is only marked when the power time is full
                    if (isPowerTimeFull) {
                        double maxDistance = 30.0;
                        Vec3 eyePos = player.m_20299_(1.0F);
                        Vec3 lookDirection = player.m_20154_();

                        List<LivingEntity> entitiesInLine = level.m_6443_(
                                LivingEntity.class,
                                player.m_20191_().m_82369_(lookDirection.m_82490_(maxDistance)).m_82400_(2.0),
                                target -> target != player &&
                                        target.m_6084_() &&
                                        !EntityType.m_20613_(target.m_6095_()).toString().equals("craftedmod:magic_body")
                        );

                        double closestDistance = maxDistance;

                        for (LivingEntity entity : entitiesInLine) {
                            Vec3 entityPos = entity.m_20182_().m_82520_(0, entity.m_20192_() / 2.0f, 0);
                            double distance = eyePos.m_82554_(entityPos);

                            if (distance <= maxDistance) {
                                Vec3 directionToEntity = entityPos.m_82546_(eyePos).m_82541_();
                                double dotProduct = lookDirection.m_82526_(directionToEntity);

                                if (dotProduct > 0.95 && distance < closestDistance) {
                                    targetedEntity = entity;
                                    closestDistance = distance;
                                }
                            }
                        }

                        if (targetedEntity != null) {
                            // The mark lasts 600 ticks (30 s).
                            targetedEntity.m_7292_(new MobEffectInstance(MobEffects.f_19619_, 600, 0, false, true));
                            // Keeps a direct reference to the marked entity until shadow form is
                            // turned off.
                            targetedEntities.put(id, targetedEntity);

                            double aggroRadius = 20.0;
                            // Only `Monster` instances within 20 blocks of the player are
                            // redirected, at the marked entity.
                            List<LivingEntity> nearbyMobs = level.m_6443_(
                                    LivingEntity.class,
                                    player.m_20191_().m_82400_(aggroRadius),
                                    entity -> entity instanceof Monster &&
                                            entity.m_6084_() &&
                                            entity.m_20270_(player) <= aggroRadius
                            );

                            int mobsAggro = 0;
                            for (LivingEntity mob : nearbyMobs) {
                                if (mob instanceof Monster monster) {
                                    monster.m_6710_(targetedEntity);
                                    mobsAggro++;

                                    Vec3 mobPos = monster.m_20182_().m_82520_(0, monster.m_20192_() / 2.0f, 0);
                                    Vec3 targetPos = targetedEntity.m_20182_().m_82520_(0, targetedEntity.m_20192_() / 2.0f, 0);

                                    int steps = 15;
                                    // 16 points (t = 0 to 1 inclusive) trace a line from each
                                    // redirected mob to the marked entity.
                                    for (int step = 0; step <= steps; step++) {
                                        double t = (double) step / steps;
                                        Vec3 particlePos = mobPos.m_165921_(targetPos, t);

                                        level.m_8767_(ParticleTypes.f_123745_,
                                                particlePos.f_82479_, particlePos.f_82480_, particlePos.f_82481_,
                                                1, 0.05, 0.05, 0.05, 0.0);
                                    }
                                }
                            }

                            // The spiral around the target narrows from 3.0 to 1.23 over 60 steps,
                            // up to 2.95 blocks high.
                            for (int i = 0; i < 60; i++) {
                                double angle = i * 0.2;
                                double radius = 3.0 - (i * 0.03);
                                double offsetX = Math.cos(angle) * radius;
                                double offsetZ = Math.sin(angle) * radius;
                                double offsetY = i * 0.05;

                                level.m_8767_(ParticleTypes.f_123746_,
                                        targetedEntity.m_20185_() + offsetX,
                                        targetedEntity.m_20186_() + offsetY,
                                        targetedEntity.m_20189_() + offsetZ,
                                        3, 0.2, 0.2, 0.2, 0.1);

                                if (i % 5 == 0) {
                                    level.m_8767_(ParticleTypes.f_123809_,
                                            targetedEntity.m_20185_() + offsetX * 0.5,
                                            targetedEntity.m_20186_() + offsetY,
                                            targetedEntity.m_20189_() + offsetZ * 0.5,
                                            1, 0.0, 0.0, 0.0, 0.0);
                                }

                                if (i % 3 == 0) {
                                    level.m_8767_(ParticleTypes.f_123759_,
                                            targetedEntity.m_20185_(),
                                            targetedEntity.m_20186_() + offsetY,
                                            targetedEntity.m_20189_(),
                                            2, 0.3, 0.3, 0.3, 0.05);
                                }
                            }

                            level.m_5594_(null, targetedEntity.m_20183_(),
                                    SoundEvents.f_12404_, SoundSource.PLAYERS, 2.0F, 0.8F);

                            level.m_5594_(null, targetedEntity.m_20183_(),
                                    SoundEvents.f_11862_, SoundSource.PLAYERS, 1.5F, 1.5F);

                            player.m_5661_(
                                    Component.m_237113_("\ud83d\udc41\ufe0f \u2550\u2550\u2550 SHADOW FORM + TARGET MARKED \u2550\u2550\u2550 \ud83d\udc41\ufe0f")
                                            .m_130944_(ChatFormatting.BOLD, ChatFormatting.DARK_PURPLE), true
                            );
                            player.m_5661_(
                                    Component.m_237113_("\u2694\ufe0f " + mobsAggro + " mobs are now hunting the target! \u2694\ufe0f")
                                            .m_130944_(ChatFormatting.BOLD, ChatFormatting.RED), true
                            );
                        } else {
                            player.m_5661_(Component.m_237113_("\ud83d\udc41\ufe0f \u2550\u2550\u2550 SHADOW FORM ACTIVATED \u2550\u2550\u2550 \ud83d\udc41\ufe0f")
                                    .m_130944_(ChatFormatting.BOLD, ChatFormatting.DARK_PURPLE), true);
                        }
                    } else {
                        player.m_5661_(Component.m_237113_("\ud83d\udc41\ufe0f \u2550\u2550\u2550 SHADOW FORM ACTIVATED \u2550\u2550\u2550 \ud83d\udc41\ufe0f")
                                .m_130944_(ChatFormatting.BOLD, ChatFormatting.DARK_PURPLE), true);
                    }

                    // The form is entered after the marking step, whether or not a target was
                    // found.
                    shadowFormPlayers.add(id);
                    APU.remove(id);

                    for (int i = 0; i < 80; i++) {
                        double angle = i * 0.3;
                        double radius = 2.5 - (i * 0.02);
                        double offsetX = Math.cos(angle) * radius;
                        double offsetZ = Math.sin(angle) * radius;
                        double offsetY = i * 0.06;

                        level.m_8767_(ParticleTypes.f_123762_,
                                player.m_20185_() + offsetX,
                                player.m_20186_() + offsetY,
                                player.m_20189_() + offsetZ,
                                3, 0.2, 0.2, 0.2, 0.1);

                        if (i % 5 == 0) {
                            level.m_8767_(ParticleTypes.f_123746_,
                                    player.m_20185_() + offsetX * 0.5,
                                    player.m_20186_() + offsetY,
                                    player.m_20189_() + offsetZ * 0.5,
                                    1, 0.0, 0.0, 0.0, 0.0);
                        }

                        if (i % 3 == 0) {
                            level.m_8767_(ParticleTypes.f_123759_,
                                    player.m_20185_() + offsetX * 0.7,
                                    player.m_20186_() + offsetY,
                                    player.m_20189_() + offsetZ * 0.7,
                                    2, 0.1, 0.1, 0.1, 0.05);
                        }
                    }

                    for (int height = 0; height < 20; height++) {
                        double y = player.m_20186_() + height * 0.3;
                        for (int angle = 0; angle < 360; angle += 30) {
                            double radians = Math.toRadians(angle);
                            double radius = 0.8;
                            double offsetX = Math.cos(radians) * radius;
                            double offsetZ = Math.sin(radians) * radius;
                            level.m_8767_(ParticleTypes.f_123777_,
                                    player.m_20185_() + offsetX,
                                    y,
                                    player.m_20189_() + offsetZ,
                                    1, 0.0, 0.0, 0.0, 0.0);
                        }
                    }

                    level.m_5594_(null, player.m_20183_(),
                            SoundEvents.f_12554_, SoundSource.PLAYERS, 1.0F, 1.5F);

                    level.m_5594_(null, player.m_20183_(),
                            SoundEvents.f_12404_, SoundSource.PLAYERS, 1.5F, 0.8F);

                } else {
                    shadowFormPlayers.remove(id);
                    APU.add(id);

                    // Leaving shadow form forgets the marked entity. Mob targets set earlier stay
                    // as they are.
                    targetedEntities.remove(id);

                    // The exit spiral narrows from 2.0 to 0.82 over 60 steps.
                    for (int i = 0; i < 60; i++) {
                        double angle = i * 0.4;
                        double radius = 2.0 - (i * 0.02);
                        double offsetX = Math.cos(angle) * radius;
                        double offsetZ = Math.sin(angle) * radius;
                        double offsetY = i * 0.05;

                        level.m_8767_(ParticleTypes.f_123755_,
                                player.m_20185_() + offsetX,
                                player.m_20186_() + offsetY,
                                player.m_20189_() + offsetZ,
                                2, 0.2, 0.2, 0.2, 0.1);

                        if (i % 5 == 0) {
                            level.m_8767_(ParticleTypes.f_123759_,
                                    player.m_20185_(),
                                    player.m_20186_() + offsetY,
                                    player.m_20189_(),
                                    3, 0.3, 0.3, 0.3, 0.05);
                        }
                    }

                    level.m_5594_(null, player.m_20183_(),
                            SoundEvents.f_12556_, SoundSource.PLAYERS, 0.5F, 1.5F);

                    player.m_5661_(Component.m_237113_("\ud83d\udca4 \u2550\u2550\u2550 SHADOW FORM DEACTIVATED \u2550\u2550\u2550 \ud83d\udca4")
                            .m_130944_(ChatFormatting.BOLD, ChatFormatting.GRAY), true);
                }
            }
        }
    }

    private static void handleJumpState(ServerPlayer player, boolean jumpPressed) {
        UUID id = player.m_20148_();

        if (jumpPressed) {
            // While jump is held, the player's entry is reset to 10 ticks. Releasing jump deletes
            // it outright instead of letting it count down.
            jumpCooldowns.put(id, 10);
        } else {
            jumpCooldowns.remove(id);
        }
    }

    private static int getElectricChickenDuration(ServerPlayer player) {
        PowerData powerData = PowerData.get(player.m_284548_());
        UUID id = player.m_20148_();

        if (powerData.getElectricPlayers().contains(id)) {
            int level = powerData.getPowertimeLevel(id);
            // Each level adds about 33 ticks: 200 at level 0 up to 400 (20 s) at level 6.
            // Out-of-range levels and non-electric players get 200.
            switch (level) {
                case 0: return 200;
                case 1: return 233;
                case 2: return 267;
                case 3: return 300;
                case 4: return 333;
                case 5: return 367;
                case 6: return 400;
                default: return 200;
            }
        }
        return 200;
    }

    private static int getRideableMobDuration(ServerPlayer player) {
        PowerData powerData = PowerData.get(player.m_284548_());
        UUID id = player.m_20148_();

        if (powerData.getPvrCollectorPlayers().contains(id)) {
            int level = powerData.getPowertimeLevel(id);
            // Levels 0–6 map to 200 to 500 ticks (10 to 25 s).
            switch (level) {
                case 0: return 200;
                case 1: return 260;
                case 2: return 300;
                case 3: return 360;
                case 4: return 400;
                case 5: return 460;
                case 6: return 500;
                // Levels outside 0–6 fall back to 1200 ticks (60 s), which is longer than the
                // level-6 value of 500.
                default: return 1200;
            }
        }
        // Players outside the collector set also get the 1200-tick default.
        return 1200;
    }

    private static int getRideableMobCooldown(ServerPlayer player) {
        PowerData powerData = PowerData.get(player.m_284548_());
        UUID id = player.m_20148_();

        if (powerData.getPvrCollectorPlayers().contains(id)) {
            int level = powerData.getCooldownLevel(id);
            // A higher cooldown level means a shorter wait: 500 ticks at level 0 down to 200 (10
            // s) at level 6.
            switch (level) {
                case 0: return 500;
                case 1: return 460;
                case 2: return 400;
                case 3: return 360;
                case 4: return 300;
                case 5: return 260;
                case 6: return 200;
                // Levels outside 0–6 and non-collectors get 1200 ticks, the longest value in this
                // table.
                default: return 1200;
            }
        }
        return 1200;
    }
}
