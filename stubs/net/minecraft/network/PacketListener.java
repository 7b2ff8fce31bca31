// Stand-in for Minecraft 1.20.1: PacketListener
package net.minecraft.network;

public interface PacketListener {}
