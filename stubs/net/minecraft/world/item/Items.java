// Stand-in for Minecraft 1.20.1: Items (the vanilla items the mod and the stand-in's recipes/tables use)
package net.minecraft.world.item;

import java.util.Set;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

public class Items {
    private static final Set<String> NO_ITEM = Set.of("air", "cave_air", "void_air", "water", "lava", "fire", "soul_fire",
        "frosted_ice", "nether_portal", "end_portal", "end_gateway", "moving_piston", "piston_head", "bubble_column");

    static {
        // a BlockItem for each vanilla block that has one in MC (same id as the block)
        Block touch = Blocks.f_50016_;
        for (ResourceLocation id : BuiltInRegistries.BLOCK.m_6566_().toArray(new ResourceLocation[0])) {
            String path = id.m_135815_();
            if (!id.m_135827_().equals("minecraft") || NO_ITEM.contains(path) || path.startsWith("potted_") || path.contains("wall_")) continue;
            if (!BuiltInRegistries.ITEM.m_7804_(id)) BuiltInRegistries.ITEM.register(id, new BlockItem(BuiltInRegistries.BLOCK.m_7745_(id), new Item.Properties()));
        }
    }

    public static final Item f_41852_ = reg("air", new Item(new Item.Properties()));
    public static final Item f_41959_ = reg("diamond_block", new Item(new Item.Properties()));
    public static final Item f_42025_ = reg("iron_bars", new Item(new Item.Properties()));
    public static final Item f_42452_ = reg("snowball", new Item(new Item.Properties().m_41487_(16)));
    public static final Item f_42590_ = reg("glass_bottle", new Item(new Item.Properties()));
    public static final Item f_42593_ = reg("blaze_powder", new Item(new Item.Properties()));
    public static final Item f_42713_ = reg("trident", new TridentItem(new Item.Properties().m_41503_(250)));
    public static final Item f_42747_ = reg("totem_of_undying", new Item(new Item.Properties().m_41487_(1)));

    static {
        // items named only by id (no constant the mod reads): inputs and results of the vanilla smelting recipes, tier repair items, fishing loot, the fishing rod
        for (String id : new String[]{"iron_ore", "deepslate_iron_ore", "raw_iron", "iron_ingot", "gold_ore", "deepslate_gold_ore",
                "nether_gold_ore", "raw_gold", "gold_ingot", "copper_ore", "deepslate_copper_ore", "raw_copper", "copper_ingot",
                "ancient_debris", "netherite_scrap", "netherite_ingot", "diamond", "sand", "red_sand", "smooth_stone", "netherrack",
                "nether_brick", "clay_ball", "brick", "cactus", "green_dye", "oak_log", "charcoal", "kelp", "dried_kelp",
                "beef", "cooked_beef", "porkchop", "cooked_porkchop", "chicken", "cooked_chicken", "mutton", "cooked_mutton",
                "rabbit", "cooked_rabbit", "potato", "baked_potato", "tropical_fish", "pufferfish"}) {
            reg(id, new Item(new Item.Properties()));
        }
        reg("cod", new Item(new Item.Properties()));
        reg("cooked_cod", new Item(new Item.Properties()));
        reg("salmon", new Item(new Item.Properties()));
        reg("fishing_rod", new FishingRodItem(new Item.Properties().m_41503_(64)));
        reg("cooked_salmon", new Item(new Item.Properties()));
    }

    /** The item registered under the id, registering the given one if none is (a block item may already hold the id). */
    private static Item reg(String id, Item item) {
        ResourceLocation rl = new ResourceLocation(id);
        Item existing = BuiltInRegistries.ITEM.m_7745_(rl);
        return existing != null ? existing : BuiltInRegistries.ITEM.register(rl, item);
    }

    /** Stand-in: forces the static initialisation (vanilla items registered). */
    public static void init() {}
}
