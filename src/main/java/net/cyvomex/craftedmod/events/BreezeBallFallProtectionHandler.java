/*
 * Cancels one fall for a player whose persistent data carries the breeze-ball protection flag, and
 * makes that flag lapse after a countdown if no fall comes. The two handlers share two keys in the
 * player's persistent data. Neither handler sets the flag; they only consume or expire it. The
 * fall handler removes both keys on the first protected fall. The tick handler lowers the timer
 * once per END-phase tick on the server side and removes both keys when it runs out.
 */
package net.cyvomex.craftedmod.events;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingFallEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "craftedmod")
public class BreezeBallFallProtectionHandler {
    /**
     * Boolean key; while it reads true, the player's next fall event is cancelled.
     */
    private static final String FALL_PROTECTION_TAG = "BreezeBallFallProtection";
    private static final String FALL_PROTECTION_TIMER_TAG = "BreezeBallFallProtectionTimer";
    
    @SubscribeEvent
    public static void onPlayerFall(LivingFallEvent event) {
        if (event.getEntity() instanceof Player player) {
            CompoundTag data = player.getPersistentData();
            
            // Vérifier si le joueur a la protection active
            if (data.m_128471_(FALL_PROTECTION_TAG)) {
                // Annuler la chute
                System.out.println("Annulation des dégâts de chute pour : " + player.m_7755_().getString());
                // The whole fall event is cancelled rather than its damage reduced, and both keys
                // are removed straight after, so one flag covers exactly one fall.
                event.setCanceled(true);
                
                // Supprimer le tag après utilisation
                data.m_128473_(FALL_PROTECTION_TAG);
                data.m_128473_(FALL_PROTECTION_TIMER_TAG);
            }
        }
    }
    
    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        if (event.phase == TickEvent.Phase.END && !event.player.m_9236_().f_46443_) {
            Player player = event.player;
            CompoundTag data = player.getPersistentData();
            
            // Vérifier si la protection est active
            if (data.m_128471_(FALL_PROTECTION_TAG)) {
                int timer = data.m_128451_(FALL_PROTECTION_TIMER_TAG);
                timer--;
                
                // Example: a stored timer of 3 becomes 2, then 1, then 0 on the third tick, which
                // removes the protection. A stored value of 0 or less expires on the very next
                // tick.
                if (timer <= 0) {
                    // Supprimer la protection quand le minuteur expire
                    data.m_128473_(FALL_PROTECTION_TAG);
                    data.m_128473_(FALL_PROTECTION_TIMER_TAG);
                    System.out.println("Protection expirée pour : " + player.m_7755_().getString());
                } else {
                    data.m_128405_(FALL_PROTECTION_TIMER_TAG, timer);
                }
            }
        }
    }
}
