// Stand-in for Minecraft 1.20.1: the client options (the vanilla key mappings; mods' added through RegisterKeyMappingsEvent)
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

public class Options {
    public final KeyMapping f_92085_ = new KeyMapping("key.forward", 87, "key.categories.movement"); // keyUp
    public final KeyMapping f_92086_ = new KeyMapping("key.left", 65, "key.categories.movement"); // keyLeft
    public final KeyMapping f_92087_ = new KeyMapping("key.back", 83, "key.categories.movement"); // keyDown
    public final KeyMapping f_92088_ = new KeyMapping("key.right", 68, "key.categories.movement"); // keyRight
    public final KeyMapping f_92089_ = new KeyMapping("key.jump", 32, "key.categories.movement"); // keyJump
    public final KeyMapping f_92090_ = new KeyMapping("key.sneak", 340, "key.categories.movement"); // keyShift
    public final KeyMapping f_92091_ = new KeyMapping("key.sprint", 341, "key.categories.movement"); // keySprint
    public final KeyMapping f_92092_ = new KeyMapping("key.inventory", 69, "key.categories.inventory"); // keyInventory
    public final KeyMapping f_92093_ = new KeyMapping("key.swapOffhand", 70, "key.categories.inventory"); // keySwapOffhand
    public final KeyMapping f_92094_ = new KeyMapping("key.drop", 81, "key.categories.inventory"); // keyDrop
    public final KeyMapping f_92095_ = new KeyMapping("key.use", InputConstants.Type.MOUSE, 1, "key.categories.gameplay"); // keyUse
    public final KeyMapping f_92096_ = new KeyMapping("key.attack", InputConstants.Type.MOUSE, 0, "key.categories.gameplay"); // keyAttack
    public final KeyMapping f_92097_ = new KeyMapping("key.pickItem", InputConstants.Type.MOUSE, 2, "key.categories.gameplay"); // keyPickItem
    public final KeyMapping f_92098_ = new KeyMapping("key.chat", 84, "key.categories.multiplayer"); // keyChat
    public final KeyMapping f_92099_ = new KeyMapping("key.playerlist", 258, "key.categories.multiplayer"); // keyPlayerList
    public final KeyMapping f_92100_ = new KeyMapping("key.command", 47, "key.categories.multiplayer"); // keyCommand
    public final KeyMapping f_92101_ = new KeyMapping("key.screenshot", 291, "key.categories.misc"); // keyScreenshot
    public final KeyMapping f_92102_ = new KeyMapping("key.togglePerspective", 294, "key.categories.misc"); // keyTogglePerspective
    public final KeyMapping f_92104_ = new KeyMapping("key.fullscreen", 300, "key.categories.misc"); // keyFullscreen
    public final KeyMapping f_92106_ = new KeyMapping("key.advancements", 76, "key.categories.misc"); // keyAdvancements
    public final KeyMapping[] f_92056_ = new KeyMapping[9]; // keyHotbarSlots
    public KeyMapping[] f_92059_; // keyMappings

    /**
     * Takes no arguments and loads no saved settings, unlike the game's, which reads options.txt,
     * so every key keeps its default.
     */
    public Options() {
        for (int i = 0; i < 9; i++) f_92056_[i] = new KeyMapping("key.hotbar." + (i + 1), 49 + i, "key.categories.inventory");
        KeyMapping[] base = {f_92096_, f_92095_, f_92085_, f_92086_, f_92087_, f_92088_, f_92089_, f_92090_, f_92091_, f_92094_,
            f_92092_, f_92098_, f_92099_, f_92097_, f_92100_, f_92101_, f_92102_, f_92104_, f_92093_, f_92106_};
        // Only these twenty mappings and nine hotbar slots go in; the game's array also has
        // others, such as smooth camera and hotbar saving, plus mods' mappings.
        f_92059_ = new KeyMapping[base.length + 9];
        System.arraycopy(base, 0, f_92059_, 0, base.length);
        System.arraycopy(f_92056_, 0, f_92059_, base.length, 9);
    }
}
