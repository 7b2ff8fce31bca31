// Stand-in for Minecraft 1.20.1: InventoryMenu (the player's own menu: 2x2 crafting, armor, inventory, offhand)
package net.minecraft.world.inventory;

import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class InventoryMenu extends AbstractContainerMenu {
    public static final int f_150584_ = 0, f_150585_ = 1, f_150586_ = 5, f_150587_ = 9, f_150588_ = 36, f_150589_ = 45; // slot starts
    private final CraftingContainer f_39701_;   // craftSlots
    private final SimpleContainer f_39702_ = new SimpleContainer(1);   // resultSlots
    public final boolean f_39703_;               // active
    private final Player f_39704_;               // owner

    public InventoryMenu(Inventory inv, boolean active, Player owner) {
        super(null, 0);
        this.f_39703_ = active; this.f_39704_ = owner;
        this.f_39701_ = new TransientCraftingContainer(this, 2, 2);
        // A plain slot over a one-item container, unlike Minecraft's result slot, so taking from
        // it uses up no grid ingredients.
        m_38897_(new Slot(f_39702_, 0, 154, 28));
        for (int i = 0; i < 2; i++) for (int j = 0; j < 2; j++) m_38897_(new Slot(f_39701_, j + i * 2, 98 + j * 18, 18 + i * 18));
        // These armor slots are plain and take any item in any amount; Minecraft limits each one
        // to a single matching piece.
        for (int k = 0; k < 4; k++) m_38897_(new Slot(inv, 39 - k, 8, 8 + k * 18));
        for (int r = 0; r < 3; r++) for (int c = 0; c < 9; c++) m_38897_(new Slot(inv, c + (r + 1) * 9, 8 + c * 18, 84 + r * 18));
        for (int c = 0; c < 9; c++) m_38897_(new Slot(inv, c, 8 + c * 18, 142));
        m_38897_(new Slot(inv, 40, 77, 62));
    }

    /** getCraftSlots */
    public CraftingContainer m_39730_() { return f_39701_; }
    @Override public boolean m_6875_(Player player) { return true; }

    /** quickMoveStack: between the main inventory and the hotbar (other slots to the inventory) */
    @Override public ItemStack m_7648_(Player player, int index) {
        Slot slot = f_38839_.get(index);
        if (!slot.m_6657_()) return ItemStack.f_41583_;
        ItemStack s = slot.m_7993_();
        ItemStack result = s.m_41777_();
        boolean moved;
        if (index >= f_150587_ && index < f_150588_) moved = m_38903_(s, f_150588_, f_150589_, false);
        else if (index >= f_150588_ && index < f_150589_) moved = m_38903_(s, f_150587_, f_150588_, false);
        else moved = m_38903_(s, f_150587_, f_150589_, false);
        if (!moved) return ItemStack.f_41583_;
        if (s.m_41619_()) slot.m_269060_(ItemStack.f_41583_); else slot.m_6654_();
        return result;
    }

    /** removed: the crafting grid goes back to the player */
    @Override public void m_6877_(Player player) {
        super.m_6877_(player);
        f_39702_.m_6211_();
        if (!player.m_9236_().f_46443_) {
            for (int i = 0; i < f_39701_.m_6643_(); i++) {
                ItemStack s = f_39701_.m_8016_(i);
                if (!s.m_41619_() && !player.m_150109_().m_36054_(s)) player.m_36176_(s, false);
            }
        }
    }
}
