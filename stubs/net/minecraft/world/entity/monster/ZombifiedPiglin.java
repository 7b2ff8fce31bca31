// Stand-in for Minecraft 1.20.1: ZombifiedPiglin (neutral: angry when hurt)
package net.minecraft.world.entity.monster;

import java.util.UUID;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.NeutralMob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;

public class ZombifiedPiglin extends Zombie implements NeutralMob {
    /**
     * Nothing in this stub lowers this, while Minecraft counts it down each server tick and then
     * drops the anger target.
     */
    private int remainingPersistentAngerTime;
    private UUID persistentAngerTarget;

    public ZombifiedPiglin(EntityType<? extends ZombifiedPiglin> type, Level level) {
        super(type, level);
    }

    public static AttributeSupplier.Builder m_34466_() {
        return Zombie.m_34328_().m_22268_(Attributes.f_22279_, 0.23).m_22268_(Attributes.f_22281_, 5.0);
    }

    @Override public int m_6784_() { return remainingPersistentAngerTime; }
    @Override public void m_7870_(int time) { this.remainingPersistentAngerTime = time; }
    @Override public UUID m_6120_() { return persistentAngerTarget; }
    @Override public void m_6925_(UUID target) { this.persistentAngerTarget = target; }
    // 20..39 seconds, as TimeUtil.rangeOfSeconds(20, 39)
    @Override public void m_6825_() { this.m_7870_(400 + this.f_19796_.m_188503_(380)); }

    // neutral: fights back and goes after the player it is angry at
    @Override
    protected void m_34329_() {
        // Minecraft also adds a universal-anger reset goal at priority 3.
        this.f_21345_.m_25352_(2, new MeleeAttackGoal(this, 1.0, false));
        this.f_21345_.m_25352_(7, new WaterAvoidingRandomStrollGoal(this, 1.0));
        this.f_21346_.m_25352_(1, new HurtByTargetGoal(this).m_26044_());
        this.f_21346_.m_25352_(2, new NearestAttackableTargetGoal<>(this, Player.class, 10, true, false, this::m_21674_));
    }
}
