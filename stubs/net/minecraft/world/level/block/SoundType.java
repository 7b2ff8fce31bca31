// Stand-in for Minecraft 1.20.1: SoundType (sounds do nothing; volume and pitch are kept)
package net.minecraft.world.level.block;

public class SoundType {
    public static final SoundType f_56736_ = new SoundType("wood", 1.0F, 1.0F); // WOOD
    public static final SoundType f_56739_ = new SoundType("gravel", 1.0F, 1.0F); // GRAVEL
    public static final SoundType f_56740_ = new SoundType("grass", 1.0F, 1.0F); // GRASS
    public static final SoundType f_56742_ = new SoundType("stone", 1.0F, 1.0F); // STONE
    public static final SoundType f_56743_ = new SoundType("metal", 1.0F, 1.5F); // METAL
    public static final SoundType f_56744_ = new SoundType("glass", 1.0F, 1.0F); // GLASS
    public static final SoundType f_56745_ = new SoundType("wool", 1.0F, 1.0F); // WOOL
    public static final SoundType f_56746_ = new SoundType("sand", 1.0F, 1.0F); // SAND
    public static final SoundType f_56747_ = new SoundType("snow", 1.0F, 1.0F); // SNOW
    public static final SoundType f_154654_ = new SoundType("amethyst", 1.0F, 1.0F); // AMETHYST

    public final float f_56727_, f_56728_; // volume, pitch
    private final String name;

    /**
     * Takes a label in place of the five sound events that vanilla's constructor takes.
     */
    public SoundType(String name, float volume, float pitch) { this.name = name; f_56727_ = volume; f_56728_ = pitch; }

    public float m_56773_() { return f_56727_; } // getVolume
    public float m_56774_() { return f_56728_; } // getPitch
    @Override public String toString() { return "SoundType[" + name + "]"; }
}
