package net.cyvomex.craftedmod;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.cyvomex.craftedmod.client.gui.PowerSelectionScreen;
import net.cyvomex.craftedmod.data.PlayerFirstJoinData;
import net.cyvomex.craftedmod.data.PowerData;
import net.cyvomex.craftedmod.network.TechnicPacket;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.fml.StandInHost;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class PowerSelectionTest {
    static StandInHost host;
    /** The screens the client opened over the player's first server tick after logging in. */
    static List<Screen> openedOnLogin;

    @BeforeAll
    static void start() {
        host = StandInHost.start();
        host.newScreens();
        host.tick(1);
        openedOnLogin = host.newScreens();
    }

    private static ServerLevel overworld() { return host.server.m_129783_(); }

    /** The selection screen open on the client: the one the login opened, else one reopened by /firstjoin. */
    private static Screen selectionScreen() {
        if (!(host.client.f_91080_ instanceof PowerSelectionScreen)) host.command("/firstjoin Dev");
        assertInstanceOf(PowerSelectionScreen.class, host.client.f_91080_);
        return host.client.f_91080_;
    }

    /** Clicks the labelled button of the open selection screen through the client. */
    private static void pick(String label) {
        AbstractWidget button = selectionScreen().widget(label);
        assertNotNull(button, "button " + label);
        host.drainMessages();
        assertTrue(host.client.clickScreen(button.m_252754_() + 2, button.m_252907_() + 2));
    }

    @Test
    void p1_firstJoinOpensTheSelectionScreenWithoutEscape() {
        // Dev's UUID was not in PlayerFirstJoinData: the login queued the packet, the first server tick sent it
        assertEquals(1, openedOnLogin.size(), "screens " + openedOnLogin);
        assertInstanceOf(PowerSelectionScreen.class, openedOnLogin.get(0));
        assertEquals(10, openedOnLogin.get(0).widgets().size(), "nine powers and None");
        assertFalse(openedOnLogin.get(0).m_6913_(), "first join: Esc disabled");

        Screen open = selectionScreen(); // that screen, or the same kind reopened
        host.client.pressKey(256); // Escape
        host.client.releaseKey(256);
        assertSame(open, host.client.f_91080_, "Esc does not close the first-join screen");
        pick("§8None"); // leave the client without a screen
    }

    @Test
    void p2_pickingAPowerStoresItAndAnnouncesIt() {
        UUID id = host.player.m_20148_();
        host.command("/power_attribute Dev set ice");
        TechnicPacket.setPowerTime(id, 500);
        PlayerFirstJoinData.get(overworld()).resetPlayer(id);

        pick("Fire");
        assertNull(host.client.f_91080_, "the screen closes");
        assertEquals("Pouvoir 'Fire' activé !\n", host.drainMessages());
        PowerData data = PowerData.get(overworld());
        assertTrue(data.getFirePlayers().contains(id));
        assertFalse(data.getIcePlayers().contains(id), "the earlier power is removed");
        assertEquals(0, TechnicPacket.getPowerTime(id));
        assertTrue(PlayerFirstJoinData.get(overworld()).hasPlayerJoined(id));
    }

    @Test
    void choosingNoneLeavesNoPowerButCountsAsJoined() {
        UUID id = host.player.m_20148_();
        host.command("/power_attribute Dev set wind");
        PlayerFirstJoinData.get(overworld()).resetPlayer(id);
        pick("§8None");
        assertNull(host.client.f_91080_);
        assertEquals("", host.drainMessages());
        assertEquals("Dev has no active powers.\n", host.command("/power_attribute Dev get"));
        assertTrue(PlayerFirstJoinData.get(overworld()).hasPlayerJoined(id));
    }

    @Test
    void firstJoinRecordSurvivesSaveAndReloadAndStopsTheScreen() {
        if (host.client.f_91080_ instanceof PowerSelectionScreen) pick("§8None"); // the server must be unpaused to tick
        // low words with the sign bit set: the four ints must be put back together without sign extension
        UUID alexId = new UUID(0x00000001FFFFFFFFL, 0x80000000FFFFFFFEL);
        List<Object> toAlex = new ArrayList<>(); // the mod's packets to Alex's client (vanilla ones left out)
        ServerPlayer alex = host.server.m_6846_().login("Alex", alexId, o -> { if (o instanceof Runnable) toAlex.add(o); });
        host.tick(2);
        assertEquals(1, toAlex.size(), "a first login sends OpenPowerSelectionPacket");
        host.server.m_6846_().logout(alex);

        PlayerFirstJoinData.get(overworld()).markPlayerAsJoined(alexId); // as PowerSelectionPacket's handler does
        overworld().m_8895_().saveAndUnload();
        CompoundTag saved = overworld().m_8895_().savedTag("craftedmod_first_join");
        assertNotNull(saved, "written on save");
        PlayerFirstJoinData reloaded = PlayerFirstJoinData.get(overworld());
        assertTrue(reloaded.hasPlayerJoined(alexId), "Alex's UUID read back intact");

        toAlex.clear();
        alex = host.server.m_6846_().login("Alex", alexId, o -> { if (o instanceof Runnable) toAlex.add(o); });
        host.tick(2);
        assertEquals(0, toAlex.size(), "a returning player gets no selection screen");

        // /firstjoin resets the record (saved too) and reopens the screen for that player
        assertEquals("Interface de sélection de pouvoir ouverte pour Alex\n", host.command("/firstjoin Alex"));
        assertEquals(1, toAlex.size());
        overworld().m_8895_().saveAndUnload();
        assertFalse(PlayerFirstJoinData.get(overworld()).hasPlayerJoined(alexId));
        host.server.m_6846_().logout(alex);
    }
}
