/*
 * Holds the deferred register for global loot modifier codecs under the mod id; register attaches
 * it to an event bus so that its entries are created when Forge fires registration.
 */
package net.cyvomex.craftedmod.loot;

import com.mojang.serialization.Codec;

import net.cyvomex.craftedmod.CraftedMod;
import net.minecraftforge.common.loot.IGlobalLootModifier;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Loot modifier serializers. The chest loot itself is added by LootTableHandler.
 */
public class ModLootModifiers {
    public static final DeferredRegister<Codec<? extends IGlobalLootModifier>> LOOT_MODIFIER_SERIALIZERS =
            DeferredRegister.create(ForgeRegistries.Keys.GLOBAL_LOOT_MODIFIER_SERIALIZERS, CraftedMod.MOD_ID);

    /**
     * Call this once, with the mod's own event bus, before the registration events fire.
     */
    public static void register(IEventBus eventBus) {
        LOOT_MODIFIER_SERIALIZERS.register(eventBus);
    }
}
