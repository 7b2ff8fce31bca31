// Stand-in for Minecraft 1.20.1 / Forge 47: LootTable (pools; Forge's addPool/getPool/removePool, frozen once loaded)
package net.minecraft.world.level.storage.loot;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.functions.LootItemFunction;
import net.minecraft.world.level.storage.loot.parameters.LootContextParamSet;
import net.minecraft.world.level.storage.loot.parameters.LootContextParamSets;

public class LootTable {
    public static final LootTable f_79105_ = new LootTable(LootContextParamSets.f_81410_, new ArrayList<>(), new LootItemFunction[0]);   // EMPTY
    static { f_79105_.freeze(); }

    final LootContextParamSet f_79107_;   // paramSet
    private final List<LootPool> f_79109_; // pools
    final LootItemFunction[] f_79110_;    // functions
    private ResourceLocation lootTableId;
    private boolean isFrozen;

    LootTable(LootContextParamSet paramSet, List<LootPool> pools, LootItemFunction[] functions) {
        this.f_79107_ = paramSet; this.f_79109_ = pools; this.f_79110_ = functions;
    }

    /** getParamSet */
    public LootContextParamSet m_79122_() { return f_79107_; }

    /** getRandomItemsRaw: every pool, then the table's functions */
    public void m_79131_(LootContext ctx, Consumer<ItemStack> out) {
        // Vanilla logs a warning about an infinite loop when a table is re-entered; this stub
        // returns silently, and it tracks only tables, not other visited elements.
        if (!ctx.visitedTables.add(this)) return;   // a table referencing itself stops there
        try {
            Consumer<ItemStack> sink = stack -> {
                for (LootItemFunction f : f_79110_) stack = f.apply(stack, ctx);
                out.accept(stack);
            };
            for (LootPool pool : f_79109_) pool.m_79053_(sink, ctx);
        } finally {
            ctx.visitedTables.remove(this);
        }
    }
    /** getRandomItems(ctx, consumer): stacks above their max size are split */
    public void m_79148_(LootContext ctx, Consumer<ItemStack> out) {
        m_79131_(ctx, stack -> {
            if (stack.m_41619_()) return;
            if (stack.m_41613_() < stack.m_41741_()) { out.accept(stack); return; }
            for (int n = stack.m_41613_(); n > 0; ) {
                ItemStack part = stack.m_41777_();
                part.m_41764_(Math.min(stack.m_41741_(), n));
                n -= part.m_41613_();
                out.accept(part);
            }
        });
    }
    /** getRandomItems(params, consumer) */
    public void m_287228_(LootParams params, Consumer<ItemStack> out) { m_79148_(new LootContext(params, params.m_287258_().m_213780_()), out); }
    /** getRandomItems(params, seed) */
    public List<ItemStack> m_287214_(LootParams params, long seed) {
        List<ItemStack> out = new ArrayList<>();
        m_79148_(new LootContext(params, net.minecraft.util.RandomSource.m_216335_(seed)), out::add);
        return out;
    }
    /** getRandomItems(params) */
    public List<ItemStack> m_287195_(LootParams params) {
        List<ItemStack> out = new ArrayList<>();
        m_287228_(params, out::add);
        return out;
    }
    /** Stand-in for LootDataResolver: a referenced table rolled in the same context. */
    public static void rollReference(ResourceLocation id, LootContext ctx, Consumer<ItemStack> out) { ctx.table(id).m_79131_(ctx, out); }

    /** Stand-in for LivingEntity.dropFromLootTable: rolls the server's table `id` with the ENTITY parameters (empty off the server). */
    public static List<ItemStack> entityDrops(net.minecraft.world.level.Level level, ResourceLocation id, net.minecraft.world.entity.Entity entity,
                                              net.minecraft.world.damagesource.DamageSource source) {
        if (!(level instanceof net.minecraft.server.level.ServerLevel sl) || sl.m_7654_() == null || id == null) return new ArrayList<>();
        // Vanilla's dropFromLootTable also adds the last player attacker and that player's luck
        // when a player caused the kill, and rolls with the entity's loot seed; this builds
        // neither.
        LootParams params = new LootParams.Builder(sl)
            .m_287286_(net.minecraft.world.level.storage.loot.parameters.LootContextParams.f_81455_, entity)
            .m_287286_(net.minecraft.world.level.storage.loot.parameters.LootContextParams.f_81460_, entity.m_20182_())
            .m_287286_(net.minecraft.world.level.storage.loot.parameters.LootContextParams.f_81457_, source)
            .m_287289_(net.minecraft.world.level.storage.loot.parameters.LootContextParams.f_81458_, source.m_7639_())
            .m_287289_(net.minecraft.world.level.storage.loot.parameters.LootContextParams.f_81459_, source.m_7640_())
            .m_287235_(LootContextParamSets.f_81415_);
        return sl.m_7654_().m_278653_().m_278676_(id).m_287195_(params);
    }

    // ---- Forge ----
    public void freeze() { isFrozen = true; }
    public boolean isFrozen() { return isFrozen; }
    private void checkFrozen() { if (isFrozen) throw new RuntimeException("Attempted to modify LootTable after being finalized!"); }
    public void setLootTableId(ResourceLocation id) {
        if (lootTableId != null) throw new IllegalStateException("Attempted to rename loot table from '" + lootTableId + "' to '" + id + "': this is not supported");
        lootTableId = id;
    }
    public ResourceLocation getLootTableId() { return lootTableId; }
    public LootPool getPool(String name) {
        for (LootPool p : f_79109_) if (name.equals(p.getName())) return p;
        return null;
    }
    public LootPool removePool(String name) {
        checkFrozen();
        LootPool p = getPool(name);
        if (p != null) f_79109_.remove(p);
        return p;
    }
    public void addPool(LootPool pool) {
        checkFrozen();
        for (LootPool e : f_79109_)
            if (e == pool || (e.getName() != null && e.getName().equals(pool.getName())))
                throw new RuntimeException("Attempted to add a duplicate pool to loot table: " + pool.getName());
        f_79109_.add(pool);
    }
    /** Stand-in: the pools, in order */
    public List<LootPool> pools() { return List.copyOf(f_79109_); }

    /** lootTable */
    public static Builder m_79147_() { return new Builder(); }

    public static class Builder {
        private final List<LootPool> pools = new ArrayList<>();
        private final List<LootItemFunction> functions = new ArrayList<>();
        private LootContextParamSet paramSet = LootContextParamSets.f_81410_;

        /** withPool */
        public Builder m_79161_(LootPool.Builder pool) { pools.add(pool.m_79082_()); return this; }
        /** Stand-in: adds a built pool */
        public Builder pool(LootPool pool) { pools.add(pool); return this; }
        /** setParamSet */
        public Builder m_79165_(LootContextParamSet set) { paramSet = set; return this; }
        /** apply */
        public Builder m_79078_(LootItemFunction.Builder f) { functions.add(f.m_7453_()); return this; }
        public Builder apply(LootItemFunction f) { functions.add(f); return this; }
        /** build */
        public LootTable m_79167_() { return new LootTable(paramSet, new ArrayList<>(pools), functions.toArray(new LootItemFunction[0])); }
    }
}
