/*
 * Defines a PathfinderMob with a fixed display name, both goal selectors emptied at construction,
 * and attributes from createAttributes (40 for f_22276_, 0.0 for f_22279_, 1.0 for f_22278_, 10.0
 * for f_22284_). Other code can pass damage to it through absorbDamage, which plays ice particles
 * and a sound on the server and then feeds the amount into this class's m_6469_ override. The
 * owner UUID is its shared state: setOwnerUUID or m_7378_ sets it, m_7380_ writes it back, and
 * m_6667_ reads it to send that player a chat message when the guard dies. m_8119_ draws a turning
 * ring of particles on the server.
 */
package net.cyvomex.craftedmod.entity;

import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class IceGuardEntity extends PathfinderMob {

    /**
     * Stays null until setOwnerUUID or m_7378_ assigns it; while it is null, m_7380_ writes no key
     * and m_6667_ skips the owner message.
     */
    private UUID ownerUUID = null;
    public static final float MAX_HEALTH = 40.0F; // Sturdy ice guardian

    public IceGuardEntity(EntityType<? extends PathfinderMob> entityType, Level level) {
        super(entityType, level);
        this.m_6593_(Component.m_237113_("§b❄ Ice Guard ❄"));
        this.m_20340_(true);
        
        // Clear all goals
        this.f_21345_.m_262460_(goal -> true);
        // The predicate matches every goal, so any goals either selector holds once the super
        // constructor returns are removed.
        this.f_21346_.m_262460_(goal -> true);
    }
    
    public static AttributeSupplier.Builder createAttributes() {
        return PathfinderMob.m_21552_()
                .m_22268_(Attributes.f_22276_, MAX_HEALTH)
                .m_22268_(Attributes.f_22279_, 0.0) // Stationary guardian
                .m_22268_(Attributes.f_22278_, 1.0) // Cannot be knocked back
                .m_22268_(Attributes.f_22284_, 10.0); // Tough
    }

    public void setOwnerUUID(UUID uuid) {
        this.ownerUUID = uuid;
    }

    public UUID getOwnerUUID() {
        return this.ownerUUID;
    }

    // Takes the given damage itself, with a burst effect
    public boolean absorbDamage(float amount) {
        // When m_6084_() is false the call returns false with no particles, sound or damage, so a
        // caller can tell the amount was not taken.
        if (!this.m_6084_()) return false;
        
        // Effects run only on a ServerLevel; on any other level the method goes straight to the
        // damage call.
        if (this.m_9236_() instanceof ServerLevel serverLevel) {
            // Visual effect when damage is absorbed
            for (int i = 0; i < 15; i++) {
                // Each offset maps a value v from m_188500_: v = 0.9 gives dx = (0.9 - 0.5) * 1.5
                // = 0.6, while dy uses v * 2.0 and so only rises from the guard's position.
                double dx = (serverLevel.f_46441_.m_188500_() - 0.5) * 1.5;
                double dy = serverLevel.f_46441_.m_188500_() * 2.0;
                double dz = (serverLevel.f_46441_.m_188500_() - 0.5) * 1.5;
                serverLevel.m_8767_(ParticleTypes.f_175821_,
                    this.m_20185_() + dx, this.m_20186_() + dy, this.m_20189_() + dz,
                    2, 0.0, 0.0, 0.0, 0.05);
                // True for i = 0, 4, 8 and 12, so four of the fifteen positions also get the
                // second particle type.
                if (i % 4 == 0) {
                    serverLevel.m_8767_(ParticleTypes.f_123754_,
                        this.m_20185_() + dx, this.m_20186_() + dy, this.m_20189_() + dz,
                        1, 0.0, 0.0, 0.0, 0.0);
                }
            }
            
            // Pitch is 1.5 plus half of a value from m_188501_, so each absorb can sound slightly
            // different.
            serverLevel.m_5594_(null, this.m_20183_(),
                SoundEvents.f_11983_, SoundSource.HOSTILE,
                0.8F, 1.5F + serverLevel.f_46441_.m_188501_() * 0.5F);
        }

        // Damage goes through this class's own m_6469_, which repeats the m_6084_ check; its
        // return value is not used, so absorbDamage returns true whenever the first check passed.
        this.m_6469_(this.m_269291_().m_269264_(), amount);
        return true;
    }

    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        if (!this.m_6084_()) return false;
        
        return super.m_6469_(source, amount);
    }

    @Override
    protected void m_6475_(DamageSource source, float amount) {
        // The super call runs first, so the hit particles follow the parent's handling.
        super.m_6475_(source, amount);
        
        // Hit particle effect
        if (this.m_9236_() instanceof ServerLevel serverLevel) {
            serverLevel.m_8767_(ParticleTypes.f_123798_,
                this.m_20185_(), this.m_20186_() + 1.0, this.m_20189_(),
                5, 0.3, 0.3, 0.3, 0.1);
        }
    }

    @Override
    public void m_6667_(DamageSource cause) {
        super.m_6667_(cause);
        
        if (this.m_9236_() instanceof ServerLevel serverLevel) {
            // Rising spiral of particles on death
            for (int i = 0; i < 80; i++) {
                // Worked numbers: the angle steps 0.2 rad per particle (16 rad, about 2.5 turns
                // over 80 steps), the radius shrinks from 3.0 to 3.0 - 79 * 0.02 = 1.42, and the
                // height climbs to 79 * 0.04 = 3.16; at i = 10 the point sits at angle 2.0, radius
                // 2.8, height 0.4.
                double angle = i * 0.2;
                double radius = 3.0 - (i * 0.02);
                double xOffset = Math.cos(angle) * radius;
                double zOffset = Math.sin(angle) * radius;
                double yOffset = i * 0.04;
                
                serverLevel.m_8767_(ParticleTypes.f_175821_,
                    this.m_20185_() + xOffset, this.m_20186_() + yOffset, this.m_20189_() + zOffset,
                    3, 0.2, 0.2, 0.2, 0.05);
                
                // Every fifth step (16 of 80) adds a particle at half the spiral radius, and every
                // third step (27 of 80) one at 0.3 of it, forming inner strands inside the main
                // spiral.
                if (i % 5 == 0) {
                    serverLevel.m_8767_(ParticleTypes.f_123754_,
                        this.m_20185_() + xOffset * 0.5, this.m_20186_() + yOffset, this.m_20189_() + zOffset * 0.5,
                        2, 0.0, 0.0, 0.0, 0.0);
                }
                
                if (i % 3 == 0) {
                    serverLevel.m_8767_(ParticleTypes.f_123813_,
                        this.m_20185_() + xOffset * 0.3, this.m_20186_() + yOffset, this.m_20189_() + zOffset * 0.3,
                        1, 0.0, 0.0, 0.0, 0.0);
                }
            }
            
            // Death sounds
            serverLevel.m_5594_(null, this.m_20183_(),
                SoundEvents.f_11983_, SoundSource.HOSTILE,
                2.0F, 0.5F);
            serverLevel.m_5594_(null, this.m_20183_(),
                SoundEvents.f_11913_, SoundSource.HOSTILE,
                1.5F, 1.2F);
            
            // Notify owner
            if (ownerUUID != null) {
                // The owner is looked up only in this level; if no player is found, no message is
                // sent.
                Player owner = serverLevel.m_46003_(ownerUUID);
                if (owner != null) {
                    owner.m_5661_(
                        Component.m_237113_("💀 ═══ ICE GUARD DESTROYED ═══ 💀")
                            .m_130944_(ChatFormatting.BOLD, ChatFormatting.DARK_AQUA),
                        true);
                }
            }
        }
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        // Returns on the client side, so the ring below is spawned only by the server.
        if (this.m_9236_().f_46443_) return;
        
        // Ambient particles around guard (gentle orbital ring)
        if (this.m_9236_() instanceof ServerLevel serverLevel && this.f_19797_ % 10 == 0) {
            // Create orbiting particle ring
            for (int i = 0; i < 6; i++) {
                // Drawn when f_19797_ is a multiple of 10: six particles π/3 apart at radius 0.8,
                // 1.0 above the feet, turning 0.15 rad per unit of f_19797_ (1.5 rad between
                // draws) and bobbing up to 0.3. At f_19797_ = 20 the first sits at angle 3.0 with
                // y offset sin(1.0) * 0.3 ≈ 0.25.
                double angle = (this.f_19797_ * 0.15) + (i * Math.PI / 3);
                double radius = 0.8;
                double x = Math.cos(angle) * radius;
                double z = Math.sin(angle) * radius;
                double y = Math.sin(this.f_19797_ * 0.05) * 0.3; // Gentle vertical wave
                
                serverLevel.m_8767_(ParticleTypes.f_175821_,
                    this.m_20185_() + x, this.m_20186_() + y + 1.0, this.m_20189_() + z,
                    1, 0.0, 0.0, 0.0, 0.0);
            }
        }
    }

    /**
     * The empty body adds nothing and does not call super.
     */
    protected void m_6668_(DamageSource source) {
        // No drops
    }

    public boolean m_5825_() {
        return true;
    }

    @Override
    public void m_7380_(CompoundTag nbt) {
        // Parent data is written first; the key is added only when an owner exists.
        super.m_7380_(nbt);
        if (this.ownerUUID != null) {
            nbt.m_128359_("OwnerUUID", this.ownerUUID.toString());
        }
    }

    @Override
    public void m_7378_(CompoundTag nbt) {
        super.m_7378_(nbt);
        if (nbt.m_128441_("OwnerUUID")) {
            // UUID.fromString throws IllegalArgumentException on a malformed string, so the stored
            // value must be the toString form that m_7380_ writes; without the key, ownerUUID
            // keeps its current value.
            this.ownerUUID = UUID.fromString(nbt.m_128461_("OwnerUUID"));
        }
    }
}
