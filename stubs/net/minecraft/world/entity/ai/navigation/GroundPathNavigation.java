// Stand-in for Minecraft 1.20.1: GroundPathNavigation
package net.minecraft.world.entity.ai.navigation;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;

public class GroundPathNavigation extends PathNavigation {
    public GroundPathNavigation(Mob mob, Level level) { super(mob, level); }
    /** setCanOpenDoors etc: accepted, not modelled */
    public void m_26477_(boolean b) {}
}
