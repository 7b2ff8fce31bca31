// Stand-in for Minecraft 1.20.1: ChunkAccess
package net.minecraft.world.level.chunk;

import net.minecraft.world.level.ChunkPos;

/**
 * Holds only the position and the unsaved flag, with no sections or heightmaps.
 */
public abstract class ChunkAccess {
    protected final ChunkPos f_187604_; // chunkPos
    private boolean unsaved;

    protected ChunkAccess(ChunkPos pos) { this.f_187604_ = pos; }

    public ChunkPos m_7697_() { return f_187604_; } // getPos
    public void m_8092_(boolean b) { unsaved = b; } // setUnsaved
    public boolean m_6344_() { return unsaved; } // isUnsaved
}
