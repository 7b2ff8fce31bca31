// Stand-in for Minecraft 1.20.1: EntitySelector (a player name, UUID, or @p/@a/@r/@s/@e without filters)
package net.minecraft.commands.arguments.selector;

import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.util.*;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

public class EntitySelector {
    private final String playerName;   // a name or UUID text, or null for a selector
    private final char kind;           // 'p', 'a', 'r', 's', 'e' for a selector
    private final boolean usesSelector;

    public EntitySelector(String playerName, char kind) {
        this.playerName = playerName; this.kind = kind; this.usesSelector = playerName == null;
    }
    /** usesSelector */
    public boolean m_121138_() { return usesSelector; }

    private void checkPermissions(CommandSourceStack source) throws CommandSyntaxException {
        if (usesSelector && !source.m_6761_(2)) throw EntityArgument.f_91441_.create();
    }

    /** findEntities */
    public List<? extends Entity> m_121160_(CommandSourceStack source) throws CommandSyntaxException {
        checkPermissions(source);
        if (kind == 'e') {
            List<Entity> out = new ArrayList<>();
            for (ServerLevel level : source.m_81377_().m_129785_()) out.addAll(level.allEntities());
            return out;
        }
        // Names and UUIDs are looked up among players only, so a non-player entity's UUID finds
        // nothing; the game's findEntities searches every level's entities for a UUID.
        return m_121166_(source);
    }
    /** findSingleEntity */
    public Entity m_121139_(CommandSourceStack source) throws CommandSyntaxException {
        List<? extends Entity> list = m_121160_(source);
        // An empty result raises the player-not-found error here; the game raises the
        // no-entities-found one.
        if (list.isEmpty()) throw EntityArgument.f_91439_.create();
        if (list.size() > 1) throw EntityArgument.f_91436_.create();
        return list.get(0);
    }
    /** findPlayers */
    public List<ServerPlayer> m_121166_(CommandSourceStack source) throws CommandSyntaxException {
        checkPermissions(source);
        var list = source.m_81377_().m_6846_();
        if (!usesSelector) {
            ServerPlayer p = list.m_11255_(playerName);
            if (p == null) {
                try { p = list.m_11259_(UUID.fromString(playerName)); } catch (IllegalArgumentException ignored) {}
            }
            return p == null ? List.of() : List.of(p);
        }
        List<ServerPlayer> all = new ArrayList<>(list.m_11314_());
        switch (kind) {
            case 's': return source.m_81373_() instanceof ServerPlayer sp ? List.of(sp) : List.of();
            case 'a': case 'e': return all;
            case 'r': Collections.shuffle(all); return all.isEmpty() ? all : List.of(all.get(0));
            default: {   // 'p': nearest in the source's level
                Vec3 pos = source.m_81371_();
                ServerLevel level = source.m_81372_();
                return all.stream().filter(p -> p.m_9236_() == level)
                        .min(Comparator.comparingDouble(p -> p.m_20238_(pos))).map(List::of).orElse(List.of());
            }
        }
    }
    /** findSinglePlayer */
    public ServerPlayer m_121163_(CommandSourceStack source) throws CommandSyntaxException {
        List<ServerPlayer> list = m_121166_(source);
        if (list.size() != 1) throw (list.isEmpty() ? EntityArgument.f_91439_ : EntityArgument.f_91437_).create();
        return list.get(0);
    }
}
