// Stand-in for Minecraft 1.20.1 / Forge 47: LootPool (rolls, bonus rolls, weighted entries, conditions, functions, name)
package net.minecraft.world.level.storage.loot;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.entries.LootPoolEntryContainer;
import net.minecraft.world.level.storage.loot.functions.LootItemFunction;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;
import net.minecraft.world.level.storage.loot.providers.number.ConstantValue;
import net.minecraft.world.level.storage.loot.providers.number.NumberProvider;

public class LootPool {
    private final String name;
    final LootPoolEntryContainer[] f_79023_;   // entries
    final LootItemCondition[] f_79024_;        // conditions
    final LootItemFunction[] f_79026_;         // functions
    NumberProvider f_79028_;                   // rolls
    NumberProvider f_79029_;                   // bonusRolls

    LootPool(LootPoolEntryContainer[] entries, LootItemCondition[] conditions, LootItemFunction[] functions, NumberProvider rolls, NumberProvider bonusRolls, String name) {
        this.f_79023_ = entries; this.f_79024_ = conditions; this.f_79026_ = functions; this.f_79028_ = rolls; this.f_79029_ = bonusRolls; this.name = name;
    }

    /** Forge: the pool's name (null if none) */
    public String getName() { return name; }
    public NumberProvider getRolls() { return f_79028_; }
    public NumberProvider getBonusRolls() { return f_79029_; }
    /**
     * Forge's LootPool throws from these setters once frozen; this stub has no pool freeze, so
     * they change the pool even inside a frozen table.
     */
    public void setRolls(NumberProvider v) { f_79028_ = v; }
    public void setBonusRolls(NumberProvider v) { f_79029_ = v; }
    /** Stand-in: the entries */
    public List<LootPoolEntryContainer> entries() { return List.of(f_79023_); }

    /** addRandomItem: one weighted pick among the entries whose conditions hold */
    private void m_79058_(Consumer<ItemStack> out, LootContext ctx) {
        List<LootPoolEntryContainer> cand = new ArrayList<>();
        int total = 0;
        for (LootPoolEntryContainer e : f_79023_) {
            if (!e.canRun(ctx)) continue;
            int w = e.weight(ctx.m_78945_());
            if (w > 0) { cand.add(e); total += w; }
        }
        if (cand.isEmpty()) return;
        if (cand.size() == 1) { cand.get(0).createItemStack(out, ctx); return; }
        int pick = ctx.m_230907_().m_188503_(total);
        for (LootPoolEntryContainer e : cand) {
            pick -= e.weight(ctx.m_78945_());
            if (pick < 0) { e.createItemStack(out, ctx); return; }
        }
    }
    /** addRandomItems */
    public void m_79053_(Consumer<ItemStack> out, LootContext ctx) {
        for (LootItemCondition c : f_79024_) if (!c.test(ctx)) return;
        Consumer<ItemStack> sink = stack -> {
            for (LootItemFunction f : f_79026_) stack = f.apply(stack, ctx);
            out.accept(stack);
        };
        int n = f_79028_.m_142683_(ctx) + (int) Math.floor(f_79029_.m_142688_(ctx) * ctx.m_78945_());
        for (int i = 0; i < n; i++) m_79058_(sink, ctx);
    }

    /** lootPool */
    public static Builder m_79043_() { return new Builder(); }

    public static class Builder {
        private final List<LootPoolEntryContainer> entries = new ArrayList<>();
        private final List<LootItemCondition> conditions = new ArrayList<>();
        private final List<LootItemFunction> functions = new ArrayList<>();
        private NumberProvider rolls = ConstantValue.m_165692_(1.0F), bonusRolls = ConstantValue.m_165692_(0.0F);
        private String name;

        /** setRolls */
        public Builder m_165133_(NumberProvider v) { rolls = v; return this; }
        /** setBonusRolls */
        public Builder m_165135_(NumberProvider v) { bonusRolls = v; return this; }
        /** add */
        public Builder m_79076_(LootPoolEntryContainer.Builder<?> e) { entries.add(e.m_7512_()); return this; }
        /** when */
        public Builder m_79080_(LootItemCondition.Builder c) { conditions.add(c.m_6409_()); return this; }
        /** apply */
        public Builder m_79078_(LootItemFunction.Builder f) { functions.add(f.m_7453_()); return this; }
        /** Forge: name */
        public Builder name(String n) { name = n; return this; }
        /** Stand-in: adds an already built entry (json loading) */
        public Builder add(LootPoolEntryContainer e) { entries.add(e); return this; }
        public Builder when(LootItemCondition c) { conditions.add(c); return this; }
        public Builder apply(LootItemFunction f) { functions.add(f); return this; }
        /** build */
        public LootPool m_79082_() {
            if (rolls == null) throw new IllegalArgumentException("Rolls not set");
            return new LootPool(entries.toArray(new LootPoolEntryContainer[0]), conditions.toArray(new LootItemCondition[0]),
                functions.toArray(new LootItemFunction[0]), rolls, bonusRolls, name);
        }
    }
}
