// Stand-in for Minecraft 1.20.1: Ingredient (items; tag ingredients match nothing, as no tag data is loaded)
package net.minecraft.world.item.crafting;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Predicate;
import java.util.function.Supplier;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.ItemLike;

public class Ingredient implements Predicate<ItemStack> {
    public static final Ingredient f_43901_ = new Ingredient(() -> new ItemStack[0]);   // EMPTY

    private final Supplier<ItemStack[]> values;
    private ItemStack[] f_43903_;   // itemStacks (resolved lazily)

    protected Ingredient(Supplier<ItemStack[]> values) { this.values = values; }

    /** getItems */
    public ItemStack[] m_43908_() { if (f_43903_ == null) f_43903_ = values.get(); return f_43903_; }
    @Override public boolean test(ItemStack stack) {
        if (stack == null) return false;
        if (m_43947_()) return stack.m_41619_();
        for (ItemStack s : m_43908_()) if (s.m_150930_(stack.m_41720_())) return true;
        return false;
    }
    /** isEmpty */
    public boolean m_43947_() { return m_43908_().length == 0; }

    /** of(ItemLike...) */
    public static Ingredient m_43929_(ItemLike... items) {
        return new Ingredient(() -> Arrays.stream(items).map(ItemStack::new).toArray(ItemStack[]::new));
    }
    /** of(ItemStack...) */
    public static Ingredient m_43927_(ItemStack... stacks) { return new Ingredient(() -> stacks.clone()); }
    /** Stand-in: the items with these ids, resolved when first used. */
    public static Ingredient byId(ResourceLocation... ids) {
        return new Ingredient(() -> {
            Items.init();
            List<ItemStack> out = new ArrayList<>();
            for (ResourceLocation id : ids) { Item item = BuiltInRegistries.ITEM.m_7745_(id); if (item != null) out.add(new ItemStack(item)); }
            return out.toArray(new ItemStack[0]);
        });
    }
    /** fromJson: {"item": id}, {"tag": id} or an array of those */
    public static Ingredient m_43917_(JsonElement json) {
        if (json == null || json.isJsonNull()) throw new JsonParseException("Item cannot be null");
        List<JsonObject> parts = new ArrayList<>();
        if (json.isJsonObject()) parts.add(json.getAsJsonObject());
        else if (json.isJsonArray()) {
            JsonArray a = json.getAsJsonArray();
            if (a.isEmpty()) throw new JsonParseException("Item array cannot be empty, at least one item must be defined");
            for (JsonElement e : a) parts.add(e.getAsJsonObject());
        } else throw new JsonParseException("Expected item to be object or array of objects");
        List<ResourceLocation> ids = new ArrayList<>();
        for (JsonObject o : parts) {
            if (o.has("item")) {
                ResourceLocation id = new ResourceLocation(o.get("item").getAsString());
                Items.init();
                if (!BuiltInRegistries.ITEM.m_7804_(id)) throw new JsonParseException("Unknown item '" + id + "'");
                ids.add(id);
            } else if (!o.has("tag")) throw new JsonParseException("An ingredient entry needs either a tag or an item");
        }
        // Tag entries are accepted but add no ids, so a tag-only ingredient matches nothing in
        // this stub, while Minecraft matches every item in the tag.
        return byId(ids.toArray(new ResourceLocation[0]));
    }
}
