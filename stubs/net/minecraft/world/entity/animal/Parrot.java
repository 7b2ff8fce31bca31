// Stand-in for Minecraft 1.20.1: Parrot
package net.minecraft.world.entity.animal;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;

/**
 * Keeps Animal's goals; Minecraft's parrot instead flies about, follows its owner and sits on
 * order.
 */
public class Parrot extends Animal {
    private int variant;

    public Parrot(EntityType<? extends Parrot> type, Level level) {
        super(type, level);
    }

    public static AttributeSupplier.Builder m_29438_() {
        return Mob.m_21552_()
            .m_22268_(Attributes.f_22276_, 6.0)
            .m_22268_(Attributes.f_22280_, 0.4)
            .m_22268_(Attributes.f_22279_, 0.2);
    }

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128405_("Variant", variant);
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        this.variant = tag.m_128451_("Variant");
    }
}
