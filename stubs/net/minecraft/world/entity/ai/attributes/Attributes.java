// Stand-in for Minecraft 1.20.1: Attributes (vanilla attributes, registered in BuiltInRegistries.ATTRIBUTE)
package net.minecraft.world.entity.ai.attributes;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

public class Attributes {
    public static final Attribute f_22276_ = reg("generic.max_health", 20.0, 1.0, 1024.0);
    public static final Attribute f_22277_ = reg("generic.follow_range", 32.0, 0.0, 2048.0);
    public static final Attribute f_22278_ = reg("generic.knockback_resistance", 0.0, 0.0, 1.0);
    public static final Attribute f_22279_ = reg("generic.movement_speed", 0.7, 0.0, 1024.0);
    public static final Attribute f_22280_ = reg("generic.flying_speed", 0.4, 0.0, 1024.0);
    public static final Attribute f_22281_ = reg("generic.attack_damage", 2.0, 0.0, 2048.0);
    public static final Attribute f_22282_ = reg("generic.attack_knockback", 0.0, 0.0, 5.0);
    public static final Attribute f_22283_ = reg("generic.attack_speed", 4.0, 0.0, 1024.0);
    public static final Attribute f_22284_ = reg("generic.armor", 0.0, 0.0, 30.0);
    public static final Attribute f_22285_ = reg("generic.armor_toughness", 0.0, 0.0, 20.0);
    public static final Attribute f_22286_ = reg("generic.luck", 0.0, -1024.0, 1024.0);
    public static final Attribute f_22287_ = reg("zombie.spawn_reinforcements", 0.0, 0.0, 1.0);
    public static final Attribute f_22288_ = reg("horse.jump_strength", 0.7, 0.0, 2.0);

    /**
     * Every attribute is made syncable here; the game leaves some unsynced, such as follow range
     * and attack damage.
     */
    private static Attribute reg(String name, double def, double min, double max) {
        return BuiltInRegistries.ATTRIBUTE.register(new ResourceLocation("minecraft", name),
                new RangedAttribute("attribute.name." + name, def, min, max).m_22084_(true));
    }
}
