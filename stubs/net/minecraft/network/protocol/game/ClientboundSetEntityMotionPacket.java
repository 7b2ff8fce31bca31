// Stand-in for Minecraft 1.20.1: ClientboundSetEntityMotionPacket
package net.minecraft.network.protocol.game;

import net.minecraft.network.protocol.Packet;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

public class ClientboundSetEntityMotionPacket implements Packet<ClientGamePacketListener> {
    private final int id;
    private final double xa, ya, za;

    public ClientboundSetEntityMotionPacket(Entity entity) { this(entity.m_19879_(), entity.m_20184_()); }
    public ClientboundSetEntityMotionPacket(int id, Vec3 motion) {
        this.id = id;
        // Minecraft clamps each component to ±3.9 and then stores it as an int scaled by 8000,
        // whereas this code keeps the clamped double as is.
        this.xa = Math.max(-3.9, Math.min(3.9, motion.f_82479_));
        this.ya = Math.max(-3.9, Math.min(3.9, motion.f_82480_));
        this.za = Math.max(-3.9, Math.min(3.9, motion.f_82481_));
    }
    public int m_133192_() { return id; }
    public double m_133195_() { return xa; }
    public double m_133196_() { return ya; }
    public double m_133197_() { return za; }
}
