// Stand-in for Minecraft 1.20.1: EmptyLootItem (a weighted "nothing")
package net.minecraft.world.level.storage.loot.entries;

import java.util.function.Consumer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.functions.LootItemFunction;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;

public class EmptyLootItem extends LootPoolSingletonContainer {
    EmptyLootItem(int weight, int quality, LootItemCondition[] conditions, LootItemFunction[] functions) { super(weight, quality, conditions, functions); }
    @Override public void m_6948_(Consumer<ItemStack> out, LootContext ctx) {}
    /** emptyItem */
    public static LootPoolSingletonContainer.Builder<?> m_79533_() { return m_79687_(EmptyLootItem::new); }
}
