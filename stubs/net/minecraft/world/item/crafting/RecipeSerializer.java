// Stand-in for Minecraft 1.20.1: RecipeSerializer (json only; no network sync in the stand-in)
package net.minecraft.world.item.crafting;

import com.google.gson.JsonObject;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

/**
 * Only fromJson exists in this stub; Minecraft serializers also read and write recipes for network
 * sync.
 */
public interface RecipeSerializer<T extends Recipe<?>> {
    RecipeSerializer<ShapedRecipe> f_44076_ = m_44098_("crafting_shaped", new ShapedRecipe.Serializer());
    RecipeSerializer<ShapelessRecipe> f_44077_ = m_44098_("crafting_shapeless", new ShapelessRecipe.Serializer());
    RecipeSerializer<SmeltingRecipe> f_44091_ = m_44098_("smelting", new SmeltingRecipe.Serializer());

    /** fromJson */
    T m_6729_(ResourceLocation id, JsonObject json);

    /** register */
    static <S extends RecipeSerializer<T>, T extends Recipe<?>> S m_44098_(String id, S serializer) {
        return BuiltInRegistries.RECIPE_SERIALIZER.register(new ResourceLocation(id), serializer);
    }
}
