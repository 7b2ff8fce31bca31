// Stand-in for Minecraft 1.20.1: GameType
package net.minecraft.world.level;

public enum GameType {
    SURVIVAL(0, "survival"), CREATIVE(1, "creative"), ADVENTURE(2, "adventure"), SPECTATOR(3, "spectator");

    public static final GameType f_151492_ = SURVIVAL; // DEFAULT_MODE
    private final int id;
    private final String name;

    GameType(int id, String name) { this.id = id; this.name = name; }

    public int m_46392_() { return id; } // getId
    public String m_46405_() { return name; } // getName
    public String m_7912_() { return name; } // getSerializedName
    public boolean m_46407_() { return this == ADVENTURE || this == SPECTATOR; } // isBlockPlacingRestricted
    public boolean m_46408_() { return this == CREATIVE; } // isCreative
    public boolean m_46409_() { return this == SURVIVAL || this == ADVENTURE; } // isSurvival
    public static GameType m_46393_(int id) { for (GameType g : values()) if (g.id == id) return g; return SURVIVAL; } // byId
    public static GameType m_46400_(String n) { return m_46402_(n, SURVIVAL); } // byName
    public static GameType m_46402_(String n, GameType def) { for (GameType g : values()) if (g.name.equals(n)) return g; return def; }
}
