package net.cyvomex.craftedmod.network;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.cyvomex.craftedmod.data.PowerData;
import net.minecraft.ChatFormatting;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ambient.Bat;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/*
 * Event handlers and helpers for the technic powers: fire, ice, lightning, collector protection,
 * vampire bat form and the wind trident.
 */
@Mod.EventBusSubscriber
public class TechnicPacket {

    // Electric immunity timer per player
    private static final Map<UUID, Integer> electricImmunityTimer = new HashMap<>();

    /**
     * Ids in this set are skipped entirely by onEntityDamage and onFirePlayerInWater. onBatDamage
     * adds the owner here when the bat form is destroyed.
     */
    private static final Set<UUID> APU = new HashSet<>();

    /**
     * onBatDamage fills this from getVampireBatCooldown when the bat form is destroyed.
     */
    private static final Map<UUID, Integer> Thirdcooldown = new HashMap<>();

    private static final Set<UUID>  electricImmunity = new HashSet<>(); // players who can redirect lightning

    /**
     * Holds tick counts. A missing entry reads as 0, which onPlayerDeath treats as ready. The
     * Collector protection and destroyWindTrident share this map, so destroying the trident also
     * blocks the protection.
     */
    private static final Map<UUID, Integer> UltimateCooldown = new HashMap<>();

    private static final Set<UUID> AThirdCooldown = new HashSet<>();

    private static final Set<UUID> batFormPlayers = new HashSet<>();

    /**
     * windTridents and windTridentDurability are keyed by player id and are cleared together in
     * destroyWindTrident.
     */
    private static final Map<UUID, ItemStack> windTridents = new HashMap<>();
    private static final Map<UUID, Integer> windTridentDurability = new HashMap<>();

    // Bat entity of each player in bat form
    private static final Map<UUID, Bat> playerBats = new HashMap<>();

    /**
     * Clears the trident from inventory and hands, drops its tracking, ends the storm and moves
     * time to the next dawn. It also starts a 1000-tick UltimateCooldown.
     */
    private static void destroyWindTrident(ServerPlayer player, ServerLevel level, UUID id) {

        // Remove the trident from the player’s inventory
        for (int i = 0; i < player.m_150109_().m_6643_(); i++) {
            // Only the first matching slot is emptied. The hand checks below catch copies held in
            // either hand.
            ItemStack stack = player.m_150109_().m_8020_(i);
            if (isWindTrident(stack)) {
                player.m_150109_().m_6836_(i, ItemStack.f_41583_);
                break;
            }
        }

        // Remove from hands if equipped
        if (isWindTrident(player.m_21205_()))
            player.m_21008_(InteractionHand.MAIN_HAND, ItemStack.f_41583_);
        if (isWindTrident(player.m_21206_()))
            player.m_21008_(InteractionHand.OFF_HAND, ItemStack.f_41583_);

        // Clear from tracking
        windTridents.remove(id);
        // Both maps must lose the id together so no durability entry is left without its trident.
        windTridentDurability.remove(id);

        // Clear thunderstorm
        level.m_8606_(6000, 0, false, false);
        // This overwrites any cooldown still running, including one set by the Collector
        // protection.
        UltimateCooldown.put(id, 1000);

        // --- SUNRISE LOGIC ---
        long currentTime = level.m_46468_();
        long dayLength = 24000;
        // This gives the ticks left until the next multiple of 24000. For example, 30000 % 24000 =
        // 6000, so 18000 ticks remain and the target is 48000. At an exact multiple it yields a
        // full 24000, never 0.
        long timeToNextDawn = dayLength - (currentTime % dayLength);

        // minor offset to avoid exact boundary edge case
        if (timeToNextDawn < 100) timeToNextDawn += dayLength;

        // With fewer than 100 ticks left, a whole extra day is added. For example, 47950 leaves 50
        // ticks, which becomes 24050, so the target is 72000. The target is always a multiple of
        // 24000.
        long targetTime = currentTime + timeToNextDawn;
        level.m_8615_(targetTime);

        // Particles for destruction / sunrise effect
        for (int i = 0; i < 60; i++) {
            // The angle grows 0.3 rad per step, so 60 steps cover 18 rad, about 2.9 turns. The
            // height rises to 59 × 0.04 = 2.36 above the player.
            double angle = i * 0.3;
            double radius = 2.0;
            double offsetX = Math.cos(angle) * radius;
            double offsetZ = Math.sin(angle) * radius;
            double offsetY = i * 0.04;

            level.m_8767_(
                    ParticleTypes.f_175830_,
                    player.m_20185_() + offsetX,
                    player.m_20186_() + offsetY,
                    player.m_20189_() + offsetZ,
                    2, 0.1, 0.1, 0.1, 0.1
            );

            // The second particle type is added on every fifth step, 12 times in all, at half the
            // radius.
            if (i % 5 == 0) {
                level.m_8767_(
                        ParticleTypes.f_123755_,
                        player.m_20185_() + offsetX * 0.5,
                        player.m_20186_() + offsetY,
                        player.m_20189_() + offsetZ * 0.5,
                        1, 0.0, 0.0, 0.0, 0.0
                );
            }
        }

        // Sound VFX
        level.m_5594_(null, player.m_20183_(),
                SoundEvents.f_12521_, SoundSource.PLAYERS, 2.0f, 0.5f);

        level.m_5594_(null, player.m_20183_(),
                SoundEvents.f_12089_, SoundSource.PLAYERS, 1.5f, 0.8f);

        // Chat feedback
        player.m_5661_(
                Component.m_237113_("💨 Storm Trident destroyed — storm ends, new day begins.")
                        .m_130944_(net.minecraft.ChatFormatting.BOLD, net.minecraft.ChatFormatting.GRAY),
                true);

        player.m_5661_(
                Component.m_237113_("⏳ Ultimate on cooldown: 100s")
                        .m_130940_(net.minecraft.ChatFormatting.DARK_GRAY),
                false);
    }

    private static final Map<UUID, Integer> powerTime = new HashMap<>();

    // Set player's assigned power time
    public static void setPowerTime(UUID playerId, int time) {
        // A later call overwrites the earlier value for the same player.
        powerTime.put(playerId, time);
    }

    // ====== MAIN DAMAGE EVENT HANDLER ======
    @SubscribeEvent
    public static void onEntityDamage(LivingHurtEvent event) {
        // This runs only when the damage source yields a ServerPlayer, so the powers apply to what
        // that player hits. The hurt entity itself may be any LivingEntity.
        if (!(event.getSource().m_7639_() instanceof ServerPlayer player)) return;

        UUID id = player.m_20148_();
        ServerLevel level = player.m_284548_();
        PowerData data = PowerData.get(level);

        // Players in APU deal hits with no fire or ice effect.
        if (APU.contains(id)) {
            return;
        }

        // === FIRE POWER ===
        if (data.getFirePlayers().contains(id)) {
            // Fire and ice are separate checks. A player in both sets applies both to the same
            // hit.
            event.getEntity().m_20254_(5);

            LivingEntity target = event.getEntity();
            for (int i = 0; i < 15; i++) {
                // The X and Z offsets fall in [-0.75, 0.75) and Y falls in [0, 1.5) above the
                // target's position.
                double offsetX = (level.f_46441_.m_188500_() - 0.5) * 1.5;
                double offsetY = level.f_46441_.m_188500_() * 1.5;
                double offsetZ = (level.f_46441_.m_188500_() - 0.5) * 1.5;
                level.m_8767_(ParticleTypes.f_123744_,
                        target.m_20185_() + offsetX,
                        target.m_20186_() + offsetY,
                        target.m_20189_() + offsetZ,
                        1, 0, 0, 0, 0);
                // The second particle is added on roughly one step in three.
                if (level.f_46441_.m_188503_(3) == 0) {
                    level.m_8767_(ParticleTypes.f_123762_,
                            target.m_20185_() + offsetX,
                            target.m_20186_() + offsetY,
                            target.m_20189_() + offsetZ,
                            1, 0, 0, 0, 0.05);
                }
            }
            level.m_5594_(null, target.m_20183_(), SoundEvents.f_11936_,
                    SoundSource.PLAYERS, 0.5f, 1.5f);
        }

        // === ICE POWER ===
        if (data.getIcePlayers().contains(id)) {
            LivingEntity target = event.getEntity();
            // The effect lasts 60 ticks at amplifier 3 and is reapplied on every hit.
            target.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 60, 3, false, false));

            for (int i = 0; i < 20; i++) {
                double offsetX = (level.f_46441_.m_188500_() - 0.5) * 1.5;
                double offsetY = level.f_46441_.m_188500_() * 1.5;
                double offsetZ = (level.f_46441_.m_188500_() - 0.5) * 1.5;

                level.m_8767_(ParticleTypes.f_175821_,
                        target.m_20185_() + offsetX,
                        target.m_20186_() + offsetY,
                        target.m_20189_() + offsetZ,
                        1, 0, 0, 0, 0);
                // The second particle appears on about half the steps and the third on about a
                // third. Both are rolled independently.
                if (level.f_46441_.m_188503_(2) == 0) {
                    level.m_8767_(ParticleTypes.f_123754_,
                            target.m_20185_() + offsetX,
                            target.m_20186_() + offsetY,
                            target.m_20189_() + offsetZ,
                            1, 0, 0, 0, 0.05);
                }
                if (level.f_46441_.m_188503_(3) == 0) {
                    level.m_8767_(ParticleTypes.f_123815_,
                            target.m_20185_() + offsetX * 0.5,
                            target.m_20186_() + offsetY,
                            target.m_20189_() + offsetZ * 0.5,
                            1, 0, 0, 0, 0);
                }
                // The first 5 steps add a spread burst just above the target's feet, 0.1 up.
                if (i < 5) {
                    level.m_8767_(ParticleTypes.f_175821_,
                            target.m_20185_() + offsetX,
                            target.m_20186_() + 0.1,
                            target.m_20189_() + offsetZ,
                            2, 0.5, 0, 0.5, 0);
                }
            }
            level.m_5594_(null, target.m_20183_(), SoundEvents.f_11983_,
                    SoundSource.PLAYERS, 0.6f, 1.8f);
            level.m_5594_(null, target.m_20183_(), SoundEvents.f_144204_,
                    SoundSource.PLAYERS, 0.8f, 1.2f);
            // The third sound plays on about half the hits.
            if (level.f_46441_.m_188503_(2) == 0) {
                level.m_5594_(null, target.m_20183_(), SoundEvents.f_144243_,
                        SoundSource.PLAYERS, 0.5f, 2.0f);
            }
        }
    }

    // ====== LIGHTNING IMMUNITY HANDLER ======
    @SubscribeEvent
    public static void onLightningDamage(LivingHurtEvent event) {
        // Only the hurt player's own membership in electricImmunity matters here.
        if (!(event.getEntity() instanceof ServerPlayer player)) return;

        UUID playerId = player.m_20148_();

        if (electricImmunity.contains(playerId)) {
            // Check if player was hit by lightning
            if (event.getSource().m_269533_(DamageTypeTags.f_268725_)) {
                // Cancel damage
                event.setCanceled(true);

                player.m_7292_(new MobEffectInstance(MobEffects.f_19607_, 40, 0, false, false));

                // Each blocked strike resets the timer to 20 rather than adding to it.
                electricImmunityTimer.put(playerId, 20);
            }
        }
    }

    @SubscribeEvent
    public static void onFirePlayerInWater(TickEvent.PlayerTickEvent event) {
        // Player tick events fire in both START and END phases. Filtering to END runs this once
        // per tick.
        if (event.phase != TickEvent.Phase.END) return;
        if (!(event.player instanceof ServerPlayer player)) return;

        UUID id = player.m_20148_();
        ServerLevel level = player.m_284548_();
        PowerData data = PowerData.get(level);

        // Fire players in APU take no water damage and get no steam.
        if (data.getFirePlayers().contains(id) && !APU.contains(id)) {
            // The feet block and the block above are checked as well, so standing in water up to
            // the head also counts.
            boolean inWater = player.m_20069_()
                    || level.m_8055_(player.m_20183_()).m_60713_(Blocks.f_49990_)
                    || level.m_8055_(player.m_20183_().m_7494_()).m_60713_(Blocks.f_49990_);

            if (inWater) {
                // Damage is 2.0 every 20 ticks while wet.
                if (player.f_19797_ % 20 == 0) {

                    // Take damage when in water
                    float waterDamage = 2.0f;
                    player.m_6469_(player.m_269291_().m_269063_(), waterDamage);

                    // Crying particles when fire form is damaged by water
                    for (int i = 0; i < 15; i++) {
                        double offsetX = (level.f_46441_.m_188500_() - 0.5) * 1.5;
                        double offsetY = level.f_46441_.m_188500_() * 2.0;
                        double offsetZ = (level.f_46441_.m_188500_() - 0.5) * 1.5;

                        level.m_8767_(ParticleTypes.f_123762_,
                                player.m_20185_() + offsetX,
                                player.m_20186_() + offsetY,
                                player.m_20189_() + offsetZ,
                                2, 0.1, 0.1, 0.1, 0.05);

                        // Add extra steam/smoke when fire hits water
                        if (i % 3 == 0) {
                            level.m_8767_(ParticleTypes.f_123755_,
                                    player.m_20185_() + offsetX,
                                    player.m_20186_() + offsetY,
                                    player.m_20189_() + offsetZ,
                                    1, 0, 0, 0, 0);
                        }
                        if (i % 5 == 0) {
                            level.m_8767_(ParticleTypes.f_123796_,
                                    player.m_20185_() + offsetX,
                                    player.m_20186_() + offsetY + 1.0,
                                    player.m_20189_() + offsetZ,
                                    1, 0, 0, 0, 0.02);
                        }
                    }

                    // Sizzle sound when fire hits water
                    level.m_5594_(null, player.m_20183_(), SoundEvents.f_11937_,
                            SoundSource.PLAYERS, 0.5f, 1.5f);

                    // Message when taking water damage
                    if (player.f_19797_ % 60 == 0) { // Every 3 seconds
                        // This check sits inside the every-20-ticks branch. Since every multiple
                        // of 60 is a multiple of 20, the message still shows every 60 ticks.
                        player.m_5661_(
                                Component.m_237113_("💧 WATER IS DAMAGING YOUR FIRE FORM! 💧")
                                        .m_130944_(ChatFormatting.BOLD, ChatFormatting.AQUA),
                                true
                        );
                    }
                }

                // Steam particles around player when in water
                if (player.f_19797_ % 5 == 0) {
                    // The steam here runs on every fifth tick in water, independent of the damage
                    // timing.
                    for (int i = 0; i < 3; i++) {
                        double offsetX = (level.f_46441_.m_188500_() - 0.5) * 1.0;
                        double offsetZ = (level.f_46441_.m_188500_() - 0.5) * 1.0;
                        level.m_8767_(ParticleTypes.f_123762_,
                                player.m_20185_() + offsetX,
                                player.m_20186_() + 0.5,
                                player.m_20189_() + offsetZ,
                                1, 0, 0.1, 0, 0.02);
                    }
                }
            }
        }
    }

    // ====== PLAYER DEATH EVENT HANDLER ======
    @SubscribeEvent
    public static void onPlayerDeath(LivingHurtEvent event) {
        // This handler checks the hurt player, not the attacker.
        if (!(event.getEntity() instanceof ServerPlayer player)) return;

        UUID id = player.m_20148_();
        PowerData data = PowerData.get(player.m_284548_());
        ServerLevel level = player.m_284548_();
        // Check if player has PVR Collector power and is at least level 6
        if (data.getPvrCollectorPlayers().contains(id) && data.getTechnicLevel(id) >= 6) {
            // Check if this hit would kill the player
            if (event.getAmount() >= player.m_21223_()) {
                // Check cooldown
                int cooldownTime = UltimateCooldown.getOrDefault(id, 0);
                // The protection fires only at a cooldown of exactly 0. Any remaining ticks show
                // the cooldown message instead.
                if (cooldownTime == 0) {
                    // Canceling the event drops the whole hit. The calls that follow then set
                    // health and effects directly.
                    event.setCanceled(true); // Cancel the death

                    player.m_21153_(1.0f);
                    player.m_21219_();

                    // Give powerful buffs
                    player.m_7292_(new MobEffectInstance(MobEffects.f_19605_, 900, 1));
                    player.m_7292_(new MobEffectInstance(MobEffects.f_19617_, 100, 1));
                    player.m_7292_(new MobEffectInstance(MobEffects.f_19607_, 800, 0));

                    for (int i = 0; i < 100; i++) {
                        double angle = Math.random() * Math.PI * 2;
                        double radius = Math.random() * 3.0;
                        double offsetX = Math.cos(angle) * radius;
                        double offsetZ = Math.sin(angle) * radius;
                        double offsetY = Math.random() * 4.0;

                        level.m_8767_(ParticleTypes.f_123767_,
                                player.m_20185_() + offsetX,
                                player.m_20186_() + offsetY,
                                player.m_20189_() + offsetZ,
                                5, 0.3, 0.3, 0.3, 0.2);

                        if (i % 5 == 0) {
                            level.m_8767_(ParticleTypes.f_123746_,
                                    player.m_20185_() + offsetX * 0.5,
                                    player.m_20186_() + offsetY,
                                    player.m_20189_() + offsetZ * 0.5,
                                    2, 0.1, 0.1, 0.1, 0.05);
                        }

                        if (i % 3 == 0) {
                            level.m_8767_(ParticleTypes.f_123809_,
                                    player.m_20185_() + offsetX * 0.7,
                                    player.m_20186_() + offsetY,
                                    player.m_20189_() + offsetZ * 0.7,
                                    1, 0, 0, 0, 0);
                        }
                    }

                    // VERY FANCY ring of particles
                    for (int i = 0; i < 80; i++) {
                        // The radius shrinks from 2.5 to 2.5 − 79 × 0.02 = 0.92 as the spiral
                        // climbs to 79 × 0.08 = 6.32.
                        double angle = i * 0.3;
                        double radius = 2.5 - (i * 0.02);
                        double offsetX = Math.cos(angle) * radius;
                        double offsetZ = Math.sin(angle) * radius;
                        double offsetY = i * 0.08;

                        level.m_8767_(ParticleTypes.f_123745_,
                                player.m_20185_() + offsetX,
                                player.m_20186_() + offsetY,
                                player.m_20189_() + offsetZ,
                                2, 0.1, 0.1, 0.1, 0.05);

                        if (i % 10 == 0) {
                            level.m_8767_(ParticleTypes.f_123747_,
                                    player.m_20185_(),
                                    player.m_20186_() + offsetY,
                                    player.m_20189_(),
                                    1, 0, 0, 0, 0);
                        }
                    }

                    // Sound effects - MORE DRAMATIC!
                    level.m_5594_(null, player.m_20183_(), SoundEvents.f_12513_,
                            SoundSource.PLAYERS, 2.0f, 1.0f);
                    level.m_5594_(null, player.m_20183_(), SoundEvents.f_11862_,
                            SoundSource.PLAYERS, 1.5f, 1.5f);
                    level.m_5594_(null, player.m_20183_(), SoundEvents.f_11736_,
                            SoundSource.PLAYERS, 1.0f, 1.5f);

                    // Chat message - BIG AND BOLD!
                    player.m_5661_(
                            Component.m_237113_("✨ ═══ COLLECTOR'S PROTECTION ACTIVATED ═══ ✨")
                                    .m_130944_(ChatFormatting.BOLD, ChatFormatting.GOLD),
                            true
                    );

                    // Put on cooldown
                    UltimateCooldown.put(id, 2400);
                } else {
                    // Show cooldown message
                    int seconds = cooldownTime / 20;
                    // This converts ticks to whole seconds at 20 per second, then splits out
                    // minutes. For example, 2400 ticks gives 120 s, shown as "2m 0s".
                    int minutes = seconds / 60;
                    seconds = seconds % 60;
                    player.m_5661_(
                            Component.m_237113_("💀 Protection on cooldown: " + minutes + "m " + seconds + "s 💀")
                                    .m_130944_(ChatFormatting.BOLD, ChatFormatting.RED),
                            false
                    );
                }
            }
        }
    }

    @SubscribeEvent
    public static void onBatDamage(LivingHurtEvent event) {
        // Check if the entity being damaged is a bat
        if (!(event.getEntity() instanceof Bat bat)) return;

        // Get the level from the bat
        ServerLevel level = bat.m_9236_() instanceof ServerLevel ? (ServerLevel) bat.m_9236_() : null;
        // Client-side bats are ignored.
        if (level == null) return;

        // Find which player owns this bat by searching through the playerBats map
        UUID ownerId = null;
        // The owner is found by reference equality. A bat not stored in playerBats is left alone.
        for (Map.Entry<UUID, Bat> entry : playerBats.entrySet()) {
            if (entry.getValue() == bat) {
                ownerId = entry.getKey();
                break;
            }
        }
        if (ownerId == null) return;

        // If the owner is not online, the lookup gives null and the bat takes the hit as usual.
        ServerPlayer player = level.m_7654_().m_6846_().m_11259_(ownerId);
        if (player == null) return;

        PowerData data = PowerData.get(level);

        // Check if player has vampire power and is in bat form
        if (!data.getVampirePlayers().contains(ownerId) || !batFormPlayers.contains(ownerId)) return;

        // Transfer damage to player
        float damage = event.getAmount();
        // The owner takes the full amount with the original source. Outside the lethal branch
        // below, the bat is also damaged, since the event stays uncanceled.
        player.m_6469_(event.getSource(), damage);

        // Visual effects for damage transfer
        for (int i = 0; i < 15; i++) {
            double offsetX = (level.f_46441_.m_188500_() - 0.5) * 1.5;
            double offsetY = level.f_46441_.m_188500_() * 2.0;
            double offsetZ = (level.f_46441_.m_188500_() - 0.5) * 1.5;

            // Red damage particles from bat to player
            level.m_8767_(ParticleTypes.f_123798_,
                    bat.m_20185_() + offsetX,
                    bat.m_20186_() + offsetY,
                    bat.m_20189_() + offsetZ,
                    1, 0, 0, 0, 0);

            // The second particle is added on every third step.
            if (i % 3 == 0) {
                level.m_8767_(ParticleTypes.f_123784_,
                        bat.m_20185_() + offsetX * 0.5,
                        bat.m_20186_() + offsetY,
                        bat.m_20189_() + offsetZ * 0.5,
                        1, 0, 0, 0, 0);
            }
        }

        // Sound when absorbing damage
        level.m_5594_(null, bat.m_20183_(), SoundEvents.f_12323_,
                SoundSource.PLAYERS, 1.0f, 1.0f);

        // If bat would die from this hit, prevent the death and revert to player form
        if (bat.m_21223_() - damage <= 0) {
            // Remove from tracking sets
            batFormPlayers.remove(ownerId);
            // Adding the owner to APU means they deal no fire or ice effects and take no
            // fire-water damage while listed.
            APU.add(ownerId);
            AThirdCooldown.add(ownerId);
            Thirdcooldown.put(ownerId, getVampireBatCooldown(player));

            if (player.m_20159_()) {
                player.m_8127_();
            }

            // Clean up the player reference
            playerBats.remove(ownerId);
            player.m_21195_(MobEffects.f_19609_);

            // Destruction effects on the player
            for (int i = 0; i < 60; i++) {
                double angle = i * 0.3;
                // The radius narrows from 2.5 to 2.5 − 59 × 0.03 = 0.73 over a 2.95-block climb.
                double radius = 2.5 - (i * 0.03);
                double offsetX = Math.cos(angle) * radius;
                double offsetZ = Math.sin(angle) * radius;
                double offsetY = i * 0.05;

                level.m_8767_(ParticleTypes.f_123813_,
                        player.m_20185_() + offsetX,
                        player.m_20186_() + offsetY,
                        player.m_20189_() + offsetZ,
                        3, 0.2, 0.2, 0.2, 0.1);

                if (i % 5 == 0) {
                    level.m_8767_(ParticleTypes.f_123746_,
                            player.m_20185_() + offsetX * 0.5,
                            player.m_20186_() + offsetY,
                            player.m_20189_() + offsetZ * 0.5,
                            2, 0, 0, 0, 0);
                }
            }

            // Death sounds
            level.m_5594_(null, player.m_20183_(), SoundEvents.f_11732_,
                    SoundSource.PLAYERS, 1.5f, 0.8f);
            level.m_5594_(null, player.m_20183_(), SoundEvents.f_11913_,
                    SoundSource.PLAYERS, 1.0f, 1.0f);

            player.m_5661_(
                    Component.m_237113_("💀 BAT FORM DESTROYED - COOLDOWN STARTED 💀")
                            .m_130944_(ChatFormatting.BOLD, ChatFormatting.DARK_RED),
                    true
            );

            // Cancel the bat's death so it doesn't actually "die"
            event.setCanceled(true);
            // The canceled hit keeps the normal death path from running. The bat is then removed
            // through this call.
            bat.m_146870_();
        }
    }

}
