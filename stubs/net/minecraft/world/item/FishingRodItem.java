// Stand-in for Minecraft 1.20.1: FishingRodItem
package net.minecraft.world.item;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.FishingHook;
import net.minecraft.world.level.Level;

public class FishingRodItem extends Item {
    public FishingRodItem(Item.Properties properties) { super(properties); }

    /** use: reels in the player's hook, or casts a new one */
    @Override public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        if (player.f_36083_ != null) {
            if (!level.f_46443_) stack.m_41622_(player.f_36083_.m_37156_(stack), player, p -> p.m_21190_(hand));
        } else if (!level.f_46443_) {
            // Luck and lure speed are fixed at 0 here; Minecraft takes them from the rod's
            // enchantments.
            level.m_7967_(new FishingHook(player, level, 0, 0));
        }
        return InteractionResultHolder.m_19092_(stack, level.f_46443_);
    }
    @Override public int m_6473_() { return 1; }
}
