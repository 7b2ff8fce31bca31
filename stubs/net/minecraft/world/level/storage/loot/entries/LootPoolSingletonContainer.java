// Stand-in for Minecraft 1.20.1: LootPoolSingletonContainer (weight, quality, functions)
package net.minecraft.world.level.storage.loot.entries;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.functions.LootItemFunction;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;

public abstract class LootPoolSingletonContainer extends LootPoolEntryContainer {
    protected final int f_79675_;                // weight
    protected final int f_79676_;                // quality
    protected final LootItemFunction[] f_79677_; // functions

    protected LootPoolSingletonContainer(int weight, int quality, LootItemCondition[] conditions, LootItemFunction[] functions) {
        super(conditions);
        this.f_79675_ = weight; this.f_79676_ = quality; this.f_79677_ = functions;
    }

    /** createItemStack (before functions) */
    protected abstract void m_6948_(Consumer<ItemStack> out, LootContext ctx);

    @Override public int weight(float luck) { return Math.max((int) Math.floor(f_79675_ + f_79676_ * luck), 0); }
    @Override public void createItemStack(Consumer<ItemStack> out, LootContext ctx) {
        m_6948_(stack -> {
            for (LootItemFunction f : f_79677_) stack = f.apply(stack, ctx);
            out.accept(stack);
        }, ctx);
    }

    /** simpleBuilder */
    protected static Builder<?> m_79687_(EntryConstructor ctor) { return new DummyBuilder(ctor); }

    @FunctionalInterface
    protected interface EntryConstructor {
        LootPoolSingletonContainer m_79726_(int weight, int quality, LootItemCondition[] conditions, LootItemFunction[] functions);
    }

    public abstract static class Builder<T extends Builder<T>> extends LootPoolEntryContainer.Builder<T> {
        protected int f_79673_ = 1;   // weight
        protected int f_79674_;       // quality
        private final List<LootItemFunction> functions = new ArrayList<>();

        /** apply */
        public T m_79078_(LootItemFunction.Builder f) { functions.add(f.m_7453_()); return m_6453_(); }
        /** getFunctions */
        protected LootItemFunction[] m_79684_() { return functions.toArray(new LootItemFunction[0]); }
        /** setWeight */
        public T m_79707_(int w) { f_79673_ = w; return m_6453_(); }
        /** setQuality */
        public T m_79711_(int q) { f_79674_ = q; return m_6453_(); }
    }

    static class DummyBuilder extends Builder<DummyBuilder> {
        private final EntryConstructor ctor;
        DummyBuilder(EntryConstructor ctor) { this.ctor = ctor; }
        @Override protected DummyBuilder m_6453_() { return this; }
        @Override public LootPoolEntryContainer m_7512_() { return ctor.m_79726_(f_79673_, f_79674_, m_79651_(), m_79684_()); }
    }
}
