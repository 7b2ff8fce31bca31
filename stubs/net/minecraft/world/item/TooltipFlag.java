// Stand-in for Minecraft 1.20.1: TooltipFlag
package net.minecraft.world.item;

public interface TooltipFlag {
    TooltipFlag.Default f_256752_ = new TooltipFlag.Default(false, false);  // NORMAL
    TooltipFlag.Default f_256730_ = new TooltipFlag.Default(true, false);   // ADVANCED

    /** isAdvanced */
    boolean m_7050_();
    /** isCreative */
    boolean m_257552_();

    record Default(boolean advanced, boolean creative) implements TooltipFlag {
        @Override public boolean m_7050_() { return advanced; }
        @Override public boolean m_257552_() { return creative; }
    }
}
