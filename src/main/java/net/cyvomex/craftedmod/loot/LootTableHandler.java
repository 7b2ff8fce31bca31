/*
 * Adds one extra pool to selected built-in chest loot tables as each table loads. A table listed
 * in FRAGMENT_TABLES gains a pool that may yield one Blue Force Fragment, and a table listed in
 * RUNE_TABLES gains a pool that may yield one Blank Rune. A table in both lists gets both pools,
 * each rolled on its own, so one chest can hold both items. addPool appends to the table carried
 * by the event, so the table's own pools are kept.
 */
package net.cyvomex.craftedmod.loot;

import net.cyvomex.craftedmod.item.ModItems;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.storage.loot.BuiltInLootTables;
import net.minecraft.world.level.storage.loot.LootPool;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraft.world.level.storage.loot.entries.EmptyLootItem;
import net.minecraft.world.level.storage.loot.entries.LootItem;
import net.minecraft.world.level.storage.loot.functions.SetItemCountFunction;
import net.minecraft.world.level.storage.loot.providers.number.ConstantValue;
import net.minecraftforge.event.LootTableLoadEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "craftedmod")
public class LootTableHandler {

    // Coffres recevant un Fragment de Force Mystique Bleue
    private static final ResourceLocation[] FRAGMENT_TABLES = {
        BuiltInLootTables.f_78742_,
        BuiltInLootTables.f_78763_,
        BuiltInLootTables.f_78762_,
        BuiltInLootTables.f_78761_,
        BuiltInLootTables.f_78697_,
        BuiltInLootTables.f_78698_,
        BuiltInLootTables.f_78760_,
        BuiltInLootTables.f_78701_,
        BuiltInLootTables.f_78764_,
        BuiltInLootTables.f_78686_,
        BuiltInLootTables.f_78689_,
        BuiltInLootTables.f_78696_,
        BuiltInLootTables.f_78695_,
        BuiltInLootTables.f_78692_,
        BuiltInLootTables.f_78741_,
    };

    // Coffres recevant une Rune Vierge
    private static final ResourceLocation[] RUNE_TABLES = {
        // Reprend les mêmes coffres que FRAGMENT_TABLES, plus d'autres
        BuiltInLootTables.f_78742_,
        BuiltInLootTables.f_78763_,
        BuiltInLootTables.f_78762_,
        BuiltInLootTables.f_78761_,
        BuiltInLootTables.f_78697_,
        BuiltInLootTables.f_78698_,
        BuiltInLootTables.f_78760_,
        BuiltInLootTables.f_78701_,
        BuiltInLootTables.f_78764_,
        BuiltInLootTables.f_78686_,
        BuiltInLootTables.f_78689_,
        BuiltInLootTables.f_78696_,
        BuiltInLootTables.f_78695_,
        BuiltInLootTables.f_78693_,
        BuiltInLootTables.f_78694_,
        BuiltInLootTables.f_78692_,
        BuiltInLootTables.f_78741_,
        BuiltInLootTables.f_78688_,
        BuiltInLootTables.f_78745_,
        BuiltInLootTables.f_78749_,
        BuiltInLootTables.f_78746_,
        BuiltInLootTables.f_78751_,
        BuiltInLootTables.f_78750_,
        BuiltInLootTables.f_78747_,
        BuiltInLootTables.f_78748_,
        BuiltInLootTables.f_78752_,
        BuiltInLootTables.f_78753_,
        BuiltInLootTables.f_78744_,
        BuiltInLootTables.f_78743_,
        BuiltInLootTables.f_78759_,
        BuiltInLootTables.f_78691_,
        BuiltInLootTables.f_78690_,
        BuiltInLootTables.f_230876_,
        BuiltInLootTables.f_230877_,
    };

    // Coffres considérés comme « stronghold » par isStrongholdTable
    private static final ResourceLocation[] STRONGHOLD_TABLES = {
        BuiltInLootTables.f_78763_,
        BuiltInLootTables.f_78762_,
        BuiltInLootTables.f_78761_,
    };

    @SubscribeEvent
    public static void onLootTableLoad(LootTableLoadEvent event) {
        // Names are compared with equals, so only exact namespace-and-path matches receive a pool.
        ResourceLocation tableName = event.getName();

        // Injection Fragment de Force Mystique
        for (ResourceLocation target : FRAGMENT_TABLES) {
            if (tableName.equals(target)) {
                injectFragment(event.getTable());
                // The break stops at the first match, so a table gets at most one fragment pool
                // even if its name were listed twice.
                break;
            }
        }

        // Injection Rune Vierge
        for (ResourceLocation target : RUNE_TABLES) {
            if (tableName.equals(target)) {
                // This loop runs separately from the fragment loop above, so a table found in both
                // arrays gets a second, independent pool.
                injectBlankRune(event.getTable(), isStrongholdTable(tableName));
                break;
            }
        }
    }

    private static void injectFragment(LootTable table) {
        // One roll per chest picks between the fragment entry (weight 1) and an empty entry
        // (weight 6). So 1 in 1+6, about 14% of chests, get exactly one fragment, and the rest get
        // nothing from this pool.
        LootPool pool = LootPool.m_79043_()
            .m_165133_(ConstantValue.m_165692_(1.0f))
            .m_79076_(LootItem.m_79579_(ModItems.BLUE_FORCE_FRAGMENT.get())
                .m_79707_(1)
                .m_79078_(SetItemCountFunction.m_165412_(ConstantValue.m_165692_(1.0f))))
            .m_79076_(EmptyLootItem.m_79533_()
                .m_79707_(6))
            .m_79082_();

        // This runs while the table loads, before it fills any chest, so chests generated from
        // this table afterwards include the added pool.
        table.addPool(pool);
    }

    private static void injectBlankRune(LootTable table, boolean isStronghold) {
        // This is the same single-roll shape as injectFragment, but the empty entry has weight 2.
        // So 1 in 1+2, about 33% of chests, get exactly one Blank Rune.
        LootPool pool = LootPool.m_79043_()
            .m_165133_(ConstantValue.m_165692_(1.0f))
            .m_79076_(LootItem.m_79579_(ModItems.BLANK_RUNE.get())
                .m_79707_(1)
                .m_79078_(SetItemCountFunction.m_165412_(ConstantValue.m_165692_(1.0f))))
            .m_79076_(EmptyLootItem.m_79533_()
                .m_79707_(2))
            .m_79082_();

        table.addPool(pool);
    }

    /**
     * A linear scan over the three-entry STRONGHOLD_TABLES array that returns false for any name
     * not listed, including names from other namespaces.
     */
    private static boolean isStrongholdTable(ResourceLocation table) {
        for (ResourceLocation stronghold : STRONGHOLD_TABLES) {
            if (table.equals(stronghold)) return true;
        }
        return false;
    }
}
