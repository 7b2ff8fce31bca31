/*
 * Drives each mod item through the shared server player as a real use, attack or interaction
 * would, then checks the inventory, placed blocks, effects, stored levels and chat that result.
 * One host, player and level are created once in start and shared by every test. setUp must run
 * first in each test: it clears the player's powers and levels, sets at most one power, empties
 * the inventory, moves the player and drains pending chat. Each test works at its own coordinates,
 * so blocks and mobs placed by one test stay out of another's way.
 */
package net.cyvomex.craftedmod;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;
import java.util.UUID;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import net.cyvomex.craftedmod.data.PowerData;
import net.cyvomex.craftedmod.entity.IceFishingHook;
import net.cyvomex.craftedmod.item.CollectorSpawnerItem;
import net.cyvomex.craftedmod.item.DominationOrbItem;
import net.cyvomex.craftedmod.item.ModItems;
import net.cyvomex.craftedmod.network.TechnicPacket;
import net.minecraft.advancements.Advancement;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.animal.Pig;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.projectile.FishingHook;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.SpawnerBlockEntity;
import net.minecraftforge.fml.StandInHost;

/** The items I1–I10, used as a player uses them. */
class ItemsTest {
    /**
     * Static and set once for the class, so no test gets a fresh host or player; setUp is what
     * keeps tests apart.
     */
    static StandInHost host;
    static ServerPlayer p;
    static ServerLevel level;
    static final InteractionHand MAIN = InteractionHand.MAIN_HAND, OFF = InteractionHand.OFF_HAND;

    @BeforeAll
    static void start() {
        // The player and level come from this one host, so the static helpers below can reach them
        // without arguments.
        host = StandInHost.start();
        p = host.player;
        level = p.m_284548_();
    }

    /** Clears powers (and levels), sets one power (or none), empties the inventory, places the player. */
    static void setUp(String power, double x, double y, double z) {
        // Powers are removed and every level set to 0 before a new power is given, so a null power
        // leaves a player with no power at all levels 0.
        host.command("/power_attribute Dev remove all");
        host.command("/power_level Dev set all 0");
        if (power != null) host.command("/power_attribute Dev set " + power);
        p.m_150109_().m_6211_();
        p.m_7678_(x, y, z, 0f, 0f);
        // Drained last, so the reset commands' replies never reach a test's message assertions.
        host.drainMessages();
    }

    static void hold(ItemStack main, ItemStack off) {
        p.m_21008_(MAIN, main);
        p.m_21008_(OFF, off);
    }

    static ItemStack of(Item item, int n) { return new ItemStack(item, n); }

    /**
     * Registry id of the stack's item, used only to make a failed assertion say what was held, as
     * in i2.
     */
    static String id(ItemStack s) { return BuiltInRegistries.f_257033_.m_7981_(s.m_41720_()).toString(); }

    /**
     * Adds up the counts of every slot holding the item, so split stacks are summed; an item in no
     * slot gives 0.
     */
    static int count(Item item) {
        int n = 0;
        for (int i = 0; i < p.m_150109_().m_6643_(); i++) {
            ItemStack s = p.m_150109_().m_8020_(i);
            if (s.m_41720_() == item) n += s.m_41613_();
        }
        return n;
    }

    /**
     * Spawns a pig in the shared level; tests put it 1.5 blocks in front of the player so an
     * attack or interaction reaches it.
     */
    static Pig pig(double x, double y, double z) {
        Pig pig = EntityType.f_20510_.m_20615_(level);
        pig.m_6034_(x, y, z);
        level.m_7967_(pig);
        return pig;
    }

    @Test
    void i1_usingABlankRuneTurnsItIntoOneRandomRune() {
        setUp(null, 100, 64, 100);
        hold(of(ModItems.BLANK_RUNE.get(), 2), ItemStack.f_41583_);
        p.useItem(MAIN);
        // The held stack of two must fall to one, and exactly one of the nine runes below must
        // appear anywhere in the inventory, since the new rune may land in any slot.
        assertEquals(1, p.m_21205_().m_41613_());
        List<Item> runes = List.of(ModItems.SKY_RUNE.get(), ModItems.LIGHTNING_RUNE.get(), ModItems.FIRE_RUNE.get(),
                ModItems.SPACE_RUNE.get(), ModItems.SUN_RUNE.get(), ModItems.EARTH_RUNE.get(), ModItems.BODY_RUNE.get(),
                ModItems.SOUL_RUNE.get(), ModItems.ICE_RUNE.get());
        assertEquals(1, runes.stream().mapToInt(ItemsTest::count).sum());
    }

    @Test
    void i2_aVampireDrinksABloodBottleAtNight() {
        setUp("vampire", 200, 64, 200);
        // The blood bottle is tested at night, as the test name states; i3 sets the same time.
        level.m_8615_(18000);
        hold(of(ModItems.BLOOD_BOTTLE.get(), 1), ItemStack.f_41583_);
        p.useItem(MAIN);
        assertTrue(p.m_6117_(), "drinking starts");
        // Drinking has to finish before the effects are read, hence the 32 ticks after the use
        // starts.
        host.tick(32);
        assertNotNull(p.m_21124_(MobEffects.f_19605_), "regeneration");
        assertEquals(1, p.m_21124_(MobEffects.f_19605_).m_19564_());
        assertNotNull(p.m_21124_(MobEffects.f_19617_), "absorption");
        // The bottle is handed back empty; on failure id() names what was left in the hand.
        assertTrue(p.m_21205_().m_150930_(Items.f_42590_), "a glass bottle back, was " + id(p.m_21205_()));
    }

    @Test
    void i3_aVampireKillWithTheBloodRapierFillsTheOffhandBottle() {
        setUp("vampire", 300, 64, 300);
        level.m_8615_(18000);
        hold(new ItemStack(ModItems.BLOOD_RAPIER.get()), of(Items.f_42590_, 2));
        Pig pig = pig(300, 64, 301.5);
        pig.m_21153_(1f);
        // One hit must kill the pig, so the kill does not hang on the rapier's damage.
        p.attack(pig);
        assertTrue(pig.m_21223_() <= 0, "the pig dies");
        // The offhand held two empty bottles: the kill must use exactly one and add exactly one
        // blood bottle to the inventory.
        assertEquals(1, p.m_21206_().m_41613_(), "one empty bottle used");
        assertEquals(1, count(ModItems.BLOOD_BOTTLE.get()));
    }

    @Test
    void i4_eatingABlueForceFragmentResetsCooldownsAndFillsPowerTimeAndCharges() {
        setUp("teleport", 400, 64, 400);
        UUID id = p.m_20148_();
        // All four cooldown slots and the power time are set through the same commands a player
        // could run, and charges are zeroed directly, so the fragment has something to reset in
        // each.
        for (String slot : List.of("maincooldown", "shortcooldown", "thirdcooldown", "ultimatecooldown"))
            host.command("/cooldowns Dev " + slot + " set 500");
        host.command("/cooldowns Dev powertime set 3");
        TechnicPacket.setCharges(id, 0);
        hold(of(ModItems.BLUE_FORCE_FRAGMENT.get(), 2), ItemStack.f_41583_);
        p.useItem(MAIN);
        host.tick(32);
        assertEquals(1, p.m_21205_().m_41613_(), "one fragment eaten");
        assertEquals(0, TechnicPacket.getMainCooldown(id));
        assertEquals(0, TechnicPacket.getShortCooldown(id));
        assertEquals(0, TechnicPacket.getThirdCooldown(id));
        assertEquals(0, TechnicPacket.getUltimateCooldown(id));
        // 40 and 25 are the expected values for a teleport player at level 0, which setUp leaves;
        // a change to the per-level values changes these.
        assertEquals(40, TechnicPacket.getPowerTime(id), "teleport level 0 power time");
        assertEquals(25, TechnicPacket.getCharges(id), "teleport level 0 charges");
    }

    @Test
    void i5_collectorPlacesASpawnerThatCannotBeBrokenAndTakesItBack() {
        setUp("collector", 500, 64, 500);
        // Drops any tracked-spawner list already on the player, so tracking starts empty.
        p.getPersistentData().m_128473_(CollectorSpawnerItem.SPAWNER_LIST_KEY);
        // The item is used on the top face of floor, so the spawner must appear one block up, at
        // at.
        BlockPos floor = new BlockPos(500, 63, 502), at = floor.m_7494_();
        level.m_46597_(floor, Blocks.f_50069_.m_49966_());
        ItemStack spawner = new ItemStack(ModItems.COLLECTOR_SPAWNER.get());
        CompoundTag tag = new CompoundTag();
        // MobId is the mob the placed spawner must use; placing clears it from the item and taking
        // the spawner back writes it again.
        tag.m_128359_("MobId", "minecraft:zombie");
        spawner.m_41751_(tag);
        hold(spawner, ItemStack.f_41583_);

        p.useItemOn(floor, Direction.UP, MAIN);
        assertTrue(level.m_8055_(at).m_60713_(Blocks.f_50085_), "a spawner is placed");
        SpawnerBlockEntity be = (SpawnerBlockEntity) level.m_7702_(at);
        assertEquals(new ResourceLocation("minecraft:zombie"), be.m_59801_().entityId());
        assertFalse(p.m_21205_().m_41783_().m_128441_("MobId"), "the item is empty again");

        // A false return and the spawner still standing show a tracked spawner resists breaking.
        assertFalse(p.breakBlock(at), "a tracked spawner can't be broken");
        assertTrue(level.m_8055_(at).m_60713_(Blocks.f_50085_));

        // Using the item on the placed spawner removes the block, writes the zombie id back onto
        // the item and stops tracking the position.
        p.useItemOn(at, Direction.UP, MAIN);
        assertTrue(level.m_8055_(at).m_60795_(), "taken back");
        assertEquals("minecraft:zombie", p.m_21205_().m_41783_().m_128461_("MobId"));
        assertFalse(CollectorSpawnerItem.isTrackedByPlayer(p, at));
    }

    @Test
    void i6_papersAreInkedThenRaiseTheirLevelWithTheRightRuneAndLevel6AwardsTheAdvancement() {
        setUp("fire", 600, 64, 600);
        // PowerData is read directly through lv, so each paper's level is checked apart from the
        // commands that set it.
        PowerData data = PowerData.get(level);
        UUID id = p.m_20148_();
        // Each row holds the paper item, the level kind that its command and getter use, and the
        // advancement path expected once that kind reaches 6.
        Object[][] papers = {
            {ModItems.TECHNIC_PAPER.get(), "technic", "technic_level_6"},
            {ModItems.POWER_PAPER.get(), "powertime", "power_level_6"},
            {ModItems.COOLDOWN_PAPER.get(), "cooldown", "cooldown_level_6"}};
        for (Object[] row : papers) {
            String kind = (String) row[1];
            java.util.function.IntSupplier lv = () -> kind.equals("technic") ? data.getTechnicLevel(id)
                    : kind.equals("powertime") ? data.getPowertimeLevel(id) : data.getCooldownLevel(id);
            // Two steps per paper: from 0 with common ink up to 1, and from 5 with legendary ink
            // up to 6, the step that should award the advancement.
            for (int[] step : new int[][] {{0, 1}, {5, 6}}) {
                host.command("/power_level Dev set " + kind + " " + step[0]);
                Item ink = step[0] == 0 ? ModItems.COMMON_INK.get() : ModItems.LEGENDARY_INK.get();
                hold(new ItemStack((Item) row[0]), of(ink, 1));
                // The first use, with ink in the offhand, uses up the ink and adds lore to the
                // paper; the second, with a fire rune swapped in, raises the level.
                p.useItem(MAIN);
                assertTrue(p.m_21206_().m_41619_(), kind + ": the ink is used");
                assertTrue(p.m_21205_().m_41737_("display").m_128441_("Lore"), kind + ": the paper is inked");
                p.m_21008_(OFF, new ItemStack(ModItems.FIRE_RUNE.get()));
                // Drained right before the second use, so the message check sees only that use's
                // output.
                host.drainMessages();
                p.useItem(MAIN);
                assertEquals(step[1], lv.getAsInt(), kind + " level");
                // The message must carry the new level followed by an exclamation mark, e.g. "6!"
                // on the second step.
                assertTrue(host.drainMessages().contains(step[1] + "!"), kind + " message");
                assertTrue(p.m_21205_().m_41619_() && p.m_21206_().m_41619_(), kind + ": paper and rune used");
            }
            // Looked up only after both steps of the paper, since only reaching 6 should grant it.
            Advancement adv = host.server.m_129889_().m_136041_(new ResourceLocation("craftedmod", (String) row[2]));
            assertNotNull(adv, (String) row[2]);
            assertTrue(p.m_8960_().m_135996_(adv).m_8193_(), row[2] + " awarded");
        }
    }

    @Test
    void i7_aHeldActiveDominationOrbKeepsCooldownsAtZeroAndPowerTimeFull() {
        setUp("teleport", 700, 64, 700);
        UUID id = p.m_20148_();
        // Only main and ultimate are set before activation; main must read 0 straight after the
        // use.
        host.command("/cooldowns Dev maincooldown set 500");
        host.command("/cooldowns Dev ultimatecooldown set 500");
        hold(new ItemStack(ModItems.DOMINATION_ORB.get()), ItemStack.f_41583_);
        p.useItem(MAIN);
        assertTrue(host.drainMessages().contains("DOMINATION ORB ACTIVATED"));
        assertEquals(0, TechnicPacket.getMainCooldown(id));
        // Third cooldown and power time are changed after activation, so reading 0 and a full 40
        // two ticks later shows the orb resets them each tick, not only on use.
        host.command("/cooldowns Dev thirdcooldown set 300");
        host.command("/cooldowns Dev powertime set 1");
        host.tick(2);
        assertEquals(0, TechnicPacket.getThirdCooldown(id));
        assertEquals(0, TechnicPacket.getUltimateCooldown(id));
        assertEquals(40, TechnicPacket.getPowerTime(id));
        assertTrue(DominationOrbItem.isActive(id));
        // The player is shared, so an orb left active would keep zeroing cooldowns in later tests.
        p.useItem(MAIN); // off again
    }

    @Test
    void i8_firelightPlacesALightBlockWhereTheFireUserLooks() {
        // The .5 coordinates centre the player on block 800,800, so looking straight down aims at
        // the floor at y 62 and the light goes into y 63.
        setUp("fire", 800.5, 64, 800.5);
        p.m_146926_(90f); // straight down
        BlockPos floor = new BlockPos(800, 62, 800);
        level.m_46597_(floor, Blocks.f_50069_.m_49966_());
        hold(new ItemStack(ModItems.FIRELIGHT.get()), ItemStack.f_41583_);
        p.useItem(MAIN);
        assertTrue(level.m_8055_(floor.m_7494_()).m_60713_(Blocks.f_152480_), "light above the floor");
        assertEquals(1, p.m_21205_().m_41773_());
        // After one use the chat reports 39 uses left.
        assertTrue(host.drainMessages().contains("39 uses left"));
    }

    @Test
    void i9_theIceRodFreezesWaterAndReelingABiteOnIceGivesIceFishingLoot() {
        setUp("ice", 900, 64, 900);
        // A 7 by 7 pool at y 63 around the player; the corner 903,897 being frozen shows the
        // freeze reaches three blocks out on both axes.
        for (int x = -3; x <= 3; x++)
            for (int z = -3; z <= 3; z++) level.m_46597_(new BlockPos(900 + x, 63, 900 + z), Blocks.f_49990_.m_49966_());
        p.m_146926_(60f);
        hold(new ItemStack(ModItems.ICE_FISHING_ROD.get()), ItemStack.f_41583_);
        p.useItem(MAIN);
        assertTrue(level.m_8055_(new BlockPos(903, 63, 897)).m_60713_(Blocks.f_50126_), "water frozen");
        assertTrue(p.f_36083_ instanceof IceFishingHook, "the ice hook is cast");
        host.tick(320); // landing + the wait (100..299 ticks) for a bite
        assertNotNull(p.f_36083_, "the hook waits on the ice");
        // Reeling in while the hook still waits must bring exactly one cod or salmon into the
        // inventory.
        p.useItem(MAIN);
        Item cod = BuiltInRegistries.f_257033_.m_7745_(new ResourceLocation("cod")), salmon = BuiltInRegistries.f_257033_.m_7745_(new ResourceLocation("salmon"));
        assertEquals(1, count(cod) + count(salmon), "cod or salmon from craftedmod:gameplay/ice_fishing");
    }

    @Test
    void i9_aCatchWithAPlainRodIsNotLostToTheIceRodInTheOtherHand() {
        setUp("ice", 940, 64, 900);
        // A pool four blocks deep in front of the player, z 900 to 906, so the plain hook floats
        // and can get a bite.
        for (int x = -3; x <= 3; x++)
            for (int z = 0; z <= 6; z++)
                for (int y = 60; y <= 63; y++) level.m_46597_(new BlockPos(940 + x, y, 900 + z), Blocks.f_49990_.m_49966_());
        p.m_146926_(60f);
        Item rod = BuiltInRegistries.f_257033_.m_7745_(new ResourceLocation("fishing_rod"));
        // Plain rod in the main hand, ice rod in the offhand: the catch must still reach the
        // player rather than be lost to the other rod.
        hold(new ItemStack(rod), new ItemStack(ModItems.ICE_FISHING_ROD.get()));
        p.useItem(MAIN);
        FishingHook hook = p.f_36083_;
        assertFalse(hook instanceof IceFishingHook, "the plain rod casts a plain hook");
        // Ticks one at a time, up to 1000, until nibble reports a bite, so the reel happens while
        // the bite lasts.
        for (int i = 0; i < 1000 && hook.nibble() == 0; i++) host.tick(1);
        assertTrue(hook.nibble() > 0, "a bite");
        p.useItem(MAIN);
        // The caught item needs these ticks to fly to the player before the inventory is counted.
        host.tick(40);
        Item cod = BuiltInRegistries.f_257033_.m_7745_(new ResourceLocation("cod"));
        assertEquals(1, count(cod), "the catch from gameplay/fishing reaches the player");
    }

    @Test
    void i10_erasersEraseMobsThePlainOneSparesPlayersTheAbsoluteOneAlsoByLeftClickButNotItems() {
        setUp(null, 1000, 64, 1000);
        Pig pig = pig(1000, 64, 1001.5);
        hold(new ItemStack(ModItems.ERASER.get()), ItemStack.f_41583_);
        // The plain eraser works by interaction, the right-click route, not by attack.
        p.interactOn(pig, MAIN);
        assertTrue(pig.m_213877_(), "the eraser erases a mob");

        // A second player is logged in and logged out in finally, so a failed assertion does not
        // leave it on the shared server.
        ServerPlayer other = host.server.m_6846_().login("Other", UUID.randomUUID());
        try {
            other.m_6034_(1000, 64, 1001);
            p.interactOn(other, MAIN);
            assertFalse(other.m_213877_(), "the plain eraser spares a player");
        } finally {
            host.server.m_6846_().logout(other);
        }

        hold(new ItemStack(ModItems.ABSOLUTE_ERASER.get()), ItemStack.f_41583_);
        Pig pig2 = pig(1000, 64, 1001.5);
        // An item entity and the player itself are attacked too; neither may be removed.
        ItemEntity item = new ItemEntity(level, 1000, 64, 1001, new ItemStack(Items.f_42590_));
        level.m_7967_(item);
        p.attack(pig2);
        p.attack(item);
        p.attack(p);
        // The pig must be gone while its health still equals its maximum, so the absolute eraser
        // removed it without dealing damage.
        assertTrue(pig2.m_213877_() && pig2.m_21223_() == pig2.m_21233_(), "left-click erases the mob without a hit");
        assertFalse(item.m_213877_() || p.m_213877_(), "the server refuses an attack on an item or on oneself");
    }
}
