package net.cyvomex.craftedmod.item;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.NotNull;

/**
 * L'Effaceur Absolu — item that deletes one entity per hit.
 * Left-click an item/mob or right-click a mob to erase it permanently.
 */
public class ItemEraserAbsolute extends Item {

    public ItemEraserAbsolute(Item.Properties properties) {
        super(properties);
    }

    /**
     * Erases LivingEntities (players and mobs) on right-click.
     * Item entities (dropped items) are handled via onLeftClickEntity.
     */
    @NotNull
    @Override
    public InteractionResult m_6880_(@NotNull ItemStack stack, @NotNull Player player,
                                     @NotNull LivingEntity target, @NotNull InteractionHand hand) {
        // Right-click uses the same erase path as left-click, with the hand that was used.
        return eraseEntity(stack, player, target, hand);
    }

    /**
     * Left-click attack: erases dropped items and LivingEntities.
     * Returns true only when the hit was fully handled so Minecraft skips the normal attack.
     */
    @Override
    public boolean onLeftClickEntity(ItemStack stack, Player player, Entity entity) {
        // Only override behaviour for item entities and living entities
        if (entity instanceof ItemEntity || entity instanceof LivingEntity) {
            // A left-click always charges wear to MAIN_HAND.
            eraseEntity(stack, player, entity, InteractionHand.MAIN_HAND);
            // This returns true on both sides, so the normal attack is skipped even where nothing
            // is erased.
            return true; // consume the click
        }
        return false; // let Minecraft handle other entities normally
    }

    // -------------------------------------------------------------------------

    private InteractionResult eraseEntity(ItemStack stack, Player player,
                                          Entity target, InteractionHand hand) {
        Level world = player.m_9236_();
        if (!world.f_46443_) { // server side only
            // A connected player is disconnected, which takes it out of the world; a player only
            // discarded would stay connected as a ghost.
            if (target instanceof ServerPlayer erased) erased.f_8906_.m_9942_(Component.m_237113_("Erased"));
            else target.m_146870_(); // instant removal
            // The pitch varies with a random draw. For example, a draw of 0.5 gives 1 + 0.5 * 0.2
            // = 1.1.
            world.m_6263_(null, target.m_20185_(), target.m_20186_(), target.m_20189_(),
                    SoundEvents.f_12018_, SoundSource.PLAYERS, 1f, 1f + world.f_46441_.m_188501_() * 0.2f);

            // No wear is applied when the m_7500_ check holds.
            if (!player.m_7500_()) {
                stack.m_41622_(1, player, (p) -> p.m_21190_(hand));
            }
        }
        return InteractionResult.m_19078_(world.f_46443_);
    }
}
