// Stand-in for Minecraft 1.20.1: FlyingPathNavigation
package net.minecraft.world.entity.ai.navigation;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;

public class FlyingPathNavigation extends PathNavigation {
    public FlyingPathNavigation(Mob mob, Level level) { super(mob, level); }
    @Override protected boolean isFlying() { return true; }
    /**
     * Ignored; Minecraft uses it for path finding.
     */
    public void m_26440_(boolean b) {}   // setCanOpenDoors
    public void m_26443_(boolean b) {}   // setCanPassDoors
}
