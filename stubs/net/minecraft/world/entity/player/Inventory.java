// Stand-in for Minecraft 1.20.1: Inventory (36 slots, 4 armor, offhand, selected hotbar slot)
package net.minecraft.world.entity.player;

import java.util.List;
import net.minecraft.core.NonNullList;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;

public class Inventory implements Container {
    public static final int INVENTORY_SIZE = 36, SLOT_OFFHAND = 40;
    public final NonNullList<ItemStack> f_35974_ = NonNullList.m_122780_(36, ItemStack.f_41583_);  // items
    public final NonNullList<ItemStack> f_35975_ = NonNullList.m_122780_(4, ItemStack.f_41583_);   // armor
    public final NonNullList<ItemStack> f_35976_ = NonNullList.m_122780_(1, ItemStack.f_41583_);   // offhand
    private final List<NonNullList<ItemStack>> compartments = List.of(f_35974_, f_35975_, f_35976_);
    public int f_35977_;   // selected
    public final Player f_35978_;   // player
    private int timesChanged;

    public Inventory(Player player) { this.f_35978_ = player; }

    /** tick: each stack's inventoryTick (Player.aiStep calls it) */
    public void m_36068_() {
        for (NonNullList<ItemStack> list : compartments)
            for (int i = 0; i < list.size(); i++)
                if (!list.get(i).m_41619_()) list.get(i).m_41666_(f_35978_.m_9236_(), f_35978_, i, f_35977_ == i);
    }
    /** getSelected */
    public ItemStack m_36056_() { return f_35977_ >= 0 && f_35977_ < 9 ? f_35974_.get(f_35977_) : ItemStack.f_41583_; }
    /** getSelectionSize */
    public static int m_36059_() { return 9; }
    /** isHotbarSlot */
    public static boolean m_36045_(int slot) { return slot >= 0 && slot < 9; }

    private boolean hasRemainingSpaceForItem(ItemStack dest, ItemStack src) {
        return !dest.m_41619_() && ItemStack.m_150942_(dest, src) && dest.m_41753_()
                && dest.m_41613_() < dest.m_41741_() && dest.m_41613_() < this.m_6893_();
    }
    /** getFreeSlot */
    public int m_36062_() {
        for (int i = 0; i < f_35974_.size(); i++) if (f_35974_.get(i).m_41619_()) return i;
        return -1;
    }
    /** getSlotWithRemainingSpace */
    public int m_36050_(ItemStack stack) {
        if (hasRemainingSpaceForItem(m_8020_(f_35977_), stack)) return f_35977_;
        if (hasRemainingSpaceForItem(m_8020_(SLOT_OFFHAND), stack)) return SLOT_OFFHAND;
        for (int i = 0; i < f_35974_.size(); i++) if (hasRemainingSpaceForItem(f_35974_.get(i), stack)) return i;
        return -1;
    }
    /** findSlotMatchingItem */
    public int m_36030_(ItemStack stack) {
        for (int i = 0; i < f_35974_.size(); i++)
            if (!f_35974_.get(i).m_41619_() && ItemStack.m_150942_(stack, f_35974_.get(i))) return i;
        return -1;
    }

    private int addResource(ItemStack stack) {
        int slot = m_36050_(stack);
        if (slot == -1) slot = m_36062_();
        return slot == -1 ? stack.m_41613_() : addResource(slot, stack);
    }
    private int addResource(int slot, ItemStack stack) {
        int count = stack.m_41613_();
        ItemStack dest = m_8020_(slot);
        if (dest.m_41619_()) {
            dest = stack.m_41777_();
            dest.m_41764_(0);
            m_6836_(slot, dest);
        }
        int j = Math.min(count, dest.m_41741_() - dest.m_41613_());
        j = Math.min(j, m_6893_() - dest.m_41613_());
        if (j <= 0) return count;
        // Minecraft also sets a pop-time animation of 5 on the grown stack, and this stub does
        // not.
        dest.m_41769_(j);
        return count - j;
    }

    /** add: moves as much of the stack as fits (the given stack shrinks); true if anything was taken */
    public boolean m_36054_(ItemStack stack) { return m_36040_(-1, stack); }

    /** add(slot, stack) */
    public boolean m_36040_(int slot, ItemStack stack) {
        if (stack.m_41619_()) return false;
        if (stack.m_41768_()) {
            if (slot == -1) slot = m_36062_();
            if (slot >= 0) {
                f_35974_.set(slot, stack.m_41777_());
                stack.m_41764_(0);
                return true;
            }
            if (f_35978_.m_150110_().f_35937_) { stack.m_41764_(0); return true; }
            return false;
        }
        int before;
        do {
            before = stack.m_41613_();
            stack.m_41764_(slot == -1 ? addResource(stack) : addResource(slot, stack));
        } while (!stack.m_41619_() && stack.m_41613_() < before);
        if (stack.m_41613_() == before && f_35978_.m_150110_().f_35937_) { stack.m_41764_(0); return true; }
        return stack.m_41613_() < before;
    }

    /** placeItemBackInInventory: what does not fit is dropped */
    public void m_150079_(ItemStack stack) {
        // Minecraft fills the inventory slot by slot and sends each changed slot to the client,
        // while this stub sends no slot packets and only adds the stack and drops the rest.
        m_36054_(stack);
        if (!stack.m_41619_()) f_35978_.m_36176_(stack, false);
    }

    /** removeItem(ItemStack) */
    public void m_36057_(ItemStack stack) {
        for (NonNullList<ItemStack> list : compartments)
            for (int i = 0; i < list.size(); i++)
                if (list.get(i) == stack) { list.set(i, ItemStack.f_41583_); return; }
    }
    /** contains(ItemStack) */
    public boolean m_36063_(ItemStack stack) {
        for (NonNullList<ItemStack> list : compartments)
            for (ItemStack s : list) if (!s.m_41619_() && ItemStack.m_150942_(s, stack)) return true;
        return false;
    }
    /** getArmor */
    public ItemStack m_36052_(int i) { return f_35975_.get(i); }
    /** dropAll */
    public void m_36071_() {
        for (NonNullList<ItemStack> list : compartments)
            for (int i = 0; i < list.size(); i++) {
                ItemStack s = list.get(i);
                if (!s.m_41619_()) { f_35978_.m_7197_(s, true, false); list.set(i, ItemStack.f_41583_); }
            }
    }

    // ---- Container: 0-35 items, 36-39 armor, 40 offhand ----
    private NonNullList<ItemStack> listFor(int[] slot) {
        for (NonNullList<ItemStack> list : compartments) {
            if (slot[0] < list.size()) return list;
            slot[0] -= list.size();
        }
        return null;
    }
    public int m_6643_() { return f_35974_.size() + f_35975_.size() + f_35976_.size(); }
    public boolean m_7983_() {
        for (NonNullList<ItemStack> list : compartments) for (ItemStack s : list) if (!s.m_41619_()) return false;
        return true;
    }
    public ItemStack m_8020_(int slot) {
        int[] s = {slot};
        NonNullList<ItemStack> list = slot < 0 ? null : listFor(s);
        return list == null ? ItemStack.f_41583_ : list.get(s[0]);
    }
    public ItemStack m_7407_(int slot, int count) {
        int[] s = {slot};
        NonNullList<ItemStack> list = slot < 0 ? null : listFor(s);
        if (list == null || list.get(s[0]).m_41619_() || count <= 0) return ItemStack.f_41583_;
        ItemStack taken = list.get(s[0]).m_41620_(count);
        // The slot gets the shared empty stack here, while Minecraft's removal leaves the
        // split-down zero-count stack in the slot.
        if (list.get(s[0]).m_41619_()) list.set(s[0], ItemStack.f_41583_);
        return taken;
    }
    public ItemStack m_8016_(int slot) {
        int[] s = {slot};
        NonNullList<ItemStack> list = slot < 0 ? null : listFor(s);
        if (list == null) return ItemStack.f_41583_;
        ItemStack old = list.get(s[0]);
        list.set(s[0], ItemStack.f_41583_);
        return old;
    }
    public void m_6836_(int slot, ItemStack stack) {
        int[] s = {slot};
        NonNullList<ItemStack> list = slot < 0 ? null : listFor(s);
        if (list != null) list.set(s[0], stack);
    }
    public void m_6596_() { timesChanged++; }
    public int m_36072_() { return timesChanged; }
    /**
     * Minecraft checks that the owner is not removed and that the given player is within 8 blocks
     * of it, while this stub instead requires the owner itself.
     */
    public boolean m_6542_(Player player) { return !f_35978_.m_213877_() && player == f_35978_; }
    public void m_6211_() { for (NonNullList<ItemStack> list : compartments) for (int i = 0; i < list.size(); i++) list.set(i, ItemStack.f_41583_); }

    /** save */
    public ListTag m_36026_(ListTag tag) {
        for (int i = 0; i < m_6643_(); i++) {
            ItemStack s = m_8020_(i);
            if (s.m_41619_()) continue;
            CompoundTag c = new CompoundTag();
            c.m_128344_("Slot", (byte) (i < 36 ? i : i < 40 ? i - 36 + 100 : 150));
            s.m_41739_(c);
            tag.add(c);
        }
        return tag;
    }
    /** load */
    public void m_36035_(ListTag tag) {
        m_6211_();
        for (int i = 0; i < tag.size(); i++) {
            CompoundTag c = tag.m_128728_(i);
            int slot = c.m_128445_("Slot") & 255;
            ItemStack s = ItemStack.m_41712_(c);
            if (s.m_41619_()) continue;
            if (slot < 36) f_35974_.set(slot, s);
            else if (slot >= 100 && slot < 104) f_35975_.set(slot - 100, s);
            else if (slot == 150) f_35976_.set(0, s);
        }
    }
}
