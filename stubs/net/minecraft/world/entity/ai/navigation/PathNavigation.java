// Stand-in for Minecraft 1.20.1: PathNavigation (no path finding: heads straight for the target through the move control)
package net.minecraft.world.entity.ai.navigation;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public abstract class PathNavigation {
    protected final Mob f_26494_;     // mob
    protected final Level f_26495_;   // level
    protected double f_26497_;        // speedModifier
    private Entity targetEntity;
    private Vec3 targetPos;
    private boolean canFloat;

    public PathNavigation(Mob mob, Level level) { this.f_26494_ = mob; this.f_26495_ = level; }

    /** moveTo(entity, speed) */
    public boolean m_5624_(Entity e, double speed) {
        if (e == null) return false;
        targetEntity = e; targetPos = null; f_26497_ = speed; return true;
    }
    /** moveTo(x, y, z, speed) */
    public boolean m_26519_(double x, double y, double z, double speed) {
        // Always true here; Minecraft returns false when no path to the spot can be built.
        targetEntity = null; targetPos = new Vec3(x, y, z); f_26497_ = speed; return true;
    }
    public void m_26517_(double speed) { f_26497_ = speed; }   // setSpeedModifier
    /** isDone */
    public boolean m_26571_() { return targetEntity == null && targetPos == null; }
    /** isInProgress */
    public boolean m_26572_() { return !m_26571_(); }
    /** stop */
    public void m_26573_() { targetEntity = null; targetPos = null; }
    /** getTargetPos */
    public BlockPos m_26567_() { Vec3 t = target(); return t == null ? null : BlockPos.m_274446_(t); }
    public void m_26575_(boolean b) { canFloat = b; }   // setCanFloat
    public boolean m_26576_() { return canFloat; }       // canFloat
    /** isStableDestination */
    public boolean m_6342_(BlockPos pos) { return !f_26495_.m_8055_(pos.m_7495_()).m_60795_(); }
    private Vec3 target() {
        if (targetEntity != null) return targetEntity.m_213877_() ? null : targetEntity.m_20182_();
        return targetPos;
    }
    /** tick: steers toward the target; done within one block (entity targets are followed while set) */
    public void m_7638_() {
        Vec3 t = target();
        if (t == null) { m_26573_(); return; }
        double dx = t.f_82479_ - f_26494_.m_20185_(), dz = t.f_82481_ - f_26494_.m_20189_(), dy = t.f_82480_ - f_26494_.m_20186_();
        double reach = targetEntity != null ? (f_26494_.m_20205_() + targetEntity.m_20205_()) / 2.0 + 0.5 : 1.0;
        if (dx * dx + dz * dz + (isFlying() ? dy * dy : 0) <= reach * reach) { if (targetEntity == null) m_26573_(); return; }
        f_26494_.m_21566_().m_6849_(t.f_82479_, t.f_82480_, t.f_82481_, f_26497_);
    }
    protected boolean isFlying() { return false; }
}
