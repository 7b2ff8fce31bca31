// Stand-in for Minecraft 1.20.1: LootContextParam
package net.minecraft.world.level.storage.loot.parameters;

import net.minecraft.resources.ResourceLocation;

public class LootContextParam<T> {
    private final ResourceLocation f_81281_;
    public LootContextParam(ResourceLocation name) { this.f_81281_ = name; }
    /** getName */
    public ResourceLocation m_81284_() { return f_81281_; }
    @Override public String toString() { return "<parameter " + f_81281_ + ">"; }
}
