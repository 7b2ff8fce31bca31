// Stand-in for Minecraft 1.20.1: PlayerAdvancements (a player's progress; completing one grants its reward and announces it)
package net.minecraft.server;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.advancements.Advancement;
import net.minecraft.advancements.AdvancementProgress;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

public class PlayerAdvancements {
    private final MinecraftServer server;
    private ServerPlayer player;
    private final Map<Advancement, AdvancementProgress> progress = new HashMap<>();

    public PlayerAdvancements(MinecraftServer server, ServerPlayer player) { this.server = server; this.player = player; }

    /** setPlayer */
    public void m_135979_(ServerPlayer player) { this.player = player; }

    /** getOrStartProgress */
    public AdvancementProgress m_135996_(Advancement adv) {
        return progress.computeIfAbsent(adv, a -> {
            AdvancementProgress p = new AdvancementProgress();
            p.m_8198_(a.m_138325_(), a.m_138329_());
            return p;
        });
    }

    /** award: true if the criterion was newly granted; completing the advancement gives its experience and announces it */
    public boolean m_135988_(Advancement adv, String criterion) {
        AdvancementProgress p = m_135996_(adv);
        boolean wasDone = p.m_8193_();
        if (!p.m_8196_(criterion)) return false;
        if (!wasDone && p.m_8193_()) {
            if (adv.rewardExperience() > 0) player.m_6756_(adv.rewardExperience());
            if (adv.title() != null && adv.announceChat())
                server.m_6846_().m_240416_(Component.m_237110_("chat.type.advancement." + adv.frame(), player.m_7755_(), adv.m_138330_()), false);
        }
        return true;
    }

    /** revoke */
    public boolean m_135998_(Advancement adv, String criterion) { return m_135996_(adv).m_8209_(criterion); }
}
