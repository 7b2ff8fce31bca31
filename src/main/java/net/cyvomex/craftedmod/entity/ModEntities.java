/*
 * Declares the mod's entity types in one DeferredRegister under the "craftedmod" namespace. Each
 * RegistryObject field registers a supplier that builds its EntityType with EntityType.Builder
 * from a constructor reference and a MobCategory. The suppliers are deferred: they run only after
 * register(IEventBus) attaches ENTITIES to a bus and Forge performs registration, and until then
 * the RegistryObject fields hold no value.
 */
package net.cyvomex.craftedmod.entity;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModEntities {
    /**
     * Each id registered below is joined to the "craftedmod" namespace, so "mage" ends up as
     * craftedmod:mage.
     */
    public static final DeferredRegister<EntityType<?>> ENTITIES = DeferredRegister.create(ForgeRegistries.ENTITY_TYPES, "craftedmod");

    /**
     * MAGE and MAGIC_BODY pass the full namespaced string built from a ResourceLocation to
     * m_20712_, while the later entries pass a bare id.
     */
    public static final RegistryObject<EntityType<Mage>> MAGE = ENTITIES.register("mage",
            () -> EntityType.Builder.m_20704_(Mage::new, MobCategory.MONSTER)
                    .m_20699_(0.6F, 1.95F)
                    .m_20712_(new ResourceLocation("craftedmod", "mage").toString()));

    /**
     * MAGIC_BODY is MISC, like the projectiles and ICE_GUARD, whereas MAGE is MONSTER and
     * STONE_GOLEM is CREATURE.
     */
    public static final RegistryObject<EntityType<MagicBody>> MAGIC_BODY = ENTITIES.register("magic_body",
            () -> EntityType.Builder.m_20704_(MagicBody::new, MobCategory.MISC)
                    .m_20699_(0.6F, 1.8F)
                    .m_20712_(new ResourceLocation("craftedmod", "magic_body").toString()));

    // Breeze (projectile physique)
    public static final RegistryObject<EntityType<BreezeBallEntity>> BREEZE_BALL = ENTITIES.register(
            "breeze_ball",
            () -> EntityType.Builder.<BreezeBallEntity>m_20704_(BreezeBallEntity::new, MobCategory.MISC).m_20699_(0.3125f,0.3125f).m_20702_(4).m_20717_(10).m_20712_("breeze_ball")
    );

    public static final RegistryObject<EntityType<StoneGolem>> STONE_GOLEM = ENTITIES.register("stone_golem",
        () -> EntityType.Builder.m_20704_(StoneGolem::new, MobCategory.CREATURE)
            .m_20699_(1.4f, 2.7f)
            .m_20712_("stone_golem"));

    public static final RegistryObject<EntityType<IceballEntity>> ICEBALL = ENTITIES.register("iceball",
            () -> EntityType.Builder.<IceballEntity>m_20704_(IceballEntity::new, MobCategory.MISC)
                    .m_20699_(0.5F, 0.5F)
                    .m_20702_(4)
                    .m_20717_(10)
                    .m_20712_("iceball"));

    // Ice fishing hook (projectile)
    public static final RegistryObject<EntityType<IceFishingHook>> ICE_FISHING_HOOK = ENTITIES.register("ice_fishing_hook",
            () -> EntityType.Builder.<IceFishingHook>m_20704_(IceFishingHook::new, MobCategory.MISC)
                    .m_20699_(0.25F, 0.25F)
                    .m_20702_(4)
                    .m_20717_(5)
                    .m_20698_()
                    .m_20712_("ice_fishing_hook"));

    public static final RegistryObject<EntityType<IceGuardEntity>> ICE_GUARD = ENTITIES.register("ice_guard",
       () -> EntityType.Builder.m_20704_(IceGuardEntity::new, MobCategory.MISC)
          .m_20699_(0.6F, 1.8F)
          .m_20712_("ice_guard"));

    /**
     * Must be called once with the event bus during mod setup, because none of the suppliers above
     * run and no type is registered until ENTITIES is attached.
     */
    public static void register(IEventBus eventBus) {
        ENTITIES.register(eventBus);
    }
}
