package net.cyvomex.craftedmod.item;

import java.util.UUID;

import net.cyvomex.craftedmod.data.PowerData;
import net.cyvomex.craftedmod.network.TechnicPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.item.Tiers;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/**
 * Sword-based item with three behaviours: it loses durability every server tick while in a
 * player's inventory, it sets a cooldown and plays a wind burst when it breaks, and on a hit it
 * removes health directly, adding a fall bonus and an upward launch when the attacker is airborne.
 */
public class WindMaceItem extends SwordItem {
    
    // Durability loss rate (in ticks)
    private static final int DURABILITY_LOSS_INTERVAL = 1; // Every tick = 1 durability
    
    // Fall damage calculation parameters
    private static final float MIN_FALL_DISTANCE = 1.5f; // Minimum fall distance to trigger bonus damage
    /**
     * This value is both added to the player's vertical velocity and used as the vertical speed
     * when the player is still moving down after that push.
     */
    private static final float WIND_BURST_UPWARD_VELOCITY = 2.0f;
    private static final float BASE_ARMOR_BYPASS = 0.3f; // Scaled to the base damage that bypasses armor
    /**
     * Halves the fall bonus. A 12-block fall gives 13 and then 6.5.
     */
    private static final float FALL_DAMAGE_MULTIPLIER = 0.5f; // Fall bonus damage multiplier
    
    private static final float BASE_DAMAGE = 5.0F; // Base damage points
    
    public WindMaceItem() {
        super(Tiers.NETHERITE, 0, -3.4F, new Item.Properties().m_41503_(1500)); // Netherite tier + durability 1500
    }
    
    /**
     * Calculate fall damage bonus
     */
    private float calculateFallDamageBonus(float fallDistance) {
        // Falls under 1 block also return 0, because neither branch below adds anything. Worked
        // values: 1.5 gives 3 + 0.5 = 3.5. 10 gives 3 + 9 = 12. 12 gives 3 + 9 + 1 = 13. The curve
        // has no jump at 10 because the third term starts from 0 there.
        if (fallDistance <= 0) return 0;
        
        float bonus = 0;
        
        // Fall of at least 1 block: Bonus 3 damage
        if (fallDistance >= 1) {
            bonus += 3;
        }
        
        // Fall beyond 1 block: 1 damage per block, up to 9
        if (fallDistance > 1) {
            bonus += Math.min(fallDistance - 1, 9);
        }
        
        // Fall above 10 blocks: Additional bonus 0.5 damage per block
        if (fallDistance > 10) {
            bonus += (fallDistance - 10) * 0.5f;
        }
        
        return bonus;
    }
    
    /**
     * Create wind mace with full durability based on durability level
     */
    public static ItemStack createWindMace(int durabilityLevel) {
        // The stack is built before the level check, so levels 0-2 still create it but return
        // null. Callers must handle null.
        ItemStack mace = new ItemStack(ModItems.WIND_MACE.get());
        
        // Levels 0-2 get no mace
        if (durabilityLevel >= 0 && durabilityLevel <= 2) {
            return null;
        }
        
        // Set durability based on level
        int maxDurability = switch(durabilityLevel) {
            case 3 -> 600;
            case 4 -> 900;
            case 5 -> 1200;
            case 6 -> 1500;
            default -> 600;
        };
        
        // Set durability (durability value in Minecraft is damage value)
        mace.m_41721_(0); // Full durability, damage = 0
        // The per-level value is written to the stack's "MaxDurability" key, which getMaxDamage
        // reads in place of the item's own durability (1500).
        mace.m_41784_().m_128405_("MaxDurability", maxDurability);
        
        return mace;
    }
    
    @Override
    public int getMaxDamage(ItemStack stack) {
        return stack.m_41782_() && stack.m_41783_().m_128441_("MaxDurability")
                ? stack.m_41783_().m_128451_("MaxDurability") : super.getMaxDamage(stack);
    }
    
    @Override
    public void m_6883_(ItemStack stack, Level level, net.minecraft.world.entity.Entity entity, int slot, boolean isSelected) {
        super.m_6883_(stack, level, entity, slot, isSelected);
        
        // Durability loss runs only on the logical server and only for server players. Any other
        // holder never wears the stack down.
        if (!level.f_46443_ && entity instanceof ServerPlayer player) {
            // Check durability loss every interval
            if (level.m_46467_() % DURABILITY_LOSS_INTERVAL == 0) {
                // The callback runs when this damage breaks the stack. It then plays the main-hand
                // break effect and starts the wind explosion with its cooldown.
                stack.m_41622_(1, player, (wielder) -> {
                    wielder.m_21166_(net.minecraft.world.entity.EquipmentSlot.MAINHAND);
                    
                    // Trigger breaking effect when mace breaks
                    onMaceBreak(player);
                });
            }
        }
    }
    
    /**
     * Mace break effect - wind explosion
     */
    private static void onMaceBreak(ServerPlayer player) {
        UUID playerId = player.m_20148_();
        ServerLevel serverLevel = player.m_284548_();
        PowerData powerData = PowerData.get(serverLevel);
        
        // Calculate cooldown time based on player level
        int cooldownTicks = getWindMaceCooldown(player, powerData);
        TechnicPacket.setThirdCooldown(playerId, cooldownTicks);
        
        // Get player position
        double centerX = player.m_20185_();
        double centerY = player.m_20186_();
        double centerZ = player.m_20189_();
        
        // === Vortex Explosion Effect ===
        // Spiral particles
        for (int i = 0; i < 80; i++) {
            // 80 steps. The radius shrinks from 2.0 to 0.42 while the height rises to 4.74 above a
            // base 1 block over the feet, giving an inward-narrowing spiral.
            double angle = i * 0.3;
            double radius = 2.0 - (i * 0.02);
            double offsetX = Math.cos(angle) * radius;
            double offsetZ = Math.sin(angle) * radius;
            double offsetY = i * 0.06;
            
            // Vortex particles
            serverLevel.m_8767_(net.minecraft.core.particles.ParticleTypes.f_123796_,
                centerX + offsetX, centerY + offsetY + 1.0, centerZ + offsetZ,
                5, 0.3, 0.3, 0.3, 0.2);
            
            // Every 5 steps spawn an extra particle
            if (i % 5 == 0) {
                serverLevel.m_8767_(net.minecraft.core.particles.ParticleTypes.f_123759_,
                    centerX + offsetX * 0.5, centerY + offsetY + 1.0, centerZ + offsetZ * 0.5,
                    2, 0.0, 0.0, 0.0, 0.0);
            }
            
            // Every 3 steps spawn an extra particle
            if (i % 3 == 0) {
                serverLevel.m_8767_(net.minecraft.core.particles.ParticleTypes.f_123810_,
                    centerX + offsetX * 0.7, centerY + offsetY + 1.0, centerZ + offsetZ * 0.7,
                    1, 0.0, 0.0, 0.0, 0.0);
            }
        }
        
        // === Upward Wind Column Effect ===
        for (int i = 0; i < 60; i++) {
            // 60 steps. The radius goes from 1.5 to 0.32 and the height reaches 4.72, starting at
            // foot level.
            double angle = i * 0.4;
            double radius = 1.5 - (i * 0.02);
            double offsetX = Math.cos(angle) * radius;
            double offsetZ = Math.sin(angle) * radius;
            double offsetY = i * 0.08;
            
            // Wind column particles
            serverLevel.m_8767_(net.minecraft.core.particles.ParticleTypes.f_123796_,
                centerX + offsetX, centerY + offsetY, centerZ + offsetZ,
                3, 0.2, 0.2, 0.2, 0.15);
            
            // Every 10 steps spawn a particle at the column center
            if (i % 10 == 0) {
                serverLevel.m_8767_(net.minecraft.core.particles.ParticleTypes.f_123766_,
                    centerX, centerY + offsetY, centerZ,
                    1, 0.0, 0.0, 0.0, 0.0);
            }
        }
        
        // === Ground Wind Ring Effect ===
        for (int radius = 1; radius <= 5; radius++) {
            for (int angle = 0; angle < 360; angle += 10) {
                double radians = Math.toRadians(angle);
                double x = centerX + Math.cos(radians) * radius;
                double z = centerZ + Math.sin(radians) * radius;
                
                // Ground ring particles
                serverLevel.m_8767_(net.minecraft.core.particles.ParticleTypes.f_123759_,
                    x, centerY + 0.1, z,
                    2, 0.0, 0.0, 0.0, 0.0);
                
                // Every 30 degrees spawn an extra particle
                if (angle % 30 == 0) {
                    serverLevel.m_8767_(net.minecraft.core.particles.ParticleTypes.f_123796_,
                        x, centerY + 0.1, z,
                        1, 0.0, 0.0, 0.0, 0.0);
                }
            }
        }
        
        // === Central Vortex Effect ===
        for (int i = 0; i < 40; i++) {
            // Offsets are uniform in [-2, 2) horizontally and [0, 4) vertically.
            double offsetX = (serverLevel.f_46441_.m_188500_() - 0.5) * 4;
            double offsetY = serverLevel.f_46441_.m_188500_() * 4;
            double offsetZ = (serverLevel.f_46441_.m_188500_() - 0.5) * 4;
            
            // Random vortex particles
            serverLevel.m_8767_(net.minecraft.core.particles.ParticleTypes.f_123796_,
                centerX + offsetX, centerY + 1.0 + offsetY, centerZ + offsetZ,
                1, 0.0, 0.0, 0.0, 0.0);
            
            // Every 5 steps spawn an extra particle
            if (i % 5 == 0) {
                serverLevel.m_8767_(net.minecraft.core.particles.ParticleTypes.f_123766_,
                    centerX + offsetX * 0.3, centerY + 1.0 + offsetY, centerZ + offsetZ * 0.3,
                    1, 0.0, 0.0, 0.0, 0.0);
            }
        }
        
        // === Spiral Wind Effect ===
        for (int height = 0; height < 20; height++) {
            double y = centerY + height * 0.3;
            for (int angle = 0; angle < 360; angle += 30) {
                double radians = Math.toRadians(angle);
                double x = centerX + Math.cos(radians) * 0.8;
                double z = centerZ + Math.sin(radians) * 0.8;
                
                // Spiral particles
                serverLevel.m_8767_(net.minecraft.core.particles.ParticleTypes.f_123759_,
                    x, y, z,
                    1, 0.0, 0.0, 0.0, 0.0);
            }
        }
        
        // === Sound Effects ===
        // Main explosion sound
        serverLevel.m_5594_(null, player.m_20183_(), 
            net.minecraft.sounds.SoundEvents.f_11886_, 
            net.minecraft.sounds.SoundSource.PLAYERS, 2.0F, 0.8F);
        
        // Wind sound
        serverLevel.m_5594_(null, player.m_20183_(), 
            net.minecraft.sounds.SoundEvents.f_12230_,
            net.minecraft.sounds.SoundSource.PLAYERS, 1.5F, 1.5F);
        
        // Break sound
        serverLevel.m_5594_(null, player.m_20183_(), 
            net.minecraft.sounds.SoundEvents.f_11893_,
            net.minecraft.sounds.SoundSource.PLAYERS, 1.0F, 1.2F);
        
        // === Message Notification ===
        int cooldownSeconds = cooldownTicks / 20;
        player.m_5661_(net.minecraft.network.chat.Component.m_237113_("WIND MACE DISSIPATED")
            .m_130944_(net.minecraft.ChatFormatting.BOLD, net.minecraft.ChatFormatting.AQUA), true);
        player.m_5661_(net.minecraft.network.chat.Component.m_237113_("Cooldown: " + cooldownSeconds + "s")
            .m_130940_(net.minecraft.ChatFormatting.GRAY), false);
    }
    
    /**
     * Get cooldown time based on cooldown level (decreases with cooldown upgrade)
     * Level 0: 1200, Level 1: 1100, Level 2: 1000, Level 3: 900, Level 4: 800, Level 5: 700, Level 6: 600
     */
    private static int getWindMaceCooldown(ServerPlayer player, PowerData powerData) {
        UUID playerId = player.m_20148_();
        int cooldownLevel = powerData.getCooldownLevel(playerId);
        
        // 1200 - 100 × level for levels 0-6. Any other level, including negative values, gets the
        // longest cooldown (1200).
        return switch(cooldownLevel) {
            case 0 -> 1200; // 1 minute
            case 1 -> 1100;
            case 2 -> 1000; // 50 seconds
            case 3 -> 900;
            case 4 -> 800;  // 40 seconds
            case 5 -> 700;
            case 6 -> 600;  // 30 seconds
            default -> 1200;
        };
    }
    
    @Override
    public boolean m_7579_(ItemStack stack, LivingEntity target, LivingEntity attacker) {
        // Default sword hit logic
        boolean result = super.m_7579_(stack, target, attacker);
        if (stack.m_41619_() && attacker instanceof ServerPlayer breaker) onMaceBreak(breaker);
        
        // Client-only: Don't apply custom damage, just return
        if (attacker.m_9236_().f_46443_) {
            return result;
        }
        
        // **Custom Damage Formula**
        if (attacker instanceof Player player) {
            float fallDistance = player.f_19789_;
            boolean isInAir = !player.m_20096_(); // Not touching ground
            boolean hasFallenEnough = fallDistance >= MIN_FALL_DISTANCE;
            
            // 1. **Base Armor Bypass Damage** (unaffected by any factors)
            float baseBypassDamage = BASE_ARMOR_BYPASS * BASE_DAMAGE; // 1.5 damage
            float newHealthAfterBase = target.m_21223_() - baseBypassDamage;
            target.m_21153_(Math.max(newHealthAfterBase, 0.0f));
            
            // When the flat loss empties health, death is credited to the player and the hit ends
            // there. The fall bonus, slam and launch are skipped.
            if (newHealthAfterBase <= 0) {
                target.m_6667_(attacker.m_9236_().m_269111_().m_269075_(player));
                return result;
            }
            
            // 2. **Fall Bonus Damage** (halved)
            if (isInAir && hasFallenEnough) {
                float fallDamageBonus = calculateFallDamageBonus(fallDistance) * FALL_DAMAGE_MULTIPLIER;
                
                if (fallDamageBonus > 0) {
                    float newHealth = target.m_21223_() - fallDamageBonus;
                    target.m_21153_(Math.max(newHealth, 0.0f));
                    
                    if (newHealth <= 0) {
                        target.m_6667_(attacker.m_9236_().m_269111_().m_269075_(player));
                        return result;
                    }
                }
                
                // 3. **Targeted Slam Down Effect**
                Vec3 knockback = new Vec3(0, -0.7, 0); // Strong downward knockback
                // The downward push is added to the target's current velocity, not substituted for
                // it.
                target.m_20256_(target.m_20184_().m_82549_(knockback));
                
                // Only show effects on server side
                if (attacker.m_9236_() instanceof ServerLevel slamLevel) {
                    // Play slam sound
                    slamLevel.m_5594_(null, target.m_20183_(), 
                        net.minecraft.sounds.SoundEvents.f_11886_,
                        net.minecraft.sounds.SoundSource.PLAYERS, 1.0F, 0.8F);
                    
                    // Particle effects
                    // 1. Slam down wind particles
                    for (int i = 0; i < 30; i++) {
                        double offsetX = (Math.random() - 0.5) * 2;
                        double offsetY = Math.random() * 2;
                        double offsetZ = (Math.random() - 0.5) * 2;
                        slamLevel.m_8767_(net.minecraft.core.particles.ParticleTypes.f_123796_,
                            target.m_20185_() + offsetX, target.m_20186_() + offsetY, target.m_20189_() + offsetZ,
                            1, 0.0, 0.0, 0.0, 0.05);
                    }
                    
                    // 2. Impact particles
                    slamLevel.m_8767_(net.minecraft.core.particles.ParticleTypes.f_123766_,
                        target.m_20185_(), target.m_20186_() + target.m_20206_() * 0.5, target.m_20189_(),
                        3, 0.5, 0.3, 0.5, 0.0);
                    
                    // 3. Ground wind particles
                    for (int i = 0; i < 20; i++) {
                        double offsetX = (Math.random() - 0.5) * 1.5;
                        double offsetZ = (Math.random() - 0.5) * 1.5;
                        slamLevel.m_8767_(net.minecraft.core.particles.ParticleTypes.f_123759_,
                            target.m_20185_() + offsetX, target.m_20186_() + 0.1, target.m_20189_() + offsetZ,
                            1, 0.0, 0.05, 0.0, 0.02);
                    }
                    
                    // 4. Wind spiral particles
                    for (int i = 0; i < 15; i++) {
                        double angle = Math.random() * Math.PI * 2;
                        double radius = Math.random() * 1.5;
                        double offsetX = Math.cos(angle) * radius;
                        double offsetZ = Math.sin(angle) * radius;
                        slamLevel.m_8767_(net.minecraft.core.particles.ParticleTypes.f_123810_,
                            target.m_20185_() + offsetX, target.m_20186_() + Math.random() * 2, target.m_20189_() + offsetZ,
                            1, 0.0, -0.1, 0.0, 0.1);
                    }
                    
                    // Large fall damage additional particles
                    if (fallDistance > 5.0f) {
                        slamLevel.m_8767_(net.minecraft.core.particles.ParticleTypes.f_123797_,
                            target.m_20185_(), target.m_20186_() + target.m_20206_() * 0.5, target.m_20189_(),
                            20, 0.5, 0.5, 0.5, 0.3);
                    }
                }
                
                // 4. **Wind Burst Effect (Launch player upward)**
                applyWindBurst(player, target);
                
                // Reset fall distance
                player.f_19789_ = 0.0f;
            }
        }
        
        return result;
    }
    
    /**
     * Apply wind blast effect: launch player upward
     */
    private void applyWindBurst(Player player, LivingEntity target) {
        if (player.m_9236_() instanceof ServerLevel windLevel) {
            // First push player upward
            player.m_5997_(0, WIND_BURST_UPWARD_VELOCITY, 0); // Push player upward
            
            // If still falling, override vertical velocity with the upward burst
            Vec3 motion = player.m_20184_();
            if (motion.f_82480_ < 0) {
                player.m_20334_(motion.f_82479_, WIND_BURST_UPWARD_VELOCITY, motion.f_82481_);
            }
            player.f_19812_ = true;
            player.f_19864_ = true;
            
            // Wind blast particle effects
            // 1. Wind trajectory particles
            for (int i = 0; i < 40; i++) {
                // 40 steps from 0 to 0.975. That covers two full turns (4π), rises to about 2.9
                // blocks and narrows the radius from 1.0 to about 0.51.
                double progress = i / 40.0;
                double angle = progress * Math.PI * 4; // Spiral rise
                double height = progress * 3; // Height
                double radius = 1.0 - progress * 0.5;
                
                double offsetX = Math.cos(angle) * radius;
                double offsetY = height;
                double offsetZ = Math.sin(angle) * radius;
                
                windLevel.m_8767_(net.minecraft.core.particles.ParticleTypes.f_123796_,
                    player.m_20185_() + offsetX, player.m_20186_() + offsetY, player.m_20189_() + offsetZ,
                    1, 0.0, 0.2, 0.0, 0.05);
            }
            
            // 2. Launch particles
            for (int i = 0; i < 30; i++) {
                double angle = Math.random() * Math.PI * 2;
                double radius = Math.random() * 2.5;
                
                windLevel.m_8767_(net.minecraft.core.particles.ParticleTypes.f_123796_,
                    player.m_20185_() + Math.cos(angle) * radius,
                    player.m_20186_() + 0.1,
                    player.m_20189_() + Math.sin(angle) * radius,
                    1, 0.0, 0.1, 0.0, 0.05);
            }
            
            // 3. Rising particles around the player
            for (int i = 0; i < 20; i++) {
                double offsetX = (Math.random() - 0.5) * 2;
                double offsetZ = (Math.random() - 0.5) * 2;
                
                windLevel.m_8767_(net.minecraft.core.particles.ParticleTypes.f_123810_,
                    player.m_20185_() + offsetX, player.m_20186_() + 0.5, player.m_20189_() + offsetZ,
                    1, 0.0, 0.3, 0.0, 0.1);
            }
            
            // Burst particle at player position
            windLevel.m_8767_(net.minecraft.core.particles.ParticleTypes.f_123813_,
                player.m_20185_(), player.m_20186_() + 0.5, player.m_20189_(),
                1, 0.0, 0.0, 0.0, 0.0);
        }
    }
    
    @Override
    public boolean canApplyAtEnchantingTable(ItemStack stack, net.minecraft.world.item.enchantment.Enchantment enchantment) {
        return super.canApplyAtEnchantingTable(stack, enchantment);
    }
}
