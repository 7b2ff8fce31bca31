// Stand-in for Minecraft 1.20.1: EntityDimensions (width, height)
package net.minecraft.world.entity;

import net.minecraft.world.phys.AABB;

public class EntityDimensions {
    public final float f_20377_;   // width
    public final float f_20378_;   // height
    public final boolean f_20379_; // fixed

    public EntityDimensions(float width, float height, boolean fixed) { f_20377_ = width; f_20378_ = height; f_20379_ = fixed; }
    /** scalable */
    public static EntityDimensions m_20395_(float w, float h) { return new EntityDimensions(w, h, false); }
    /** fixed */
    public static EntityDimensions m_20398_(float w, float h) { return new EntityDimensions(w, h, true); }
    /** makeBoundingBox(x, y, z): centred on x/z, from y up */
    public AABB m_20393_(double x, double y, double z) {
        float r = f_20377_ / 2.0F;
        return new AABB(x - r, y, z - r, x + r, y + f_20378_, z + r);
    }
    /** scale */
    public EntityDimensions m_20388_(float s) { return f_20379_ || s == 1.0F ? this : m_20395_(f_20377_ * s, f_20378_ * s); }
    @Override public String toString() { return "EntityDimensions w=" + f_20377_ + ", h=" + f_20378_ + ", fixed=" + f_20379_; }
}
