/*
 * Raises a player's cooldown level by one step, using a paper item marked with an ink rarity and a
 * rune. With ink in the other hand, a blank paper gets a colored lore line naming that ink's
 * rarity and one ink is used up. A paper whose lore names a rarity then moves the level from that
 * step's start value to its end value. This happens only when the other hand holds the rune tied
 * to one of the player's powers and the level stored in PowerData equals that start value. A
 * successful step uses up one rune and the paper, and reaching level 6 grants an advancement.
 */
package net.cyvomex.craftedmod.item;

import java.util.UUID;

import net.cyvomex.craftedmod.data.PowerData;
import net.minecraft.ChatFormatting;
import net.minecraft.advancements.Advancement;
import net.minecraft.advancements.AdvancementProgress;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class CooldownPaper extends Item {

    public CooldownPaper(Properties properties) {
        super(properties);
    }

    /**
     * The ink branch runs first; when it doesn't apply, the step table is tried against the
     * paper's lore.
     */
    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stackInHand = player.m_21120_(hand);
        UUID id = player.m_20148_();

        // The other hand supplies the ink or the rune, whichever hand holds the paper.
        ItemStack otherHand = hand == InteractionHand.MAIN_HAND ? player.m_21206_() : player.m_21205_();

        // The three arrays line up by index: inks[i] writes names[i] in colors[i].
        String[] inks = {"common_ink", "rare_ink", "super_rare_ink", "epic_ink", "mythic_ink", "legendary_ink"};
        String[] names = {"common", "rare", "super-rare", "epic", "mythic", "legendary"};
        ChatFormatting[] colors = {
            ChatFormatting.GREEN, ChatFormatting.BLUE, ChatFormatting.DARK_BLUE,
            ChatFormatting.LIGHT_PURPLE, ChatFormatting.RED, ChatFormatting.GOLD
        };

        if (!otherHand.m_41619_()) {
            ResourceLocation otherId = BuiltInRegistries.f_257033_.m_7981_(otherHand.m_41720_());

            for (int i = 0; i < inks.length; i++) {
                if (otherId.equals(new ResourceLocation("craftedmod", inks[i]))) {
                    // Si le papier est vierge, on y inscrit la rareté de l'encre
                    if (!stackInHand.m_41782_() || stackInHand.m_41737_("display") == null) {
                        CompoundTag display = stackInHand.m_41698_("display");
                        ListTag loreList = new ListTag();
                        loreList.add(StringTag.m_129297_(Component.Serializer.m_130703_(Component.m_237113_(names[i]).m_130940_(colors[i]))));
                        display.m_128365_("Lore", loreList);
                        // An empty Enchantments list is added alongside the lore.
                        stackInHand.m_41784_().m_128365_("Enchantments", new ListTag());

                        if (!level.f_46443_ && level instanceof ServerLevel serverLevel) {
                            serverLevel.m_8767_(ParticleTypes.f_123763_,
                                    player.m_20185_(), player.m_20186_() + 1.0, player.m_20189_(),
                                    10, 0.2, 0.2, 0.2, 0.05);
                        }

                        // Returns straight away after using one ink; the paper itself is not used
                        // up.
                        otherHand.m_41774_(1);
                        return InteractionResultHolder.m_19090_(stackInHand);
                    }
                }
            }
        }

        // Each row is lore text, required current level, new level and message color; for example
        // a paper reading "epic" moves level 3 to 4.
        Object[][] steps = {
            {"common", 0, 1, ChatFormatting.GREEN},
            {"rare", 1, 2, ChatFormatting.BLUE},
            {"super-rare", 2, 3, ChatFormatting.DARK_BLUE},
            {"epic", 3, 4, ChatFormatting.LIGHT_PURPLE},
            {"mythic", 4, 5, ChatFormatting.RED},
            {"legendary", 5, 6, ChatFormatting.GOLD}
        };

        for (Object[] step : steps) {
            // The lore match compares text only.
            if (hasLore(stackInHand, (String)step[0], (ChatFormatting)step[3])) {
                boolean canProcess = false;

                if (!level.f_46443_ && level instanceof ServerLevel serverLevel) {
                    PowerData powerData = PowerData.get(serverLevel);
                    int currentLv = powerData.getCooldownLevel(id);

                    // Level 6 is the top: any marked paper is refused once it is reached, and
                    // nothing is used up.
                    if (currentLv >= 6) {
                        player.m_5661_(Component.m_237113_("\u26A0\uFE0F Cooldown is already at max level!").m_130940_(ChatFormatting.RED), true);
                        return InteractionResultHolder.m_19100_(stackInHand);
                    }

                    // Both the rune and the exact level must match; with "rare" lore, level 1
                    // becomes 2, while level 0 or 3 gets the warning below.
                    if (hasCorrectPowerItem(player, serverLevel, otherHand) && currentLv == (int)step[1]) {
                        powerData.setCooldownLevel(id, (Integer)step[2]);
                        player.m_5661_(Component.m_237113_("\u231B Cooldown Level set to " + step[2] + "!").m_130940_((ChatFormatting)step[3]), true);

                        serverLevel.m_8767_(ParticleTypes.f_123809_, player.m_20185_(), player.m_20186_() + 1.0, player.m_20189_(), 20, 0.5, 0.5, 0.5, 0.1);
                        level.m_5594_(null, player.m_20183_(), SoundEvents.f_11871_, SoundSource.PLAYERS, 1.0f, 0.8f);

                        // Only the "legendary" step, which ends at 6, grants the advancement.
                        if ((Integer)step[2] == 6 && player instanceof ServerPlayer sp) {
                            grantAdvancement(sp, "cooldown_level_6");
                        }

                        canProcess = true;
                    } else {
                        player.m_5661_(Component.m_237113_("\u26A0\uFE0F Wrong level or missing rune!").m_130940_(ChatFormatting.RED), true);
                    }
                } else {
                    // On the other side of the level check, the stacks are used up when any item
                    // whose id ends in "_rune" is held, without checking power or level.
                    if (level.f_46443_ && isAnyRune(otherHand)) {
                        canProcess = true;
                    }
                }

                // One rune and one paper are used up together.
                if (canProcess) {
                    otherHand.m_41774_(1);
                    stackInHand.m_41774_(1);
                    return InteractionResultHolder.m_19096_(stackInHand);
                }
            }
        }

        // Reached when no ink applied and no step went through; the paper is returned unchanged.
        return InteractionResultHolder.m_19092_(stackInHand, level.m_5776_());
    }

    private boolean isAnyRune(ItemStack stack) {
        if (stack.m_41619_()) return false;
        return BuiltInRegistries.f_257033_.m_7981_(stack.m_41720_()).m_135815_().endsWith("_rune");
    }

    /**
     * Does nothing when the advancement id is not found or the progress is already complete;
     * otherwise every criterion the progress lists is awarded.
     */
    private void grantAdvancement(ServerPlayer player, String name) {
        ResourceLocation advId = new ResourceLocation("craftedmod", name);
        Advancement adv = player.f_8924_.m_129889_().m_136041_(advId);
        if (adv != null) {
            AdvancementProgress prog = player.m_8960_().m_135996_(adv);
            if (!prog.m_8193_()) {
                for (String criterion : prog.m_8219_()) {
                    player.m_8960_().m_135988_(adv, criterion);
                }
            }
        }
    }

    /**
     * Reads the lore as a list of strings and parses each as a serialized component; lines that
     * don't parse are skipped.
     */
    private boolean hasLore(ItemStack stack, String expectedText, ChatFormatting expectedColor) {
        if (!stack.m_41782_()) return false;
        CompoundTag display = stack.m_41737_("display");
        if (display == null || !display.m_128441_("Lore")) return false;
        ListTag loreList = display.m_128437_("Lore", 8);
        for (int i = 0; i < loreList.size(); i++) {
            Component component = Component.Serializer.m_130701_(loreList.m_128778_(i));
            if (component != null) {
                if (component.getString().equals(expectedText)) return true;
            }
        }
        return false;
    }

    /**
     * Looks at the hand that does not hold the paper.
     */
    private boolean hasCorrectPowerItem(Player player, ServerLevel serverLevel, ItemStack otherHand) {
        // Each power in PowerData is paired with one rune; a player with several powers may use
        // any of their runes. Only the path of the item's registry id is compared.
        UUID id = player.m_20148_();
        PowerData powerData = PowerData.get(serverLevel);

        if (otherHand.m_41619_()) return false;

        ResourceLocation itemKey = BuiltInRegistries.f_257033_.m_7981_(otherHand.m_41720_());

        if (powerData.getTeleportPlayers().contains(id) && itemKey.m_135815_().equals("space_rune")) return true;
        if (powerData.getFirePlayers().contains(id) && itemKey.m_135815_().equals("fire_rune")) return true;
        if (powerData.getPvrCollectorPlayers().contains(id) && itemKey.m_135815_().equals("soul_rune")) return true;
        if (powerData.getGlidingPlayers().contains(id) && itemKey.m_135815_().equals("sun_rune")) return true;
        if (powerData.getTunnelPlayers().contains(id) && itemKey.m_135815_().equals("earth_rune")) return true;
        if (powerData.getWindPlayers().contains(id) && itemKey.m_135815_().equals("sky_rune")) return true;
        if (powerData.getIcePlayers().contains(id) && itemKey.m_135815_().equals("ice_rune")) return true;
        if (powerData.getElectricPlayers().contains(id) && itemKey.m_135815_().equals("lightning_rune")) return true;
        if (powerData.getVampirePlayers().contains(id) && itemKey.m_135815_().equals("body_rune")) return true;

        return false;
    }
}
