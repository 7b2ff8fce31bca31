/*
 * Exercises the rules shared by the mod's technics through the helpers statically imported from
 * TechnicsTest: setup, press, tapR, wall, near, and the player, id and spot they hold, which drive
 * the key presses of the logged-in player Dev. Other players join with login, and send feeds their
 * technic packets to TechnicPacket.handle as if their clients had sent them. Each test sets its
 * state through commands and direct TechnicPacket setters, then checks chat text, entities near
 * the player, effects and stored cooldowns. Several tests log players out, clear weather or
 * restore the game mode at the end so shared server state does not carry over.
 */
package net.cyvomex.craftedmod;

import static net.cyvomex.craftedmod.TechnicsTest.*;
import static org.junit.jupiter.api.Assertions.*;

import java.util.UUID;

import net.cyvomex.craftedmod.entity.IceGuardEntity;
import net.cyvomex.craftedmod.network.TechnicPacket;
import net.cyvomex.craftedmod.network.TechnicPacket.TechnicType;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.BossEvent;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.LightningBolt;
import net.minecraft.world.entity.ambient.Bat;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Creeper;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.projectile.SmallFireball;
import net.minecraft.world.level.GameType;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The rules the technics rest on: cooldown gates, technic levels, no power, the on/off toggle, passives. */
class TechnicRulesTest {
    /**
     * Runs TechnicsTest's start, so this class shares that host and its static fields.
     */
    @BeforeAll
    static void begin() { TechnicsTest.start(); }

    /**
     * Spawns a zombie at y 100, z 0.5, at the x the caller picks.
     */
    static Zombie zombie(ServerLevel level, double x) {
        Zombie z = EntityType.f_20501_.m_20615_(level);
        z.m_6027_(x, 100, 0.5);
        level.m_7967_(z);
        return z;
    }

    /** A player other than Dev logs in; the packets of that player's client reach the server as sent. */
    static ServerPlayer login(String name, String power, int technic) {
        // A random UUID on every call; a re-login that must keep the same identity calls the
        // server's login with the old UUID instead.
        ServerPlayer other = host.server.m_6846_().login(name, UUID.randomUUID());
        // Every player from login starts at x -2000.5, so zombie at -1998.5 puts a target two
        // blocks away.
        other.m_6021_(-2000.5, 100, 0.5);
        host.command("/power_attribute " + name + " set " + power);
        host.command("/power_level " + name + " set technic " + technic);
        return other;
    }

    static void send(ServerPlayer sender, TechnicType type) {
        // Hands the packet to the handler with a server-bound context for sender, the same path a
        // client's packet takes.
        TechnicPacket.handle(new TechnicPacket(type), () -> new NetworkEvent.Context(NetworkDirection.PLAY_TO_SERVER, sender));
    }

    @Test
    void cooldownGatesRefuseASecondUseWithTheModsMessage() {
        ServerLevel level = setup("teleport", 1);
        TechnicPacket.setPowerPaused(id, true);
        // A wall ten blocks ahead gives the first tap somewhere to land; the second tap, from the
        // reset spot, must be refused and leave x unchanged.
        wall(level, spot + 10, spot + 10, 100, 103, 0, 0);
        tapR();
        player.m_6021_(spot + 0.5, 100, 0.5);
        assertTrue(tapR().contains("═══ technic on cooldown ═══"));
        assertEquals(spot + 0.5, player.m_20185_(), 1e-6);
        // With the main cooldown set by command, B must not start spectral mode.
        host.command("/cooldowns Dev maincooldown set 100");
        press(B);
        assertFalse(player.m_5833_(), "no spectral mode during the main cooldown");

        setup("fire", 1);
        press(B);
        // The second press falls in the cooldown and is refused, leaving only the first press's
        // fireball.
        assertTrue(press(B).contains("═══ technic on cooldown ═══"));
        assertEquals(1, near(SmallFireball.class, 6).size());

        setup("vampire", 3);
        host.command("/cooldowns Dev powertime set 0");
        press(H);
        assertTrue(press(H).contains("BAT FORM DEACTIVATED"));
        // The third press comes after the form ended: 600 ticks at 20 per second is the 30s shown.
        assertTrue(press(H).contains("BAT FORM COOLDOWN: 30s"), "600 ticks at cooldown level 0");
        assertFalse(player.m_20159_());

        setup("ice", 6);
        press(B);
        assertTrue(press(B).contains("ICE GUARD DISMISSED"));
        // A dismissal's 1200 ticks at 20 per second is the 60s reported by the third press.
        assertTrue(press(B).contains("ULTIMATE ON COOLDOWN: 60s"), "half of 2400 after a dismissal");
        assertTrue(near(IceGuardEntity.class, 6).isEmpty());
    }

    @Test
    void theDamageBloodAndFlameMemoryStoreEndsWithTheSession() {
        setup(null, 0); // Dev waits at a fresh spot
        // Both memories are filled while the players are online and then the players log out; 300
        // ticks puts the re-login past any time window, so an empty store shows logging out
        // cleared it.
        ServerPlayer vampire = login("Drac", "vampire", 6), fire = login("Ign", "fire", 6);
        Zombie z = zombie(vampire.m_284548_(), -1998.5);
        vampire.attack(z);
        // The fire player is hurt with the zombie as source, filling its flame memory, just as the
        // vampire's hit filled its blood memory.
        fire.m_6469_(fire.m_269291_().m_269333_(z), 2f);
        host.server.m_6846_().logout(vampire);
        host.server.m_6846_().logout(fire);
        host.tick(300); // past both windows
        // Logging back in with the same UUIDs brings back the same identities whose stores are
        // checked.
        vampire = host.server.m_6846_().login("Drac", vampire.m_20148_());
        fire = host.server.m_6846_().login("Ign", fire.m_20148_());
        send(vampire, TechnicType.ULTIMATE);
        send(fire, TechnicType.ULTIMATE);
        // The first message each player received must be the empty-store reply.
        assertTrue(vampire.receivedMessages.get(0).getString().contains("NO DAMAGE STORED! Hit enemies first!"));
        assertTrue(fire.receivedMessages.get(0).getString().contains("NO DAMAGE STORED! Get hit first!"));
        host.server.m_6846_().logout(vampire);
        host.server.m_6846_().logout(fire);
        // Removes the zombie so it does not stand at the login spot in later tests.
        z.m_146870_();
    }

    @Test
    void theStormZoneAndTheStormTridentEndOnTheHundredSecondsTheyAnnounce() {
        setup("electric", 6);
        press(B);
        // Power time cut to 1 so the storm zone ends on the next tick and announces 100s; a tick
        // later the press reports 99s.
        host.command("/cooldowns Dev ultimatepowertime set 1");
        host.tick(2);
        assertTrue(host.drainMessages().contains("cooldown: 100s"));
        assertTrue(press(B).contains("ULTIMATE ON COOLDOWN: 99s"));

        ServerLevel level = setup("wind", 6);
        press(B);
        host.tick(1201); // the trident's 60s
        level.m_46734_(0); // the storm's rain, fading, would darken the next tests' noon
        level.m_46707_(0);
        assertTrue(host.drainMessages().contains("Ultimate on cooldown: 100s"));
        assertTrue(press(B).contains("ULTIMATE ON COOLDOWN: 99s"));
    }

    @Test
    void oneBPressFiresTheSecondAndTheUltimateThatShareTheDefaultKey() {
        ServerLevel level = setup("vampire", 6);
        // A zombie 2.5 blocks ahead gives both the drain and the blood memory a target.
        zombie(level, spot + 2.5);
        String msgs = press(B);
        assertTrue(msgs.contains("BLOOD DRAINED"), msgs);
        assertTrue(msgs.contains("BLOOD MEMORY: 1 TARGET(S) HIT"), msgs);
        // The ultimate's 1500-tick cooldown shows it ran on the same press as the second technic.
        assertTrue(host.command("/cooldowns Dev ultimatecooldown get").contains("1500 ticks"));
        // Cleared, so the next press is not refused by the ultimate's cooldown.
        host.command("/cooldowns Dev ultimatecooldown set 0");
        assertFalse(press(B).contains("BLOOD MEMORY ON COOLDOWN"));
    }

    @Test
    void eachTechnicNeedsItsTechnicLevel() {
        setup("fire", 0);
        assertTrue(press(B).contains("TECHNIQUE LEVEL TOO LOW FOR ULTIMATE"));
        assertTrue(near(SmallFireball.class, 6).isEmpty());

        setup("ice", 1);
        assertTrue(press(B).contains("TECHNIQUE LEVEL TOO LOW FOR ULTIMATE"));
        assertTrue(near(IceGuardEntity.class, 6).isEmpty());

        setup("vampire", 2);
        // A level too low for the bat form gives no message at all, unlike the ultimates' refusal.
        assertEquals("", press(H));
        assertFalse(player.m_20159_());
    }

    @Test
    void aPlayerWithNoPowerGetsNothingFromTheKeysButTheStats() {
        setup(null, 6);
        // The three technic keys together must give no chat at all; only the stats key answers.
        assertEquals("", tapR() + press(B) + press(H));
        assertTrue(near(SmallFireball.class, 6).isEmpty());
        assertTrue(near(Bat.class, 6).isEmpty());
        assertTrue(near(IceGuardEntity.class, 6).isEmpty());
        // Stats read back the levels setup left: technic 6, the others 0.
        assertEquals("Power level: 0 | Technic level: 6 | Coodlown level: 0\n", press(C));
    }

    @Test
    void tappingRTurnsFireOffThenOnForFireballsAndBurningHits() {
        ServerLevel level = setup("fire", 1);
        // The first tap switches fire off; then neither the fireball from B nor a burning hit may
        // happen, until the second tap switches it on again.
        assertTrue(tapR().contains("POWER DESACTIVATED"));
        press(B);
        assertTrue(near(SmallFireball.class, 6).isEmpty());
        Zombie z = zombie(level, spot + 1.5);
        player.attack(z);
        assertFalse(z.m_6060_()); // not set on fire

        assertTrue(tapR().contains("POWER ACTIVATED"));
        press(B);
        assertEquals(1, near(SmallFireball.class, 6).size());
    }

    @Test
    void tappingRAsElectricStrikesLightningThatChargesACreeperAndWaitsOnTheCooldownLevel() {
        ServerLevel level = setup("electric", 1);
        host.command("/power_level Dev set cooldown 6");
        host.command("/power_level Dev set powertime 3");
        wall(level, spot + 5, spot + 5, 99, 101, 0, 0);
        Creeper creeper = EntityType.f_20558_.m_20615_(level);
        creeper.m_6027_(spot + 4.5, 100, 0.5);
        level.m_7967_(creeper);
        // The wall at spot+5 stands just behind the creeper at spot+4.5, so the strike reaches it.
        tapR();
        assertTrue(creeper.m_7090_());
        assertEquals(79, TechnicPacket.getShortCooldown(id)); // 80 at cooldown level 6, one tick run
    }

    @Test
    void sunlightWeakensAVampireAndEndsTheBatForm() {
        ServerLevel level = setup("vampire", 3);
        level.m_8615_(6000); // noon, open sky
        host.tick(1);
        // One tick under open sky at noon is enough for all four effects.
        assertNotNull(player.m_21124_(MobEffects.f_19610_)); // blindness
        assertEquals(1, player.m_21124_(MobEffects.f_19613_).m_19564_()); // weakness II
        assertEquals(2, player.m_21124_(MobEffects.f_19612_).m_19564_()); // hunger III
        assertEquals(1, player.m_21124_(MobEffects.f_19597_).m_19564_()); // slowness II

        host.command("/cooldowns Dev powertime set 0");
        // Power time zeroed first, as in the other bat-form tests, before the press.
        press(H);
        assertTrue(player.m_20159_());
        host.tick(1);
        // One tick in sunlight ends the form and starts the cooldown.
        assertTrue(host.drainMessages().contains("SUNLIGHT FORCES TRANSFORMATION END!"));
        assertFalse(player.m_20159_());
        assertTrue(TechnicPacket.isPlayerInCooldown(id));

        // A one-block roof at y 104 over the player's column; a tick later blindness is gone and
        // strength applies.
        wall(level, spot, spot, 104, 104, 0, 0); // a roof
        host.tick(1);
        assertNull(player.m_21124_(MobEffects.f_19610_));
        assertNotNull(player.m_21124_(MobEffects.f_19600_)); // strength in the shade
    }

    @Test
    void theStormTridentDropsAFullInventorysHeldStackAndLoggingOutEndsItAndTheBatForm() {
        ServerPlayer vampire = login("Vlad", "vampire", 3);
        // Vlad's third technic puts a Bat entity under the player; logging out must then zero the
        // power time and pause the power.
        send(vampire, TechnicType.THIRD_TECHNIC);
        assertInstanceOf(Bat.class, vampire.m_20202_());
        host.server.m_6846_().logout(vampire);
        assertEquals(0, TechnicPacket.getPowerTime(vampire.m_20148_()), "the bat form's power time is gone");
        assertTrue(TechnicPacket.isPowerPaused(vampire.m_20148_()), "and the power paused");

        ServerPlayer wind = login("Aeol", "wind", 6);
        // All 36 main slots hold 64 each, so the trident finds no free slot and the stack it
        // replaces must drop.
        for (int i = 0; i < 36; i++) wind.m_150109_().f_35974_.set(i, new ItemStack(Items.f_41959_, 64)); // full
        send(wind, TechnicType.ULTIMATE);
        assertTrue(TechnicPacket.isWindTrident(wind.m_21205_()));
        assertEquals(1, wind.m_284548_().m_6443_(ItemEntity.class, wind.m_20191_().m_82400_(3),
                e -> e.m_32055_().m_41720_() == Items.f_41959_).size(), "the held stack drops at the player");
        host.server.m_6846_().logout(wind);
        // After logout no slot may still hold the wind trident.
        for (int i = 0; i < wind.m_150109_().m_6643_(); i++)
            assertFalse(TechnicPacket.isWindTrident(wind.m_150109_().m_8020_(i)));
        wind.m_284548_().m_8606_(6000, 0, false, false); // clears the storm the trident called
    }

    @Test
    void anElectricPlayerTakesNoLightningDamage() {
        ServerLevel level = setup("electric", 0);
        host.tick(20); // past the hurt time of an earlier hit
        LightningBolt bolt = EntityType.f_20465_.m_20615_(level);
        bolt.m_6027_(player.m_20185_(), player.m_20186_(), player.m_20189_());
        // A bolt at the player's feet; one tick later health is unchanged and fire resistance is
        // on.
        level.m_7967_(bolt);
        float health = player.m_21223_();
        host.tick(1);
        assertEquals(health, player.m_21223_());
        assertNotNull(player.m_21124_(MobEffects.f_19607_)); // fire resistance
    }

    @Test
    void theShadowFormSilencesTheCollectorWhileItLasts() {
        setup("collector", 3);
        // The first H enters the form and a tick applies the silence; the second leaves it; the
        // third re-enters and the form then ends by power time running out.
        press(H);
        host.tick(1);
        assertTrue(player.m_20067_());
        press(H); // leaves the form
        assertFalse(player.m_20067_());
        press(H);
        host.tick(1);
        host.command("/cooldowns Dev powertime set 0");
        host.tick(2); // runs out
        assertFalse(player.m_20067_());
    }

    @Test
    void theBatFormsPowerBarShowsTheShareOfItsDurationLeftInGreen() {
        setup("vampire", 3);
        host.command("/cooldowns Dev powertime set 0");
        press(H);
        host.tick(10);
        // 10 of the 600 ticks are used, leaving 590 of 600 on the bar.
        assertEquals(590 / 600f, player.bossBars.get(0).m_142717_(), 1e-6); // getVampireBatDuration at level 0
        // A main cooldown set while in bat form turns the bar red; 30 ticks later, past the 20
        // set, it is green again.
        host.command("/cooldowns Dev maincooldown set 20");
        host.tick(1);
        assertEquals(BossEvent.BossBarColor.RED, player.bossBars.get(0).m_18862_());
        host.tick(30); // the cooldown ends while the bat flies
        assertEquals(BossEvent.BossBarColor.GREEN, player.bossBars.get(0).m_18862_());
    }

    @Test
    void theIceGuardTakesItsOwnersDamageUntilItsTimeRunsOut() {
        ServerLevel level = setup("ice", 6);
        press(B);
        // The guard is the one within 4 blocks of the player.
        IceGuardEntity guard = near(IceGuardEntity.class, 4).get(0);
        float playerHealth = player.m_21223_(), guardHealth = guard.m_21223_();
        Zombie z = EntityType.f_20501_.m_20615_(level);
        // Four damage with the zombie as source leaves the player's health unchanged and lowers
        // the guard's instead.
        player.m_6469_(player.m_269291_().m_269333_(z), 4f);
        assertEquals(playerHealth, player.m_21223_());
        assertTrue(guard.m_21223_() < guardHealth);

        host.drainMessages();
        host.tick(401); // 400 ticks at power level 0
        assertTrue(host.drainMessages().contains("ICE GUARD EXPIRED"));
        assertFalse(guard.m_6084_());
        // When the guard expires, the ultimate's cooldown starts.
        assertTrue(TechnicPacket.getUltimateCooldown(id) > 0);
    }

    @Test
    void anIcePlayersFallIsNoFire() {
        ServerLevel level = setup("ice", 0);
        wall(level, spot, spot, 99, 99, 0, 0);
        float health = player.m_21223_();
        // A fall of 10 is set and the one-block move down onto the wall ends it; vanilla fall
        // damage of distance minus 3 gives 7.
        player.f_19789_ = 10;
        player.m_6478_(MoverType.SELF, new Vec3(0, -1, 0));
        assertFalse(host.drainMessages().contains("FIRE MELTS YOUR ICE FORM"));
        assertEquals(health - 7, player.m_21223_(), 1e-4, "a 10-block fall takes 7, not 7 x 1.5");
    }

    @Test
    void theBlinkAndTheBoltAimAtTheBlockColumnAtNegativeCoordinatesAndTheBlinkLandsInNoWall() {
        ServerLevel level = setup("teleport", 0);
        TechnicPacket.setPowerPaused(id, true);
        // z -0.5 lies in block column -1; the wall at x spot+10 in that column stops the blink one
        // block short, at spot+9.5, with z unchanged.
        player.m_6021_(spot + 0.5, 100, -0.5); // block column z = -1
        wall(level, spot + 10, spot + 10, 100, 103, -1, -1);
        tapR();
        assertEquals(spot + 9.5, player.m_20185_(), 1e-6);
        assertEquals(-0.5, player.m_20189_(), 1e-6);

        level = setup("teleport", 0);
        TechnicPacket.setPowerPaused(id, true);
        // The ceiling at y 102 along 40 blocks and the rock at y 100 to 101 at spot+30 leave no
        // standing room there; the blink must refuse that landing and take it once both blocks are
        // cleared.
        wall(level, spot + 1, spot + 40, 102, 102, 0, 0); // a ceiling two blocks over the feet
        wall(level, spot + 30, spot + 30, 100, 101, 0, 0); // rock where the 30-block jump lands
        tapR();
        assertEquals(spot + 0.5, player.m_20185_(), 1e-6, "no jump into the rock");
        level.m_7471_(new BlockPos(spot + 30, 100, 0), false);
        level.m_7471_(new BlockPos(spot + 30, 101, 0), false);
        tapR();
        assertEquals(spot + 30.5, player.m_20185_(), 1e-6, "a free landing still takes the jump");

        level = setup("electric", 0);
        player.m_6021_(spot + 0.5, 100, -0.5);
        // Ground at x spot+25 in column z -1; exactly one bolt must land in the block space just
        // above it, y 99.5 to 100.5.
        wall(level, spot + 25, spot + 25, 99, 99, -1, -1); // the ground under the end of the reach
        tapR();
        assertEquals(1, level.m_6443_(LightningBolt.class, new AABB(spot + 25, 99.5, -1, spot + 26, 100.5, 0), e -> true).size());
    }

    @Test
    void theFirstBPressOfACreativeTeleportPlayerKeepsTheGameMode() {
        setup("teleport", 1);
        // Creative is set before the first B press, which turns spectral mode off and must leave
        // creative in place; survival is set back for later tests.
        player.m_143403_(GameType.CREATIVE);
        assertTrue(press(B).contains("SPECTRAL MODE DEACTIVATED"));
        assertEquals(GameType.CREATIVE, player.f_8941_.m_9290_());
        player.m_143403_(GameType.SURVIVAL);
    }
}
