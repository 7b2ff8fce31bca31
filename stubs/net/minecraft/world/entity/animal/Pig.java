// Stand-in for Minecraft 1.20.1: Pig
package net.minecraft.world.entity.animal;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LightningBolt;
import net.minecraft.world.entity.monster.ZombifiedPiglin;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;

public class Pig extends Animal {
    public Pig(EntityType<? extends Pig> type, Level level) {
        super(type, level);
    }

    public static AttributeSupplier.Builder m_29503_() {
        return Mob.m_21552_()
            .m_22268_(Attributes.f_22276_, 10.0)
            .m_22268_(Attributes.f_22279_, 0.25);
    }

    /** thunderHit: the pig turns into a zombified piglin */
    @Override
    public void m_8038_(ServerLevel level, LightningBolt bolt) {
        ZombifiedPiglin mob = EntityType.f_20531_.m_20615_(level);
        if (mob == null) {
            super.m_8038_(level, bolt);
            return;
        }
        mob.m_7678_(this.m_20185_(), this.m_20186_(), this.m_20189_(), this.m_146908_(), this.m_146909_());
        mob.m_21557_(this.m_21525_());
        if (this.m_8077_()) {
            mob.m_6593_(this.m_7770_());
            mob.m_20340_(this.m_20151_());
        }
        mob.m_21530_();
        level.m_7967_(mob);
        this.m_146870_();
    }
}
