/*
 * Drives the four admin commands (power_attribute, power_level, cooldowns, firstjoin) through the
 * server's dispatcher as the player Dev. Each test checks both the text Dev is told and the stored
 * state in PowerData, PlayerFirstJoinData and TechnicPacket's timers. One host is started for the
 * whole class, so every test works on the same player and world and sets the values it later reads
 * instead of relying on run order. The last test saves and reloads the power record and checks
 * that another dimension reads the same overworld copy.
 */
package net.cyvomex.craftedmod;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;
import java.util.UUID;

import net.cyvomex.craftedmod.client.gui.PowerSelectionScreen;
import net.cyvomex.craftedmod.data.PlayerFirstJoinData;
import net.cyvomex.craftedmod.data.PowerData;
import net.cyvomex.craftedmod.item.ModItems;
import net.cyvomex.craftedmod.network.TechnicPacket;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraftforge.fml.StandInHost;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class CommandsTest {
    /**
     * Started once in start and shared by every test; it holds the server, the client and the
     * logged-in player Dev.
     */
    static StandInHost host;
    /**
     * Dev's UUID, the key for every PowerData and TechnicPacket lookup in these tests.
     */
    static UUID dev;

    @BeforeAll
    static void start() {
        host = StandInHost.start();
        dev = host.player.m_20148_();
    }

    private static ServerLevel overworld() { return host.server.m_129783_(); }

    /** Runs a command as a player with this permission level; returns what the player was told. */
    private static String commandAtLevel(int permission, String line) {
        // Drained first, so the returned text holds only this command's replies.
        host.drainMessages();
        // The source is built from the player but with the given permission level instead of the
        // player's own, so the dispatcher's permission checks see that level.
        host.server.m_129892_().m_230957_(new CommandSourceStack(host.player, permission), line);
        return host.drainMessages();
    }

    @Test
    void c1_firstJoinResetsAndReopensTheScreen() {
        // Marking Dev as joined first shows that the command clears the flag, rather than finding
        // it already clear.
        PlayerFirstJoinData.get(overworld()).markPlayerAsJoined(dev);
        // Discards screens opened earlier, so the next call returns only the ones this command
        // opens.
        host.newScreens();
        assertEquals("Interface de sélection de pouvoir ouverte pour Dev\n", host.command("/firstjoin Dev"));
        assertFalse(PlayerFirstJoinData.get(overworld()).hasPlayerJoined(dev));
        var screens = host.newScreens();
        assertEquals(1, screens.size());
        PowerSelectionScreen screen = assertInstanceOf(PowerSelectionScreen.class, screens.get(0));
        assertFalse(screen.m_6913_(), "opened as a first join: Esc disabled");
        AbstractWidget none = screen.widget("§8None");
        host.client.clickScreen(none.m_252754_() + 1, none.m_252907_() + 1); // leave no screen open
    }

    @Test
    void c2_powerAttributeSetsListsAndRemovesPowers() {
        // Starts from no powers, so state left on the shared player cannot leak into the listings
        // below.
        host.command("/power_attribute Dev remove all");
        assertEquals("Power 'fire' activated for Dev\n", host.command("/power_attribute Dev set fire"));
        assertEquals("Power 'ice' activated for Dev\n", host.command("/power_attribute Dev set ice"));
        PowerData data = PowerData.get(overworld());
        assertTrue(data.getIcePlayers().contains(dev));
        assertFalse(data.getFirePlayers().contains(dev), "set replaces the earlier power");
        // Added straight to the data, bypassing set, to give Dev two powers at once; the listing
        // puts wind before ice.
        data.addWindPlayer(dev);
        assertEquals("Dev has powers: wind ice\n", host.command("/power_attribute Dev get"));
        // A trailing power name after get is accepted and ignored; the reply is the same full
        // listing.
        assertEquals("Dev has powers: wind ice\n", host.command("/power_attribute Dev get vampire"));
        assertEquals("Power 'ice' removed from Dev\n", host.command("/power_attribute Dev remove ice"));
        assertEquals("Dev has powers: wind\n", host.command("/power_attribute Dev get"));
        assertEquals("All powers removed from Dev\n", host.command("/power_attribute Dev remove all"));
        assertEquals("Dev has no active powers.\n", host.command("/power_attribute Dev get"));
    }

    @Test
    void c3_powerLevelSetsReadsAndRemovesLevels() {
        // Type names match regardless of case, and 'power' is accepted for PowerTime, as the
        // replies show.
        assertEquals("Technic level for Dev set to 5\n", host.command("/power_level Dev set Technic 5"));
        assertEquals("PowerTime level for Dev set to 3\n", host.command("/power_level Dev set power 3"));
        assertEquals("Cooldown level for Dev set to 100\n", host.command("/power_level Dev set cooldown 100"));
        assertEquals("Technic level for Dev: 5\n", host.command("/power_level Dev get technic"));
        assertEquals("Levels for Dev:\n- Technic: 5\n- PowerTime: 3\n- Cooldown: 100\n", host.command("/power_level Dev get all"));
        assertEquals("Cooldown level for Dev removed\n", host.command("/power_level Dev remove cooldown"));
        assertEquals(0, PowerData.get(overworld()).getCooldownLevel(dev));
        // 'set all' writes the same value to all three levels, while 'remove all' deletes the
        // entries; the containsKey check tells a deleted entry apart from a stored 0.
        assertEquals("all levels for Dev set to 0\n", host.command("/power_level Dev set all 0"));
        PowerData data = PowerData.get(overworld());
        assertEquals(List.of(0, 0, 0), List.of(data.getTechnicLevel(dev), data.getPowertimeLevel(dev), data.getCooldownLevel(dev)));
        assertEquals("All levels for Dev have been removed\n", host.command("/power_level Dev remove all"));
        assertFalse(data.getTechnicLevels().containsKey(dev));
    }

    @Test
    void c4_cooldownsReadAndOverwriteTheTechnicTimers() {
        // Seconds are whole ticks divided by 20 and rounded down: 45 ticks is 2.25 s, shown as 2s;
        // 200 ticks gives 10s and 60 ticks gives 3s.
        assertEquals("✅ Set short cooldown for Dev to 45 ticks (2s)\n", host.command("/cooldowns Dev shortcooldown set 45"));
        assertEquals(45, TechnicPacket.getShortCooldown(dev));
        assertEquals("⏱ Dev's short cooldown: 45 ticks (2s)\n", host.command("/cooldowns Dev shortcooldown get"));
        host.command("/cooldowns Dev maincooldown set 200");
        assertEquals(200, TechnicPacket.getMainCooldown(dev));
        host.command("/cooldowns Dev ultimatepowertime set 60");
        assertEquals(60, TechnicPacket.getUltimatePowerTime(dev));
        // The summary is checked line by line with contains, so its header decoration and line
        // order are free to change.
        String all = host.command("/cooldowns Dev all");
        assertTrue(all.contains("  Cooldowns for Dev\n"), all);
        assertTrue(all.contains("⏱ Short Cooldown: 45 ticks (2s)\n"), all);
        assertTrue(all.contains("Main Cooldown: 200 ticks (10s)\n"), all);
        assertTrue(all.contains("Ultimate Powertime: 60 ticks (3s)\n"), all);
        assertTrue(all.contains("In Cooldown State: YES\n"), all);
        host.command("/cooldowns Dev maincooldown set 0");
        assertTrue(host.command("/cooldowns Dev all").contains("In Cooldown State: NO\n"), "a zero main cooldown clears the state");
    }

    @Test
    void commandErrorsChangeNothingAndSayWhy() {
        // Puts a known power in place, so the closing get can prove that none of the failing
        // commands changed it.
        host.command("/power_attribute Dev set tunnel");
        assertEquals("Unknown action: fly. Use 'set', 'get' or 'remove'.\n", host.command("/power_attribute Dev fly fire"));
        assertEquals("Unknown power: lava\n", host.command("/power_attribute Dev remove lava"));
        assertEquals("Unknown power: lava\n", host.command("/power_attribute Dev set lava"));
        assertEquals("Power required for action 'set'.\n", host.command("/power_attribute Dev set"));
        // Only the first line of the dispatcher's reply is fixed; anything after it is not
        // checked.
        assertTrue(host.command("/power_attribute Nobody get").startsWith("No player was found\n"));
        assertEquals("Dev has powers: tunnel\n", host.command("/power_attribute Dev get"));

        host.command("/power_level Dev set technic 4");
        // The level argument type itself bounds the value to 0..100, so out-of-range input is
        // refused with the dispatcher's own message before any command code runs.
        assertTrue(host.command("/power_level Dev set technic 101").startsWith("Integer must not be more than 100, found 101\n"));
        assertTrue(host.command("/power_level Dev set technic -1").startsWith("Integer must not be less than 0, found -1\n"));
        // The set and remove branches reply with different help text, and each one is matched
        // exactly.
        assertEquals("Invalid type. Use: technic, powertime, or cooldown\n", host.command("/power_level Dev set speed 2"));
        assertEquals("Invalid type. Use: technic, powertime, cooldown, or all\n", host.command("/power_level Dev remove speed"));
        assertEquals(4, PowerData.get(overworld()).getTechnicLevel(dev));
        // Set directly on TechnicPacket, so the refused command below can be shown to leave the
        // value at 7.
        TechnicPacket.setShortCooldown(dev, 7);
        assertTrue(host.command("/cooldowns Dev shortcooldown set -5").startsWith("Integer must not be less than 0, found -5\n"));
        assertEquals(7, TechnicPacket.getShortCooldown(dev));

        // permission level 2 is required for all four commands
        for (String line : List.of("power_attribute Dev set fire", "power_level Dev set technic 9", "cooldowns Dev shortcooldown set 99", "firstjoin Dev"))
            assertTrue(commandAtLevel(1, line).startsWith("Unknown or incomplete command"), line);
        // None of the refused attempts changed the earlier values.
        assertEquals("Dev has powers: tunnel\n", host.command("/power_attribute Dev get"));
        assertEquals(4, PowerData.get(overworld()).getTechnicLevel(dev));
        assertEquals(7, TechnicPacket.getShortCooldown(dev));
        assertEquals("Technic level for Dev set to 9\n", commandAtLevel(2, "power_level Dev set technic 9"));
    }

    @Test
    void powerDataSurvivesSaveAndReloadAndIsSharedByEveryDimension() {
        // Builds a mix of stored values: a power, two levels, one removed level, and a three-slot
        // inventory whose middle slot is empty and whose last stack carries a tag.
        host.command("/power_attribute Dev set vampire");
        host.command("/power_level Dev set technic 6");
        host.command("/power_level Dev set cooldown 2");
        host.command("/power_level Dev remove powertime");
        ItemStack named = new ItemStack(Items.f_42025_, 12);
        // A custom string tag on the stack shows that item tags survive the round trip, not only
        // the item and its count.
        named.m_41784_().m_128359_("Note", "kept");
        PowerData.get(overworld()).setCollectorOrbInventory(dev, List.of(new ItemStack(ModItems.SOUL_RUNE.get(), 3), ItemStack.f_41583_, named));

        // Kept so the check below can prove that the reload builds a new object instead of
        // returning the cached one.
        PowerData before = PowerData.get(overworld());
        // Saving and unloading drops the cached record, so the next get must rebuild it from the
        // tag stored under craftedmod_power_data.
        overworld().m_8895_().saveAndUnload();
        CompoundTag saved = overworld().m_8895_().savedTag("craftedmod_power_data");
        assertNotNull(saved, "written on save");
        PowerData after = PowerData.get(overworld());
        assertNotSame(before, after, "loaded anew from the saved tag");
        assertEquals(java.util.Set.of(dev), after.getVampirePlayers());
        assertEquals(6, after.getTechnicLevel(dev));
        assertEquals(2, after.getCooldownLevel(dev));
        // A removed level stays absent after the reload instead of coming back as 0.
        assertFalse(after.getPowertimeLevels().containsKey(dev));
        List<ItemStack> chest = after.getCollectorOrbInventory(dev);
        assertEquals(3, chest.size(), "slot order and empty slots kept");
        assertSame(ModItems.SOUL_RUNE.get(), chest.get(0).m_41720_());
        assertEquals(3, chest.get(0).m_41613_());
        assertTrue(chest.get(1).m_41619_());
        assertEquals(12, chest.get(2).m_41613_());
        assertEquals("kept", chest.get(2).m_41783_().m_128461_("Note"));

        // the commands read the same overworld record from another dimension
        host.player.m_8999_(host.server.m_129880_(Level.f_46429_), 0.5, 70, 0.5, 0, 0);
        // The finally block moves Dev back to the overworld at y 64 even if an assertion fails, so
        // later tests start where they expect.
        try {
            assertEquals("Dev has powers: vampire\n", host.command("/power_attribute Dev get"));
            assertEquals("Technic level for Dev: 6\n", host.command("/power_level Dev get technic"));
        } finally {
            host.player.m_8999_(overworld(), 0.5, 64, 0.5, 0, 0);
        }
    }
}
