// Stand-in for Minecraft 1.20.1: Horse with its "Variant" int
package net.minecraft.world.entity.animal.horse;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class Horse extends AbstractHorse {
    private int variant;

    public Horse(EntityType<? extends Horse> type, Level level) {
        super(type, level);
    }

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        // Minecraft's horse also saves its armor item here.
        tag.m_128405_("Variant", variant);
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        this.variant = tag.m_128451_("Variant");
    }
}
