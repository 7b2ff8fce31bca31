// Stand-in for Minecraft 1.20.1: LootItemRandomChanceCondition
package net.minecraft.world.level.storage.loot.predicates;

import net.minecraft.world.level.storage.loot.LootContext;

public class LootItemRandomChanceCondition implements LootItemCondition {
    final float f_81921_;
    LootItemRandomChanceCondition(float p) { this.f_81921_ = p; }
    @Override public boolean test(LootContext ctx) { return ctx.m_230907_().m_188501_() < f_81921_; }
    /** randomChance */
    public static LootItemCondition.Builder m_81927_(float p) { return () -> new LootItemRandomChanceCondition(p); }
}
