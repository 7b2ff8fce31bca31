// Stand-in for Minecraft 1.20.1: Criterion (only its trigger id is kept)
package net.minecraft.advancements;

import net.minecraft.resources.ResourceLocation;

public class Criterion {
    private final ResourceLocation trigger;
    public Criterion(ResourceLocation trigger) { this.trigger = trigger; }
    /** Stand-in: the trigger id, e.g. minecraft:impossible. */
    public ResourceLocation trigger() { return trigger; }
}
