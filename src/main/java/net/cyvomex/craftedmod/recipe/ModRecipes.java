/*
 * Registers the collector spawner recipe serializer under the craftedmod namespace through a
 * deferred register. SERIALIZERS must be registered on the mod event bus before this entry exists.
 */
package net.cyvomex.craftedmod.recipe;

import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.SimpleCraftingRecipeSerializer;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModRecipes {
    public static final DeferredRegister<RecipeSerializer<?>> SERIALIZERS = DeferredRegister.create(ForgeRegistries.RECIPE_SERIALIZERS, "craftedmod");

    /**
     * The serializer builds each recipe from only its id and category, which matches
     * CollectorSpawnerRecipe's constructor.
     */
    public static final RegistryObject<SimpleCraftingRecipeSerializer<CollectorSpawnerRecipe>> COLLECTOR_SPAWNER_SERIALIZER = SERIALIZERS.register("collector_spawner", () ->
            new SimpleCraftingRecipeSerializer<>(CollectorSpawnerRecipe::new));
}
