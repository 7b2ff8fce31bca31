// Stand-in for Minecraft 1.20.1: ShapelessRecipe (+ serializer)
package net.minecraft.world.item.crafting;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.NonNullList;
import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.inventory.CraftingContainer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class ShapelessRecipe implements CraftingRecipe {
    private final ResourceLocation f_44241_;
    final String f_44242_;
    final CraftingBookCategory f_244274_;
    final ItemStack f_44243_;
    final NonNullList<Ingredient> f_44244_;

    public ShapelessRecipe(ResourceLocation id, String group, CraftingBookCategory category, ItemStack result, NonNullList<Ingredient> ingredients) {
        this.f_44241_ = id; this.f_44242_ = group; this.f_244274_ = category; this.f_44243_ = result; this.f_44244_ = ingredients;
    }

    /** matches: every non-empty stack is used by exactly one ingredient */
    @Override public boolean m_5818_(CraftingContainer c, Level level) {
        List<ItemStack> stacks = new ArrayList<>();
        for (int i = 0; i < c.m_6643_(); i++) if (!c.m_8020_(i).m_41619_()) stacks.add(c.m_8020_(i));
        return stacks.size() == f_44244_.size() && assign(stacks, 0, new boolean[stacks.size()]);
    }
    private boolean assign(List<ItemStack> stacks, int ing, boolean[] used) {
        if (ing == f_44244_.size()) return true;
        for (int i = 0; i < stacks.size(); i++) {
            if (!used[i] && f_44244_.get(ing).test(stacks.get(i))) {
                used[i] = true;
                if (assign(stacks, ing + 1, used)) return true;
                used[i] = false;
            }
        }
        return false;
    }
    @Override public ItemStack m_5874_(CraftingContainer c, RegistryAccess access) { return f_44243_.m_41777_(); }
    @Override public boolean m_8004_(int w, int h) { return w * h >= f_44244_.size(); }
    @Override public ItemStack m_8043_(RegistryAccess access) { return f_44243_; }
    @Override public ResourceLocation m_6423_() { return f_44241_; }
    @Override public RecipeSerializer<?> m_7707_() { return RecipeSerializer.f_44077_; }
    @Override public NonNullList<Ingredient> m_7527_() { return f_44244_; }
    @Override public String m_6076_() { return f_44242_; }
    @Override public CraftingBookCategory m_245232_() { return f_244274_; }

    public static class Serializer implements RecipeSerializer<ShapelessRecipe> {
        @Override public ShapelessRecipe m_6729_(ResourceLocation id, JsonObject json) {
            NonNullList<Ingredient> ings = NonNullList.m_122779_();
            for (JsonElement e : json.getAsJsonArray("ingredients")) {
                Ingredient ing = Ingredient.m_43917_(e);
                // Tag ingredients resolve to no items in this stub, so they are dropped here, and
                // the recipe needs fewer stacks, or fails as having none, where Minecraft keeps
                // them.
                if (!ing.m_43947_()) ings.add(ing);
            }
            if (ings.isEmpty()) throw new JsonParseException("No ingredients for shapeless recipe");
            if (ings.size() > 9) throw new JsonParseException("Too many ingredients for shapeless recipe");
            return new ShapelessRecipe(id, json.has("group") ? json.get("group").getAsString() : "",
                CraftingBookCategory.byName(json.has("category") ? json.get("category").getAsString() : "misc"),
                ShapedRecipe.m_151274_(json.getAsJsonObject("result")), ings);
        }
    }
}
