// Stand-in for Minecraft 1.20.1 / Forge 47: Enchantment
package net.minecraft.world.item.enchantment;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;

public abstract class Enchantment {
    private final EquipmentSlot[] f_44671_;   // slots
    private final Enchantment.Rarity f_44674_; // rarity
    public final EnchantmentCategory f_44672_; // category

    protected Enchantment(Enchantment.Rarity rarity, EnchantmentCategory category, EquipmentSlot[] slots) {
        this.f_44674_ = rarity; this.f_44672_ = category; this.f_44671_ = slots;
    }
    /** getRarity */
    public Enchantment.Rarity m_44699_() { return f_44674_; }
    /** getMinLevel */
    public int m_44702_() { return 1; }
    /** getMaxLevel */
    public int m_6586_() { return 1; }
    /** canEnchant */
    public boolean m_6081_(ItemStack stack) { return f_44672_.m_7454_(stack.m_41720_()); }
    /** isTreasureOnly */
    public boolean m_6591_() { return false; }
    /** isCurse */
    public boolean m_6589_() { return false; }
    /** getDescriptionId */
    public String m_44704_() {
        // In Minecraft a '/' in the path becomes '.' in this key; this stub keeps the '/'.
        ResourceLocation id = BuiltInRegistries.ENCHANTMENT.m_7981_(this);
        return id == null ? "enchantment.unregistered" : "enchantment." + id.m_135827_() + "." + id.m_135815_();
    }
    /** getFullname */
    public Component m_44700_(int level) { return Component.m_237115_(m_44704_()).m_130946_(" " + level); }
    /** Forge */
    public boolean canApplyAtEnchantingTable(ItemStack stack) { return m_6081_(stack); }

    public enum Rarity {
        COMMON(10), UNCOMMON(5), RARE(2), VERY_RARE(1);
        private final int weight;
        Rarity(int w) { weight = w; }
        /** getWeight */
        public int m_44716_() { return weight; }
    }
}
