/*
 * Turns a blank paper into a rarity-marked one and then into a level upgrade. Using the paper with
 * one of six inks in the other hand writes the matching rarity word, coloured, into its lore and
 * uses up one ink. Using a lored paper with a rune that matches one of the player's powers raises
 * the technic level stored in PowerData by one step and uses up one paper and one rune. Each
 * rarity advances only from its own level (common 0→1 up to legendary 5→6), and reaching 6 grants
 * the technic_level_6 advancement.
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
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class TechnicPaper extends Item {
    public TechnicPaper(Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stackInHand = player.m_21120_(hand);
        UUID id = player.m_20148_();
        // The ink or rune is always read from whichever hand is not using the paper.
        ItemStack otherHand = (hand == InteractionHand.MAIN_HAND)
                ? player.m_21206_() : player.m_21205_();
        // These three arrays are parallel by index: inks[i] writes names[i] in colors[i].
        String[] inks = { "common_ink", "rare_ink", "super_rare_ink",
                "epic_ink", "mythic_ink", "legendary_ink" };
        String[] names = { "common", "rare", "super-rare",
                "epic", "mythic", "legendary" };
        ChatFormatting[] colors = { ChatFormatting.GREEN, ChatFormatting.BLUE,
                ChatFormatting.DARK_BLUE, ChatFormatting.LIGHT_PURPLE,
                ChatFormatting.RED, ChatFormatting.GOLD };

        if (!otherHand.m_41619_()) {
            ResourceLocation otherId = BuiltInRegistries.f_257033_.m_7981_(otherHand.m_41720_());
            for (int i = 0; i < inks.length; i++) {
                // Inking happens only while the paper has no tag or no display compound, so an
                // inked paper cannot be inked again.
                if (otherId.equals(new ResourceLocation("craftedmod", inks[i])) &&
                        (!stackInHand.m_41782_() || stackInHand.m_41737_("display") == null)) {
                    CompoundTag display = stackInHand.m_41698_("display");
                    ListTag loreList = new ListTag();
                    // Lore lines are stored as serialized JSON component strings, which hasLore
                    // parses back.
                    loreList.add(StringTag.m_129297_(Component.Serializer.m_130703_(
                            Component.m_237113_(names[i]).m_130940_(colors[i])
                    )));
                    display.m_128365_("Lore", loreList);
                    if (!level.f_46443_ && level instanceof ServerLevel serverLevel) {
                        serverLevel.m_8767_(ParticleTypes.f_123763_,
                                player.m_20185_(),player.m_20186_() + 1,player.m_20189_(),
                                10, 0.2, 0.2, 0.2, 0.05);
                    }
                    // One ink is used up per inking.
                    otherHand.m_41774_(1);
                    return InteractionResultHolder.m_19090_(stackInHand);
                }
            }
        }

        // Each row holds the lore word, the level the player must be at, the level granted and the
        // colour.
        Object[][] steps = {
                { "common",        0, 1, ChatFormatting.GREEN },
                { "rare",          1, 2, ChatFormatting.BLUE },
                { "super-rare",    2, 3, ChatFormatting.DARK_BLUE },
                { "epic",          3, 4, ChatFormatting.LIGHT_PURPLE },
                { "mythic",        4, 5, ChatFormatting.RED },
                { "legendary",     5, 6, ChatFormatting.GOLD }
        };
        for (Object[] step : steps) {
            // Rows are tried in order and only those whose word appears in the paper's lore are
            // processed.
            if (!hasLore(stackInHand, (String)step[0], (ChatFormatting)step[3])) continue;
            boolean canProcess = false;

            if (!level.f_46443_ && level instanceof ServerLevel serverLevel) {
                PowerData powerData = PowerData.get(serverLevel);
                int currentLevel = powerData.getTechnicLevel(id);

                // At level 6 the upgrade is refused before the rune is checked, and nothing is
                // consumed.
                if (currentLevel >= 6) {
                    player.m_213846_(Component.m_237113_(
                            "You are already at the maximum level!"
                    ).m_130940_(ChatFormatting.RED));
                    return InteractionResultHolder.m_19100_(stackInHand);
                }
                // The rune is read from the other hand and must match one of the
                // player's powers.
                if (hasCorrectPowerItem(player, serverLevel, otherHand)) {
                    // The current level must equal the row's starting level exactly: a player at 2
                    // holding a "rare" paper (1→2) gets nothing and keeps both items, while a
                    // "super-rare" paper (2→3) takes them to 3.
                    if (currentLevel == (Integer)step[1]) {
                        powerData.setTechnicLevel(id, (Integer)step[2]);
                        player.m_213846_(Component.m_237113_(
                                "Technic level set to " + step[2] + "!"
                        ));
                        serverLevel.m_8767_(ParticleTypes.f_123809_,
                                player.m_20185_(),player.m_20186_() + 1,
                                player.m_20189_(),20, 0.5, 0.5, 0.5, 0.1);
                        if ((Integer)step[2] == 6 && player instanceof ServerPlayer serverPlayer) {
                            grantAdvancement(serverPlayer, "technic_level_6");
                        }
                        canProcess = true;
                    }
                }
            } else if (level.f_46443_) {
                if (isAnyRune(otherHand)) {
                    canProcess = true;
                }
            }
            if (canProcess) {
                // Paper and rune are consumed together, one of each, only after a successful step.
                otherHand.m_41774_(1);
                stackInHand.m_41774_(1);
                return InteractionResultHolder.m_19096_(stackInHand);
            }
        }
        // Reached when no inking or upgrade happened; the result depends on which side is running.
        return InteractionResultHolder.m_19092_(stackInHand, level.m_5776_());
    }

    /**
     * Matches by registry path alone, so a "_rune" item from any namespace counts.
     */
    private boolean isAnyRune(ItemStack stack) {
        if (stack.m_41619_()) return false;
        String path = BuiltInRegistries.f_257033_.m_7981_(stack.m_41720_()).m_135815_();
        return path.endsWith("_rune");
    }

    /**
     * Looks up the advancement in the craftedmod namespace; if it does not exist nothing happens,
     * otherwise each criterion listed by the progress is awarded unless it is already done.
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
     * Lore entries are read as string tags (tag type 8) and each is parsed as a component; the
     * match is on exact plain text, so "rare" does not match "super-rare".
     */
    private boolean hasLore(ItemStack stack, String text, ChatFormatting color) {
        if (!stack.m_41782_()) return false;
        CompoundTag display = stack.m_41737_("display");
        if (display != null && display.m_128441_("Lore")) {
            ListTag loreList = display.m_128437_("Lore", 8);
            for (int i = 0; i < loreList.size(); i++) {
                Component comp = Component.Serializer.m_130701_(loreList.m_128778_(i));
                if (comp != null && comp.getString().equals(text)) {
                    return true;
                }
            }
            return false;
        }
        return false;
    }

    /**
     * Nine power sets are each paired with one rune id, and any matching pair returns true, so a
     * player with several powers may use any of their runes.
     */
    private boolean hasCorrectPowerItem(Player player, ServerLevel serverLevel, ItemStack otherHand) {
        UUID id = player.m_20148_();
        PowerData powerData = PowerData.get(serverLevel);
        if (otherHand.m_41619_()) return false;
        ResourceLocation itemKey = BuiltInRegistries.f_257033_.m_7981_(otherHand.m_41720_());
        if (powerData.getTeleportPlayers().contains(id)
                && itemKey.equals(new ResourceLocation("craftedmod", "space_rune"))) return true;
        if (powerData.getIcePlayers().contains(id)
                && itemKey.equals(new ResourceLocation("craftedmod", "ice_rune"))) return true;
        if (powerData.getFirePlayers().contains(id)
                && itemKey.equals(new ResourceLocation("craftedmod", "fire_rune"))) return true;
        if (powerData.getPvrCollectorPlayers().contains(id)
                && itemKey.equals(new ResourceLocation("craftedmod", "soul_rune"))) return true;
        if (powerData.getGlidingPlayers().contains(id)
                && itemKey.equals(new ResourceLocation("craftedmod", "sun_rune"))) return true;
        if (powerData.getTunnelPlayers().contains(id)
                && itemKey.equals(new ResourceLocation("craftedmod", "earth_rune"))) return true;
        if (powerData.getWindPlayers().contains(id)
                && itemKey.equals(new ResourceLocation("craftedmod", "sky_rune"))) return true;
        if (powerData.getElectricPlayers().contains(id)
                && itemKey.equals(new ResourceLocation("craftedmod", "lightning_rune"))) return true;
        if (powerData.getVampirePlayers().contains(id)
                && itemKey.equals(new ResourceLocation("craftedmod", "body_rune"))) return true;
        return false;
    }
}
