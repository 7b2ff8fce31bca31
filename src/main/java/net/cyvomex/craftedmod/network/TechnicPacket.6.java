package net.cyvomex.craftedmod.network;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.cyvomex.craftedmod.data.PowerData;
import net.cyvomex.craftedmod.entity.IceGuardEntity;
import net.cyvomex.craftedmod.entity.ModEntities;
import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LightningBolt;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber
public class TechnicPacket {
    /**
     * Per caster, damage accumulated per attacker UUID. Flame Memory returns 70% of each entry and
     * then drops the whole caster entry.
     */
    private static final Map<UUID, Map<UUID, Float>> fireStoredDamage = new HashMap<>();
    /**
     * Attacker references can fail m_6084_ later, which is why Flame Memory also searches the
     * level by UUID.
     */
    private static final Map<UUID, Map<UUID, LivingEntity>> fireAttackers = new HashMap<>();
    /**
     * Cleared together with fireStoredDamage and fireAttackers when Flame Memory fires.
     */
    private static final Map<UUID, Map<UUID, Integer>> fireDamageTimers = new HashMap<>();
    /**
     * Remaining cooldown in ticks, 20 per second, for the ice, wind, electric, gliding, fire,
     * tunnel and teleport ultimates; vampire keeps its own map. A missing key reads as 0, and only
     * a value above 0 blocks a cast.
     */
    private static final Map<UUID, Integer> UltimateCooldown = new HashMap<>();
    /**
     * Filled on arena entry and consumed with remove() on exit, so each saved point is used at
     * most once. Entering again overwrites an older point.
     */
    private static final Map<UUID, TeleportPosition> returnPositions = new HashMap<>();
    /**
     * Ticks left on a timed ultimate. One map serves both the electric storm zone and the tunnel
     * phase mode. The checks in this file test only whether a key is present, never its value.
     */
    private static final Map<UUID, Integer> ultimatePowerTime = new HashMap<>();
    /**
     * Per caster, damage accumulated per target UUID; Blood Memory returns 70% of each entry.
     */
    private static final Map<UUID, Map<UUID, Float>> vampireStoredDamage = new HashMap<>();
    /**
     * Target references used first by Blood Memory before it falls back to a UUID scan.
     */
    private static final Map<UUID, Map<UUID, LivingEntity>> vampireTargetEntities = new HashMap<>();
    /**
     * Separate from UltimateCooldown, so the vampire ultimate's cooldown is tracked independently.
     * Set to 1500 ticks after a release.
     */
    private static final Map<UUID, Integer> vampireUltimateCooldown = new HashMap<>();
    /**
     * Cleared together with the other two vampire maps on release.
     */
    private static final Map<UUID, Map<UUID, Integer>> vampireDamageTimers = new HashMap<>();
    /**
     * A present key means a guard counts as summoned for that caster, whether or not the entity
     * still exists.
     */
    private static final Map<UUID, IceGuardEntity> iceGuards = new HashMap<>();
    /**
     * Cleared together with iceGuards on dismissal.
     */
    private static final Map<UUID, Integer> iceGuardTimer = new HashMap<>();
    /**
     * A present key blocks summoning another wind trident for that caster.
     */
    private static final Map<UUID, ItemStack> windTridents = new HashMap<>();
    /**
     * Set to 1200 ticks (60s) when the trident is created.
     */
    private static final Map<UUID, Integer> windTridentDurability = new HashMap<>();

    // Saved location to return to when leaving the arena
    private static class TeleportPosition {
        /**
         * All fields are final, so a saved point cannot change between entry and return.
         */
        final ResourceKey<Level> dimension;
        final double x;
        final double y;
        final double z;
        final float yRot;
        final float xRot;

        TeleportPosition(ResourceKey<Level> dimension, double x, double y, double z, float yRot, float xRot) {
            this.dimension = dimension;
            this.x = x;
            this.y = y;
            this.z = z;
            this.yRot = yRot;
            this.xRot = xRot;
        }
    }

    /**
     * Runs the ultimate for each power set that contains the player's UUID, tested in the order
     * vampire, ice, wind, electric, gliding, fire, tunnel, teleport. Vampire, ice and wind form
     * one if/else-if chain, and fire and tunnel form another. Cooldowns are in ticks. Most
     * branches check cooldown before technique level 6, so a player on cooldown sees the cooldown
     * message first.
     */
    private static void handleUltimateTechnic(ServerPlayer player) {
        UUID id = player.m_20148_();
        // PowerData is read from the same ServerLevel that all particles and sounds in this method
        // use.
        PowerData powerData = PowerData.get(player.m_284548_());
        ServerLevel level = player.m_284548_();

        if (powerData.getVampirePlayers().contains(id)) {
            // VAMPIRE ULTIMATE: Blood Memory — renvoie 70% des dégâts accumulés aux ennemis touchés
            int vUltiCooldown = vampireUltimateCooldown.getOrDefault(id, 0);
            if (vUltiCooldown > 0) {
                // Integer division: 1500 ticks shows 75s, 39 ticks shows 1s, and anything under 20
                // shows 0s.
                int secondsLeft = vUltiCooldown / 20;
                player.m_5661_(Component.m_237113_("\u23f3 BLOOD MEMORY ON COOLDOWN: " + secondsLeft + "s \u23f3").m_130944_(ChatFormatting.BOLD, ChatFormatting.RED), true);
                return;
            }
            if (powerData.getTechnicLevel(id) < 6) {
                player.m_5661_(Component.m_237113_("\u26a0\ufe0f TECHNIQUE LEVEL TOO LOW FOR ULTIMATE \u26a0\ufe0f").m_130944_(ChatFormatting.BOLD, ChatFormatting.YELLOW), true);
                return;
            }
            // getOrDefault does not insert the new empty maps. A cast with nothing stored returns
            // below without touching the static maps or setting the cooldown.
            Map<UUID, Float> storedDmg = vampireStoredDamage.getOrDefault(id, new HashMap<>());
            Map<UUID, LivingEntity> storedTargets = vampireTargetEntities.getOrDefault(id, new HashMap<>());
            if (storedDmg.isEmpty()) {
                player.m_5661_(Component.m_237113_("\ud83e\ude78 NO DAMAGE STORED! Hit enemies first! \ud83e\ude78").m_130944_(ChatFormatting.BOLD, ChatFormatting.DARK_RED), true);
                return;
            }

            int totalTargets = 0;
            float totalReturned = 0;

            for (Map.Entry<UUID, Float> entry : storedDmg.entrySet()) {
                UUID targetId = entry.getKey();
                float accumulated = entry.getValue();
                // 70% of the accumulated amount per target: 20.0 stored becomes 14.0 dealt.
                float toReturn = accumulated * 0.70f;

                // The cached reference is tried first. If it is null or fails m_6084_, every
                // entity from level.m_8583_() is compared by UUID. Only the caster's current level
                // is searched, so a target in another level is not found.
                LivingEntity target = storedTargets.get(targetId);
                if (target == null || !target.m_6084_()) {
                    for (Entity e : level.m_8583_()) {
                        if (e.m_20148_().equals(targetId) && e instanceof LivingEntity le && le.m_6084_()) {
                            target = le; break;
                        }
                    }
                }
                // A target that cannot be reached is skipped and gets no damage. Its stored amount
                // is still discarded when the maps are cleared after the loop.
                if (target == null || !target.m_6084_()) continue;

                final LivingEntity finalTarget = target;
                target.m_6469_(player.m_269291_().m_269425_(), toReturn);

                totalTargets++;
                totalReturned += toReturn;

                // Blood ray particles
                Vec3 playerPos = player.m_20299_(1.0f);
                // Aim point is raised by half of m_20192_ above the target's position.
                Vec3 targetPos = finalTarget.m_20182_().m_82520_(0, finalTarget.m_20192_()/2.0f, 0);
                // 41 points from t = 0 to t = 1 inclusive. The sideways offset sin(t·π)·0.8 is 0
                // at both ends and 0.8 at t = 0.5, bending the ray into an arc.
                for (int i = 0; i <= 40; i++) {
                    double t = i / 40.0;
                    double offset = Math.sin(t * Math.PI) * 0.8;
                    // Swapping the two horizontal components of the direction and negating one,
                    // with the vertical set to 0, turns it 90 degrees about the vertical axis.
                    Vec3 perpendicular = new Vec3(-(targetPos.m_82546_(playerPos).m_82541_().f_82481_),
                        0, (targetPos.m_82546_(playerPos).m_82541_().f_82479_)).m_82490_(offset);
                    Vec3 particlePos = playerPos.m_165921_(targetPos, t).m_82549_(perpendicular);
                    level.m_8767_(ParticleTypes.f_123784_,
                        particlePos.f_82479_, particlePos.f_82480_, particlePos.f_82481_, 2, 0.05, 0.05, 0.05, 0.05);
                    if (i % 5 == 0) {
                        level.m_8767_(ParticleTypes.f_123745_,
                            particlePos.f_82479_, particlePos.f_82480_, particlePos.f_82481_, 1, 0.0, 0.0, 0.0, 0.0);
                    }
                }
                // Blood impact on target
                for (int i = 0; i < 40; i++) {
                    // Impact points fall on a ring of radius 1.5 to 3.0 around the target and 0 to
                    // 2.5 above it. Math.random() changes the pattern on each cast.
                    double angle = Math.random() * Math.PI * 2;
                    double radius = 1.5 + Math.random() * 1.5;
                    double offsetX = Math.cos(angle) * radius;
                    double offsetZ = Math.sin(angle) * radius;
                    double offsetY = Math.random() * 2.5;
                    level.m_8767_(ParticleTypes.f_123784_,
                        finalTarget.m_20185_() + offsetX, finalTarget.m_20186_() + offsetY, finalTarget.m_20189_() + offsetZ,
                        3, 0.2, 0.2, 0.2, 0.15);
                    if (i % 4 == 0) {
                        level.m_8767_(ParticleTypes.f_123746_,
                            finalTarget.m_20185_() + offsetX * 0.5, finalTarget.m_20186_() + offsetY,
                            finalTarget.m_20189_() + offsetZ * 0.5, 1, 0.0, 0.0, 0.0, 0.0);
                    }
                }
                level.m_8767_(ParticleTypes.f_123813_,
                    finalTarget.m_20185_(), finalTarget.m_20186_() + 1.0, finalTarget.m_20189_(), 3, 0.3, 0.3, 0.3, 0.1);
                level.m_5594_(null, finalTarget.m_20183_(), SoundEvents.f_12404_, SoundSource.PLAYERS, 1.5f, 0.6f);
                level.m_5594_(null, finalTarget.m_20183_(), SoundEvents.f_12274_, SoundSource.PLAYERS, 1.0f, 0.5f);
            }

            // Caster blood spiral
            for (int i = 0; i < 80; i++) {
                // Spiral: the angle grows 0.25 rad per step and the radius shrinks 0.02, from 2.5
                // at i = 0 to 0.92 at i = 79, while the height rises to 4.74.
                double angle = i * 0.25; double radius = 2.5 - i * 0.02;
                double offsetX = Math.cos(angle) * radius; double offsetZ = Math.sin(angle) * radius; double offsetY = i * 0.06;
                level.m_8767_(ParticleTypes.f_123784_, player.m_20185_() + offsetX, player.m_20186_() + offsetY, player.m_20189_() + offsetZ, 3, 0.15, 0.15, 0.15, 0.1);
                if (i % 5 == 0) level.m_8767_(ParticleTypes.f_123745_, player.m_20185_() + offsetX*0.5, player.m_20186_() + offsetY, player.m_20189_() + offsetZ*0.5, 1, 0.0, 0.0, 0.0, 0.0);
                if (i % 10 == 0) level.m_8767_(ParticleTypes.f_123747_, player.m_20185_(), player.m_20186_() + offsetY, player.m_20189_(), 1, 0.0, 0.0, 0.0, 0.0);
            }
            level.m_5594_(null, player.m_20183_(), SoundEvents.f_12558_, SoundSource.PLAYERS, 2.0f, 0.7f);
            level.m_5594_(null, player.m_20183_(), SoundEvents.f_12404_, SoundSource.PLAYERS, 2.0f, 0.5f);
            level.m_5594_(null, player.m_20183_(), SoundEvents.f_11736_, SoundSource.PLAYERS, 1.0f, 0.8f);

            // All three vampire maps for this caster are cleared together, so the next Blood
            // Memory starts from zero.
            vampireStoredDamage.remove(id); vampireTargetEntities.remove(id); vampireDamageTimers.remove(id);
            // The cooldown is set only after a release; every early return above leaves it
            // unchanged.
            int cooldown = 1500; // 75s
            vampireUltimateCooldown.put(id, cooldown);

            player.m_5661_(Component.m_237113_("\ud83e\ude78 \u2550\u2550\u2550 BLOOD MEMORY: " + totalTargets + " TARGET(S) HIT \u2550\u2550\u2550 \ud83e\ude78").m_130944_(ChatFormatting.BOLD, ChatFormatting.DARK_RED), true);
            // %.1f rounds to one decimal, so 14.36 shows as 14.4.
            player.m_5661_(Component.m_237113_("\ud83d\udc80 Total returned: " + String.format("%.1f", totalReturned) + " damage (70%)").m_130940_(ChatFormatting.RED), false);
            return;
        }

        else if (powerData.getIcePlayers().contains(id)) {
            // ICE USER ULTIMATE: Summon Ice Guard mob behind player
            int ultimateCooldown = UltimateCooldown.getOrDefault(id, 0);
            if (ultimateCooldown > 0) {
                // Level check while on cooldown
                if (powerData.getTechnicLevel(id) < 6) {
                    player.m_5661_(Component.m_237113_("\u26a0\ufe0f TECHNIQUE LEVEL TOO LOW FOR ULTIMATE \u26a0\ufe0f").m_130944_(ChatFormatting.BOLD, ChatFormatting.YELLOW), true);
                    return;
                }
                int secondsLeft = ultimateCooldown / 20;
                player.m_5661_(Component.m_237113_("\u23f3 ULTIMATE ON COOLDOWN: " + secondsLeft + "s \u23f3").m_130944_(ChatFormatting.BOLD, ChatFormatting.RED), true);
                return;
            }

            // Check if guard already exists
            if (iceGuards.containsKey(id)) {
                // Dismiss existing guard
                IceGuardEntity existing = iceGuards.get(id);
                // Only a non-null guard that passes m_6084_ is removed from the level. Both map
                // entries are cleared either way.
                if (existing != null && existing.m_6084_()) {
                    existing.m_146870_();
                }
                iceGuards.remove(id);
                iceGuardTimer.remove(id);

                // Reduced cooldown
                UltimateCooldown.put(id, getIceGuardCooldown(player) / 2);

                // Dismissal particles
                for (int i = 0; i < 30; i++) {
                    // Random offsets in [-2, 2) horizontally and [0, 2) vertically around the
                    // player.
                    double offsetX = (level.f_46441_.m_188500_() - 0.5) * 4.0;
                    double offsetY = level.f_46441_.m_188500_() * 2.0;
                    double offsetZ = (level.f_46441_.m_188500_() - 0.5) * 4.0;
                    level.m_8767_(ParticleTypes.f_175821_,
                        player.m_20185_() + offsetX, player.m_20186_() + offsetY, player.m_20189_() + offsetZ,
                        1, 0.0, 0.0, 0.0, 0.0);
                }

                level.m_5594_(null, player.m_20183_(), SoundEvents.f_11937_, SoundSource.PLAYERS, 1.0f, 1.5f);
                player.m_5661_(Component.m_237113_("\ud83d\udca4 \u2550\u2550\u2550 ICE GUARD DISMISSED \u2550\u2550\u2550 \ud83d\udca4").m_130944_(ChatFormatting.BOLD, ChatFormatting.GRAY), true);
                return;
            }

            // Summon new Ice Guard
            IceGuardEntity guard = new IceGuardEntity(ModEntities.ICE_GUARD.get(), level);

            // Position behind player
            Vec3 behind = player.m_20182_().m_82546_(player.m_20154_().m_82542_(2.0, 0.0, 2.0));
            // The offset's vertical part was scaled by 0, so x and z come from the offset point
            // while y stays at the player's own y. A look vector of (0, 0, 1) places the guard 2
            // blocks toward negative z.
            guard.m_6034_(behind.f_82479_, player.m_20186_(), behind.f_82481_);

            // Set owner
            guard.setOwnerUUID(id);
            // The player's m_146908_, the value saved as yRot elsewhere, plus 180 degrees, so the
            // guard faces the opposite way.
            guard.m_146922_(player.m_146908_() + 180);

            level.m_7967_(guard);
            // Recorded under the caster's UUID, so the next cast takes the dismiss path above.
            iceGuards.put(id, guard);

            // Duration
            int duration = getIceGuardDuration(player);
            // Stored in ticks; the message below divides by 20.
            iceGuardTimer.put(id, duration);

            // Summoning particles
            for (int i = 0; i < 80; i++) {
                // Spiral from radius 3.0 at i = 0 to 1.42 at i = 79, rising 0.05 per step to 3.95.
                double angle = i * 0.2;
                double radius = 3.0 - i * 0.02;
                double offsetX = Math.cos(angle) * radius;
                double offsetZ = Math.sin(angle) * radius;
                double offsetY = i * 0.05;
                level.m_8767_(ParticleTypes.f_175821_,
                    behind.f_82479_ + offsetX, player.m_20186_() + offsetY, behind.f_82481_ + offsetZ,
                    3, 0.2, 0.2, 0.2, 0.05);
                if (i % 5 == 0) {
                    level.m_8767_(ParticleTypes.f_123754_,
                        behind.f_82479_ + offsetX * 0.5, player.m_20186_() + offsetY, behind.f_82481_ + offsetZ * 0.5,
                        1, 0.0, 0.0, 0.0, 0.0);
                }
                if (i % 3 == 0) {
                    level.m_8767_(ParticleTypes.f_123813_,
                        behind.f_82479_, player.m_20186_() + offsetY, behind.f_82481_,
                        1, 0.3, 0.3, 0.3, 0.0);
                }
            }

            // Ice pillars around summon point
            for (int height = 0; height < 20; height++) {
                double y = player.m_20186_() + height * 0.3;
                // 12 points per ring, every 30 degrees at radius 0.8, on 20 rings 0.3 apart, about
                // 5.7 blocks tall.
                for (int a = 0; a < 360; a += 30) {
                    double rad = Math.toRadians(a);
                    level.m_8767_(ParticleTypes.f_175821_,
                        behind.f_82479_ + Math.cos(rad) * 0.8, y, behind.f_82481_ + Math.sin(rad) * 0.8,
                        1, 0.0, 0.0, 0.0, 0.0);
                }
            }

            level.m_5594_(null, player.m_20183_(), SoundEvents.f_11986_, SoundSource.PLAYERS, 2.0f, 0.5f);
            level.m_5594_(null, player.m_20183_(), SoundEvents.f_144201_, SoundSource.PLAYERS, 1.5f, 0.8f);
            level.m_5594_(null, player.m_20183_(), SoundEvents.f_11736_, SoundSource.PLAYERS, 1.0f, 1.5f);

            // Integer division; a 610-tick duration would show 30s.
            int seconds = duration / 20;
            player.m_5661_(Component.m_237113_("\u2744\ufe0f \u2550\u2550\u2550 ICE GUARD SUMMONED (" + seconds + "s) \u2550\u2550\u2550 \u2744\ufe0f").m_130944_(ChatFormatting.BOLD, ChatFormatting.AQUA), true);
            player.m_5661_(Component.m_237113_("\ud83d\udee1 All damage you take will be redirected to the Ice Guard!").m_130940_(ChatFormatting.DARK_AQUA), false);
            return;
        }

        else if (powerData.getWindPlayers().contains(id)) {
            int ultimateCooldown = UltimateCooldown.getOrDefault(id, 0);
            if (ultimateCooldown > 0) {
                int secondsLeft = ultimateCooldown / 20;
                player.m_5661_(Component.m_237113_("\u23f3 ULTIMATE ON COOLDOWN: " + secondsLeft + "s \u23f3").m_130944_(ChatFormatting.BOLD, ChatFormatting.RED), true);
                return;
            }

            if (powerData.getTechnicLevel(id) < 6) {
                player.m_5661_(Component.m_237113_("\u26a0\ufe0f TECHNIQUE LEVEL TOO LOW FOR ULTIMATE \u26a0\ufe0f").m_130944_(ChatFormatting.BOLD, ChatFormatting.YELLOW), true);
                return;
            }

            // An entry in windTridents blocks a second trident regardless of the cooldown value.
            if (windTridents.containsKey(id)) {
                player.m_5661_(Component.m_237113_("\u26a0\ufe0f Wind Trident already active! \u26a0\ufe0f").m_130944_(ChatFormatting.BOLD, ChatFormatting.YELLOW), true);
                return;
            }

            // --- Orage ---
            level.m_8606_(0, 1400, true, true);

            // --- Création du trident ultime ---
            ItemStack trident = new ItemStack(Items.f_42713_);
            
            // Tags du trident
            CompoundTag craftedTag = trident.m_41784_();
            // A custom boolean marker and the owner's UUID string go into the stack's tag.
            // "Unbreakable" is the standard item flag.
            craftedTag.m_128379_("craftedmod:wind_ultimate_trident", true);
            craftedTag.m_128359_("craftedmod:owner", id.toString());
            craftedTag.m_128379_("Unbreakable", true);

            // Enchantement niveau III
            EnchantmentHelper.m_44865_(Map.of(Enchantments.f_44957_, 3), trident);
            
            // Lore du trident (Display NBT)
            CompoundTag displayTag = new CompoundTag();
            ListTag loreList = new ListTag();
            // Lore and Name entries are stored as JSON text strings, hence Component.Serializer
            // before wrapping in StringTag.
            loreList.add(StringTag.m_129297_(
                Component.Serializer.m_130703_(
                    Component.m_237113_("\u26a1 Trident des Vents \u00c9ternels \u26a1").m_130944_(ChatFormatting.AQUA, ChatFormatting.BOLD)
                )
            ));
            loreList.add(StringTag.m_129297_(
                Component.Serializer.m_130703_(
                    Component.m_237113_("Il se dissout sous 1 minute...").m_130944_(ChatFormatting.DARK_GRAY, ChatFormatting.ITALIC)
                )
            ));
            displayTag.m_128365_("Lore", loreList);
            displayTag.m_128359_("Name", Component.Serializer.m_130703_(
                Component.m_237113_("\u26a1 Trident des Vents \u26a1").m_130944_(ChatFormatting.AQUA, ChatFormatting.BOLD)
            ));
            craftedTag.m_128365_("display", displayTag);
            
            // Donner le trident au joueur
            if (!player.m_150109_().m_36054_(trident)) {
                // Reached when the inventory call returns false; the trident is then placed in the
                // main hand.
                player.m_21008_(InteractionHand.MAIN_HAND, trident.m_41777_());
            }
            
            // While its entry is present, recasting is refused. The 1200-tick value set next
            // matches the one-minute lore line.
            windTridents.put(id, trident);
            windTridentDurability.put(id, 1200); // 60s * 20 ticks

            // --- Vent ascendant + vortex puissant ---
            for (int i = 0; i < 120; i++) {
                // 120 steps: the radius goes from 3.5 to 1.12 and the height from +1 to +5.76
                // above the feet.
                double angle = i * 0.18;
                double radius = 3.5 - i * 0.02;
                double offsetX = Math.cos(angle) * radius;
                double offsetZ = Math.sin(angle) * radius;
                double offsetY = i * 0.04;

                level.m_8767_(
                    ParticleTypes.f_123796_,
                    player.m_20185_() + offsetX,
                    player.m_20186_() + offsetY + 1,
                    player.m_20189_() + offsetZ,
                    4, 0.3, 0.3, 0.3, 0.25
                );

                if (i % 4 == 0) {
                    level.m_8767_(
                        ParticleTypes.f_175830_,
                        player.m_20185_() + offsetX * 0.6,
                        player.m_20186_() + offsetY + 1,
                        player.m_20189_() + offsetZ * 0.6,
                        2, 0.0, 0.0, 0.0, 0.0
                    );
                }
            }

            // Décor (éclair visuel uniquement)
            LightningBolt bolt = EntityType.f_20465_.m_20615_(level);
            // m_20615_ can return null, so the bolt is positioned and added only when one was
            // created.
            if (bolt != null) {
                bolt.m_6027_(player.m_20185_(), player.m_20186_(), player.m_20189_());
                bolt.m_20874_(true);
                level.m_7967_(bolt);
            }

            // Sons
            level.m_5594_(null, player.m_20183_(), SoundEvents.f_12521_, SoundSource.PLAYERS, 2.0f, 1.0f);
            level.m_5594_(null, player.m_20183_(), SoundEvents.f_12090_, SoundSource.PLAYERS, 2.0f, 1.0f);
            level.m_5594_(null, player.m_20183_(), SoundEvents.f_11736_, SoundSource.PLAYERS, 1.0f, 1.5f);

            player.m_5661_(Component.m_237113_("\u26a1 \u2550\u2550\u2550 WIND ULTIMATE: STORM TRIDENT \u2550\u2550\u2550 \u26a1")
                .m_130944_(ChatFormatting.BOLD, ChatFormatting.AQUA), true);
        }

        // This is a new if, not part of the vampire/ice/wind chain. It is also evaluated after the
        // wind branch completes, because that branch has no return.
        if (powerData.getElectricPlayers().contains(id)) {
            int ultimateCooldown = UltimateCooldown.getOrDefault(id, 0);
            if (ultimateCooldown > 0) {
                int secondsLeft = ultimateCooldown / 20;
                player.m_5661_(Component.m_237113_("\u23f3 ULTIMATE ON COOLDOWN: " + secondsLeft + "s \u23f3").m_130944_(ChatFormatting.BOLD, ChatFormatting.RED), true);
                return;
            }

            if (powerData.getTechnicLevel(id) < 6) {
                player.m_5661_(Component.m_237113_("\u26a0\ufe0f TECHNIQUE LEVEL TOO LOW FOR ULTIMATE \u26a0\ufe0f").m_130944_(ChatFormatting.BOLD, ChatFormatting.YELLOW), true);
                return;
            }

            // A second cast during an active zone cancels it and sets a 1000-tick (50s) cooldown.
            // The cooldown check above runs first, so a cancel only happens while the cooldown is
            // zero.
            if (ultimatePowerTime.containsKey(id)) {
                // Déjà actif -> On annule (Toggle OFF)
                ultimatePowerTime.remove(id);
                UltimateCooldown.put(id, 1000); // Réduire le cooldown
                
                for (int i = 0; i < 40; i++) {
                    // Fixed radius 2.0. 40 steps of 0.3 rad cover about 1.9 turns while rising to
                    // 1.56.
                    double angle = i * 0.3;
                    double radius = 2.0;
                    double offsetX = Math.cos(angle) * radius;
                    double offsetZ = Math.sin(angle) * radius;
                    double offsetY = i * 0.04;
                    
                    level.m_8767_(
                        ParticleTypes.f_123755_,
                        player.m_20185_() + offsetX,
                        player.m_20186_() + offsetY,
                        player.m_20189_() + offsetZ,
                        2, 0.1, 0.1, 0.1, 0.0
                    );
                    
                    if (i % 5 == 0) {
                        level.m_8767_(
                            ParticleTypes.f_175830_,
                            player.m_20185_() + offsetX * 0.5,
                            player.m_20186_() + offsetY,
                            player.m_20189_() + offsetZ * 0.5,
                            1, 0.0, 0.0, 0.0, 0.0
                        );
                    }
                }
                
                level.m_5594_(null, player.m_20183_(), SoundEvents.f_11937_, SoundSource.PLAYERS, 1.0f, 1.5f);
                player.m_5661_(Component.m_237113_("\ud83d\udca4 \u2550\u2550\u2550 STORM ZONE CANCELLED \u2550\u2550\u2550 \ud83d\udca4").m_130944_(ChatFormatting.BOLD, ChatFormatting.GRAY), true);
                return;
            }

            // Déclenchement effet visuel + activation pouvoir
            ultimatePowerTime.put(id, 20 * 60); // 60 secondes

            // Effet tornade électrique
            for (int i = 0; i < 120; i++) {
                double angle = i * 0.18;
                double radius = 3.5 - i * 0.02;
                double offsetX = Math.cos(angle) * radius;
                double offsetZ = Math.sin(angle) * radius;
                double offsetY = i * 0.04;

                level.m_8767_(
                    ParticleTypes.f_175830_,
                    player.m_20185_() + offsetX,
                    player.m_20186_() + offsetY + 1,
                    player.m_20189_() + offsetZ,
                    4, 0.3, 0.3, 0.3, 0.1
                );

                if (i % 4 == 0) {
                    level.m_8767_(
                        ParticleTypes.f_123810_,
                        player.m_20185_() + offsetX * 0.6,
                        player.m_20186_() + offsetY + 1,
                        player.m_20189_() + offsetZ * 0.6,
                        2, 0.0, 0.0, 0.0, 0.0
                    );
                }
            }

            // Foudre légère visuelle
            LightningBolt bolt = EntityType.f_20465_.m_20615_(level);
            // Same null guard as the wind bolt.
            if (bolt != null) {
                bolt.m_6027_(player.m_20185_(), player.m_20186_(), player.m_20189_());
                bolt.m_20874_(true);
                level.m_7967_(bolt);
            }

            // Sons électriques
            level.m_5594_(null, player.m_20183_(), SoundEvents.f_12521_, SoundSource.PLAYERS, 2.0f, 1.0f);
            level.m_5594_(null, player.m_20183_(), SoundEvents.f_12090_, SoundSource.PLAYERS, 2.0f, 1.0f);
            level.m_5594_(null, player.m_20183_(), SoundEvents.f_11736_, SoundSource.PLAYERS, 1.0f, 1.5f);

            player.m_5661_(Component.m_237113_("\u26a1 \u2550\u2550\u2550 ELECTRIC ULTIMATE: STORM ZONE (60s) \u2550\u2550\u2550 \u26a1").m_130944_(ChatFormatting.BOLD, ChatFormatting.AQUA), true);
        }

        if (powerData.getGlidingPlayers().contains(id)) {
            int ultimateCooldown = UltimateCooldown.getOrDefault(id, 0);
            if (ultimateCooldown > 0) {
                int secondsLeft = ultimateCooldown / 20;
                player.m_5661_(Component.m_237113_("\u23f3 ULTIMATE ON COOLDOWN: " + secondsLeft + "s \u23f3").m_130944_(ChatFormatting.BOLD, ChatFormatting.RED), true);
                return;
            }

            if (powerData.getTechnicLevel(id) < 6) {
                player.m_5661_(Component.m_237113_("\u26a0\ufe0f TECHNIQUE LEVEL TOO LOW FOR ULTIMATE \u26a0\ufe0f").m_130944_(ChatFormatting.BOLD, ChatFormatting.YELLOW), true);
                return;
            }

            // Sneaking picks the area heal with 10 points per entity. Standing picks the personal
            // heal with 20 points plus effects.
            boolean isSneaking = player.m_6144_();

            if (isSneaking) {
                // Accroupi : Soigner TOUT LE MONDE autour (rayon 5 blocs)
                double healRadius = 5.0;
                float healAmount = 10.0f; // 5 cœurs
                
                // The search box is grown by 5 on each side, then the distance test trims it to a
                // sphere of radius 5 around the caster. Entities whose type id is exactly
                // "craftedmod:magic_body" are left out.
                List<LivingEntity> nearbyEntities = level.m_6443_(LivingEntity.class, 
                    player.m_20191_().m_82400_(healRadius),
                    entity -> entity.m_6084_() && 
                              entity.m_20270_(player) <= healRadius &&
                              !EntityType.m_20613_(entity.m_6095_()).toString().equals("craftedmod:magic_body")
                );
                
                int entitiesHealed = 0;
                for (LivingEntity entity : nearbyEntities) {
                    float maxHealth = entity.m_21233_();
                    float currentHealth = entity.m_21223_();
                    // Capped at max health: 15 of 20 plus 10 gives 20, not 25.
                    float newHealth = Math.min(currentHealth + healAmount, maxHealth);
                    entity.m_21153_(newHealth);
                    
                    // Retirer les malus
                    entity.m_21195_(MobEffects.f_19614_);
                    entity.m_21195_(MobEffects.f_19615_);
                    entity.m_21195_(MobEffects.f_19613_);
                    entity.m_21195_(MobEffects.f_19597_);
                    
                    // Particules de soin
                    for (int i = 0; i < 20; i++) {
                        double angle = Math.random() * Math.PI * 2;
                        double radius = 0.8;
                        double offsetX = Math.cos(angle) * radius;
                        double offsetZ = Math.sin(angle) * radius;
                        double offsetY = Math.random() * 2.0;
                        
                        level.m_8767_(
                            ParticleTypes.f_123750_,
                            entity.m_20185_() + offsetX,
                            entity.m_20186_() + offsetY,
                            entity.m_20189_() + offsetZ,
                            1, 0.0, 0.0, 0.0, 0.0
                        );
                        
                        if (i % 3 == 0) {
                            level.m_8767_(
                                ParticleTypes.f_123809_,
                                entity.m_20185_() + offsetX * 0.5,
                                entity.m_20186_() + offsetY,
                                entity.m_20189_() + offsetZ * 0.5,
                                1, 0.0, 0.0, 0.0, 0.0
                            );
                        }
                        
                        if (i % 5 == 0) {
                            level.m_8767_(
                                ParticleTypes.f_123767_,
                                entity.m_20185_(),
                                entity.m_20186_() + offsetY,
                                entity.m_20189_(),
                                1, 0.2, 0.2, 0.2, 0.05
                            );
                        }
                    }
                    
                    entitiesHealed++;
                }
                
                // Particules autour du joueur (zone de soin)
                for (int ring = 1; ring <= 5; ring++) {
                    double radius = ring * 1.0;
                    for (int angle = 0; angle < 360; angle += 10) {
                        double radians = Math.toRadians(angle);
                        double offsetX = Math.cos(radians) * radius;
                        double offsetZ = Math.sin(radians) * radius;
                        
                        level.m_8767_(
                            ParticleTypes.f_123750_,
                            player.m_20185_() + offsetX,
                            player.m_20186_() + 0.1,
                            player.m_20189_() + offsetZ,
                            2, 0.0, 0.0, 0.0, 0.0
                        );
                        
                        if (angle % 30 == 0) {
                            level.m_8767_(
                                ParticleTypes.f_123809_,
                                player.m_20185_() + offsetX,
                                player.m_20186_() + 0.5,
                                player.m_20189_() + offsetZ,
                                1, 0.0, 0.0, 0.0, 0.0
                            );
                        }
                    }
                }
                
                // Nuage de particules dans la zone
                for (int i = 0; i < 80; i++) {
                    double angle = Math.random() * Math.PI * 2;
                    double radius = Math.random() * healRadius;
                    double offsetX = Math.cos(angle) * radius;
                    double offsetZ = Math.sin(angle) * radius;
                    double offsetY = Math.random() * 3.0;
                    
                    level.m_8767_(
                        ParticleTypes.f_123750_,
                        player.m_20185_() + offsetX,
                        player.m_20186_() + offsetY,
                        player.m_20189_() + offsetZ,
                        1, 0.0, 0.0, 0.0, 0.0
                    );
                    
                    if (i % 5 == 0) {
                        level.m_8767_(
                            ParticleTypes.f_123767_,
                            player.m_20185_() + offsetX * 0.5,
                            player.m_20186_() + offsetY,
                            player.m_20189_() + offsetZ * 0.5,
                            2, 0.1, 0.1, 0.1, 0.05
                        );
                    }
                    
                    if (i % 3 == 0) {
                        level.m_8767_(
                            ParticleTypes.f_175827_,
                            player.m_20185_() + offsetX * 0.7,
                            player.m_20186_() + offsetY,
                            player.m_20189_() + offsetZ * 0.7,
                            1, 0.0, 0.0, 0.0, 0.0
                        );
                    }
                }
                
                // Anneaux verticaux
                for (int height = 0; height < 20; height++) {
                    double y = player.m_20186_() + height * 0.3;
                    for (int angle = 0; angle < 360; angle += 30) {
                        double radians = Math.toRadians(angle);
                        double radius = 0.8;
                        double offsetX = Math.cos(radians) * radius;
                        double offsetZ = Math.sin(radians) * radius;
                        
                        level.m_8767_(
                            ParticleTypes.f_123810_,
                            player.m_20185_() + offsetX,
                            y,
                            player.m_20189_() + offsetZ,
                            1, 0.0, 0.0, 0.0, 0.0
                        );
                    }
                }
                
                level.m_5594_(null, player.m_20183_(), SoundEvents.f_12275_, SoundSource.PLAYERS, 2.0f, 1.0f);
                level.m_5594_(null, player.m_20183_(), SoundEvents.f_11736_, SoundSource.PLAYERS, 1.5f, 1.2f);
                level.m_5594_(null, player.m_20183_(), SoundEvents.f_11887_, SoundSource.PLAYERS, 1.0f, 1.5f);
                
                player.m_5661_(Component.m_237113_("\ud83d\udc9a \u2550\u2550\u2550 AREA HEAL: " + entitiesHealed + " ENTITIES HEALED \u2550\u2550\u2550 \ud83d\udc9a").m_130944_(ChatFormatting.BOLD, ChatFormatting.GREEN), true);
                // healAmount is in health points, two per heart: (int)(10.0 / 2) gives 5 hearts.
                player.m_5661_(Component.m_237113_("\u2665 +" + (int)(healAmount/2) + " hearts per entity").m_130940_(ChatFormatting.GRAY), false);
                
            } else {
                // Debout : Soigner LE LANCEUR UNIQUEMENT
                float personalHealAmount = 20.0f; // 10 cœurs
                float maxHealth = player.m_21233_();
                float currentHealth = player.m_21223_();
                // Same cap with 20 points: 5 of 20 plus 20 gives 20.
                float newHealth = Math.min(currentHealth + personalHealAmount, maxHealth);
                player.m_21153_(newHealth);
                
                // Retirer les malus
                player.m_21195_(MobEffects.f_19614_);
                player.m_21195_(MobEffects.f_19615_);
                player.m_21195_(MobEffects.f_19613_);
                player.m_21195_(MobEffects.f_19597_);
                player.m_21195_(MobEffects.f_19612_);
                player.m_21195_(MobEffects.f_19610_);
                player.m_21195_(MobEffects.f_19604_);
                
                // Appliquer des effets positifs temporaires
                player.m_7292_(new MobEffectInstance(MobEffects.f_19605_, 200, 2, false, false));
                // 600 ticks at amplifier 1 is the 30s level II from the message. The line above,
                // 200 ticks at amplifier 2, is the 10s level III.
                player.m_7292_(new MobEffectInstance(MobEffects.f_19617_, 600, 1, false, false));
                
                // Sphère de vie verte
                for (int i = 0; i < 100; i++) {
                    double angle = i * 0.2;
                    double radius = 3.0 - i * 0.02;
                    double offsetX = Math.cos(angle) * radius;
                    double offsetZ = Math.sin(angle) * radius;
                    double offsetY = i * 0.05;
                    
                    level.m_8767_(
                        ParticleTypes.f_123750_,
                        player.m_20185_() + offsetX,
                        player.m_20186_() + offsetY + 1,
                        player.m_20189_() + offsetZ,
                        5, 0.3, 0.3, 0.3, 0.2
                    );
                    
                    if (i % 5 == 0) {
                        level.m_8767_(
                            ParticleTypes.f_123767_,
                            player.m_20185_() + offsetX * 0.5,
                            player.m_20186_() + offsetY + 1,
                            player.m_20189_() + offsetZ * 0.5,
                            3, 0.2, 0.2, 0.2, 0.1
                        );
                    }
                    
                    if (i % 3 == 0) {
                        level.m_8767_(
                            ParticleTypes.f_123809_,
                            player.m_20185_() + offsetX * 0.7,
                            player.m_20186_() + offsetY + 1,
                            player.m_20189_() + offsetZ * 0.7,
                            2, 0.1, 0.1, 0.1, 0.05
                        );
                    }
                }
                
                // Spirale de soin
                for (int i = 0; i < 80; i++) {
                    double angle = i * 0.4;
                    double radius = 2.5 - i * 0.02;
                    double offsetX = Math.cos(angle) * radius;
                    double offsetZ = Math.sin(angle) * radius;
                    double offsetY = i * 0.08;
                    
                    level.m_8767_(
                        ParticleTypes.f_123750_,
                        player.m_20185_() + offsetX,
                        player.m_20186_() + offsetY,
                        player.m_20189_() + offsetZ,
                        3, 0.2, 0.2, 0.2, 0.15
                    );
                    
                    if (i % 10 == 0) {
                        level.m_8767_(
                            ParticleTypes.f_123747_,
                            player.m_20185_(),
                            player.m_20186_() + offsetY,
                            player.m_20189_(),
                            1, 0.0, 0.0, 0.0, 0.0
                        );
                    }
                }
                
                // Zone de régénération autour du joueur
                for (int radius = 1; radius <= 5; radius++) {
                    // Five rings of radius 1 to 5 with a point every 10 degrees, 36 per ring and
                    // 180 in all. Every third point also gets a second particle.
                    for (int angle = 0; angle < 360; angle += 10) {
                        double radians = Math.toRadians(angle);
                        double x = player.m_20185_() + Math.cos(radians) * radius;
                        double z = player.m_20189_() + Math.sin(radians) * radius;
                        
                        level.m_8767_(
                            ParticleTypes.f_175827_,
                            x,
                            player.m_20186_() + 0.1,
                            z,
                            2, 0.0, 0.0, 0.0, 0.0
                        );
                        
                        if (angle % 30 == 0) {
                            level.m_8767_(
                                ParticleTypes.f_123810_,
                                x,
                                player.m_20186_() + 0.1,
                                z,
                                1, 0.0, 0.0, 0.0, 0.0
                            );
                        }
                    }
                }
                
                // Tours de lumière
                for (int height = 0; height < 25; height++) {
                    double y = player.m_20186_() + height * 0.3;
                    for (int angle = 0; angle < 360; angle += 20) {
                        double radians = Math.toRadians(angle);
                        double radius = 1.0;
                        double offsetX = Math.cos(radians) * radius;
                        double offsetZ = Math.sin(radians) * radius;
                        
                        level.m_8767_(
                            ParticleTypes.f_123810_,
                            player.m_20185_() + offsetX,
                            y,
                            player.m_20189_() + offsetZ,
                            1, 0.0, 0.0, 0.0, 0.0
                        );
                        
                        if (height % 5 == 0) {
                            level.m_8767_(
                                ParticleTypes.f_123747_,
                                player.m_20185_(),
                                y,
                                player.m_20189_(),
                                1, 0.0, 0.0, 0.0, 0.0
                            );
                        }
                    }
                }
                
                level.m_5594_(null, player.m_20183_(), SoundEvents.f_12513_, SoundSource.PLAYERS, 2.0f, 1.0f);
                level.m_5594_(null, player.m_20183_(), SoundEvents.f_12275_, SoundSource.PLAYERS, 1.5f, 1.2f);
                level.m_5594_(null, player.m_20183_(), SoundEvents.f_11736_, SoundSource.PLAYERS, 1.0f, 1.5f);
                
                player.m_5661_(Component.m_237113_("\ud83d\udc9a \u2550\u2550\u2550 PERSONAL HEAL ACTIVATED \u2550\u2550\u2550 \ud83d\udc9a").m_130944_(ChatFormatting.BOLD, ChatFormatting.GREEN), true);
                player.m_5661_(Component.m_237113_("\u2665 +10 hearts | Regeneration III (10s) | Absorption II (30s)").m_130940_(ChatFormatting.GRAY), false);
            }
            
            // Set after both heal paths, whatever the number of entities healed.
            UltimateCooldown.put(id, 2000); // 100s cooldown
        }

        if (powerData.getFirePlayers().contains(id)) {
            // FIRE USER ULTIMATE: Flame Memory — renvoie 70% des dégâts accumulés aux attaquants
            int fUltiCooldown = UltimateCooldown.getOrDefault(id, 0);
            if (fUltiCooldown > 0) {
                int secondsLeft = fUltiCooldown / 20;
                player.m_5661_(Component.m_237113_("\u23f3 FLAME MEMORY ON COOLDOWN: " + secondsLeft + "s \u23f3").m_130944_(ChatFormatting.BOLD, ChatFormatting.RED), true);
                return;
            }
            if (powerData.getTechnicLevel(id) < 6) {
                player.m_5661_(Component.m_237113_("\u26a0\ufe0f TECHNIQUE LEVEL TOO LOW FOR ULTIMATE \u26a0\ufe0f").m_130944_(ChatFormatting.BOLD, ChatFormatting.YELLOW), true);
                return;
            }
            Map<UUID, Float> storedDmg = fireStoredDamage.getOrDefault(id, new HashMap<>());
            Map<UUID, LivingEntity> storedAttackers = fireAttackers.getOrDefault(id, new HashMap<>());
            if (storedDmg.isEmpty()) {
                player.m_5661_(Component.m_237113_("\ud83d\udd25 NO DAMAGE STORED! Get hit first! \ud83d\udd25").m_130944_(ChatFormatting.BOLD, ChatFormatting.DARK_RED), true);
                return;
            }

            int totalTargets = 0;
            float totalReturned = 0;

            for (Map.Entry<UUID, Float> entry : storedDmg.entrySet()) {
                UUID attackerId = entry.getKey();
                float accumulated = entry.getValue();
                // For example, 30.0 taken from one attacker sends 21.0 back.
                float toReturn = accumulated * 0.70f; // 70%

                LivingEntity target = storedAttackers.get(attackerId);
                // Same fallback as Blood Memory: cached attacker first, then a UUID scan of this
                // level only. Attackers elsewhere are skipped but lose their stored damage.
                if (target == null || !target.m_6084_()) {
                    for (Entity e : level.m_8583_()) {
                        if (e.m_20148_().equals(attackerId) && e instanceof LivingEntity le && le.m_6084_()) {
                            target = le; break;
                        }
                    }
                }
                if (target == null || !target.m_6084_()) continue;

                final LivingEntity finalTarget = target;
                target.m_6469_(player.m_269291_().m_269425_(), toReturn);
                // The target is ignited with 5 and given a 200-tick (10s) effect at amplifier 0.
                // The summary message calls these fire and glowing.
                target.m_20254_(5);
                target.m_7292_(new MobEffectInstance(MobEffects.f_19619_, 200, 0, false, true));

                totalTargets++;
                totalReturned += toReturn;

                // Fire ray particles
                Vec3 playerPos = player.m_20299_(1.0f);
                Vec3 targetPos = finalTarget.m_20182_().m_82520_(0, finalTarget.m_20192_()/2.0f, 0);
                for (int i = 0; i <= 40; i++) {
                    double t = i / 40.0;
                    double offset = Math.sin(t * Math.PI) * 0.8;
                    Vec3 perpendicular = new Vec3(-(targetPos.m_82546_(playerPos).m_82541_().f_82481_),
                        0, (targetPos.m_82546_(playerPos).m_82541_().f_82479_)).m_82490_(offset);
                    Vec3 particlePos = playerPos.m_165921_(targetPos, t).m_82549_(perpendicular);
                    level.m_8767_(ParticleTypes.f_123744_,
                        particlePos.f_82479_, particlePos.f_82480_, particlePos.f_82481_, 2, 0.05, 0.05, 0.05, 0.05);
                    if (i % 5 == 0) {
                        level.m_8767_(ParticleTypes.f_123745_,
                            particlePos.f_82479_, particlePos.f_82480_, particlePos.f_82481_, 1, 0.0, 0.0, 0.0, 0.0);
                    }
                }
                // Fire explosion on target
                for (int i = 0; i < 50; i++) {
                    double angle = Math.random() * Math.PI * 2;
                    double radius = 1.5 + Math.random() * 1.5;
                    double offsetX = Math.cos(angle) * radius;
                    double offsetZ = Math.sin(angle) * radius;
                    double offsetY = Math.random() * 2.5;
                    level.m_8767_(ParticleTypes.f_123744_,
                        finalTarget.m_20185_() + offsetX, finalTarget.m_20186_() + offsetY, finalTarget.m_20189_() + offsetZ,
                        3, 0.2, 0.2, 0.2, 0.15);
                    if (i % 4 == 0) {
                        level.m_8767_(ParticleTypes.f_123756_,
                            finalTarget.m_20185_() + offsetX * 0.5, finalTarget.m_20186_() + offsetY,
                            finalTarget.m_20189_() + offsetZ * 0.5, 1, 0.0, 0.0, 0.0, 0.0);
                    }
                }
                level.m_8767_(ParticleTypes.f_123813_,
                    finalTarget.m_20185_(), finalTarget.m_20186_() + 1.0, finalTarget.m_20189_(), 3, 0.3, 0.3, 0.3, 0.1);
                level.m_5594_(null, finalTarget.m_20183_(), SoundEvents.f_11874_, SoundSource.PLAYERS, 1.5f, 0.6f);
                level.m_5594_(null, finalTarget.m_20183_(), SoundEvents.f_11705_, SoundSource.PLAYERS, 1.0f, 0.5f);
            }

            // Caster fire spiral
            for (int i = 0; i < 80; i++) {
                double angle = i * 0.25; double radius = 2.5 - i * 0.02;
                double offsetX = Math.cos(angle) * radius; double offsetZ = Math.sin(angle) * radius; double offsetY = i * 0.06;
                level.m_8767_(ParticleTypes.f_123744_, player.m_20185_() + offsetX, player.m_20186_() + offsetY, player.m_20189_() + offsetZ, 3, 0.15, 0.15, 0.15, 0.1);
                if (i % 5 == 0) level.m_8767_(ParticleTypes.f_123756_, player.m_20185_() + offsetX*0.5, player.m_20186_() + offsetY, player.m_20189_() + offsetZ*0.5, 1, 0.0, 0.0, 0.0, 0.0);
                if (i % 10 == 0) level.m_8767_(ParticleTypes.f_123747_, player.m_20185_(), player.m_20186_() + offsetY, player.m_20189_(), 1, 0.0, 0.0, 0.0, 0.0);
            }
            level.m_5594_(null, player.m_20183_(), SoundEvents.f_11705_, SoundSource.PLAYERS, 2.0f, 0.7f);
            level.m_5594_(null, player.m_20183_(), SoundEvents.f_11874_, SoundSource.PLAYERS, 2.0f, 0.5f);
            level.m_5594_(null, player.m_20183_(), SoundEvents.f_11736_, SoundSource.PLAYERS, 1.0f, 0.8f);

            // All three fire maps are cleared together, so stored damage for every attacker, found
            // or not, is reset.
            fireStoredDamage.remove(id); fireAttackers.remove(id); fireDamageTimers.remove(id);
            // As with Blood Memory, the cooldown is set only after a release that had stored
            // damage.
            UltimateCooldown.put(id, 1400); // 70s

            player.m_5661_(Component.m_237113_("\ud83d\udd25 \u2550\u2550\u2550 FLAME MEMORY: " + totalTargets + " TARGET(S) BURNING \u2550\u2550\u2550 \ud83d\udd25").m_130944_(ChatFormatting.BOLD, ChatFormatting.GOLD), true);
            player.m_5661_(Component.m_237113_("\ud83d\udc80 Total returned: " + String.format("%.1f", totalReturned) + " damage (70%) | Fire + Glowing applied").m_130940_(ChatFormatting.RED), false);
            return;
        }

        // TUNNEL USER ULTIMATE: Phase Mode
        else if (powerData.getTunnelPlayers().contains(id)) {
            int ultimateCooldown = UltimateCooldown.getOrDefault(id, 0);
            if (ultimateCooldown > 0) {
                int secondsLeft = ultimateCooldown / 20;
                player.m_5661_(Component.m_237113_("\u23f3 ULTIMATE ON COOLDOWN: " + secondsLeft + "s \u23f3").m_130944_(ChatFormatting.BOLD, ChatFormatting.RED), true);
                return;
            }

            if (powerData.getTechnicLevel(id) < 6) {
                player.m_5661_(Component.m_237113_("\u26a0\ufe0f TECHNIQUE LEVEL TOO LOW FOR ULTIMATE \u26a0\ufe0f").m_130944_(ChatFormatting.BOLD, ChatFormatting.YELLOW), true);
                return;
            }

            // Both the feet block and headPos are checked; either one not being air counts as
            // being inside a block.
            BlockPos playerPos = player.m_20183_();
            BlockPos headPos = playerPos.m_7494_();
            BlockState blockAtFeet = level.m_8055_(playerPos);
            BlockState blockAtHead = level.m_8055_(headPos);

            // Vérifier si le joueur est DANS un bloc (pieds ou tête hors de l'air)
            if (!blockAtFeet.m_60795_() || !blockAtHead.m_60795_()) {
                // Déjà dans un bloc - Activer le mode phase
                player.m_143403_(GameType.SPECTATOR);

                // Si on n'est pas déjà en mode phase, l'activer
                if (!ultimatePowerTime.containsKey(id)) {
                    // The timer is started only when absent. Recasting while already inside a
                    // block resumes phase mode without resetting the time left.
                    ultimatePowerTime.put(id, 20 * 60); // 1 minute
                    player.m_5661_(Component.m_237113_("\u26cf\ufe0f \u2550\u2550\u2550 ULTIMATE: PHASE MODE ACTIVATED \u2550\u2550\u2550 \u26cf\ufe0f").m_130944_(ChatFormatting.BOLD, ChatFormatting.DARK_GRAY), true);
                } else {
                    player.m_5661_(Component.m_237113_("\u26cf\ufe0f \u2550\u2550\u2550 PHASE MODE RESUMED \u2550\u2550\u2550 \u26cf\ufe0f").m_130944_(ChatFormatting.BOLD, ChatFormatting.GREEN), true);
                }

                                // Particules de transition ombre -> phase
                                for (int i = 0; i < 80; i++) {
                                    double angle = i * 0.3;
                                    double radius = 2.5 - i * 0.02;
                                    double offsetX = Math.cos(angle) * radius;
                                    double offsetZ = Math.sin(angle) * radius;
                                    double offsetY = i * 0.06;

                                    level.m_8767_(
                                        ParticleTypes.f_123762_,
                                        player.m_20185_() + offsetX,
                                        player.m_20186_() + offsetY,
                                        player.m_20189_() + offsetZ,
                                        3, 0.2, 0.2, 0.2, 0.1
                                    );

                                    if (i % 5 == 0) {
                                        level.m_8767_(
                                            ParticleTypes.f_123813_,
                                            player.m_20185_() + offsetX * 0.5,
                                            player.m_20186_() + offsetY,
                                            player.m_20189_() + offsetZ * 0.5,
                                            1, 0.0, 0.0, 0.0, 0.0
                                        );
                                    }

                                    if (i % 3 == 0) {
                                        level.m_8767_(
                                            ParticleTypes.f_123777_,
                                            player.m_20185_() + offsetX * 0.7,
                                            player.m_20186_() + offsetY,
                                            player.m_20189_() + offsetZ * 0.7,
                                            2, 0.1, 0.1, 0.1, 0.05
                                        );
                                    }
                                }

                                // Particules d'absorption autour du joueur
                                for (int i = 0; i < 40; i++) {
                                    double offsetX = (level.f_46441_.m_188500_() - 0.5) * 3.0;
                                    double offsetY = level.f_46441_.m_188500_() * 3.0;
                                    double offsetZ = (level.f_46441_.m_188500_() - 0.5) * 3.0;
                                    level.m_8767_(
                                        ParticleTypes.f_123755_,
                                        player.m_20185_() + offsetX,
                                        player.m_20186_() + offsetY,
                                        player.m_20189_() + offsetZ,
                                        1, 0.0, 0.0, 0.0, 0.0
                                    );

                                    if (i % 5 == 0) {
                                        level.m_8767_(
                                            ParticleTypes.f_123747_,
                                            player.m_20185_(),
                                            player.m_20186_() + offsetY,
                                            player.m_20189_(),
                                            1, 0.0, 0.0, 0.0, 0.0
                                        );
                                    }
                                }

                level.m_5594_(null, player.m_20183_(), SoundEvents.f_12442_, SoundSource.PLAYERS, 2.0f, 0.5f);
                level.m_5594_(null, player.m_20183_(), SoundEvents.f_11913_, SoundSource.PLAYERS, 1.5f, 0.8f);
                level.m_5594_(null, player.m_20183_(), SoundEvents.f_12563_, SoundSource.PLAYERS, 0.8f, 1.5f);

                player.m_5661_(Component.m_237113_("\u26cf\ufe0f \u2550\u2550\u2550 ULTIMATE: PHASE MODE ACTIVATED \u2550\u2550\u2550 \u26cf\ufe0f").m_130944_(ChatFormatting.BOLD, ChatFormatting.DARK_GRAY), true);

                return;
            }

            // Joueur dehors : rechercher le sol le plus proche en dessous (max 10 blocs)
            BlockPos groundPos = playerPos.m_7495_();
            // The search limit is 10 steps below the first checked block.
            int searchDepth = 0;
            int maxSearchDepth = 10;

            // Starts one block below the feet and steps down while the block is air, at most 10
            // steps. With feet at y=70 and the first solid block at 63, the loop stops after 6
            // steps with groundPos at 63. If everything from 69 down to 59 is air, it ends at 59
            // after 10 steps.
            while (level.m_46859_(groundPos) && searchDepth < maxSearchDepth) {
                groundPos = groundPos.m_7495_();
                searchDepth++;
            }

            // After the loop, groundPos is either the first non-air block or the block 11 below
            // the feet. This test tells the two cases apart, since the loop can stop at the step
            // limit on air.
            if (!level.m_46859_(groundPos)) {
                // Sol trouvé, se téléporter
                BlockPos teleportPos = groundPos;

                // Particules de téléportation dans les airs
                for (int i = 0; i < 50; i++) {
                    double angle = i * 0.2;
                    double radius = 2.0;
                    double offsetX = Math.cos(angle) * radius;
                    double offsetZ = Math.sin(angle) * radius;
                    double offsetY = i * 0.1;

                    level.m_8767_(
                        ParticleTypes.f_123762_,
                        player.m_20185_() + offsetX,
                        player.m_20186_() + offsetY,
                        player.m_20189_() + offsetZ,
                        2, 0.2, 0.2, 0.2, 0.1
                    );

                    level.m_8767_(
                        ParticleTypes.f_123813_,
                        teleportPos.m_123341_() + 0.5 + offsetX,
                        teleportPos.m_123342_() + offsetY,
                        teleportPos.m_123343_() + 0.5 + offsetZ,
                        1, 0.1, 0.1, 0.1, 0.0
                    );
                }

                // Téléporter le joueur
                level.m_5594_(null, player.m_20183_(), SoundEvents.f_11852_, SoundSource.PLAYERS, 1.0f, 0.8f);

                // The player is placed at the ground block's own y, centred on x and z with +0.5.
                // That is inside the solid block, and the spectator mode set next is what lets
                // them stay there.
                player.m_6021_(teleportPos.m_123341_() + 0.5, teleportPos.m_123342_(), teleportPos.m_123343_() + 0.5);
                player.m_143403_(GameType.SPECTATOR); // Passer en spectateur pour traverser les blocs
                player.m_143403_(GameType.SPECTATOR);

                // Activer le mode phase
                if (!ultimatePowerTime.containsKey(id)) {
                    ultimatePowerTime.put(id, 20 * 60); // 60 secondes
                    player.m_5661_(Component.m_237113_("\u26cf\ufe0f \u2550\u2550\u2550 ULTIMATE: PHASE MODE ACTIVATED \u2550\u2550\u2550 \u26cf\ufe0f").m_130944_(ChatFormatting.BOLD, ChatFormatting.DARK_GRAY), true);
                } else {
                    player.m_5661_(Component.m_237113_("\u26cf\ufe0f \u2550\u2550\u2550 PHASE MODE RESUMED \u2550\u2550\u2550 \u26cf\ufe0f").m_130944_(ChatFormatting.BOLD, ChatFormatting.GREEN), true);
                }

                // Particules d'absorption finale
                for (int i = 0; i < 30; i++) {
                    double offsetX = (level.f_46441_.m_188500_() - 0.5) * 2.0;
                    double offsetY = level.f_46441_.m_188500_() * 2.0;
                    double offsetZ = (level.f_46441_.m_188500_() - 0.5) * 2.0;

                    level.m_8767_(
                        ParticleTypes.f_123777_,
                        teleportPos.m_123341_() + 0.5 + offsetX,
                        teleportPos.m_123342_() + offsetY,
                        teleportPos.m_123343_() + 0.5 + offsetZ,
                        1, 0.0, 0.0, 0.0, 0.05
                    );
                }

                level.m_5594_(null, teleportPos, SoundEvents.f_12442_, SoundSource.PLAYERS, 1.5f, 0.5f);

                player.m_5661_(Component.m_237113_("\u26cf\ufe0f \u2550\u2550\u2550 ULTIMATE: PHASE MODE ACTIVATED \u2550\u2550\u2550 \u26cf\ufe0f").m_130944_(ChatFormatting.BOLD, ChatFormatting.DARK_GRAY), true);
                return;

            } else {
                // Aucun sol trouvé dans un rayon de 10 blocs vers le bas
                player.m_5661_(Component.m_237113_("\u274c NO SOLID GROUND NEARBY \u274c").m_130944_(ChatFormatting.BOLD, ChatFormatting.RED), true);
            }
        }

        // TELEPORT USER ULTIMATE: Arène
        if (powerData.getTeleportPlayers().contains(id)) {
            int ultimateCooldown = UltimateCooldown.getOrDefault(id, 0);
            if (powerData.getTechnicLevel(id) < 6) {
                player.m_5661_(Component.m_237113_("\u26a0\ufe0f TECHNIQUE LEVEL TOO LOW FOR ULTIMATE \u26a0\ufe0f").m_130944_(ChatFormatting.BOLD, ChatFormatting.YELLOW), true);
                return;
            }
            // The teleport branch checks the level before the cooldown, the reverse of most
            // branches above.
            if (ultimateCooldown > 0) {
                int secondsLeft = ultimateCooldown / 20;
                player.m_5661_(Component.m_237113_("\u23f3 ULTIMATE ON COOLDOWN: " + secondsLeft + "s \u23f3").m_130944_(ChatFormatting.BOLD, ChatFormatting.RED), true);
                return;
            }

            if (!powerData.getTeleportPlayers().contains(id)) {
                player.m_5661_(Component.m_237113_("\u274c TELEPORT POWER REQUIRED \u274c").m_130944_(ChatFormatting.BOLD, ChatFormatting.RED), true);
                return;
            }

            if (powerData.getTechnicLevel(id) < 6) {
                player.m_5661_(Component.m_237113_("\u26a0\ufe0f TECHNIQUE LEVEL TOO LOW FOR ULTIMATE \u26a0\ufe0f").m_130944_(ChatFormatting.BOLD, ChatFormatting.YELLOW), true);
                return;
            }

            // m_20194_ can return null. No state has changed at this point, so returning leaves
            // everything as it was.
            MinecraftServer server = player.m_20194_();
            if (server == null) return;

            // Built on every cast and compared by value with the current level's key below; the id
            // is "craftedmod:arena".
            ResourceKey<Level> arenaDimension = ResourceKey.m_135785_(Registries.f_256858_, new ResourceLocation("craftedmod", "arena"));

            // Vérifier si le joueur est dans l'arène
            if (level.m_46472_().equals(arenaDimension)) {
                // Joueur est dans l'arène -> Retour au point de chute
                TeleportPosition returnPos = returnPositions.remove(id);

                if (returnPos != null) {
                    // Retourner au point de chute
                    ServerLevel returnLevel = server.m_129880_(returnPos.dimension);

                    if (returnLevel != null) {
                        // Particules de téléportation depuis l'arène
                        for (int i = 0; i < 100; i++) {
                            double angle = i * 0.2;
                            double radius = 3.0 - i * 0.02;
                            double offsetX = Math.cos(angle) * radius;
                            double offsetZ = Math.sin(angle) * radius;
                            double offsetY = i * 0.05;

                            level.m_8767_(
                                ParticleTypes.f_123789_,
                                player.m_20185_() + offsetX,
                                player.m_20186_() + offsetY,
                                player.m_20189_() + offsetZ,
                                5, 0.3, 0.3, 0.3, 0.2
                            );

                            if (i % 10 == 0) {
                                level.m_8767_(
                                    ParticleTypes.f_123810_,
                                    player.m_20185_(),
                                    player.m_20186_() + offsetY,
                                    player.m_20189_(),
                                    1, 0.0, 0.0, 0.0, 0.0
                                );
                            }
                        }

                        level.m_5594_(null, player.m_20183_(), SoundEvents.f_12288_, SoundSource.PLAYERS, 2.0f, 1.2f);

                        // The saved yRot and xRot are passed back in the order they were captured.
                        player.m_8999_(
                            returnLevel,
                            returnPos.x,
                            returnPos.y,
                            returnPos.z,
                            returnPos.yRot,
                            returnPos.xRot
                        );

                                    // Particules d'arrivée
                                    for (int i = 0; i < 80; i++) {
                                        double angle = Math.random() * Math.PI * 2;
                                        double radius = 4.0 + Math.random() * 2.0;
                                        double offsetX = Math.cos(angle) * radius;
                                        double offsetZ = Math.sin(angle) * radius;
                                        double offsetY = Math.random() * 3.0;

                                        returnLevel.m_8767_(
                                            ParticleTypes.f_123789_,
                                            returnPos.x + offsetX,
                                            returnPos.y + offsetY,
                                            returnPos.z + offsetZ,
                                            3, 0.2, 0.2, 0.2, 0.15
                                        );

                                        if (i % 5 == 0) {
                                            returnLevel.m_8767_(
                                                ParticleTypes.f_123747_,
                                                returnPos.x,
                                                returnPos.y + offsetY,
                                                returnPos.z,
                                                1, 0.0, 0.0, 0.0, 0.0
                                            );
                                        }
                                    }

                        // (int) truncates toward zero, so x = -3.7 becomes -3, not -4. This only
                        // shifts where the sound plays.
                        returnLevel.m_5594_(null, new BlockPos((int) returnPos.x, (int) returnPos.y, (int) returnPos.z), SoundEvents.f_11852_, SoundSource.PLAYERS, 2.0f, 1.0f);
                        returnLevel.m_5594_(null, new BlockPos((int) returnPos.x, (int) returnPos.y, (int) returnPos.z), SoundEvents.f_11736_, SoundSource.PLAYERS, 1.5f, 1.0f);

                        player.m_5661_(Component.m_237113_("\u2728 \u2550\u2550\u2550 RETURNED FROM ARENA \u2550\u2550\u2550 \u2728").m_130944_(ChatFormatting.BOLD, ChatFormatting.GREEN), true);
                        UltimateCooldown.put(id, 2000); // 100s cooldown
                        return;
                    }
                }

                // Si aucun point sauvegardé, retourner au spawn
                ServerLevel overworld = server.m_129880_(Level.f_46428_);
                if (overworld != null) {
                    // m_8961_ may return null. In that case the position from
                    // overworld.m_220360_() is used with angle 0.
                    BlockPos spawnPos = player.m_8961_();
                    float spawnAngle = player.m_8962_();

                    if (spawnPos == null) {
                        spawnPos = overworld.m_220360_();
                        spawnAngle = 0.0f;
                    }

                    // Particules
                    for (int i = 0; i < 100; i++) {
                        double angle = i * 0.2;
                        double radius = 3.0 - i * 0.02;
                        double offsetX = Math.cos(angle) * radius;
                        double offsetZ = Math.sin(angle) * radius;
                        double offsetY = i * 0.05;

                        level.m_8767_(
                            ParticleTypes.f_123789_,
                            player.m_20185_() + offsetX,
                            player.m_20186_() + offsetY,
                            player.m_20189_() + offsetZ,
                            5, 0.3, 0.3, 0.3, 0.2
                        );
                    }

                    level.m_5594_(null, player.m_20183_(), SoundEvents.f_12288_, SoundSource.PLAYERS, 2.0f, 1.2f);

                    // +0.5 centres the player on the block in x and z; the pitch is reset to 0.
                    player.m_8999_(overworld, spawnPos.m_123341_() + 0.5, spawnPos.m_123342_(), spawnPos.m_123343_() + 0.5, spawnAngle, 0.0f);

                    // Particules arrivée
                    for (int i = 0; i < 80; i++) {
                        double angle = Math.random() * Math.PI * 2;
                        double radius = 4.0 + Math.random() * 2.0;
                        double offsetX = Math.cos(angle) * radius;
                        double offsetZ = Math.sin(angle) * radius;
                        double offsetY = Math.random() * 3.0;

                        overworld.m_8767_(
                            ParticleTypes.f_123789_,
                            spawnPos.m_123341_() + 0.5 + offsetX,
                            spawnPos.m_123342_() + offsetY,
                            spawnPos.m_123343_() + 0.5 + offsetZ,
                            3, 0.2, 0.2, 0.2, 0.15
                        );
                    }

                    overworld.m_5594_(null, spawnPos, SoundEvents.f_11852_, SoundSource.PLAYERS, 2.0f, 1.0f);
                    overworld.m_5594_(null, spawnPos, SoundEvents.f_11736_, SoundSource.PLAYERS, 1.5f, 1.0f);

                    player.m_5661_(Component.m_237113_("\u26a0\ufe0f \u2550\u2550\u2550 RETURNED TO SPAWN (NO RETURN POINT) \u2550\u2550\u2550 \u26a0\ufe0f").m_130944_(ChatFormatting.BOLD, ChatFormatting.GOLD), true);
                    UltimateCooldown.put(id, 2000); // 100s cooldown
                    return;
                }

                // Reached only when the overworld level cannot be found. No cooldown is applied
                // and the saved point has already been removed.
                player.m_5661_(Component.m_237113_("\u274c CANNOT FIND RETURN LOCATION \u274c").m_130944_(ChatFormatting.BOLD, ChatFormatting.RED), true);
                return;
            }

            // Joueur est en dehors de l'arène -> Entrer dans l'arène
            ServerLevel arenaLevel = server.m_129880_(arenaDimension);
            // This check runs before the return point is saved, so a missing arena dimension
            // leaves returnPositions unchanged and applies no cooldown.
            if (arenaLevel == null) {
                player.m_5661_(Component.m_237113_("\u274c ARENA DIMENSION NOT FOUND \u274c").m_130944_(ChatFormatting.BOLD, ChatFormatting.RED), true);
                level.m_5594_(null, player.m_20183_(), SoundEvents.f_11937_, SoundSource.PLAYERS, 1.0f, 0.5f);
                return;
            }

            // Sauvegarder la position de chute actuelle
            returnPositions.put(id, new TeleportPosition(
                level.m_46472_(),
                player.m_20185_(),
                player.m_20186_(),
                player.m_20189_(),
                player.m_146908_(),
                player.m_146909_()
            ));

            // Particules de départ
            for (int i = 0; i < 100; i++) {
                double angle = i * 0.2;
                double radius = 3.0 - i * 0.02;
                double offsetX = Math.cos(angle) * radius;
                double offsetZ = Math.sin(angle) * radius;
                double offsetY = i * 0.05;

                level.m_8767_(
                    ParticleTypes.f_123760_,
                    player.m_20185_() + offsetX,
                    player.m_20186_() + offsetY,
                    player.m_20189_() + offsetZ,
                    5, 0.3, 0.3, 0.3, 0.2
                );

                level.m_8767_(
                    ParticleTypes.f_123789_,
                    player.m_20185_() + offsetX * 0.5,
                    player.m_20186_() + offsetY,
                    player.m_20189_() + offsetZ * 0.5,
                    2, 0.1, 0.1, 0.1, 0.1
                );

                if (i % 10 == 0) {
                    level.m_8767_(
                        ParticleTypes.f_123810_,
                        player.m_20185_(),
                        player.m_20186_() + offsetY,
                        player.m_20189_(),
                        1, 0.0, 0.0, 0.0, 0.0
                    );
                }
            }

            level.m_5594_(null, player.m_20183_(), SoundEvents.f_12288_, SoundSource.PLAYERS, 2.0f, 0.8f);
            level.m_5594_(null, player.m_20183_(), SoundEvents.f_11860_, SoundSource.PLAYERS, 1.0f, 1.5f);

            // Téléporter à l'arène
            player.m_8999_(arenaLevel, 0.5, 1.0, 0.5, player.m_146908_(), player.m_146909_());

            // Particules d'entrée arène
            for (int i = 0; i < 80; i++) {
                double angle = Math.random() * Math.PI * 2;
                double radius = 4.0 + Math.random() * 2.0;
                double offsetX = Math.cos(angle) * radius;
                double offsetZ = Math.sin(angle) * radius;
                double offsetY = Math.random() * 3.0;

                arenaLevel.m_8767_(
                    ParticleTypes.f_123760_,
                    0.5 + offsetX,
                    1.0 + offsetY,
                    0.5 + offsetZ,
                    3, 0.2, 0.2, 0.2, 0.15
                );

                arenaLevel.m_8767_(
                    ParticleTypes.f_123799_,
                    0.5 + offsetX * 0.5,
                    1.0 + offsetY,
                    0.5 + offsetZ * 0.5,
                    2, 0.1, 0.1, 0.1, 0.05
                );

                if (i % 5 == 0) {
                    arenaLevel.m_8767_(
                        ParticleTypes.f_123747_,
                        0.5,
                        1.0 + offsetY,
                        0.5,
                        1, 0.0, 0.0, 0.0, 0.0
                    );
                }
            }

            // Sounds play at block (0, 1, 0), the block holding the fixed arrival point 0.5, 1.0,
            // 0.5 used by the teleport above.
            arenaLevel.m_5594_(null, new BlockPos(0, 1, 0), SoundEvents.f_11852_, SoundSource.PLAYERS, 2.0f, 0.5f);
            arenaLevel.m_5594_(null, new BlockPos(0, 1, 0), SoundEvents.f_11736_, SoundSource.PLAYERS, 1.5f, 1.0f);
            arenaLevel.m_5594_(null, new BlockPos(0, 1, 0), SoundEvents.f_11860_, SoundSource.PLAYERS, 1.0f, 1.2f);

            // Particules au sol
            for (int radius = 1; radius <= 5; radius++) {
                for (int angle = 0; angle < 360; angle += 10) {
                    double radians = Math.toRadians(angle);
                    double x = 0.5 + Math.cos(radians) * radius;
                    double z = 0.5 + Math.sin(radians) * radius;

                    arenaLevel.m_8767_(
                        ParticleTypes.f_123745_,
                        x,
                        0.1,
                        z,
                        1, 0.0, 0.0, 0.0, 0.0
                    );

                    if (angle % 30 == 0) {
                        arenaLevel.m_8767_(
                            ParticleTypes.f_123809_,
                            x,
                            0.1,
                            z,
                            3, 0.2, 0.5, 0.2, 0.1
                        );
                    }
                }
            }

            player.m_5661_(Component.m_237113_("\u26a1 \u2550\u2550\u2550 ENTERED ARENA \u2550\u2550\u2550 \u26a1").m_130944_(ChatFormatting.BOLD, ChatFormatting.LIGHT_PURPLE), true);
            // The cooldown starts on arrival, and leaving also requires a zero cooldown. A player
            // therefore stays in the arena for at least 100s, and leaving sets another 100s.
            UltimateCooldown.put(id, 2000); // 100s cooldown
        }
    }

}
