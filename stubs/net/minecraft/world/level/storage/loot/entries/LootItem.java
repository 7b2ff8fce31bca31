// Stand-in for Minecraft 1.20.1: LootItem (one stack of an item)
package net.minecraft.world.level.storage.loot.entries;

import java.util.function.Consumer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.functions.LootItemFunction;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;

public class LootItem extends LootPoolSingletonContainer {
    final Item f_79564_;

    LootItem(Item item, int weight, int quality, LootItemCondition[] conditions, LootItemFunction[] functions) {
        super(weight, quality, conditions, functions);
        this.f_79564_ = item;
    }
    @Override public void m_6948_(Consumer<ItemStack> out, LootContext ctx) { out.accept(new ItemStack(f_79564_)); }

    /** lootTableItem */
    public static LootPoolSingletonContainer.Builder<?> m_79579_(ItemLike item) {
        Item it = item.m_5456_();
        return m_79687_((w, q, c, f) -> new LootItem(it, w, q, c, f));
    }
}
