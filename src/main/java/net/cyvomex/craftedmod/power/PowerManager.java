package net.cyvomex.craftedmod.power;

import java.util.List;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;

public class PowerManager {
    public static void activateElectricPower(ServerPlayer player) {
        // Logique pour activer le pouvoir électrique
        Level level = player.m_9236_();
        AABB effectArea = new AABB(player.m_20183_()).m_82400_(10);  // Zone d'effet autour du joueur

        List<LivingEntity> targets = level.m_6443_(LivingEntity.class, effectArea, entity -> entity != player && entity.m_6084_());
        for (LivingEntity target : targets) {
            // Appliquer des dégâts à chaque cible
            target.m_6469_(level.m_269111_().m_269548_(), 8.0F);
        }
    }
}
