package net.cyvomex.craftedmod.events;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "craftedmod")
public class DamageDisplayHandler {
    
    @SubscribeEvent
    public static void onEntityHurt(LivingHurtEvent event) {
        // Vérifier si l'attaquant est un joueur
        if (event.getSource().m_7639_() instanceof Player player) {
            // Ne rien faire côté client
            if (player.m_9236_().f_46443_) {
                return;
            }
            
            LivingEntity target = event.getEntity();
            float damage = event.getAmount();
            // Clamped below so the value never goes negative. For example, a target at 4 health
            // taking 6 damage gives 0.
            float remainingHealth = target.m_21223_() - damage;
            
            // S'assurer que les PV restants ne sont pas négatifs
            if (remainingHealth < 0) {
                remainingHealth = 0;
            }
            
            // Formater les nombres (enlever les décimales si entier)
            String damageText = formatNumber(damage);
            String healthText = formatNumber(remainingHealth);
            player.m_5661_(Component.m_237113_("-" + damageText + " ❤ " + healthText), true);
        }
    }
    
    /**
     * Formate un nombre en enlevant les décimales s'il est entier
     */
    private static String formatNumber(float number) {
        // Arrondir à 2 décimales maximum
        float rounded = Math.round(number * 100.0F) / 100.0F;
        
        // Si c'est un nombre entier, pas de décimales
        if (rounded == (int) rounded) {
            // Examples: 3.0 gives "3", 2.456 rounds to 2.46, and 2.5 gives "2.50", which is
            // trimmed to "2.5".
            return String.valueOf((int) rounded);
        }
        
        // Sinon, afficher avec 2 décimales max
        return String.format("%.2f", rounded).replaceAll("0*$", "").replaceAll("\\.$", "");
    }
}
