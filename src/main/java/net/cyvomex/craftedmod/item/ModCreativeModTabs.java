/*
 * Registers one creative-mode tab under the craftedmod namespace through a DeferredRegister, and
 * fills it with stacks of the mod's items. The tab is built inside a supplier, so the ModItems
 * entries it refers to are resolved only when the registry fires and when the tab's contents are
 * generated, not when this class loads. register must be handed the mod event bus, or CRAFTED_TAB
 * never exists.
 */
package net.cyvomex.craftedmod.item;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.RegistryObject;

public class ModCreativeModTabs {
        /**
         * Bound to the "craftedmod" namespace, so the entry registered below gets the id
         * craftedmod:crafted_tab.
         */
        public static final DeferredRegister<CreativeModeTab> CREATIVE_MODE_TABS =
            DeferredRegister.create(Registries.f_279569_, "craftedmod");

    /**
     * The lambdas call get() on ModItems entries each time they run, so the items must already be
     * registered when the tab is built or displayed.
     */
    public static final RegistryObject<CreativeModeTab> CRAFTED_TAB = CREATIVE_MODE_TABS.register("crafted_tab", () -> CreativeModeTab.builder()
            .m_257737_(() -> new ItemStack(ModItems.BLUE_FORCE_FRAGMENT.get()))
            .m_257941_(Component.m_237115_("creativetab.crafted_tab"))
            .m_257501_((parameters, output) -> {
                output.m_246326_(ModItems.BLUE_FORCE_FRAGMENT.get());
                output.m_246326_(ModItems.DOMINATION_ORB.get());
                output.m_246326_(ModItems.SKY_RUNE.get());
                output.m_246326_(ModItems.LIGHTNING_RUNE.get());
                output.m_246326_(ModItems.FIRE_RUNE.get());
                output.m_246326_(ModItems.SPACE_RUNE.get());
                output.m_246326_(ModItems.SUN_RUNE.get());
                output.m_246326_(ModItems.EARTH_RUNE.get());
                output.m_246326_(ModItems.BODY_RUNE.get());
                output.m_246326_(ModItems.SOUL_RUNE.get());
                output.m_246326_(ModItems.ICE_RUNE.get());
                output.m_246326_(ModItems.BLANK_RUNE.get());
                output.m_246326_(ModItems.COLLECTOR_ORB.get());
                output.m_246326_(ModItems.TECHNIC_PAPER.get());
                output.m_246326_(ModItems.COOLDOWN_PAPER.get());
                output.m_246326_(ModItems.POWER_PAPER.get());
                output.m_246326_(ModItems.COMMON_INK.get());
                output.m_246326_(ModItems.RARE_INK.get());
                output.m_246326_(ModItems.SUPER_RARE_INK.get());
                output.m_246326_(ModItems.EPIC_INK.get());
                output.m_246326_(ModItems.MYTHIC_INK.get());
                output.m_246326_(ModItems.LEGENDARY_INK.get());
                output.m_246326_(ModItems.MAGE_SPAWN_EGG.get());
                output.m_246326_(ModItems.ERASER.get());
                output.m_246326_(ModItems.ABSOLUTE_ERASER.get());
                output.m_246326_(ModItems.THOR_HAMMER.get());
                output.m_246326_(ModItems.WIND_MACE.get());
                output.m_246326_(ModItems.WIND_SPEAR.get());
                output.m_246326_(ModItems.COLLECTOR_SPAWNER.get());
                output.m_246326_(ModItems.PORTAL_WARP.get());
                output.m_246326_(ModItems.WIND_STAFF.get());
                output.m_246326_(ModItems.GLIDE_ANCHOR.get());
                output.m_246326_(ModItems.ICE_FISHING_ROD.get());
                output.m_246326_(ModItems.BLOOD_RAPIER.get());
                output.m_246326_(ModItems.BLOOD_BOTTLE.get());
                output.m_246326_(ModItems.STONE_GOLEM_COMMANDER.get());
                output.m_246326_(ModItems.FIRELIGHT.get());
            })
            .m_257652_());

    /**
     * Must be called with the mod event bus; without it the tab is never registered, and
     * CRAFTED_TAB has nothing to resolve to.
     */
    public static void register(IEventBus eventBus) {
        CREATIVE_MODE_TABS.register(eventBus);
    }
}
