/*
 * Drives each power technic end to end through one StandInHost: the client presses keys, the
 * server acts on them, and the test reads the results back from TechnicPacket's per-player state
 * and from the level. start boots the host once and dismisses the first-join power screen. Every
 * test then calls setup, which uses chat commands to rewrite the shared player's power, levels,
 * cooldowns, charges and position before any key is pressed. host, player, id and spot are static
 * and shared by all tests, so each test relies on setup to clear what an earlier one left.
 */
package net.cyvomex.craftedmod;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;
import java.util.UUID;

import net.cyvomex.craftedmod.entity.IceGuardEntity;
import net.cyvomex.craftedmod.network.TechnicPacket;
import net.minecraft.client.gui.components.Button;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ambient.Bat;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.projectile.SmallFireball;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.fml.StandInHost;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

/** The technics: keys R, B, H, C and jump go through the client's key mappings and TechnicPacket to the server. */
class TechnicsTest {
    /**
     * GLFW key codes the client presses; each test expects its key to reach the technic named in
     * the class comment.
     */
    static final int R = GLFW.GLFW_KEY_R, B = GLFW.GLFW_KEY_B, H = GLFW.GLFW_KEY_H, C = GLFW.GLFW_KEY_C,
            JUMP = GLFW.GLFW_KEY_SPACE;
    static StandInHost host;
    static ServerPlayer player;
    static UUID id;
    /**
     * Grows by 1000 in every setup call and is never reset, so each setup moves the player 1000
     * blocks further along x, away from walls and entities left by earlier tests.
     */
    static int spot;

    @BeforeAll
    static void start() {
        host = StandInHost.start();
        player = host.player;
        id = player.m_20148_();
        // One tick runs before the widget lookup; clicking the widget labelled with the
        // colour-coded None entry then closes the screen without picking a power.
        host.tick(1);
        ((Button) host.client.f_91080_.widget("§8None")).m_5691_(); // the first-join power screen
        // A tick after the click lets it be handled, and draining drops the join output so the
        // first test reads only its own messages.
        host.tick(1);
        host.drainMessages();
    }

    /** One power, the given technic level (others 0), power time running, no cooldowns, a fresh spot, at night. */
    static ServerLevel setup(String power, int technic) {
        if (player.m_20159_()) { player.m_8127_(); host.tick(1); } // leaves a bat form an earlier test left on
        // A null power removes every power attribute instead of setting one.
        host.command("/power_attribute Dev " + (power == null ? "remove all" : "set " + power));
        // All levels are zeroed first and only technic is raised, so the cooldowns and durations
        // asserted later are the level-0 values.
        host.command("/power_level Dev set all 0");
        host.command("/power_level Dev set technic " + technic);
        // Clearing all four cooldown slots lets any technic fire on the first press.
        for (String c : List.of("shortcooldown", "thirdcooldown", "ultimatecooldown", "maincooldown"))
            host.command("/cooldowns Dev " + c + " set 0");
        // Power time is set high so it does not run out mid-test; the vampire tests set it back to
        // 0 before pressing H.
        host.command("/cooldowns Dev powertime set 1000");
        // Charges come from getpuissance for this player, which the tunnel test reads as 10 at
        // power level 0.
        TechnicPacket.setCharges(id, TechnicPacket.getpuissance(player)); // full charges
        ServerLevel level = player.m_284548_();
        // 18000 is the level time that stands for the night named in the setup comment.
        level.m_8615_(18000);
        spot += 1000;
        player.m_7678_(spot + 0.5, 100, 0.5, -90f, 0f); // looking toward +x
        host.tick(1); // the server clears the flags of the cooldowns that ended
        // Every test starts unpaused; the teleport test pauses again to turn spectral mode off.
        TechnicPacket.setPowerPaused(id, false);
        // Output of the setup commands is discarded so the tests read only what their own key
        // presses produce.
        host.drainMessages();
        return level;
    }

    /**
     * No tick runs between press and release; the text returned is every message delivered since
     * the last drain.
     */
    static String press(int key) {
        host.client.pressKey(key);
        host.client.releaseKey(key);
        return host.drainMessages();
    }

    /** R pressed for one client tick, then let go (a tap, not the 40-tick hold). */
    static String tapR() {
        host.client.pressKey(R);
        host.tick(1);
        host.client.releaseKey(R);
        // The tick after the release lets the tap be handled before the messages are drained.
        host.tick(1);
        return host.drainMessages();
    }

    /**
     * Collects entities of cls within r blocks of the player's box, counting only those for which
     * m_6084_ holds.
     */
    static <T extends Entity> List<T> near(Class<T> cls, double r) {
        return player.m_284548_().m_6443_(cls, player.m_20191_().m_82400_(r), e -> e.m_6084_());
    }

    /**
     * Fills every block of the inclusive box with one state; wall(level, 10, 10, 100, 103, 0, 0)
     * sets a single column of four blocks.
     */
    static void wall(ServerLevel level, int x0, int x1, int y0, int y1, int z0, int z1) {
        for (int x = x0; x <= x1; x++) for (int y = y0; y <= y1; y++) for (int z = z0; z <= z1; z++)
            level.m_46597_(new BlockPos(x, y, z), Blocks.f_50069_.m_49966_());
    }

    @Test
    void t1_tapRTeleportBlinksToTheLastFreeSpotBeforeAWall() {
        ServerLevel level = setup("teleport", 0);
        TechnicPacket.setPowerPaused(id, true); // spectral mode off: the blink is on
        // The wall is one block wide at x = spot+10 and covers y 100..103. The player stands at
        // spot+0.5, so the last free block is spot+9, whose centre spot+9.5 is the expected
        // landing x.
        wall(level, spot + 10, spot + 10, 100, 103, 0, 0);
        tapR();
        assertEquals(spot + 9.5, player.m_20185_(), 1e-6);
        // The landing height is 101, one above the standing height of 100.
        assertEquals(101.0, player.m_20186_(), 1e-6);
        assertEquals(89, TechnicPacket.getShortCooldown(id)); // 90 at cooldown level 0, one tick run
    }

    @Test
    void t2_pressBFireThrowsAFireball() {
        // Fire at technic level 1; at this level the test expects B to throw a small fireball.
        setup("fire", 1);
        press(B);
        List<SmallFireball> balls = near(SmallFireball.class, 4);
        // Exactly one fireball within 4 blocks, owned by the player.
        assertEquals(1, balls.size());
        assertSame(player, balls.get(0).m_19749_());
        assertTrue(balls.get(0).m_20185_() > player.m_20185_()); // thrown ahead, toward +x
        assertEquals(50, TechnicPacket.getShortCooldown(id)); // fire's short cooldown at level 0
    }

    @Test
    void t3_pressHVampireTakesBatFormForItsDuration() {
        setup("vampire", 3);
        // Power time starts at 0, so the 600 read after H can only come from the bat form setting
        // it.
        host.command("/cooldowns Dev powertime set 0");
        assertTrue(press(H).contains("BAT FORM ACTIVATED"));
        assertInstanceOf(Bat.class, player.m_20202_());
        assertEquals(600, TechnicPacket.getPowerTime(id)); // getVampireBatDuration at power level 0
        assertNotNull(player.m_21124_(MobEffects.f_19609_));
        // Ten ticks take power time from 600 to 590, one per tick, with the player still riding
        // the bat.
        host.tick(10);
        assertEquals(590, TechnicPacket.getPowerTime(id));
        assertInstanceOf(Bat.class, player.m_20202_());
    }

    @Test
    void t4_ultimateIceSummonsAnIceGuardBehind() {
        // Technic level 6 is set here; at level 1 in t2, the same B key throws a fireball instead.
        setup("ice", 6);
        String msgs = press(B);
        assertTrue(msgs.contains("ICE GUARD SUMMONED (20s)"), msgs);
        List<IceGuardEntity> guards = near(IceGuardEntity.class, 4);
        assertEquals(1, guards.size());
        assertEquals(id, guards.get(0).getOwnerUUID());
        // The player faces +x from spot+0.5, so two blocks behind is spot+0.5-2.
        assertEquals(spot + 0.5 - 2, guards.get(0).m_20185_(), 1e-6);
        assertTrue(press(B).contains("ICE GUARD DISMISSED")); // a second press sends it away
        assertTrue(near(IceGuardEntity.class, 4).isEmpty());
    }

    @Test
    void t5_holdingRFortyTicksDigsATunnel() {
        ServerLevel level = setup("tunnel", 0);
        // A stone cube spanning x spot+5..spot+9, y 99..103 and z -2..2 stands in the ray's path.
        wall(level, spot + 5, spot + 9, 99, 103, -2, 2);
        host.client.pressKey(R);
        // A forty-tick hold; the progress bar must have shown every step from 20% to 80% along the
        // way.
        host.tick(40);
        host.client.releaseKey(R);
        host.tick(1);
        String msgs = host.drainMessages();
        for (String bar : List.of("▰▰▱▱▱▱▱▱▱▱ 20%", "▰▰▰▰▱▱▱▱▱▱ 40%", "▰▰▰▰▰▰▱▱▱▱ 60%", "▰▰▰▰▰▰▰▰▱▱ 80%"))
            assertTrue(msgs.contains("⏳ " + bar), msgs);
        assertTrue(msgs.contains("═══ 9 charges left ═══"), msgs); // 10 charges at power level 0
        assertEquals(9, TechnicPacket.getCharges(id));
        // the ray stops on the first stone (x+5, eye height 101): a 5x5x5 cube around it is dug
        assertTrue(level.m_46859_(new BlockPos(spot + 5, 101, 0)));
        assertTrue(level.m_46859_(new BlockPos(spot + 7, 103, 2)));
        // The dug cube is centred on (spot+5, 101, 0) and reaches two blocks each way: x
        // spot+3..spot+7, y 99..103, z -2..2. So (spot+7, 103, 2) is its far corner, and spot+8
        // stays stone.
        assertFalse(level.m_46859_(new BlockPos(spot + 8, 101, 0)));
    }

    @Test
    void t6_pressCShowsTheThreeLevels() {
        setup("fire", 3);
        // Power time 2 and cooldown 1 are set apart from technic 3, so each number in C's reply
        // can be told apart.
        host.command("/power_level Dev set powertime 2");
        host.command("/power_level Dev set cooldown 1");
        host.drainMessages();
        // The expected line matches the sent text character for character, including Coodlown and
        // the trailing newline.
        assertEquals("Power level: 2 | Technic level: 3 | Coodlown level: 1\n", press(C));
    }

    @Test
    void t7_jumpWhileRidingTheBatMakesItRise() {
        setup("vampire", 3);
        host.command("/cooldowns Dev powertime set 0");
        press(H);
        Bat bat = (Bat) player.m_20202_();
        host.tick(5); // idle hover: vertical speed clamped to 0.1
        double y0 = bat.m_20186_();
        // Holding jump for ten ticks must lift the bat more than 2 blocks above its hovering
        // height.
        host.client.pressKey(JUMP);
        host.tick(10);
        host.client.releaseKey(JUMP);
        host.tick(1);
        assertSame(bat, player.m_20202_());
        assertTrue(bat.m_20186_() - y0 > 2.0, "bat rose " + (bat.m_20186_() - y0));
        double y1 = bat.m_20186_();
        host.tick(5); // jump released: the climb stops
        assertTrue(bat.m_20186_() - y1 < 1.0);

        // Second half: jump is pressed, the player leaves the bat, and only then is jump released.
        // A fresh bat form afterwards must not climb, showing the held jump did not carry over.
        host.client.pressKey(JUMP);
        host.tick(1);
        player.m_8127_(); // off the bat with jump held: the release still reaches the server
        host.tick(1);
        host.client.releaseKey(JUMP);
        host.tick(1);
        setup("vampire", 3);
        host.command("/cooldowns Dev powertime set 0");
        press(H);
        bat = (Bat) player.m_20202_();
        host.tick(5);
        y1 = bat.m_20186_();
        host.tick(5);
        assertTrue(bat.m_20186_() - y1 < 1.0, "the next bat form does not climb by itself");
    }

    @Test
    void t8_powerTimeRunsOutThenTheMainCooldownRefillsIt() {
        setup("fire", 0);
        // From power time 3, one tick leaves 2 and two more reach 0. The tick after that reports
        // exhaustion and starts the main cooldown.
        host.command("/cooldowns Dev powertime set 3");
        host.tick(1);
        assertEquals(2, TechnicPacket.getPowerTime(id));
        MobEffectInstance speed = player.m_21124_(MobEffects.f_19596_); // fire's buffs while power time runs
        assertNotNull(speed);
        // The speed effect from fire is expected at value 2 while power time runs.
        assertEquals(2, speed.m_19564_());
        host.tick(2);
        assertEquals(0, TechnicPacket.getPowerTime(id));
        host.drainMessages();
        host.tick(1);
        assertTrue(host.drainMessages().contains("POWER EXHAUSTED"));
        assertTrue(TechnicPacket.isPlayerInCooldown(id));
        assertEquals(899, TechnicPacket.getMainCooldown(id)); // 900 at cooldown level 0, counting down
        // A main cooldown of 2 ends within the next three ticks, after which power time is
        // refilled.
        host.command("/cooldowns Dev maincooldown set 2");
        host.tick(3);
        assertFalse(TechnicPacket.isPlayerInCooldown(id));
        assertEquals(700, TechnicPacket.getPowerTime(id)); // refilled to fire's power time at level 0
    }

    @Test
    void t9_aFirePlayersHitSetsTheTargetOnFire() {
        ServerLevel level = setup("fire", 0);
        // A zombie one block ahead of the player is hit directly; fire's on-hit effect must leave
        // it with at least 100 fire ticks.
        Zombie zombie = EntityType.f_20501_.m_20615_(level);
        zombie.m_6027_(spot + 1.5, 100, 0.5);
        level.m_7967_(zombie);
        player.attack(zombie);
        assertTrue(zombie.m_20094_() >= 100, "fire ticks " + zombie.m_20094_());
    }
}
