package net.cyvomex.craftedmod.network;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.cyvomex.craftedmod.data.PowerData;
import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.monster.warden.Warden;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingChangeTargetEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

// Event handlers that adjust damage and apply particle and sound effects for elemental
// and vampire powers, plus a handler that redirects Warden targeting for shadow-form players.
@Mod.EventBusSubscriber
public class TechnicPacket {
    /**
     * APU is checked by each damage handler; a player listed here gets none of the elemental
     * damage changes.
     */
    private static final Set<UUID> APU = new HashSet<>();
    /**
     * Holds the last tick's sunlight state per vampire so a change between sun and shade can fire
     * a one-off effect. It defaults to false when absent.
     */
    private static final Map<UUID, Boolean> vampireInSunlight = new HashMap<>();
    private static final Map<UUID, Integer> vampireBurnTimer = new HashMap<>();
    private static final Set<UUID> shadowFormPlayers = new HashSet<>();
    private static final Map<UUID, LivingEntity> targetedEntities = new HashMap<>();

    /**
     * Fire damage is multiplied by 1.5 for ice players. For example, 4 becomes 6 and the message
     * shows "+2.0".
     */
    @SubscribeEvent
    public static void onIcePlayerFireDamage(LivingHurtEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;

        UUID id = player.m_20148_();
        ServerLevel level = player.m_284548_();
        PowerData powerData = PowerData.get(level);

        if (!powerData.getIcePlayers().contains(id)) return;

        if (APU.contains(id)) return;

        // Fire is recognised either by one of two damage type tags or by a substring of the
        // source's message id, so any matching source counts.
        String damageMsg = event.getSource().m_19385_();
        if (event.getSource().m_269533_(DamageTypeTags.f_268745_) ||
                event.getSource().m_269533_(DamageTypeTags.f_268415_) ||
                damageMsg.contains("lava") ||
                damageMsg.contains("onFire") ||
                damageMsg.contains("inFire")) {

            float originalDamage = event.getAmount();
            float newDamage = originalDamage * 1.5f;
            event.setAmount(newDamage);

            // Each of the 25 points lies at a random angle, 1 to 2.5 blocks out and 0 to 2 up. The
            // extra particles fire on 9, 5 and 7 of those points, through the i % 3, i % 5 and i %
            // 4 checks.
            for (int i = 0; i < 25; i++) {
                double angle = Math.random() * Math.PI * 2;
                double radius = 1 + Math.random() * 1.5;
                double offsetX = Math.cos(angle) * radius;
                double offsetZ = Math.sin(angle) * radius;
                double offsetY = Math.random() * 2;

                level.m_8767_(ParticleTypes.f_123796_,
                        player.m_20185_() + offsetX, player.m_20186_() + offsetY, player.m_20189_() + offsetZ,
                        2, 0.2, 0.2, 0.2, 0.05);

                if (i % 3 == 0) {
                    level.m_8767_(ParticleTypes.f_123803_,
                            player.m_20185_() + offsetX * 0.5, player.m_20186_() + offsetY, player.m_20189_() + offsetZ * 0.5,
                            1, 0, 0, 0, 0);
                }

                if (i % 5 == 0) {
                    level.m_8767_(ParticleTypes.f_123754_,
                            player.m_20185_() + offsetX * 0.7, player.m_20186_() + offsetY, player.m_20189_() + offsetZ * 0.7,
                            1, 0, 0, 0, 0);
                }

                if (i % 4 == 0) {
                    level.m_8767_(ParticleTypes.f_123744_,
                            player.m_20185_() + offsetX * 0.3, player.m_20186_() + offsetY, player.m_20189_() + offsetZ * 0.3,
                            1, 0, 0, 0, 0);
                }
            }

            // Twenty-degree steps give 18 points on a ring of radius 2 just above the feet.
            for (int angle = 0; angle < 360; angle += 20) {
                double radians = Math.toRadians(angle);
                double x = player.m_20185_() + Math.cos(radians) * 2;
                double z = player.m_20189_() + Math.sin(radians) * 2;
                level.m_8767_(ParticleTypes.f_123755_,
                        x, player.m_20186_() + 0.1, z, 2, 0, 0, 0, 0);
            }

            level.m_5594_(null, player.m_20183_(), SoundEvents.f_11983_,
                    SoundSource.PLAYERS, 1.0f, 1.5f);
            level.m_5594_(null, player.m_20183_(), SoundEvents.f_11937_,
                    SoundSource.PLAYERS, 0.8f, 1.8f);
            level.m_5594_(null, player.m_20183_(), SoundEvents.f_12032_,
                    SoundSource.PLAYERS, 0.5f, 2.0f);

            player.m_5661_(Component.m_237113_("🔥 FIRE MELTS YOUR ICE FORM! (+" +
                    String.format("%.1f", (newDamage - originalDamage)) + " damage) 🔥")
                    .m_130944_(ChatFormatting.BOLD, ChatFormatting.RED), true);
        }
    }

    /**
     * Cold damage is cut to a quarter for ice players. For example, 8 becomes 2 and the message
     * shows "-6.0".
     */
    @SubscribeEvent
    public static void onIcePlayerColdResistance(LivingHurtEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;

        UUID id = player.m_20148_();
        PowerData powerData = PowerData.get(player.m_284548_());

        if (!powerData.getIcePlayers().contains(id)) return;
        if (APU.contains(id)) return;

        String damageMsg = event.getSource().m_19385_();
        // Only message-id substrings are matched here, not damage type tags.
        if (damageMsg.contains("freeze") || damageMsg.contains("cold")) {
            float originalDamage = event.getAmount();
            float newDamage = originalDamage * 0.25f;
            event.setAmount(newDamage);

            player.m_5661_(Component.m_237113_("❄️ ICE FORM ABSORBS COLD DAMAGE! (-" +
                    String.format("%.1f", (originalDamage - newDamage)) + " damage) ❄️")
                    .m_130944_(ChatFormatting.BOLD, ChatFormatting.AQUA), true);
        }
    }

    /**
     * Tagged fire damage is halved for fire players. A source whose message id contains "lava"
     * keeps full damage even if it carries the tag.
     */
    @SubscribeEvent
    public static void onFirePlayerFireResistance(LivingHurtEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;

        UUID id = player.m_20148_();
        ServerLevel level = player.m_284548_();
        PowerData powerData = PowerData.get(level);

        if (!powerData.getFirePlayers().contains(id)) return;
        if (APU.contains(id)) return;

        String damageMsg = event.getSource().m_19385_();
        if (event.getSource().m_269533_(DamageTypeTags.f_268745_) && !damageMsg.contains("lava")) {
            float originalDamage = event.getAmount();
            float newDamage = originalDamage * 0.5f;
            event.setAmount(newDamage);

            // This handler can run on many ticks in a row, so particles are throttled to ticks
            // where f_19797_ is a multiple of 10 and the message to multiples of 40.
            if (player.f_19797_ % 10 == 0) {
                for (int i = 0; i < 10; i++) {
                    double offsetX = (level.f_46441_.m_188500_() - 0.5) * 1.0;
                    double offsetY = level.f_46441_.m_188500_() * 1.5;
                    double offsetZ = (level.f_46441_.m_188500_() - 0.5) * 1.0;
                    level.m_8767_(ParticleTypes.f_123745_,
                            player.m_20185_() + offsetX,
                            player.m_20186_() + offsetY,
                            player.m_20189_() + offsetZ,
                            1, 0, 0, 0, 0);
                }
            }

            if (player.f_19797_ % 40 == 0) {
                player.m_5661_(Component.m_237113_("🔥 FIRE FORM ABSORBS FLAMES! (-" +
                        String.format("%.1f", (originalDamage - newDamage)) + " damage) 🔥")
                        .m_130944_(ChatFormatting.BOLD, ChatFormatting.GOLD), true);
            }
        }
    }

    /**
     * Runs once per tick per server player and keeps vampire effects in step with sunlight.
     */
    @SubscribeEvent
    public static void onVampirePowerEffects(TickEvent.PlayerTickEvent event) {
        // The tick event fires in both phases; without this check the work would run twice per
        // tick.
        if (event.phase != TickEvent.Phase.END) return;

        if (!(event.player instanceof ServerPlayer player)) return;

        UUID id = player.m_20148_();
        ServerLevel level = player.m_284548_();
        PowerData powerData = PowerData.get(level);

        // Clearing the state of non-vampires means a player who becomes a vampire again starts
        // with no stale transition or burn timer.
        if (!powerData.getVampirePlayers().contains(id)) {
            vampireInSunlight.remove(id);
            vampireBurnTimer.remove(id);
            return;
        }

        BlockPos playerPos = player.m_20183_();
        boolean isInSunlight = false;

        // Outside daytime the player always counts as shaded.
        boolean isDaytime = level.m_46461_();
        if (isDaytime) {
            boolean canSeeSky = level.m_45527_(playerPos.m_7494_());

            // Scan upwards for any block that blocks light
            BlockPos checkPos = playerPos.m_7494_();
            boolean hasBlockAbove = false;
            // Checks at most 256 blocks above the head. Only a non-air block with a nonzero
            // m_60739_ value shades the player, so blocks returning 0 do not give cover.
            for (int i = 0; i < 256; i++) {
                BlockState blockAbove = level.m_8055_(checkPos);
                if (!blockAbove.m_60795_() && blockAbove.m_60739_(level, checkPos) > 0) {
                    hasBlockAbove = true;
                    break;
                }
                checkPos = checkPos.m_7494_();
            }

            isInSunlight = canSeeSky && !hasBlockAbove;
        }

        // The previous state must be read before it is overwritten, or the transition effects
        // below would never fire.
        boolean wasInSunlight = vampireInSunlight.getOrDefault(id, false);
        vampireInSunlight.put(id, isInSunlight);

        if (isInSunlight) {
            // These four effects are exactly the ones granted in the shade branch. Removing them
            // keeps shade buffs from carrying into sunlight.
            player.m_21195_(MobEffects.f_19600_);
            player.m_21195_(MobEffects.f_19606_);
            player.m_21195_(MobEffects.f_19611_);
            player.m_21195_(MobEffects.f_19598_);

            MobEffectInstance currentBlindness = player.m_21124_(MobEffects.f_19610_);
            // The effect is re-applied only once fewer than 25 of its 40 ticks remain, so it does
            // not reset every tick. The other penalties use a threshold of 10.
            if (currentBlindness == null || currentBlindness.m_19557_() < 25) {
                player.m_7292_(new MobEffectInstance(
                        MobEffects.f_19610_, 40, 0, false, false));
            }

            MobEffectInstance currentWeakness = player.m_21124_(MobEffects.f_19613_);
            if (currentWeakness == null || currentWeakness.m_19557_() < 10) {
                player.m_7292_(new MobEffectInstance(
                        MobEffects.f_19613_, 40, 1, false, false));
            }

            MobEffectInstance currentHunger = player.m_21124_(MobEffects.f_19612_);
            if (currentHunger == null || currentHunger.m_19557_() < 10) {
                player.m_7292_(new MobEffectInstance(
                        MobEffects.f_19612_, 40, 2, false, false));
            }

            MobEffectInstance currentSlowness = player.m_21124_(MobEffects.f_19597_);
            if (currentSlowness == null || currentSlowness.m_19557_() < 10) {
                player.m_7292_(new MobEffectInstance(
                        MobEffects.f_19597_, 40, 1, false, false));
            }

            // The timer counts down from 20 and the burst fires when it reaches 0. That gives one
            // burst every 21 ticks, with the sound on about a third of them.
            int burnTimer = vampireBurnTimer.getOrDefault(id, 0);
            if (burnTimer <= 0) {
                vampireBurnTimer.put(id, 20);

                for (int i = 0; i < 8; i++) {
                    double offsetX = (level.f_46441_.m_188500_() - 0.5) * 1.0;
                    double offsetY = level.f_46441_.m_188500_() * 2.0;
                    double offsetZ = (level.f_46441_.m_188500_() - 0.5) * 1.0;

                    level.m_8767_(ParticleTypes.f_123744_,
                            player.m_20185_() + offsetX,
                            player.m_20186_() + offsetY,
                            player.m_20189_() + offsetZ,
                            1, 0, 0, 0, 0.02);

                    if (i % 3 == 0) {
                        level.m_8767_(ParticleTypes.f_123762_,
                                player.m_20185_() + offsetX,
                                player.m_20186_() + offsetY,
                                player.m_20189_() + offsetZ,
                                1, 0, 0, 0, 0.05);
                    }
                }

                if (level.f_46441_.m_188503_(3) == 0) {
                    level.m_5594_(null, player.m_20183_(), SoundEvents.f_11936_,
                            SoundSource.PLAYERS, 0.3f, 1.5f);
                }
            } else {
                vampireBurnTimer.put(id, burnTimer - 1);
            }

            // Fires once, on the first sunlit tick after shade. Because the stored state defaults
            // to false, this includes a vampire's first sunlit tick.
            if (!wasInSunlight) {
                for (int i = 0; i < 30; i++) {
                    double angle = Math.random() * Math.PI * 2;
                    double radius = 1.5;
                    double offsetX = Math.cos(angle) * radius;
                    double offsetZ = Math.sin(angle) * radius;
                    double offsetY = Math.random() * 2.5;

                    level.m_8767_(ParticleTypes.f_123756_,
                            player.m_20185_() + offsetX,
                            player.m_20186_() + offsetY,
                            player.m_20189_() + offsetZ,
                            2, 0, 0, 0, 0);

                    if (i % 5 == 0) {
                        level.m_8767_(ParticleTypes.f_123744_,
                                player.m_20185_() + offsetX * 0.5,
                                player.m_20186_() + offsetY,
                                player.m_20189_() + offsetZ * 0.5,
                                3, 0.2, 0.2, 0.2, 0.1);
                    }
                }

                level.m_5594_(null, player.m_20183_(), SoundEvents.f_11937_,
                        SoundSource.PLAYERS, 1.0f, 0.8f);
            }

            if (player.f_19797_ % 10 == 0) {
                for (int i = 0; i < 3; i++) {
                    double offsetX = (level.f_46441_.m_188500_() - 0.5) * 0.8;
                    double offsetZ = (level.f_46441_.m_188500_() - 0.5) * 0.8;

                    level.m_8767_(ParticleTypes.f_123755_,
                            player.m_20185_() + offsetX,
                            player.m_20186_() + 1.5,
                            player.m_20189_() + offsetZ,
                            1, 0, 0.1, 0, 0.02);
                }
            }

        } else {
            // Clears the sunlight penalties, plus f_216964_, which no branch here applies.
            // Dropping the burn timer makes the next sunlight exposure burst immediately.
            player.m_21195_(MobEffects.f_216964_);
            player.m_21195_(MobEffects.f_19610_);
            player.m_21195_(MobEffects.f_19613_);
            player.m_21195_(MobEffects.f_19612_);
            player.m_21195_(MobEffects.f_19597_);
            vampireBurnTimer.remove(id);

            MobEffectInstance currentStrength = player.m_21124_(MobEffects.f_19600_);
            if (currentStrength == null || currentStrength.m_19557_() < 10) {
                player.m_7292_(new MobEffectInstance(
                        MobEffects.f_19600_, 40, 0, false, false));
            }

            MobEffectInstance currentResistance = player.m_21124_(MobEffects.f_19606_);
            if (currentResistance == null || currentResistance.m_19557_() < 10) {
                player.m_7292_(new MobEffectInstance(
                        MobEffects.f_19606_, 40, 0, false, false));
            }

            MobEffectInstance currentNightVision = player.m_21124_(MobEffects.f_19611_);
            // These 240-tick effects are refreshed below 220, so at most about 20 ticks of their
            // duration run down before renewal.
            if (currentNightVision == null || currentNightVision.m_19557_() < 220) {
                player.m_7292_(new MobEffectInstance(
                        MobEffects.f_19611_, 240, 0, false, false));
            }

            MobEffectInstance currentDigSpeed = player.m_21124_(MobEffects.f_19598_);
            if (currentDigSpeed == null || currentDigSpeed.m_19557_() < 220) {
                player.m_7292_(new MobEffectInstance(
                        MobEffects.f_19598_, 240, 0, false, false));
            }

            // Fires once, on the first shaded tick after sunlight. A vampire who starts in shade
            // never triggers it, because the stored state defaults to false.
            if (wasInSunlight) {
                for (int i = 0; i < 40; i++) {
                    double angle = Math.random() * Math.PI * 2;
                    double radius = 2;
                    double offsetX = Math.cos(angle) * radius;
                    double offsetZ = Math.sin(angle) * radius;
                    double offsetY = Math.random() * 2.5;

                    level.m_8767_(ParticleTypes.f_123762_,
                            player.m_20185_() + offsetX,
                            player.m_20186_() + offsetY,
                            player.m_20189_() + offsetZ,
                            2, 0, 0, 0, 0);

                    if (i % 5 == 0) {
                        level.m_8767_(ParticleTypes.f_123809_,
                                player.m_20185_() + offsetX * 0.5,
                                player.m_20186_() + offsetY,
                                player.m_20189_() + offsetZ * 0.5,
                                1, 0, 0, 0, 0);
                    }

                    if (i % 3 == 0) {
                        level.m_8767_(ParticleTypes.f_123746_,
                                player.m_20185_() + offsetX * 0.7,
                                player.m_20186_() + offsetY,
                                player.m_20189_() + offsetZ * 0.7,
                                1, 0, 0, 0, 0);
                    }
                }

                level.m_5594_(null, player.m_20183_(), SoundEvents.f_12404_,
                        SoundSource.PLAYERS, 0.8f, 1.5f);
                level.m_5594_(null, player.m_20183_(), SoundEvents.f_11736_,
                        SoundSource.PLAYERS, 0.5f, 2.0f);
            }

            if (player.f_19797_ % 20 == 0) {
                for (int i = 0; i < 5; i++) {
                    // Five points spaced 72 degrees apart rotate by 0.1 rad per tick. Since this
                    // runs every 20 ticks, the ring advances 2 rad between displays.
                    double angle = (player.f_19797_ * 0.1) + (i * Math.PI * 2 / 5);
                    double radius = 1.2;
                    double offsetX = Math.cos(angle) * radius;
                    double offsetZ = Math.sin(angle) * radius;
                    double offsetY = Math.sin(player.f_19797_ * 0.05) * 0.3;

                    level.m_8767_(ParticleTypes.f_123745_,
                            player.m_20185_() + offsetX,
                            player.m_20186_() + offsetY + 0.5,
                            player.m_20189_() + offsetZ,
                            1, 0, 0, 0, 0);

                    if (i % 2 == 0) {
                        level.m_8767_(ParticleTypes.f_123809_,
                                player.m_20185_() + offsetX * 0.5,
                                player.m_20186_() + offsetY + 1.0,
                                player.m_20189_() + offsetZ * 0.5,
                                1, 0, 0, 0, 0);
                    }
                }
            }

            if (player.f_19797_ % 5 == 0) {
                if (level.f_46441_.m_188503_(2) == 0) {
                    double offsetX = (level.f_46441_.m_188500_() - 0.5) * 1.5;
                    double offsetZ = (level.f_46441_.m_188500_() - 0.5) * 1.5;
                    double offsetY = level.f_46441_.m_188500_() * 2.0;

                    level.m_8767_(ParticleTypes.f_123746_,
                            player.m_20185_() + offsetX,
                            player.m_20186_() + offsetY,
                            player.m_20189_() + offsetZ,
                            1, 0, 0, 0, 0);
                }
            }
        }
    }

    /**
     * A Warden's attempt to target a player in shadowFormPlayers is always cancelled. If that
     * player has a living entry in targetedEntities, the Warden is sent after that entity instead.
     */
    @SubscribeEvent
    public static void onWardenTargeting(LivingChangeTargetEvent event) {
        if (!(event.getEntity() instanceof Warden warden)) return;

        if (event.getNewTarget() instanceof ServerPlayer targetedPlayer) {
            UUID playerId = targetedPlayer.m_20148_();

            if (shadowFormPlayers.contains(playerId)) {
                event.setCanceled(true);

                // This runs whether or not a marked target exists, so an unmarked shadow-form
                // player is still dropped as a target.
                warden.m_219428_(targetedPlayer);

                if (targetedEntities.containsKey(playerId)) {
                    LivingEntity markedTarget = targetedEntities.get(playerId);
                    // A marked entity that is null or fails m_6084_ is ignored, leaving the Warden
                    // without the redirected target.
                    if (markedTarget != null && markedTarget.m_6084_()) {
                        warden.m_6710_(markedTarget);
                        warden.m_219387_(markedTarget, 200, true);

                        ServerLevel level = (ServerLevel) warden.m_9236_();
                        Vec3 wardenPos = warden.m_20182_().m_82520_(0, 1, 0);
                        Vec3 targetPos = markedTarget.m_20182_().m_82520_(0, 1, 0);

                        // t runs from 0 to 0.95 in steps of 0.05, so the trail starts at the
                        // Warden and stops just short of the target, both raised 1 block.
                        for (int i = 0; i < 20; i++) {
                            double t = i / 20.0;
                            Vec3 particlePos = wardenPos.m_165921_(targetPos, t);
                            level.m_8767_(ParticleTypes.f_235902_,
                                    particlePos.f_82479_, particlePos.f_82480_, particlePos.f_82481_,
                                    1, 0, 0, 0, 0);
                        }

                        level.m_5594_(null, warden.m_20183_(),
                                SoundEvents.f_215775_, SoundSource.HOSTILE, 1.5f, 0.8f);
                    }
                }
            }
        }
    }

}
