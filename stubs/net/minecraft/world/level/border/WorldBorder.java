// Stand-in for Minecraft 1.20.1: WorldBorder (static size; no lerping)
package net.minecraft.world.level.border;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.AABB;

public class WorldBorder {
    public static final double f_156077_ = 5.9999968E7; // MAX_SIZE
    private double centerX, centerZ, size = f_156077_, damagePerBlock = 0.2, safeZone = 5.0;
    private int warningBlocks = 5, warningTime = 15, absoluteMaxSize = 29999984;

    /**
     * Setters only store values; vanilla also notifies registered border listeners, which this
     * stub does not have.
     */
    public void m_61949_(double x, double z) { centerX = x; centerZ = z; } // setCenter
    public double m_6347_() { return centerX; } // getCenterX
    public double m_6345_() { return centerZ; } // getCenterZ
    public void m_61917_(double s) { size = s; } // setSize
    public double m_61959_() { return size; } // getSize
    public void m_61952_(int b) { warningBlocks = b; } // setWarningBlocks
    public int m_61968_() { return warningBlocks; } // getWarningBlocks
    public void m_61944_(int t) { warningTime = t; } // setWarningTime
    public int m_61967_() { return warningTime; } // getWarningTime
    public void m_61947_(double d) { damagePerBlock = d; } // setDamagePerBlock
    public double m_61965_() { return damagePerBlock; } // getDamagePerBlock
    public void m_61939_(double d) { safeZone = d; } // setDamageSafeZone
    public double m_61964_() { return safeZone; } // getDamageSafeZone
    public double m_61955_() { return Math.max(centerX - size / 2, -absoluteMaxSize); } // getMinX
    public double m_61956_() { return Math.max(centerZ - size / 2, -absoluteMaxSize); } // getMinZ
    public double m_61957_() { return Math.min(centerX + size / 2, absoluteMaxSize); } // getMaxX
    public double m_61958_() { return Math.min(centerZ + size / 2, absoluteMaxSize); } // getMaxZ
    public boolean m_61937_(BlockPos p) { return p.m_123341_() + 1 > m_61955_() && p.m_123341_() < m_61957_() && p.m_123343_() + 1 > m_61956_() && p.m_123343_() < m_61958_(); } // isWithinBounds
    public boolean m_156093_(double x, double z) { return x >= m_61955_() && x < m_61957_() && z >= m_61956_() && z < m_61958_(); } // isWithinBounds(x, z)
    public boolean m_61935_(AABB b) { return b.f_82291_ > m_61955_() && b.f_82288_ < m_61957_() && b.f_82293_ > m_61956_() && b.f_82290_ < m_61958_(); } // isWithinBounds(AABB)
    public double m_61925_(double x, double z) { // getDistanceToBorder
        return Math.min(Math.min(z - m_61956_(), m_61958_() - z), Math.min(x - m_61955_(), m_61957_() - x));
    }
    public double m_61941_(Entity e) { return m_61925_(e.m_20185_(), e.m_20189_()); } // getDistanceToBorder(Entity)
}
