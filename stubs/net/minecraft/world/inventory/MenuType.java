// Stand-in for Minecraft 1.20.1: MenuType (the generic chest types)
package net.minecraft.world.inventory;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;

public class MenuType<T extends AbstractContainerMenu> {
    public static final MenuType<ChestMenu> f_39957_ = register("generic_9x1", ChestMenu::m_39234_);
    public static final MenuType<ChestMenu> f_39958_ = register("generic_9x2", ChestMenu::m_39243_);
    public static final MenuType<ChestMenu> f_39959_ = register("generic_9x3", ChestMenu::m_39255_);
    public static final MenuType<ChestMenu> f_39960_ = register("generic_9x4", ChestMenu::m_39258_);
    public static final MenuType<ChestMenu> f_39961_ = register("generic_9x5", ChestMenu::m_39262_);
    public static final MenuType<ChestMenu> f_39962_ = register("generic_9x6", ChestMenu::m_39246_);

    private final MenuSupplier<T> constructor;

    /**
     * Takes only the supplier; Minecraft's constructor also takes a FeatureFlagSet.
     */
    public MenuType(MenuSupplier<T> constructor) { this.constructor = constructor; }

    private static <T extends AbstractContainerMenu> MenuType<T> register(String id, MenuSupplier<T> c) {
        return BuiltInRegistries.MENU.register(new ResourceLocation(id), new MenuType<>(c));
    }

    /** create */
    public T m_39985_(int containerId, Inventory inventory) { return constructor.m_39994_(containerId, inventory); }

    public interface MenuSupplier<T extends AbstractContainerMenu> {
        T m_39994_(int containerId, Inventory inventory);
    }

    @Override public String toString() { ResourceLocation id = BuiltInRegistries.MENU.m_7981_(this); return id == null ? "MenuType[?]" : id.toString(); }
}
