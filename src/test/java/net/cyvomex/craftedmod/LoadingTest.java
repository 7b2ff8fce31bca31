/*
 * Checks what loading the mod leaves behind: registry entries, the creative tab, server commands,
 * client key mappings and renderers, rendering in and out of the arena, one crafting recipe and
 * the mod's chest loot additions. One host is started for the class and every test reads the
 * server, client or registries from it. The render test moves the shared player from the overworld
 * to the arena and the nether, then back to the overworld. Loot is rolled with seeds counted up
 * from 0, so the counts the bounds are checked against are repeatable.
 */
package net.cyvomex.craftedmod;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

import net.cyvomex.craftedmod.entity.ModEntities;
import net.cyvomex.craftedmod.item.ModItems;
import net.cyvomex.craftedmod.item.OrbItem;
import net.cyvomex.craftedmod.world.dimension.ArenaDimension;
import net.minecraft.core.NonNullList;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.inventory.TransientCraftingContainer;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.CraftingRecipe;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.loot.BuiltInLootTables;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraft.world.level.storage.loot.parameters.LootContextParamSets;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.fml.StandInHost;
import net.minecraftforge.registries.ForgeRegistries;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class LoadingTest {
    static StandInHost host;

    @BeforeAll
    static void start() { host = StandInHost.start(); }

    /**
     * Counts only keys whose namespace is the mod's id, so vanilla entries in the same registry
     * are ignored.
     */
    private static long modCount(java.util.Set<ResourceLocation> keys) {
        return keys.stream().filter(k -> k.m_135827_().equals(CraftedMod.MOD_ID)).count();
    }

    @Test
    void l1_loadingRegistersEverythingTheModDeclares() {
        // Exact counts: adding or removing an item, block or entity type means changing these
        // numbers.
        assertEquals(37, modCount(ForgeRegistries.ITEMS.getKeys()), "items");
        assertEquals(6, modCount(ForgeRegistries.BLOCKS.getKeys()), "blocks");
        assertEquals(7, modCount(ForgeRegistries.ENTITY_TYPES.getKeys()), "entity types");
        assertNotNull(ForgeRegistries.RECIPE_SERIALIZERS.getValue(new ResourceLocation("craftedmod", "collector_spawner")));

        CreativeModeTab tab = BuiltInRegistries.CREATIVE_MODE_TAB.m_7745_(new ResourceLocation("craftedmod", "crafted_tab"));
        assertNotNull(tab, "creative tab");
        List<Item> inTab = tab.buildContents().stream().map(ItemStack::m_41720_).toList();
        // Every mod item must be in the crafted_tab contents; one left out fails with its id.
        for (ResourceLocation id : ForgeRegistries.ITEMS.getKeys())
            if (id.m_135827_().equals(CraftedMod.MOD_ID)) assertTrue(inTab.contains(ForgeRegistries.ITEMS.getValue(id)), id + " in the tab");

        // Each command is looked up as a root child of the server's dispatcher, so only its
        // registration is checked, not its arguments.
        for (String cmd : List.of("power_attribute", "power_level", "firstjoin", "cooldowns"))
            assertNotNull(host.server.m_129892_().m_82094_().getRoot().getChild(cmd), "/" + cmd);

        // client: five key mappings with their default keys, a renderer for each mod entity type
        String keys = Arrays.stream(host.client.f_91066_.f_92059_).filter(k -> k.m_90858_().equals("key.categories.craftedmod"))
                .map(k -> k.m_90860_() + "=" + k.m_90861_().m_84873_()).sorted().collect(Collectors.joining(","));
        // Mappings are sorted by name, each written as name=key code; second and ultimate share
        // code 66, the shared key that TechnicRulesTest relies on when one press fires both.
        assertEquals("key.craftedmod.firsttechnic=82,key.craftedmod.get_stat=67,key.craftedmod.secondtechnic=66,"
                + "key.craftedmod.third_technic=72,key.craftedmod.ultimatetechnic=66", keys);
        // modEntityTypes must list every mod entity type for this loop to cover them; its seven
        // entries match the count checked above.
        for (EntityType<?> type : modEntityTypes())
            assertNotNull(host.client.m_91290_().renderers().get(type), "renderer for " + ForgeRegistries.ENTITY_TYPES.getKey(type));
    }

    private static List<EntityType<?>> modEntityTypes() {
        return List.of(ModEntities.MAGE.get(), ModEntities.MAGIC_BODY.get(), ModEntities.BREEZE_BALL.get(), ModEntities.ICEBALL.get(),
                ModEntities.ICE_GUARD.get(), ModEntities.STONE_GOLEM.get(), ModEntities.ICE_FISHING_HOOK.get());
    }

    @Test
    void k1_everyModEntityAndTheArenaSkyRender() {
        ServerLevel overworld = host.server.m_129783_();
        // Entities are spawned a block apart along x from 5003.5, close to the player moved here.
        host.player.m_8999_(overworld, 5000.5, 64, 5000.5, 0, 0);
        int i = 0;
        for (EntityType<?> type : modEntityTypes()) {
            Entity e = type.m_20615_(overworld);
            assertNotNull(e, "created " + type);
            e.m_6034_(5003.5 + i++, 64, 5003.5);
            overworld.m_7967_(e);
            // the stand-in's models carry no geometry: the renderer runs through, leaving its pose stack balanced
            assertDoesNotThrow(() -> host.client.renderEntity(e, 0.5F), type.toString());
        }

        // the arena sky: a black quad drawn after the sky, only while the client is in the arena
        ServerLevel arena = host.server.m_129880_(ArenaDimension.ARENA_LEVEL);
        host.player.m_8999_(arena, 0.5, 1, 0.5, 0, 0);
        // A client tick after each move lets the client take up the new level before a frame is
        // drawn; the next line asserts it did.
        host.client.tick();
        assertEquals(ArenaDimension.ARENA_LEVEL, host.client.f_91073_.m_46472_());
        host.client.m_91152_(null); // no screen over the frame
        // The arena frame's count is compared with a nether frame's, where no sky quad is drawn,
        // and must exceed it by exactly four.
        int inArena = host.client.renderFrame(0F);
        host.player.m_8999_(host.server.m_129880_(Level.f_46429_), 0.5, 64, 0.5, 0, 0); // the nether: no sky quad
        host.client.tick();
        int elsewhere = host.client.renderFrame(0F);
        assertEquals(4, inArena - elsewhere, "the sky quad's four vertices");
        // Brings the player back to the overworld, so later tests do not start in the nether.
        host.player.m_8999_(overworld, 0.5, 64, 0.5, 0, 0);
        host.client.tick();
    }

    /**
     * Builds a 3 by 3 crafting grid from nine stacks given in row order.
     */
    private static TransientCraftingContainer grid(ItemStack... stacks) {
        return new TransientCraftingContainer(null, 3, 3, NonNullList.m_122783_(ItemStack.f_41583_, stacks));
    }

    @Test
    void l2_collectorSpawnerIsCraftedFromAFilledOrb() {
        // Age 7 is a marker to show the orb's mob data is copied into the spawner's MobData tag.
        CompoundTag data = new CompoundTag();
        data.m_128405_("Age", 7);
        ItemStack orb = OrbItem.createOrbWithMobData(ModItems.COLLECTOR_ORB.get(), "minecraft:zombie", data);
        ItemStack bars = new ItemStack(Items.f_42025_), rune = new ItemStack(ModItems.SOUL_RUNE.get());
        // Row one is bars, an item, bars; row two a rune, the filled orb, a rune; row three bars,
        // an item, bars. Slot 4 holds the orb and slot 3 the left rune, the two slots the failing
        // cases below replace.
        TransientCraftingContainer grid = grid(bars, new ItemStack(Items.f_42747_), bars.m_41777_(),
                rune, orb, rune.m_41777_(),
                bars.m_41777_(), new ItemStack(Items.f_41959_), bars.m_41777_());
        ServerLevel level = host.server.m_129783_();
        Optional<CraftingRecipe> recipe = host.server.m_129894_().m_44015_(RecipeType.f_44107_, grid, level);
        assertTrue(recipe.isPresent(), "the grid matches a crafting recipe");
        // Once matched, the recipe assembles its result from the same grid, so the orb's data must
        // reach the output.
        ItemStack out = recipe.get().m_5874_(grid, host.server.m_206579_());
        assertSame(ModItems.COLLECTOR_SPAWNER.get(), out.m_41720_());
        assertEquals("minecraft:zombie", out.m_41783_().m_128461_("MobId"));
        assertEquals(7, out.m_41783_().m_128469_("MobData").m_128451_("Age"));

        // an empty orb (no MobId) or a missing rune matches nothing
        grid.m_6836_(4, new ItemStack(ModItems.COLLECTOR_ORB.get()));
        assertTrue(host.server.m_129894_().m_44015_(RecipeType.f_44107_, grid, level).isEmpty(), "empty orb");
        // The filled orb is put back before the rune is taken out, so the second failure comes
        // from the missing rune alone.
        grid.m_6836_(4, orb);
        grid.m_6836_(3, ItemStack.f_41583_);
        assertTrue(host.server.m_129894_().m_44015_(RecipeType.f_44107_, grid, level).isEmpty(), "missing rune");
    }

    /**
     * Rolls the table once for each seed from 0 to times minus 1 at the point 0,64,0 and collects
     * every item that drops.
     */
    private static List<Item> roll(ResourceLocation table, int times) {
        ServerLevel level = host.server.m_129783_();
        LootTable loot = host.server.m_278653_().m_278676_(table);
        LootParams params = new LootParams.Builder(level).m_287286_(LootContextParams.f_81460_, new Vec3(0, 64, 0))
                .m_287235_(LootContextParamSets.f_81411_);
        List<Item> out = new ArrayList<>();
        for (long seed = 0; seed < times; seed++) loot.m_287214_(params, seed).forEach(s -> out.add(s.m_41720_()));
        return out;
    }

    @Test
    void w3_chestLootGainsFragmentsAndBlankRunes() {
        Item fragment = ModItems.BLUE_FORCE_FRAGMENT.get(), rune = ModItems.BLANK_RUNE.get();
        List<Item> dungeon = roll(BuiltInLootTables.f_78742_, 700); // simple_dungeon: both lists
        long fragments = dungeon.stream().filter(fragment::equals).count(), runes = dungeon.stream().filter(rune::equals).count();
        // Over 700 rolls, 1 in 7 gives about 100 fragments and 1 in 3 about 233 runes; the bounds
        // leave room for random spread.
        assertTrue(fragments > 60 && fragments < 150, "about 1 in 7 chests holds a fragment: " + fragments + "/700");
        assertTrue(runes > 170 && runes < 300, "about 1 in 3 chests holds a blank rune: " + runes + "/700");

        List<Item> shipwreck = roll(BuiltInLootTables.f_78693_, 300); // shipwreck_map: runes only
        // Shipwreck map chests gain runes but no fragments; 300 rolls are enough to expect at
        // least one rune.
        assertFalse(shipwreck.contains(fragment));
        assertTrue(shipwreck.contains(rune));
        List<Item> plains = roll(BuiltInLootTables.f_78755_, 300); // village_plains_house: not listed
        // A table the mod does not touch must give neither item.
        assertFalse(plains.contains(fragment) || plains.contains(rune));
    }
}
