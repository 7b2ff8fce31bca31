/*
 * A consumable whose finished use, on the server, resets the player's ability state in
 * TechnicPacket and then plays particles and sounds around the player. Using it starts a 32-tick
 * eating animation. The reset, the stack consumption and the effects all happen when that use
 * completes, and instant-build players keep the item.
 */
package net.cyvomex.craftedmod.item;

import java.util.UUID;

import net.cyvomex.craftedmod.network.TechnicPacket;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.UseAnim;
import net.minecraft.world.level.Level;

/**
 * After 32 ticks of use, this zeroes all four cooldowns and refills power time to the maximum. It
 * also sets charges to getpuissance and turns powerPaused on.
 */
public class BlueForceFragmentItem extends Item {
    /**
     * Returned as the use duration, so a use takes 32 ticks to finish.
     */
    private static final int USE_DURATION = 32; // Durée d'utilisation en ticks

    public BlueForceFragmentItem(Properties properties) {
        super(properties);
    }

    /**
     * Use always starts immediately with no checks; everything else happens when the use finishes.
     */
    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        player.m_6672_(hand);
        return InteractionResultHolder.m_19096_(player.m_21120_(hand));
    }

    @Override
    public ItemStack m_5922_(ItemStack stack, Level level, LivingEntity entity) {
        if (!level.f_46443_ && entity instanceof ServerPlayer player) {
            UUID id = player.m_20148_();
            ServerLevel serverLevel = (ServerLevel) level;

            int maxPowerTime = TechnicPacket.powertime(player);

            TechnicPacket.setMainCooldown(id, 0);
            TechnicPacket.setShortCooldown(id, 0);
            TechnicPacket.setThirdCooldown(id, 0);
            TechnicPacket.setUltimateCooldown(id, 0);

            TechnicPacket.setPowerTime(id, maxPowerTime);

            TechnicPacket.setCharges(id, TechnicPacket.getpuissance(player));
            TechnicPacket.setPowerPaused(id, true);

            // Players with the instant-build ability, as in creative mode, keep the fragment.
            if (!player.m_150110_().f_35937_) {
                stack.m_41774_(1);
            }

            createEffects(player, serverLevel);
            return stack;
        }
        // On the client, or for an entity that is not a server player, nothing changes and the
        // stack comes back as is.
        return stack;
    }


    /**
     * Spawns three particle patterns around the player, then plays three sounds at the player's
     * block position.
     */
    private void createEffects(ServerPlayer player, ServerLevel level) {
        // Explosion bleue magique
        for (int i = 0; i < 100; i++) {
            // Spherical coordinates: angle turns around the vertical axis and height is the polar
            // angle from 0 to pi. Each point lands on a shell of radius 3 to 5 centred one block
            // above the feet; for example, height 0 puts the point straight above, at y + 1 +
            // radius.
            double angle = Math.random() * Math.PI * 2;
            double height = Math.random() * Math.PI;
            double radius = 3.0 + Math.random() * 2.0;

            double offsetX = Math.cos(angle) * Math.sin(height) * radius;
            double offsetY = Math.cos(height) * radius;
            double offsetZ = Math.sin(angle) * Math.sin(height) * radius;

            // Particules bleues principales
            level.m_8767_(ParticleTypes.f_123745_,
                    player.m_20185_() + offsetX,
                    player.m_20186_() + 1 + offsetY,
                    player.m_20189_() + offsetZ,
                    1, 0, 0, 0, 0);

            // Particules d'énergie magique
            if (i % 3 == 0) {
                // Every third point (34 of the 100) adds a particle at half the distance from the
                // centre.
                level.m_8767_(ParticleTypes.f_123810_,
                        player.m_20185_() + (offsetX * 0.5),
                        player.m_20186_() + 1 + (offsetY * 0.5),
                        player.m_20189_() + (offsetZ * 0.5),
                        1, 0, 0, 0, 0);
            }

            // Particules de puissance
            if (i % 5 == 0) {
                // Every fifth point (20 of the 100) adds two particles at 0.7 of the distance,
                // with a small spread and speed.
                level.m_8767_(ParticleTypes.f_175830_,
                        player.m_20185_() + (offsetX * 0.7),
                        player.m_20186_() + 1 + (offsetY * 0.7),
                        player.m_20189_() + (offsetZ * 0.7),
                        2, 0.1, 0.1, 0.1, 0.1);
            }
        }

        // Colonne de lumière bleue
        for (int i = 0; i < 50; i++) {
            // A spiral: each step climbs 0.1 blocks and turns 0.5 radians while the radius shrinks
            // by 0.03, from 2.0 at the base to 0.53 at step 49, 4.9 blocks up.
            double height = i * 0.1;
            double radius = 2.0 - (i * 0.03);
            double angle = i * 0.5;

            level.m_8767_(ParticleTypes.f_123745_,
                    player.m_20185_() + (Math.cos(angle) * radius),
                    player.m_20186_() + height,
                    player.m_20189_() + (Math.sin(angle) * radius),
                    1, 0, 0, 0, 0);

            // Every fifth step, ten in all, adds a particle on the player's vertical axis.
            if (i % 5 == 0) {
                level.m_8767_(ParticleTypes.f_123747_,
                        player.m_20185_(),
                        player.m_20186_() + height,
                        player.m_20189_(),
                        1, 0, 0, 0, 0);
            }
        }

        // Cercle de puissance au sol
        for (int r = 1; r <= 5; r++) {
            // Five flat rings at radii 1.5, 3, 4.5, 6 and 7.5, each with 36 points spaced 10
            // degrees apart just above the feet.
            double radius = r * 1.5;
            for (int i = 0; i < 360; i += 10) {
                double angle = Math.toRadians(i);
                double x = player.m_20185_() + (Math.cos(angle) * radius);
                double z = player.m_20189_() + (Math.sin(angle) * radius);

                level.m_8767_(ParticleTypes.f_123745_,
                        x, player.m_20186_() + 0.1, z,
                        2, 0.1, 0, 0.1, 0);

                // Multiples of 30 degrees also get a particle half a block up, 12 per ring.
                if (i % 30 == 0) {
                    level.m_8767_(ParticleTypes.f_123747_,
                            x, player.m_20186_() + 0.5, z,
                            1, 0, 0, 0, 0);
                }
            }
        }

        // Sons magiques
        level.m_5594_(null, player.m_20183_(), SoundEvents.f_11736_, SoundSource.PLAYERS, 2.0F, 1.5F);
        level.m_5594_(null, player.m_20183_(), SoundEvents.f_12275_, SoundSource.PLAYERS, 1.5F, 2.0F);
        level.m_5594_(null, player.m_20183_(), SoundEvents.f_11860_, SoundSource.PLAYERS, 1.0F, 1.2F);
    }

    @Override
    public int m_8105_(ItemStack stack) {
        return USE_DURATION;
    }

    /**
     * The eating animation shows while the 32-tick use runs.
     */
    @Override
    public UseAnim m_6164_(ItemStack stack) {
        return UseAnim.EAT;
    }
}
