// Stand-in for Minecraft 1.20.1: Container
package net.minecraft.world;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/**
 * Gives clearContent a default that empties each slot; in Minecraft it is abstract, inherited from
 * Clearable.
 */
public interface Container {
    int f_146642_ = 64;

    /** getContainerSize */
    int m_6643_();
    /** isEmpty */
    boolean m_7983_();
    /** getItem */
    ItemStack m_8020_(int slot);
    /** removeItem */
    ItemStack m_7407_(int slot, int count);
    /** removeItemNoUpdate */
    ItemStack m_8016_(int slot);
    /** setItem */
    void m_6836_(int slot, ItemStack stack);
    /** getMaxStackSize */
    default int m_6893_() { return 64; }
    /** setChanged */
    void m_6596_();
    /** stillValid */
    boolean m_6542_(Player player);
    /** startOpen */
    default void m_5856_(Player player) {}
    /** stopOpen */
    default void m_5785_(Player player) {}
    /** canPlaceItem */
    default boolean m_7013_(int slot, ItemStack stack) { return true; }
    /** clearContent */
    default void m_6211_() { for (int i = 0; i < m_6643_(); i++) m_6836_(i, ItemStack.f_41583_); }
    /** countItem */
    default int m_18947_(net.minecraft.world.item.Item item) {
        int n = 0;
        for (int i = 0; i < m_6643_(); i++) { ItemStack s = m_8020_(i); if (s.m_41720_() == item) n += s.m_41613_(); }
        return n;
    }
}
