// Stand-in for Minecraft 1.20.1: LootParams (+ Builder)
package net.minecraft.world.level.storage.loot;

import java.util.HashMap;
import java.util.Map;
import java.util.NoSuchElementException;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.storage.loot.parameters.LootContextParam;
import net.minecraft.world.level.storage.loot.parameters.LootContextParamSet;

public class LootParams {
    private final ServerLevel f_286997_;
    private final Map<LootContextParam<?>, Object> f_287000_;
    private final float f_287001_;

    public LootParams(ServerLevel level, Map<LootContextParam<?>, Object> params, float luck) {
        this.f_286997_ = level; this.f_287000_ = Map.copyOf(params); this.f_287001_ = luck;
    }
    /** getLevel */
    public ServerLevel m_287258_() { return f_286997_; }
    /** hasParam */
    public boolean m_287249_(LootContextParam<?> p) { return f_287000_.containsKey(p); }
    /** getParameter (throws if absent) */
    @SuppressWarnings("unchecked")
    public <T> T m_287261_(LootContextParam<T> p) {
        T v = (T) f_287000_.get(p);
        if (v == null) throw new NoSuchElementException(p.m_81284_().toString());
        return v;
    }
    /** getParamOrNull */
    @SuppressWarnings("unchecked")
    public <T> T m_287159_(LootContextParam<T> p) { return (T) f_287000_.get(p); }
    /** getLuck */
    public float m_287214_() { return f_287001_; }

    public static class Builder {
        private final ServerLevel level;
        private final Map<LootContextParam<?>, Object> params = new HashMap<>();
        private float luck;

        public Builder(ServerLevel level) { this.level = level; }
        /** getLevel */
        public ServerLevel m_287258_() { return level; }
        /** withParameter */
        public <T> Builder m_287286_(LootContextParam<T> p, T value) { params.put(p, value); return this; }
        /** withOptionalParameter */
        public <T> Builder m_287289_(LootContextParam<T> p, T value) { if (value == null) params.remove(p); else params.put(p, value); return this; }
        /** withLuck */
        public Builder m_287239_(float l) { luck = l; return this; }
        /** create: checks the set's required and allowed parameters */
        public LootParams m_287235_(LootContextParamSet set) {
            // Only the first disallowed or missing parameter is named in the message here;
            // vanilla's message lists the whole set.
            for (LootContextParam<?> p : params.keySet())
                if (!set.m_165475_(p)) throw new IllegalArgumentException("Parameters not allowed in this parameter set: " + p);
            for (LootContextParam<?> p : set.m_81394_())
                if (!params.containsKey(p)) throw new IllegalArgumentException("Missing required parameters: " + p);
            return new LootParams(level, params, luck);
        }
    }
}
