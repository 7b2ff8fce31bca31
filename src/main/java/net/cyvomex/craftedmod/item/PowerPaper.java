/*
 * Lets a player raise a stored power level in two stages by using a paper item in the air. With
 * one of six ink items in the other hand, a paper with no display tag gets one lore line naming a
 * tier in that tier's colour, and one ink is spent. A paper with a tier name is then used with a
 * rune: the server checks the rune against the player's power sets in PowerData and the current
 * level against the tier's step, sets the next level, and consumes paper and rune. The client only
 * checks that some rune is held, so its use animation can play.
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

public class PowerPaper extends Item {

    public PowerPaper(Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stackInHand = player.m_21120_(hand);
        UUID id = player.m_20148_();

        // item tenu dans l'autre main
        ItemStack otherHand = (hand == InteractionHand.MAIN_HAND) ? player.m_21206_() : player.m_21205_();

        // These three arrays run in parallel, so index i of each describes one tier, and the names
        // must equal the step names below for hasLore to match.
        String[] inks = {"common_ink", "rare_ink", "super_rare_ink", "epic_ink", "mythic_ink", "legendary_ink"};
        String[] names = {"common", "rare", "super-rare", "epic", "mythic", "legendary"};
        ChatFormatting[] colors = {
                ChatFormatting.GREEN, ChatFormatting.BLUE, ChatFormatting.DARK_BLUE,
                ChatFormatting.LIGHT_PURPLE, ChatFormatting.RED, ChatFormatting.GOLD
        };

        // 1: Système d'Encrage (papier original)

        if (!otherHand.m_41619_()) {
            // Ink is matched by its full registry id in the craftedmod namespace; any other item
            // skips inking.
            ResourceLocation otherId = BuiltInRegistries.f_257033_.m_7981_(otherHand.m_41720_());
            for (int i = 0; i < inks.length; i++) {
                if (otherId.equals(new ResourceLocation("craftedmod", inks[i]))) {
                    // A paper that already has a display tag is never inked again; the ink stays,
                    // and the code falls through to the decode stage.
                    if (!stackInHand.m_41782_() || stackInHand.m_41737_("display") == null) {
                        // display lore
                        CompoundTag display = stackInHand.m_41698_("display");
                        net.minecraft.nbt.ListTag loreList = new net.minecraft.nbt.ListTag();
                        // The tier name is stored as a serialized text component in the tier's
                        // colour; hasLore later reads back only its plain text.
                        loreList.add(net.minecraft.nbt.StringTag.m_129297_(Component.Serializer.m_130703_(Component.m_237113_(names[i]).m_130940_(colors[i]))));
                        display.m_128365_("Lore", loreList);

                        // spawn effect
                        if (!level.f_46443_ && level instanceof ServerLevel serverLevel) {
                            serverLevel.m_8767_(
                                    ParticleTypes.f_123763_,
                                    player.m_20185_(), player.m_20186_() + 1.0, player.m_20189_(),
                                    10,
                                    0.2, 0.2, 0.2,
                                    0.05
                            );
                        }

                        // consume ink
                        otherHand.m_41774_(1);

                        // Inking runs on both sides; only the particles are limited to the server.
                        return InteractionResultHolder.m_19090_(stackInHand);
                    }
                }
            }
        }

        // 2: decode system (paper level)

        Object[][] steps = {
                {"common", 0, 1, ChatFormatting.GREEN},
                {"rare", 1, 2, ChatFormatting.BLUE},
                {"super-rare", 2, 3, ChatFormatting.DARK_BLUE},
                {"epic", 3, 4, ChatFormatting.LIGHT_PURPLE},
                {"mythic", 4, 5, ChatFormatting.RED},
                {"legendary", 5, 6, ChatFormatting.GOLD}
        };

        // Each step is {name, required current level, new level, colour}. Example: an "epic" paper
        // used at level 3 sets level 4. A step that does not process lets the loop try the later
        // tiers.
        for (Object[] step : steps) {
            if (hasLore(stackInHand, (String) step[0], (ChatFormatting) step[3])) {
                boolean canProcess = false;

                if (!level.f_46443_ && level instanceof ServerLevel serverLevel) {
                    PowerData powerData = PowerData.get(serverLevel);
                    int currentLv = powerData.getPowertimeLevel(id);

                    // Check PowerLv6
                    if (currentLv >= 6) {
                        // At level 6 or above nothing is consumed and the use fails.
                        player.m_5661_(Component.m_237113_("⚠️ You are already at the maximum Power level!").m_130940_(ChatFormatting.RED), true);
                        return InteractionResultHolder.m_19100_(stackInHand);
                    }

                    // require item (power)
                    if (hasCorrectPowerItem(player, serverLevel, otherHand) && currentLv == (int) step[1]) {
                        // The rune must match one of the player's powers and the level must equal
                        // the step's required level; the new level is then written directly.
                        powerData.setPowertimeLevel(id, (int) step[2]);

                        player.m_5661_(Component.m_237113_("✨ Power Level upgraded to " + step[2] + "!").m_130940_((ChatFormatting) step[3]), true);

                        serverLevel.m_8767_(ParticleTypes.f_123809_, player.m_20185_(), player.m_20186_() + 1.0, player.m_20189_(), 25, 0.5, 0.5, 0.5, 0.1);
                        level.m_5594_(null, player.m_20183_(), SoundEvents.f_12275_, SoundSource.PLAYERS, 1.0f, 1.2f);

                        // Advancement
                        if ((int) step[2] == 6 && player instanceof ServerPlayer sp) {
                            // Reaching level 6 also awards the craftedmod power_level_6
                            // advancement.
                            grantAdvancement(sp, "power_level_6");
                        }

                        canProcess = true;
                    } else {
                        player.m_5661_(Component.m_237113_("⚠️ Condition not met (Wrong level or missing rune)").m_130940_(ChatFormatting.RED), true);
                    }
                }
                else if (level.f_46443_) {
                    // client: check if a rune is present for the animation
                    if (isAnyRune(otherHand)) {
                        // The client cannot read PowerData, so it only checks that some rune is
                        // held, to play the animation.
                        canProcess = true;
                    }
                }

                //destroy
                if (canProcess) {
                    // The rune comes from whichever hand is not holding the paper.
                    otherHand.m_41774_(1); // consume rune
                    stackInHand.m_41774_(1); // destroy power paper
                    return InteractionResultHolder.m_19096_(stackInHand); // ✨ animation draw
                }
            }
        }

        // Reached when no inking happened and no tier step processed; neither item is consumed.
        return InteractionResultHolder.m_19092_(stackInHand, level.m_5776_());
    }

    private boolean isAnyRune(ItemStack stack) {
        // Any item whose registry path ends in _rune counts, in any namespace.
        if (stack.m_41619_()) return false;
        return BuiltInRegistries.f_257033_.m_7981_(stack.m_41720_()).m_135815_().endsWith("_rune");
    }

    private void grantAdvancement(ServerPlayer player, String name) {
        // An unknown name does nothing; otherwise every criterion listed by the progress object is
        // awarded, unless the check on the progress passes first.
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

    private boolean hasLore(ItemStack stack, String expectedText, ChatFormatting expectedColor) {
        // Papers without NBT, or without a Lore list under display, never match.
        if (!stack.m_41782_()) return false;
        CompoundTag display = stack.m_41737_("display");
        if (display != null && display.m_128441_("Lore")) {
            // Type 8 asks for string entries. Each one is parsed as a serialized component, and a
            // null result is skipped.
            net.minecraft.nbt.ListTag loreList = display.m_128437_("Lore", 8);
            for (int i = 0; i < loreList.size(); i++) {
                Component component = Component.Serializer.m_130701_(loreList.m_128778_(i));
                if (component != null) {
                    // compare only the plain text of the lore line
                    if (component.getString().equals(expectedText)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    // compare power and right powerrune
    private boolean hasCorrectPowerItem(Player player, ServerLevel serverLevel, ItemStack otherHand) {
        UUID id = player.m_20148_();
        PowerData powerData = PowerData.get(serverLevel);

        // An empty other hand never matches.
        if (otherHand.m_41619_()) return false;
        // Only the registry path is compared below, so a rune of that name from any namespace
        // matches. Each power set maps to one rune, and a player in several sets may use any of
        // their runes.
        ResourceLocation itemKey = BuiltInRegistries.f_257033_.m_7981_(otherHand.m_41720_());

        // check item equivalence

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
