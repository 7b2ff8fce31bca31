// Stand-in for Minecraft 1.20.1: LootPoolEntryContainer (flattened: every entry is a weighted single entry)
package net.minecraft.world.level.storage.loot.entries;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;

public abstract class LootPoolEntryContainer {
    protected final LootItemCondition[] f_79636_;   // conditions

    protected LootPoolEntryContainer(LootItemCondition[] conditions) { this.f_79636_ = conditions; }

    /** canRun */
    protected final boolean m_79639_(LootContext ctx) {
        for (LootItemCondition c : f_79636_) if (!c.test(ctx)) return false;
        return true;
    }
    /** Stand-in for expand(): the entry's weight with luck (0 = never chosen). */
    public abstract int weight(float luck);
    /** Stand-in for LootPoolEntry.createItemStack */
    public abstract void createItemStack(Consumer<ItemStack> out, LootContext ctx);
    /** Stand-in: whether the entry takes part in this roll (its conditions hold). */
    public boolean canRun(LootContext ctx) { return m_79639_(ctx); }

    public abstract static class Builder<T extends Builder<T>> {
        private final List<LootItemCondition> conditions = new ArrayList<>();
        /** getThis */
        protected abstract T m_6453_();
        /** when */
        public T m_79080_(LootItemCondition.Builder c) { conditions.add(c.m_6409_()); return m_6453_(); }
        /** getConditions */
        protected LootItemCondition[] m_79651_() { return conditions.toArray(new LootItemCondition[0]); }
        /** build */
        public abstract LootPoolEntryContainer m_7512_();
    }
}
