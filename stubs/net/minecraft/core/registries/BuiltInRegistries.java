// Stand-in for Minecraft 1.20.1: BuiltInRegistries (the static registries; vanilla constants register here)
package net.minecraft.core.registries;

import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;

public class BuiltInRegistries {
    private static final Map<ResourceKey<?>, Registry<?>> BY_KEY = new LinkedHashMap<>();

    public static final Registry<net.minecraft.sounds.SoundEvent> SOUND_EVENT = make(Registries.SOUND_EVENT);
    public static final Registry<net.minecraft.world.effect.MobEffect> MOB_EFFECT = make(Registries.MOB_EFFECT);
    /**
     * Every registry here is plain: an unknown id gives null and an unregistered value gives a
     * null key. Vanilla's block, item and entity type registries are defaulted and fall back to
     * air or pig.
     */
    public static final Registry<net.minecraft.world.level.block.Block> BLOCK = make(Registries.BLOCK);
    public static final Registry<net.minecraft.world.item.enchantment.Enchantment> ENCHANTMENT = make(Registries.ENCHANTMENT);
    public static final Registry<net.minecraft.world.entity.EntityType<?>> ENTITY_TYPE = make(Registries.ENTITY_TYPE);
    public static final Registry<net.minecraft.world.item.Item> ITEM = make(Registries.ITEM);
    public static final Registry<net.minecraft.core.particles.ParticleType<?>> PARTICLE_TYPE = make(Registries.PARTICLE_TYPE);
    public static final Registry<net.minecraft.world.level.block.entity.BlockEntityType<?>> BLOCK_ENTITY_TYPE = make(Registries.BLOCK_ENTITY_TYPE);
    public static final Registry<net.minecraft.world.inventory.MenuType<?>> MENU = make(Registries.MENU);
    public static final Registry<net.minecraft.world.item.crafting.RecipeType<?>> RECIPE_TYPE = make(Registries.RECIPE_TYPE);
    public static final Registry<net.minecraft.world.item.crafting.RecipeSerializer<?>> RECIPE_SERIALIZER = make(Registries.RECIPE_SERIALIZER);
    public static final Registry<net.minecraft.world.entity.ai.attributes.Attribute> ATTRIBUTE = make(Registries.ATTRIBUTE);
    public static final Registry<net.minecraft.world.item.CreativeModeTab> CREATIVE_MODE_TAB = make(Registries.CREATIVE_MODE_TAB);
    /** stand-in: damage types live here too (a data registry in MC) */
    public static final Registry<net.minecraft.world.damagesource.DamageType> DAMAGE_TYPE = make(Registries.DAMAGE_TYPE);
    static { net.minecraft.world.damagesource.DamageTypes.bootstrap(DAMAGE_TYPE); }

    // SRG names the mod reads
    public static final Registry<net.minecraft.world.item.Item> f_257033_ = ITEM;
    public static final Registry<net.minecraft.world.entity.EntityType<?>> f_256780_ = ENTITY_TYPE;
    public static final Registry<net.minecraft.world.level.block.Block> f_256975_ = BLOCK;

    private static <T> Registry<T> make(ResourceKey<? extends Registry<T>> key) {
        Registry<T> r = new Registry<>(key);
        BY_KEY.put(key, r);
        return r;
    }

    /** Stand-in: the built-in registry for a registry key (null if none). */
    @SuppressWarnings("unchecked")
    public static <T> Registry<T> byKey(ResourceKey<? extends Registry<T>> key) {
        return (Registry<T>) BY_KEY.get(key);
    }
}
