// Stand-in for Minecraft 1.20.1: WaterAvoidingRandomStrollGoal
package net.minecraft.world.entity.ai.goal;

import net.minecraft.world.entity.PathfinderMob;

/**
 * This stub adds no water-avoiding target choice, unlike Minecraft's class, which does.
 */
public class WaterAvoidingRandomStrollGoal extends RandomStrollGoal {
    protected final float f_25985_;   // probability
    public WaterAvoidingRandomStrollGoal(PathfinderMob mob, double speed) { this(mob, speed, 0.001F); }
    public WaterAvoidingRandomStrollGoal(PathfinderMob mob, double speed, float probability) { super(mob, speed); this.f_25985_ = probability; }
}
