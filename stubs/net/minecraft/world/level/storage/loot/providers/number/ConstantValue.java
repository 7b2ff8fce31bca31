// Stand-in for Minecraft 1.20.1: ConstantValue
package net.minecraft.world.level.storage.loot.providers.number;

import net.minecraft.world.level.storage.loot.LootContext;

public final class ConstantValue implements NumberProvider {
    final float f_165690_;
    ConstantValue(float value) { this.f_165690_ = value; }
    /** exactly */
    public static ConstantValue m_165692_(float value) { return new ConstantValue(value); }
    @Override public float m_142688_(LootContext ctx) { return f_165690_; }
    @Override public String toString() { return "ConstantValue[" + f_165690_ + "]"; }
}
