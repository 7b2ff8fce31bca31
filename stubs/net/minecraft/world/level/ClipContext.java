// Stand-in for Minecraft 1.20.1: ClipContext
package net.minecraft.world.level;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

public class ClipContext {
    private final Vec3 from, to;
    private final Block block;
    private final Fluid fluid;
    private final Entity entity;

    /**
     * Holds the modes only; Minecraft's ClipContext also turns them into shape getters.
     */
    public ClipContext(Vec3 from, Vec3 to, Block block, Fluid fluid, Entity entity) {
        this.from = from; this.to = to; this.block = block; this.fluid = fluid; this.entity = entity;
    }

    public Vec3 m_45702_() { return to; } // getTo
    public Vec3 m_45693_() { return from; } // getFrom
    public Block blockMode() { return block; } // stand-in accessor
    public Fluid fluidMode() { return fluid; } // stand-in accessor
    public Entity entity() { return entity; } // stand-in accessor

    public enum Block { COLLIDER, OUTLINE, VISUAL, FALLDAMAGE_RESETTING }
    public enum Fluid { NONE, SOURCE_ONLY, ANY, WATER }
}
