// Stand-in for Minecraft 1.20.1: Packet
package net.minecraft.network.protocol;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.PacketListener;

/**
 * write and handle do nothing here, while in Minecraft each packet encodes its fields and
 * dispatches to its listener.
 */
public interface Packet<T extends PacketListener> {
    /** write */
    default void m_5779_(FriendlyByteBuf buf) {}
    /** handle */
    default void m_5797_(T listener) {}
}
