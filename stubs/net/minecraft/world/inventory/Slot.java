// Stand-in for Minecraft 1.20.1: Slot
package net.minecraft.world.inventory;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class Slot {
    private final int f_40217_;      // slot (index in the container)
    public final Container f_40218_; // container
    public int f_40219_;             // index (in the menu)
    public final int f_40220_;       // x
    public final int f_40221_;       // y

    public Slot(Container container, int slot, int x, int y) { this.f_40218_ = container; this.f_40217_ = slot; this.f_40220_ = x; this.f_40221_ = y; }

    /** getItem */
    public ItemStack m_7993_() { return f_40218_.m_8020_(f_40217_); }
    /** hasItem */
    public boolean m_6657_() { return !m_7993_().m_41619_(); }
    /** setByPlayer */
    public void m_269060_(ItemStack stack) { m_5852_(stack); }
    /** set */
    public void m_5852_(ItemStack stack) { f_40218_.m_6836_(f_40217_, stack); m_6654_(); }
    /** setChanged */
    public void m_6654_() { f_40218_.m_6596_(); }
    /** mayPlace */
    public boolean m_5857_(ItemStack stack) { return f_40218_.m_7013_(f_40217_, stack); }
    /** mayPickup */
    public boolean m_8010_(Player player) { return true; }
    /** getMaxStackSize */
    public int m_6641_() { return f_40218_.m_6893_(); }
    /** getMaxStackSize(stack) */
    public int m_5866_(ItemStack stack) { return Math.min(m_6641_(), stack.m_41741_()); }
    /** remove */
    public ItemStack m_6201_(int amount) { return f_40218_.m_7407_(f_40217_, amount); }
    /** getContainerSlot */
    public int m_150661_() { return f_40217_; }
    /** safeInsert: puts as much of stack as fits, returns the rest (the given stack, shrunk) */
    public ItemStack m_150659_(ItemStack stack) { return m_150656_(stack, stack.m_41613_()); }
    public ItemStack m_150656_(ItemStack stack, int increment) {
        // m_5857_ here asks the container's m_7013_ whether the stack may go into this slot, so a
        // container that refuses the item makes this method return the stack untouched;
        // Minecraft's own Slot.mayPlace returns true unless a subclass overrides it.
        if (stack.m_41619_() || !m_5857_(stack)) return stack;
        ItemStack cur = m_7993_();
        int n = Math.min(Math.min(increment, stack.m_41613_()), m_5866_(stack) - cur.m_41613_());
        if (n <= 0) return stack;
        if (cur.m_41619_()) m_5852_(stack.m_41620_(n));
        else if (ItemStack.m_150942_(cur, stack)) { stack.m_41774_(n); cur.m_41769_(n); m_5852_(cur); }
        return stack;
    }
}
