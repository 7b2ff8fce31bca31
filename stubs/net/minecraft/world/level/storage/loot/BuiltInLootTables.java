// Stand-in for Minecraft 1.20.1: BuiltInLootTables (the chest tables; ids as in vanilla)
package net.minecraft.world.level.storage.loot;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;
import net.minecraft.resources.ResourceLocation;

/**
 * The set from m_78767_ holds only the chest ids and gameplay/fishing registered here, while
 * vanilla's BuiltInLootTables also registers further tables such as the fishing sub-tables, piglin
 * bartering and the archaeology tables, so code that walks this set sees fewer ids in this stub.
 */
public class BuiltInLootTables {
    private static final Set<ResourceLocation> f_78711_ = new LinkedHashSet<>();   // LOCATIONS

    public static final ResourceLocation f_78740_ = register("chests/spawn_bonus_chest");
    public static final ResourceLocation f_78741_ = register("chests/end_city_treasure");
    public static final ResourceLocation f_78742_ = register("chests/simple_dungeon");
    public static final ResourceLocation f_78743_ = register("chests/village/village_weaponsmith");
    public static final ResourceLocation f_78744_ = register("chests/village/village_toolsmith");
    public static final ResourceLocation f_78745_ = register("chests/village/village_armorer");
    public static final ResourceLocation f_78746_ = register("chests/village/village_cartographer");
    public static final ResourceLocation f_78747_ = register("chests/village/village_mason");
    public static final ResourceLocation f_78748_ = register("chests/village/village_shepherd");
    public static final ResourceLocation f_78749_ = register("chests/village/village_butcher");
    public static final ResourceLocation f_78750_ = register("chests/village/village_fletcher");
    public static final ResourceLocation f_78751_ = register("chests/village/village_fisher");
    public static final ResourceLocation f_78752_ = register("chests/village/village_tannery");
    public static final ResourceLocation f_78753_ = register("chests/village/village_temple");
    public static final ResourceLocation f_78754_ = register("chests/village/village_desert_house");
    public static final ResourceLocation f_78755_ = register("chests/village/village_plains_house");
    public static final ResourceLocation f_78756_ = register("chests/village/village_taiga_house");
    public static final ResourceLocation f_78757_ = register("chests/village/village_snowy_house");
    public static final ResourceLocation f_78758_ = register("chests/village/village_savanna_house");
    public static final ResourceLocation f_78759_ = register("chests/abandoned_mineshaft");
    public static final ResourceLocation f_78760_ = register("chests/nether_bridge");
    public static final ResourceLocation f_78761_ = register("chests/stronghold_library");
    public static final ResourceLocation f_78762_ = register("chests/stronghold_crossing");
    public static final ResourceLocation f_78763_ = register("chests/stronghold_corridor");
    public static final ResourceLocation f_78764_ = register("chests/desert_pyramid");
    public static final ResourceLocation f_78686_ = register("chests/jungle_temple");
    public static final ResourceLocation f_78687_ = register("chests/jungle_temple_dispenser");
    public static final ResourceLocation f_78688_ = register("chests/igloo_chest");
    public static final ResourceLocation f_78689_ = register("chests/woodland_mansion");
    public static final ResourceLocation f_78690_ = register("chests/underwater_ruin_small");
    public static final ResourceLocation f_78691_ = register("chests/underwater_ruin_big");
    public static final ResourceLocation f_78692_ = register("chests/buried_treasure");
    public static final ResourceLocation f_78693_ = register("chests/shipwreck_map");
    public static final ResourceLocation f_78694_ = register("chests/shipwreck_supply");
    public static final ResourceLocation f_78695_ = register("chests/shipwreck_treasure");
    public static final ResourceLocation f_78696_ = register("chests/pillager_outpost");
    public static final ResourceLocation f_78697_ = register("chests/bastion_treasure");
    public static final ResourceLocation f_78698_ = register("chests/bastion_other");
    public static final ResourceLocation f_78699_ = register("chests/bastion_bridge");
    public static final ResourceLocation f_78700_ = register("chests/bastion_hoglin_stable");
    public static final ResourceLocation f_230876_ = register("chests/ancient_city");
    public static final ResourceLocation f_230877_ = register("chests/ancient_city_ice_box");
    public static final ResourceLocation f_78701_ = register("chests/ruined_portal");
    /** gameplay/fishing (stand-in constant name: its SRG field is not read by the mod) */
    public static final ResourceLocation FISHING = register("gameplay/fishing");

    private static ResourceLocation register(String id) {
        ResourceLocation rl = new ResourceLocation(id);
        if (!f_78711_.add(rl)) throw new IllegalArgumentException(rl + " is already a registered built-in loot table");
        return rl;
    }
    /** all */
    public static Set<ResourceLocation> m_78767_() { return Collections.unmodifiableSet(f_78711_); }
}
