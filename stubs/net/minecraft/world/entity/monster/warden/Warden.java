// Stand-in for Minecraft 1.20.1: Warden with its anger per suspect (AngerManagement simplified)
package net.minecraft.world.entity.monster.warden;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.level.Level;

public class Warden extends Monster {
    private static final int MAX_ANGER = 150;
    private final Map<Entity, Integer> anger = new LinkedHashMap<>();

    public Warden(EntityType<? extends Monster> type, Level level) {
        super(type, level);
    }

    public static AttributeSupplier.Builder m_219493_() {
        return Monster.m_33035_().m_22268_(Attributes.f_22276_, 500.0).m_22268_(Attributes.f_22279_, 0.3)
            .m_22268_(Attributes.f_22278_, 1.0).m_22268_(Attributes.f_22282_, 1.5).m_22268_(Attributes.f_22281_, 30.0);
    }

    /** increaseAngerAt */
    public void m_219387_(Entity entity, int amount, boolean playListeningSound) {
        // Only null, itself and removed entities are skipped, while Minecraft also refuses other
        // wardens, creative or spectator players and invulnerable entities, and it plays a sound
        // when the flag is set, which this stub ignores.
        if (entity == null || entity == this || entity.m_213877_()) return;
        anger.merge(entity, amount, (a, b) -> Math.min(MAX_ANGER, a + b));
    }

    /** clearAnger */
    public void m_219428_(Entity entity) {
        anger.remove(entity);
    }

    /** Stand-in accessor: the anger this warden holds against an entity (0 if none). */
    public int angerAt(Entity entity) {
        return anger.getOrDefault(entity, 0);
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (this.m_9236_().f_46443_) return;
        // anger decays by 1 per tick; removed suspects are forgotten
        for (Iterator<Map.Entry<Entity, Integer>> it = anger.entrySet().iterator(); it.hasNext(); ) {
            Map.Entry<Entity, Integer> e = it.next();
            if (e.getKey().m_213877_() || e.getValue() <= 1) it.remove(); else e.setValue(e.getValue() - 1);
        }
        // fights the suspect it is most angry at once that anger reaches ANGRY (80)
        LivingEntity current = this.m_5448_();
        if (current == null || !current.m_6084_()) {
            Entity top = null;
            int most = 0;
            for (Map.Entry<Entity, Integer> e : anger.entrySet()) {
                if (e.getValue() > most && e.getKey() instanceof LivingEntity) {
                    most = e.getValue();
                    top = e.getKey();
                }
            }
            if (top != null && most >= 80) this.m_6710_((LivingEntity) top);
        }
    }
}
