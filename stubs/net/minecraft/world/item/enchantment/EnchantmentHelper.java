// Stand-in for Minecraft 1.20.1: EnchantmentHelper (the stack's "Enchantments" list of {id, lvl})
package net.minecraft.world.item.enchantment;

import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

public class EnchantmentHelper {
    /** storeEnchantment */
    public static CompoundTag m_182443_(ResourceLocation id, int level) {
        CompoundTag t = new CompoundTag();
        t.m_128359_("id", String.valueOf(id));
        t.m_128376_("lvl", (short) level);
        return t;
    }
    /** getEnchantmentId(Enchantment) */
    public static ResourceLocation m_182432_(Enchantment e) { return BuiltInRegistries.ENCHANTMENT.m_7981_(e); }
    /** getEnchantmentId(CompoundTag) */
    public static ResourceLocation m_182446_(CompoundTag t) { return ResourceLocation.m_135820_(t.m_128461_("id")); }
    /** getEnchantmentLevel(CompoundTag) */
    public static int m_182438_(CompoundTag t) { return Math.max(0, Math.min(255, t.m_128451_("lvl"))); }

    /** getItemEnchantmentLevel */
    public static int m_44843_(Enchantment e, ItemStack stack) {
        if (stack.m_41619_()) return 0;
        ResourceLocation id = m_182432_(e);
        ListTag list = stack.m_41785_();
        for (int i = 0; i < list.size(); i++) {
            CompoundTag t = list.m_128728_(i);
            ResourceLocation tid = m_182446_(t);
            if (tid != null && tid.equals(id)) return m_182438_(t);
        }
        return 0;
    }
    /** getMobLooting: looting on the main-hand item */
    public static int m_44930_(net.minecraft.world.entity.LivingEntity e) { return m_44843_(Enchantments.f_44982_, e.m_21205_()); }
    /** getEnchantments */
    public static Map<Enchantment, Integer> m_44831_(ItemStack stack) { return m_44882_(stack.m_41785_()); }
    /** deserializeEnchantments */
    public static Map<Enchantment, Integer> m_44882_(ListTag list) {
        Map<Enchantment, Integer> map = new LinkedHashMap<>();
        for (int i = 0; i < list.size(); i++) {
            CompoundTag t = list.m_128728_(i);
            Enchantment e = BuiltInRegistries.ENCHANTMENT.m_7745_(m_182446_(t));
            if (e != null) map.put(e, m_182438_(t));
        }
        return map;
    }
    /** setEnchantments: replaces the stack's list */
    public static void m_44865_(Map<Enchantment, Integer> enchantments, ItemStack stack) {
        ListTag list = new ListTag();
        for (Map.Entry<Enchantment, Integer> en : enchantments.entrySet()) {
            if (en.getKey() != null) list.add(m_182443_(m_182432_(en.getKey()), en.getValue()));
        }
        // Enchanted books are not treated apart in this stub: their enchantments go to
        // Enchantments, and m_44831_ reads only that list, while Minecraft keeps a book's
        // enchantments under StoredEnchantments.
        if (list.isEmpty()) stack.m_41749_("Enchantments");
        else stack.m_41700_("Enchantments", list);
    }
}
