// Stand-in for Minecraft 1.20.1 / Forge 47: CreativeModeTab (+ builder); contents are built on demand
package net.minecraft.world.item;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.function.Supplier;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.ItemLike;

public class CreativeModeTab {
    private final Component f_40764_;                       // displayName
    /**
     * Called on every getIconItem here; Minecraft keeps the first icon it builds.
     */
    private final Supplier<ItemStack> f_40765_;             // iconGenerator
    private final DisplayItemsGenerator f_256824_;          // displayItemsGenerator
    private Collection<ItemStack> f_243841_ = new ArrayList<>(); // displayItems

    CreativeModeTab(Builder b) { this.f_40764_ = b.title; this.f_40765_ = b.icon; this.f_256824_ = b.generator; }

    /** Forge: CreativeModeTab.builder() */
    public static Builder builder() { return new Builder(); }

    /** getDisplayName */
    public Component m_40786_() { return f_40764_; }
    /** getIconItem */
    public ItemStack m_40787_() { return f_40765_.get(); }
    /** getDisplayItems */
    public Collection<ItemStack> m_260957_() { return f_243841_; }
    /** contains */
    public boolean m_40776_(ItemStack stack) { for (ItemStack s : f_243841_) if (ItemStack.m_150942_(s, stack)) return true; return false; }
    /** buildContents: runs the generator (stand-in: without feature flags / permissions) */
    public void m_269498_(ItemDisplayParameters params) {
        List<ItemStack> out = new ArrayList<>();
        // Visibility is ignored, and duplicates or counts other than one are kept; Minecraft
        // throws for both and fills separate tab and search lists.
        f_256824_.m_257865_(params, (stack, vis) -> out.add(stack));
        f_243841_ = out;
    }
    /** Stand-in: build with default parameters and return the contents. */
    public Collection<ItemStack> buildContents() { m_269498_(new ItemDisplayParameters(false)); return f_243841_; }

    public static class Builder {
        private Component title = Component.m_237119_();
        private Supplier<ItemStack> icon = () -> ItemStack.f_41583_;
        private DisplayItemsGenerator generator = (p, o) -> {};

        /** title */
        public Builder m_257941_(Component c) { title = c; return this; }
        /** icon */
        public Builder m_257737_(Supplier<ItemStack> s) { icon = s; return this; }
        /** displayItems */
        public Builder m_257501_(DisplayItemsGenerator g) { generator = g; return this; }
        /** build */
        public CreativeModeTab m_257652_() { return new CreativeModeTab(this); }
    }

    /**
     * Minecraft's record also holds the enabled feature flags and a holder lookup.
     */
    public record ItemDisplayParameters(boolean hasPermissions) {}

    public enum TabVisibility { PARENT_AND_SEARCH_TABS, PARENT_TAB_ONLY, SEARCH_TAB_ONLY }

    @FunctionalInterface
    public interface DisplayItemsGenerator { void m_257865_(ItemDisplayParameters params, Output output); }

    @FunctionalInterface
    public interface Output {
        void m_246267_(ItemStack stack, TabVisibility visibility);
        default void m_246342_(ItemStack stack) { m_246267_(stack, TabVisibility.PARENT_AND_SEARCH_TABS); }
        default void m_246326_(ItemLike item) { m_246342_(new ItemStack(item)); }
        default void m_246601_(Collection<ItemStack> stacks) { for (ItemStack s : stacks) m_246342_(s); }
    }
}
