// Stand-in for Minecraft 1.20.1: LootContext (params + random; resolves table references through the server's LootDataManager)
package net.minecraft.world.level.storage.loot;

import java.util.HashSet;
import java.util.Set;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.storage.loot.parameters.LootContextParam;

public class LootContext {
    private final LootParams f_278466_;
    private final RandomSource f_78917_;
    final Set<LootTable> visitedTables = new HashSet<>();

    public LootContext(LootParams params, RandomSource random) { this.f_278466_ = params; this.f_78917_ = random; }

    /** hasParam */
    public boolean m_78936_(LootContextParam<?> p) { return f_278466_.m_287249_(p); }
    /** getParam */
    public <T> T m_165124_(LootContextParam<T> p) { return f_278466_.m_287261_(p); }
    /** getParamOrNull */
    public <T> T m_78953_(LootContextParam<T> p) { return f_278466_.m_287159_(p); }
    /** getRandom */
    public RandomSource m_230907_() { return f_78917_; }
    /** getLuck */
    public float m_78945_() { return f_278466_.m_287214_(); }
    /** getLevel */
    public ServerLevel m_78952_() { return f_278466_.m_287258_(); }
    /** getResolver().getLootTable: through the level's server */
    LootTable table(ResourceLocation id) {
        // Without a level or server, references roll as the empty table here; vanilla gets its
        // resolver from the level's server.
        var server = m_78952_() == null ? null : m_78952_().m_7654_();
        return server == null ? LootTable.f_79105_ : server.m_278653_().m_278676_(id);
    }
}
