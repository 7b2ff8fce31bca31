// Stand-in for Minecraft 1.20.1: CollisionContext
package net.minecraft.world.phys.shapes;

import net.minecraft.world.entity.Entity;

public interface CollisionContext {
    static CollisionContext m_82749_() { return EntityCollisionContext.f_82862_; } // empty
    static CollisionContext m_82750_(Entity e) { return new EntityCollisionContext(e); } // of
    boolean m_6226_(); // isDescending
}
