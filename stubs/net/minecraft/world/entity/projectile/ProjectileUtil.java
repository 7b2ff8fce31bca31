// Stand-in for Minecraft 1.20.1: ProjectileUtil (hit tests along a motion vector)
package net.minecraft.world.entity.projectile;

import java.util.function.Predicate;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public final class ProjectileUtil {
    private ProjectileUtil() {
    }

    /** getHitResultOnMoveVector: the first solid block or matching entity met between position and position + motion. */
    public static HitResult m_278158_(Entity projectile, Predicate<Entity> filter) {
        Vec3 motion = projectile.m_20184_();
        Level level = projectile.m_9236_();
        Vec3 start = projectile.m_20182_();
        Vec3 end = start.m_82549_(motion);
        // The game uses Level.clip here, which tests block collision shapes, including partial
        // blocks, starting with the block the start lies in; clipBlocks tests only whole solid
        // cubes entered after the start.
        HitResult hit = clipBlocks(level, start, end);
        if (hit.m_6662_() != HitResult.Type.MISS) end = hit.m_82450_();
        EntityHitResult entityHit = m_37304_(level, projectile, start, end,
            projectile.m_20191_().m_82369_(motion).m_82400_(1.0), filter);
        return entityHit != null ? entityHit : hit;
    }

    /** getEntityHitResult: the nearest entity (box grown by 0.3) that the segment start..end meets. */
    public static EntityHitResult m_37304_(Level level, Entity projectile, Vec3 start, Vec3 end, AABB area, Predicate<Entity> filter) {
        double best = Double.MAX_VALUE;
        Entity found = null;
        Vec3 foundAt = null;
        for (Entity e : level.m_6249_(projectile, area, filter)) {
            AABB box = e.m_20191_().m_82400_(0.3);
            // as in MC, a segment starting inside the box does not count
            Vec3 at = box.m_82371_(start, end).orElse(null);
            if (at == null) continue;
            double d = start.m_82557_(at);
            if (d < best) {
                best = d;
                found = e;
                foundAt = at;
            }
        }
        return found == null ? null : new EntityHitResult(found, foundAt);
    }

    /** Stand-in: whether a block stops entities (non-air and solid). */
    public static boolean blocksMotion(Level level, BlockPos pos) {
        BlockState state = level.m_8055_(pos);
        return !state.m_60795_() && state.m_280555_();
    }

    /** Stand-in: walks the block grid from start to end; BLOCK at the first solid block entered, else MISS. */
    public static BlockHitResult clipBlocks(Level level, Vec3 start, Vec3 end) {
        int x = floor(start.f_82479_), y = floor(start.f_82480_), z = floor(start.f_82481_);
        double dx = end.f_82479_ - start.f_82479_, dy = end.f_82480_ - start.f_82480_, dz = end.f_82481_ - start.f_82481_;
        int sx = (int) Math.signum(dx), sy = (int) Math.signum(dy), sz = (int) Math.signum(dz);
        double tdx = sx == 0 ? Double.MAX_VALUE : sx / dx, tdy = sy == 0 ? Double.MAX_VALUE : sy / dy, tdz = sz == 0 ? Double.MAX_VALUE : sz / dz;
        double tx = sx == 0 ? Double.MAX_VALUE : tdx * (sx > 0 ? 1 - frac(start.f_82479_) : frac(start.f_82479_));
        double ty = sy == 0 ? Double.MAX_VALUE : tdy * (sy > 0 ? 1 - frac(start.f_82480_) : frac(start.f_82480_));
        double tz = sz == 0 ? Double.MAX_VALUE : tdz * (sz > 0 ? 1 - frac(start.f_82481_) : frac(start.f_82481_));
        while (true) {
            Direction face;
            double t;
            if (tx <= ty && tx <= tz) {
                t = tx; x += sx; tx += tdx; face = sx > 0 ? Direction.WEST : Direction.EAST;
            } else if (ty <= tz) {
                t = ty; y += sy; ty += tdy; face = sy > 0 ? Direction.DOWN : Direction.UP;
            } else {
                t = tz; z += sz; tz += tdz; face = sz > 0 ? Direction.NORTH : Direction.SOUTH;
            }
            if (t > 1.0) break;
            BlockPos pos = new BlockPos(x, y, z);
            if (blocksMotion(level, pos)) {
                Vec3 at = new Vec3(start.f_82479_ + dx * t, start.f_82480_ + dy * t, start.f_82481_ + dz * t);
                return new BlockHitResult(at, face, pos, false);
            }
        }
        // The game's miss result faces the direction nearest the motion rather than always UP.
        return BlockHitResult.m_82426_(end, Direction.UP, new BlockPos(floor(end.f_82479_), floor(end.f_82480_), floor(end.f_82481_)));
    }

    private static int floor(double d) {
        return (int) Math.floor(d);
    }

    private static double frac(double d) {
        return d - Math.floor(d);
    }
}
