/*
 * Exercises the mod's items end to end as the player Dev would use them. Each scenario sets a
 * power through the power_attribute command, stands Dev at a chosen x position, holds or uses the
 * item, and then checks blocks, entities, item wear, charges, cooldowns and the chat replies. One
 * host is shared by the whole class, so prep resets the inventory, position, motion, fall counter
 * and health before each scenario. The helpers wrap item use, block placement and key presses, and
 * return the messages each action produced for the assertions to read.
 */
package net.cyvomex.craftedmod;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;
import java.util.UUID;

import net.cyvomex.craftedmod.block.ModBlocks;
import net.cyvomex.craftedmod.data.GolemInstructionData;
import net.cyvomex.craftedmod.entity.Mage;
import net.cyvomex.craftedmod.entity.StoneGolem;
import net.cyvomex.craftedmod.item.ModItems;
import net.cyvomex.craftedmod.item.ThorHammerItem;
import net.cyvomex.craftedmod.network.TechnicPacket;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.fml.StandInHost;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

/** Items I11–I19, used as the player would. */
class GearTest {
    /**
     * Shared by every test and fixed once in start: the host, its player Dev, and Dev's level.
     */
    static StandInHost host;
    static ServerPlayer p;
    static ServerLevel lvl;

    @BeforeAll
    static void start() {
        host = StandInHost.start();
        host.tick(21); // the first-join screen opens a second after login
        host.client.m_91152_(null); // left without a choice (it pauses the integrated server)
        p = host.player;
        lvl = p.m_284548_();
    }

    /** The power (via the command), an empty inventory, standing at (x, 64, z) facing +z on a stone block. */
    private static void prep(String power, int x, int z) {
        host.command("/power_attribute Dev set " + power);
        // Clears the inventory and selects slot 0, so hold always puts a stack in the main hand.
        p.m_150109_().m_6211_();
        p.m_150109_().f_35977_ = 0;
        p.m_21253_();
        p.m_20260_(false);
        p.m_6021_(x + 0.5, 64, z + 0.5);
        p.m_146922_(0);
        p.m_146926_(0);
        set(x, 63, z, Blocks.f_50069_);
        // Marked on the ground with zero motion, so the first hammer use counts as a launch from
        // the ground rather than a dash.
        p.m_6853_(true);
        p.m_20256_(Vec3.f_82478_);
        // The fall counter is zeroed and health is topped up, so a fall or hit in one scenario
        // cannot affect the next one's health checks.
        p.f_19789_ = 0;
        p.m_21153_(p.m_21233_());
        // Drops the command's reply, so the test's first drainMessages returns only the text from
        // its own action.
        host.drainMessages();
    }

    /**
     * After prep, slot 0 is the selected slot, so this puts the stack in the main hand; the same
     * stack object is returned so tests can watch its damage and tags change.
     */
    private static ItemStack hold(ItemStack stack) { p.m_150109_().f_35974_.set(0, stack); return stack; }
    /**
     * Flag 3 updates neighbours and sends the change to clients, as a player's own placement
     * would.
     */
    private static void set(int x, int y, int z, Block b) { lvl.m_7731_(new BlockPos(x, y, z), b.m_49966_(), 3); }
    private static boolean is(int x, int y, int z, Block b) { return lvl.m_8055_(new BlockPos(x, y, z)).m_60713_(b); }
    /**
     * Finds entities of one type in a 16 by 16 box around the column, from y 50 to 80, keeping
     * only those that pass the m_6084_ check.
     */
    private static <T extends net.minecraft.world.entity.Entity> List<T> near(Class<T> c, int x, int z) {
        return lvl.m_6443_(c, new AABB(x - 8, 50, z - 8, x + 8, 80, z + 8), e -> e.m_6084_());
    }
    private static String use() { p.useItem(InteractionHand.MAIN_HAND); return host.drainMessages(); }
    /**
     * Uses the held item on the UP face of the given block, as clicking its top would.
     */
    private static String useOn(int x, int y, int z) { p.useItemOn(new BlockPos(x, y, z), Direction.UP, InteractionHand.MAIN_HAND); return host.drainMessages(); }
    /** Presses H (the third technic) at technic level 3 and the given power-time level. */
    private static String pressH(int powertime) {
        host.command("/power_level Dev set technic 3");
        host.command("/power_level Dev set powertime " + powertime);
        // Clearing the third cooldown lets this press go ahead even if an earlier scenario left
        // the timer running.
        TechnicPacket.setThirdCooldown(p.m_20148_(), 0);
        host.drainMessages();
        host.client.pressKey(GLFW.GLFW_KEY_H);
        host.client.releaseKey(GLFW.GLFW_KEY_H);
        return host.drainMessages();
    }

    /** A stone-brick frame 4 wide, 5 tall along +x from its bottom-left corner. */
    private static void frame(int x, int y, int z, Block b) {
        // Example: frame(1240, 64, 4, b) fills x 1240..1243 at y 64 and y 68, plus the columns x
        // 1240 and x 1243 at y 65..67, leaving the interior x 1241..1242, y 65..67 empty.
        for (int dx = 0; dx <= 3; dx++) { set(x + dx, y, z, b); set(x + dx, y + 4, z, b); }
        for (int dy = 1; dy <= 3; dy++) { set(x, y + dy, z, b); set(x + 3, y + dy, z, b); }
    }

    /**
     * Builds a two-stone column at (x, 64..65, z) and uses the held block on its top; the first
     * golem found nearby is returned, and get(0) fails the test if none formed.
     */
    private static StoneGolem golemAt(int x, int z) {
        set(x, 64, z, Blocks.f_50069_);
        set(x, 65, z, Blocks.f_50069_);
        hold(new ItemStack(Blocks.f_50143_));
        useOn(x, 65, z);
        return near(StoneGolem.class, x, z).get(0);
    }

    @Test
    void i11_collectorOrbReleasesTheCapturedMob() {
        prep("collector", 1000, 0);
        Zombie zombie = EntityType.f_20501_.m_20615_(lvl);
        zombie.m_6034_(1000.5, 64, 3.5);
        // A custom name and reduced health of 5 let the release prove that the mob's data was
        // stored, not only its type.
        zombie.m_6593_(net.minecraft.network.chat.Component.m_237113_("Bob"));
        lvl.m_7967_(zombie);
        zombie.m_21153_(5.0F);
        // R is held for two ticks before release; the zombie stands three blocks ahead on +z, in
        // front of Dev.
        host.client.pressKey(GLFW.GLFW_KEY_R);
        host.tick(2);
        host.client.releaseKey(GLFW.GLFW_KEY_R);
        host.tick(1);
        assertTrue(near(Zombie.class, 1000, 0).isEmpty(), "the zombie was captured");
        // The capture leaves a collector orb in slot 0.
        ItemStack orb = p.m_150109_().f_35974_.get(0);
        assertTrue(orb.m_150930_(ModItems.COLLECTOR_ORB.get()));
        // Drained so that the next reply checked is the release message alone.
        host.drainMessages();

        assertTrue(use().contains("Mob summoned: §ezombie"));
        List<Zombie> back = near(Zombie.class, 1000, 0);
        assertEquals(1, back.size());
        assertEquals("Bob", back.get(0).m_7770_().getString());
        assertEquals(5.0F, back.get(0).m_21223_());
        assertEquals(p, back.get(0).m_5448_(), "a released monster turns on its releaser");
        assertTrue(p.m_150109_().f_35974_.get(0).m_41619_(), "the orb is used up");
    }

    @Test
    void i11_orbRules() {
        prep("fire", 1020, 0);
        hold(net.cyvomex.craftedmod.item.OrbItem.createOrbWithMob(ModItems.COLLECTOR_ORB.get(), "minecraft:zombie"));
        assertTrue(use().contains("You need the Collector power"));
        host.command("/power_attribute Dev set collector");
        hold(net.cyvomex.craftedmod.item.OrbItem.createOrbWithMob(ModItems.COLLECTOR_ORB.get(), "craftedmod:nothing"));
        assertTrue(use().contains("Unable to summon mob: craftedmod:nothing"));
        assertEquals(1, p.m_150109_().f_35974_.get(0).m_41613_(), "a failed release keeps the orb");
        // the axolotl colour names are for axolotls only
        net.minecraft.nbt.CompoundTag data = new net.minecraft.nbt.CompoundTag();
        // Both orbs get identical data, so any difference between the two tooltips comes from the
        // mob id alone.
        data.m_128405_("Variant", 1);
        for (String mob : new String[] {"horse", "axolotl"}) {
            String tooltip = net.cyvomex.craftedmod.item.OrbItem.createOrbWithMobData(ModItems.COLLECTOR_ORB.get(), "minecraft:" + mob, data)
                    .m_41651_(p, net.minecraft.world.item.TooltipFlag.f_256752_).stream().map(c -> c.getString()).toList().toString();
            assertEquals(mob.equals("axolotl"), tooltip.contains("Wild (Brown)"), tooltip);
        }
    }

    @Test
    void i12_thorHammerLaunchesFromTheGroundAndDashesInTheAir() {
        prep("electric", 1040, 0);
        ItemStack hammer = hold(new ItemStack(ModItems.THOR_HAMMER.get()));
        // The launch spends the first of five charges and sets the vertical speed to 1.5.
        assertTrue(use().contains("THOR'S LAUNCH! \u26a1 [4/5]"));
        assertEquals(1.5, p.m_20184_().f_82480_, 1e-9);
        // Off the ground, the same use dashes instead and spends another charge.
        p.m_6853_(false);
        assertTrue(use().contains("THOR'S DASH! \u26a1 [3/5]"));
        // Yaw 0 from prep faces +z, so the whole dash speed of 2.2 lands on the z component.
        assertEquals(2.2, p.m_20184_().f_82481_, 1e-6, "dash along the look (+z)");
        assertEquals(3, ThorHammerItem.getCharges(hammer));
    }

    @Test
    void i12_thorHammerGateChargesRechargeAndSoftFall() {
        prep("fire", 1060, 0);
        ItemStack hammer = hold(new ItemStack(ModItems.THOR_HAMMER.get()));
        // A refused use must not cost a charge.
        assertTrue(use().contains("Only Electric users"));
        assertEquals(5, ThorHammerItem.getCharges(hammer));

        host.command("/power_attribute Dev set electric");
        for (int i = 0; i < 5; i++) use();
        assertEquals(0, ThorHammerItem.getCharges(hammer));
        assertTrue(p.m_36335_().m_41519_(hammer.m_41720_()), "the last charge starts the cooldown");
        // Charges stay at 0 through 199 ticks and are back to 5 two ticks later, so the refill
        // arrives as one step when the item cooldown ends, not one charge at a time.
        host.tick(199);
        assertEquals(0, ThorHammerItem.getCharges(hammer));
        host.tick(2);
        assertEquals(5, ThorHammerItem.getCharges(hammer));
        assertTrue(host.drainMessages().contains("fully charged! [5/5]"));

        // launched from y=80, landing at y=70 after 15 blocks of fall: only the 10 below the launch count
        prep("electric", 1080, 0);
        // The same hammer stack is reused here, with its charges refilled above.
        hold(hammer);
        set(1080, 79, 0, Blocks.f_50069_);
        p.m_6021_(1080.5, 80, 0.5);
        p.m_6853_(true);
        use();
        set(1080, 69, 0, Blocks.f_50069_);
        p.m_6021_(1080.5, 70.5, 0.5);
        // The expected loss of 7 is the 10 counted blocks minus the 3 blocks a fall may cover
        // without damage.
        p.f_19789_ = 15;
        // A one-block move down with the counter already set makes the landing happen now, so the
        // damage check needs no ticking.
        p.m_6478_(MoverType.SELF, new Vec3(0, -1, 0));
        assertEquals(p.m_21233_() - 7, p.m_21223_(), 1e-4);

        // launched from y=64, landing back at y=64 after 12 blocks of fall: none count
        prep("electric", 1500, 0);
        hold(hammer);
        // Dev is still on the ground at y 64 from prep, so this use is a launch from y 64.
        use();
        p.m_6021_(1500.5, 64.5, 0.5);
        p.f_19789_ = 12;
        p.m_6478_(MoverType.SELF, new Vec3(0, -1, 0));
        assertEquals(p.m_21233_(), p.m_21223_(), 1e-4, "the launch's own fall is forgiven");

        // launched from y=80, dashing at y=90 and landing at y=70 after 20 blocks of fall: none count
        prep("electric", 1520, 0);
        hold(hammer);
        set(1520, 79, 0, Blocks.f_50069_);
        p.m_6021_(1520.5, 80, 0.5);
        p.m_6853_(true);
        use();
        // Raised to y 90 and marked airborne before the second use, so this is a dash above the
        // launch height.
        p.m_6021_(1520.5, 90, 0.5);
        p.m_6853_(false);
        assertTrue(use().contains("THOR'S DASH!"));
        set(1520, 69, 0, Blocks.f_50069_);
        p.m_6021_(1520.5, 70.5, 0.5);
        p.f_19789_ = 20;
        p.m_6478_(MoverType.SELF, new Vec3(0, -1, 0));
        assertEquals(p.m_21233_(), p.m_21223_(), 1e-4, "the fall after a dash is forgiven");
    }

    @Test
    void i13_windMaceWearsEachTickAndItsBreakStartsTheThirdCooldown() {
        prep("wind", 1100, 0);
        ItemStack mace = hold(new ItemStack(ModItems.WIND_MACE.get()));
        // The held mace loses one durability point per tick: 5 points after 5 ticks.
        host.tick(5);
        assertEquals(5, mace.m_41773_());
        // Set one point short of breaking, so the next tick's wear destroys it.
        mace.m_41721_(mace.m_41776_() - 1);
        // The third cooldown is zeroed first, so the 1200 read afterwards can only come from the
        // break.
        TechnicPacket.setThirdCooldown(p.m_20148_(), 0);
        host.tick(1);
        assertTrue(p.m_150109_().f_35974_.get(0).m_41619_(), "the mace is gone");
        assertEquals(1200, TechnicPacket.getThirdCooldown(p.m_20148_()), 1);
        assertTrue(host.drainMessages().contains("WIND MACE DISSIPATED"));

        mace = hold(new ItemStack(ModItems.WIND_MACE.get()));
        mace.m_41721_(mace.m_41776_() - 1);
        TechnicPacket.setThirdCooldown(p.m_20148_(), 0);
        Zombie zombie = EntityType.f_20501_.m_20615_(lvl);
        zombie.m_6034_(1100.5, 64, 2.5);
        lvl.m_7967_(zombie);
        p.attack(zombie);
        assertEquals(1200, TechnicPacket.getThirdCooldown(p.m_20148_()), "a hit that breaks it does the same");
        assertTrue(host.drainMessages().contains("WIND MACE DISSIPATED"));
    }

    @Test
    void i13_windMaceAndSunSpearLastWhatTheirPowerLevelGives() {
        prep("wind", 1420, 0);
        // Level 3 gives 600 ticks, and 600 / 20 = 30 s, shown as 0m 30s; because the weapon wears
        // one point per tick, its maximum damage equals its lifetime in ticks.
        assertTrue(pressH(3).contains("Duration: 0m 30s"));
        assertEquals(600, p.m_150109_().f_35974_.get(0).m_41776_(), "a level-3 mace lasts 600 ticks");
        prep("gliding", 1440, 0);
        // On the gliding power the same key gives a sun spear: level 5 yields 1700 ticks, which is
        // 85 s, shown as 1m 25s.
        assertTrue(pressH(5).contains("Duration: 1m 25s"));
        assertEquals(1700, p.m_150109_().f_35974_.get(0).m_41776_(), "a level-5 spear lasts 1700 ticks");
    }

    @Test
    void i13_windMaceAerialSmashAddsHalfTheFallBonus() {
        prep("wind", 1120, 0);
        hold(new ItemStack(ModItems.WIND_MACE.get()));
        // Two zombies start at equal health; one is hit from the ground and one after a 12-block
        // fall, so the difference in their remaining health is the fall bonus alone, 6.5 points.
        Zombie ground = EntityType.f_20501_.m_20615_(lvl), air = EntityType.f_20501_.m_20615_(lvl);
        ground.m_6034_(1121.5, 64, 1.5);
        air.m_6034_(1119.5, 64, 1.5);
        lvl.m_7967_(ground);
        lvl.m_7967_(air);
        p.attack(ground);
        p.m_6853_(false);
        p.f_19789_ = 12;
        p.attack(air);
        assertEquals(13 * 0.5F, ground.m_21223_() - air.m_21223_(), 1e-4, "a 12-block fall adds 13 x 0.5");
        assertTrue(p.m_20184_().f_82480_ > 0, "the smash bounces the player up");
    }

    @Test
    void i14_sunSpearChargeHitsAheadAndWears() {
        prep("gliding", 1140, 0);
        ItemStack spear = hold(new ItemStack(ModItems.WIND_SPEAR.get()));
        Zombie ahead = EntityType.f_20501_.m_20615_(lvl), aside = EntityType.f_20501_.m_20615_(lvl);
        ahead.m_6034_(1140.5, 64, 3.5);
        // The side zombie stands three blocks to +x and one ahead, while the other is three blocks
        // straight ahead.
        aside.m_6034_(1143.5, 64, 1.5);
        lvl.m_7967_(ahead);
        lvl.m_7967_(aside);
        // Using the spear starts the charge; the hold is checked before any motion is set.
        use();
        assertTrue(p.m_6117_());
        p.m_20256_(new Vec3(0, 0, 0.6)); // 12 blocks/s
        host.tick(1);
        // Worked: 12 blocks/s x 0.3 = 3.6, plus 30% of that (1.08) past armor, so about 20 - 4.68
        // = 15.32 health, allowing 0.6 either way.
        assertEquals(20 - 3.6F - 3.6F * 0.3F, ahead.m_21223_(), 0.6, "speed x 0.3, plus 30% past armor");
        assertEquals(20F, aside.m_21223_(), "outside the cone");
        assertTrue(spear.m_41773_() >= 2, "one per tick plus one per hit");
    }

    @Test
    void i14_sunSpearBrokenByAHitOrAChargeStartsTheCooldown() {
        prep("gliding", 1460, 0);
        Zombie ahead = EntityType.f_20501_.m_20615_(lvl), aside = EntityType.f_20501_.m_20615_(lvl);
        ahead.m_6034_(1460.5, 64, 3.5);
        aside.m_6034_(1461.5, 64, 1.5);
        lvl.m_7967_(ahead);
        lvl.m_7967_(aside);
        ItemStack spear = hold(new ItemStack(ModItems.WIND_SPEAR.get()));
        spear.m_41721_(spear.m_41776_() - 1);
        TechnicPacket.setThirdCooldown(p.m_20148_(), 0);
        // A melee hit with the spear one point from breaking wears it out.
        p.attack(aside);
        assertEquals(1200, TechnicPacket.getThirdCooldown(p.m_20148_()), "broken by a hit");
        assertTrue(host.drainMessages().contains("SUN SPEAR EXTINGUISHED"));

        spear = hold(new ItemStack(ModItems.WIND_SPEAR.get()));
        // Started with use so the next tick is a charge; the spear is then set one point short of
        // breaking.
        use();
        spear.m_41721_(spear.m_41776_() - 1);
        TechnicPacket.setThirdCooldown(p.m_20148_(), 0);
        p.m_20256_(new Vec3(0, 0, 0.6));
        host.tick(1);
        assertTrue(ahead.m_21223_() < 20F, "the charge hit");
        assertEquals(1200, TechnicPacket.getThirdCooldown(p.m_20148_()), 1, "broken by a charge");
        assertTrue(host.drainMessages().contains("SUN SPEAR EXTINGUISHED"));
    }

    @Test
    void i14_sunSpearRules() {
        prep("gliding", 1160, 0);
        hold(new ItemStack(ModItems.WIND_SPEAR.get()));
        Zombie ahead = EntityType.f_20501_.m_20615_(lvl);
        ahead.m_6034_(1160.5, 64, 3.5);
        lvl.m_7967_(ahead);
        use();
        p.m_20256_(new Vec3(0, 0, 0.35)); // 7 blocks/s: too slow
        host.tick(1);
        assertEquals(20F, ahead.m_21223_());
        // Made invulnerable before a fast-enough charge, so any lost health would mean the damage
        // or its armor bypass got through.
        ahead.m_20331_(true);
        p.m_20256_(new Vec3(0, 0, 0.6));
        host.tick(1);
        assertEquals(20F, ahead.m_21223_(), "an invulnerable target refuses the hit and its armor bypass");

        // Cooldown level 3 shortens the break cooldown from 1200 to 900 ticks.
        host.command("/power_level Dev set cooldown 3");
        ItemStack spear = p.m_150109_().f_35974_.get(0);
        spear.m_41721_(spear.m_41776_() - 1);
        TechnicPacket.setThirdCooldown(p.m_20148_(), 0);
        // With zero motion there is no charge, so only the per-tick wear breaks the spear.
        p.m_20256_(Vec3.f_82478_);
        host.tick(1);
        assertTrue(host.drainMessages().contains("SUN SPEAR EXTINGUISHED"));
        // Reset to 0 for later scenarios; the 900 was fixed at the break, so this reset leaves the
        // running timer alone.
        host.command("/power_level Dev set cooldown 0");
        assertTrue(p.m_150109_().f_35974_.get(0).m_41619_());
        assertEquals(900, TechnicPacket.getThirdCooldown(p.m_20148_()), 1, "cooldown level 3 gives 900");
    }

    @Test
    void i15_windStaffCloudPlatformFollowsThePlayer() {
        prep("wind", 1180, 0);
        set(1180, 63, 0, Blocks.f_50016_);
        ItemStack staff = hold(new ItemStack(ModItems.WIND_STAFF.get()));
        // The staff fills a 3 by 3 square at y 63, centred under Dev.
        assertTrue(use().contains("Nuages de vent invoqu"));
        for (int dx = -1; dx <= 1; dx++) for (int dz = -1; dz <= 1; dz++)
            assertTrue(is(1180 + dx, 63, dz, ModBlocks.CLOUD_BLOCK.get()));
        // Moved three blocks to +x; one tick later the square sits under the new spot and the old
        // centre is clear.
        p.m_6021_(1183.5, 64, 0.5);
        host.tick(1);
        assertTrue(is(1183, 63, 0, ModBlocks.CLOUD_BLOCK.get()) && is(1184, 63, 1, ModBlocks.CLOUD_BLOCK.get()));
        assertTrue(is(1180, 63, 0, Blocks.f_50016_), "clouds left behind are removed");
        assertTrue(staff.m_41773_() >= 1, "the staff wears while active");
        // A second use switches the staff off and removes the clouds under Dev.
        assertTrue(use().contains("dissip"));
        for (int dx = -1; dx <= 1; dx++) assertTrue(is(1183 + dx, 63, 0, Blocks.f_50016_));
    }

    @Test
    void i15_windStaffInTheOffHandKeepsItsCloudAndWears() {
        prep("wind", 1400, 0);
        set(1400, 63, 0, Blocks.f_50016_);
        ItemStack staff = new ItemStack(ModItems.WIND_STAFF.get());
        p.m_21008_(InteractionHand.OFF_HAND, staff);
        p.useItem(InteractionHand.OFF_HAND);
        host.tick(1);
        assertTrue(is(1400, 63, 0, ModBlocks.CLOUD_BLOCK.get()), "the cloud stays");
        assertEquals(1, staff.m_41773_(), "the off-hand staff wears");
        // Switched off again so its cloud does not stay in place for later scenarios.
        p.useItem(InteractionHand.OFF_HAND);
    }

    @Test
    void i15_windStaffLeavesAnotherPlayersOverlappingCloudsInPlace() {
        prep("wind", 1520, 0);
        set(1520, 63, 0, Blocks.f_50016_);
        hold(new ItemStack(ModItems.WIND_STAFF.get()));
        use();
        // A second player, logged in here and logged out in finally so that later scenarios see
        // only Dev.
        ServerPlayer blair = host.server.m_6846_().login("Blair", UUID.nameUUIDFromBytes("Blair".getBytes()));
        try {
            host.command("/power_attribute Blair set wind");
            // Standing one block to +x of Dev, so Blair's square overlaps two of Dev's three x
            // columns, 1520 and 1521.
            blair.m_6021_(1521.5, 64, 0.5);
            blair.m_150109_().f_35974_.set(0, new ItemStack(ModItems.WIND_STAFF.get()));
            blair.useItem(InteractionHand.MAIN_HAND);
            host.tick(1);
            // Blair moves away; only x 1522, which was under Blair's cloud alone, must clear.
            blair.m_6021_(1530.5, 64, 0.5);
            host.tick(1);
            for (int dx = -1; dx <= 1; dx++) for (int dz = -1; dz <= 1; dz++)
                assertTrue(is(1520 + dx, 63, dz, ModBlocks.CLOUD_BLOCK.get()), "Dev's cloud at " + dx + "," + dz + " stays");
            assertTrue(is(1522, 63, 0, Blocks.f_50016_), "Blair's own clouds went with Blair");
        } finally {
            host.server.m_6846_().logout(blair);
        }
        use();
    }

    @Test
    void i15_cloudHoldsStandingLetsSneakingDownAndGoesOnLogout() {
        prep("wind", 1200, 0);
        set(1200, 63, 0, Blocks.f_50016_);
        hold(new ItemStack(ModItems.WIND_STAFF.get()));
        use();
        // A half-block move down while standing: the cloud stops Dev at y 64.
        p.m_6478_(MoverType.SELF, new Vec3(0, -0.5, 0));
        host.tick(1);
        assertEquals(64, p.m_20186_(), "a standing player is held");
        p.m_20260_(true);
        // While sneaking, three half-block moves take Dev below y 63, through the cloud.
        for (int i = 0; i < 3; i++) { p.m_6478_(MoverType.SELF, new Vec3(0, -0.5, 0)); host.tick(1); }
        assertTrue(p.m_20186_() < 63, "a sneaking player sinks through");
        p.m_20260_(false);
        // Switches the clouds off before the refused use.
        use();

        host.command("/power_attribute Dev set fire");
        assertTrue(use().contains("Seuls les joueurs Wind"));
        assertTrue(is(1200, 63, 0, Blocks.f_50016_));

        // Alex's logout is the action under test: the cloud under Alex must go with it.
        ServerPlayer alex = host.server.m_6846_().login("Alex", UUID.nameUUIDFromBytes("Alex".getBytes()));
        host.command("/power_attribute Alex set wind");
        alex.m_6021_(1220.5, 64, 0.5);
        alex.m_150109_().f_35974_.set(0, new ItemStack(ModItems.WIND_STAFF.get()));
        alex.useItem(InteractionHand.MAIN_HAND);
        assertTrue(is(1220, 63, 0, ModBlocks.CLOUD_BLOCK.get()));
        host.server.m_6846_().logout(alex);
        assertTrue(is(1220, 63, 0, Blocks.f_50016_), "logging out takes the clouds away");
    }

    @Test
    void i16_portalWarpLightsPairsTravelsAndRetrieves() {
        prep("teleport", 1240, 0);
        // Two frames 20 blocks apart along x; lighting them one after the other pairs them.
        frame(1240, 64, 4, Blocks.f_50222_);
        frame(1260, 64, 4, Blocks.f_50222_);
        ItemStack warp = hold(new ItemStack(ModItems.PORTAL_WARP.get()));
        // Used on the frame's bottom-left corner: the six interior blocks become portal and one
        // charge is spent, seen as 1 point of damage.
        useOn(1240, 64, 4);
        for (int dx = 1; dx <= 2; dx++) for (int dy = 1; dy <= 3; dy++)
            assertTrue(is(1240 + dx, 64 + dy, 4, ModBlocks.WARP_PORTAL.get()));
        assertEquals(1, warp.m_41773_());
        // Any frame block works: this is B's right column two blocks up, and it lights B at x
        // 1261..1262.
        useOn(1263, 66, 4);
        assertTrue(is(1262, 67, 4, ModBlocks.WARP_PORTAL.get()));
        assertEquals(2, warp.m_41773_());

        // Removing the stored last-teleport time keeps an earlier teleport from blocking this
        // walk.
        p.getPersistentData().m_128473_("WarpPortal_LastTpTime");
        // Stepping into A's bottom-left interior block puts Dev at the same offset in B: x 1241.5
        // becomes 1261.5 and y stays 65.
        p.m_6021_(1241.5, 65, 4.5);
        host.tick(1);
        assertEquals(1261.5, p.m_20185_(), 1e-9, "walked through A, came out at B");
        assertEquals(65, p.m_20186_(), 1e-9);

        useOn(1262, 67, 4); // the top-right block of B
        assertTrue(is(1241, 65, 4, Blocks.f_50016_) && is(1262, 67, 4, Blocks.f_50016_), "both ends are gone");
        assertEquals(0, warp.m_41773_(), "a complete pair gives both charges back");
    }

    @Test
    void i16_twoPortalsSideBySideEachLeadToTheirOwnExit() {
        prep("teleport", 1240, 40);
        ItemStack warp = hold(new ItemStack(ModItems.PORTAL_WARP.get()));
        for (int x : new int[]{1240, 1260, 1244, 1270}) { // A1, its exit, A2 right beside A1, its exit
            frame(x, 64, 44, Blocks.f_50222_);
            // Damage is reset before each lighting, so one warp can light all four portals.
            warp.m_41721_(0);
            useOn(x, 64, 44);
        }
        // Each walk starts from a cleared teleport time; A2 is walked first, then A1, and each
        // must come out at its own partner, 1271.5 and 1261.5.
        for (int[] walk : new int[][]{{1245, 1271}, {1241, 1261}}) {
            p.getPersistentData().m_128473_("WarpPortal_LastTpTime");
            p.m_6021_(walk[0] + 0.5, 65, 44.5);
            host.tick(1);
            assertEquals(walk[1] + 0.5, p.m_20185_(), 1e-9, "walked through the portal at " + walk[0]);
        }
    }

    @Test
    void i16_portalFrameAndPowerChecks() {
        prep("fire", 1280, 0);
        frame(1280, 64, 4, Blocks.f_50224_);
        set(1283, 66, 4, Blocks.f_50225_); // mixed variants are fine
        ItemStack warp = hold(new ItemStack(ModItems.PORTAL_WARP.get()));
        useOn(1280, 64, 4);
        assertTrue(is(1281, 65, 4, Blocks.f_50016_), "no teleport power, no portal");

        host.command("/power_attribute Dev set teleport");
        set(1280, 68, 4, Blocks.f_50069_); // a plain stone corner breaks the frame
        // From here on, the bottom frame block at x 1281 is the one used.
        useOn(1281, 64, 4);
        assertTrue(is(1281, 65, 4, Blocks.f_50016_), "incomplete frame");
        set(1280, 68, 4, Blocks.f_50223_);
        set(1282, 66, 4, Blocks.f_50069_); // a block inside
        useOn(1281, 64, 4);
        assertTrue(is(1281, 65, 4, Blocks.f_50016_), "blocked interior");
        set(1282, 66, 4, Blocks.f_50016_);
        // Damage 2 counts as no charge left, so a warp holds two charges.
        warp.m_41721_(2);
        useOn(1281, 64, 4);
        assertTrue(is(1281, 65, 4, Blocks.f_50016_), "no charge left");
        warp.m_41721_(0);
        useOn(1281, 64, 4);
        assertTrue(is(1281, 65, 4, ModBlocks.WARP_PORTAL.get()));
        assertEquals(1, warp.m_41773_());

        // a lone end retrieved from each of its six blocks gives one charge back
        for (int dx = 1; dx <= 2; dx++) for (int dy = 1; dy <= 3; dy++) {
            // The end is relit whenever the previous retrieval removed it, and damage is set to 1
            // as if one charge were spent, so each of the six interior blocks is tried on a fresh
            // end.
            if (!is(1281, 65, 4, ModBlocks.WARP_PORTAL.get())) useOn(1281, 64, 4);
            warp.m_41721_(1);
            useOn(1280 + dx, 64 + dy, 4);
            assertTrue(is(1281, 65, 4, Blocks.f_50016_) && is(1282, 67, 4, Blocks.f_50016_), "retrieved from +" + dx + ",+" + dy);
            assertEquals(0, warp.m_41773_());
        }
    }

    @Test
    void i17_commanderOrdersAGolemToPatrol() {
        prep("tunnel", 1300, 0);
        StoneGolem golem = golemAt(1300, 3);
        ItemStack cmd = hold(new ItemStack(ModItems.STONE_GOLEM_COMMANDER.get()));
        // Using the commander on a block records it as a patrol point; clicking the golem next
        // hands that point to it.
        assertTrue(useOn(1305, 63, 5).contains("Bloc de ronde enregistr"));
        p.interactOn(golem, InteractionHand.MAIN_HAND);
        assertTrue(host.drainMessages().contains("Golem \u2192 ronde autour de (1305, 63, 5)"));
        // The order is stored under the golem's UUID in GolemInstructionData, with mode 'block'
        // and the recorded position.
        GolemInstructionData.GolemEntry saved = GolemInstructionData.get(lvl).getGolemEntry(golem.m_20148_());
        assertEquals("block", saved.mode);
        assertEquals(new BlockPos(1305, 63, 5), saved.patrolPos);
        Zombie z = EntityType.f_20501_.m_20615_(lvl);
        // The zombie stands 5.5 blocks in x and 3.5 in z from the patrol point.
        z.m_6034_(1310.5, 64, 8.5);
        lvl.m_7967_(z);
        host.tick(1);
        assertEquals(z, golem.m_5448_(), "a monster near the patrol point is attacked");
        // Giving an order does not consume the commander.
        assertEquals(cmd, p.m_21205_());
    }

    @Test
    void i17_commanderSingleTargetKillListAndRefusals() {
        prep("tunnel", 1320, 0);
        StoneGolem golem = golemAt(1320, 3);
        hold(new ItemStack(ModItems.STONE_GOLEM_COMMANDER.get()));
        p.interactOn(golem, InteractionHand.MAIN_HAND);
        assertTrue(host.drainMessages().contains("Aucune instruction"));

        // One zombie a block from the golem and one about eleven blocks away, to tell a chosen
        // target apart from the nearest one.
        Zombie near = EntityType.f_20501_.m_20615_(lvl), far = EntityType.f_20501_.m_20615_(lvl);
        near.m_6034_(1321.5, 64, 3.5);
        far.m_6034_(1320.5, 64, 14.5);
        lvl.m_7967_(near);
        lvl.m_7967_(far);
        // A plain click on a mob records it as the single target for the next golem clicked.
        p.interactOn(far, InteractionHand.MAIN_HAND);
        assertTrue(host.drainMessages().contains("Cible unique"));
        p.interactOn(golem, InteractionHand.MAIN_HAND);
        host.tick(1);
        assertEquals(far, golem.m_5448_(), "only the chosen target, not the nearest monster");

        // Sneaking clicks add a mob's type to a kill list instead: the zombie and the pig make 2,
        // and clicking the zombie again is refused as a duplicate type.
        p.m_20260_(true);
        p.interactOn(near, InteractionHand.MAIN_HAND);
        var pig = EntityType.f_20510_.m_20615_(lvl);
        pig.m_6034_(1318.5, 64, 2.5);
        lvl.m_7967_(pig);
        p.interactOn(pig, InteractionHand.MAIN_HAND);
        assertTrue(host.drainMessages().contains("(2 total)"));
        p.interactOn(near, InteractionHand.MAIN_HAND);
        assertTrue(host.drainMessages().contains("minecraft:zombie d\u00e9j\u00e0 dans la liste"));
        p.interactOn(golem, InteractionHand.MAIN_HAND); // shift on a golem clears it
        assertTrue(host.drainMessages().contains("Instructions du golem effac"));
        assertNull(GolemInstructionData.get(lvl).getGolemEntry(golem.m_20148_()));
        // The kill list built above outlives the golem's clear, so a plain click now hands both
        // types to the golem.
        p.m_20260_(false);
        p.interactOn(golem, InteractionHand.MAIN_HAND);
        assertTrue(host.drainMessages().contains("kill list (2 types)"));

        host.command("/power_attribute Dev set fire");
        p.interactOn(golem, InteractionHand.MAIN_HAND);
        assertTrue(host.drainMessages().contains("Seul un joueur Tunnel"));
    }

    @Test
    void i18_glideAnchorGivesFlightInsideItsZone() {
        prep("gliding", 1340, 0);
        hold(new ItemStack(ModItems.GLIDE_ANCHOR.get()));
        set(1340, 63, 3, Blocks.f_50069_);
        useOn(1340, 63, 3);
        assertTrue(is(1340, 64, 3, ModBlocks.GLIDE_ANCHOR.get()));
        // The hand is emptied, so the next use acts on the placed anchor instead of placing
        // another.
        p.m_150109_().m_6211_();
        assertTrue(useOn(1340, 64, 3).contains("Ancre activ"));
        host.tick(1);
        assertTrue(p.m_150110_().f_35936_, "inside 3 blocks: may fly");
        // Moved away and upward; one tick later flight is gone.
        p.m_6021_(1350.5, 90, 0.5);
        host.tick(1);
        assertFalse(p.m_150110_().f_35936_, "10 blocks away: no flight");
        // A sun rune used on the anchor widens its radius to 20 and is used up, which brings the
        // same out-of-range spot back into range.
        hold(new ItemStack(ModItems.SUN_RUNE.get()));
        assertTrue(useOn(1340, 64, 3).contains("Rayon \u00e9tendu \u00e0 20 blocs"));
        assertTrue(p.m_21205_().m_41619_(), "the rune is spent");
        host.tick(1);
        assertTrue(p.m_150110_().f_35936_, "boosted radius 20");
    }

    @Test
    void i18_glideAnchorRules() {
        prep("fire", 1360, 0);
        set(1360, 64, 3, ModBlocks.GLIDE_ANCHOR.get());
        assertTrue(useOn(1360, 64, 3).contains("Seuls les joueurs Gliding"));
        host.command("/power_attribute Dev set gliding");
        useOn(1360, 64, 3);
        host.tick(1);
        assertTrue(p.m_150110_().f_35936_);
        // A second use on the active anchor switches it off, and flight goes with it on the next
        // tick.
        assertTrue(useOn(1360, 64, 3).contains("Ancre d\u00e9sactiv\u00e9e"), "the same anchor again turns it off");
        host.tick(1);
        assertFalse(p.m_150110_().f_35936_);
        useOn(1360, 64, 3);
        set(1362, 64, 3, ModBlocks.GLIDE_ANCHOR.get());
        p.breakBlock(new BlockPos(1362, 64, 3));
        host.tick(1);
        assertTrue(p.m_150110_().f_35936_, "breaking an anchor not one's own keeps one's flight");
        // Breaking Dev's own active anchor removes flight and clears the GlideAnchor_HasAnchor
        // flag in Dev's persistent data.
        p.breakBlock(new BlockPos(1360, 64, 3));
        host.tick(1);
        assertFalse(p.m_150110_().f_35936_, "breaking the anchor takes flight away");
        assertFalse(p.getPersistentData().m_128471_("GlideAnchor_HasAnchor"));
    }

    @Test
    void i19_mageSpawnEggSpawnsAMage() {
        prep("fire", 1380, 0);
        hold(new ItemStack(ModItems.MAGE_SPAWN_EGG.get()));
        set(1380, 63, 3, Blocks.f_50069_);
        // Used on the top of a stone block at y 63, so the mage appears standing at y 64.
        useOn(1380, 63, 3);
        List<Mage> mages = near(Mage.class, 1380, 0);
        assertFalse(mages.isEmpty());
        Mage mage = mages.get(mages.size() - 1);
        assertEquals(30.0F, mage.m_21223_());
        assertEquals(64, mage.m_20186_(), 1e-9);
        assertTrue(p.m_21205_().m_41619_(), "the egg is used up");
    }
}
