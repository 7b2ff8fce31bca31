// Stand-in for Forge 47: mod-bus event adding key mappings to the client's options.
package net.minecraftforge.client.event;

import java.util.Arrays;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Options;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.fml.event.IModBusEvent;

public class RegisterKeyMappingsEvent extends Event implements IModBusEvent {
    private final Options options;

    public RegisterKeyMappingsEvent(Options options) { this.options = options; }

    public void register(KeyMapping key) {
        KeyMapping[] old = options.f_92059_;
        KeyMapping[] now = Arrays.copyOf(old, old.length + 1);
        now[old.length] = key;
        options.f_92059_ = now;
    }
}
