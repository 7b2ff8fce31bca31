/*
 * Holds registry keys for the arena level and its dimension type. Both use the id
 * craftedmod:arena, but they live in separate registries, so they don't clash.
 */
package net.cyvomex.craftedmod.world.dimension;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.dimension.DimensionType;

public class ArenaDimension {
    public static final ResourceKey<Level> ARENA_LEVEL = ResourceKey.m_135785_(Registries.f_256858_, new ResourceLocation("craftedmod", "arena"));
    public static final ResourceKey<DimensionType> ARENA_TYPE = ResourceKey.m_135785_(Registries.f_256787_, new ResourceLocation("craftedmod", "arena"));
}
