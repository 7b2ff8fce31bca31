// Stand-in for Forge 47: fires RegisterEvent on a mod bus for every registry.
package net.minecraftforge.registries;

import net.minecraftforge.eventbus.api.IEventBus;

public class GameData {
    /** Stand-in: posts one RegisterEvent per registry (blocks before items) so DeferredRegisters fill their entries. */
    public static void postRegisterEvents(IEventBus modBus) {
        // ForgeRegistries' static init creates the wrappers in order
        for (ForgeRegistry<?> r : ForgeRegistries.all()) modBus.post(new RegisterEvent(r));
    }
}
