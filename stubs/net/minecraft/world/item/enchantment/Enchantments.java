// Stand-in for Minecraft 1.20.1: Enchantments (the ones the mod and the stand-in use)
package net.minecraft.world.item.enchantment;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EquipmentSlot;

public class Enchantments {
    private static final EquipmentSlot[] HANDS = {EquipmentSlot.MAINHAND, EquipmentSlot.OFFHAND};

    public static final Enchantment f_44957_ = reg("riptide", Enchantment.Rarity.RARE, EnchantmentCategory.TRIDENT, 3);
    public static final Enchantment f_44982_ = reg("looting", Enchantment.Rarity.RARE, EnchantmentCategory.WEAPON, 3);
    public static final Enchantment f_44986_ = reg("unbreaking", Enchantment.Rarity.UNCOMMON, EnchantmentCategory.BREAKABLE, 3);

    private static Enchantment reg(String id, Enchantment.Rarity rarity, EnchantmentCategory category, int maxLevel) {
        // Every enchantment here gets both hand slots; in Minecraft looting and riptide take the
        // main hand, and unbreaking takes every slot.
        return BuiltInRegistries.ENCHANTMENT.register(new ResourceLocation(id), new Enchantment(rarity, category, HANDS) {
            @Override public int m_6586_() { return maxLevel; }
        });
    }
}
