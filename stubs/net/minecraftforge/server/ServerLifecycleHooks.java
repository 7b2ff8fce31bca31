// Stand-in for Forge 47: access to the running server.
package net.minecraftforge.server;

import net.minecraft.server.MinecraftServer;

public class ServerLifecycleHooks {
    private static MinecraftServer currentServer;

    public static MinecraftServer getCurrentServer() { return currentServer; }

    /** Stand-in: MinecraftServer's constructor (and its stop) set this. */
    public static void setCurrentServer(MinecraftServer server) { currentServer = server; }
}
