// Stand-in for Minecraft 1.20.1: BlockPos
package net.minecraft.core;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.util.Mth;

public class BlockPos extends Vec3i {
    public static final BlockPos f_121853_ = new BlockPos(0, 0, 0); // ZERO

    public BlockPos(int x, int y, int z) { super(x, y, z); }
    public BlockPos(Vec3i v) { this(v.m_123341_(), v.m_123342_(), v.m_123343_()); }

    public static BlockPos m_274561_(double x, double y, double z) { return new BlockPos(Mth.m_14107_(x), Mth.m_14107_(y), Mth.m_14107_(z)); } // containing
    public static BlockPos m_274446_(Position p) { return m_274561_(p.m_7096_(), p.m_7098_(), p.m_7094_()); }

    public long m_121878_() { return ((long) x & 0x3FFFFFFL) << 38 | ((long) z & 0x3FFFFFFL) << 12 | ((long) y & 0xFFFL); } // asLong
    public static long m_121882_(int x, int y, int z) { return new BlockPos(x, y, z).m_121878_(); }
    public static BlockPos m_122022_(long l) { return new BlockPos((int) (l >> 38), (int) (l << 52 >> 52), (int) (l << 26 >> 38)); } // of

    @Override public BlockPos m_7918_(int dx, int dy, int dz) { return dx == 0 && dy == 0 && dz == 0 ? this : new BlockPos(x + dx, y + dy, z + dz); }
    @Override public BlockPos m_121955_(Vec3i o) { return m_7918_(o.x, o.y, o.z); }
    @Override public BlockPos m_121996_(Vec3i o) { return m_7918_(-o.x, -o.y, -o.z); }
    @Override public BlockPos m_7724_(int s) { return new BlockPos(x * s, y * s, z * s); }
    public BlockPos m_121945_(Direction d) { return m_5484_(d, 1); } // relative
    @Override public BlockPos m_5484_(Direction d, int n) { return m_7918_(d.m_122429_() * n, d.m_122430_() * n, d.m_122431_() * n); }
    public BlockPos m_7494_() { return m_6630_(1); } // above
    public BlockPos m_6630_(int n) { return m_7918_(0, n, 0); }
    public BlockPos m_7495_() { return m_6625_(1); } // below
    public BlockPos m_6625_(int n) { return m_7918_(0, -n, 0); }
    public BlockPos m_122012_() { return m_122013_(1); } // north
    public BlockPos m_122013_(int n) { return m_7918_(0, 0, -n); }
    public BlockPos m_122019_() { return m_122020_(1); } // south
    public BlockPos m_122020_(int n) { return m_7918_(0, 0, n); }
    public BlockPos m_122024_() { return m_122025_(1); } // west
    public BlockPos m_122025_(int n) { return m_7918_(-n, 0, 0); }
    public BlockPos m_122029_() { return m_122030_(1); } // east
    public BlockPos m_122030_(int n) { return m_7918_(n, 0, 0); }
    public BlockPos m_7949_() { return this; } // immutable
    public MutableBlockPos m_122032_() { return new MutableBlockPos(x, y, z); } // mutable

    /** All positions in the box between two corners, inclusive (fresh immutable copies). */
    public static Iterable<BlockPos> m_121940_(BlockPos a, BlockPos b) {
        // Builds the whole box eagerly as fresh immutable positions, with y outermost, then z,
        // then x. Vanilla instead walks the box lazily with one reused mutable cursor, x fastest,
        // then y, then z, so the order differs and nothing needs copying here.
        List<BlockPos> out = new ArrayList<>();
        for (int yy = Math.min(a.y, b.y); yy <= Math.max(a.y, b.y); yy++)
            for (int zz = Math.min(a.z, b.z); zz <= Math.max(a.z, b.z); zz++)
                for (int xx = Math.min(a.x, b.x); xx <= Math.max(a.x, b.x); xx++) out.add(new BlockPos(xx, yy, zz));
        return out;
    }
    public static java.util.stream.Stream<BlockPos> m_121990_(BlockPos a, BlockPos b) { // betweenClosedStream
        List<BlockPos> l = new ArrayList<>(); m_121940_(a, b).forEach(l::add); return l.stream();
    }

    /**
     * Offset calls inherited from BlockPos return this mutable object itself when every delta is
     * zero, as in m_6630_(0). Vanilla's mutable position always hands back an immutable copy from
     * offset and relative.
     */
    public static class MutableBlockPos extends BlockPos {
        public MutableBlockPos() { this(0, 0, 0); }
        public MutableBlockPos(int x, int y, int z) { super(x, y, z); }
        public MutableBlockPos(double x, double y, double z) { this(Mth.m_14107_(x), Mth.m_14107_(y), Mth.m_14107_(z)); }
        public MutableBlockPos m_122178_(int x, int y, int z) { this.x = x; this.y = y; this.z = z; return this; } // set
        public MutableBlockPos m_122169_(double x, double y, double z) { return m_122178_(Mth.m_14107_(x), Mth.m_14107_(y), Mth.m_14107_(z)); }
        public MutableBlockPos m_122190_(Vec3i v) { return m_122178_(v.m_123341_(), v.m_123342_(), v.m_123343_()); }
        public MutableBlockPos m_122173_(Direction d) { return m_122175_(d, 1); } // move
        public MutableBlockPos m_122175_(Direction d, int n) { return m_122178_(x + d.m_122429_() * n, y + d.m_122430_() * n, z + d.m_122431_() * n); }
        public MutableBlockPos m_122184_(int dx, int dy, int dz) { return m_122178_(x + dx, y + dy, z + dz); }
        public void m_142451_(int v) { x = v; } // setX
        public void m_142448_(int v) { y = v; } // setY
        public void m_142443_(int v) { z = v; } // setZ
        @Override public BlockPos m_7949_() { return new BlockPos(x, y, z); }
    }
}
