/*
 * Opens a per-player chest screen that holds only collector orbs, sized by the player's power-time
 * level and backed by the list PowerData stores under the player's UUID. When it opens, stored
 * stacks beyond the current capacity go back to the player. The rest are loaded into a
 * SimpleContainer whose placement filter and change callback keep only orbs and write the whole
 * slot list back to PowerData. A ChestMenu with the matching row count wraps that container. A
 * slot listener added to it then ejects any non-orb stack that still lands in a chest slot.
 */
package net.cyvomex.craftedmod.feathure.orbs;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.cyvomex.craftedmod.data.PowerData;
import net.cyvomex.craftedmod.item.ModItems;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.inventory.ContainerListener;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.ItemStack;

public class CollectorOrbChest {

    /**
     * Capacity is nine slots per level from 0 to 4, and any other value maps to the full 54; for
     * example, level 2 gives 27.
     */
    private static int getSlotsForLevel(int powerTimeLevel) {
        return switch (powerTimeLevel) {
            case 0 -> 9;
            case 1 -> 18;
            case 2 -> 27;
            case 3 -> 36;
            case 4 -> 45;
            default -> 54;
        };
    }

    /**
     * Rows are the level plus one, clamped to 1..6, so level 2 gives 3 rows to match its 27 slots,
     * and level 5 or above gives 6.
     */
    private static int getRowsForLevel(int powerTimeLevel) {
        return Math.min(6, Math.max(1, powerTimeLevel + 1));
    }

    /**
     * A row count outside 1..6 falls back to the same menu type as three rows.
     */
    private static MenuType<ChestMenu> getMenuTypeForRows(int rows) {
        return switch (rows) {
            case 1 -> MenuType.f_39957_;
            case 2 -> MenuType.f_39958_;
            case 3 -> MenuType.f_39959_;
            case 4 -> MenuType.f_39960_;
            case 5 -> MenuType.f_39961_;
            case 6 -> MenuType.f_39962_;
            default -> MenuType.f_39959_;
        };
    }

    public static void openCollectorOrbChest(ServerPlayer player) {
        ServerLevel level = (ServerLevel) player.m_9236_();
        PowerData data = PowerData.get(level);
        UUID id = player.m_20148_();

        int powerTimeLevel = data.getPowertimeLevel(id);
        int slots = getSlotsForLevel(powerTimeLevel);
        int rows = getRowsForLevel(powerTimeLevel);

        List<ItemStack> savedItems = data.getCollectorOrbInventory(id);

        // Si le joueur a moins de slots maintenant, on rejette les orbes en trop
        if (savedItems.size() > slots) {
            // Example: after dropping from level 3 (36 slots) to level 1 (18), indices 18 to 35
            // are copied into the player's inventory, or dropped at the player when there is no
            // room, before the list is cut.
            for (int i = slots; i < savedItems.size(); i++) {
                ItemStack excessStack = savedItems.get(i);
                if (!excessStack.m_41619_()) {
                    if (!player.m_150109_().m_36054_(excessStack.m_41777_())) {
                        player.m_36176_(excessStack.m_41777_(), false);
                    }
                }
            }
            savedItems = savedItems.subList(0, slots); // Garde seulement ce qui peut être affiché
            // The view is copied into a new list before saving, so the stored list has exactly as
            // many entries as there are slots.
            data.setCollectorOrbInventory(id, new ArrayList<>(savedItems));
        }

        SimpleContainer container = new SimpleContainer(slots) {
            // Placement filter: an empty stack always passes, and any other stack passes only if
            // its item is the collector orb.
            @Override
            public boolean m_7013_(int index, ItemStack stack) {
                if (stack.m_41619_()) {
                    return true;
                }
                return stack.m_41720_() == ModItems.COLLECTOR_ORB.get();
            }

            // Change callback: builds one entry per slot, holding a copy of each orb stack and the
            // empty stack everywhere else, then replaces the saved inventory, so storage mirrors
            // the open container.
            @Override
            public void m_6596_() {
                super.m_6596_();
                List<ItemStack> newContents = new ArrayList<>();
                for (int i = 0; i < this.m_6643_(); i++) {
                    ItemStack item = this.m_8020_(i);
                    if (!item.m_41619_() && item.m_41720_() == ModItems.COLLECTOR_ORB.get()) {
                        newContents.add(item.m_41777_());
                    } else {
                        newContents.add(ItemStack.f_41583_);
                    }
                }
                data.setCollectorOrbInventory(id, newContents);
            }
        };

        // Charger le contenu enregistré
        for (int i = 0; i < savedItems.size() && i < slots; i++) {
            // Empty and non-orb saved entries are skipped, which leaves those slots empty.
            ItemStack stack = savedItems.get(i);
            if (!stack.m_41619_() && stack.m_41720_() == ModItems.COLLECTOR_ORB.get()) {
                container.m_6836_(i, stack);
            }
        }

        MenuProvider provider = new MenuProvider() {
            @Override
            public Component m_5446_() {
                return Component.m_237113_("Collector Orb Storage");
            }

            @Override
            public AbstractContainerMenu m_7208_(int menuId, Inventory playerInv, Player playerEntity) {
                return new ChestMenu(getMenuTypeForRows(rows), menuId, playerInv, container, rows);
            }
        };

        // The menu must be opened first, because the listener below attaches to whatever menu the
        // player holds at that moment.
        player.m_5893_(provider);

        // Empêche joueur de prendre n'importe quels items non autorisés (protection double)
        player.f_36096_.m_38893_(new ContainerListener() {
            @Override
            public void m_7934_(AbstractContainerMenu menu, int slotIndex, ItemStack stack) {
                if (slotIndex >= slots) return; // slots joueur inventory, pas touche

                // A non-orb stack in a chest slot is copied back to the player, or dropped when
                // the inventory is full, and then the slot is cleared.
                if (!stack.m_41619_() && stack.m_41720_() != ModItems.COLLECTOR_ORB.get()) {
                    if (!player.m_150109_().m_36054_(stack.m_41777_())) {
                        player.m_36176_(stack.m_41777_(), false);
                    }
                    if (slotIndex < container.m_6643_()) {
                        container.m_6836_(slotIndex, ItemStack.f_41583_);
                    }
                }
            }

            @Override
            public void m_142153_(AbstractContainerMenu menu, int dataSlotIndex, int value) {
            }
        });
    }
}
