// Stand-in for Minecraft 1.20.1: SetItemCountFunction
package net.minecraft.world.level.storage.loot.functions;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;
import net.minecraft.world.level.storage.loot.providers.number.NumberProvider;

public class SetItemCountFunction extends LootItemConditionalFunction {
    final NumberProvider f_165406_;   // value
    final boolean f_165407_;          // add

    SetItemCountFunction(LootItemCondition[] conditions, NumberProvider value, boolean add) { super(conditions); this.f_165406_ = value; this.f_165407_ = add; }

    @Override protected ItemStack m_7372_(ItemStack stack, LootContext ctx) {
        int n = f_165406_.m_142683_(ctx);
        // Sets the count without clamping it, unlike Minecraft, which clamps the new count to
        // between 0 and the stack's maximum size.
        stack.m_41764_(f_165407_ ? stack.m_41613_() + n : n);
        return stack;
    }
    /** setCount */
    public static LootItemConditionalFunction.Builder<?> m_165412_(NumberProvider value) { return m_165414_(value, false); }
    /** setCount(value, add) */
    public static LootItemConditionalFunction.Builder<?> m_165414_(NumberProvider value, boolean add) {
        return m_80683_(conds -> new SetItemCountFunction(conds, value, add));
    }
}
