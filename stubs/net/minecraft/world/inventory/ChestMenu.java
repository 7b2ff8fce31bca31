// Stand-in for Minecraft 1.20.1: ChestMenu
package net.minecraft.world.inventory;

import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class ChestMenu extends AbstractContainerMenu {
    private final Container f_39221_;   // container
    private final int f_39222_;         // containerRows

    public static ChestMenu m_39234_(int id, Inventory inv) { return new ChestMenu(MenuType.f_39957_, id, inv, 1); }
    public static ChestMenu m_39243_(int id, Inventory inv) { return new ChestMenu(MenuType.f_39958_, id, inv, 2); }
    public static ChestMenu m_39255_(int id, Inventory inv) { return new ChestMenu(MenuType.f_39959_, id, inv, 3); }
    public static ChestMenu m_39258_(int id, Inventory inv) { return new ChestMenu(MenuType.f_39960_, id, inv, 4); }
    public static ChestMenu m_39262_(int id, Inventory inv) { return new ChestMenu(MenuType.f_39961_, id, inv, 5); }
    public static ChestMenu m_39246_(int id, Inventory inv) { return new ChestMenu(MenuType.f_39962_, id, inv, 6); }
    /** threeRows(id, inv, container) */
    public static ChestMenu m_39237_(int id, Inventory inv, Container c) { return new ChestMenu(MenuType.f_39959_, id, inv, c, 3); }
    /** sixRows(id, inv, container) */
    public static ChestMenu m_39246_(int id, Inventory inv, Container c) { return new ChestMenu(MenuType.f_39962_, id, inv, c, 6); }

    private ChestMenu(MenuType<?> type, int id, Inventory inv, int rows) { this(type, id, inv, new SimpleContainer(9 * rows), rows); }

    public ChestMenu(MenuType<?> type, int id, Inventory inv, Container container, int rows) {
        super(type, id);
        m_38869_(container, rows * 9);
        this.f_39221_ = container;
        this.f_39222_ = rows;
        container.m_5856_(inv.f_35978_);
        int k = (rows - 4) * 18;
        for (int r = 0; r < rows; r++) for (int c = 0; c < 9; c++) m_38897_(new Slot(container, c + r * 9, 8 + c * 18, 18 + r * 18));
        for (int r = 0; r < 3; r++) for (int c = 0; c < 9; c++) m_38897_(new Slot(inv, c + r * 9 + 9, 8 + c * 18, 103 + r * 18 + k));
        for (int c = 0; c < 9; c++) m_38897_(new Slot(inv, c, 8 + c * 18, 161 + k));
    }

    @Override public boolean m_6875_(Player player) { return f_39221_.m_6542_(player); }

    @Override public ItemStack m_7648_(Player player, int index) {
        ItemStack result = ItemStack.f_41583_;
        Slot slot = f_38839_.get(index);
        if (slot.m_6657_()) {
            ItemStack s = slot.m_7993_();
            result = s.m_41777_();
            if (index < f_39222_ * 9) {
                if (!m_38903_(s, f_39222_ * 9, f_38839_.size(), true)) return ItemStack.f_41583_;
            } else if (!m_38903_(s, 0, f_39222_ * 9, false)) return ItemStack.f_41583_;
            if (s.m_41619_()) slot.m_269060_(ItemStack.f_41583_); else slot.m_6654_();
        }
        return result;
    }

    @Override public void m_6877_(Player player) { super.m_6877_(player); f_39221_.m_5785_(player); }
    /** getContainer */
    public Container m_39261_() { return f_39221_; }
    /** getRowCount */
    public int m_39266_() { return f_39222_; }
}
