/*
 * Shows a power picker whose title and closability depend on whether it was opened on a first
 * join, fixed at construction. The setup method lays out ten equal-size buttons in two columns and
 * five rows: nine named powers and a "None" choice. Each button carries its own lowercase id. A
 * click sends that id to the server in a PowerSelectionPacket and then calls m_7379_ on this
 * screen. The render method paints a dark overlay and the title text, and draws the warning line
 * only on first join.
 */
package net.cyvomex.craftedmod.client.gui;

import net.cyvomex.craftedmod.network.ModNetworking;
import net.cyvomex.craftedmod.network.PowerSelectionPacket;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;

public class PowerSelectionScreen extends Screen {
    /**
     * All ten buttons share these sizes; the left column starts at centerX - BUTTON_WIDTH - 5 and
     * the right at centerX + 5, so the columns sit 10 pixels apart, centred on the middle.
     */
    private static final int BUTTON_WIDTH = 120;
    private static final int BUTTON_HEIGHT = 20;
    /**
     * Vertical gap between rows, so each row sits BUTTON_HEIGHT + SPACING = 30 pixels below the
     * previous one.
     */
    private static final int SPACING = 10;
    /**
     * Chooses the welcome title and the red warning line in the render method, and makes m_6913_
     * return false.
     */
    private final boolean isFirstJoin;

    public PowerSelectionScreen(boolean isFirstJoin) {
        super(Component.m_237113_("Sélection de Pouvoir"));
        this.isFirstJoin = isFirstJoin;
    }

    @Override
    protected void m_7856_() {
        super.m_7856_();

        // f_96543_ and f_96544_ are used as the screen width and height; with a height of 240,
        // startY is 60 and the five rows land at 60, 90, 120, 150 and 180.
        int startY = (this.f_96544_ / 2) - 60;
        int centerX = this.f_96543_ / 2;

        // Ligne 1
        m_142416_(createPowerButton(
                centerX - BUTTON_WIDTH - 5,
                startY,
                "Gliding",
                "gliding",
                0x87CEEB,
                "With this power, you can fly like a bird!\nBy choosing it, you can activate elytra flight."
        ));
        m_142416_(createPowerButton(
                centerX + 5,
                startY,
                "Teleport",
                "teleport",
                0x9370DB,
                "\nBy choosing it, you can master different forms of teleportation."
        ));

        // Ligne 2
        startY += BUTTON_HEIGHT + SPACING;
        m_142416_(createPowerButton(
                centerX - BUTTON_WIDTH - 5,
                startY,
                "Fire",
                "fire",
                0xFF4500,
                "Become the beast of flame!\nSpeed, resistance, and strength."
        ));
        m_142416_(createPowerButton(
                centerX + 5,
                startY,
                "Collector",
                "collector",
                0xFFD700,
                "Capture entities!\nStore mobs in magical orbs."
        ));

        // Ligne 3
        startY += BUTTON_HEIGHT + SPACING;
        m_142416_(createPowerButton(
                centerX - BUTTON_WIDTH - 5,
                startY,
                "Electric",
                "electric",
                0xFFFF00,
                "With this power, you become the master of thunder\nand electromagnetic fields!"
        ));
        m_142416_(createPowerButton(
                centerX + 5,
                startY,
                "Tunnel",
                "tunnel",
                0x8B4513,
                "Digger's favorite power!\nWith this power, you can destroy a large amount of blocks with one click."
        ));

        // Ligne 4
        startY += BUTTON_HEIGHT + SPACING;
        m_142416_(createPowerButton(
                centerX - BUTTON_WIDTH - 5,
                startY,
                "Wind",
                "wind",
                0xE0FFFF,
                "Become the wind master!\nControl the power of air and storms."
        ));
        m_142416_(createPowerButton(
                centerX + 5,
                startY,
                "Ice",
                "ice",
                0xADD8E6,
                "Master the power of ice!\nTransform into an ice form with incredible abilities."
        ));

        // Ligne 5
        startY += BUTTON_HEIGHT + SPACING;
        m_142416_(createPowerButton(
                centerX - BUTTON_WIDTH - 5,
                startY,
                "Vampire",
                "vampire",
                0x8B0000,
                "Embrace the curse of immortality!\nDrain life from your enemies, but fear the sun."
        ));
        // The fifth row's right slot holds the None choice instead of a ninth power, which
        // completes the ten-button grid.
        m_142416_(createNoneButton(
                centerX + 5,
                startY
        ));
    }

    /**
     * Builds one grid button and its hover tooltip; powerId is the string sent to the server,
     * while displayName is only shown on the label and tooltip.
     */
    private Button createPowerButton(int x, int y, String displayName, String powerId, int color, String description) {
        Button button = Button.m_253074_(
                Component.m_237113_(displayName),
                btn -> {
                    // The packet goes out before m_7379_ is called, so the choice is sent even
                    // though the screen is left straight after.
                    ModNetworking.sendToServer(new PowerSelectionPacket(powerId));
                    this.m_7379_();
                }
        ).m_252987_(x, y, BUTTON_WIDTH, BUTTON_HEIGHT).m_253136_();

        // Tooltip
        MutableComponent tooltip = Component.m_237113_("§b" + displayName + "\n\n")
                .m_7220_(Component.m_237113_("§7" + description));
        // The tooltip is the name in § colour code b, a blank line, then the description in code
        // 7; embedded \n in descriptions split it into further lines.
        button.m_257544_(Tooltip.m_257550_(tooltip));

        return button;
    }

    /**
     * Same click flow as createPowerButton but with the fixed id "none" and a § code 8 label.
     */
    private Button createNoneButton(int x, int y) {
        Button button = Button.m_253074_(
                Component.m_237113_("§8None"),
                btn -> {
                    ModNetworking.sendToServer(new PowerSelectionPacket("none"));
                    this.m_7379_();
                }
        ).m_252987_(x, y, BUTTON_WIDTH, BUTTON_HEIGHT).m_253136_();

        MutableComponent tooltip = Component.m_237113_("§8None\n\n")
                .m_7220_(Component.m_237113_("§7Choose to have no special power.\n."));
        button.m_257544_(Tooltip.m_257550_(tooltip));

        return button;
    }

    /**
     * Draw order matters: the translucent fill, then the title text, then super draws the buttons
     * last so they sit on top of the overlay.
     */
    @Override
    public void m_88315_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        // Fond semi-transparent sombre
        guiGraphics.m_280509_(0, 0, this.f_96543_, this.f_96544_, 0xAA000000);

        // Titre
        Component title = isFirstJoin
                ? Component.m_237113_("Welcome! Choose a power")
                : Component.m_237113_("Choose a power");

        // Title is centred horizontally at f_96543_ / 2, 30 pixels from the top, in white.
        guiGraphics.m_280653_(
                this.f_96547_,
                title,
                this.f_96543_ / 2,
                30,
                0xFFFFFF
        );

        // Message d'info si première sélection
        if (isFirstJoin) {
            // Drawn 20 pixels below the title, in red, only while isFirstJoin holds.
            Component warning = Component.m_237113_("You need to choose a power to start");
            guiGraphics.m_280653_(
                    this.f_96547_,
                    warning,
                    this.f_96543_ / 2,
                    50,
                    0xFF5555
            );
        }

        super.m_88315_(guiGraphics, mouseX, mouseY, partialTick);
    }

    /**
     * Because isFirstJoin is final, the result never changes for a given screen; a first-join
     * screen always reports false.
     */
    @Override
    public boolean m_6913_() {
        return !isFirstJoin; // Ne peut pas fermer si première sélection
    }

    /**
     * Unconditionally true, unlike m_6913_, whatever isFirstJoin is.
     */
    @Override
    public boolean m_7043_() {
        return true;
    }
}
