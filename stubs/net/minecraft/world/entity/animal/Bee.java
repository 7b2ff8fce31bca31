// Stand-in for Minecraft 1.20.1: Bee (neutral flying animal)
package net.minecraft.world.entity.animal;

import java.util.UUID;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.NeutralMob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;

/**
 * Keeps Animal's goals, lacking the attack and anger goals of Minecraft's bee; its anger timer
 * stops at 779 ticks, not 780.
 */
public class Bee extends Animal implements NeutralMob {
    private int remainingPersistentAngerTime;
    private UUID persistentAngerTarget;

    public Bee(EntityType<? extends Bee> type, Level level) {
        super(type, level);
        this.m_20242_(true);
    }

    public static AttributeSupplier.Builder m_27861_() {
        return Mob.m_21552_().m_22268_(Attributes.f_22276_, 10.0).m_22268_(Attributes.f_22280_, 0.6)
            .m_22268_(Attributes.f_22279_, 0.3).m_22268_(Attributes.f_22281_, 2.0).m_22268_(Attributes.f_22277_, 48.0);
    }

    @Override public int m_6784_() { return remainingPersistentAngerTime; }
    @Override public void m_7870_(int time) { this.remainingPersistentAngerTime = time; }
    @Override public UUID m_6120_() { return persistentAngerTarget; }
    @Override public void m_6925_(UUID target) { this.persistentAngerTarget = target; }
    // 20..39 seconds, as TimeUtil.rangeOfSeconds(20, 39)
    @Override public void m_6825_() { this.m_7870_(400 + this.f_19796_.m_188503_(380)); }
}
