package net.cyvomex.craftedmod.network;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.cyvomex.craftedmod.data.PowerData;
import net.cyvomex.craftedmod.entity.BreezeBallEntity;
import net.cyvomex.craftedmod.entity.ModEntities;
import net.cyvomex.craftedmod.item.ModItems;
import net.cyvomex.craftedmod.item.OrbItem;
import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LightningBolt;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.animal.MushroomCow;
import net.minecraft.world.entity.animal.Pig;
import net.minecraft.world.entity.monster.Creeper;
import net.minecraft.world.entity.monster.Witch;
import net.minecraft.world.entity.monster.ZombifiedPiglin;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.fml.common.Mod;

/**
 * Power state is kept in static maps and sets keyed by player UUID. It is shared across every
 * level and held only in memory, so it starts empty each time the class is loaded.
 */
@Mod.EventBusSubscriber
public class TechnicPacket {
    
    /**
     * Players whose UUID is here may teleport. The ice, gliding and fire toggles below add and
     * remove entries.
     */
    private static final Set<UUID> APU = new HashSet<>();
    
    // Track powertime durations
    private static final Map<UUID, Integer> powerTime = new HashMap<>();
    
    // Cooldown system
    private static final Set<UUID> ACooldown = new HashSet<>();
    
    /**
     * A missing entry counts as 0, meaning technics are ready. Each successful technic stores
     * getShortCooldownTime(player) here.
     */
    private static final Map<UUID, Integer> shortCooldowns = new HashMap<>(); // Short cooldown for technics
    
    
    /**
     * Runs every power the player holds, in a fixed order: teleport, soul capture, lightning, the
     * ice toggle, the gliding/fire toggle, then wind. The cooldown is read once into a local
     * before any of them, so one call can fire several technics even though the first one stores a
     * new cooldown.
     */
    private static void handleFirstTechnic(ServerPlayer player) {
        UUID playerId = player.m_20148_();
        PowerData data = PowerData.get(player.m_284548_());
        
        // Check short cooldowns
        int shortCooldown = shortCooldowns.getOrDefault(playerId, 0);
        // Same level that PowerData.get was given above; all spawning and effects below use it.
        ServerLevel level = player.m_284548_();
        
        // Only the first three technics sit behind this check. The toggles below run either way.
        if (shortCooldown == 0) {
            
            // Check for teleportation power
            if (data.getTeleportPlayers().contains(playerId) && APU.contains(playerId)) {
                // Teleportation power
                Vec3 lookVec = player.m_20154_();
                
                // bestPos keeps the last spot where the player fits. foundSolid records whether
                // the scan stopped on a non-air block.
                BlockPos bestPos = null;
                boolean foundSolid = false;
                
                // Scan along the look direction to find the last air block before a solid block
                for (int i = 1; i <= getpuissance(player); i++) {
                    // Sample i lies i look-vector lengths ahead, up to getpuissance(player)
                    // samples. If that is 0 or less, the loop never runs and the 30-block branch
                    // is taken.
                    double x = player.m_20185_() + lookVec.f_82479_ * i;
                    // The +1.0 samples one block above feet height. For example, feet at y=64.0
                    // looking level checks blocks 65 and 66.
                    double y = player.m_20186_() + lookVec.f_82480_ * i + 1.0;
                    double z = player.m_20189_() + lookVec.f_82481_ * i;
                    
                    // The int casts drop the fractional part, so x=12.7 samples block column 12.
                    BlockPos pos = new BlockPos((int) x, (int) y, (int) z);
                    BlockPos posAbove = pos.m_7494_();
                    
                    // Check if current position and block above are air (for 2-block player height)
                    if (level.m_46859_(pos) && level.m_46859_(posAbove)) {
                        // A spot qualifies only if the block and the one above it are air, so a
                        // two-block-tall player fits. A one-high gap is passed over without ending
                        // the scan.
                        bestPos = pos;
                    } else if (level.m_46859_(pos)) {
                        // Continue if only feet position is air
                        continue;
                    } else {
                        // Hit a solid block, found the barrier
                        foundSolid = true;
                        // The first non-air sample ends the scan, and the player lands at the last
                        // qualifying spot before it.
                        break;
                    }
                }
                
                // If a solid block is hit before any qualifying spot, neither branch runs: no
                // teleport and no cooldown.
                if (foundSolid && bestPos != null) {
                    // Teleport to last safe position before the barrier
                    player.m_6021_(bestPos.m_123341_() + 0.5, bestPos.m_123342_(), bestPos.m_123343_() + 0.5);
                    createTeleportationEffect(player, level);
                    shortCooldowns.put(playerId, getShortCooldownTime(player));
                } else if (!foundSolid) {
                    // If no solid block found, try reasonable distance
                    if (bestPos != null) {
                        // Found some air blocks, go to the last one within reach
                        player.m_6021_(bestPos.m_123341_() + 0.5, bestPos.m_123342_(), bestPos.m_123343_() + 0.5);
                        createTeleportationEffect(player, level);
                        shortCooldowns.put(playerId, getShortCooldownTime(player));
                    } else {
                        // No air blocks found at all, teleport 30 blocks ahead anyway (void/sky)
                        double x = player.m_20185_() + lookVec.f_82479_ * 30.0;
                        double y = player.m_20186_() + lookVec.f_82480_ * 30.0;
                        double z = player.m_20189_() + lookVec.f_82481_ * 30.0;
                        
                        // Reached only when no sample was air at all. The jump is a fixed 30
                        // look-lengths regardless of puissance, and this branch stores no short
                        // cooldown.
                        player.m_6021_(x, y, z);
                        createTeleportationEffect(player, level);
                    }
                }
            }
            
            // Soul Capture Power: Pick up mobs with health <= puissance
            if (data.getPvrCollectorPlayers().contains(playerId)) {
                // Reach in blocks, used both to stretch the search box and to cut by distance
                // below.
                double range = 6.0;
                Vec3 eyePosition = player.m_20299_(1.0F);
                Vec3 lookDirection = player.m_20154_();
                eyePosition.m_82549_(lookDirection.m_82490_(range));
                
                // Find living entities within range in look direction
                List<LivingEntity> entities = player.m_9236_().m_6443_(
                    LivingEntity.class,
                    player.m_20191_().m_82369_(lookDirection.m_82490_(range)).m_82400_(1.0),
                    entity -> entity != player && entity.m_6084_() && !(entity instanceof Player) &&
                             !EntityType.m_20613_(entity.m_6095_()).toString().equals("craftedmod:magic_body")
                );
                
                // Candidates come from the player's bounding box stretched 6 blocks along the look
                // direction and grown by 1 on every side. Players and magic_body entities are
                // filtered out before this loop.
                for (LivingEntity entity : entities) {
                    Vec3 entityCenter = entity.m_20191_().m_82399_();
                    // Distance is from eyePosition to the centre of the entity's box. Anything in
                    // the stretched box but more than 6 away is skipped.
                    double distanceToEntity = eyePosition.m_82554_(entityCenter);
                    
                    // Check if entity is within reach
                    if (distanceToEntity <= range) {
                        int puissance = getpuissance(player);
                        
                        // Capture needs current health at or below puissance. With puissance 10, a
                        // mob at 10.0 health is taken and one at 10.5 is not.
                        if (entity.m_21223_() <= puissance) {
                            createSoulCaptureEffect(player, entity, level);
                            
                            // Save ALL entity NBT data
                            CompoundTag entityData = new CompoundTag();
                            // The entity is written to the tag before it is removed further down,
                            // so the orb carries its full saved state.
                            entity.m_20240_(entityData);
                            
                            String entityId = EntityType.m_20613_(entity.m_6095_()).toString();
                            
                            // Give orb with ALL entity data
                            player.m_5661_(createSuccessMessage("ENTITY CAPTURED"), true);
                            
                            ItemStack orb = OrbItem.createOrbWithMobData(ModItems.COLLECTOR_ORB.get(), entityId, entityData);
                            
                            // The cooldown is stored before the orb is handed over, so it applies
                            // even if the orb has to be dropped.
                            shortCooldowns.put(playerId, getShortCooldownTime(player));
                            // When the inventory cannot take the orb, it is dropped at the player
                            // instead, so it is never lost.
                            if (!player.m_150109_().m_36054_(orb)) {
                                player.m_36176_(orb, false);
                            }
                            
                            // Remove entity from world
                            entity.m_146870_();
                            // Only the first eligible entity in the returned list is captured.
                            break; // Only capture one entity at a time
                        }
                    }
                }
            }
            
            // Electric Cloud Power: lightning strike
            if (data.getElectricPlayers().contains(playerId)) {
                Vec3 lookVec = player.m_20154_();
                Vec3 startPos = player.m_20299_(1.0F);
                BlockPos targetBlock = null;
                // Lightning reach equals puissance, in blocks.
                double maxDistance = getpuissance(player);
                
                // The ray runs from the eyes along the look direction for maxDistance. Fluids are
                // ignored, so water does not stop it.
                BlockHitResult rayTrace = level.m_45547_(new ClipContext(startPos, startPos.m_82549_(lookVec.m_82490_(maxDistance)), 
                    ClipContext.Block.OUTLINE, ClipContext.Fluid.NONE, player));
                
                if (rayTrace.m_6662_() == HitResult.Type.BLOCK) {
                    // Hit a block, move down to find the ground level
                    targetBlock = rayTrace.m_82425_();
                    // Walks down through air below the hit block, stopping at the level's minimum
                    // height. A hit on the underside of an overhang therefore settles on the floor
                    // beneath it.
                    while (targetBlock.m_123342_() > level.m_141937_() && level.m_46859_(targetBlock.m_7495_())) {
                        targetBlock = targetBlock.m_7495_();
                    }
                    // When the hit block itself is solid, as on a plain floor hit, the bolt goes
                    // one block up to stand on it.
                    if (!level.m_46859_(targetBlock)) {
                        targetBlock = targetBlock.m_7494_(); // Place above the solid block
                    }
                } else {
                    // No block hit, place at max distance and move down to find ground
                    BlockPos startPosBlock = new BlockPos((int)(startPos.f_82479_ + lookVec.f_82479_ * maxDistance), 
                        (int)(startPos.f_82480_ + lookVec.f_82480_ * maxDistance), (int)(startPos.f_82481_ + lookVec.f_82481_ * maxDistance));
                    // With no hit, the search starts at the far end of the reach and falls until a
                    // non-air block or minimum height. For example, an end point at y=80 over
                    // ground at y=63 stops at 63, and the bolt goes to 64.
                    targetBlock = startPosBlock;
                    while (targetBlock.m_123342_() > level.m_141937_() && level.m_46859_(targetBlock)) {
                        targetBlock = targetBlock.m_7495_();
                    }
                    targetBlock = targetBlock.m_7494_(); // Place above the ground
                }
                
                // Actually summon a LightningBolt entity at the target
                LightningBolt lightning = EntityType.f_20465_.m_20615_(level);
                // If the bolt cannot be created, none of this branch runs and no cooldown is
                // stored.
                if (lightning != null) {
                    lightning.m_20219_(Vec3.m_82539_(targetBlock));
                    lightning.m_20874_(true); // Only visual, no damage
                    level.m_7967_(lightning);
                    
                    // Create lightning impact effect at target
                    for (int i = 0; i < 50; i++) {
                    
                        // Lightning particles
                        double angle = level.f_46441_.m_188500_() * Math.PI * 2;
                        // Ring particles land 3 to 5 blocks from the target centre and 0 to 4
                        // blocks up. Every third pass (17 of 50) adds a second particle at half
                        // that offset.
                        double radius = 3 + level.f_46441_.m_188500_() * 2;
                        double dx = Math.cos(angle) * radius;
                        double dz = Math.sin(angle) * radius;
                        double dy = level.f_46441_.m_188500_() * 4;
                        
                        level.m_8767_(ParticleTypes.f_175830_,
                            targetBlock.m_123341_() + 0.5 + dx, targetBlock.m_123342_() + dy, targetBlock.m_123343_() + 0.5 + dz,
                            2, 0.1, 0.1, 0.1, 0.1);
                        
                        if (i % 3 == 0) {
                            level.m_8767_(ParticleTypes.f_123810_,
                                targetBlock.m_123341_() + 0.5 + dx * 0.5, targetBlock.m_123342_() + dy, targetBlock.m_123343_() + 0.5 + dz * 0.5,
                                1, 0, 0, 0, 0);
                        }
                    }
                    
                    // Create lightning bolt from player to target
                    Vec3 start = player.m_20299_(1.0F);
                    Vec3 end = Vec3.m_82512_(targetBlock);
                    // Thirty segments give 31 points, including both ends. Every fifth point (7 in
                    // all) gets an extra particle.
                    int segments = 30;
                    
                    for (int i = 0; i <= segments; i++) {
                        double progress = (double)i / segments;
                        Vec3 point = start.m_165921_(end, progress);
                        
                        level.m_8767_(ParticleTypes.f_175830_,
                            point.f_82479_, point.f_82480_, point.f_82481_, 1, 0.05, 0.05, 0.05, 0);
                        
                        if (i % 5 == 0) {
                            level.m_8767_(ParticleTypes.f_123745_,
                                point.f_82479_, point.f_82480_, point.f_82481_, 1, 0.1, 0.1, 0.1, 0);
                        }
                    }
                    
                    // Damage entities in the area - Get all nearby entities
                    double damageRadius = 5.0;
                    // The box is the target block grown by 5 on every side. The check below trims
                    // it to a sphere of radius 5.
                    List<LivingEntity> nearbyEntities = level.m_6443_(
                        LivingEntity.class,
                        new AABB(targetBlock).m_82400_(damageRadius),
                        entity -> entity != player && entity.m_6084_()
                    );
                    
                    for (LivingEntity entity : nearbyEntities) {
                        // Distance runs from the entity's position to the target block's centre.
                        double distance = entity.m_20182_().m_82554_(Vec3.m_82512_(targetBlock));
                        if (distance <= damageRadius) {
                            // Damage scales with powertime level
                            int powertimeLevel = data.getPowertimeLevel(playerId);
                            
                            // Bonus damage per powertime level, anything else deals the maximum
                            float totalDamage;
                            // Levels 0 to 6 step by 0.5 from 5.0. Any other value, including
                            // negatives, gets 8.5.
                            switch (powertimeLevel) {
                                case 0:
                                    totalDamage = 5.0F;
                                    break;
                                case 1:
                                    totalDamage = 5.5F;
                                    break;
                                case 2:
                                    totalDamage = 6.0F;
                                    break;
                                case 3:
                                    totalDamage = 6.5F;
                                    break;
                                case 4:
                                    totalDamage = 7.0F;
                                    break;
                                case 5:
                                    totalDamage = 7.5F;
                                    break;
                                case 6:
                                    totalDamage = 8.0F;
                                    break;
                                default:
                                    totalDamage = 8.5F;
                                    break;
                            }
                            // Damage falls off linearly to zero at the edge. Level 2 (6.0) at 2.5
                            // blocks deals 3.0; at exactly 5 blocks it deals 0.
                            float damage = (float)(totalDamage * (1.0 - distance / damageRadius));
                            entity.m_6469_(player.m_269291_().m_269548_(), damage);
                            
                            // Sets the entity on fire for 5 seconds
                            entity.m_20254_(5);
                            
                            // Special effects based on mob type
                            if (entity instanceof Creeper creeper) {
                                // If Creeper, charge them if not already charged
                                if (!creeper.m_7090_()) {
                                    // A second bolt is spawned on the creeper, set up the same way
                                    // as the main bolt.
                                    LightningBolt charge = EntityType.f_20465_.m_20615_(level);
                                    if (charge != null) {
                                        charge.m_6027_(creeper.m_20185_(), creeper.m_20186_(), creeper.m_20189_());
                                        charge.m_20874_(true);
                                        charge.m_20879_(player);
                                        level.m_7967_(charge);
                                    }
                                }
                            } else if (entity instanceof Villager villager) {
                                // If Villager, turn into Witch
                                Witch witch = EntityType.f_20495_.m_20615_(level);
                                // If the witch cannot be created, the villager is left as it is.
                                if (witch != null) {
                                    witch.m_7678_(villager.m_20185_(), villager.m_20186_(), villager.m_20189_(),
                                        villager.m_146908_(), villager.m_146909_());
                                    level.m_7967_(witch);
                                    // Only position and rotation pass to the new mob. The
                                    // replacement is added before the original is removed.
                                    villager.m_146870_();
                                    
                                    // Transformation effect
                                    level.m_8767_(ParticleTypes.f_123771_, 
                                        witch.m_20185_(), witch.m_20186_() + 1, witch.m_20189_(),
                                        20, 0.5, 0.5, 0.5, 0.1);
                                }
                            } else if (entity instanceof Pig pig) {
                                // If Pig, turn into Zombie Pigman
                                ZombifiedPiglin zombiePig = EntityType.f_20531_.m_20615_(level);
                                // If the new mob cannot be created, the pig stays.
                                if (zombiePig != null) {
                                    zombiePig.m_7678_(pig.m_20185_(), pig.m_20186_(), pig.m_20189_(),
                                        pig.m_146908_(), pig.m_146909_());
                                    level.m_7967_(zombiePig);
                                    pig.m_146870_();
                                    
                                    // Transformation effect
                                    level.m_8767_(ParticleTypes.f_123745_, 
                                        zombiePig.m_20185_(), zombiePig.m_20186_() + 1, zombiePig.m_20189_(),
                                        20, 0.5, 0.5, 0.5, 0.1);
                                }
                            } else if (entity instanceof MushroomCow mooshroom) {
                                // If Mooshroom, swap between Red and Brown
                                MushroomCow.MushroomType variant = mooshroom.m_28554_();
                                MushroomCow.MushroomType newVariant;
                                // Any variant other than RED becomes RED, so repeated strikes
                                // alternate.
                                if (variant == MushroomCow.MushroomType.RED) {
                                    newVariant = MushroomCow.MushroomType.BROWN;
                                } else {
                                    newVariant = MushroomCow.MushroomType.RED;
                                }
                                mooshroom.m_28464_(newVariant);
                            }
                            
                            // Electric shock effect
                            entity.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 60, 2));
                            entity.m_7292_(new MobEffectInstance(MobEffects.f_19613_, 60, 1));
                            
                            // Lightning impact particles on entity
                            for (int i = 0; i < 10; i++) {
                                double ox = (level.f_46441_.m_188500_() - 0.5) * 1.0;
                                double oy = level.f_46441_.m_188500_() * 2.0;
                                double oz = (level.f_46441_.m_188500_() - 0.5) * 1.0;
                                
                                level.m_8767_(ParticleTypes.f_175830_,
                                    entity.m_20185_() + ox, entity.m_20186_() + oy, entity.m_20189_() + oz,
                                    1, 0, 0, 0, 0);
                            }
                        }
                    }
                    
                    // Play lightning sound at target
                    level.m_5594_(null, targetBlock, 
                        SoundEvents.f_12089_, SoundSource.PLAYERS, 2.0F, 1.0F);
                    
                    // Play thunder roll
                    level.m_5594_(null, player.m_20183_(),
                        SoundEvents.f_12090_, SoundSource.PLAYERS, 1.0F, 1.0F);
                    
                    // Stored once per cast, after every entity has been handled, however many were
                    // hit.
                    shortCooldowns.put(playerId, getShortCooldownTime(player));
                }
            }
        } else {
            // Shown only when the cooldown is above 0; the toggles below still run.
            player.m_5661_(Component.m_237113_("═══ technic on cooldown ═══ ").m_130944_(ChatFormatting.BOLD, ChatFormatting.GREEN), true);
        }
        
        // Ice power toggle
        if (data.getIcePlayers().contains(playerId) && !ACooldown.contains(playerId)) {
            // Initialize powertime if not set
            if (!powerTime.containsKey(playerId)) {
                // Filled the first time only; later toggles never overwrite the stored value.
                powerTime.put(playerId, powertime(player));
            }
            
            // A player in both the ice set and the gliding/fire set flips APU twice in one call,
            // so membership ends where it started. Teleport above reads APU before either toggle.
            if (!APU.contains(playerId)) {
                APU.add(playerId);
                player.m_5661_(createPowerMessage("ICE POWER DEACTIVATED", false), true);
                
                // Create ice effect around player
                createIcePowerEffect(player, level);
                
                level.m_5594_(null, player.m_20183_(), SoundEvents.f_11983_, SoundSource.PLAYERS, 1.0F, 1.5F);
            } else {
                APU.remove(playerId);
                player.m_5661_(createPowerMessage("ICE POWER ACTIVATED", false), true);
                level.m_5594_(null, player.m_20183_(), SoundEvents.f_11983_, SoundSource.PLAYERS, 0.5F, 0.8F);
            }
        }
        
        // Gliding and Fire powers toggle
        if ((data.getGlidingPlayers().contains(playerId) || data.getFirePlayers().contains(playerId)) && !ACooldown.contains(playerId)) {
            // Initialize powertime if not set
            if (!powerTime.containsKey(playerId)) {
                powerTime.put(playerId, powertime(player));
            }
            
            if (!APU.contains(playerId)) {
                APU.add(playerId);
                player.m_5661_(createPowerMessage("¨POWER DESACTIVATED", true), true);
                
                if (data.getFirePlayers().contains(playerId)) {
                    // Create fire effect
                    createFirePowerEffect(player, level);
                    level.m_5594_(null, player.m_20183_(), SoundEvents.f_11874_, SoundSource.PLAYERS, 1.0F, 1.0F);
                }
                
                if (data.getGlidingPlayers().contains(playerId)) {
                    level.m_5594_(null, player.m_20183_(), SoundEvents.f_11886_, SoundSource.PLAYERS, 1.0F, 1.0F);
                }
            } else {
                APU.remove(playerId);
                player.m_5661_(createPowerMessage("POWER ACTIVATED", false), true);
                level.m_5594_(null, player.m_20183_(), SoundEvents.f_11937_, SoundSource.PLAYERS, 0.5F, 1.0F);
            }
        }
        
        // Wind power - throw breeze ball
        if (data.getWindPlayers().contains(playerId)) {
            // Uses the value read at the start. A technic earlier in this call that stored a
            // cooldown does not stop the throw.
            if (shortCooldown == 0) {
                shortCooldowns.put(playerId, getShortCooldownTime(player));
                
                // Create and launch breeze ball
                BreezeBallEntity breezeBall = new BreezeBallEntity(ModEntities.BREEZE_BALL.get(), player, level);
                
                // Set start position at player's eye
                Vec3 start = player.m_20299_(1.0F);
                Vec3 look = player.m_20154_();
                // The ball starts one look-length ahead horizontally at eye height. The vertical
                // part of the look vector is not applied to the start point.
                breezeBall.m_6034_(start.f_82479_ + look.f_82479_ * 1.0, start.f_82480_, start.f_82481_ + look.f_82481_ * 1.0);
                
                // Launch the projectile
                breezeBall.m_37251_(player, player.m_146909_(), player.m_146908_(),
                    0.0F, 1.5F, 1.0F);
                
                level.m_7967_(breezeBall);
                
                // Particle effect when launching
                for (int i = 0; i < 15; i++) {
                    // Offsets stay within ±0.25 of the eye point. Every third pass (5 of 15) adds
                    // a second particle.
                    double px = (level.f_46441_.m_188500_() - 0.5) * 0.5;
                    double py = (level.f_46441_.m_188500_() - 0.5) * 0.5;
                    double pz = (level.f_46441_.m_188500_() - 0.5) * 0.5;
                    
                    level.m_8767_(ParticleTypes.f_123796_,
                        start.f_82479_ + px, start.f_82480_ + py, start.f_82481_ + pz,
                        1, 0, 0, 0, 0.1);
                    
                    if (i % 3 == 0) {
                        level.m_8767_(ParticleTypes.f_123759_,
                            start.f_82479_ + px, start.f_82480_ + py, start.f_82481_ + pz,
                            1, 0, 0, 0, 0);
                    }
                }
            } else {
                // Sent on top of the message from the outer else, since both read the same
                // cooldown value.
                player.m_5661_(Component.m_237113_("═══ technic on cooldown ═══ ").m_130944_(ChatFormatting.BOLD, ChatFormatting.GREEN), true);
            }
        }
    }
    
}
