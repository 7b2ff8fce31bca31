// Stand-in for Forge 47: the physical side the game runs on (the stand-in host is an integrated client).
package net.minecraftforge.fml.loading;

import net.minecraftforge.api.distmarker.Dist;

public class FMLEnvironment {
    public static final Dist dist = Dist.valueOf(System.getProperty("standin.dist", "CLIENT"));
    public static final boolean production = false;
}
