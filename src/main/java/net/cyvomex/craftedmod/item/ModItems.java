/*
 * Declares every item of the craftedmod namespace as a deferred registry entry. Each supplier
 * builds its Item only when Forge fires the item registry event, which is why the fields hold
 * RegistryObjects and callers use get(). Fifteen entries are bare Item instances with default
 * properties. The rest either hand ready-built Item.Properties to a custom item class, or use a
 * constructor reference to a class that sets up its own. The creative tab and other code reach
 * items only through these fields.
 */
package net.cyvomex.craftedmod.item;

import net.cyvomex.craftedmod.block.ModBlocks;
import net.cyvomex.craftedmod.entity.ModEntities;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.ForgeSpawnEggItem;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModItems {
        /**
         * Every id registered below becomes craftedmod:<id>.
         */
        public static final DeferredRegister<Item> ITEMS = DeferredRegister.create(ForgeRegistries.ITEMS, "craftedmod");

	/**
	 * The nine runes and six inks share this shape: a bare Item with default properties and no
	 * behaviour of its own.
	 */
	public static final RegistryObject<Item> SKY_RUNE = ITEMS.register("sky_rune",
			() -> new Item(new Item.Properties()));

	public static final RegistryObject<Item> LIGHTNING_RUNE = ITEMS.register("lightning_rune",
			() -> new Item(new Item.Properties()));

	public static final RegistryObject<Item> FIRE_RUNE = ITEMS.register("fire_rune",
			() -> new Item(new Item.Properties()));

	public static final RegistryObject<Item> SPACE_RUNE = ITEMS.register("space_rune",
			() -> new Item(new Item.Properties()));

	public static final RegistryObject<Item> SUN_RUNE = ITEMS.register("sun_rune",
			() -> new Item(new Item.Properties()));

	public static final RegistryObject<Item> EARTH_RUNE = ITEMS.register("earth_rune",
			() -> new Item(new Item.Properties()));

	public static final RegistryObject<Item> BODY_RUNE = ITEMS.register("body_rune",
			() -> new Item(new Item.Properties()));

	public static final RegistryObject<Item> SOUL_RUNE = ITEMS.register("soul_rune",
			() -> new Item(new Item.Properties()));

	public static final RegistryObject<Item> ICE_RUNE = ITEMS.register("ice_rune",
			() -> new Item(new Item.Properties()));

	/**
	 * Unlike the bare runes, these entries configure Item.Properties here before passing them on.
	 * Changing the value given to m_41487_ means editing this file, not the item class.
	 */
	public static final RegistryObject<Item> BLUE_FORCE_FRAGMENT = ITEMS.register("blue_force_fragment",
			() -> new BlueForceFragmentItem(new Item.Properties().m_41487_(16)));

	public static final RegistryObject<Item> BLANK_RUNE = ITEMS.register("blank_rune",
			() -> new BlankRuneItem(new Item.Properties().m_41487_(16)));

	/**
	 * A constructor reference used as the supplier, so IceFishingRodItem needs a no-argument
	 * constructor and builds its own properties. WIND_MACE, WIND_SPEAR, BLOOD_RAPIER and FIRELIGHT
	 * follow the same pattern.
	 */
	public static final RegistryObject<Item> ICE_FISHING_ROD = ITEMS.register("ice_fishing_rod",
			IceFishingRodItem::new);

	public static final RegistryObject<Item> DOMINATION_ORB = ITEMS.register("domination_orb",
			() -> new DominationOrbItem(new Item.Properties().m_41487_(1)));

	public static final RegistryObject<Item> THOR_HAMMER = ITEMS.register("thor_hammer",
			() -> new ThorHammerItem(new Item.Properties().m_41487_(1)));

	public static final RegistryObject<Item> TECHNIC_PAPER = ITEMS.register("technic_paper",
			() -> new TechnicPaper(new Item.Properties().m_41487_(1)));

	public static final RegistryObject<Item> POWER_PAPER = ITEMS.register("power_paper",
			() -> new PowerPaper(new Item.Properties().m_41487_(1)));

	public static final RegistryObject<Item> COOLDOWN_PAPER = ITEMS.register("cooldown_paper",
			() -> new CooldownPaper(new Item.Properties().m_41487_(1)));

	public static final RegistryObject<Item> COMMON_INK = ITEMS.register("common_ink",
			() -> new Item(new Item.Properties()));

	public static final RegistryObject<Item> RARE_INK = ITEMS.register("rare_ink",
			() -> new Item(new Item.Properties()));

	public static final RegistryObject<Item> SUPER_RARE_INK = ITEMS.register("super_rare_ink",
			() -> new Item(new Item.Properties()));

	public static final RegistryObject<Item> EPIC_INK = ITEMS.register("epic_ink",
			() -> new Item(new Item.Properties()));

	public static final RegistryObject<Item> MYTHIC_INK = ITEMS.register("mythic_ink",
			() -> new Item(new Item.Properties()));

	public static final RegistryObject<Item> LEGENDARY_INK = ITEMS.register("legendary_ink",
			() -> new Item(new Item.Properties()));
			
	public static final RegistryObject<Item> ERASER = ITEMS.register("eraser",
			() -> new ItemEraser(new Item.Properties().m_41487_(1)));
			
	public static final RegistryObject<Item> ABSOLUTE_ERASER = ITEMS.register("absolute_eraser",
			() -> new ItemEraserAbsolute(new Item.Properties().m_41487_(1)));

	public static final RegistryObject<Item> COLLECTOR_ORB = ITEMS.register("collector_orb",
			() -> new OrbItem(new Item.Properties()));

	public static final RegistryObject<Item> WIND_MACE = ITEMS.register("wind_mace",
			WindMaceItem::new);

	/**
	 * The only entry that chains a second call, m_41503_ with 10000, onto its properties.
	 */
	public static final RegistryObject<Item> WIND_STAFF = ITEMS.register("wind_staff",
			() -> new WindStaffItem(new Item.Properties().m_41487_(1).m_41503_(10000)));

        /**
         * ModBlocks.GLIDE_ANCHOR.get() sits inside the supplier, so it is resolved only when items
         * register, after Forge has registered blocks. Moving the call outside the lambda would
         * try to read the block before it exists.
         */
        public static final RegistryObject<Item> GLIDE_ANCHOR = ITEMS.register("glide_anchor",
            () -> new BlockItem(ModBlocks.GLIDE_ANCHOR.get(), new Item.Properties()));

        public static final RegistryObject<Item> PORTAL_WARP = ITEMS.register("portal_warp",
            () -> new PortalWarpItem(new Item.Properties().m_41487_(1)));

        public static final RegistryObject<Item> COLLECTOR_SPAWNER = ITEMS.register("collector_spawner",
            () -> new CollectorSpawnerItem(new Item.Properties().m_41487_(1)));

        /**
         * Registered under the id "sun_spear" even though the field is WIND_SPEAR. The game, and
         * resources keyed by registry id, see only "sun_spear".
         */
        public static final RegistryObject<Item> WIND_SPEAR = ITEMS.register("sun_spear",
            WindSpearItem::new);

        // Mage Spawn Egg
        public static final RegistryObject<Item> MAGE_SPAWN_EGG = ITEMS.register("mage_spawn_egg",
            () -> new ForgeSpawnEggItem(ModEntities.MAGE, 0x000000, 0xFFA500, new Item.Properties()) {
                // ModEntities.MAGE is passed as the registry object itself, so the entity type is
                // resolved later rather than at item construction. 0x000000 and 0xFFA500 are the
                // egg's two colours. The override ignores its stack argument and returns the same
                // literal "Mage Spawn Egg" text for every stack, so the name is not taken from a
                // translation key.
                @Override
                public Component m_7626_(ItemStack stack) {
                    // Custom name with special formatting
                    return Component.m_237113_("Mage Spawn Egg")
                        .m_6270_(Style.f_131099_.m_131136_(true).m_131155_(true));
                }
            });

        public static final RegistryObject<Item> BLOOD_RAPIER = ITEMS.register("blood_rapier",
            BloodRapierItem::new);

        public static final RegistryObject<Item> FIRELIGHT = ITEMS.register("firelight",
            FirelightItem::new);

        public static final RegistryObject<Item> STONE_GOLEM_COMMANDER = ITEMS.register("stone_golem_commander",
            () -> new StoneGolemCommanderItem(new Item.Properties().m_41487_(1)));

        public static final RegistryObject<Item> BLOOD_BOTTLE = ITEMS.register("blood_bottle",
            () -> new BloodBottleItem(new Item.Properties().m_41487_(16)));

        /**
         * Attaches ITEMS to the mod event bus. Until this has run and the registry event has
         * fired, get() on the fields above has no item to return.
         */
        public static void register(IEventBus eventBus) {
                ITEMS.register(eventBus);
        }
}
