package net.cyvomex.craftedmod.network;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.cyvomex.craftedmod.data.PowerData;
import net.cyvomex.craftedmod.entity.IceGuardEntity;
import net.cyvomex.craftedmod.entity.MagicBody;
import net.minecraft.ChatFormatting;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.NeutralMob;
import net.minecraft.world.entity.ambient.Bat;
import net.minecraft.world.entity.animal.Chicken;
import net.minecraft.world.entity.animal.IronGolem;
import net.minecraft.world.entity.monster.warden.Warden;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.GameType;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.entity.item.ItemTossEvent;
import net.minecraftforge.event.entity.living.LivingChangeTargetEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingDropsEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.player.PlayerContainerEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Forge event handlers for the power system. All state sits in static maps keyed by player UUID,
 * so it is shared by every handler and lost on restart. Each handler must clear its own entries or
 * they stay behind.
 */
@Mod.EventBusSubscriber
public class TechnicPacket {
    private static final Set<UUID> APU = new HashSet<>();
    private static final Map<UUID, LivingEntity> summonedMobs = new HashMap<>();
    private static final Map<UUID, Integer> mobDuration = new HashMap<>();
    private static final Map<UUID, Map<UUID, Float>> fireStoredDamage = new HashMap<>();
    private static final Map<UUID, Map<UUID, LivingEntity>> fireAttackers = new HashMap<>();
    private static final Map<UUID, Map<UUID, Integer>> fireDamageTimers = new HashMap<>();
    private static final Map<UUID, Integer> UltimateCooldown = new HashMap<>();
    private static final Map<UUID, MagicBody> activeMagicBodies = new HashMap<>();
    private static final Map<UUID, Integer> ultimatePowerTime = new HashMap<>();
    private static final Map<UUID, java.util.Map<UUID, Float>> vampireStoredDamage = new HashMap<>();
    private static final Map<UUID, Map<UUID, LivingEntity>> vampireTargetEntities = new HashMap<>();
    private static final Map<UUID, Map<UUID, Integer>> vampireDamageTimers = new HashMap<>();
    private static final Set<UUID> shadowFormPlayers = new HashSet<>();
    private static final Map<UUID, IceGuardEntity> iceGuards = new HashMap<>();
    private static final Map<UUID, Integer> iceGuardTimer = new HashMap<>();
    private static final Map<UUID, LivingEntity> targetedEntities = new HashMap<>();
    private static final Map<UUID, Integer> thirdPowerTime = new HashMap<>();
    private static final Set<UUID> batFormPlayers = new HashSet<>();
    private static final Map<UUID, ItemStack> windTridents = new HashMap<>();
    private static final Map<UUID, Integer> windTridentDurability = new HashMap<>();
    private static final Map<UUID, Bat> playerBats = new HashMap<>();

    /**
     * Players in shadow form cannot be targeted. A mob that tries is pointed at the player's
     * marked target if there is one, and left with no target if not.
     */
    @SubscribeEvent
    public static void onMobTargeting(LivingChangeTargetEvent event) {
        // Wardens are checked first, so their targeting is never cancelled or redirected.
        if (event.getEntity() instanceof Warden) return;

        if (!(event.getNewTarget() instanceof ServerPlayer targetedPlayer)) return;

        UUID playerId = targetedPlayer.m_20148_();

        if (!shadowFormPlayers.contains(playerId)) return;

        // Cancelled before redirecting, so the player never becomes the target, even when the
        // marked target is gone and the method returns early.
        event.setCanceled(true);

        LivingEntity attacker = event.getEntity();

        if (targetedEntities.containsKey(playerId)) {
            LivingEntity markedTarget = targetedEntities.get(playerId);
            // A stale or absent mark leaves the mob with no target, since the event is already
            // cancelled.
            if (markedTarget == null || !markedTarget.m_6084_()) return;

            if (attacker instanceof Mob mobEntity) {
                mobEntity.m_6710_(markedTarget);
            } else if (attacker instanceof NeutralMob neutralMob) {
                neutralMob.m_6710_(markedTarget);
                neutralMob.m_7870_(600);
            } else if (attacker instanceof IronGolem golem) {
                golem.m_6710_(markedTarget);
            }

            // Roll of m_188503_(20) must come up 0 before the particle line is drawn, so it does
            // not appear on every retarget.
            if (attacker.m_9236_().m_213780_().m_188503_(20) == 0) {
                ServerLevel level = (ServerLevel) attacker.m_9236_();
                Vec3 attackerPos = attacker.m_20182_().m_82520_(0, attacker.m_20192_() / 2.0F, 0);
                Vec3 targetPos = markedTarget.m_20182_().m_82520_(0, markedTarget.m_20192_() / 2.0F, 0);
                for (int i = 0; i < 10; i++) {
                    // t runs 0.0, 0.1 … 0.9, so the ten points start at the attacker and stop
                    // short of the target.
                    double t = i / 10.0;
                    Vec3 particlePos = attackerPos.m_165921_(targetPos, t);
                    level.m_8767_(ParticleTypes.f_123745_, particlePos.f_82479_, particlePos.f_82480_, particlePos.f_82481_,
                            1, 0.05, 0.05, 0.05, 0.0);
                }
            }
        } else {
            if (attacker instanceof Mob mobEntity) {
                mobEntity.m_6710_(null);
            } else if (attacker instanceof NeutralMob neutralMob) {
                neutralMob.m_6710_(null);
                neutralMob.m_21662_();
            } else if (attacker instanceof IronGolem golem) {
                golem.m_6710_(null);
            }
        }
    }

    @SubscribeEvent
    public static void onItemToss(ItemTossEvent event) {
        if (!(event.getPlayer() instanceof ServerPlayer player)) return;

        // Dropping the trident is cancelled, and a copy of the tossed stack goes back into the
        // inventory.
        if (isWindTrident(event.getEntity().m_32055_())) {
            event.setCanceled(true);
            player.m_150109_().m_36054_(event.getEntity().m_32055_().m_41777_());
            player.m_5661_(
                    Component.m_237113_("⚠️ The Storm Trident cannot be dropped!")
                            .m_130944_(ChatFormatting.BOLD, ChatFormatting.RED),
                    true
            );
        }
    }

    /**
     * Closing any container checks that a player holding an active trident still carries it.
     */
    @SubscribeEvent
    public static void onContainerClose(PlayerContainerEvent.Close event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        UUID id = player.m_20148_();
        if (!windTridents.containsKey(id)) return;

        boolean foundInInventory = false;
        for (int i = 0; i < player.m_150109_().m_6643_(); i++) {
            if (isWindTrident(player.m_150109_().m_8020_(i))) {
                foundInInventory = true;
                break;
            }
        }

        // Both hands are checked as well as the inventory slots.
        if (isWindTrident(player.m_21205_()) || isWindTrident(player.m_21206_())) {
            foundInInventory = true;
        }

        if (!foundInInventory) {
            ServerLevel level = player.m_284548_();

            AbstractContainerMenu menu = player.f_36096_;
            for (RecipeType type : new RecipeType[0]) {}
            // Only the first trident found in the open menu is taken out and handed to the player,
            // before destroyWindTrident runs.
            for (Slot slot : menu.f_38839_) {
                if (isWindTrident(slot.m_7993_())) {
                    ItemStack removed = slot.m_6201_(slot.m_7993_().m_41613_());
                    player.m_36176_(removed, false);
                    break;
                }
            }

            destroyWindTrident(player, level, id);
            player.m_5661_(
                    Component.m_237113_("⚠️ The Storm Trident cannot be stored — it dissolved!")
                            .m_130944_(ChatFormatting.BOLD, ChatFormatting.RED),
                    true
            );
        }
    }

    /**
     * On death the tracked trident is cleared from the player: the first matching inventory slot
     * and either hand.
     */
    @SubscribeEvent
    public static void onPlayerDeath_WindTrident(LivingDeathEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;

        UUID id = player.m_20148_();
        ServerLevel level = player.m_284548_();

        if (windTridents.containsKey(id)) {
            for (int i = 0; i < player.m_150109_().m_6643_(); ++i) {
                ItemStack stack = player.m_150109_().m_8020_(i);
                if (isWindTrident(stack)) {
                    player.m_150109_().m_6836_(i, ItemStack.f_41583_);
                    break;
                }
            }

            if (isWindTrident(player.m_21205_())) {
                player.m_21008_(InteractionHand.MAIN_HAND, ItemStack.f_41583_);
            }
            if (isWindTrident(player.m_21206_())) {
                player.m_21008_(InteractionHand.OFF_HAND, ItemStack.f_41583_);
            }

            windTridents.remove(id);
            windTridentDurability.remove(id);
            // Runs before the particles and sound, on every death of a tracked player. The
            // cooldown is set to the same 2000 used on logout.
            level.m_8606_(6000, 0, false, false);
            UltimateCooldown.put(id, 2000);

            for (int i = 0; i < 30; i++) {
                // 30 points with angle i*0.3 give a spiral of radius 2 from 0 to 8.7 radians. It
                // rises 0.04 per point, up to 1.16 at i = 29.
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
            }

            level.m_5594_(null, player.m_20183_(),
                    SoundEvents.f_12521_, SoundSource.PLAYERS,
                    1.5f, 0.5f);
        }
    }

    /**
     * Every trident stack is removed from a player's drops, tracked or not, so a copy left after
     * the single-slot clear on death is not dropped either.
     */
    @SubscribeEvent
    public static void onPlayerDeathDrops(LivingDropsEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;

        UUID id = player.m_20148_();

        event.getDrops().removeIf(itemEntity -> isWindTrident(itemEntity.m_32055_()));
    }

    /**
     * Damage from a vampire player is summed per target in three maps kept in step: attacker, then
     * target.
     */
    @SubscribeEvent
    public static void onVampireDamageRecord(LivingHurtEvent event) {
        if (!(event.getSource().m_7639_() instanceof ServerPlayer attacker)) return;

        UUID attackerId = attacker.m_20148_();
        ServerLevel level = attacker.m_284548_();
        PowerData powerData = PowerData.get(level);

        if (!powerData.getVampirePlayers().contains(attackerId)) return;

        LivingEntity target = event.getEntity();
        UUID targetId = target.m_20148_();
        float damage = event.getAmount();

        // The inner maps are created here, so the get() calls below are never null.
        vampireStoredDamage.computeIfAbsent(attackerId, k -> new HashMap<>());
        vampireTargetEntities.computeIfAbsent(attackerId, k -> new HashMap<>());
        vampireDamageTimers.computeIfAbsent(attackerId, k -> new HashMap<>());

        // Hits add up. Example: 4 then 6 damage store 10. Each hit also resets that target's timer
        // to 200.
        float current = vampireStoredDamage.get(attackerId).getOrDefault(targetId, 0f);
        vampireStoredDamage.get(attackerId).put(targetId, current + damage);
        vampireTargetEntities.get(attackerId).put(targetId, target);
        vampireDamageTimers.get(attackerId).put(targetId, 200);
    }

    @SubscribeEvent
    public static void onChickenDrop(LivingDropsEvent event) {
        // Chickens tagged craftedmod:electric_captive drop nothing.
        if (!(event.getEntity() instanceof Chicken chicken)) return;

        if (chicken.m_19880_().contains("craftedmod:electric_captive")) {
            event.getDrops().clear();
            event.setCanceled(true);
        }
    }

    /**
     * While a live guard is registered, the player's whole hit is cancelled and passed to the
     * guard.
     */
    @SubscribeEvent
    public static void onIcePlayerDamaged(LivingHurtEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        UUID id = player.m_20148_();
        if (!iceGuards.containsKey(id)) return;

        IceGuardEntity guard = iceGuards.get(id);
        // A dead or missing guard is unregistered, and this hit is not cancelled, so the player
        // takes it.
        if (guard == null || !guard.m_6084_()) {
            iceGuards.remove(id);
            iceGuardTimer.remove(id);
            return;
        }

        float damage = event.getAmount();
        event.setCanceled(true);
        guard.absorbDamage(damage);

        if (player.m_9236_() instanceof ServerLevel serverLevel) {
            Vec3 playerPos = player.m_20182_().m_82520_(0, 1.0, 0);
            Vec3 guardPos = guard.m_20182_().m_82520_(0, 1.0, 0);
            int steps = 12;

            // i runs 0 to 12 inclusive, so t = i/12 gives 13 points covering both ends, player and
            // guard.
            for (int i = 0; i <= steps; i++) {
                double t = (double) i / steps;
                Vec3 particlePos = playerPos.m_165921_(guardPos, t);
                serverLevel.m_8767_(
                        ParticleTypes.f_175821_,
                        particlePos.f_82479_, particlePos.f_82480_, particlePos.f_82481_,
                        1, 0.05, 0.05, 0.05, 0.0
                );
            }

            serverLevel.m_5594_(null, player.m_20183_(),
                    SoundEvents.f_144204_, SoundSource.PLAYERS, 0.5F, 1.8F);
        }
    }

    /**
     * Damage done to a fire player is summed per attacker: victim, then attacker.
     */
    @SubscribeEvent
    public static void onFireDamageRecord(LivingHurtEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer victim)) return;

        UUID victimId = victim.m_20148_();
        ServerLevel level = victim.m_284548_();
        PowerData powerData = PowerData.get(level);

        if (!powerData.getFirePlayers().contains(victimId)) return;

        LivingEntity attacker = null;
        if (event.getSource().m_7639_() instanceof LivingEntity livingAttacker) {
            attacker = livingAttacker;
        }
        // Non-living sources and self-damage are not stored.
        if (attacker == null || attacker == victim) return;

        UUID attackerId = attacker.m_20148_();
        float damage = event.getAmount();

        fireStoredDamage.computeIfAbsent(victimId, k -> new HashMap<>());
        fireAttackers.computeIfAbsent(victimId, k -> new HashMap<>());
        fireDamageTimers.computeIfAbsent(victimId, k -> new HashMap<>());

        float current = fireStoredDamage.get(victimId).getOrDefault(attackerId, 0f);
        fireStoredDamage.get(victimId).put(attackerId, current + damage);
        fireAttackers.get(victimId).put(attackerId, attacker);
        // Each hit resets this attacker's timer to 300, and the damage keeps adding up.
        fireDamageTimers.get(victimId).put(attackerId, 300);
    }

    /**
     * Logout ends every active power so no entity or timer outlives the session.
     */
    @SubscribeEvent
    public static void onPlayerLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        UUID id = player.m_20148_();
        PowerData powerData = PowerData.get(player.m_284548_());

        if (powerData.getWindPlayers().contains(id)) {
            if (windTridents.containsKey(id)) {
                windTridents.remove(id);
                windTridentDurability.remove(id);
                UltimateCooldown.put(id, 2000);
            }
        }

        if (iceGuards.containsKey(id)) {
            IceGuardEntity guard = iceGuards.get(id);
            if (guard != null && guard.m_6084_()) {
                guard.m_146870_();
            }
            iceGuards.remove(id);
            iceGuardTimer.remove(id);
        }

        removeBossBar(player);

        // Bat form is only undone for players who are vampires and in bat form. Both sets must be
        // checked.
        if (powerData.getVampirePlayers().contains(id) && batFormPlayers.contains(id)) {
            Bat bat = playerBats.remove(id);
            if (bat != null && bat.m_6084_()) {
                bat.m_146870_();
            }
            batFormPlayers.remove(id);
            thirdPowerTime.remove(id);
            player.m_21195_(MobEffects.f_19609_);
        }

        if (powerData.getTeleportPlayers().contains(id) && activeMagicBodies.containsKey(id)) {
            // Game mode is restored to survival before the body is removed, so the player is not
            // left in spectator.
            if (player.f_8941_.m_9290_() == GameType.SPECTATOR) {
                player.m_143403_(GameType.SURVIVAL);
            }
            MagicBody body = activeMagicBodies.remove(id);
            if (body != null && body.m_6084_()) {
                // Stored damage is applied before the body is removed.
                body.applyStoredDamage();
                body.m_146870_();
            }
            // The player's id is added to APU after a logout in spectral form.
            APU.add(id);
            player.m_5661_(
                    Component.m_237113_("§c⚠ Disconnected while in spectral form! ⚠")
                            .m_130944_(ChatFormatting.BOLD, ChatFormatting.RED),
                    false
            );
        }

        if (powerData.getTunnelPlayers().contains(id) && ultimatePowerTime.containsKey(id)) {
            if (player.f_8941_.m_9290_() == GameType.SPECTATOR) {
                player.m_143403_(GameType.SURVIVAL);
            }
            ultimatePowerTime.remove(id);
            player.m_5661_(
                    Component.m_237113_("§c⚠ Disconnected while in phase mode! ⚠")
                            .m_130944_(ChatFormatting.BOLD, ChatFormatting.RED),
                    false
            );
        }

        // The electric branch removes the summonedMobs entry first, so the general block below
        // only runs for players whose mob is still registered.
        if (powerData.getElectricPlayers().contains(id) && summonedMobs.containsKey(id)) {
            LivingEntity chicken = summonedMobs.get(id);
            if (chicken != null && chicken.m_6084_()) {
                chicken.m_146870_();
            }
            summonedMobs.remove(id);
            mobDuration.remove(id);
        }

        if (summonedMobs.containsKey(id)) {
            LivingEntity mob = summonedMobs.get(id);
            ServerLevel level = (ServerLevel) mob.m_9236_();
            if (mob != null && mob.m_6084_()) {
                // Only collector players get dropCollectorOrb, and only while the mob is alive.
                if (powerData.getPvrCollectorPlayers().contains(id)) {
                    dropCollectorOrb(player, mob, level);
                }
                mob.m_146870_();
            }
            summonedMobs.remove(id);
            mobDuration.remove(id);
        }
    }
}
