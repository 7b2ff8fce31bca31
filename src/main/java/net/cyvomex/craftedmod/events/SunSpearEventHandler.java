package net.cyvomex.craftedmod.events;

import net.cyvomex.craftedmod.item.WindSpearItem;
import net.minecraft.ChatFormatting;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.event.entity.item.ItemTossEvent;
import net.minecraftforge.event.entity.player.PlayerContainerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Event handler for WindSpearItem (Sun Spear) special behaviors
 * - Cannot be dropped, forced back to inventory
 * - Returned to the nearest player when it appears in the world as an item entity
 * - Cannot be stored in chests/containers
 */
@Mod.EventBusSubscriber
public class SunSpearEventHandler {

    /**
     * Prevent Sun Spear from being dropped
     * Forces it back into the player's inventory with warning effects
     */
    @SubscribeEvent
    public static void onItemToss(ItemTossEvent event) {
        // Any side can reach this. The cancel, the re-insert and the chat message happen
        // regardless, while particles and sound are limited to a ServerLevel below.
        ItemStack droppedItem = event.getEntity().m_32055_();
        Player player = event.getPlayer();

        // Check if it's a Sun Spear
        if (droppedItem.m_41720_() instanceof WindSpearItem) {
            // Cancel the toss event
            event.setCanceled(true);

            // Add the Sun Spear back to player's inventory
            if (!player.m_150109_().m_36054_(droppedItem.m_41777_())) {
                // If inventory is full, the selected slot's stack drops at the player and the
                // spear takes its place
                player.m_9236_().m_7967_(new ItemEntity(player.m_9236_(), player.m_20185_(), player.m_20186_() + 1.0, player.m_20189_(), player.m_150109_().m_8020_(player.m_150109_().f_35977_)));
                player.m_150109_().m_6836_(player.m_150109_().f_35977_, droppedItem.m_41777_());
            }

            // Send major warning to player
            player.m_5661_(
                Component.m_237113_("⚠️ The Sun Spear cannot be dropped! ⚠️")
                    .m_130944_(ChatFormatting.BOLD, ChatFormatting.RED),
                true
            );

            // Spawn a particle ring around the player as a warning effect
            if (!player.m_9236_().f_46443_ && player.m_9236_() instanceof ServerLevel serverLevel) {
                // Fifteen points 24 degrees apart on a circle of radius 1.5 at height +1.0. For
                // example, i = 0 gives offsetX 1.5 and offsetZ 0.
                for (int i = 0; i < 15; i++) {
                    double angle = i * Math.PI * 2 / 15;
                    double radius = 1.5;
                    double offsetX = Math.cos(angle) * radius;
                    double offsetZ = Math.sin(angle) * radius;

                    // Each point emits 3 particles with a 0.2 spread on every axis, so the ring is
                    // slightly blurred rather than exact.
                    serverLevel.m_8767_(ParticleTypes.f_123744_,
                        player.m_20185_() + offsetX,
                        player.m_20186_() + 1.0,
                        player.m_20189_() + offsetZ,
                        3, 0.2, 0.2, 0.2, 0.05);

                    // Add some secondary particles for visual impact
                    if (i % 3 == 0) {
                        // Runs for i = 0, 3, 6, 9 and 12, giving five points on an inner ring of
                        // radius 0.75, 72 degrees apart.
                        serverLevel.m_8767_(ParticleTypes.f_123745_,
                            player.m_20185_() + offsetX * 0.5,
                            player.m_20186_() + 1.0,
                            player.m_20189_() + offsetZ * 0.5,
                            1, 0.0, 0.0, 0.0, 0.0);
                    }
                }

                // Sound to grab attention
                serverLevel.m_5594_(null, player.m_20183_(),
                    SoundEvents.f_11937_, SoundSource.PLAYERS, 0.5f, 1.5f);
            }
        }
    }

    /**
     * Warn the player that the Sun Spear cannot be stored when a container is opened
     */
    @SubscribeEvent
    public static void onContainerOpen(PlayerContainerEvent.Open event) {
        Player player = event.getEntity();

        // This only warns and moves nothing. Taking a spear out of a menu happens in
        // onPlayerContainerClick.
        if (!player.m_9236_().f_46443_) {
            // Check if Sun Spear is in inventory when container opens - warn player
            for (int i = 0; i < player.m_150109_().m_6643_(); i++) {
                ItemStack stack = player.m_150109_().m_8020_(i);
                if (stack.m_41720_() instanceof WindSpearItem) {
                    player.m_5661_(
                        Component.m_237113_("⚠️ Sun Spear cannot be stored in containers! ⚠️")
                            .m_130940_(ChatFormatting.YELLOW),
                        false
                    );
                    // One warning per opening, however many spears the inventory holds.
                    break;
                }
            }
        }
    }

    /**
     * When a Sun Spear item entity joins the world, return it to the nearest player
     * and remove the entity
     */
    @SubscribeEvent
    public static void onEntityJoinWorld(EntityJoinLevelEvent event) {
        if (event.getEntity() instanceof ItemEntity itemEntity) {
            ItemStack stack = itemEntity.m_32055_();

            if (stack.m_41720_() instanceof WindSpearItem) {
                // When the level is not a ServerLevel nothing here runs, and the entity joins
                // normally.
                if (!event.getLevel().f_46443_ && event.getLevel() instanceof ServerLevel serverLevel) {
                    // Find nearest player within 50 blocks
                    Player nearestPlayer = serverLevel.m_45924_(
                        itemEntity.m_20185_(), itemEntity.m_20186_(), itemEntity.m_20189_(), 50.0, false);

                    // The entity is cancelled and removed only once the stack is handed to a
                    // player. With no player within 50 blocks, or no room, it stays in the world.
                    if (nearestPlayer != null) {
                        // Teleport the spear to the player's inventory immediately
                        if (!nearestPlayer.m_150109_().m_36054_(stack.m_41777_())) {
                            // Inventory full - the entity stays in the world
                            return;
                        }

                        // Burst of 30 randomly placed particles around the item entity
                        for (int i = 0; i < 30; i++) {
                            // (r - 0.5) * 2.0 maps r in [0, 1) to [-1, 1), and offsetY uses r *
                            // 2.0 for [0, 2). The burst therefore fills a 2x2x2 box from the
                            // entity's y upward.
                            double offsetX = (serverLevel.f_46441_.m_188500_() - 0.5) * 2.0; // Random offset
                            double offsetY = serverLevel.f_46441_.m_188500_() * 2.0;
                            double offsetZ = (serverLevel.f_46441_.m_188500_() - 0.5) * 2.0;

                            // Main particles
                            serverLevel.m_8767_(ParticleTypes.f_123744_,
                                itemEntity.m_20185_() + offsetX,
                                itemEntity.m_20186_() + offsetY,
                                itemEntity.m_20189_() + offsetZ,
                                1, 0.0, 0.0, 0.0, 0.0);

                            // Secondary particles
                            if (i % 5 == 0) {
                                // Runs for i = 0, 5, 10, 15, 20 and 25. Six of the thirty points
                                // also get a particle at half the horizontal offset.
                                serverLevel.m_8767_(ParticleTypes.f_123745_,
                                    itemEntity.m_20185_() + offsetX * 0.5,
                                    itemEntity.m_20186_() + offsetY,
                                    itemEntity.m_20189_() + offsetZ * 0.5,
                                    1, 0.0, 0.0, 0.0, 0.0);
                            }
                        }

                        // Trail particles pointing from item entity to player's hand (chest level)
                        double steps = 20.0;
                        // i <= steps gives 21 points, from t = 0.0 at the entity to t = 1.0 at the
                        // player. Over a 10-block gap they fall 0.5 blocks apart.
                        for (int i = 0; i <= steps; i++) {
                            double t = i / steps; // 0 to 1
                            double x = itemEntity.m_20185_() + (nearestPlayer.m_20185_() - itemEntity.m_20185_()) * t;
                            // The end point is 1.0 above the player's y, the same height as the
                            // ring in onItemToss.
                            double y = itemEntity.m_20186_() + (nearestPlayer.m_20186_() + 1.0 - itemEntity.m_20186_()) * t; // Chest level
                            double z = itemEntity.m_20189_() + (nearestPlayer.m_20189_() - itemEntity.m_20189_()) * t;
                            serverLevel.m_8767_(ParticleTypes.f_123744_,
                                x, y, z,
                                1, 0.0, 0.0, 0.0, 0.0);
                        }

                        // Sound to grab player's attention
                        serverLevel.m_5594_(null, itemEntity.m_20183_(),
                            SoundEvents.f_11874_, SoundSource.PLAYERS, 0.8f, 1.5f);

                        // Notify the player
                        nearestPlayer.m_5661_(
                            Component.m_237113_("☀️ Sun Spear returned to you! ☀️")
                                .m_130940_(ChatFormatting.GOLD),
                            true
                        );

                        // Kill the item entity
                        event.setCanceled(true);
                        itemEntity.m_146870_();
                    }
                }
            }
        }
    }

    /**
     * Remove the Sun Spear from a slot of the container menu and return it to the player's inventory
     */
    @SubscribeEvent
    public static void onPlayerContainerClick(PlayerContainerEvent event) {
        // This subscribes to the base PlayerContainerEvent, so despite its name it runs for every
        // posted subtype, both opening and closing a menu.
        Player player = event.getEntity();
        AbstractContainerMenu container = event.getContainer();

        // Look for the first slot holding a Sun Spear
        for (int i = 0; i < container.f_38839_.size(); i++) {
            // Every slot of the menu is scanned except the player's own inventory slots, and the
            // scan stops at the first spear in another container.
            Slot slot = container.m_38853_(i);
            ItemStack stack = slot.m_7993_();

            if (stack.m_41720_() instanceof WindSpearItem && slot.f_40218_ != player.m_150109_()) {
                if (!player.m_9236_().f_46443_) {
                    // The slot is emptied before re-inserting so the spear is never in the menu
                    // and the inventory at once. stack still holds the object read above, so the
                    // copies below are unaffected.
                    slot.m_5852_(ItemStack.f_41583_);
                    // Return it to player inventory
                    if (!player.m_150109_().m_36054_(stack.m_41777_())) {
                        // Inventory full - the selected slot's stack takes the spear's place in the menu
                        slot.m_5852_(player.m_150109_().m_8020_(player.m_150109_().f_35977_));
                        player.m_150109_().m_6836_(player.m_150109_().f_35977_, stack.m_41777_());
                    }

                    player.m_5661_(
                        Component.m_237113_("⚠️ Sun Spear cannot be stored! Returned to inventory. ⚠️")
                            .m_130944_(ChatFormatting.BOLD, ChatFormatting.RED),
                        true
                    );

                    if (player.m_9236_() instanceof ServerLevel serverLevel) {
                        serverLevel.m_5594_(null, player.m_20183_(),
                            SoundEvents.f_11937_, SoundSource.PLAYERS, 0.5f, 1.5f);
                    }
                }
                // The break sits outside the side check, so on either side at most one spear is
                // handled per event. Any further spear waits for a later event.
                break;
            }
        }
    }
}
