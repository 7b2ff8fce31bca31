// Stand-in for Minecraft 1.20.1: EntityCollisionContext
package net.minecraft.world.phys.shapes;

import net.minecraft.world.entity.Entity;

public class EntityCollisionContext implements CollisionContext {
    protected static final CollisionContext f_82862_ = new EntityCollisionContext(null); // EMPTY
    private final Entity entity;
    private final boolean descending;

    public EntityCollisionContext(Entity e) { this.entity = e; this.descending = e != null && e.m_6144_(); }

    @Override public boolean m_6226_() { return descending; }
    public Entity m_193113_() { return entity; } // getEntity
}
