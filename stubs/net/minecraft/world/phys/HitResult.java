// Stand-in for Minecraft 1.20.1: HitResult
package net.minecraft.world.phys;

import net.minecraft.world.entity.Entity;

public abstract class HitResult {
    protected final Vec3 f_82445_; // location

    protected HitResult(Vec3 location) { this.f_82445_ = location; }

    public double m_82448_(Entity e) { return f_82445_.m_82531_(e.m_20185_(), e.m_20186_(), e.m_20189_()); } // distanceTo
    public abstract Type m_6662_(); // getType
    public Vec3 m_82450_() { return f_82445_; } // getLocation

    public enum Type { MISS, BLOCK, ENTITY }
}
