// Stand-in for Minecraft 1.20.1: SavedData
package net.minecraft.world.level.saveddata;

import net.minecraft.nbt.CompoundTag;

/**
 * No save-to-file method here; vanilla's writes the file and clears the dirty flag.
 */
public abstract class SavedData {
    private boolean dirty;

    public abstract CompoundTag m_7176_(CompoundTag tag); // save
    public void m_77762_() { m_77760_(true); } // setDirty
    public void m_77760_(boolean d) { dirty = d; }
    public boolean m_77764_() { return dirty; } // isDirty
}
