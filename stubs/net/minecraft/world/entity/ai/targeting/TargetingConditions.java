// Stand-in for Minecraft 1.20.1: TargetingConditions
package net.minecraft.world.entity.ai.targeting;

import java.util.function.Predicate;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;

public class TargetingConditions {
    private final boolean isCombat;
    private double range = -1.0;
    private boolean checkLineOfSight = true;
    private Predicate<LivingEntity> selector;

    private TargetingConditions(boolean combat) { isCombat = combat; }
    public static TargetingConditions m_148352_() { return new TargetingConditions(true); }    // forCombat
    public static TargetingConditions m_148353_() { return new TargetingConditions(false); }   // forNonCombat
    public TargetingConditions m_148355_() { TargetingConditions c = new TargetingConditions(isCombat); c.range = range; c.checkLineOfSight = checkLineOfSight; c.selector = selector; return c; }
    public TargetingConditions m_26883_(double r) { range = r; return this; }          // range
    public TargetingConditions m_148354_() { checkLineOfSight = false; return this; } // ignoreLineOfSight
    /**
     * Changes nothing in this stub, whose range test always applies its own factor; Minecraft
     * switches off the visibility scaling of the range.
     */
    public TargetingConditions m_26893_() { return this; }                             // ignoreInvisibilityTesting
    public TargetingConditions m_26888_(Predicate<LivingEntity> p) { selector = p; return this; }   // selector
    /** test */
    public boolean m_26885_(LivingEntity source, LivingEntity target) {
        if (source == target || !target.m_142065_()) return false;
        if (selector != null && !selector.test(target)) return false;
        // Minecraft also rejects combat targets here when the difficulty is peaceful.
        if (source == null) return !isCombat || target.m_142066_();
        if (isCombat && (!source.m_6779_(target) || source.m_7307_(target))) return false;
        if (range > 0.0) {
            double max = Math.max(range * (target.m_20145_() ? 0.7 : 1.0), 2.0);
            if (source.m_20275_(target.m_20185_(), target.m_20186_(), target.m_20189_()) > max * max) return false;
        }
        return !checkLineOfSight || !(source instanceof Mob m) || m.m_142582_(target);
    }
}
