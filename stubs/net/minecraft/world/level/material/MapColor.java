// Stand-in for Minecraft 1.20.1: MapColor
package net.minecraft.world.level.material;

public class MapColor {
    private static final MapColor[] BY_ID = new MapColor[64];
    public static final MapColor f_283808_ = new MapColor(0, 0); // NONE
    public static final MapColor f_283824_ = new MapColor(1, 8368696); // GRASS
    public static final MapColor f_283947_ = new MapColor(11, 7368816); // STONE
    public static final MapColor f_283864_ = new MapColor(12, 4210943); // WATER
    public static final MapColor f_283825_ = new MapColor(15, 14188339); // COLOR_ORANGE
    public static final MapColor f_283889_ = new MapColor(24, 8339378); // COLOR_PURPLE
    public static final MapColor f_283743_ = new MapColor(25, 3361970); // COLOR_BLUE

    public final int f_283871_, f_283805_; // col, id

    private MapColor(int id, int col) { f_283805_ = id; f_283871_ = col; BY_ID[id] = this; }

    /**
     * Most ids have no color defined here, so byId gives NONE where vanilla returns a real color.
     */
    public static MapColor m_284175_(int id) { return BY_ID[id] == null ? f_283808_ : BY_ID[id]; } // byId
}
