// Stand-in for Minecraft 1.20.1: GoalSelector (starts, stops and ticks goals by priority and flags)
package net.minecraft.world.entity.ai.goal;

import java.util.*;
import java.util.function.Predicate;
import java.util.stream.Stream;

public class GoalSelector {
    private static final WrappedGoal NO_GOAL = new WrappedGoal(Integer.MAX_VALUE, new Goal() { public boolean m_8036_() { return false; } }) {
        @Override public boolean m_7620_() { return false; }
    };
    private final Map<Goal.Flag, WrappedGoal> lockedFlags = new EnumMap<>(Goal.Flag.class);
    private final Set<WrappedGoal> availableGoals = new LinkedHashSet<>();
    private final EnumSet<Goal.Flag> disabledFlags = EnumSet.noneOf(Goal.Flag.class);

    public GoalSelector() {}
    /**
     * The profiler is ignored; the game records its tick phases with it.
     */
    public GoalSelector(Object profiler) {}

    /** addGoal */
    public void m_25352_(int priority, Goal goal) { availableGoals.add(new WrappedGoal(priority, goal)); }
    /** removeAllGoals(filter) */
    public void m_262460_(Predicate<Goal> filter) {
        availableGoals.removeIf(w -> { if (filter.test(w.m_26015_())) { if (w.m_7620_()) w.m_8041_(); return true; } return false; });
        lockedFlags.values().removeIf(w -> !availableGoals.contains(w));
    }
    /** removeGoal */
    public void m_25363_(Goal goal) {
        for (WrappedGoal w : availableGoals) if (w.m_26015_() == goal && w.m_7620_()) w.m_8041_();
        availableGoals.removeIf(w -> w.m_26015_() == goal);
        lockedFlags.values().removeIf(w -> w.m_26015_() == goal);
    }
    private static boolean goalContainsAnyFlags(WrappedGoal g, EnumSet<Goal.Flag> flags) {
        for (Goal.Flag f : g.m_7684_()) if (flags.contains(f)) return true;
        return false;
    }
    private static boolean goalCanBeReplacedForAllFlags(WrappedGoal g, Map<Goal.Flag, WrappedGoal> locked) {
        for (Goal.Flag f : g.m_7684_()) if (!locked.getOrDefault(f, NO_GOAL).m_26002_(g)) return false;
        return true;
    }
    /** tick: stops goals that can't continue, starts usable ones (by priority and free flags), then ticks the running goals */
    public void m_25373_() {
        for (WrappedGoal w : new ArrayList<>(availableGoals))
            if (w.m_7620_() && (goalContainsAnyFlags(w, disabledFlags) || !w.m_8045_())) w.m_8041_();
        lockedFlags.entrySet().removeIf(e -> !e.getValue().m_7620_());
        List<WrappedGoal> sorted = new ArrayList<>(availableGoals);
        // Sorting by priority differs from the game, which tries goals in insertion order and uses
        // priority only to decide whether a goal may take over locked flags.
        sorted.sort(Comparator.comparingInt(WrappedGoal::m_26012_));
        for (WrappedGoal w : sorted) {
            if (!availableGoals.contains(w)) continue;
            if (!w.m_7620_() && !goalContainsAnyFlags(w, disabledFlags) && goalCanBeReplacedForAllFlags(w, lockedFlags) && w.m_8036_()) {
                for (Goal.Flag f : w.m_7684_()) {
                    WrappedGoal old = lockedFlags.getOrDefault(f, NO_GOAL);
                    old.m_8041_();
                    lockedFlags.put(f, w);
                }
                w.m_8056_();
            }
        }
        m_186081_(true);
    }
    /** tickRunningGoals */
    public void m_186081_(boolean all) {
        for (WrappedGoal w : new ArrayList<>(availableGoals)) if (w.m_7620_() && (all || w.m_183429_())) w.m_8037_();
    }
    /** getAvailableGoals */
    public Set<WrappedGoal> m_148105_() { return availableGoals; }
    /** getRunningGoals */
    public Stream<WrappedGoal> m_25386_() { return availableGoals.stream().filter(WrappedGoal::m_7620_); }
    public void m_25355_(Goal.Flag f) { disabledFlags.add(f); }      // disableControlFlag
    public void m_25374_(Goal.Flag f) { disabledFlags.remove(f); }   // enableControlFlag
    public void m_25360_(Goal.Flag f, boolean enabled) { if (enabled) m_25374_(f); else m_25355_(f); }
}
