// Stand-in for Minecraft 1.20.1: the client's level (a client-side Level of one dimension)
package net.minecraft.client.multiplayer;

import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.Level;

public class ClientLevel extends Level {
    public ClientLevel(ResourceKey<Level> dimension) {
        super(dimension, true);
    }

    /** getServer: none on the client */
    @Override
    public MinecraftServer m_7654_() { return null; }
}
