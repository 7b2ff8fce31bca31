// Stand-in for Minecraft 1.20.1: AbstractContainerMenu (slots, listeners, broadcastChanges, simple clicks)
package net.minecraft.world.inventory;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.NonNullList;
import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public abstract class AbstractContainerMenu {
    public final NonNullList<Slot> f_38839_ = NonNullList.m_122779_();        // slots
    private final NonNullList<ItemStack> f_38841_ = NonNullList.m_122779_();  // lastSlots
    public final int f_38840_;                                                  // containerId
    private final MenuType<?> f_38842_;                                         // menuType
    private final List<ContainerListener> f_38848_ = new ArrayList<>();         // containerListeners
    private ItemStack carried = ItemStack.f_41583_;

    protected AbstractContainerMenu(MenuType<?> menuType, int containerId) { this.f_38842_ = menuType; this.f_38840_ = containerId; }

    /** getType */
    public MenuType<?> m_6772_() {
        if (f_38842_ == null) throw new UnsupportedOperationException("Unable to construct this menu by type");
        return f_38842_;
    }
    /** checkContainerSize */
    protected static void m_38869_(Container container, int min) {
        if (container.m_6643_() < min) throw new IllegalArgumentException("Container size " + container.m_6643_() + " is smaller than expected " + min);
    }
    /** addSlot */
    protected Slot m_38897_(Slot slot) {
        slot.f_40219_ = f_38839_.size();
        f_38839_.add(slot);
        f_38841_.add(ItemStack.f_41583_);
        return slot;
    }
    /** getSlot */
    public Slot m_38853_(int index) { return f_38839_.get(index); }
    /** getItems */
    public NonNullList<ItemStack> m_38927_() {
        NonNullList<ItemStack> l = NonNullList.m_122779_();
        for (Slot s : f_38839_) l.add(s.m_7993_());
        return l;
    }
    /** addSlotListener */
    public void m_38893_(ContainerListener listener) {
        if (!f_38848_.contains(listener)) { f_38848_.add(listener); m_38946_(); }
    }
    /** removeSlotListener */
    public void m_38943_(ContainerListener listener) { f_38848_.remove(listener); }
    /** broadcastChanges: tells listeners about each slot whose stack changed since last time */
    public void m_38946_() {
        // The game also syncs remote copies, the carried stack and data slots through a
        // synchronizer; this stub only tells listeners.
        for (int i = 0; i < f_38839_.size(); i++) {
            ItemStack now = f_38839_.get(i).m_7993_();
            if (!ItemStack.m_41728_(f_38841_.get(i), now)) {
                ItemStack copy = now.m_41777_();
                f_38841_.set(i, copy);
                for (ContainerListener l : new ArrayList<>(f_38848_)) l.m_7934_(this, i, copy);
            }
        }
    }
    /** stillValid */
    public abstract boolean m_6875_(Player player);
    /** quickMoveStack */
    public abstract ItemStack m_7648_(Player player, int index);
    /** removed: the carried stack goes back to the player */
    public void m_6877_(Player player) {
        // The game does this only for server players, and it drops the stack when the player is
        // dead or has disconnected.
        if (!carried.m_41619_()) {
            if (!player.m_150109_().m_36054_(carried)) player.m_36176_(carried, false);
            carried = ItemStack.f_41583_;
        }
    }
    /** getCarried */
    public ItemStack m_142621_() { return carried; }
    /** setCarried */
    public void m_142503_(ItemStack stack) { carried = stack; }

    /** clicked: PICKUP (button 0 whole stack, 1 half / one) and QUICK_MOVE; slot -999 drops the carried stack */
    public void m_150399_(int slotId, int button, ClickType type, Player player) {
        if (type == ClickType.QUICK_MOVE) {
            if (slotId < 0) return;
            Slot slot = f_38839_.get(slotId);
            if (!slot.m_8010_(player)) return;
            for (ItemStack moved = m_7648_(player, slotId); !moved.m_41619_() && ItemStack.m_41656_(slot.m_7993_(), moved); ) {
                moved = m_7648_(player, slotId);
            }
            return;
        }
        if (type != ClickType.PICKUP) return;
        if (slotId == -999) {
            if (!carried.m_41619_()) {
                player.m_36176_(button == 0 ? carried : carried.m_41620_(1), true);
                if (button == 0) carried = ItemStack.f_41583_;
            }
            return;
        }
        if (slotId < 0) return;
        Slot slot = f_38839_.get(slotId);
        // The game first lets the carried and slot items override the click, as bundles do; this
        // stub never asks them.
        ItemStack inSlot = slot.m_7993_();
        if (inSlot.m_41619_()) {
            if (!carried.m_41619_() && slot.m_5857_(carried)) carried = slot.m_150656_(carried, button == 0 ? carried.m_41613_() : 1);
        } else if (slot.m_8010_(player)) {
            if (carried.m_41619_()) {
                int n = button == 0 ? inSlot.m_41613_() : (inSlot.m_41613_() + 1) / 2;
                carried = slot.m_6201_(n);
            } else if (slot.m_5857_(carried)) {
                if (ItemStack.m_150942_(inSlot, carried)) carried = slot.m_150656_(carried, button == 0 ? carried.m_41613_() : 1);
                else if (carried.m_41613_() <= slot.m_5866_(carried)) { ItemStack old = inSlot; slot.m_5852_(carried); carried = old; }
            } else if (ItemStack.m_150942_(inSlot, carried)) {
                int n = Math.min(inSlot.m_41613_(), carried.m_41741_() - carried.m_41613_());
                if (n > 0) { carried.m_41769_(n); slot.m_6201_(n); }
            }
        }
        slot.m_6654_();
    }

    /** moveItemStackTo: merges into matching stacks in [start,end), then empty slots */
    protected boolean m_38903_(ItemStack stack, int start, int end, boolean reverse) {
        boolean moved = false;
        if (stack.m_41753_()) {
            for (int k = 0; k < end - start && !stack.m_41619_(); k++) {
                Slot slot = f_38839_.get(reverse ? end - 1 - k : start + k);
                ItemStack s = slot.m_7993_();
                if (!s.m_41619_() && ItemStack.m_150942_(stack, s)) {
                    // The game caps merging at the item's max stack size, not at the slot's limit.
                    int max = slot.m_5866_(s);
                    int n = Math.min(stack.m_41613_(), max - s.m_41613_());
                    if (n > 0) { stack.m_41774_(n); s.m_41769_(n); slot.m_6654_(); moved = true; }
                }
            }
        }
        // The game stops after filling the first suitable empty slot; this loop goes on to later
        // empty slots while items remain.
        for (int k = 0; k < end - start && !stack.m_41619_(); k++) {
            Slot slot = f_38839_.get(reverse ? end - 1 - k : start + k);
            if (slot.m_7993_().m_41619_() && slot.m_5857_(stack)) {
                int n = Math.min(stack.m_41613_(), slot.m_5866_(stack));
                slot.m_269060_(stack.m_41620_(n));
                moved = true;
            }
        }
        return moved;
    }
}
