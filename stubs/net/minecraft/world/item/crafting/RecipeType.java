// Stand-in for Minecraft 1.20.1: RecipeType
package net.minecraft.world.item.crafting;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

public interface RecipeType<T extends Recipe<?>> {
    RecipeType<CraftingRecipe> f_44107_ = m_44119_("crafting");
    RecipeType<SmeltingRecipe> f_44108_ = m_44119_("smelting");

    /** register */
    static <T extends Recipe<?>> RecipeType<T> m_44119_(String id) {
        return BuiltInRegistries.RECIPE_TYPE.register(new ResourceLocation(id), new RecipeType<T>() {
            @Override public String toString() { return id; }
        });
    }
    /** Forge: RecipeType.simple */
    static <T extends Recipe<?>> RecipeType<T> simple(ResourceLocation id) {
        String name = id.toString();
        return new RecipeType<T>() { @Override public String toString() { return name; } };
    }
}
