package net.cyvomex.craftedmod.network;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.cyvomex.craftedmod.data.PowerData;
import net.cyvomex.craftedmod.entity.IceballEntity;
import net.cyvomex.craftedmod.entity.MagicBody;
import net.cyvomex.craftedmod.entity.ModEntities;
import net.cyvomex.craftedmod.feathure.orbs.CollectorOrbChest;
import net.minecraft.ChatFormatting;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.animal.Chicken;
import net.minecraft.world.entity.projectile.SmallFireball;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.fml.common.Mod;

/**
 * All state lives in static collections keyed by player UUID. It is shared by every player and
 * every level, and it lasts as long as the class stays loaded.
 */
@Mod.EventBusSubscriber
public class TechnicPacket {
    /**
     * Toggle set shared across powers. The teleport and electric branches activate when the player
     * is present and remove the entry; they deactivate when the player is absent and add it back.
     * Gliding, fire and ice act only when the player is absent.
     */
    private static final Set<UUID> APU = new HashSet<>();
    /**
     * Filled once per player by the teleport and electric branches; later calls keep the first
     * stored value.
     */
    private static final Map<UUID, Integer> powerTime = new HashMap<>();
    /**
     * Cooldown in ticks for the wind air wave only; zero or missing means ready.
     */
    private static final Map<UUID, Integer> Thirdcooldown = new HashMap<>();
    /**
     * Keyed by the caster's UUID, not the captive's, so each caster holds at most one captive
     * reference.
     */
    private static final Map<UUID, LivingEntity> summonedMobs = new HashMap<>();
    /**
     * Paired with summonedMobs; the release branch removes both entries together.
     */
    private static final Map<UUID, Integer> mobDuration = new HashMap<>();
    /**
     * Remaining long cooldown in ticks for the electric technic. Here it is read only to build the
     * seconds shown in the cooldown message.
     */
    private static final Map<UUID, Integer> playerCooldowns = new HashMap<>();
    /**
     * While a player is in this set, the electric technic is blocked entirely. It is filled
     * together with playerCooldowns on release.
     */
    private static final Set<UUID> ACooldown = new HashSet<>();
    /**
     * One short cooldown shared by vampire, gliding, fire, ice and tunnel, so using any of them
     * delays all the others.
     */
    private static final Map<UUID, Integer> shortCooldowns = new HashMap<>();
    /**
     * Holds the body spawned for a player's spectral mode, so deactivation can find and remove
     * that same entity.
     */
    private static final Map<UUID, MagicBody> activeMagicBodies = new HashMap<>();

    // Runs the second technic of every power the player holds
    private static void handleSecondTechnic(ServerPlayer player) {
        UUID playerId = player.m_20148_();
        // Read once before any branch runs. A later branch in the same call still sees this value,
        // even after an earlier branch stored a new cooldown, so a player holding two of these
        // powers can trigger both in one call.
        int Shortco = shortCooldowns.getOrDefault(playerId, 0); // Pega o cooldown para este jogador em ticks
        PowerData data = PowerData.get(player.m_284548_());
        ServerLevel level = player.m_284548_();
        // Below technic level 1 the call does nothing. Each power below is checked on its own, so
        // a player holding several runs them all in order. The electric cooldown return is the
        // exception: it skips everything after it.
        if (data.getTechnicLevel(playerId) >= 1) {
            if (data.getVampirePlayers().contains(playerId)) {
                if (Shortco == 0) {
                    // VAMPIRE MODE - Drink Blood
                    double maxDistance = 4.0;
                    Vec3 playerPos = player.m_20299_(1.0F);

                    // Excluir MagicBody da busca de entidades
                    List<LivingEntity> nearbyEntities = level.m_6443_(LivingEntity.class,
                            player.m_20191_().m_82400_(maxDistance),
                            target -> target != player
                                    && target.m_6084_()
                                    && !EntityType.m_20613_(target.m_6095_()).toString().equals("craftedmod:magic_body")
                                    && target.m_20270_(player) <= maxDistance
                    );

                    if (!nearbyEntities.isEmpty()) {
                        LivingEntity closestTarget = null;
                        // Starts at the range limit, and the comparison below is strict. An entity
                        // exactly 4.0 away passes the filter but is never picked, and the call
                        // ends in the "No target in range" message.
                        double closestDistance = maxDistance;

                        for (LivingEntity entity : nearbyEntities) {
                            double distance = entity.m_20270_(player);
                            if (distance < closestDistance) {
                                closestDistance = distance;
                                closestTarget = entity;
                            }
                        }

                        // Only this path stores a cooldown; both warning paths leave the player
                        // free to retry at once.
                        if (closestTarget != null) {
                            // Vamp power: damage scales with level
                            int powerLevel = data.getPowertimeLevel(playerId);
                            // Lv1: 5.0, Lv2: 5.5, Lv3: 6.0, Lv4: 6.5, Lv5: 7.0, Lv6: 7.5, Lv7: 8.0, Lv8: 8.5, Lv9: 9.0, Lv10: 9.0
                            float damage;
                            float healing;

                            // Indexed by the value from getPowertimeLevel, 0 through 9; healing is
                            // always half of damage. Levels 8 and 9 give the same pair, and any
                            // other value falls back to the level 0 pair of 5.0 and 2.5.
                            switch (powerLevel) {
                                case 0: damage = 5.0f; healing = 2.5f; break;
                                case 1: damage = 5.5f; healing = 2.75f; break;
                                case 2: damage = 6.0f; healing = 3.0f; break;
                                case 3: damage = 6.5f; healing = 3.25f; break;
                                case 4: damage = 7.0f; healing = 3.5f; break;
                                case 5: damage = 7.5f; healing = 3.75f; break;
                                case 6: damage = 8.0f; healing = 4.0f; break;
                                case 7: damage = 8.5f; healing = 4.25f; break;
                                case 8: damage = 9.0f; healing = 4.5f; break;
                                case 9: damage = 9.0f; healing = 4.5f; break;
                                default: damage = 5.0f; healing = 2.5f; break;
                            }

                            closestTarget.m_6469_(player.m_269291_().m_269075_(player), damage);

                            // Heal the player (blood drinking) - 50% do dano
                            player.m_5634_(healing);

                            // The aim point is lifted by half of m_20192_() above the target's
                            // base position.
                            Vec3 targetPos = closestTarget.m_20182_().m_82520_(0, closestTarget.m_20192_() / 2, 0);

                            // PARTÍCULAS DE SUGAR SANGUE
                            for (int i = 0; i <= 30; i++) {
                                double t = i / 30.0;
                                Vec3 particlePos = targetPos.m_165921_(playerPos, t);

                                level.m_8767_(
                                        ParticleTypes.f_123784_,
                                        particlePos.f_82479_, particlePos.f_82480_, particlePos.f_82481_,
                                        2, 0.05, 0.05, 0.05, 0
                                );

                                if (i % 5 == 0) {
                                    level.m_8767_(
                                            ParticleTypes.f_123745_,
                                            particlePos.f_82479_, particlePos.f_82480_, particlePos.f_82481_,
                                            1, 0.1, 0.1, 0.1, 0
                                    );
                                }
                            }

                            // PARTÍCULAS DE MORDIDA NO ALVO
                            for (int i = 0; i < 30; i++) {
                                // Random angle on a 1.5-block ring, with height 0 to 2. The second
                                // particle type fires on 6 of the 30 iterations, pulled halfway
                                // toward the centre.
                                double angle = Math.random() * Math.PI * 2;
                                double radius = 1.5;
                                double offsetX = Math.cos(angle) * radius;
                                double offsetZ = Math.sin(angle) * radius;
                                double offsetY = Math.random() * 2;

                                level.m_8767_(
                                        ParticleTypes.f_123784_,
                                        closestTarget.m_20185_() + offsetX,
                                        closestTarget.m_20186_() + offsetY,
                                        closestTarget.m_20189_() + offsetZ,
                                        2, 0.2, 0.2, 0.2, 0.1
                                );

                                if (i % 5 == 0) {
                                    level.m_8767_(
                                            ParticleTypes.f_123746_,
                                            closestTarget.m_20185_() + offsetX * 0.5,
                                            closestTarget.m_20186_() + offsetY,
                                            closestTarget.m_20189_() + offsetZ * 0.5,
                                            1, 0.0, 0.0, 0.0, 0
                                    );
                                }
                            }

                            // PARTÍCULAS DE SUGAR JUNTO AO JOGADOR
                            for (int i = 0; i < 20; i++) {
                                // Same ring pattern around the player at radius 1.2. Every third
                                // of the 20 iterations (7 times) adds a particle at half the
                                // radius.
                                double angle = Math.random() * Math.PI * 2;
                                double radius = 1.2;
                                double offsetX = Math.cos(angle) * radius;
                                double offsetZ = Math.sin(angle) * radius;
                                double offsetY = Math.random() * 2;

                                level.m_8767_(
                                        ParticleTypes.f_123745_,
                                        player.m_20185_() + offsetX,
                                        player.m_20186_() + offsetY,
                                        player.m_20189_() + offsetZ,
                                        1, 0.1, 0.1, 0.1, 0.05
                                );

                                if (i % 3 == 0) {
                                    level.m_8767_(
                                            ParticleTypes.f_123809_,
                                            player.m_20185_() + offsetX * 0.5,
                                            player.m_20186_() + offsetY,
                                            player.m_20189_() + offsetZ * 0.5,
                                            1, 0.0, 0.0, 0.0, 0
                                    );
                                }
                            }

                            // SOM DE SUGAR SANGUE
                            level.m_5594_(null, closestTarget.m_20183_(),
                                    SoundEvents.f_12404_, SoundSource.PLAYERS, 1.5F, 0.8F);

                            level.m_5594_(null, player.m_20183_(),
                                    SoundEvents.f_12274_, SoundSource.PLAYERS, 1.0F, 0.7F);

                            level.m_5594_(null, player.m_20183_(),
                                    SoundEvents.f_11736_, SoundSource.PLAYERS, 0.5F, 2.0F);

                            // Set cooldown
                            shortCooldowns.put(playerId, getShortCooldownTime(player));

                            player.m_5661_(
                                    Component.m_237113_("🩸 BLOOD DRAINED: +" + String.format("%.1f", healing) + "❤️")
                                            .m_130944_(ChatFormatting.BOLD, ChatFormatting.DARK_RED),
                                    true
                            );
                        } else {
                            player.m_5661_( Component.m_237113_("⚠️ No target in range! ⚠️")
                                            .m_130944_(ChatFormatting.BOLD, ChatFormatting.YELLOW),
                                    true
                            );
                        }
                    } else {
                        player.m_5661_( Component.m_237113_("⚠️ No entities nearby (4 blocks max)! ⚠️")
                                        .m_130944_(ChatFormatting.BOLD, ChatFormatting.YELLOW),
                                true
                        );
                    }

                } else {
                    player.m_5661_(Component.m_237113_("═══ technic on cooldown ═══ ")
                                    .m_130944_(ChatFormatting.BOLD, ChatFormatting.GREEN),
                            true
                    );
                }
            }

            if (data.getTeleportPlayers().contains(playerId)) {
                // TELEPORT MODE = Spectral Mode
                if (!powerTime.containsKey(playerId)) {
                    // Stored only on first use; later toggles keep it.
                    powerTime.put(playerId, powertime(player));
                }

                // Presence in APU means this press activates. Removing the entry makes the
                // following press take the deactivate branch.
                if (APU.contains(playerId)) {
                    APU.remove(playerId);

                    // ATIVAR Spectral Mode
                    player.m_5661_(
                            createPowerMessage("SPECTRAL MODE ACTIVATED", true),
                            true
                    );

                    // Ativar spectator mode no servidor
                    player.m_143403_(GameType.SPECTATOR);

                    createSpectralFormEffect(player, level);

                    // Spawnar MagicBody e vincular ao UUID
                    MagicBody magicBody = new MagicBody(
                            (EntityType<? extends MagicBody>) ModEntities.MAGIC_BODY.get(),
                            level
                    );
                    // The body is placed at the player's current position before it is spawned, so
                    // it stands where spectral mode began.
                    magicBody.m_6034_(
                            player.m_20185_(),
                            player.m_20186_(),
                            player.m_20189_()
                    );
                    // The owner UUID links the body back to this player; the map entry below is
                    // what deactivation uses to find it.
                    magicBody.setOwnerUUID(player.m_20148_());
                    level.m_7967_(magicBody);
                    activeMagicBodies.put(playerId, magicBody);
                } else {
                    // A player never added to APU also lands here, so the first press takes this
                    // path. Adding the entry makes the next press activate.
                    APU.add(playerId);

                    // DESATIVAR Spectral Mode
                    player.m_5661_(
                            createPowerMessage("SPECTRAL MODE DEACTIVATED", false),
                            true
                    );

                    // Restaurar modo de jogo
                    player.m_143403_(GameType.SURVIVAL);
                    // Runs after the game mode is set to SURVIVAL, which happens whatever mode the
                    // player had before activation.
                    createSpectralFormEffect(player, level);

                    // Reaplicar dano acumulado da MagicBody e remover
                    level.m_5594_(null, player.m_20183_(),
                            SoundEvents.f_11738_, SoundSource.PLAYERS,
                            0.5F, 1.0F);
                    // remove returns null when no body is stored for this player, for example when
                    // this path runs without a matching activation.
                    MagicBody magicBody = activeMagicBodies.remove(playerId);
                    if (magicBody != null && magicBody.m_6084_()) {
                        // Stored damage is applied first, and only then is m_146870_() called on
                        // the body; the alive check guards both calls.
                        magicBody.applyStoredDamage();
                        magicBody.m_146870_();
                    }
                }
            }

            if (data.getWindPlayers().contains(playerId)) {
                // Separate cooldown map, so the air wave ignores the shared short cooldown.
                int Third = Thirdcooldown.getOrDefault(playerId, 0);
                if (Third == 0) {
                    // The cooldown starts before any effect, and it starts even when no entity
                    // ends up pushed.
                    Thirdcooldown.put(playerId, getWindAirWaveCooldown(player));

                    Vec3 lookDirection = player.m_20154_();
                    Vec3 playerPos = player.m_20182_();

                    double pushDistance = 15.0;
                    double pushRadius = 5.0;
                    double pushStrength = 2.5;

                    // The search box is the player's box swept 15 blocks along the look direction
                    // and grown by 5 on each side. The cone and distance checks below narrow it
                    // down.
                    List<LivingEntity> affectedEntities = level.m_6443_(
                            LivingEntity.class,
                            player.m_20191_().m_82369_(lookDirection.m_82490_(pushDistance)).m_82400_(pushRadius),
                            candidate -> candidate != player && candidate.m_6084_()
                    );

                    int entitiesPushed = 0;
                    for (LivingEntity entity : affectedEntities) {
                        Vec3 entityPos = entity.m_20182_();
                        Vec3 toEntity = entityPos.m_82546_(playerPos).m_82541_();

                        double dotProduct = lookDirection.m_82526_(toEntity);

                        // With both vectors of unit length, this keeps entities within about 45.6
                        // degrees of the look direction, since cos 45.6° ≈ 0.7.
                        if (dotProduct > 0.7) {
                            double distance = playerPos.m_82554_(entityPos);

                            if (distance <= pushDistance) {
                                // Linear falloff. At 6 blocks the factor is 1 - 6/15 = 0.6 and the
                                // push is 2.5 × 0.6 = 1.5. At exactly 15 blocks only the fixed 0.5
                                // upward lift remains.
                                double distanceFactor = 1.0 - (distance / pushDistance);
                                double actualStrength = pushStrength * distanceFactor;

                                Vec3 pushVector = lookDirection.m_82490_(actualStrength);
                                entity.m_20256_(
                                        entity.m_20184_().m_82520_(
                                                pushVector.f_82479_,
                                                pushVector.f_82480_ + 0.5,
                                                pushVector.f_82481_
                                        )
                                );

                                entity.f_19864_ = true;
                                // Every pushed entity also takes a flat 2.0, whatever its
                                // distance.
                                entity.m_6469_(player.m_269291_().m_269075_(player), 2.0F);

                                // 15 particles scattered within ±0.75 horizontally and 0 to 2 up.
                                // Every third one (i = 0, 3, ..., 12, five times) adds a particle
                                // at head height.
                                for (int i = 0; i < 15; i++) {
                                    double offsetX = (level.f_46441_.m_188500_() - 0.5) * 1.5;
                                    double offsetY = level.f_46441_.m_188500_() * 2;
                                    double offsetZ = (level.f_46441_.m_188500_() - 0.5) * 1.5;

                                    level.m_8767_(
                                            ParticleTypes.f_123796_,
                                            entity.m_20185_() + offsetX,
                                            entity.m_20186_() + offsetY,
                                            entity.m_20189_() + offsetZ,
                                            1, 0, 0, 0, 0.1
                                    );

                                    if (i % 3 == 0) {
                                        level.m_8767_(
                                                ParticleTypes.f_123766_,
                                                entity.m_20185_(),
                                                entity.m_20186_() + 1.0,
                                                entity.m_20189_(),
                                                1, 0.5, 0.5, 0.5, 0
                                        );
                                    }
                                }

                                entitiesPushed++;
                            }
                        }
                    }

                    // Integer steps 1, 3, ..., 15 give 8 rings. distance / pushDistance is double
                    // division because pushDistance is a double.
                    for (int distance = 1; distance <= pushDistance; distance += 2) {
                        Vec3 waveCenter = playerPos.m_82549_(lookDirection.m_82490_(distance));
                        // Ring radius grows with distance: 3 blocks gives 1.0 and 15 blocks gives
                        // 5.0.
                        double currentRadius = (distance / pushDistance) * pushRadius;

                        // 24 points per ring at 15° spacing; the second particle type marks every
                        // 30°, 12 per ring.
                        for (int angle = 0; angle < 360; angle += 15) {
                            double radians = Math.toRadians(angle);

                            // Built from the horizontal part of the look direction only.
                            // perpendicular2 is derived from it and the look direction, and
                            // together the two span the ring's plane.
                            Vec3 perpendicular1 = new Vec3(-lookDirection.f_82481_, 0, lookDirection.f_82479_).m_82541_();
                            Vec3 perpendicular2 = lookDirection.m_82537_(perpendicular1).m_82541_();

                            double offsetX = Math.cos(radians) * currentRadius;
                            double offsetY = Math.sin(radians) * currentRadius;

                            Vec3 particlePos = waveCenter
                                    .m_82549_(perpendicular1.m_82490_(offsetX))
                                    .m_82549_(perpendicular2.m_82490_(offsetY));

                            level.m_8767_(
                                    ParticleTypes.f_123796_,
                                    particlePos.f_82479_, particlePos.f_82480_, particlePos.f_82481_,
                                    2, 0.2, 0.2, 0.2, 0.1
                            );

                            if (angle % 30 == 0) {
                                level.m_8767_(
                                        ParticleTypes.f_123759_,
                                        particlePos.f_82479_, particlePos.f_82480_, particlePos.f_82481_,
                                        1, 0, 0, 0, 0
                                );
                            }
                        }
                    }

                    // 31 points along the full 15-block line at height +1.0, with a five-particle
                    // burst at every fifth point (seven bursts).
                    for (int i = 0; i <= 30; i++) {
                        double t = i / 30.0;
                        Vec3 linePos = playerPos.m_82549_(lookDirection.m_82490_(pushDistance * t));

                        level.m_8767_(
                                ParticleTypes.f_123766_,
                                linePos.f_82479_, linePos.f_82480_ + 1.0, linePos.f_82481_,
                                1, 0.3, 0.3, 0.3, 0
                        );

                        if (i % 5 == 0) {
                            level.m_8767_(
                                    ParticleTypes.f_123796_,
                                    linePos.f_82479_, linePos.f_82480_ + 1.0, linePos.f_82481_,
                                    5, 0.5, 0.5, 0.5, 0.15
                            );
                        }
                    }

                    // 40 particles on a 2.0-block ring around the caster; every fifth one adds a
                    // particle at half radius.
                    for (int i = 0; i < 40; i++) {
                        double angle = Math.random() * Math.PI * 2;
                        double radius = 2.0;
                        double offsetX = Math.cos(angle) * radius;
                        double offsetZ = Math.sin(angle) * radius;
                        double offsetY = Math.random() * 2;

                        level.m_8767_(
                                ParticleTypes.f_123796_,
                                player.m_20185_() + offsetX,
                                player.m_20186_() + offsetY,
                                player.m_20189_() + offsetZ,
                                3, 0.3, 0.3, 0.3, 0.2
                        );

                        if (i % 5 == 0) {
                            level.m_8767_(
                                    ParticleTypes.f_123813_,
                                    player.m_20185_() + offsetX * 0.5,
                                    player.m_20186_() + offsetY,
                                    player.m_20189_() + offsetZ * 0.5,
                                    1, 0, 0, 0, 0
                            );
                        }
                    }

                    level.m_5594_(null, player.m_20183_(),
                            SoundEvents.f_11893_, SoundSource.PLAYERS,
                            2.0F, 0.8F);
                    level.m_5594_(null, player.m_20183_(),
                            SoundEvents.f_12230_, SoundSource.PLAYERS,
                            1.5F, 1.2F);
                    level.m_5594_(null, player.m_20183_(),
                            SoundEvents.f_11913_, SoundSource.PLAYERS,
                            1.0F, 1.5F);
                } else {
                    player.m_5661_(Component.m_237113_("═══ technic on cooldown ═══ ")
                                    .m_130944_(ChatFormatting.BOLD, ChatFormatting.GREEN),
                            true
                    );
                }
            }

            if (data.getGlidingPlayers().contains(playerId)) {

                if (Shortco == 0) {

                    // The dash runs only when the player is absent from APU, the same set the
                    // teleport and electric toggles flip.
                    if (!APU.contains(playerId)) {
                        double strength = 1.5;
                        Vec3 look = player.m_20154_();
                        player.m_20334_(
                                look.f_82479_ * strength,
                                look.f_82480_ * strength + 0.2,
                                look.f_82481_ * strength
                        );

                        // The cooldown is stored only when the dash runs. When the APU check
                        // blocks it, no message is shown and no cooldown starts.
                        shortCooldowns.put(playerId, getShortCooldownTime(player));
                        player.f_19864_ = true;
                        createWindDashEffect(player, level);
                    }
                } else {
                    player.m_5661_(Component.m_237113_("═══ technic on cooldown ═══ ")
                            .m_130944_(ChatFormatting.BOLD, ChatFormatting.GREEN),
                            true);
                }
            }

            if (data.getElectricPlayers().contains(playerId)) {  // teleport chicken
                // While the flag is set, this returns from the whole method, so the collector,
                // fire, ice and tunnel branches are skipped on that call.
                if (ACooldown.contains(playerId)) {
                    int cooldownLeft = playerCooldowns.getOrDefault(playerId, 0);
                    // Integer division truncates: 59 ticks left shows as 2s, and anything under 20
                    // shows 0s.
                    int secondsLeft = cooldownLeft / 20;
                    player.m_5661_(
                            Component.m_237113_("❄️ COOLDOWN: " + secondsLeft + "s ❄️")
                                    .m_130944_(ChatFormatting.BOLD, ChatFormatting.RED),
                            true
                    );
                    return;
                }

                if (!powerTime.containsKey(playerId)) {
                    powerTime.put(playerId, powertime(player));
                }

                // Presence in APU means this press captures. A successful capture leaves the
                // player out of APU, so the next press releases.
                if (APU.contains(playerId)) {
                    APU.remove(playerId);

                    double maxDistance = 20.0;
                    Vec3 eyePos = player.m_20299_(1.0F);
                    Vec3 lookDirection = player.m_20154_();

                    // Excluir MagicBody da busca
                    List<LivingEntity> entitiesInLine = level.m_6443_(LivingEntity.class,
                            player.m_20191_().m_82369_(lookDirection.m_82490_(maxDistance)).m_82400_(3.0),
                            target -> target != player
                                    && target.m_6084_()
                                    && !EntityType.m_20613_(target.m_6095_()).toString().equals("craftedmod:magic_body")
                    );

                    LivingEntity targetEntity = null;
                    double closestDistance = maxDistance;

                    for (LivingEntity entity : entitiesInLine) {
                        // Distance and direction are measured from the eyes to a point half of
                        // m_20192_() above the entity's base.
                        Vec3 entityPos = entity.m_20182_().m_82520_(0, entity.m_20192_() / 2, 0);
                        double distance = eyePos.m_82554_(entityPos);

                        if (distance <= maxDistance) {
                            Vec3 directionToEntity = entityPos.m_82546_(eyePos).m_82541_();
                            double dotProduct = lookDirection.m_82526_(directionToEntity);

                            // A dot product above 0.8 keeps targets within about 36.9 degrees of
                            // the look direction. The strict comparison against the 20.0 start
                            // excludes targets at exactly that range.
                            if (dotProduct > 0.8 && distance < closestDistance) {
                                closestDistance = distance;
                                targetEntity = entity;
                            }
                        }
                    }

                    if (targetEntity != null) {
                        // If the chicken is null, nothing more happens on this press.
                        Chicken chicken = EntityType.f_20555_.m_20615_(level);
                        if (chicken != null) {
                            // Placed one block below the target's position.
                            chicken.m_6027_(
                                    targetEntity.m_20185_(),
                                    targetEntity.m_20186_() - 1,
                                    targetEntity.m_20189_()
                            );

                            chicken.m_6842_(true);
                            chicken.m_20331_(false);
                            chicken.m_20225_(true);
                            chicken.m_20242_(true);

                            // Integer.MAX_VALUE duration with amplifier 0; the two false flags are
                            // the ambient and visible arguments of MobEffectInstance.
                            chicken.m_7292_(new MobEffectInstance(
                                    MobEffects.f_19609_,
                                    Integer.MAX_VALUE,
                                    0,
                                    false,
                                    false
                            ));

                            // The predicate accepts every goal, so the call covers every entry in
                            // both f_21345_ and f_21346_.
                            chicken.f_21345_.m_262460_(goal -> true);
                            chicken.f_21346_.m_262460_(goal -> true);

                            // The chicken is added to the level before the target is linked to it
                            // through m_7998_.
                            level.m_7967_(chicken);

                            targetEntity.m_7998_(chicken, true);
                            chicken.m_20049_("craftedmod:electric_captive");
                            // The second tag is added only for player captives, so the two tags
                            // together tell player and non-player captives apart.
                            if (targetEntity instanceof ServerPlayer targetPlayer) {
                                chicken.m_20049_("craftedmod:captive_is_player");
                            }

                            // Stored under the caster's UUID, which the release branch uses to
                            // find and remove this chicken.
                            summonedMobs.put(playerId, chicken);

                            int duration = getElectricChickenDuration(player);
                            mobDuration.put(playerId, duration);

                            for (int i = 0; i < 50; i++) {
                                // Angles reach 49 × 0.3 = 14.7 rad, about 2.3 turns, rising 0.05
                                // per step to 2.45 above the chicken.
                                double angle = (i * 0.3);
                                double radius = 2.0;
                                double offsetX = Math.cos(angle) * radius;
                                double offsetZ = Math.sin(angle) * radius;
                                double offsetY = i * 0.05;

                                level.m_8767_(
                                        ParticleTypes.f_175830_,
                                        chicken.m_20185_() + offsetX,
                                        chicken.m_20186_() + offsetY,
                                        chicken.m_20189_() + offsetZ,
                                        3, 0.2, 0.2, 0.2, 0.1
                                );

                                if (i % 5 == 0) {
                                    level.m_8767_(
                                            ParticleTypes.f_123745_,
                                            chicken.m_20185_() + offsetX * 0.5,
                                            chicken.m_20186_() + offsetY,
                                            chicken.m_20189_() + offsetZ * 0.5,
                                            1, 0, 0, 0, 0
                                    );
                                }
                            }

                            level.m_5594_(null, chicken.m_20183_(),
                                    SoundEvents.f_12089_, SoundSource.PLAYERS,
                                    1.0F, 1.5F);

                            player.m_5661_(
                                    createSuccessMessage("ELECTRIC TELEKINESIS ACTIVATED"),
                                    true
                            );
                        }
                    } else {
                        // Restores APU, so the next press tries to capture again instead of
                        // releasing.
                        APU.add(playerId);
                        player.m_5661_(
                                Component.m_237113_("⚠️ No entity in line of sight! ⚠️")
                                        .m_130944_(ChatFormatting.BOLD, ChatFormatting.YELLOW),
                                true
                        );
                    }
                } else {
                    // Release path. The long cooldown below starts only here, never on capture.
                    APU.add(playerId);
                    player.m_5661_(
                            createPowerMessage("ELECTRIC TELEKINESIS DEACTIVATED", false),
                            true
                    );
                    if (summonedMobs.containsKey(playerId)) {
                        LivingEntity chicken = summonedMobs.get(playerId);
                        // The entity is discarded only if it is still alive, but both map entries
                        // are cleared either way.
                        if (chicken != null && chicken.m_6084_()) {
                            chicken.m_146870_();
                        }
                        summonedMobs.remove(playerId);
                        mobDuration.remove(playerId);
                    }

                    // Both the tick count and the flag are set; the flag is what blocks the
                    // technic at the top of this branch.
                    playerCooldowns.put(playerId, getCooldownTime(player));
                    ACooldown.add(playerId);
                }
            }

            if (data.getPvrCollectorPlayers().contains(playerId)) {
                // No cooldown or APU check: the storage opens on every call for holders of this
                // power.
                CollectorOrbChest.openCollectorOrbChest(player);

                for (int i = 0; i < 20; i++) {
                    // 20 evenly spaced points, 18 degrees apart, at radius 1.5 and one block up.
                    // Every fourth point (five in all) adds a particle at half radius.
                    double angle = (i * Math.PI * 2) / 20;
                    double radius = 1.5;
                    double offsetX = Math.cos(angle) * radius;
                    double offsetZ = Math.sin(angle) * radius;

                    level.m_8767_(
                            ParticleTypes.f_123809_,
                            player.m_20185_() + offsetX,
                            player.m_20186_() + 1,
                            player.m_20189_() + offsetZ,
                            2, 0.1, 0.1, 0.1, 0.05
                    );

                    if (i % 4 == 0) {
                        level.m_8767_(
                                ParticleTypes.f_123746_,
                                player.m_20185_() + offsetX * 0.5,
                                player.m_20186_() + 1,
                                player.m_20189_() + offsetZ * 0.5,
                                1, 0, 0, 0, 0
                        );
                    }
                }

                level.m_5594_(null, player.m_20183_(),
                        SoundEvents.f_11889_, SoundSource.PLAYERS,
                        0.8F, 1.2F);

                player.m_5661_(
                        createSuccessMessage("COLLECTOR STORAGE OPENED"),
                        true
                );
            }

            if (data.getFirePlayers().contains(playerId)) {
                if (Shortco == 0) {
                    // Fires only while the player is absent from APU, and the cooldown is stored
                    // before the fireball is created. The offset ahead of the eyes uses only the x
                    // and z parts of the look direction, so the projectile always starts at eye
                    // height.
                    if (!APU.contains(playerId)) {
                        shortCooldowns.put(playerId, getShortCooldownTime(player));

                        // Calcular posição dos olhos do jogador
                        Vec3 eyePos = new Vec3(player.m_20185_(), player.m_20188_(), player.m_20189_());

                        // Calcular direção baseada na rotação da cabeça do jogador
                        Vec3 direction = player.m_20154_();

                        // Multiplicar direção para velocidade
                        double speedMultiplier = 1.5;

                        // Criar uma SmallFireball
                        SmallFireball fireball = new SmallFireball(
                                level,
                                player,
                                direction.m_7096_() * speedMultiplier,
                                direction.m_7098_() * speedMultiplier,
                                direction.m_7094_() * speedMultiplier
                        );

                        // Posicionar a fireball na frente do jogador (para não spawnar dentro dele)
                        fireball.m_6034_(
                                eyePos.m_7096_() + direction.m_7096_() * 1.5,
                                eyePos.m_7098_(),
                                eyePos.m_7094_() + direction.m_7094_() * 1.5
                        );

                        // Spawnar a fireball no mundo
                        level.m_7967_(fireball);

                        // Efeito de partículas
                        for (int i = 0; i < 10; i++) {
                            double offsetX = (level.f_46441_.m_188500_() - 0.5) * 0.5;
                            double offsetY = (level.f_46441_.m_188500_() - 0.5) * 0.5;
                            double offsetZ = (level.f_46441_.m_188500_() - 0.5) * 0.5;

                            level.m_8767_(
                                    ParticleTypes.f_123744_,
                                    eyePos.m_7096_() + offsetX,
                                    eyePos.m_7098_() + offsetY,
                                    eyePos.m_7094_() + offsetZ,
                                    1, 0, 0, 0, 0.1
                            );
                        }
                        // Efeito de som
                        level.m_5594_(null, player.m_20183_(),
                                SoundEvents.f_11923_, SoundSource.PLAYERS,
                                0.8F, 1.2F);
                    }
                } else {
                    player.m_5661_(Component.m_237113_("═══ technic on cooldown ═══ ")
                                    .m_130944_(ChatFormatting.BOLD, ChatFormatting.GREEN),
                            true
                    );
                }
            }

            if (data.getIcePlayers().contains(playerId)) {
                if (Shortco == 0) {
                    // Same rules as the fireball: it fires only while the player is absent from
                    // APU, and the cooldown is stored first.
                    if (!APU.contains(playerId)) {
                        shortCooldowns.put(playerId, getShortCooldownTime(player));
                        Vec3 eyePos = new Vec3(player.m_20185_(), player.m_20188_(), player.m_20189_());
                        Vec3 direction = player.m_20154_();
                        double speedMultiplier = 1.5;
                        IceballEntity iceball = new IceballEntity(
                                (EntityType<? extends IceballEntity>) ModEntities.ICEBALL.get(),
                                player,
                                direction.m_7096_() * speedMultiplier,
                                direction.m_7098_() * speedMultiplier,
                                direction.m_7094_() * speedMultiplier,
                                level
                        );

                        // The 1.5-block offset uses only x and z, so the iceball starts at eye
                        // height even when the player looks steeply up or down.
                        iceball.m_6034_(
                                eyePos.m_7096_() + direction.m_7096_() * 1.5,
                                eyePos.m_7098_(),
                                eyePos.m_7094_() + direction.m_7094_() * 1.5
                        );
                        level.m_7967_(iceball);

                        // Efeito de partículas de neve
                        for (int i = 0; i < 10; i++) {
                            // 10 particles within ±0.25 of the eye position.
                            double offsetX = (level.f_46441_.m_188500_() - 0.5) * 0.5;
                            double offsetY = (level.f_46441_.m_188500_() - 0.5) * 0.5;
                            double offsetZ = (level.f_46441_.m_188500_() - 0.5) * 0.5;

                            level.m_8767_(
                                    ParticleTypes.f_175821_,
                                    eyePos.m_7096_() + offsetX,
                                    eyePos.m_7098_() + offsetY,
                                    eyePos.m_7094_() + offsetZ,
                                    1, 0, 0, 0, 0.1
                            );
                        }

                        level.m_5594_(null, player.m_20183_(),
                                SoundEvents.f_12479_, SoundSource.PLAYERS,
                                0.8F, 1.3F);
                    }
                } else {
                    player.m_5661_(Component.m_237113_("═══ technic on cooldown ═══ ")
                                    .m_130944_(ChatFormatting.BOLD, ChatFormatting.AQUA),
                            true);
                }
            }

            if (data.getTunnelPlayers().contains(playerId)) {
                if (Shortco == 0) {
                    ItemStack mainHand = player.m_21205_();
                    // The main-hand stack must match the item of Blocks.f_50652_. An empty or
                    // different hand shows the warning and starts no cooldown.
                    if (mainHand.m_150930_(Blocks.f_50652_.m_5456_())) {
                        // Exactly one item is taken per use.
                        mainHand.m_41774_(1);
                        player.m_36324_().m_38707_(4, 2.4f);

                        // Atualiza cooldown
                        shortCooldowns.put(playerId, getShortCooldownTime(player));

                        // Efeito de partículas de comida engolida
                        for (int i = 0; i < 20; i++) {
                            // Spread within ±0.4 horizontally, centred 1.5 blocks up. Every third
                            // and every fifth iteration add a second and a third particle type.
                            double offsetX = (level.f_46441_.m_188500_() - 0.5) * 0.8;
                            double offsetY = (level.f_46441_.m_188500_() - 0.5) * 0.8 + 1.5;
                            double offsetZ = (level.f_46441_.m_188500_() - 0.5) * 0.8;

                            level.m_8767_(
                                    ParticleTypes.f_123762_,
                                    player.m_20185_() + offsetX,
                                    player.m_20186_() + offsetY,
                                    player.m_20189_() + offsetZ,
                                    1, 0, 0, 0, 0.02
                            );

                            if (i % 3 == 0) {
                                level.m_8767_(
                                        ParticleTypes.f_123777_,
                                        player.m_20185_() + offsetX,
                                        player.m_20186_() + offsetY,
                                        player.m_20189_() + offsetZ,
                                        1, 0, 0.1, 0, 0.01
                                );
                            }

                            if (i % 5 == 0) {
                                level.m_8767_(
                                        ParticleTypes.f_123813_,
                                        player.m_20185_() + offsetX,
                                        player.m_20186_() + offsetY,
                                        player.m_20189_() + offsetZ,
                                        1, 0, 0, 0, 0
                                );
                            }
                        }

                        // Sons de consumo
                        level.m_5594_(null, player.m_20183_(),
                                SoundEvents.f_11912_, SoundSource.PLAYERS,
                                1.0F, 0.8F);

                        level.m_5594_(null, player.m_20183_(),
                                SoundEvents.f_12442_, SoundSource.PLAYERS,
                                0.5F, 1.2F);

                        player.m_5661_(
                                createSuccessMessage("COBBLESTONE CONSUMED"),
                                true
                        );

                    } else {
                        player.m_5661_(
                                Component.m_237113_("⚠️ Hold cobblestone to use this technique! ⚠️")
                                        .m_130944_(ChatFormatting.BOLD, ChatFormatting.YELLOW),
                                true
                        );
                    }
                } else {
                    player.m_5661_(Component.m_237113_("═══ technic on cooldown ═══ ")
                                    .m_130944_(ChatFormatting.BOLD, ChatFormatting.GREEN),
                            true);
                }
            }

        }
    }

}
