// Stand-in for Forge 47: Forge views of the game's registries (wrapping the BuiltInRegistries objects).
package net.minecraftforge.registries;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import com.mojang.serialization.Codec;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.core.particles.ParticleType;
import net.minecraftforge.common.loot.IGlobalLootModifier;

public class ForgeRegistries {
    /** All registries in the order RegisterEvent is fired (vanilla order: blocks before items; Forge's own after). */
    private static final Map<ResourceLocation, ForgeRegistry<?>> ALL = new LinkedHashMap<>();

    public static final IForgeRegistry<SoundEvent> SOUND_EVENTS = wrap(Registries.SOUND_EVENT, BuiltInRegistries.SOUND_EVENT);
    public static final IForgeRegistry<MobEffect> MOB_EFFECTS = wrap(Registries.MOB_EFFECT, BuiltInRegistries.MOB_EFFECT);
    public static final IForgeRegistry<Block> BLOCKS = wrap(Registries.BLOCK, BuiltInRegistries.BLOCK);
    public static final IForgeRegistry<Enchantment> ENCHANTMENTS = wrap(Registries.ENCHANTMENT, BuiltInRegistries.ENCHANTMENT);
    public static final IForgeRegistry<EntityType<?>> ENTITY_TYPES = wrap(Registries.ENTITY_TYPE, BuiltInRegistries.ENTITY_TYPE);
    public static final IForgeRegistry<Item> ITEMS = wrap(Registries.ITEM, BuiltInRegistries.ITEM);
    public static final IForgeRegistry<ParticleType<?>> PARTICLE_TYPES = wrap(Registries.PARTICLE_TYPE, BuiltInRegistries.PARTICLE_TYPE);
    public static final IForgeRegistry<BlockEntityType<?>> BLOCK_ENTITY_TYPES = wrap(Registries.BLOCK_ENTITY_TYPE, BuiltInRegistries.BLOCK_ENTITY_TYPE);
    public static final IForgeRegistry<MenuType<?>> MENU_TYPES = wrap(Registries.MENU, BuiltInRegistries.MENU);
    public static final IForgeRegistry<RecipeType<?>> RECIPE_TYPES = wrap(Registries.RECIPE_TYPE, BuiltInRegistries.RECIPE_TYPE);
    public static final IForgeRegistry<RecipeSerializer<?>> RECIPE_SERIALIZERS = wrap(Registries.RECIPE_SERIALIZER, BuiltInRegistries.RECIPE_SERIALIZER);
    public static final IForgeRegistry<Attribute> ATTRIBUTES = wrap(Registries.ATTRIBUTE, BuiltInRegistries.ATTRIBUTE);
    static final IForgeRegistry<CreativeModeTab> CREATIVE_MODE_TABS = wrap(Registries.CREATIVE_MODE_TAB, BuiltInRegistries.CREATIVE_MODE_TAB);
    /**
     * Backed by a new, empty Registry made here, since the game has no such registry. Forge
     * creates this registry itself.
     */
    static final IForgeRegistry<Codec<? extends IGlobalLootModifier>> GLOBAL_LOOT_MODIFIER_SERIALIZERS =
            wrap(Keys.GLOBAL_LOOT_MODIFIER_SERIALIZERS, new Registry<>(Keys.GLOBAL_LOOT_MODIFIER_SERIALIZERS));

    private static <T> IForgeRegistry<T> wrap(ResourceKey<Registry<T>> key, Registry<T> registry) {
        ForgeRegistry<T> r = new ForgeRegistry<>(key, registry);
        ALL.put(key.m_135782_(), r);
        return r;
    }

    /** Stand-in: every registry, in RegisterEvent order. */
    static Collection<ForgeRegistry<?>> all() { return Collections.unmodifiableCollection(ALL.values()); }

    /** Stand-in: the registry named by a registry key's location, or null. */
    public static ForgeRegistry<?> byName(ResourceLocation registryName) { return ALL.get(registryName); }

    public static final class Keys {
        public static final ResourceKey<Registry<Block>> BLOCKS = Registries.BLOCK;
        public static final ResourceKey<Registry<Item>> ITEMS = Registries.ITEM;
        public static final ResourceKey<Registry<EntityType<?>>> ENTITY_TYPES = Registries.ENTITY_TYPE;
        public static final ResourceKey<Registry<RecipeSerializer<?>>> RECIPE_SERIALIZERS = Registries.RECIPE_SERIALIZER;
        public static final ResourceKey<Registry<Codec<? extends IGlobalLootModifier>>> GLOBAL_LOOT_MODIFIER_SERIALIZERS =
                ResourceKey.m_135788_(new ResourceLocation("forge", "global_loot_modifier_serializers"));
    }
}
