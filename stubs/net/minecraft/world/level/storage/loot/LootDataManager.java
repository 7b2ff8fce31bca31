// Stand-in for Minecraft 1.20.1 / Forge 47: LootDataManager — on first use, loads every data/*/loot_tables/**.json on the
// classpath, plus each vanilla built-in table id not shipped as json (vanilla data is not on the classpath: an empty
// table); posts LootTableLoadEvent for each (a handler may add pools or replace the table), then freezes it.
package net.minecraft.world.level.storage.loot;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.DataFiles;
import net.minecraft.world.level.storage.loot.entries.EmptyLootItem;
import net.minecraft.world.level.storage.loot.entries.LootItem;
import net.minecraft.world.level.storage.loot.entries.LootPoolEntryContainer;
import net.minecraft.world.level.storage.loot.entries.LootPoolSingletonContainer;
import net.minecraft.world.level.storage.loot.entries.LootTableReference;
import net.minecraft.world.level.storage.loot.functions.LootItemFunction;
import net.minecraft.world.level.storage.loot.functions.SetItemCountFunction;
import net.minecraft.world.level.storage.loot.parameters.LootContextParamSet;
import net.minecraft.world.level.storage.loot.parameters.LootContextParamSets;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;
import net.minecraft.world.level.storage.loot.predicates.LootItemRandomChanceCondition;
import net.minecraft.world.level.storage.loot.providers.number.BinomialDistributionGenerator;
import net.minecraft.world.level.storage.loot.providers.number.ConstantValue;
import net.minecraft.world.level.storage.loot.providers.number.NumberProvider;
import net.minecraft.world.level.storage.loot.providers.number.UniformGenerator;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.LootTableLoadEvent;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LootDataManager {
    private static final Logger LOGGER = LoggerFactory.getLogger("LootDataManager");
    private Map<ResourceLocation, LootTable> tables;

    public LootDataManager() {}

    /** Stand-in: (re)loads every table now, posting LootTableLoadEvent for each. */
    public synchronized void reload() {
        Map<ResourceLocation, LootTable> map = new LinkedHashMap<>();
        // Tables come only from this classpath scan and are loaded lazily on the first lookup,
        // whereas vanilla loads them from data packs through the resource manager on each server
        // reload.
        Map<ResourceLocation, JsonElement> json = DataFiles.scan("loot_tables");
        for (Map.Entry<ResourceLocation, JsonElement> e : json.entrySet()) {
            try {
                map.put(e.getKey(), load(e.getKey(), parseTable(e.getValue().getAsJsonObject())));
            } catch (RuntimeException ex) {
                LOGGER.error("Couldn't parse loot table {}", e.getKey(), ex);
            }
        }
        for (ResourceLocation id : BuiltInLootTables.m_78767_())
            if (!map.containsKey(id)) map.put(id, load(id, LootTable.m_79147_().m_79165_(LootContextParamSets.f_81411_).m_79167_()));
        tables = map;
        LOGGER.info("Loaded {} loot tables", map.size());
    }

    private static LootTable load(ResourceLocation id, LootTable table) {
        table.setLootTableId(id);
        LootTableLoadEvent event = new LootTableLoadEvent(id, table);
        LootTable result = MinecraftForge.EVENT_BUS.post(event) ? LootTable.f_79105_ : event.getTable();
        if (result == null) result = LootTable.f_79105_;
        result.freeze();
        return result;
    }

    private synchronized Map<ResourceLocation, LootTable> tables() { if (tables == null) reload(); return tables; }

    /** getLootTable: EMPTY when there is no such table */
    public LootTable m_278676_(ResourceLocation id) { return tables().getOrDefault(id, LootTable.f_79105_); }
    /** Stand-in: the loaded table ids */
    public Collection<ResourceLocation> tableIds() { return tables().keySet(); }

    // ---- json (the parts of vanilla's format the stand-in reads) ----

    static LootTable parseTable(JsonObject o) {
        LootTable.Builder b = LootTable.m_79147_().m_79165_(paramSet(o.has("type") ? o.get("type").getAsString() : "minecraft:generic"));
        if (o.has("pools")) {
            int i = 0;
            for (JsonElement p : o.getAsJsonArray("pools")) b.pool(parsePool(p.getAsJsonObject(), i++));
        }
        for (LootItemFunction f : functions(o)) b.apply(f);
        return b.m_79167_();
    }

    private static LootContextParamSet paramSet(String type) {
        return switch (new ResourceLocation(type).m_135815_()) {
            case "chest" -> LootContextParamSets.f_81411_;
            case "fishing" -> LootContextParamSets.f_81414_;
            case "entity" -> LootContextParamSets.f_81415_;
            case "empty" -> LootContextParamSets.f_81410_;
            default -> null;   // generic & others: any parameters
        };
    }

    private static LootPool parsePool(JsonObject o, int index) {
        LootPool.Builder b = LootPool.m_79043_()
            .name(o.has("name") ? o.get("name").getAsString() : index == 0 ? "main" : "pool" + index)   // Forge's default pool names
            .m_165133_(number(o.get("rolls")))
            .m_165135_(o.has("bonus_rolls") ? number(o.get("bonus_rolls")) : ConstantValue.m_165692_(0.0F));
        for (JsonElement e : o.getAsJsonArray("entries")) {
            LootPoolEntryContainer entry = parseEntry(e.getAsJsonObject());
            if (entry != null) b.add(entry);
        }
        for (LootItemCondition c : conditions(o)) b.when(c);
        for (LootItemFunction f : functions(o)) b.apply(f);
        return b.m_79082_();
    }

    private static LootPoolEntryContainer parseEntry(JsonObject o) {
        String type = new ResourceLocation(o.get("type").getAsString()).m_135815_();
        LootPoolSingletonContainer.Builder<?> b;
        switch (type) {
            case "item" -> {
                Items.init();
                Item item = BuiltInRegistries.ITEM.m_7745_(new ResourceLocation(o.get("name").getAsString()));
                if (item == null) throw new JsonParseException("Unknown item " + o.get("name").getAsString());
                b = LootItem.m_79579_(item);
            }
            case "empty" -> b = EmptyLootItem.m_79533_();
            case "loot_table" -> b = LootTableReference.m_79776_(new ResourceLocation(o.get("name").getAsString()));
            // Vanilla parses every registered entry type, such as alternatives, group, sequence,
            // tag and dynamic; here any of these is dropped from the pool with a warning.
            default -> { LOGGER.warn("Loot entry type '{}' is not supported by the stand-in; skipped", type); return null; }
        }
        if (o.has("weight")) b.m_79707_(o.get("weight").getAsInt());
        if (o.has("quality")) b.m_79711_(o.get("quality").getAsInt());
        for (LootItemFunction f : functions(o)) { LootItemFunction fn = f; b.m_79078_(() -> fn); }
        for (LootItemCondition c : conditions(o)) { LootItemCondition cn = c; b.m_79080_(() -> cn); }
        return b.m_7512_();
    }

    private static LootItemFunction[] functions(JsonObject o) {
        if (!o.has("functions")) return new LootItemFunction[0];
        JsonArray a = o.getAsJsonArray("functions");
        java.util.List<LootItemFunction> out = new java.util.ArrayList<>();
        for (JsonElement e : a) {
            JsonObject f = e.getAsJsonObject();
            String name = new ResourceLocation(f.get("function").getAsString()).m_135815_();
            if (name.equals("set_count")) {
                LootItemFunction fn = SetItemCountFunction.m_165414_(number(f.get("count")), f.has("add") && f.get("add").getAsBoolean()).m_7453_();
                LootItemCondition[] conds = conditions(f);
                out.add(conds.length == 0 ? fn : (stack, ctx) -> { for (LootItemCondition c : conds) if (!c.test(ctx)) return stack; return fn.apply(stack, ctx); });
            } else {
                // Vanilla reads every registered function; this stub keeps only set_count, so
                // tables that use set_damage, enchant_randomly or other functions roll plain
                // stacks here.
                LOGGER.warn("Loot function '{}' is not supported by the stand-in; ignored", name);
            }
        }
        return out.toArray(new LootItemFunction[0]);
    }

    private static LootItemCondition[] conditions(JsonObject o) {
        if (!o.has("conditions")) return new LootItemCondition[0];
        java.util.List<LootItemCondition> out = new java.util.ArrayList<>();
        for (JsonElement e : o.getAsJsonArray("conditions")) {
            JsonObject c = e.getAsJsonObject();
            String name = new ResourceLocation(c.get("condition").getAsString()).m_135815_();
            // Only random_chance is read; any other condition is dropped, so entries, pools and
            // set_count calls that vanilla would gate on it always run here.
            if (name.equals("random_chance")) out.add(LootItemRandomChanceCondition.m_81927_(c.get("chance").getAsFloat()).m_6409_());
            else LOGGER.warn("Loot condition '{}' is not supported by the stand-in; treated as met", name);
        }
        return out.toArray(new LootItemCondition[0]);
    }

    /** a number provider: a number, {"min","max"} / {"type":"uniform"}, {"type":"binomial","n","p"}, {"type":"constant","value"} */
    static NumberProvider number(JsonElement e) {
        if (e == null) throw new JsonParseException("Missing number provider");
        if (e.isJsonPrimitive()) return ConstantValue.m_165692_(e.getAsFloat());
        JsonObject o = e.getAsJsonObject();
        String type = o.has("type") ? new ResourceLocation(o.get("type").getAsString()).m_135815_() : "uniform";
        return switch (type) {
            case "constant" -> ConstantValue.m_165692_(o.get("value").getAsFloat());
            case "uniform" -> UniformGenerator.of(number(o.get("min")), number(o.get("max")));
            case "binomial" -> BinomialDistributionGenerator.of(number(o.get("n")), number(o.get("p")));
            // The score provider, which vanilla also accepts, throws here and so makes the whole
            // table fail to load.
            default -> throw new JsonParseException("Unsupported number provider type " + type);
        };
    }
}
