// Stand-in for Minecraft 1.20.1: TransientCraftingContainer (a crafting grid)
package net.minecraft.world.inventory;

import java.util.List;
import net.minecraft.core.NonNullList;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class TransientCraftingContainer implements CraftingContainer {
    private final NonNullList<ItemStack> items;
    private final int width, height;
    private final AbstractContainerMenu menu;   // may be null

    public TransientCraftingContainer(AbstractContainerMenu menu, int width, int height) {
        this(menu, width, height, NonNullList.m_122780_(width * height, ItemStack.f_41583_));
    }
    public TransientCraftingContainer(AbstractContainerMenu menu, int width, int height, NonNullList<ItemStack> items) {
        this.menu = menu; this.width = width; this.height = height; this.items = items;
    }

    @Override public int m_39347_() { return width; }
    @Override public int m_39346_() { return height; }
    @Override public List<ItemStack> m_280657_() { return List.copyOf(items); }
    @Override public int m_6643_() { return items.size(); }
    @Override public boolean m_7983_() { for (ItemStack s : items) if (!s.m_41619_()) return false; return true; }
    @Override public ItemStack m_8020_(int slot) { return slot >= 0 && slot < items.size() ? items.get(slot) : ItemStack.f_41583_; }
    @Override public ItemStack m_8016_(int slot) { ItemStack s = m_8020_(slot); if (!s.m_41619_()) items.set(slot, ItemStack.f_41583_); return s; }
    @Override public ItemStack m_7407_(int slot, int count) {
        ItemStack s = m_8020_(slot);
        if (s.m_41619_() || count <= 0) return ItemStack.f_41583_;
        ItemStack out = s.m_41620_(count);
        m_6596_();
        return out;
    }
    /**
     * Neither this nor removal ever notifies the menu; Minecraft's setItem and removeItem call the
     * menu's slotsChanged.
     */
    @Override public void m_6836_(int slot, ItemStack stack) { items.set(slot, stack); m_6596_(); }
    @Override public void m_6596_() {}
    @Override public boolean m_6542_(Player player) { return true; }
}
