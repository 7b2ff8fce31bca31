// Stand-in for Minecraft 1.20.1: MobCategory
package net.minecraft.world.entity;

public enum MobCategory {
    /**
     * Unlike vanilla, these constants carry no despawn distance or no-despawn distance.
     */
    MONSTER("monster", 70, false, false), CREATURE("creature", 10, true, true), AMBIENT("ambient", 15, true, false),
    AXOLOTLS("axolotls", 5, true, false), UNDERGROUND_WATER_CREATURE("underground_water_creature", 5, true, false),
    WATER_CREATURE("water_creature", 5, true, false), WATER_AMBIENT("water_ambient", 20, true, false), MISC("misc", -1, true, true);
    private final String name; private final int max; private final boolean friendly, persistent;
    MobCategory(String name, int max, boolean friendly, boolean persistent) { this.name = name; this.max = max; this.friendly = friendly; this.persistent = persistent; }
    public String m_21607_() { return name; }     // getName
    public int m_21608_() { return max; }         // getMaxInstancesPerChunk
    public boolean m_21609_() { return friendly; } // isFriendly
    public boolean m_21610_() { return persistent; } // isPersistent
}
