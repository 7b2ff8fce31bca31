// Stand-in for Minecraft 1.20.1: Direction
package net.minecraft.core;

import net.minecraft.util.RandomSource;

public enum Direction {
    DOWN(0, 1, -1, "down", Axis.Y, 0, -1, 0),
    UP(1, 0, -1, "up", Axis.Y, 0, 1, 0),
    NORTH(2, 3, 2, "north", Axis.Z, 0, 0, -1),
    SOUTH(3, 2, 0, "south", Axis.Z, 0, 0, 1),
    WEST(4, 5, 1, "west", Axis.X, -1, 0, 0),
    EAST(5, 4, 3, "east", Axis.X, 1, 0, 0);

    private final int data3d, opposite, data2d;
    private final String name;
    private final Axis axis;
    private final Vec3i normal;

    Direction(int data3d, int opposite, int data2d, String name, Axis axis, int x, int y, int z) {
        this.data3d = data3d; this.opposite = opposite; this.data2d = data2d; this.name = name; this.axis = axis;
        this.normal = new Vec3i(x, y, z);
    }

    public int m_122411_() { return data3d; }
    public int m_122416_() { return data2d; }
    public Axis m_122434_() { return axis; }
    public Direction m_122424_() { return values()[opposite]; }
    public int m_122429_() { return normal.m_123341_(); }
    public int m_122430_() { return normal.m_123342_(); }
    public int m_122431_() { return normal.m_123343_(); }
    public Vec3i m_122436_() { return normal; }
    public String m_122433_() { return name; }
    public String m_7912_() { return name; } // getSerializedName
    public float m_122435_() { return (float) ((data2d & 3) * 90); } // toYRot
    public Direction m_122427_() { // getClockWise (around Y)
        return switch (this) { case NORTH -> EAST; case EAST -> SOUTH; case SOUTH -> WEST; case WEST -> NORTH; default -> throw new IllegalStateException("Unable to get Y-rotated facing of " + this); };
    }
    public Direction m_122428_() { return m_122427_().m_122424_(); } // getCounterClockWise
    public static Direction m_122376_(int i) { return values()[Math.abs(i % 6)]; }
    public static Direction m_122407_(int i) { // from2DDataValue
        int v = Math.abs(i % 4);
        for (Direction d : values()) if (d.data2d == v) return d;
        return NORTH;
    }
    public static Direction m_122364_(double yRot) { return m_122407_((int) Math.floor(yRot / 90.0 + 0.5) & 3); } // fromYRot
    public static Direction m_122402_(String n) { for (Direction d : values()) if (d.name.equals(n)) return d; return null; }
    public static Direction m_122372_(double x, double y, double z) { // getNearest
        // Starting from negative infinity, a zero vector scores 0 on DOWN first and so returns
        // DOWN. Vanilla starts from Float.MIN_VALUE and returns NORTH, and it computes in float
        // rather than double.
        Direction best = NORTH; double bd = Double.NEGATIVE_INFINITY;
        for (Direction d : values()) { double v = x * d.m_122429_() + y * d.m_122430_() + z * d.m_122431_(); if (v > bd) { bd = v; best = d; } }
        return best;
    }
    public static Direction m_235672_(RandomSource r) { return values()[r.m_188503_(6)]; }
    @Override public String toString() { return name; }

    public enum Axis implements java.util.function.Predicate<Direction> {
        X("x"), Y("y"), Z("z");
        private final String name;
        Axis(String name) { this.name = name; }
        public static Axis m_122473_(String n) { for (Axis a : values()) if (a.name.equals(n)) return a; return null; } // byName
        public String m_122477_() { return name; }
        public String m_7912_() { return name; }
        public boolean m_122478_() { return this == Y; }
        public boolean m_122479_() { return this != Y; }
        public int m_7863_(int x, int y, int z) { return this == X ? x : this == Y ? y : z; }
        public double m_6150_(double x, double y, double z) { return this == X ? x : this == Y ? y : z; }
        @Override public boolean test(Direction d) { return d != null && d.m_122434_() == this; }
        @Override public String toString() { return name; }
    }
}
