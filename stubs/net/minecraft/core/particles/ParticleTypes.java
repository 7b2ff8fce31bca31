// Stand-in for Minecraft 1.20.1: ParticleTypes (the vanilla particles the mod sends; ids only, they draw nothing)
package net.minecraft.core.particles;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

public class ParticleTypes {
    public static final SimpleParticleType f_123744_ = register("flame");
    public static final SimpleParticleType f_123745_ = register("soul_fire_flame");
    public static final SimpleParticleType f_123746_ = register("soul");
    public static final SimpleParticleType f_123747_ = register("flash");
    public static final SimpleParticleType f_123750_ = register("heart");
    public static final SimpleParticleType f_123754_ = register("item_snowball");
    public static final SimpleParticleType f_123755_ = register("large_smoke");
    public static final SimpleParticleType f_123756_ = register("lava");
    public static final SimpleParticleType f_123757_ = register("mycelium");
    public static final SimpleParticleType f_123759_ = register("poof");
    public static final SimpleParticleType f_123760_ = register("portal");
    public static final SimpleParticleType f_123762_ = register("smoke");
    public static final SimpleParticleType f_123763_ = register("sneeze");
    public static final SimpleParticleType f_123766_ = register("sweep_attack");
    public static final SimpleParticleType f_123767_ = register("totem_of_undying");
    public static final SimpleParticleType f_123769_ = register("splash");
    public static final SimpleParticleType f_123771_ = register("bubble_pop");
    public static final SimpleParticleType f_123772_ = register("current_down");
    public static final SimpleParticleType f_123777_ = register("campfire_signal_smoke");
    public static final SimpleParticleType f_123784_ = register("warped_spore");
    public static final SimpleParticleType f_123789_ = register("white_ash");
    public static final SimpleParticleType f_123796_ = register("cloud");
    public static final SimpleParticleType f_123797_ = register("crit");
    public static final SimpleParticleType f_123798_ = register("damage_indicator");
    public static final SimpleParticleType f_123799_ = register("dragon_breath");
    public static final SimpleParticleType f_123803_ = register("dripping_water");
    public static final SimpleParticleType f_123809_ = register("enchant");
    public static final SimpleParticleType f_123810_ = register("end_rod");
    public static final SimpleParticleType f_123813_ = register("explosion");
    public static final SimpleParticleType f_123815_ = register("firework");
    public static final SimpleParticleType f_175821_ = register("snowflake");
    public static final SimpleParticleType f_175827_ = register("glow");
    public static final SimpleParticleType f_175830_ = register("electric_spark");
    public static final SimpleParticleType f_235898_ = register("sculk_soul");
    public static final SimpleParticleType f_235902_ = register("sonic_boom");

    private static SimpleParticleType register(String id) {
        // Types register on the first use of ParticleTypes, in field order. The particle registry
        // is empty before that, and numeric ids run from 0 for flame down this list rather than
        // following vanilla's full particle order.
        return BuiltInRegistries.PARTICLE_TYPE.register(new ResourceLocation(id), new SimpleParticleType(false));
    }
}
