/*
 * A stack-size-1 item with 40 durability that, when used on the server, places a block in the
 * empty space next to the block the player aims at. The use passes three checks in order: the
 * player's UUID must be in PowerData's fire-player set, a 5-block pick must hit a block, and the
 * space on the hit face must pass the m_60795_ check. Each failed check shows a warning and
 * returns without placing anything or spending durability. A success places the block, spends one
 * durability, plays a sound, draws particles and reports the remaining uses. The tooltip works out
 * remaining uses the same way, and the repair check refuses every material.
 */
package net.cyvomex.craftedmod.item;

import java.util.List;
import java.util.UUID;

import javax.annotation.Nullable;

import net.cyvomex.craftedmod.data.PowerData;
import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;

/**
 * FirelightItem — Fire-element exclusive, 40 uses.
 * Right-click to place light next to the targeted block.
 * Only Fire Powers holders can use it.
 */
public class FirelightItem extends Item {

    /**
     * Stack size 1 and durability 40; remaining uses are always shown as 40 minus damage, so after
     * 3 placements the tooltip reads 37/40.
     */
    public FirelightItem() {
        super(new Item.Properties().m_41487_(1).m_41503_(40));
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);

        // Non-server callers skip every check and get the stack back unchanged from the final
        // return.
        if (player instanceof ServerPlayer serverPlayer) {
            UUID id = serverPlayer.m_20148_();
            // PowerData is fetched from the player's current level on each use rather than cached.
            PowerData powerData = PowerData.get(serverPlayer.m_284548_());

            // ── 1. Fire Power Gate ────────────────────────────────────────────────
            if (!powerData.getFirePlayers().contains(id)) {
                serverPlayer.m_5661_(
                    Component.m_237113_("🔥 Only Fire users can use the Firelight! 🔥")
                             .m_130944_(ChatFormatting.BOLD, ChatFormatting.RED),
                    true
                );
                // The failure result comes back before any block lookup, so players outside the
                // fire set spend no durability.
                return InteractionResultHolder.m_19100_(stack);
            }

            // ── 2. Find target block ──────────────────────────────────────────────
            BlockHitResult hitResult = (BlockHitResult) player.m_19907_(5.0D, 1.0F, false);
            if (hitResult.m_6662_() != HitResult.Type.BLOCK) {
                serverPlayer.m_5661_(
                    Component.m_237113_("⚠️ Aim at a block to place light! ⚠️")
                             .m_130944_(ChatFormatting.BOLD, ChatFormatting.YELLOW),
                    true
                );
                return InteractionResultHolder.m_19100_(stack);
            }

            // The target is the hit block moved one step toward the face that was hit; aiming at
            // the top face of a block at y=64 targets y=65 in the same column.
            BlockPos placePos = hitResult.m_82425_().m_121945_(hitResult.m_82434_());

            // Check that the position is air
            BlockState existingBlock = level.m_8055_(placePos);
            if (!existingBlock.m_60795_()) {
                serverPlayer.m_5661_(
                    Component.m_237113_("⚠️ Block space is occupied! ⚠️")
                             .m_130944_(ChatFormatting.BOLD, ChatFormatting.YELLOW),
                    true
                );
                // Rejecting an occupied space keeps the placement from replacing whatever is
                // there.
                return InteractionResultHolder.m_19100_(stack);
            }

            if (!level.f_46443_) {
                // Flag 3 combines neighbour updates with sending the change to clients; durability
                // is spent only after placing, and the callback runs for the hand used if the
                // stack breaks.
                level.m_7731_(placePos, Blocks.f_152480_.m_49966_(), 3);
                stack.m_41622_(1, serverPlayer, p -> p.m_21190_(hand));
                
                // Play lighting sound
                level.m_5594_(
                    null, placePos, SoundEvents.f_11874_,
                    SoundSource.PLAYERS, 0.5f, 1.5f
                );

                // ── Visual effects (radiant realistic light burst) ────────────────────
                if (level instanceof ServerLevel serverLevel) {
                    // Twelve particles are spaced pi/6 (30 degrees) apart on a 0.6 circle around
                    // the block centre (+0.5 on each axis); i = 0, 3, 6 and 9 each add one more
                    // particle at the exact centre.
                    for (int i = 0; i < 12; i++) {
                        double angle = i * (Math.PI / 6.0);
                        double offsetX = Math.cos(angle) * 0.6;
                        double offsetZ = Math.sin(angle) * 0.6;
                        serverLevel.m_8767_(
                            ParticleTypes.f_123744_,
                            placePos.m_123341_() + 0.5 + offsetX,
                            placePos.m_123342_() + 0.5,
                            placePos.m_123343_() + 0.5 + offsetZ,
                            1, 0.0, 0.05, 0.0, 0.02
                        );
                        if (i % 3 == 0) {
                            serverLevel.m_8767_(
                                ParticleTypes.f_123745_,
                                placePos.m_123341_() + 0.5, placePos.m_123342_() + 0.5, placePos.m_123343_() + 0.5,
                                1, 0.2, 0.2, 0.2, 0.01
                            );
                        }
                    }
                }

                // Remaining uses are computed after the damage call, so the first placement
                // reports 39.
                int remaining = stack.m_41776_() - stack.m_41773_();
                serverPlayer.m_5661_(
                    Component.m_237113_("🔥 Firelight placed! (" + remaining + " uses left) 🔥")
                             .m_130944_(ChatFormatting.BOLD, ChatFormatting.GOLD),
                    true
                );
            }

            return InteractionResultHolder.m_19090_(stack);
        }

        return InteractionResultHolder.m_19098_(stack);
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
        // The "/40" in the text is literal, so it must change together with the durability set in
        // the constructor.
        int remaining = stack.m_41776_() - stack.m_41773_();
        tooltip.add(Component.m_237113_("🔥 Fire users only").m_130944_(ChatFormatting.RED, ChatFormatting.ITALIC));
        tooltip.add(Component.m_237113_("Place light anywhere").m_130940_(ChatFormatting.GRAY));
        tooltip.add(Component.m_237113_("Uses remaining: " + remaining + "/40").m_130940_(ChatFormatting.GOLD));
    }

    // Non reparable en enclume
    @Override
    public boolean m_6832_(ItemStack stack, ItemStack material) {
        return false;
    }
}
