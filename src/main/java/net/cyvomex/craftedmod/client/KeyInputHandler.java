/*
 * Turns key input on the client into TechnicPacket messages for the server. Single presses of the
 * second, ultimate, third and stat keys each send one packet. Every end-of-tick pass tracks the
 * jump key while riding, and times how long the first-technic key is held. A short press sends
 * FIRST, while holding for REQUIRED_HOLD_TIME ticks shows a progress bar and then sends TUNNEL.
 * The static fields carry this state between ticks.
 */
package net.cyvomex.craftedmod.client;

import net.cyvomex.craftedmod.network.ModNetworking;
import net.cyvomex.craftedmod.network.TechnicPacket;
import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "craftedmod", bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.CLIENT)
public class KeyInputHandler {

    /**
     * Shared state between client ticks; it is reset only on release or at the start of a new
     * hold.
     */
    private static int firstTechnicHoldTime = 0;
    /**
     * Client ticks, so about two seconds at the usual 20 ticks per second.
     */
    private static final int REQUIRED_HOLD_TIME = 40;
    private static boolean wasFirstHolding = false;
    private static boolean wasJumpDown = false;

    @SubscribeEvent
    public static void onKeyInput(InputEvent.Key event) {
        // Второй приём - нажатие
        if (ModKeyMappings.SECOND_TECHNIC.m_90859_()) {
            ModNetworking.INSTANCE.sendToServer(new TechnicPacket(TechnicPacket.TechnicType.SECOND));
        }

        // Ультимейт - нажатие
        if (ModKeyMappings.ULTIMATE_TECHNIC.m_90859_()) {
            ModNetworking.INSTANCE.sendToServer(new TechnicPacket(TechnicPacket.TechnicType.ULTIMATE));
        }

        // Each press is consumed by the check, so one press sends one packet.
        if (ModKeyMappings.THIRD_TECHNIC.m_90859_()){
            ModNetworking.INSTANCE.sendToServer(new TechnicPacket(TechnicPacket.TechnicType.THIRD_TECHNIC));
        }

        if(ModKeyMappings.GET_STAT.m_90859_()){
            ModNetworking.INSTANCE.sendToServer(new TechnicPacket(TechnicPacket.TechnicType.GET_STAT));
        }
    }

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;

        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null) return;

        // Jump while riding: the server makes the ridden bat or flying mob rise while it is held.
        // The release is sent even off the mount, so a dismount with jump held does not leave it on.
        boolean isJumpDown = mc.f_91066_.f_92089_.m_90857_();
        if (isJumpDown != wasJumpDown && (!isJumpDown || mc.f_91074_.m_20159_())) {
            ModNetworking.INSTANCE.sendToServer(new TechnicPacket(TechnicPacket.TechnicType.JUMP_STATE, isJumpDown));
        }
        // Updated on every tick, so only a change of state is ever sent.
        wasJumpDown = isJumpDown;

        // Проверяем, держит ли игрок первый прием
        boolean isHolding = ModKeyMappings.FIRST_TECHNIC.m_90857_();

        if (isHolding) {
            // Если только начал держать, сбрасываем таймер
            if (!wasFirstHolding) {
                firstTechnicHoldTime = 0;
            }
            firstTechnicHoldTime++;

            // Показываем прогресс каждые 8 тиков
            if (firstTechnicHoldTime % 8 == 0 && firstTechnicHoldTime < REQUIRED_HOLD_TIME) {
                float progress = (float) firstTechnicHoldTime / REQUIRED_HOLD_TIME * 100;
                String bar = createProgressBar(firstTechnicHoldTime, REQUIRED_HOLD_TIME);

                // The true flag shows the message above the hotbar instead of in chat.
                mc.f_91074_.m_5661_(
                        Component.m_237113_("⏳ " + bar + " " + (int)progress + "%")
                                .m_130940_(ChatFormatting.YELLOW),
                        true
                );
            }

            // Если держали достаточно долго
            if (firstTechnicHoldTime == REQUIRED_HOLD_TIME) {
                ModNetworking.INSTANCE.sendToServer(new TechnicPacket(TechnicPacket.TechnicType.TUNNEL));
                // Не сбрасываем wasFirstHolding, чтобы знать что приём в процессе
            }

            wasFirstHolding = true;
        } else {
            // Если отпустил кнопку быстро (было меньше 40 тиков) — отправляем обычный приём
            if (wasFirstHolding && firstTechnicHoldTime > 0 && firstTechnicHoldTime < REQUIRED_HOLD_TIME) {
                ModNetworking.INSTANCE.sendToServer(new TechnicPacket(TechnicPacket.TechnicType.FIRST));
            }

            firstTechnicHoldTime = 0;
            wasFirstHolding = false;
        }
    }

    /**
     * Example: current 24 and max 40 give 24/40 × 10 = 6 filled cells followed by 4 empty ones.
     */
    private static String createProgressBar(int current, int max) {
        int barLength = 10;
        int filled = (int) ((double) current / max * barLength);

        StringBuilder bar = new StringBuilder();
        for (int i = 0; i < barLength; i++) {
            if (i < filled) {
                bar.append("▰");
            } else {
                bar.append("▱");
            }
        }
        return bar.toString();
    }
}
