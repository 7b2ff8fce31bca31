/*
 * Ties a wind staff mode to holding the staff. On each server-side player tick, tickPlayer runs
 * while a staff sits in f_35974_ or the off hand. When neither has one and the player's persistent
 * "WindStaff_Active" flag is set, deactivate is called instead. Logging out also calls deactivate
 * under the same flag.
 */
package net.cyvomex.craftedmod.events;

import net.cyvomex.craftedmod.item.WindStaffItem;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "craftedmod", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class WindStaffEvents {

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // The player tick event fires in both a START and an END phase, so returning on START
        // keeps the staff logic to one run per tick.
        if (event.phase != TickEvent.Phase.END) return;
        // Client-side players are skipped, so only the server runs tickPlayer and deactivate, both
        // of which take a ServerLevel.
        if (!(event.player instanceof ServerPlayer sp)) return;
        if (!(sp.m_9236_() instanceof ServerLevel sl)) return;

        // Stacks in f_35974_ and the off hand are checked.
        boolean hasStaff = sp.m_150109_().f_35974_.stream()
                .anyMatch(s -> !s.m_41619_() && s.m_41720_() instanceof WindStaffItem)
                || sp.m_21206_().m_41720_() instanceof WindStaffItem;

        // Without a staff, tickPlayer is skipped for this tick.
        if (!hasStaff) {
            // Kalau staff dibuang dengan mode aktif, matikan otomatis
            if (sp.getPersistentData().m_128471_("WindStaff_Active")) {
                WindStaffItem.deactivate(sp, sl, sp.getPersistentData());
            }
            return;
        }

        WindStaffItem.tickPlayer(sp, sl);
    }

    // Fallback: pastikan mode mati kalau player disconnect
    @SubscribeEvent
    public static void onPlayerLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer sp)) return;
        if (!(sp.m_9236_() instanceof ServerLevel sl)) return;
        if (sp.getPersistentData().m_128471_("WindStaff_Active")) {
            WindStaffItem.deactivate(sp, sl, sp.getPersistentData());
        }
    }
}
