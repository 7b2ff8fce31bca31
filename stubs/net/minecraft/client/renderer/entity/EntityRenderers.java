// Stand-in for Minecraft 1.20.1: the registry of entity renderer providers
package net.minecraft.client.renderer.entity;

import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;

public class EntityRenderers {
    private static final Map<EntityType<?>, EntityRendererProvider<?>> PROVIDERS = new LinkedHashMap<>();

    /** register (a later registration for the same type replaces the earlier one, as in the game) */
    public static <T extends Entity> void m_174036_(EntityType<? extends T> type, EntityRendererProvider<T> provider) {
        PROVIDERS.put(type, provider);
    }

    /** createEntityRenderers */
    public static Map<EntityType<?>, EntityRenderer<?>> m_174049_(EntityRendererProvider.Context context) {
        Map<EntityType<?>, EntityRenderer<?>> result = new LinkedHashMap<>();
        PROVIDERS.forEach((type, provider) -> {
            try {
                result.put(type, provider.m_174009_(context));
            } catch (Exception e) {
                throw new IllegalStateException("Failed to create model for " + type, e);
            }
        });
        return result;
    }

    /** Stand-in: the provider registered for a type, or null. */
    public static EntityRendererProvider<?> provider(EntityType<?> type) { return PROVIDERS.get(type); }
}
