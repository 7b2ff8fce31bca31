/*
 * Implements a sword-based spear whose durability works as a countdown: each time m_6883_ runs on
 * the server for a player holder, the stack loses one point, and sun spear stacks made by
 * createSunSpear carry their own maximum in the tag. While the player is using the stack, each
 * tick also converts the player's speed into damage against living entities ahead, with a direct
 * health cut, knockback, dismounting and effects. A static map shared by every spear limits how
 * often a target can be hit. When durability runs out, onSpearBreak sets a third cooldown through
 * TechnicPacket from the player's PowerData level and plays break effects. Fixed remaining counts
 * trigger warnings.
 */
package net.cyvomex.craftedmod.item;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.cyvomex.craftedmod.data.PowerData;
import net.cyvomex.craftedmod.network.TechnicPacket;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.item.Tiers;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.UseAnim;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * Extends SwordItem with the diamond tier, so regular melee hits go through the parent's handling
 * before the extra health cut in m_7579_.
 */
public class WindSpearItem extends SwordItem {
    /**
     * Modulus for the per-tick wear in m_6883_. With 1, every game tick matches, so one point is
     * lost per tick and 20 points equal one second at the normal tick rate.
     */
    private static final int DURABILITY_LOSS_INTERVAL = 1;

    // Physics damage constants - ONLY used in checkSpearCollision
    private static final float DAMAGE_MULTIPLIER = 0.3F; // 30% of speed converted to damage
    private static final double MIN_DAMAGE_SPEED = 8.0; // Minimum blocks/second for damage
    private static final double MIN_KNOCKBACK_SPEED = 5.1; // Minimum for knockback effect
    private static final double MIN_DISMOUNT_SPEED = 14.0; // Speed to dismount mobs/boats
    /**
     * Added to 3.5 in checkSpearCollision, so the path end sits 5.5 blocks along the look
     * direction.
     */
    private static final double COLLISION_REACH = 2.0; // How far the spear extends from player

    // Tracking to prevent multiple hits per swing
    private static final int HIT_COOLDOWN = 10; // Ticks between hits on same target
    /**
     * Fraction of a hit's damage taken straight off health in applyArmorBypass. For example, 6
     * damage gives 1.8 extra health loss.
     */
    private static final float ARMOR_BYPASS = 0.30F; // 30% of damage bypasses armor
    /**
     * Only used as the amount fed to the health cut on regular melee hits. The sword's own attack
     * value comes from the tier and the constructor arguments.
     */
    private static final float BASE_DAMAGE = 6.0F; // Base damage (like a sword)
    // Map to track which entities have been hit this "charge session"
    private static final Map<UUID, Long> hitEntities = new HashMap<>();
    /**
     * Lowest maximum that calculateDurability returns. At one point per tick this is 1200 ticks of
     * life.
     */
    private static final int MIN_DURABILITY = 1200;

    /**
     * Sets 1500 as the default maximum durability, which getMaxDamage falls back to when the stack
     * has no MaxDurability tag.
     */
    public WindSpearItem() {
        super(Tiers.DIAMOND, 2, -2.8F, new Item.Properties()
                .m_41503_(1500)); // 75 seconds = 1500 ticks
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);

        // m_6672_ is called on the hand before returning, and m_6883_ only runs collisions while
        // m_6117_ holds and m_21211_ is this very stack.
        player.m_6672_(hand);

        // f_46443_ is the client-side flag, as the check in checkSpearCollision shows, so the
        // sound is played once from the server.
        if (!level.f_46443_) {
            level.m_5594_(null, player.m_20183_(), SoundEvents.f_12520_,
                    SoundSource.PLAYERS, 0.5F, 1.0F);
        }

        // Returns the held stack object itself, which matters because m_6883_ compares m_21211_
        // against the ticking stack with ==.
        return InteractionResultHolder.m_19096_(stack);
    }

    /**
     * Clamps the power level into 0..6, then adds 100 per level to 1200, giving 1200..1800. Level
     * 3 gives 1500, and level 9 is clamped to 6, giving 1800.
     */
    private static int calculateDurability(int powerLevel) {
        if (powerLevel < 0) powerLevel = 0;
        if (powerLevel > 6) powerLevel = 6;
        return MIN_DURABILITY + (powerLevel * 100); // 60s base + 5s per power level
    }

    @Override
    public UseAnim m_6164_(ItemStack stack) { return UseAnim.SPEAR; }

    public static ItemStack createSunSpear(int powerLevel) {
        ItemStack spear = new ItemStack(ModItems.WIND_SPEAR.get());
        int durability = calculateDurability(powerLevel);
        // The stack starts undamaged. The computed value is stored under MaxDurability in the
        // tag, which getMaxDamage reads.
        spear.m_41721_(0);
        spear.m_41784_().m_128379_("IsSunSpear", true);
        spear.m_41784_().m_128405_("MaxDurability", durability);
        return spear;
    }

    /**
     * Reads the per-stack MaxDurability from the tag when present, so sun spears get 1200..1800
     * and plain stacks fall back to the parent value. Remaining time in m_6883_ and the tooltip is
     * this value minus the current damage.
     */
    @Override
    public int getMaxDamage(ItemStack stack) {
        return stack.m_41782_() && stack.m_41783_().m_128441_("MaxDurability")
                ? stack.m_41783_().m_128451_("MaxDurability") : super.getMaxDamage(stack);
    }

    @Override
    public int m_8105_(ItemStack stack) { return 72000; } // Very long use time

    /**
     * Subtracts a fraction of the damage straight from health without going through m_6469_, the
     * call the normal hit uses. For example, 10 damage at 0.30 removes 3 health, and a target at 2
     * health drops to 0 and gets the death call.
     */
    private void applyArmorBypass(LivingEntity target, float totalDamage, float bypassPercent, Player attacker) {


        // Reduce health directly
        float bypassDamage = totalDamage * bypassPercent;
        float newHealth = target.m_21223_() - bypassDamage;
        // Health is clamped at zero, but the death check below uses the unclamped value, so
        // overkill still counts as a kill.
        target.m_21153_(Math.max(newHealth, 0.0F));

        // Death handling
        if (newHealth <= 0.0F) {
            // The damage source is built from the attacker's own level and is given the attacker.
            target.m_6667_(attacker.m_9236_().m_269111_().m_269075_(attacker));
        }
    }

    /**
     * Runs on each server tick while the player is using this stack. It turns the player's own
     * velocity into damage for every living entity roughly straight ahead and charges one
     * durability per hit. The static hitEntities map is shared by every spear and keyed only by
     * target UUID, so a target hit by any spear is skipped for HIT_COOLDOWN ticks. Entries older
     * than 100 ticks are dropped after each scan.
     */
    private void checkSpearCollision(Player player, ItemStack stack, long currentTick) {
        Level level = player.m_9236_();
        if (level.f_46443_) return; // Only on server side

        ServerLevel serverLevel = (ServerLevel) level;

        // Get player's movement speed in blocks per second
        Vec3 velocity = player.m_20184_();
        double speed = Math.sqrt(velocity.f_82479_ * velocity.f_82479_ +
                velocity.f_82480_ * velocity.f_82480_ +
                velocity.f_82481_ * velocity.f_82481_);
        // Velocity is per tick, so 0.5 blocks per tick becomes 10 blocks per second. That passes
        // MIN_DAMAGE_SPEED and gives 3.0 damage below.
        double speedInBlocksPerSecond = speed * 20.0; // Convert from ticks to seconds

        // Check if we have enough speed to cause damage
        if (speedInBlocksPerSecond < MIN_DAMAGE_SPEED) return;

        // Get player look direction
        Vec3 direction = player.m_20154_();

        // Calculate spear tip position (approximate)
        Vec3 position = player.m_20182_();
        // The end point lies 5.5 blocks along the unit look vector from the feet position. The box
        // below spans the horizontal extent between feet and end point, padded by 2 on x and z,
        // and a fixed band from 1 below to 3 above the feet, so it does not tilt with pitch.
        Vec3 reachEnd = position.m_82549_(direction.m_82490_(COLLISION_REACH + 3.5)); // Spear is longer than standard weapon reach

        // Create a bounding box along the spear's path
        AABB searchBox = new AABB(
                Math.min(position.f_82479_, reachEnd.f_82479_) - 2.0,
                position.f_82480_ - 1.0,
                Math.min(position.f_82481_, reachEnd.f_82481_) - 2.0,
                Math.max(position.f_82479_, reachEnd.f_82479_) + 2.0,
                position.f_82480_ + 3.0,
                Math.max(position.f_82481_, reachEnd.f_82481_) + 2.0
        );

        // Find entities along the spear's path
        List<LivingEntity> nearbyEntities = level.m_6443_(LivingEntity.class, searchBox,
                e -> e != player && e.m_6084_());

        // Check each entity for spear collision
        for (LivingEntity target : nearbyEntities) {
            UUID targetId = target.m_20148_();

            // Skip if already hit recently
            if (hitEntities.containsKey(targetId)) {
                long lastHitTick = hitEntities.get(targetId);
                // A target hit at tick 100 is skipped through tick 109 and can be hit again at
                // tick 110.
                if (currentTick - lastHitTick < HIT_COOLDOWN) continue;
            }

            // Calculate if entity is in the spear's path
            Vec3 toTarget = target.m_20182_().m_82546_(position).m_82541_();
            // Both vectors have unit length, so the dot product is the cosine of the angle between
            // the look direction and the line to the target's feet.
            double dotProduct = direction.m_82526_(toTarget);
            if (dotProduct > 0.95) { // Within ~18 degrees of look direction

                // APPLY DAMAGE BASED ON SPEED ONLY
                float damage = (float)(speedInBlocksPerSecond * DAMAGE_MULTIPLIER);
                damage = Math.max(damage, 1.0F); // Minimum 1 damage on hit

                // Apply damage
                // The bypass runs only when the normal hit was taken, and after it, so it stacks on
                // top of it and sees the health left after armor.
                if (target.m_6469_(player.m_269291_().m_269075_(player), damage)) {
                    // The health cut uses the same damage value, so 3.0 damage adds 0.9 of direct
                    // health loss.
                    applyArmorBypass(target, damage, ARMOR_BYPASS, player);
                }

                // Mark as hit
                hitEntities.put(targetId, currentTick);

                // KNOCKBACK (if fast enough)
                if (speedInBlocksPerSecond >= MIN_KNOCKBACK_SPEED) {
                    // Adds 0.4 blocks per tick along the player's normalized velocity to the
                    // target's current motion, whatever the player's actual speed.
                    Vec3 knockback = velocity.m_82541_().m_82490_(0.4);
                    target.m_20256_(target.m_20184_().m_82549_(knockback));

                    target.f_19864_ = true; // Indicate it's hurt for knockback calculations
                }

                // EXTREME SPEED EFFECTS

                if (speedInBlocksPerSecond >= MIN_DISMOUNT_SPEED) {
                    // Knock entities off vehicles

                    if (target.m_20202_() != null) {
                        target.m_8127_(); // Dismount
                    }
                }

                // CREATE IMPACT VISUALS BASED ON SPEED
                spawnImpactParticles(serverLevel, target, speedInBlocksPerSecond);

                // Play impact sound based on speed
                serverLevel.m_5594_(null, target.m_20183_(), SoundEvents.f_12313_,
                        SoundSource.PLAYERS, 1.0F, 0.8F + (float)(speedInBlocksPerSecond / 30.0));

                // Damage the spear for each hit
                stack.m_41622_(1, player, p -> { p.m_21166_(EquipmentSlot.MAINHAND); onSpearBreak(player, stack); });
            }
        }

        // Clean up old hit records (remove entries older than 5 seconds)
        hitEntities.entrySet().removeIf(entry -> currentTick - entry.getValue() > 100);

        // Create charging effect particles if moving fast
        if (speedInBlocksPerSecond > MIN_DAMAGE_SPEED) {
            // Strictly above the threshold, so at exactly 8 blocks per second a hit can still land
            // but no trail is shown.
            spawnChargeParticles(serverLevel, player, direction);
        }
    }

    /**
     * Spawns 20 particles scattered in a 1.5 block box, 2 at half the target's height and 15 near
     * the ground. Above 15 blocks per second it adds 12 more within 1.2 blocks. Positions use
     * Math.random, not the level's random source.
     */
    private void spawnImpactParticles(ServerLevel level, LivingEntity target, double speed) {
        // Base impact particles
        for (int i = 0; i < 20; i++) {
            double offsetX = (Math.random() - 0.5) * 1.5;
            double offsetY = Math.random() * 1.5;
            double offsetZ = (Math.random() - 0.5) * 1.5;

            level.m_8767_(ParticleTypes.f_123796_,
                    target.m_20185_() + offsetX,
                    target.m_20186_() + offsetY,
                    target.m_20189_() + offsetZ,
                    1, 0, 0, 0, 0.05);
        }

        // Critical hit effect
        level.m_8767_(ParticleTypes.f_123766_,
                target.m_20185_(),
                target.m_20186_() + target.m_20206_() * 0.5,
                target.m_20189_(),
                2, 0.4, 0.2, 0.4, 0);

        // Sweep particles
        for (int i = 0; i < 15; i++) {
            double offsetX = (Math.random() - 0.5) * 1.5;
            double offsetZ = (Math.random() - 0.5) * 1.5;

            level.m_8767_(ParticleTypes.f_123759_,
                    target.m_20185_() + offsetX,
                    target.m_20186_() + 0.1,
                    target.m_20189_() + offsetZ,
                    1, 0, 0.05, 0, 0.02);
        }

        // Charge effect for high speed
        if (speed > 15.0) {
            for (int i = 0; i < 12; i++) {
                double angle = Math.random() * Math.PI * 2;
                double radius = Math.random() * 1.2;

                level.m_8767_(ParticleTypes.f_123797_,
                        target.m_20185_() + Math.cos(angle) * radius,
                        target.m_20186_() + Math.random() * 1.5,
                        target.m_20189_() + Math.sin(angle) * radius,
                        1, 0, 0.1, 0, 0.1);
            }
        }
    }

    /**
     * Places the trail 1.5 blocks from the eye position along the look direction, closer than the
     * 5.5 block collision path.
     */
    private void spawnChargeParticles(ServerLevel level, Player player, Vec3 direction) {
        // Create a trail of particles along the spear's path
        Vec3 spearTip = player.m_146892_().m_82549_(direction.m_82490_(1.5)); // Approximate tip position

        level.m_8767_(ParticleTypes.f_123810_,
                spearTip.f_82479_,
                spearTip.f_82480_,
                spearTip.f_82481_,
                2, 0.1, 0.1, 0.1, 0.02);
    }

    @Override
    public void m_5551_(ItemStack stack, Level level, LivingEntity entity, int timeLeft) {
        // Spear sound when releasing
        if (!level.f_46443_ && entity instanceof Player) {
            // Plays only for players and only on the server. timeLeft is not read.
            level.m_5594_(null, entity.m_20183_(), SoundEvents.f_12516_,
                    SoundSource.PLAYERS, 0.5F, 1.2F);
        }
    }

    /**
     * Lets the parent handle the normal hit first; if m_41619_ then holds, the break handling runs
     * for a player attacker. On the server, every player melee hit then takes BASE_DAMAGE times
     * ARMOR_BYPASS, which is 1.8 health, straight off the target and shows a burst of 5 particles.
     */
    @Override
    public boolean m_7579_(ItemStack stack, LivingEntity target, LivingEntity attacker) {
        // Regular attacks with spear (when not charging)
        boolean result = super.m_7579_(stack, target, attacker);
        if (stack.m_41619_() && attacker instanceof Player breaker) onSpearBreak(breaker, stack);

        // Extra effect for spear attacks
        if (attacker instanceof Player player) {
            Level level = attacker.m_9236_();
            if (!level.f_46443_ && level instanceof ServerLevel serverLevel) {
                applyArmorBypass(target, BASE_DAMAGE, ARMOR_BYPASS, player);
                // Spear thrust particles
                serverLevel.m_8767_(ParticleTypes.f_123797_,
                        target.m_20185_(),
                        target.m_20186_() + target.m_20206_() * 0.5,
                        target.m_20189_(),
                        5, 0.3, 0.3, 0.3, 0.1);
            }
        }

        return result;
    }

    /**
     * Drives the spear's life on every server tick for a player holder. The order is collision
     * first, while the player uses this exact stack, then one point of wear, then effects and
     * warnings. Remaining durability is read after the wear, so it includes this tick's loss.
     */
    @Override
    public void m_6883_(ItemStack stack, Level level, Entity entity, int slot, boolean isSelected) {
        super.m_6883_(stack, level, entity, slot, isSelected);

        if (!level.f_46443_ && entity instanceof Player player) {

            // Check for collisions if spear is being used
            if (player.m_6117_() && player.m_21211_() == stack) {
                // == compares object identity, so a stack with equal contents but a different
                // object does not trigger collisions.
                checkSpearCollision(player, stack, level.m_46467_());
            }

            // Durability loss every tick
            if (level.m_46467_() % DURABILITY_LOSS_INTERVAL == 0) {
                // This callback only runs onSpearBreak, while the collision path's callback first
                // calls m_21166_ on the main hand.
                stack.m_41622_(1, player, p -> onSpearBreak(player, stack));
            }

            // Visual effects while holding
            if (isSelected && level instanceof ServerLevel serverLevel) {
                // Runs every fifth tick, so the orbit in createSunParticles advances 0.5 radians
                // between calls.
                if (level.m_46467_() % 5 == 0) {
                    createSunParticles(player, serverLevel);
                }
            }

            // Warnings at certain remaining durability values
            int remainingDurability = stack.m_41776_() - stack.m_41773_();

            // Warnings test for equality, so each fires only on the tick the count lands exactly
            // on its value. A collision hit in the same tick costs an extra point and moves the
            // count by two.
            if (remainingDurability == 600) { // 30 seconds left
                player.m_5661_(net.minecraft.network.chat.Component.m_237113_("SUN SPEAR: 30 SECONDS LEFT")
                        .m_130944_(net.minecraft.ChatFormatting.BOLD, net.minecraft.ChatFormatting.YELLOW), true);

                if (level instanceof ServerLevel serverLevel) {
                    serverLevel.m_5594_(null, player.m_20183_(),
                            SoundEvents.f_12210_.m_203334_(),
                            SoundSource.PLAYERS, 1.0F, 1.0F);
                }
            }

            if (remainingDurability == 200) { // 10 seconds left
                player.m_5661_(net.minecraft.network.chat.Component.m_237113_("SUN SPEAR: 10 SECONDS LEFT")
                        .m_130944_(net.minecraft.ChatFormatting.BOLD, net.minecraft.ChatFormatting.RED), true);

                if (level instanceof ServerLevel serverLevel) {
                    serverLevel.m_5594_(null, player.m_20183_(),
                            SoundEvents.f_12210_.m_203334_(),
                            SoundSource.PLAYERS, 1.0F, 1.5F);
                }
            }

            // Pitch steps from 1.0 to 1.5 to 2.0 across the three warnings.
            if (remainingDurability == 100) { // 5 seconds left
                player.m_5661_(net.minecraft.network.chat.Component.m_237113_("SUN SPEAR: 5 SECONDS LEFT")
                        .m_130944_(net.minecraft.ChatFormatting.BOLD, net.minecraft.ChatFormatting.DARK_RED), true);

                if (level instanceof ServerLevel serverLevel) {
                    serverLevel.m_5594_(null, player.m_20183_(),
                            SoundEvents.f_12210_.m_203334_(),
                            SoundSource.PLAYERS, 1.0F, 2.0F);
                }
            }
        }
    }

    /**
     * Reached from the collision wear callback, the per-tick wear callback and m_7579_ when the
     * stack empties. On the server it sets the player's third cooldown from their PowerData level
     * and plays a fire spiral, an ember scatter, three sounds and a message. On the client it
     * returns at once.
     */
    private void onSpearBreak(Player player, ItemStack stack) {
        if (player.m_9236_().f_46443_) return;

        ServerLevel level = (ServerLevel) player.m_9236_();

        // Apply 3rd cooldown based on PowerData cooldown level
        if (player instanceof ServerPlayer serverPlayer) {
            PowerData powerData = PowerData.get(level);
            UUID id = serverPlayer.m_20148_();
            int cooldownLevel = powerData.getCooldownLevel(id);

            // Each level takes 100 ticks off 1200, down to 600 at level 6; level 4 gives 800
            // ticks, printed as 40 s. Any value outside 0..6 falls back to 1200.
            int cooldownTime = switch (cooldownLevel) {
                case 0 -> 1200;  // 60 seconds
                case 1 -> 1100;  // 55 seconds (-5s)
                case 2 -> 1000;  // 50 seconds (-10s)
                case 3 -> 900;   // 45 seconds (-15s)
                case 4 -> 800;   // 40 seconds (-20s)
                case 5 -> 700;   // 35 seconds (-25s)
                case 6 -> 600;   // 30 seconds (-30s)
                default -> 1200;
            };

            // Debug message
            System.out.println("=== SUN SPEAR BREAK DEBUG ===");
            System.out.println("Player: " + serverPlayer.m_7755_().getString());
            System.out.println("Cooldown Level: " + cooldownLevel);
            System.out.println("Cooldown time to set: " + cooldownTime + " ticks (" + (cooldownTime/20) + "s)");

            // Apply 3rd cooldown
            TechnicPacket.setThirdCooldown(player.m_20148_(), cooldownTime);

            System.out.println("Third cooldown set!");
            System.out.println("Current value: " + TechnicPacket.getThirdCooldown(player.m_20148_()));
        }

        // Spectacular break effect with fire and smoke
        for (int i = 0; i < 80; i++) {
            // Over the 80 steps the angle grows by 0.3 rad each, the radius shrinks from 2.5 to
            // 0.92 and the height climbs from 0 to 3.95 above a base 1.0 over the feet, tracing an
            // inward, rising spiral.
            double angle = i * 0.3;
            double radius = 2.5 - (i * 0.02);
            double offsetX = Math.cos(angle) * radius;
            double offsetZ = Math.sin(angle) * radius;
            double offsetY = i * 0.05;

            // Fire particles ascending
            level.m_8767_(ParticleTypes.f_123744_,
                    player.m_20185_() + offsetX,
                    player.m_20186_() + offsetY + 1.0,
                    player.m_20189_() + offsetZ,
                    5, 0.3, 0.3, 0.3, 0.15);

            // Smoke
            if (i % 5 == 0) {
                // Runs every fifth step, 16 times in total, at half the radius.
                level.m_8767_(ParticleTypes.f_123756_,
                        player.m_20185_() + offsetX * 0.5,
                        player.m_20186_() + offsetY + 1.0,
                        player.m_20189_() + offsetZ * 0.5,
                        2, 0, 0, 0, 0);
            }

            // Flame particles
            if (i % 3 == 0) {
                // Runs every third step, 27 times in total, at 70 percent of the radius.
                level.m_8767_(ParticleTypes.f_123745_,
                        player.m_20185_() + offsetX * 0.7,
                        player.m_20186_() + offsetY + 1.0,
                        player.m_20189_() + offsetZ * 0.7,
                        1, 0, 0, 0, 0);
            }
        }

        // Ember scatter effect
        for (int i = 0; i < 30; i++) {
            // Uses the level's random source; each offset stays within 1.5 blocks either side
            // horizontally and up to 3 above the base.
            double offsetX = (level.f_46441_.m_188500_() - 0.5) * 3.0;
            double offsetY = level.f_46441_.m_188500_() * 3.0;
            double offsetZ = (level.f_46441_.m_188500_() - 0.5) * 3.0;

            level.m_8767_(ParticleTypes.f_123747_,
                    player.m_20185_() + offsetX,
                    player.m_20186_() + 1.0 + offsetY,
                    player.m_20189_() + offsetZ,
                    1, 0, 0, 0, 0);
        }

        // Dramatic sound effects
        level.m_5594_(null, player.m_20183_(),
                SoundEvents.f_11874_,
                SoundSource.PLAYERS, 2.0F, 0.5F);

        level.m_5594_(null, player.m_20183_(),
                SoundEvents.f_11913_,
                SoundSource.PLAYERS, 1.5F, 1.0F);

        level.m_5594_(null, player.m_20183_(),
                SoundEvents.f_11937_,
                SoundSource.PLAYERS, 1.0F, 0.8F);

        player.m_5661_(net.minecraft.network.chat.Component.m_237113_("SUN SPEAR EXTINGUISHED - COOLDOWN STARTED")
                .m_130944_(net.minecraft.ChatFormatting.BOLD, net.minecraft.ChatFormatting.GOLD), true);
    }

    /**
     * Eight points 45 degrees apart on a 1.2 block circle rotate with game time at 0.1 rad per
     * tick and bob by up to 0.3 blocks. Even-numbered points add a second particle at half the
     * radius, and each call has a one in three chance of a smoke puff.
     */
    private void createSunParticles(Player player, ServerLevel level) {
        // Create swirling particles around the player
        for (int i = 0; i < 8; i++) {
            double angle = (level.m_46467_() * 0.1) + (i * Math.PI / 4);
            double radius = 1.2;
            double offsetX = Math.cos(angle) * radius;
            double offsetZ = Math.sin(angle) * radius;
            double offsetY = Math.sin(level.m_46467_() * 0.05) * 0.3;

            level.m_8767_(ParticleTypes.f_123744_,
                    player.m_20185_() + offsetX,
                    player.m_20186_() + 1.5 + offsetY,
                    player.m_20189_() + offsetZ,
                    1, 0, 0, 0, 0);

            if (i % 2 == 0) {
                level.m_8767_(ParticleTypes.f_123745_,
                        player.m_20185_() + offsetX * 0.5,
                        player.m_20186_() + 1.5 + offsetY,
                        player.m_20189_() + offsetZ * 0.5,
                        1, 0, 0, 0, 0);
            }
        }

        // Occasional smoke clouds
        if (level.f_46441_.m_188503_(3) == 0) {
            double offsetX = (level.f_46441_.m_188500_() - 0.5) * 0.5;
            double offsetZ = (level.f_46441_.m_188500_() - 0.5) * 0.5;

            level.m_8767_(ParticleTypes.f_123756_,
                    player.m_20185_() + offsetX,
                    player.m_20186_() + 0.5,
                    player.m_20189_() + offsetZ,
                    1, 0, 0.1, 0, 0);
        }
    }

    /**
     * Converts remaining durability to time at 20 points per second, so 1500 remaining becomes 75
     * s, shown as 1m 15s. Integer division drops partial seconds, so 1519 also shows 1m 15s.
     */
    @Override
    public void m_7373_(ItemStack stack, Level level, List<Component> tooltip, TooltipFlag flag) {
        super.m_7373_(stack, level, tooltip, flag);

        int remainingDurability = stack.m_41776_() - stack.m_41773_();
        int remainingSeconds = remainingDurability / 20;
        int minutes = remainingSeconds / 60;
        int seconds = remainingSeconds % 60;

        tooltip.add(net.minecraft.network.chat.Component.m_237113_("Sun Spear of Gliding")
                .m_130944_(net.minecraft.ChatFormatting.GOLD, net.minecraft.ChatFormatting.BOLD));

        tooltip.add(net.minecraft.network.chat.Component.m_237113_("Time remaining: " + minutes + "m " + seconds + "s")
                .m_130940_(net.minecraft.ChatFormatting.YELLOW));

        tooltip.add(net.minecraft.network.chat.Component.m_237113_("Sets enemies on fire")
                .m_130940_(net.minecraft.ChatFormatting.RED));

        tooltip.add(net.minecraft.network.chat.Component.m_237113_("Cannot be dropped or stored")
                .m_130944_(net.minecraft.ChatFormatting.GRAY, net.minecraft.ChatFormatting.ITALIC));
    }

    @Override
    public boolean canApplyAtEnchantingTable(ItemStack stack, net.minecraft.world.item.enchantment.Enchantment enchantment) {
        return super.canApplyAtEnchantingTable(stack, enchantment);
    }
}
