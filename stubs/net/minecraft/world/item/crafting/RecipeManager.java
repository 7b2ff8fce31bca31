// Stand-in for Minecraft 1.20.1: RecipeManager — loads, on first use (after registration), a few vanilla smelting
// recipes plus every data/*/recipes/**.json on the classpath through the registered RecipeSerializers.
package net.minecraft.world.item.crafting;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Stream;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RecipeManager {
    private static final Logger LOGGER = LoggerFactory.getLogger("RecipeManager");
    private Map<ResourceLocation, Recipe<?>> byName;

    public RecipeManager() {}

    /** Stand-in: (re)loads the recipes now. */
    public synchronized void reload() {
        Map<ResourceLocation, Recipe<?>> map = new LinkedHashMap<>();
        for (Recipe<?> r : vanillaSmelting()) map.put(r.m_6423_(), r);
        for (Map.Entry<ResourceLocation, JsonElement> e : DataFiles.scan("recipes").entrySet()) {
            try {
                map.put(e.getKey(), m_44045_(e.getKey(), e.getValue().getAsJsonObject()));
            } catch (RuntimeException ex) {
                LOGGER.error("Parsing error loading recipe {}", e.getKey(), ex);
            }
        }
        byName = map;
        LOGGER.info("Loaded {} recipes", map.size());
    }

    /**
     * Recipes load here on the first query, not on a data-pack reload as in Minecraft.
     */
    private synchronized Map<ResourceLocation, Recipe<?>> recipes() { if (byName == null) reload(); return byName; }

    /** fromJson: the recipe's "type" names its serializer */
    public static Recipe<?> m_44045_(ResourceLocation id, JsonObject json) {
        Object init = RecipeSerializer.f_44091_;   // vanilla serializers registered
        if (!json.has("type")) throw new JsonParseException("Missing type, expected to find a string");
        String type = json.get("type").getAsString();
        RecipeSerializer<?> s = BuiltInRegistries.RECIPE_SERIALIZER.m_7745_(new ResourceLocation(type));
        if (s == null) throw new JsonParseException("Invalid or unsupported recipe type '" + type + "'");
        return s.m_6729_(id, json);
    }

    /** getRecipeFor */
    @SuppressWarnings("unchecked")
    public <C extends Container, T extends Recipe<C>> Optional<T> m_44015_(RecipeType<T> type, C container, Level level) {
        for (Recipe<?> r : recipes().values()) {
            if (r.m_6671_() == type && ((T) r).m_5818_(container, level)) return Optional.of((T) r);
        }
        return Optional.empty();
    }
    /** getRecipesFor */
    public <C extends Container, T extends Recipe<C>> List<T> m_44056_(RecipeType<T> type, C container, Level level) {
        List<T> out = new ArrayList<>();
        for (T r : m_44013_(type)) if (r.m_5818_(container, level)) out.add(r);
        return out;
    }
    /** getAllRecipesFor */
    @SuppressWarnings("unchecked")
    public <C extends Container, T extends Recipe<C>> List<T> m_44013_(RecipeType<T> type) {
        List<T> out = new ArrayList<>();
        for (Recipe<?> r : recipes().values()) if (r.m_6671_() == type) out.add((T) r);
        return out;
    }
    /** byKey */
    public Optional<? extends Recipe<?>> m_44043_(ResourceLocation id) { return Optional.ofNullable(recipes().get(id)); }
    /** getRecipes */
    public Collection<Recipe<?>> m_44051_() { return List.copyOf(recipes().values()); }
    /** getRecipeIds */
    public Stream<ResourceLocation> m_44073_() { return List.copyOf(recipes().keySet()).stream(); }
    /** replaceRecipes */
    public synchronized void m_44024_(Iterable<Recipe<?>> recipes) {
        Map<ResourceLocation, Recipe<?>> map = new LinkedHashMap<>();
        for (Recipe<?> r : recipes) {
            if (map.put(r.m_6423_(), r) != null) throw new IllegalStateException("Duplicate recipe ignored with ID " + r.m_6423_());
        }
        byName = map;
    }

    /** A few of vanilla's smelting recipes (ids, experience and times as in 1.20.1). */
    private static List<Recipe<?>> vanillaSmelting() {
        // These few recipes are built in code rather than read from vanilla data; each gets an
        // empty group, though vanilla groups the ingot recipes, and charcoal takes only oak logs,
        // where vanilla accepts the whole logs_that_burn tag.
        List<Recipe<?>> l = new ArrayList<>();
        smelt(l, "iron_ingot_from_smelting_iron_ore", "iron_ingot", 0.7F, CookingBookCategory.MISC, "iron_ore", "deepslate_iron_ore");
        smelt(l, "iron_ingot_from_smelting_raw_iron", "iron_ingot", 0.7F, CookingBookCategory.MISC, "raw_iron");
        smelt(l, "gold_ingot_from_smelting_gold_ore", "gold_ingot", 1.0F, CookingBookCategory.MISC, "gold_ore", "deepslate_gold_ore", "nether_gold_ore");
        smelt(l, "gold_ingot_from_smelting_raw_gold", "gold_ingot", 1.0F, CookingBookCategory.MISC, "raw_gold");
        smelt(l, "copper_ingot_from_smelting_copper_ore", "copper_ingot", 0.7F, CookingBookCategory.MISC, "copper_ore", "deepslate_copper_ore");
        smelt(l, "copper_ingot_from_smelting_raw_copper", "copper_ingot", 0.7F, CookingBookCategory.MISC, "raw_copper");
        smelt(l, "netherite_scrap", "netherite_scrap", 2.0F, CookingBookCategory.MISC, "ancient_debris");
        smelt(l, "glass", "glass", 0.1F, CookingBookCategory.BLOCKS, "sand", "red_sand");
        smelt(l, "stone", "stone", 0.1F, CookingBookCategory.BLOCKS, "cobblestone");
        smelt(l, "smooth_stone", "smooth_stone", 0.1F, CookingBookCategory.BLOCKS, "stone");
        smelt(l, "nether_brick", "nether_brick", 0.1F, CookingBookCategory.MISC, "netherrack");
        smelt(l, "brick", "brick", 0.3F, CookingBookCategory.MISC, "clay_ball");
        smelt(l, "green_dye", "green_dye", 1.0F, CookingBookCategory.MISC, "cactus");
        smelt(l, "charcoal", "charcoal", 0.15F, CookingBookCategory.MISC, "oak_log");
        smelt(l, "dried_kelp_from_smelting", "dried_kelp", 0.1F, CookingBookCategory.FOOD, "kelp");
        for (String meat : new String[]{"beef", "porkchop", "chicken", "mutton", "rabbit", "cod", "salmon"})
            smelt(l, "cooked_" + meat, "cooked_" + meat, 0.35F, CookingBookCategory.FOOD, meat);
        smelt(l, "baked_potato", "baked_potato", 0.35F, CookingBookCategory.FOOD, "potato");
        return l;
    }

    private static void smelt(List<Recipe<?>> l, String id, String result, float xp, CookingBookCategory cat, String... inputs) {
        ResourceLocation[] ids = new ResourceLocation[inputs.length];
        for (int i = 0; i < inputs.length; i++) ids[i] = new ResourceLocation(inputs[i]);
        l.add(new SmeltingRecipe(new ResourceLocation(id), "", cat, Ingredient.byId(ids), new ItemStack(ShapedRecipe.itemById(result)), xp, 200));
    }
}
