/*
 * A drinkable item that only players on PowerData's vampire list may start drinking, and not while
 * standing in sunlight. The checks run on the server when use begins; if they pass, a 32-tick
 * drink starts. Finishing it grants regeneration and absorption and turns one bottle into an empty
 * glass bottle.
 */
package net.cyvomex.craftedmod.item;

import java.util.List;

import net.cyvomex.craftedmod.data.PowerData;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.UseAnim;
import net.minecraft.world.level.Level;

public class BloodBottleItem extends Item {
    public BloodBottleItem(Properties properties) {
        super(properties);
    }

    /**
     * Only a server player gets the effects and an empty bottle back; any other entity simply
     * loses one from the stack.
     */
    @Override
    public ItemStack m_5922_(ItemStack stack, Level level, LivingEntity entity) {
        if (entity instanceof ServerPlayer player) {
            player.m_7292_(new MobEffectInstance(MobEffects.f_19605_, 100, 1)); // Regen II pendant 5s
            player.m_7292_(new MobEffectInstance(MobEffects.f_19617_, 2400, 0)); // Absorption I pendant 2min

            // Supprimer UNE bouteille normalement
            if (stack.m_41613_() == 1) {
                return new ItemStack(Items.f_42590_); // Remplace directement par une bouteille vide
            } else {
                // With several bottles, the stack is kept in hand and shrunk, so the empty bottle
                // has to go into the inventory separately.
                stack.m_41774_(1); // Diminue de une si tu en as plusieurs
                player.m_150109_().m_150079_(new ItemStack(Items.f_42590_)); // Ajoute la bouteille vide dans l'inventaire, sinon la jette
                return stack;
            }
        } else {
            stack.m_41774_(1);
            return stack;
        }
    }

    @Override
    public int m_8105_(ItemStack stack) {
        return 32; // Temps pour boire (1.6 sec)
    }

    @Override
    public UseAnim m_6164_(ItemStack stack) {
        return UseAnim.DRINK;
    }

    @Override
    public SoundEvent m_6023_() {
        return SoundEvents.f_11911_; // Son de boire
    }

    @Override
    public SoundEvent m_6061_() {
        return SoundEvents.f_11911_; // Son de boire fini
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);

        // Client-side calls skip both checks and start using at once; the server makes the
        // deciding call and may refuse with a message.
        if (player instanceof ServerPlayer serverPlayer) {
            PowerData powerData = PowerData.get((ServerLevel) level);

            // Seul un vampire peut boire
            if (!powerData.getVampirePlayers().contains(serverPlayer.m_20148_())) {
                serverPlayer.m_213846_(Component.m_237113_("§cSeul un vampire peut boire ça..."));
                return InteractionResultHolder.m_19100_(stack);
            }

            // All four conditions must hold to block drinking: daytime, open sky above the
            // player's block, no rain and no thunder. At night, under a roof or in rain, drinking
            // goes ahead.
            boolean isInSunlight = level.m_46461_()
                    && level.m_45527_(serverPlayer.m_20183_())
                    && !level.m_46471_()
                    && !level.m_46470_();

            if (isInSunlight) {
                serverPlayer.m_213846_(Component.m_237113_("§6Le soleil brûle le sang... impossible de boire maintenant."));
                return InteractionResultHolder.m_19100_(stack);
            }
        }

        // Once use starts, the game calls the finish method after the 32-tick duration.
        player.m_6672_(hand);
        return InteractionResultHolder.m_19096_(stack);
    }


    /**
     * The same two fixed lines are added for every stack.
     */
    @Override
    public void m_7373_(ItemStack stack, Level level, List<Component> tooltip, TooltipFlag flag) {
        tooltip.add(Component.m_237113_("§4Sang frais de créature..."));
        tooltip.add(Component.m_237113_("§7Ne pas boire en plein soleil."));
    }
}
