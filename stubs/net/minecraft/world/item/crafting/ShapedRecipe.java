// Stand-in for Minecraft 1.20.1: ShapedRecipe (+ serializer)
package net.minecraft.world.item.crafting;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import java.util.HashMap;
import java.util.Map;
import net.minecraft.core.NonNullList;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.inventory.CraftingContainer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;

public class ShapedRecipe implements CraftingRecipe {
    final int f_44146_, f_44147_;            // width, height
    final NonNullList<Ingredient> f_44148_;  // recipeItems
    final ItemStack f_44149_;                // result
    private final ResourceLocation f_44150_;
    final String f_44151_;
    final CraftingBookCategory f_244146_;

    public ShapedRecipe(ResourceLocation id, String group, CraftingBookCategory category, int width, int height, NonNullList<Ingredient> items, ItemStack result) {
        this.f_44150_ = id; this.f_44151_ = group; this.f_244146_ = category; this.f_44146_ = width; this.f_44147_ = height; this.f_44148_ = items; this.f_44149_ = result;
    }

    @Override public boolean m_5818_(CraftingContainer c, Level level) {
        for (int x = 0; x <= c.m_39347_() - f_44146_; x++)
            for (int y = 0; y <= c.m_39346_() - f_44147_; y++)
                if (matches(c, x, y, true) || matches(c, x, y, false)) return true;
        return false;
    }
    private boolean matches(CraftingContainer c, int ox, int oy, boolean mirror) {
        for (int i = 0; i < c.m_39347_(); i++) for (int j = 0; j < c.m_39346_(); j++) {
            int k = i - ox, l = j - oy;
            Ingredient ing = Ingredient.f_43901_;
            if (k >= 0 && l >= 0 && k < f_44146_ && l < f_44147_) ing = f_44148_.get(mirror ? f_44146_ - k - 1 + l * f_44146_ : k + l * f_44146_);
            if (!ing.test(c.m_8020_(i + j * c.m_39347_()))) return false;
        }
        return true;
    }
    @Override public ItemStack m_5874_(CraftingContainer c, RegistryAccess access) { return f_44149_.m_41777_(); }
    @Override public boolean m_8004_(int w, int h) { return w >= f_44146_ && h >= f_44147_; }
    @Override public ItemStack m_8043_(RegistryAccess access) { return f_44149_; }
    @Override public ResourceLocation m_6423_() { return f_44150_; }
    @Override public RecipeSerializer<?> m_7707_() { return RecipeSerializer.f_44076_; }
    @Override public NonNullList<Ingredient> m_7527_() { return f_44148_; }
    @Override public String m_6076_() { return f_44151_; }
    @Override public CraftingBookCategory m_245232_() { return f_244146_; }
    /** getWidth / getHeight */
    public int m_44220_() { return f_44146_; }
    public int m_44221_() { return f_44147_; }

    /** Stand-in: the registered item with this id (json error if unknown). */
    static Item itemById(String id) {
        Items.init();
        Item item = BuiltInRegistries.ITEM.m_7745_(new ResourceLocation(id));
        if (item == null || item == Items.f_41852_) throw new JsonParseException("Unknown item '" + id + "'");
        return item;
    }
    /** itemStackFromJson: {"item", "count"} */
    public static ItemStack m_151274_(JsonObject json) {
        int count = json.has("count") ? json.get("count").getAsInt() : 1;
        if (count < 1) throw new JsonParseException("Invalid output count: " + count);
        return new ItemStack(itemById(json.get("item").getAsString()), count);
    }

    public static class Serializer implements RecipeSerializer<ShapedRecipe> {
        @Override public ShapedRecipe m_6729_(ResourceLocation id, JsonObject json) {
            Map<Character, Ingredient> key = new HashMap<>();
            for (Map.Entry<String, JsonElement> e : json.getAsJsonObject("key").entrySet()) {
                if (e.getKey().length() != 1 || e.getKey().equals(" ")) throw new JsonParseException("Invalid key entry: '" + e.getKey() + "'");
                key.put(e.getKey().charAt(0), Ingredient.m_43917_(e.getValue()));
            }
            // Key symbols the pattern never uses are not rejected in this stub, while Minecraft
            // throws for them.
            JsonArray pattern = json.getAsJsonArray("pattern");
            // Blank outer rows and columns are kept here, while Minecraft trims them first, so a
            // pattern padded with spaces needs a larger grid in this stub.
            int h = pattern.size(), w = h == 0 ? 0 : pattern.get(0).getAsString().length();
            if (h == 0 || h > 3 || w == 0 || w > 3) throw new JsonParseException("Invalid pattern size");
            NonNullList<Ingredient> items = NonNullList.m_122780_(w * h, Ingredient.f_43901_);
            for (int r = 0; r < h; r++) {
                String row = pattern.get(r).getAsString();
                if (row.length() != w) throw new JsonParseException("Invalid pattern: each row must be the same width");
                for (int c = 0; c < w; c++) {
                    char ch = row.charAt(c);
                    if (ch == ' ') continue;
                    Ingredient ing = key.get(ch);
                    if (ing == null) throw new JsonParseException("Pattern references symbol '" + ch + "' but it's not defined in the key");
                    items.set(c + r * w, ing);
                }
            }
            return new ShapedRecipe(id, json.has("group") ? json.get("group").getAsString() : "",
                CraftingBookCategory.byName(json.has("category") ? json.get("category").getAsString() : "misc"),
                w, h, items, m_151274_(json.getAsJsonObject("result")));
        }
    }
}
