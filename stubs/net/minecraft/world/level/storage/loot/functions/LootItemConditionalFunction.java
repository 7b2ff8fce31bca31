// Stand-in for Minecraft 1.20.1: LootItemConditionalFunction
package net.minecraft.world.level.storage.loot.functions;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;

public abstract class LootItemConditionalFunction implements LootItemFunction {
    protected final LootItemCondition[] f_80676_;

    protected LootItemConditionalFunction(LootItemCondition[] conditions) { this.f_80676_ = conditions; }

    @Override public final ItemStack apply(ItemStack stack, LootContext ctx) {
        for (LootItemCondition c : f_80676_) if (!c.test(ctx)) return stack;
        return m_7372_(stack, ctx);
    }
    /** run */
    protected abstract ItemStack m_7372_(ItemStack stack, LootContext ctx);

    public abstract static class Builder<T extends Builder<T>> implements LootItemFunction.Builder {
        private final List<LootItemCondition> conditions = new ArrayList<>();
        /** when */
        public T m_79080_(LootItemCondition.Builder c) { conditions.add(c.m_6409_()); return m_6477_(); }
        /** getThis */
        protected abstract T m_6477_();
        /** getConditions */
        protected LootItemCondition[] m_80699_() { return conditions.toArray(new LootItemCondition[0]); }
    }

    /** simpleBuilder */
    protected static Builder<?> m_80683_(Function<LootItemCondition[], LootItemFunction> ctor) { return new DummyBuilder(ctor); }

    static final class DummyBuilder extends Builder<DummyBuilder> {
        private final Function<LootItemCondition[], LootItemFunction> ctor;
        DummyBuilder(Function<LootItemCondition[], LootItemFunction> ctor) { this.ctor = ctor; }
        @Override protected DummyBuilder m_6477_() { return this; }
        @Override public LootItemFunction m_7453_() { return ctor.apply(m_80699_()); }
    }
}
