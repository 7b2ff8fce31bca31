// Stand-in for Minecraft 1.20.1: LootContextParamSet
package net.minecraft.world.level.storage.loot.parameters;

import java.util.LinkedHashSet;
import java.util.Set;

public class LootContextParamSet {
    private final Set<LootContextParam<?>> f_81388_;  // required
    private final Set<LootContextParam<?>> f_81389_;  // all

    LootContextParamSet(Set<LootContextParam<?>> required, Set<LootContextParam<?>> optional) {
        // Set.copyOf has no defined iteration order, so getRequired and getAllowed may list
        // parameters in a different order from the insertion-ordered sets Minecraft returns.
        this.f_81388_ = Set.copyOf(required);
        Set<LootContextParam<?>> all = new LinkedHashSet<>(required); all.addAll(optional);
        this.f_81389_ = Set.copyOf(all);
    }
    /** isAllowed */
    public boolean m_165475_(LootContextParam<?> p) { return f_81389_.contains(p); }
    /** getRequired */
    public Set<LootContextParam<?>> m_81394_() { return f_81388_; }
    /** getAllowed */
    public Set<LootContextParam<?>> m_81399_() { return f_81389_; }

    public static class Builder {
        private final Set<LootContextParam<?>> required = new LinkedHashSet<>(), optional = new LinkedHashSet<>();
        /** required */
        public Builder m_81406_(LootContextParam<?> p) { if (optional.contains(p)) throw new IllegalArgumentException("Parameter " + p.m_81284_() + " is already optional"); required.add(p); return this; }
        /** optional */
        public Builder m_81408_(LootContextParam<?> p) { if (required.contains(p)) throw new IllegalArgumentException("Parameter " + p.m_81284_() + " is already required"); optional.add(p); return this; }
        /** build */
        public LootContextParamSet m_81405_() { return new LootContextParamSet(required, optional); }
    }
}
