// Stand-in for Minecraft 1.20.1: LootTableReference (rolls another table)
package net.minecraft.world.level.storage.loot.entries;

import java.util.function.Consumer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraft.world.level.storage.loot.functions.LootItemFunction;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;

public class LootTableReference extends LootPoolSingletonContainer {
    final ResourceLocation f_79754_;

    LootTableReference(ResourceLocation name, int weight, int quality, LootItemCondition[] conditions, LootItemFunction[] functions) {
        super(weight, quality, conditions, functions);
        this.f_79754_ = name;
    }
    @Override public void m_6948_(Consumer<ItemStack> out, LootContext ctx) { LootTable.rollReference(f_79754_, ctx, out); }
    /** lootTableReference */
    public static LootPoolSingletonContainer.Builder<?> m_79776_(ResourceLocation name) { return m_79687_((w, q, c, f) -> new LootTableReference(name, w, q, c, f)); }
}
