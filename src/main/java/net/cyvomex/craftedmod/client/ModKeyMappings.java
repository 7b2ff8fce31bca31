/*
 * Creates the mod's five key mappings with default GLFW keys under one category, and registers
 * them when the client-side mod event bus fires the key-mapping event. The static fields stay null
 * until then, and KeyInputHandler polls them.
 */
package net.cyvomex.craftedmod.client;

import net.minecraft.client.KeyMapping;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import org.lwjgl.glfw.GLFW;

@Mod.EventBusSubscriber(modid = "craftedmod", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public class ModKeyMappings {
    /**
     * Assigned only inside registerKeyMappings.
     */
    public static KeyMapping FIRST_TECHNIC;
    public static KeyMapping SECOND_TECHNIC;
    public static KeyMapping ULTIMATE_TECHNIC;
    public static KeyMapping GET_STAT;
    public static KeyMapping THIRD_TECHNIC;

    @SubscribeEvent
    public static void registerKeyMappings(RegisterKeyMappingsEvent event) {
        // Клавиша для первого приёма - R
        FIRST_TECHNIC = new KeyMapping(
                "key.craftedmod.firsttechnic",
                GLFW.GLFW_KEY_R,
                "key.categories.craftedmod"
        );

        // Клавиша для второго приёма - B
        SECOND_TECHNIC = new KeyMapping(
                "key.craftedmod.secondtechnic",
                GLFW.GLFW_KEY_B,
                "key.categories.craftedmod"
        );

        // Default key B, with the same translation category as the others.
        ULTIMATE_TECHNIC = new KeyMapping(
                "key.craftedmod.ultimatetechnic",
                GLFW.GLFW_KEY_B,
                "key.categories.craftedmod"
        );

        // Defaults to H. The first string is the translation key shown in the controls screen.
        THIRD_TECHNIC = new KeyMapping(
                "key.craftedmod.third_technic",
                GLFW.GLFW_KEY_H,
                "key.categories.craftedmod"
        );
        GET_STAT = new KeyMapping("key.craftedmod.get_stat",
                GLFW.GLFW_KEY_C,
                "key.categories.craftedmod");

        // Only registered mappings appear in the controls screen and receive input.
        event.register(FIRST_TECHNIC);
        event.register(SECOND_TECHNIC);
        event.register(ULTIMATE_TECHNIC);
        event.register(THIRD_TECHNIC);
        event.register(GET_STAT);
    }
}
