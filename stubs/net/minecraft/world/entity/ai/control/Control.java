// Stand-in for Minecraft 1.20.1: Control (marker)
package net.minecraft.world.entity.ai.control;

public interface Control {}
