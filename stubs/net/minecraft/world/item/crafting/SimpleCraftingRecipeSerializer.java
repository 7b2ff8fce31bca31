// Stand-in for Minecraft 1.20.1: SimpleCraftingRecipeSerializer
package net.minecraft.world.item.crafting;

import com.google.gson.JsonObject;
import net.minecraft.resources.ResourceLocation;

public class SimpleCraftingRecipeSerializer<T extends CraftingRecipe> implements RecipeSerializer<T> {
    private final Factory<T> f_243952_;

    public SimpleCraftingRecipeSerializer(Factory<T> factory) { this.f_243952_ = factory; }

    @Override public T m_6729_(ResourceLocation id, JsonObject json) {
        String cat = json.has("category") ? json.get("category").getAsString() : "misc";
        return f_243952_.m_247337_(id, CraftingBookCategory.byName(cat));
    }

    @FunctionalInterface
    public interface Factory<T extends CraftingRecipe> {
        T m_247337_(ResourceLocation id, CraftingBookCategory category);
    }
}
