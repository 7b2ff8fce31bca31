// Stand-in for Minecraft 1.20.1: MushroomCow (mooshroom) with its red/brown variant
package net.minecraft.world.entity.animal;

import net.minecraft.nbt.CompoundTag;
import java.util.UUID;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LightningBolt;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class MushroomCow extends Cow {
    private MushroomType variant = MushroomType.RED;
    private UUID lastLightningBoltUUID;

    public MushroomCow(EntityType<? extends MushroomCow> type, Level level) {
        super(type, level);
    }

    /** getVariant */
    public MushroomType m_28554_() {
        return variant;
    }

    /** setVariant */
    public void m_28464_(MushroomType type) {
        this.variant = type;
    }

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        // Minecraft also writes the pending suspicious-stew effect here; this stub saves only the
        // variant.
        tag.m_128359_("Type", variant.type);
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        this.variant = MushroomType.byType(tag.m_128461_("Type"));
    }

    public enum MushroomType {
        RED("red"),
        BROWN("brown");

        final String type;

        MushroomType(String type) {
            this.type = type;
        }

        static MushroomType byType(String name) {
            for (MushroomType t : values()) if (t.type.equals(name)) return t;
            return RED;
        }
    }

    /** thunderHit: each bolt swaps red and brown once */
    @Override
    public void m_8038_(ServerLevel level, LightningBolt bolt) {
        UUID id = bolt.m_20148_();
        // Minecraft also plays a conversion sound when swapping; this stub is silent.
        if (!id.equals(lastLightningBoltUUID)) {
            this.m_28464_(variant == MushroomType.RED ? MushroomType.BROWN : MushroomType.RED);
            this.lastLightningBoltUUID = id;
        }
    }
}
