/*
 * Narrows the absolute eraser: entity interactions that target a player are declined, and every
 * other target goes to the parent's handling unchanged.
 */
package net.cyvomex.craftedmod.item;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

import org.jetbrains.annotations.NotNull;

/**
 * L'Effaceur — right-click a mob to erase it. Unlike the absolute eraser it spares players and
 * does nothing on left-click.
 */
public class ItemEraser extends ItemEraserAbsolute {

    public ItemEraser(Item.Properties properties) {
        super(properties);
    }

    @NotNull
    @Override
    public InteractionResult m_6880_(@NotNull ItemStack stack, @NotNull Player player,
                                     @NotNull LivingEntity target, @NotNull InteractionHand hand) {
        // Returning PASS without acting lets the interaction fall through to other handlers, so a
        // player target is left untouched.
        if (target instanceof Player) {
            return InteractionResult.PASS;
        }
        return super.m_6880_(stack, player, target, hand);
    }

    /**
     * Returns false without acting, so the item adds nothing on a left-click, and under Forge's
     * contract the ordinary attack is not cancelled.
     */
    @Override
    public boolean onLeftClickEntity(ItemStack stack, Player player, Entity entity) {
        return false;
    }
}
