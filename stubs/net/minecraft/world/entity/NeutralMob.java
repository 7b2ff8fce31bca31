// Stand-in for Minecraft 1.20.1: NeutralMob (persistent anger)
package net.minecraft.world.entity;

import java.util.UUID;
import net.minecraft.world.entity.player.Player;

public interface NeutralMob {
    int m_6784_();                  // getRemainingPersistentAngerTime
    void m_7870_(int time);         // setRemainingPersistentAngerTime
    UUID m_6120_();                 // getPersistentAngerTarget
    void m_6925_(UUID target);      // setPersistentAngerTarget
    void m_6825_();                 // startPersistentAngerTimer
    // implemented by Mob / LivingEntity
    LivingEntity m_5448_();
    void m_6710_(LivingEntity target);
    void m_6703_(LivingEntity attacker);
    LivingEntity m_21188_();

    /** isAngry */
    default boolean m_21660_() { return m_6784_() > 0; }
    /** isAngryAt */
    default boolean m_21674_(LivingEntity e) {
        // Unlike vanilla, which first checks canAttack and universal anger at players and then
        // matches only the stored anger UUID, this also counts the current target as a match.
        return e != null && (e.m_20148_().equals(m_6120_()) || e == m_5448_());
    }
    /** stopBeingAngry */
    default void m_21662_() { m_6703_(null); m_6925_(null); m_6710_(null); m_7870_(0); }
    /** forgetCurrentTargetAndRefreshUniversalAnger */
    default void m_21680_() { m_21662_(); m_6825_(); }
    /** playerDied */
    default void m_21676_(Player player) { if (m_21674_(player)) m_21662_(); }
}
