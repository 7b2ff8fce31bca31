// Stand-in for Minecraft 1.20.1: SmeltingRecipe (+ its json serializer, SimpleCookingSerializer in MC)
package net.minecraft.world.item.crafting;

import com.google.gson.JsonObject;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

public class SmeltingRecipe extends AbstractCookingRecipe {
    public SmeltingRecipe(ResourceLocation id, String group, CookingBookCategory category, Ingredient ingredient, ItemStack result, float experience, int cookingTime) {
        super(RecipeType.f_44108_, id, group, category, ingredient, result, experience, cookingTime);
    }
    @Override public RecipeSerializer<?> m_7707_() { return RecipeSerializer.f_44091_; }

    public static class Serializer implements RecipeSerializer<SmeltingRecipe> {
        @Override public SmeltingRecipe m_6729_(ResourceLocation id, JsonObject json) {
            String group = json.has("group") ? json.get("group").getAsString() : "";
            CookingBookCategory cat = CookingBookCategory.byName(json.has("category") ? json.get("category").getAsString() : "misc");
            Ingredient ing = Ingredient.m_43917_(json.get("ingredient"));
            // A recipe with no "result" key fails here with a NullPointerException, whereas
            // Minecraft's cooking serializer throws a JsonSyntaxException for it.
            ItemStack result = json.get("result").isJsonObject() ? ShapedRecipe.m_151274_(json.getAsJsonObject("result"))
                : new ItemStack(ShapedRecipe.itemById(json.get("result").getAsString()));
            float xp = json.has("experience") ? json.get("experience").getAsFloat() : 0.0F;
            int time = json.has("cookingtime") ? json.get("cookingtime").getAsInt() : 200;
            return new SmeltingRecipe(id, group, cat, ing, result, xp, time);
        }
    }
}
