/*
 * A fishing rod whose use either pulls in the player's current IceFishingHook or casts a new one;
 * both paths set a 60-tick cooldown and spend one durability. Casting on the server first replaces
 * f_49990_ blocks near the player with f_50126_, slows nearby living entities, and then spawns the
 * hook and stores it in the player's f_36083_ field. Each server inventory tick while the rod is
 * carried reads that same field, and if any other living entity is within one block of the hook,
 * it slows them harder, removes the hook and restarts the cooldown. The use path and the tick path
 * thus work together through the hook reference on the player.
 */
package net.cyvomex.craftedmod.item;

import java.util.List;

import net.cyvomex.craftedmod.entity.IceFishingHook;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.FishingRodItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;

public class IceFishingRodItem extends FishingRodItem {

    /**
     * The same cooldown applies after retrieving, after casting, and after the hook touches an
     * entity.
     */
    private static final int COOLDOWN_TICKS    = 60;
    /**
     * A radius of 3 gives a 7x7 column sweep for blocks, and the entity box adds one more,
     * reaching 4 blocks out on each side.
     */
    private static final int FREEZE_RADIUS     = 3;
    /**
     * The hook-contact slow is short but strong (10 ticks, amplifier 5), while the cast slow below
     * is long but weaker (100 ticks, amplifier 2).
     */
    private static final int FREEZE_DURATION   = 10;

    private static final int FREEZE_DURATION_USE = 100;

    /**
     * Stack size 1 and durability 256, with one point spent per cast, retrieve or hook hit.
     */
    public IceFishingRodItem() {
        super(new Item.Properties()
            .m_41487_(1)
            .m_41503_(256)
        );
    }

    // ═══ Lancer de la ligne ═══════════════════════════════════════════════
    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        // While the cooldown runs, use fails and leaves any hook in the water.
        if (player.m_36335_().m_41519_(this)) {
            return InteractionResultHolder.m_19100_(stack);
        }
        // If a hook already exists this use retrieves rather than casts; only the server processes
        // and removes the hook, while cooldown and damage are applied on both sides.
        if (player.f_36083_ instanceof IceFishingHook hook) {
            if (!level.f_46443_) {
                hook.m_37156_(stack);
                hook.m_146870_();
            }
            player.m_36335_().m_41524_(this, COOLDOWN_TICKS);
            stack.m_41622_(1, player, p -> p.m_21190_(hand));
            return InteractionResultHolder.m_19092_(stack, level.f_46443_);
        }
        // Freezing and slowing happen at cast time, centred on the player's block position, before
        // the hook exists.
        if (!level.f_46443_) {
            freezeWaterAround(level, player.m_20183_());
            freezeNearbyEntities(level, player);

            IceFishingHook newHook = new IceFishingHook(player, level);
            // The hook is shot along the player's facing at speed 1.5 with zero inaccuracy.
            newHook.m_37251_(player, player.m_146909_(), player.m_146908_(), 0.0F, 1.5F, 0.0F);
            level.m_7967_(newHook);
            // Storing the hook on the player is what sends the next use into the retrieve branch
            // and lets the inventory tick find it.
            player.f_36083_ = newHook;
        }
        // The pitch is 0.4 / (r * 0.4 + 0.8) with r in [0,1), so it falls from 0.5 when r is 0
        // toward about 0.33 as r nears 1.
        level.m_5594_(null, player.m_20183_(),
            SoundEvents.f_11941_, SoundSource.NEUTRAL,
            0.5f, 0.4f / (level.m_213780_().m_188501_() * 0.4f + 0.8f));

        player.m_36335_().m_41524_(this, COOLDOWN_TICKS);
        stack.m_41622_(1, player, p -> p.m_21190_(hand));
        return InteractionResultHolder.m_19092_(stack, level.f_46443_);
    }

    // ═══ Effet continu à chaque tick où l'item est dans l'inventaire ═════
    @Override
    public void m_6883_(ItemStack stack, Level level, Entity entity, int slot, boolean selected) {
        super.m_6883_(stack, level, entity, slot, selected);

        // Client ticks and non-player holders stop here, so hook contact is checked only on the
        // server.
        if (level.f_46443_) return;
        if (!(entity instanceof Player player)) return;

        // Si un hook est lancé → ralentit les entités autour du hook
        if (player.f_36083_ instanceof IceFishingHook hook) {
            // The box spans one block in every direction from the hook's position, a 2x2x2 volume.
            AABB hookBox = new AABB(
                hook.m_20185_() - 1.0, hook.m_20186_() - 1.0, hook.m_20189_() - 1.0,
                hook.m_20185_() + 1.0, hook.m_20186_() + 1.0, hook.m_20189_() + 1.0
            );

            // Passing the hook as the excluded entity and filtering out the owner leaves only
            // other living entities.
            List<Entity> nearEntities = level.m_6249_(hook, hookBox, e ->
                e instanceof LivingEntity && e != player
            );

            // With no target nearby the hook stays and is checked again on the next inventory
            // tick.
            if (!nearEntities.isEmpty()) {
                for (Entity e : nearEntities) {
                    if (e instanceof LivingEntity living) {
                        living.m_7292_(new MobEffectInstance(
                            MobEffects.f_19597_,
                            FREEZE_DURATION,
                            5,
                            false,
                            true
                        ));

                        if (level instanceof ServerLevel serverLevel) {
                            serverLevel.m_8767_(
                                ParticleTypes.f_175821_,
                                living.m_20185_(), living.m_20186_() + 1.0, living.m_20189_(),
                                20, 0.4, 0.6, 0.4, 0.05
                            );
                        }

                        // The sound plays once for each entity caught, not once per hit.
                        level.m_5594_(null, living.m_20183_(),
                            SoundEvents.f_144201_, SoundSource.PLAYERS,
                            1.0f, 1.2f);
                    }
                }

                // Break le hook et déclencher le cooldown
                hook.m_146870_();
                player.m_36335_().m_41524_(this, COOLDOWN_TICKS); // 3 secondes
                // The hand for the break callback is chosen by comparing this stack with the
                // main-hand stack; any other case reports the off hand.
                stack.m_41622_(1, player, p -> p.m_21190_(player.m_21205_() == stack
                    ? InteractionHand.MAIN_HAND : InteractionHand.OFF_HAND));
            }
        }
    }

    // ═══ Freeze de l'eau autour du lanceur au lancer ═════════════════════

    private void freezeWaterAround(Level level, BlockPos center) {
        // Each of the 7x7 columns is scanned from y+2 down to y-3, and the break stops at the
        // first match, so at most one block per column changes, 49 at most.
        for (int x = -FREEZE_RADIUS; x <= FREEZE_RADIUS; x++) {
            for (int z = -FREEZE_RADIUS; z <= FREEZE_RADIUS; z++) {
                for (int y = 2; y >= -3; y--) {
                    BlockPos waterPos = center.m_7918_(x, y, z);
                    BlockState state = level.m_8055_(waterPos);

                    if (state.m_60713_(Blocks.f_49990_)) {
                        level.m_46597_(waterPos, Blocks.f_50126_.m_49966_());
                        break;
                    }
                }
            }
        }
    }

    // ═══ Freeze des entités proches au lancer ════════════════════════════

    private void freezeNearbyEntities(Level level, Player player) {
        // For a player at x=10 the box covers x 6 to 14 and reaches 2 blocks above and below the
        // player's y.
        AABB box = new AABB(
            player.m_20185_() - FREEZE_RADIUS - 1, player.m_20186_() - 2, player.m_20189_() - FREEZE_RADIUS - 1,
            player.m_20185_() + FREEZE_RADIUS + 1, player.m_20186_() + 2, player.m_20189_() + FREEZE_RADIUS + 1
        );

        List<Entity> entities = level.m_6249_(player, box,
            e -> e instanceof LivingEntity && e != player);

        for (Entity entity : entities) {
            if (entity instanceof LivingEntity living) {
                living.m_7292_(new MobEffectInstance(
                    MobEffects.f_19597_,
                    FREEZE_DURATION_USE,  // 100 ticks = 5 secondes
                    2,
                    false,
                    true
                ));

                if (level instanceof ServerLevel serverLevel) {
                    serverLevel.m_8767_(
                        ParticleTypes.f_175821_,
                        living.m_20185_(), living.m_20186_() + 1.0, living.m_20189_(),
                        10, 0.3, 0.5, 0.3, 0.03
                    );
                }
            }
        }

        // The sound plays once, and only if at least one entity was slowed.
        if (!entities.isEmpty()) {
            level.m_5594_(null, player.m_20183_(),
                SoundEvents.f_144204_, SoundSource.PLAYERS,
                1.0f, 0.8f);
        }
    }

    // Ne peut pas casser de blocs
    @Override
    public boolean m_6777_(BlockState state, Level level, BlockPos pos, Player player) {
        return false;
    }
}
