// Stand-in for Minecraft 1.20.1: BinomialDistributionGenerator
package net.minecraft.world.level.storage.loot.providers.number;

import net.minecraft.world.level.storage.loot.LootContext;

public final class BinomialDistributionGenerator implements NumberProvider {
    final NumberProvider f_165653_, f_165654_;   // n, p
    BinomialDistributionGenerator(NumberProvider n, NumberProvider p) { this.f_165653_ = n; this.f_165654_ = p; }
    /** binomial */
    public static BinomialDistributionGenerator m_165659_(int n, float p) { return new BinomialDistributionGenerator(ConstantValue.m_165692_(n), ConstantValue.m_165692_(p)); }
    public static BinomialDistributionGenerator of(NumberProvider n, NumberProvider p) { return new BinomialDistributionGenerator(n, p); }
    @Override public int m_142683_(LootContext ctx) {
        int n = f_165653_.m_142683_(ctx), k = 0;
        float p = f_165654_.m_142688_(ctx);
        for (int i = 0; i < n; i++) if (ctx.m_230907_().m_188501_() < p) k++;
        return k;
    }
    @Override public float m_142688_(LootContext ctx) { return m_142683_(ctx); }
}
