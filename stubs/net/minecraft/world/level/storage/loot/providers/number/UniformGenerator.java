// Stand-in for Minecraft 1.20.1: UniformGenerator
package net.minecraft.world.level.storage.loot.providers.number;

import net.minecraft.world.level.storage.loot.LootContext;

public class UniformGenerator implements NumberProvider {
    final NumberProvider f_165774_, f_165775_;   // min, max
    UniformGenerator(NumberProvider min, NumberProvider max) { this.f_165774_ = min; this.f_165775_ = max; }
    /** between */
    public static UniformGenerator m_165780_(float min, float max) { return new UniformGenerator(ConstantValue.m_165692_(min), ConstantValue.m_165692_(max)); }
    public static UniformGenerator of(NumberProvider min, NumberProvider max) { return new UniformGenerator(min, max); }
    @Override public int m_142683_(LootContext ctx) {
        int a = f_165774_.m_142683_(ctx), b = f_165775_.m_142683_(ctx);
        // When min >= max this gives min without drawing; Minecraft always draws nextInt(max - min
        // + 1), which throws when min > max.
        return a >= b ? a : a + ctx.m_230907_().m_188503_(b - a + 1);
    }
    @Override public float m_142688_(LootContext ctx) {
        float a = f_165774_.m_142688_(ctx), b = f_165775_.m_142688_(ctx);
        return a >= b ? a : ctx.m_230907_().m_188501_() * (b - a) + a;
    }
}
