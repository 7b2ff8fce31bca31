/*
 * Exercises the mod's power-gated items on one server started once by ItemsTest.start: inked
 * papers with runes that raise power levels, the blood bottle and blood rapier, the firelight, the
 * collector spawner and its per-player cap, the domination orb, the ice fishing rod and the
 * erasers. Each test calls setUp with a power name (or null) and a spot, puts stacks in hand with
 * hold, then drives useItem, useItemOn, attack and host.tick. It checks block states, nearby
 * entities, chat drained from host, and levels or flags in PowerData, TechnicPacket and
 * DominationOrbItem. Tests work at separate coordinates because the world is shared.
 */
package net.cyvomex.craftedmod;

import static net.cyvomex.craftedmod.ItemsTest.*;
import static org.junit.jupiter.api.Assertions.*;

import java.util.UUID;
import java.util.function.IntSupplier;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import net.cyvomex.craftedmod.block.ModBlocks;
import net.cyvomex.craftedmod.data.PowerData;
import net.cyvomex.craftedmod.entity.IceFishingHook;
import net.cyvomex.craftedmod.item.CollectorSpawnerItem;
import net.cyvomex.craftedmod.item.DominationOrbItem;
import net.cyvomex.craftedmod.item.ModItems;
import net.cyvomex.craftedmod.network.TechnicPacket;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.animal.Pig;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;

/** The checks the items I1–I10 rest on: powers required, runes and levels, sunlight, caps, cooldowns. */
class ItemRulesTest {
    /**
     * Runs once for the whole class, so every test shares the same server, world and PowerData.
     */
    @BeforeAll
    static void begin() { ItemsTest.start(); }

    /**
     * Inks a paper by holding it with a single ink in the other hand and using the first hand. The
     * stack returned is the one later checks compare by identity.
     */
    static ItemStack inked(Item paper, Item ink) {
        hold(new ItemStack(paper), of(ink, 1));
        p.useItem(MAIN);
        return p.m_21205_();
    }

    /**
     * Reads entry 0 of the Lore list (tag type 8, strings) under "display" through
     * Component.Serializer and flattens it to plain text. The ink grade, such as "common", is
     * stored there. A paper without that tag would fail here instead of returning empty text.
     */
    static String lore(ItemStack paper) {
        return Component.Serializer.m_130701_(paper.m_41737_("display").m_128437_("Lore", 8).m_128778_(0)).getString();
    }

    /**
     * Each of the three papers runs the same five cases. The level is set back to 0 with a command
     * wherever a case needs a fresh start.
     */
    @Test
    void papersRefuseAWrongRuneAWrongLevelAndTheMaxLevelAndAreNotReinked() {
        setUp("fire", 100, 64, 100);
        PowerData data = PowerData.get(level);
        UUID id = p.m_20148_();
        // Pairs each paper with the power_level command name and the PowerData getter behind lv.
        Object[][] papers = {{ModItems.TECHNIC_PAPER.get(), "technic"}, {ModItems.POWER_PAPER.get(), "powertime"},
                {ModItems.COOLDOWN_PAPER.get(), "cooldown"}};
        for (Object[] row : papers) {
            Item paper = (Item) row[0];
            String kind = (String) row[1];
            // Picks the getter once per paper so one check covers all three kinds.
            IntSupplier lv = () -> kind.equals("technic") ? data.getTechnicLevel(id)
                    : kind.equals("powertime") ? data.getPowertimeLevel(id) : data.getCooldownLevel(id);
            host.command("/power_level Dev set " + kind + " 0");
            // an inked paper takes no second ink: it stays "common" and the ink is kept
            ItemStack common = inked(paper, ModItems.COMMON_INK.get());
            // Legendary ink is put against a paper already inked common. The lore must stay
            // "common" and the one ink must stay in the off hand.
            p.m_21008_(OFF, of(ModItems.LEGENDARY_INK.get(), 1));
            p.useItem(MAIN);
            assertEquals("common", lore(p.m_21205_()), kind);
            assertEquals(1, p.m_21206_().m_41613_(), kind + ": ink kept");
            // the rune of another power
            p.m_21008_(OFF, new ItemStack(ModItems.ICE_RUNE.get()));
            p.useItem(MAIN);
            assertEquals(0, lv.getAsInt(), kind + ": wrong rune");
            assertTrue(p.m_21205_() == common && common.m_41613_() == 1 && p.m_21206_().m_41613_() == 1, kind + ": nothing used");
            // a "rare" paper only moves level 1 to 2
            inked(paper, ModItems.RARE_INK.get());
            p.m_21008_(OFF, new ItemStack(ModItems.FIRE_RUNE.get()));
            p.useItem(MAIN);
            assertEquals(0, lv.getAsInt(), kind + ": wrong level");
            assertEquals(1, p.m_21205_().m_41613_(), kind + ": paper kept");
            // level 6 is the maximum
            host.command("/power_level Dev set " + kind + " 6");
            inked(paper, ModItems.LEGENDARY_INK.get());
            p.m_21008_(OFF, new ItemStack(ModItems.FIRE_RUNE.get()));
            host.drainMessages();
            p.useItem(MAIN);
            assertEquals(6, lv.getAsInt());
            assertTrue(host.drainMessages().contains("max"), kind + ": max level message");
            assertEquals(1, p.m_21206_().m_41613_(), kind + ": rune kept");
            // with the paper in the off hand, the rune in the main hand counts
            host.command("/power_level Dev set " + kind + " 0");
            // Swaps the hands: the rune goes in the main hand and the common paper in the off
            // hand, and the off hand is used. Level 0 then becomes 1.
            hold(of(ModItems.FIRE_RUNE.get(), 1), inked(paper, ModItems.COMMON_INK.get()));
            p.useItem(OFF);
            assertEquals(1, lv.getAsInt(), kind + ": rune in the main hand");
        }
    }

    @Test
    void bloodBottleNeedsAVampireOutOfDirectSunlight() {
        // A fire player at night (time 18000) is refused as not a vampire, so the sunlight check
        // is never reached.
        setUp("fire", 200.5, 64, 200.5);
        level.m_8615_(18000);
        hold(of(ModItems.BLOOD_BOTTLE.get(), 1), ItemStack.f_41583_);
        p.useItem(MAIN);
        assertFalse(p.m_6117_());
        assertTrue(host.drainMessages().contains("Seul un vampire peut boire"));

        // A vampire at time 6000 stands under the open sky, so the refusal comes from the sun, not
        // from the power.
        setUp("vampire", 200.5, 64, 200.5);
        level.m_8615_(6000);
        hold(of(ModItems.BLOOD_BOTTLE.get(), 1), ItemStack.f_41583_);
        p.useItem(MAIN);
        assertFalse(p.m_6117_(), "refused at noon under the open sky");
        assertTrue(host.drainMessages().contains("Le soleil brûle le sang"));

        // Rain at strength 1 lets the same vampire drink at noon in the same spot.
        level.m_46734_(1f);
        p.useItem(MAIN);
        assertTrue(p.m_6117_(), "allowed in the rain");
        p.m_21253_();
        // Rain goes back to 0 so the next case is judged by the roof alone.
        level.m_46734_(0f);

        // Stone at y 70, above the player at y 64, is the roof that lets the vampire drink at
        // noon.
        level.m_46597_(new BlockPos(200, 70, 200), Blocks.f_50069_.m_49966_());
        p.useItem(MAIN);
        assertTrue(p.m_6117_(), "allowed under a roof");
        p.m_21253_();
        // The time is set back to the night value the other blood tests start from.
        level.m_8615_(18000);
    }

    @Test
    void bloodBottleDropsTheGlassBottleWhenTheInventoryIsFull() {
        setUp("vampire", 250.5, 64, 250.5);
        level.m_8615_(18000);
        // Fills all 36 inventory slots with single items, leaving no room for the empty bottle.
        for (int i = 0; i < 36; i++) p.m_150109_().m_6836_(i, of(Items.f_42025_, 1));
        hold(of(ModItems.BLOOD_BOTTLE.get(), 2), ItemStack.f_41583_);
        p.useItem(MAIN);
        // After 32 ticks one of the two bottles has been drunk. The empty bottle then has to
        // appear as an item entity within 3 blocks.
        host.tick(32);
        assertEquals(1, p.m_21205_().m_41613_(), "one blood bottle drunk");
        assertEquals(1, level.m_6443_(net.minecraft.world.entity.item.ItemEntity.class, p.m_20191_().m_82400_(3), e -> e.m_32055_().m_150930_(Items.f_42590_)).size());
    }

    @Test
    void bloodRapierFillsABottleOnlyOnAVampireKillWithAnEmptyBottleInTheOffhand() {
        setUp("vampire", 300, 64, 300);
        level.m_8615_(18000);
        // Two empty bottles sit in the off hand for the first hit.
        hold(new ItemStack(ModItems.BLOOD_RAPIER.get()), of(Items.f_42590_, 2));
        Pig pig = pig(300, 64, 301.5);
        p.attack(pig);
        // A hit on a healthy pig does not kill, so no bottle is filled even with empty bottles in
        // hand.
        assertTrue(pig.m_6084_(), "a hit that does not kill");
        Pig second = pig(300, 64, 301.5);
        // Health 1 makes the next hit a kill. The off hand is emptied first, so this kill has no
        // bottle to fill.
        second.m_21153_(1f);
        p.m_21008_(OFF, ItemStack.f_41583_);
        p.attack(second);
        assertTrue(second.m_21223_() <= 0, "killed");
        assertEquals(0, count(ModItems.BLOOD_BOTTLE.get()), "no bottle for a hit or a kill without an empty bottle");

        setUp("fire", 300, 64, 300);
        // A fire player with two empty bottles kills a pig. No blood bottle appears and both empty
        // bottles stay.
        hold(new ItemStack(ModItems.BLOOD_RAPIER.get()), of(Items.f_42590_, 2));
        Pig victim = pig(300, 64, 301.5);
        victim.m_21153_(1f);
        p.attack(victim);
        assertTrue(victim.m_21223_() <= 0);
        assertEquals(0, count(ModItems.BLOOD_BOTTLE.get()), "no bottle for a non-vampire");
        assertEquals(2, p.m_21206_().m_41613_());
    }

    @Test
    void firelightNeedsFirePowerAnAimedBlockAndFreeSpaceAndBreaksAfter40Uses() {
        // An ice player aims down at stone placed at y 62. Use is refused and the block above the
        // stone stays air.
        setUp("ice", 400.5, 64, 400.5);
        p.m_146926_(90f);
        BlockPos floor = new BlockPos(400, 62, 400);
        level.m_46597_(floor, Blocks.f_50069_.m_49966_());
        hold(new ItemStack(ModItems.FIRELIGHT.get()), ItemStack.f_41583_);
        p.useItem(MAIN);
        assertTrue(host.drainMessages().contains("Only Fire users"));
        assertTrue(level.m_8055_(floor.m_7494_()).m_60795_());

        setUp("fire", 400.5, 64, 400.5);
        p.m_146926_(-90f); // nothing above within reach
        ItemStack light = new ItemStack(ModItems.FIRELIGHT.get());
        // Damage starts at 38 of 40. A placement takes it to 39 and the next to 40, which breaks
        // the item. Failed uses must not add damage.
        light.m_41721_(38);
        hold(light, ItemStack.f_41583_);
        p.useItem(MAIN);
        assertTrue(host.drainMessages().contains("Aim at a block"));
        p.m_146926_(90f);
        p.useItem(MAIN);
        assertTrue(level.m_8055_(floor.m_7494_()).m_60713_(Blocks.f_152480_));
        assertEquals(39, light.m_41773_(), "only the placement spends a use");
        host.drainMessages();
        // The first light now fills the space above the floor, so a second placement there is
        // refused with "occupied".
        p.useItem(MAIN); // the light sits where the next one would go
        assertTrue(host.drainMessages().contains("Block space is occupied"));
        // Removing that light frees the space. The next placement is the 40th use, and the stack
        // is empty afterwards.
        level.m_7471_(floor.m_7494_(), false);
        p.useItem(MAIN);
        assertTrue(level.m_8055_(floor.m_7494_()).m_60713_(Blocks.f_152480_));
        assertTrue(p.m_21205_().m_41619_(), "the 40th use breaks it");
    }

    /**
     * Builds a spawner item already set to pigs through the MobId tag. An item without MobId is
     * the empty kind that takes back a spawner.
     */
    static ItemStack filledSpawner() {
        ItemStack s = new ItemStack(ModItems.COLLECTOR_SPAWNER.get());
        CompoundTag tag = new CompoundTag();
        tag.m_128359_("MobId", "minecraft:pig");
        s.m_41751_(tag);
        return s;
    }

    @Test
    void collectorSpawnerNeedsCollectorPowerAndStopsAtFivePerPlayer() {
        setUp("fire", 500, 64, 500);
        // Clears the spawner list kept in the player's persistent data, so spawners from earlier
        // tests do not count toward the cap.
        p.getPersistentData().m_128473_(CollectorSpawnerItem.SPAWNER_LIST_KEY);
        // Lays seven stone bases two blocks apart at x 500 to 512. Five are for the cap, one for
        // the refused sixth at x 510, and one is spare.
        for (int i = 0; i <= 6; i++) level.m_46597_(new BlockPos(500 + 2 * i, 63, 503), Blocks.f_50069_.m_49966_());
        hold(filledSpawner(), ItemStack.f_41583_);
        // The spawner is placed on top of the clicked block, at y 64. For a fire player that spot
        // must stay air.
        p.useItemOn(new BlockPos(500, 63, 503), Direction.UP, MAIN);
        assertTrue(host.drainMessages().contains("Only Collector power can place this!"));
        assertTrue(level.m_8055_(new BlockPos(500, 64, 503)).m_60795_());

        setUp("collector", 500, 64, 500);
        // Five placements at x 500, 502, 504, 506 and 508 fill the cap of five.
        for (int i = 0; i < 5; i++) {
            hold(filledSpawner(), ItemStack.f_41583_);
            p.useItemOn(new BlockPos(500 + 2 * i, 63, 503), Direction.UP, MAIN);
        }
        hold(filledSpawner(), ItemStack.f_41583_);
        BlockPos sixth = new BlockPos(510, 63, 503);
        // The sixth at x 510 returns FAIL with the "(5/5)" message, and no block appears above.
        assertEquals(InteractionResult.FAIL, p.useItemOn(sixth, Direction.UP, MAIN));
        assertTrue(host.drainMessages().contains("Maximum 5 spawners! (5/5)"));
        assertTrue(level.m_8055_(sixth.m_7494_()).m_60795_());

        // a creative player may break a tracked spawner; the cap then counts only the spawners left
        p.m_143403_(GameType.CREATIVE);
        // Breaking the spawner at x 500 drops the tracked count to 4, so the sixth now fits at x
        // 510.
        assertTrue(p.breakBlock(new BlockPos(500, 64, 503)));
        p.m_143403_(GameType.SURVIVAL);
        p.useItemOn(sixth, Direction.UP, MAIN);
        assertTrue(level.m_8055_(sixth.m_7494_()).m_60713_(Blocks.f_50085_));
    }

    @Test
    void collectorSpawnersInAnotherDimensionStillCountAndABlockInTheWayStays() {
        setUp("collector", 560, 64, 560);
        p.getPersistentData().m_128473_(CollectorSpawnerItem.SPAWNER_LIST_KEY);
        // Places five spawners in the overworld to fill the cap before moving to the nether.
        for (int i = 0; i < 5; i++) {
            level.m_46597_(new BlockPos(560 + 2 * i, 63, 563), Blocks.f_50069_.m_49966_());
            hold(filledSpawner(), ItemStack.f_41583_);
            p.useItemOn(new BlockPos(560 + 2 * i, 63, 563), Direction.UP, MAIN);
        }
        ServerLevel nether = host.server.m_129880_(Level.f_46429_);
        // Teleports into the nether. The finally block moves back to the overworld even if an
        // assert fails, so later tests are not left in the wrong dimension.
        p.m_8999_(nether, 560.5, 64, 560.5, 0f, 0f);
        try {
            nether.m_46597_(new BlockPos(560, 63, 563), Blocks.f_50069_.m_49966_());
            hold(filledSpawner(), ItemStack.f_41583_);
            host.drainMessages();
            // The list is per player, not per dimension, so a first spawner in the nether already
            // counts as the sixth.
            assertEquals(InteractionResult.FAIL, p.useItemOn(new BlockPos(560, 63, 563), Direction.UP, MAIN));
            assertTrue(host.drainMessages().contains("Maximum 5 spawners! (5/5)"), "the overworld's five count in the nether");
            assertTrue(nether.m_8055_(new BlockPos(560, 64, 563)).m_60795_());
        } finally {
            p.m_8999_(level, 560.5, 64, 560.5, 0f, 0f);
        }

        // a slab beside the clicked face keeps its place
        setUp("collector", 560, 64, 580);
        p.getPersistentData().m_128473_(CollectorSpawnerItem.SPAWNER_LIST_KEY);
        // Clicking the north face of the wall aims at the block north of it, where the slab sits.
        BlockPos wall = new BlockPos(560, 64, 584), beside = new BlockPos(560, 64, 583);
        level.m_46597_(wall, Blocks.f_50069_.m_49966_());
        level.m_46597_(beside, ModBlocks.DUNGEON_STONE_SLAB.get().m_49966_());
        hold(filledSpawner(), ItemStack.f_41583_);
        // Placing into the slab fails. The slab is not replaced and the held item keeps its MobId.
        assertEquals(InteractionResult.FAIL, p.useItemOn(wall, Direction.NORTH, MAIN));
        assertTrue(level.m_8055_(beside).m_60713_(ModBlocks.DUNGEON_STONE_SLAB.get()), "the slab stays");
        assertTrue(p.m_21205_().m_41783_().m_128441_("MobId"), "the spawner stays in hand");
    }

    @Test
    void anEmptyCollectorSpawnerTakesBackOnlyTheHoldersOwnSpawner() {
        setUp("collector", 600, 64, 600);
        p.getPersistentData().m_128473_(CollectorSpawnerItem.SPAWNER_LIST_KEY);
        BlockPos other = new BlockPos(600, 64, 603);
        // A spawner set directly into the world is not on any player's list.
        level.m_46597_(other, Blocks.f_50085_.m_49966_());
        hold(new ItemStack(ModItems.COLLECTOR_SPAWNER.get()), ItemStack.f_41583_);
        // An empty item cannot take back this untracked spawner. The block stays and the item
        // gains no MobId.
        assertEquals(InteractionResult.FAIL, p.useItemOn(other, Direction.UP, MAIN));
        assertTrue(level.m_8055_(other).m_60713_(Blocks.f_50085_), "an untracked spawner stays");
        assertFalse(p.m_21205_().m_41782_() && p.m_21205_().m_41783_().m_128441_("MobId"));
        // The untracked spawner can still be broken in the normal way.
        assertTrue(p.breakBlock(other), "an untracked spawner can be broken");
    }

    @Test
    void aCraftedCollectorSpawnerSpawnsItsMobWithTheStoredData() {
        setUp("collector", 650, 64, 650);
        p.getPersistentData().m_128473_(CollectorSpawnerItem.SPAWNER_LIST_KEY);
        level.m_46597_(new BlockPos(650, 63, 653), Blocks.f_50069_.m_49966_());
        ItemStack spawner = filledSpawner();
        // MobData with Health 3 is stored next to MobId. The spawned pig must come out with
        // exactly that health.
        CompoundTag mobData = new CompoundTag();
        mobData.m_128350_("Health", 3f);
        spawner.m_41783_().m_128365_("MobData", mobData);
        hold(spawner, ItemStack.f_41583_);
        p.useItemOn(new BlockPos(650, 63, 653), Direction.UP, MAIN);
        // After 30 ticks there must be a spawned pig within 8 blocks.
        host.tick(30);
        var pigs = level.m_6443_(Pig.class, p.m_20191_().m_82400_(8), Pig::m_6084_);
        assertFalse(pigs.isEmpty(), "the spawner spawns");
        assertEquals(3f, pigs.get(0).m_21223_(), "with the stored data");
    }

    @Test
    void dominationOrbSwitchesOffOnASecondUseAndWhenLetGo() {
        setUp("teleport", 700, 64, 700);
        UUID id = p.m_20148_();
        hold(new ItemStack(ModItems.DOMINATION_ORB.get()), ItemStack.f_41583_);
        // Starts from an unpaused state, so the pause seen after use comes from the orb.
        TechnicPacket.setPowerPaused(id, false);
        // A running main cooldown checks that the orb still sets the pause for a player in
        // cooldown.
        host.command("/cooldowns Dev maincooldown set 500");
        p.useItem(MAIN);
        assertTrue(TechnicPacket.isPowerPaused(id), "powerPaused set for a player who was in cooldown");
        // A second use switches the orb off with the deactivation message.
        p.useItem(MAIN);
        assertTrue(host.drainMessages().contains("DOMINATION ORB DEACTIVATED"));
        assertFalse(DominationOrbItem.isActive(id));
        // A fresh third cooldown still above 0 after one tick shows that cooldowns run again once
        // the orb is off.
        host.command("/cooldowns Dev thirdcooldown set 300");
        host.tick(1);
        assertTrue(TechnicPacket.getThirdCooldown(id) > 0, "cooldowns run again");

        p.useItem(MAIN);
        assertTrue(DominationOrbItem.isActive(id));
        // Emptying the main hand must end the orb within one tick, with the "no longer held"
        // message.
        p.m_21008_(MAIN, ItemStack.f_41583_);
        host.drainMessages();
        host.tick(1);
        assertTrue(host.drainMessages().contains("no longer held"));
        assertFalse(DominationOrbItem.isActive(id));
        host.command("/cooldowns Dev thirdcooldown set 300");
        host.tick(1);
        assertTrue(TechnicPacket.getThirdCooldown(id) > 0);
    }

    @Test
    void iceHookFishesOnlyOnIceAfterABiteForAnIcePlayer() {
        setUp("ice", 800.5, 64, 800.5);
        // Lays water at y 63 from x 790 to 810 and z 797 to 825, so a cast straight ahead lands on
        // open water.
        for (int x = -10; x <= 10; x++)
            for (int z = -3; z <= 25; z++) level.m_46597_(new BlockPos(800 + x, 63, 800 + z), Blocks.f_49990_.m_49966_());
        hold(new ItemStack(ModItems.ICE_FISHING_ROD.get()), ItemStack.f_41583_);
        p.useItem(MAIN); // looking ahead: the hook lands on the water beyond the frozen ring
        // The hook is read back from the player, so the later checks can follow that same hook.
        IceFishingHook hook = (IceFishingHook) p.f_36083_;
        host.tick(40);
        assertTrue(hook.m_213877_(), "discarded on open water");
        assertTrue(host.drainMessages().contains("Pêche sur glace uniquement !"));
        host.tick(20); // the rod's 60-tick cooldown

        setUp("ice", 800.5, 64, 800.5);
        // With pitch 60 the cast lands close by, where the water under the hook has turned to ice
        // after 70 ticks.
        p.m_146926_(60f);
        ItemStack rod = new ItemStack(ModItems.ICE_FISHING_ROD.get());
        hold(rod, ItemStack.f_41583_);
        p.useItem(MAIN);
        hook = (IceFishingHook) p.f_36083_;
        // A use right after the cast falls in the rod's cooldown and must not recall the hook.
        p.useItem(MAIN); // the rod's cooldown: no recall yet
        assertFalse(hook.m_213877_());
        host.tick(70);
        assertTrue(level.m_8055_(hook.m_20183_().m_7495_()).m_60713_(Blocks.f_50126_), "resting on ice");
        // Recalling before a bite ends the hook with no loot. The rod has been worn twice, once by
        // the cast and once by the recall.
        p.useItem(MAIN); // before any bite (the wait is at least 100 ticks)
        assertTrue(hook.m_213877_());
        assertEquals(2, rod.m_41773_(), "cast and recall each wear the rod");
        assertEquals(1, countAll(), "only the rod: no loot without a bite");

        // A player with no power still casts a hook, but it is discarded on the first tick.
        setUp(null, 800.5, 64, 800.5);
        p.m_146926_(60f);
        // Waits out the 60-tick cooldown left from the earlier casts.
        host.tick(60);
        hold(new ItemStack(ModItems.ICE_FISHING_ROD.get()), ItemStack.f_41583_);
        p.useItem(MAIN);
        hook = (IceFishingHook) p.f_36083_;
        assertNotNull(hook);
        host.tick(1);
        assertTrue(hook.m_213877_(), "without the ice power the hook is discarded");
    }

    @Test
    void iceHookCatchIsDroppedWhenTheInventoryIsFull() {
        setUp("ice", 820, 64, 900);
        for (int x = -3; x <= 3; x++)
            for (int z = -3; z <= 3; z++) level.m_46597_(new BlockPos(820 + x, 63, 900 + z), Blocks.f_49990_.m_49966_());
        p.m_146926_(60f);
        hold(new ItemStack(ModItems.ICE_FISHING_ROD.get()), ItemStack.f_41583_);
        p.useItem(MAIN);
        host.tick(320); // landing + the wait (100..299 ticks) for a bite
        // Fills slots 1 to 35 with full stacks so the catch has no room left.
        for (int i = 1; i < 36; i++) p.m_150109_().f_35974_.set(i, of(Items.f_41959_, 64));
        p.useItem(MAIN);
        // Exactly one cod or salmon must lie within 3 blocks after the recall.
        assertEquals(1, level.m_6443_(ItemEntity.class, p.m_20191_().m_82400_(3.0),
                e -> id(e.m_32055_()).matches("minecraft:(cod|salmon)")).size(), "the full inventory's catch is dropped");
        host.tick(60); // the rod's cooldown
    }

    /**
     * Counts non-empty slots over the whole inventory, not items. A full stack counts once.
     */
    static int countAll() {
        int n = 0;
        for (int i = 0; i < p.m_150109_().m_6643_(); i++) if (!p.m_150109_().m_8020_(i).m_41619_()) n++;
        return n;
    }

    @Test
    void thePlainEraserLeftClicksAsAnyItemWhileTheAbsoluteOneErasesPlayersToo() {
        setUp(null, 900, 64, 900);
        Pig pig = pig(900, 64, 901.5);
        hold(new ItemStack(ModItems.ERASER.get()), ItemStack.f_41583_);
        // A plain eraser left-click must act as a normal hit: the pig loses health and is not
        // removed.
        p.attack(pig);
        assertFalse(pig.m_213877_(), "no erasing on left-click");
        assertTrue(pig.m_21223_() < pig.m_21233_(), "an ordinary hit");

        // A second player logs in under a random UUID. The finally block logs it out even if an
        // assert fails.
        ServerPlayer other = host.server.m_6846_().login("Other2", UUID.randomUUID());
        try {
            other.m_6034_(900, 64, 901);
            hold(new ItemStack(ModItems.ABSOLUTE_ERASER.get()), ItemStack.f_41583_);
            p.interactOn(other, MAIN);
            assertTrue(other.m_213877_(), "the absolute eraser erases a player");
            // After erasing, the server's list no longer finds the player by UUID, so it was
            // disconnected and not just removed from the world.
            assertNull(host.server.m_6846_().m_11259_(other.m_20148_()), "disconnected, not left a ghost");
        } finally {
            host.server.m_6846_().logout(other);
        }
    }
}
