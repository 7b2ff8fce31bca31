// Stand-in for Minecraft 1.20.1: EnchantmentCategory (the ones the stand-in's enchantments use)
package net.minecraft.world.item.enchantment;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.item.TridentItem;

public enum EnchantmentCategory {
    BREAKABLE { @Override public boolean m_7454_(Item item) { return item.m_41465_(); } },
    WEAPON { @Override public boolean m_7454_(Item item) { return item instanceof SwordItem; } },
    TRIDENT { @Override public boolean m_7454_(Item item) { return item instanceof TridentItem; } };

    /** canEnchant */
    public abstract boolean m_7454_(Item item);
}
