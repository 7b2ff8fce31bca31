/*
 * A projectile that flies with no gravity, keeps its speed each tick and, when it hits an entity
 * or a block, pushes nearby living entities away from its position before removing itself. Both
 * hit handlers follow the same order: parent handling, createWindExplosion, a sound on the server,
 * then m_146870_. createWindExplosion does the physics only on the server. There it adds a push
 * that fades with distance, sends the new motion to server players and marks the thrower's
 * persistent data under FALL_PROTECTION_TAG. On the client, it and m_8119_ only spawn particles.
 */
package net.cyvomex.craftedmod.entity;

import java.util.List;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.game.ClientboundSetEntityMotionPacket;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.ThrowableItemProjectile;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;

public class BreezeBallEntity extends ThrowableItemProjectile {

    /**
     * Key of the boolean flag; the countdown is stored under the same key with Timer appended.
     */
    private static final String FALL_PROTECTION_TAG = "BreezeBallFallProtection";

    public BreezeBallEntity(EntityType<? extends BreezeBallEntity> entityType, Level level) {
        super(entityType, level);
        this.m_20242_(true);
    }

    public BreezeBallEntity(EntityType<? extends BreezeBallEntity> entityType, LivingEntity shooter, Level level) {
        super(entityType, shooter, level);
        this.m_20242_(true);
    }

    public BreezeBallEntity(Level level, LivingEntity shooter) {
        super(EntityType.f_20477_, shooter, level);
        this.m_20242_(true);
    }

    public BreezeBallEntity(Level level, double x, double y, double z) {
        super(EntityType.f_20477_, x, y, z, level);
        this.m_20242_(true);
    }

    @Override
    protected boolean m_5603_(Entity entity) {
        // The projectile's own rule: no spectators or dead entities, and the thrower only once the
        // ball has left it.
        return super.m_5603_(entity); // Peut toucher le lanceur
    }

    @Override
    protected Item m_7881_() {
        return Items.f_42452_; // Item affiché par défaut
    }

    @Override
    protected float m_7139_() {
        return 0.0F; // Pas de gravité
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        
        // Maintenir une vitesse constante
        Vec3 velocity = this.m_20184_();
        // Dividing by 0.99 after the parent tick turns a component reduced to 0.99 back into 1.0,
        // so the speed holds steady only against a 0.99 per-tick factor.
        this.m_20334_(velocity.f_82479_ / 0.99D, velocity.f_82480_ / 0.99D, velocity.f_82481_ / 0.99D);
        
        // Particules de vent
        if (this.m_9236_().f_46443_) {
            // Client side only: one particle per tick at the ball's position, with no motion of
            // its own.
            this.m_9236_().m_7106_(ParticleTypes.f_123759_, this.m_20185_(), this.m_20186_(), this.m_20189_(), 
                    0.0D, 0.0D, 0.0D);
        }
    }

    @Override
    protected void m_5790_(EntityHitResult result) {
        super.m_5790_(result);
        
        // Called on both sides: the server applies the push and the client draws the burst.
        this.createWindExplosion();
        
        // Son d'explosion de vent
        if (!this.m_9236_().f_46443_) {
            this.m_5496_(SoundEvents.f_11893_, 1.0F, 1.2F);
        }
        
        // La boule disparaît
        this.m_146870_();
    }

    @Override
    protected void m_8060_(BlockHitResult result) {
        super.m_8060_(result);
        
        this.createWindExplosion();
        
        // Son d'explosion de vent
        if (!this.m_9236_().f_46443_) {
            this.m_5496_(SoundEvents.f_11893_, 1.0F, 1.2F);
        }
        
        // La boule disparaît
        this.m_146870_();
    }

    private void createWindExplosion() {
        Level level = this.m_9236_();
        if (!level.f_46443_) {
            double explosionRadius = 3.0D;
            double explosionForce = 2.5D;
            
            AABB area = new AABB(
                this.m_20185_() - explosionRadius, this.m_20186_() - explosionRadius, this.m_20189_() - explosionRadius,
                this.m_20185_() + explosionRadius, this.m_20186_() + explosionRadius, this.m_20189_() + explosionRadius
            );
            
            // The box is a 6-wide cube around the ball, so its corners lie beyond radius 3; the
            // distance check below drops entities there. Only LivingEntity instances pass the
            // filter.
            List<Entity> entities = level.m_6249_(this, area, entity -> entity instanceof LivingEntity);
            
            Vec3 explosionCenter = this.m_20182_();
            
            for (Entity entity : entities) {
                double dx = entity.m_20185_() - explosionCenter.f_82479_;
                // The vertical offset is measured to the entity's Y plus m_20192_, not to its Y
                // alone.
                double dy = entity.m_20186_() + entity.m_20192_() - explosionCenter.f_82480_;
                double dz = entity.m_20189_() - explosionCenter.f_82481_;
                
                double distance = Math.sqrt(dx * dx + dy * dy + dz * dz);
                
                // A distance of exactly 0 is skipped because normalising below would divide by
                // zero; such an entity gets no push.
                if (distance <= explosionRadius && distance != 0.0D) {
                    // Linear falloff: at distance 1.5 the force is (1 - 1.5 / 3) * 2.5 = 1.25, at
                    // 3 it is 0, and close to the centre it nears 2.5.
                    double force = (1.0D - distance / explosionRadius) * explosionForce;
                    
                    // Normaliser le vecteur direction
                    double nx = dx / distance;
                    double ny = dy / distance;
                    double nz = dz / distance;
                    
                    // Appliquer la force dans les 3 dimensions
                    double horizontalForce = 1.5D;
                    
                    // Only the horizontal parts get the 1.5 factor: force 1.25 aimed straight
                    // along X adds 1.875 to X, while the same force aimed straight up adds 1.25 to
                    // Y.
                    double forceX = nx * force * horizontalForce;
                    double forceY = ny * force;
                    double forceZ = nz * force * horizontalForce;
                    
                    // The push is added to the current motion, so an entity already moving keeps
                    // that motion plus the push.
                    Vec3 currentMotion = entity.m_20184_();
                    entity.m_20334_(
                        currentMotion.f_82479_ + forceX,
                        currentMotion.f_82480_ + forceY,
                        currentMotion.f_82481_ + forceZ
                    );
                    
                    // Forcer la mise à jour du mouvement
                    entity.f_19864_ = true;
                    
                    // Appliquer la protection anti-chute si c'est le lanceur
                    if (entity == this.m_19749_() && entity instanceof Player player) {
                        // Set only for the thrower, when it is a Player inside the radius; every
                        // such hit resets the countdown to 200.
                        player.getPersistentData().m_128379_(FALL_PROTECTION_TAG, true);
                        player.getPersistentData().m_128405_(FALL_PROTECTION_TAG + "Timer", 200); // 10 secondes
                    }
                    
                    // Synchroniser le mouvement avec les joueurs
                    if (entity instanceof ServerPlayer serverPlayer) {
                        // The packet goes only to the pushed player's own connection.
                        serverPlayer.f_8906_.m_9829_(new ClientboundSetEntityMotionPacket(entity));
                    }
                }
            }
        }
        
        // Particules d'explosion de vent
        if (level.f_46443_) {
            // Spawns 30 particles at random angles and at radii up to 2, level with the ball, each
            // moving outward along its angle at 0.5 and upward at 0.3.
            for (int i = 0; i < 30; i++) {
                double angle = this.f_19796_.m_188500_() * Math.PI * 2;
                double radius = this.f_19796_.m_188500_() * 2.0D;
                double x = this.m_20185_() + Math.cos(angle) * radius;
                double y = this.m_20186_();
                double z = this.m_20189_() + Math.sin(angle) * radius;
                
                level.m_7106_(ParticleTypes.f_123796_, x, y, z, Math.cos(angle) * 0.5D, 0.3D, Math.sin(angle) * 0.5D);
            }
        }
    }
}
