// Stand-in for Minecraft 1.20.1: AdvancementProgress (which criteria are done)
package net.minecraft.advancements;

import java.util.*;

public class AdvancementProgress implements Comparable<AdvancementProgress> {
    /**
     * Where the game keeps a CriterionProgress holding the date a criterion was obtained, this
     * stub keeps epoch milliseconds, or null while the criterion is not done.
     */
    private final Map<String, Long> criteria = new LinkedHashMap<>();   // name -> time obtained (null = not yet)
    private String[][] requirements = new String[0][];

    /** update(criteria, requirements) */
    public void m_8198_(Map<String, Criterion> allCriteria, String[][] requirements) {
        criteria.keySet().retainAll(allCriteria.keySet());
        for (String name : allCriteria.keySet()) criteria.putIfAbsent(name, null);
        this.requirements = requirements;
    }
    /** isDone: every requirement group has a done criterion */
    public boolean m_8193_() {
        if (requirements.length == 0) return false;
        for (String[] group : requirements) {
            boolean any = false;
            for (String c : group) if (criteria.get(c) != null) { any = true; break; }
            if (!any) return false;
        }
        return true;
    }
    /** hasProgress */
    public boolean m_8206_() { for (Long t : criteria.values()) if (t != null) return true; return false; }
    /** grantProgress */
    public boolean m_8196_(String name) {
        if (!criteria.containsKey(name) || criteria.get(name) != null) return false;
        criteria.put(name, System.currentTimeMillis());
        return true;
    }
    /** revokeProgress */
    public boolean m_8209_(String name) {
        if (criteria.get(name) == null) return false;
        criteria.put(name, null);
        return true;
    }
    /** getCriterion: done? */
    public boolean isCriterionDone(String name) { return criteria.get(name) != null; }
    /** getRemainingCriteria (a new list) */
    public Iterable<String> m_8219_() {
        List<String> out = new ArrayList<>();
        criteria.forEach((k, v) -> { if (v == null) out.add(k); });
        return out;
    }
    /** getCompletedCriteria (a new list) */
    public Iterable<String> m_8220_() {
        List<String> out = new ArrayList<>();
        criteria.forEach((k, v) -> { if (v != null) out.add(k); });
        return out;
    }
    /** getPercent */
    public float m_8213_() {
        if (criteria.isEmpty()) return 0f;
        int done = 0;
        for (String[] group : requirements) for (String c : group) if (criteria.get(c) != null) { done++; break; }
        return (float) done / requirements.length;
    }
    /**
     * This stub orders by completed fraction, lowest first; the game instead orders by the date of
     * the earliest obtained criterion, putting progress with no obtained criterion last.
     */
    @Override public int compareTo(AdvancementProgress o) { return Float.compare(m_8213_(), o.m_8213_()); }
    @Override public String toString() { return "AdvancementProgress{criteria=" + criteria + ", requirements=" + Arrays.deepToString(requirements) + "}"; }
}
