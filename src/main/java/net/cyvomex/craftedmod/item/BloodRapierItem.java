/*
 * An iron-tier sword that stacks to one. When a vampire player lands a killing blow with it, one
 * empty glass bottle in the off hand is traded for a blood bottle.
 */
package net.cyvomex.craftedmod.item;

import net.cyvomex.craftedmod.data.PowerData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.item.Tiers;

public class BloodRapierItem extends SwordItem {
    public BloodRapierItem() {
        super(Tiers.IRON, 3, -2.4f, new Item.Properties().m_41487_(1)); // Non empilable
    }

    /**
     * The base hit logic runs first and its result is returned unchanged. The bottle logic runs
     * only on the server, for vampire players, when the target's health is at or below zero.
     */
    @Override
    public boolean m_7579_(ItemStack stack, LivingEntity target, LivingEntity attacker) {
        boolean result = super.m_7579_(stack, target, attacker);

        if (attacker instanceof ServerPlayer player && !player.m_9236_().m_5776_()) {
            ServerLevel level = (ServerLevel) player.m_9236_();
            PowerData powerData = PowerData.get(level);

            if (powerData.getVampirePlayers().contains(player.m_20148_())) {
                // Si cible morte
                if (target.m_21223_() <= 0) {
                    tryFillBloodBottle(player);
                }
            }
        }

        return result;
    }

    /**
     * Nothing happens unless the off hand holds an empty glass bottle. Exactly one bottle is
     * converted per kill, even from a larger stack.
     */
    private void tryFillBloodBottle(ServerPlayer player) {
        ItemStack offhand = player.m_21206_();

        if (offhand.m_150930_(Items.f_42590_)) { // Bouteille vide
            offhand.m_41774_(1); // Supprime UNE bouteille vide
            ItemStack bloodBottle = new ItemStack(ModItems.BLOOD_BOTTLE.get()); // Ajoute une bouteille de sang
            if (!player.m_150109_().m_36054_(bloodBottle)) {
                player.m_36176_(bloodBottle, false); // Drop si inventaire plein
            }
            // Passing a null player makes the sound play for everyone nearby, the attacker
            // included.
            player.m_9236_().m_5594_(null, player.m_20183_(), SoundEvents.f_11770_, SoundSource.PLAYERS, 1.0F, 1.0F);
        }
    }

}
