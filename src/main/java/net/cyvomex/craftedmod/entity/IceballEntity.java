/*
 * Defines a projectile on AbstractHurtingProjectile that trails ice particles and slows what it
 * strikes; its three constructors pass their arguments straight to the parent. On the server an
 * entity hit skips the shooter from m_19749_, and for a LivingEntity deals DAMAGE, adds
 * MobEffects.f_19597_ for SLOWNESS_DURATION at SLOWNESS_AMPLIFIER, then draws a burst and a ground
 * ring and plays three sounds. A block hit draws a burst and a shard ring at the hit point with
 * two sounds. Both hit paths and m_6532_ end in m_146870_, and m_6087_, m_6469_ and m_5931_ all
 * return false, so the projectile takes no damage.
 */
package net.cyvomex.craftedmod.entity;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.AbstractHurtingProjectile;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public class IceballEntity extends AbstractHurtingProjectile {
    
    /**
     * A fixed amount handed to the target's m_6469_; it does not depend on speed or shooter.
     */
    private static final float DAMAGE = 5.0f;
    private static final int SLOWNESS_DURATION = 200; // 10 seconds (200 ticks)
    private static final int SLOWNESS_AMPLIFIER = 3; // Slowness IV
    
    public IceballEntity(EntityType<? extends IceballEntity> entityType, Level level) {
        super(entityType, level);
    }
    
    public IceballEntity(EntityType<? extends IceballEntity> entityType, double x, double y, double z, 
                         double xPower, double yPower, double zPower, Level level) {
        super(entityType, x, y, z, xPower, yPower, zPower, level);
    }
    
    public IceballEntity(EntityType<? extends IceballEntity> entityType, LivingEntity shooter, 
                         double xPower, double yPower, double zPower, Level level) {
        super(entityType, shooter, xPower, yPower, zPower, level);
    }
    
    @Override
    public void m_8119_() {
        super.m_8119_();
        
        // Spawn particles while flying
        // Particles are only spawned from the server side. Each tick gives 3 trail particles, and
        // i = 0 and 2 also get a second type.
        if (this.m_9236_() instanceof ServerLevel serverLevel) {
            // Trail particles
            for (int i = 0; i < 3; i++) {
                // A value v from f_19796_.m_188500_ becomes (v - 0.5) * 0.3, so v = 0.0 gives
                // -0.15 and v = 0.5 gives 0; each trail particle lands within 0.15 of the current
                // position and has speed 0.0.
                double offsetX = (this.f_19796_.m_188500_() - 0.5) * 0.3;
                double offsetY = (this.f_19796_.m_188500_() - 0.5) * 0.3;
                double offsetZ = (this.f_19796_.m_188500_() - 0.5) * 0.3;
                
                serverLevel.m_8767_(ParticleTypes.f_175821_,
                    this.m_20185_() + offsetX, this.m_20186_() + offsetY, this.m_20189_() + offsetZ,
                    1, 0.0, 0.0, 0.0, 0.0);
                
                if (i % 2 == 0) {
                    serverLevel.m_8767_(ParticleTypes.f_123754_,
                        this.m_20185_() + offsetX, this.m_20186_() + offsetY, this.m_20189_() + offsetZ,
                        1, 0.0, 0.0, 0.0, 0.0);
                }
            }
            
            // Occasional aura particle
            if (this.f_19796_.m_188503_(3) == 0) {
                serverLevel.m_8767_(ParticleTypes.f_123815_,
                    this.m_20185_(), this.m_20186_(), this.m_20189_(),
                    1, 0.0, 0.0, 0.0, 0.0);
            }
        }
    }
    
    @Override
    protected void m_5790_(EntityHitResult hitResult) {
        super.m_5790_(hitResult);
        
        // Client-side calls stop here after the parent's handling; the ServerLevel cast below
        // relies on this return.
        if (this.m_9236_().f_46443_) return;
        
        Entity target = hitResult.m_82443_();
        Entity shooter = this.m_19749_();
        
        // Returning here also skips the m_146870_ call at the end of this method, so touching the
        // shooter does not remove the projectile through this path.
        if (target == shooter) return; // Don't hit the shooter
        
        // A non-living target gets no damage, effect, particles or sounds but still reaches the
        // m_146870_ call below.
        if (target instanceof LivingEntity livingTarget) {
            ServerLevel serverLevel = (ServerLevel) this.m_9236_();
            
            // Apply damage
            DamageSource damageSource = this.m_269291_().m_269299_(this, shooter instanceof LivingEntity living ? living : null);
            livingTarget.m_6469_(damageSource, DAMAGE);
            
            // Apply slowness IV for 10 seconds
            livingTarget.m_7292_(new MobEffectInstance(
                MobEffects.f_19597_,
                SLOWNESS_DURATION,
                SLOWNESS_AMPLIFIER,
                false,
                true
            ));
            
            // Create icy impact explosion effect
            for (int i = 0; i < 50; i++) {
                // Offsets are polar: a random angle in [0, 2π) and distance in [0, 2.0); angle π/2
                // with distance 1.0 gives offsetX ≈ 0 and offsetZ = 1.0, while offsetY is
                // separately random up to 2.0.
                double angle = Math.random() * Math.PI * 2;
                double distance = Math.random() * 2.0;
                double offsetX = Math.cos(angle) * distance;
                double offsetZ = Math.sin(angle) * distance;
                double offsetY = Math.random() * 2.0;
                
                serverLevel.m_8767_(ParticleTypes.f_175821_,
                    target.m_20185_() + offsetX, target.m_20186_() + offsetY, target.m_20189_() + offsetZ,
                    2, 0.2, 0.2, 0.2, 0.1);
                
                // Runs for 17 of the 50 steps (i = 0 to 48) at half the offset; the i % 5 branch
                // below runs 10 times at 0.7 of it.
                if (i % 3 == 0) {
                    serverLevel.m_8767_(ParticleTypes.f_123754_,
                        target.m_20185_() + offsetX * 0.5, target.m_20186_() + offsetY, target.m_20189_() + offsetZ * 0.5,
                        1, 0.0, 0.0, 0.0, 0.05);
                }
                
                if (i % 5 == 0) {
                    serverLevel.m_8767_(ParticleTypes.f_123815_,
                        target.m_20185_() + offsetX * 0.7, target.m_20186_() + offsetY, target.m_20189_() + offsetZ * 0.7,
                        1, 0.0, 0.0, 0.0, 0.0);
                }
            }
            
            // Create ice ring on ground
            for (int angle = 0; angle < 360; angle += 15) {
                double radians = Math.toRadians(angle);
                double radius = 1.5;
                double x = target.m_20185_() + Math.cos(radians) * radius;
                double z = target.m_20189_() + Math.sin(radians) * radius;
                
                serverLevel.m_8767_(ParticleTypes.f_175821_,
                    x, target.m_20186_() + 0.1, z,
                    2, 0.0, 0.0, 0.0, 0.0);
                
                if (angle % 30 == 0) {
                    serverLevel.m_8767_(ParticleTypes.f_123754_,
                        x, target.m_20186_() + 0.1, z,
                        1, 0.0, 0.0, 0.0, 0.0);
                }
            }
            
            // Play sounds
            serverLevel.m_5594_(null, target.m_20183_(),
                SoundEvents.f_11983_, SoundSource.PLAYERS,
                1.0F, 1.5F);
            serverLevel.m_5594_(null, target.m_20183_(),
                SoundEvents.f_144204_, SoundSource.PLAYERS,
                1.0F, 1.0F);
            serverLevel.m_5594_(null, target.m_20183_(),
                SoundEvents.f_144243_, SoundSource.PLAYERS,
                0.7F, 2.0F);
        }
        
        // Reached for every target except the shooter, living or not.
        this.m_146870_();
    }
    
    @Override
    protected void m_8060_(BlockHitResult hitResult) {
        super.m_8060_(hitResult);
        
        if (this.m_9236_().f_46443_) return;
        
        // This cast relies on the client return just above.
        ServerLevel serverLevel = (ServerLevel) this.m_9236_();
        Vec3 hitPos = hitResult.m_82450_();
        
        // Ice impact on block
        for (int i = 0; i < 40; i++) {
            double angle = Math.random() * Math.PI * 2;
            double distance = Math.random() * 1.5;
            double offsetX = Math.cos(angle) * distance;
            double offsetZ = Math.sin(angle) * distance;
            double offsetY = Math.random() * 1.5;
            
            serverLevel.m_8767_(ParticleTypes.f_175821_,
                hitPos.f_82479_ + offsetX, hitPos.f_82480_ + offsetY, hitPos.f_82481_ + offsetZ,
                2, 0.1, 0.1, 0.1, 0.05);
            
            if (i % 3 == 0) {
                serverLevel.m_8767_(ParticleTypes.f_123754_,
                    hitPos.f_82479_ + offsetX * 0.5, hitPos.f_82480_ + offsetY, hitPos.f_82481_ + offsetZ * 0.5,
                    1, 0.0, 0.0, 0.0, 0.0);
            }
            
            if (i % 5 == 0) {
                serverLevel.m_8767_(ParticleTypes.f_123815_,
                    hitPos.f_82479_, hitPos.f_82480_ + offsetY, hitPos.f_82481_,
                    1, 0.0, 0.0, 0.0, 0.0);
            }
        }
        
        // Ice shards radiating outward
        for (int angle = 0; angle < 360; angle += 20) {
            double radians = Math.toRadians(angle);
            double radius = 1.2;
            double x = hitPos.f_82479_ + Math.cos(radians) * radius;
            double z = hitPos.f_82481_ + Math.sin(radians) * radius;
            
            serverLevel.m_8767_(ParticleTypes.f_175821_,
                x, hitPos.f_82480_, z,
                1, 0.0, 0.0, 0.0, 0.0);
        }
        
        // Play impact sounds
        serverLevel.m_5594_(null, hitResult.m_82425_(),
            SoundEvents.f_11983_, SoundSource.PLAYERS,
            1.0F, 1.5F);
        serverLevel.m_5594_(null, hitResult.m_82425_(),
            SoundEvents.f_144200_, SoundSource.PLAYERS,
            0.8F, 1.0F);
        
        this.m_146870_();
    }
    
    @Override
    protected void m_6532_(HitResult hitResult) {
        super.m_6532_(hitResult);
        
        // Removal happens only off the client, matching the client early returns in both hit
        // handlers.
        if (!this.m_9236_().f_46443_) {
            this.m_146870_();
        }
    }
    
    @Override
    public boolean m_6087_() {
        return false;
    }
    
    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        // Every damage source and amount is ignored.
        return false;
    }
    
    @Override
    protected boolean m_5931_() {
        return false;
    }
}
