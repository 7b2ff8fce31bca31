/*
 * When used, a blank rune turns into one of nine rune items chosen at random; one blank is
 * consumed and the rune goes to the player.
 */
package net.cyvomex.craftedmod.item;

import java.util.List;
import java.util.function.Supplier;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class BlankRuneItem extends Item {
    /**
     * The suppliers defer each registry lookup until a rune is picked, instead of resolving the
     * items when the class loads.
     */
    private static final List<Supplier<Item>> ALL_RUNES = List.of(
            () -> ModItems.SKY_RUNE.get(),
            () -> ModItems.LIGHTNING_RUNE.get(),
            () -> ModItems.FIRE_RUNE.get(),
            () -> ModItems.SPACE_RUNE.get(),
            () -> ModItems.SUN_RUNE.get(),
            () -> ModItems.EARTH_RUNE.get(),
            () -> ModItems.BODY_RUNE.get(),
            () -> ModItems.SOUL_RUNE.get(),
            () -> ModItems.ICE_RUNE.get()
    );

    public BlankRuneItem(Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);

        // The roll and the stack change happen only on the server; on the client the stack is
        // returned unchanged.
        if (!level.f_46443_) {
            // The random bound is the list size, so the index runs from 0 to 8 and each rune has a
            // one-in-nine chance.
            Item randomRune = ALL_RUNES.get(level.f_46441_.m_188503_(ALL_RUNES.size())).get();

            if (randomRune == null) {
                return InteractionResultHolder.m_19100_(stack);
            }

            ItemStack runeStack = new ItemStack(randomRune);

            // If the inventory is full, the rune is dropped at the player rather than lost.
            if (!player.m_150109_().m_36054_(runeStack)) {
                player.m_36176_(runeStack, false);
            }

            stack.m_41774_(1);
        }

        return InteractionResultHolder.m_19090_(stack);
    }

    /**
     * Returns true for every stack, so blank runes always show the enchantment glint.
     */
    @Override
    public boolean m_5812_(ItemStack stack) {
        return true;
    }
}
