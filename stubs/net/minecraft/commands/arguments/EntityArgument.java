// Stand-in for Minecraft 1.20.1: EntityArgument (player names and simple selectors, resolved through the player list)
package net.minecraft.commands.arguments;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;
import java.util.Collection;
import java.util.List;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.arguments.selector.EntitySelector;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;

/**
 * Offers no suggestions, as ArgumentType's default is used; the game suggests player names and
 * selectors.
 */
public class EntityArgument implements ArgumentType<EntitySelector> {
    public static final SimpleCommandExceptionType f_91436_ = new SimpleCommandExceptionType(Component.m_237115_("argument.entity.toomany"));
    public static final SimpleCommandExceptionType f_91437_ = new SimpleCommandExceptionType(Component.m_237115_("argument.player.toomany"));
    public static final SimpleCommandExceptionType f_91438_ = new SimpleCommandExceptionType(Component.m_237115_("argument.player.entities"));
    public static final SimpleCommandExceptionType f_91439_ = new SimpleCommandExceptionType(Component.m_237115_("argument.entity.notfound.player"));
    public static final SimpleCommandExceptionType f_91440_ = new SimpleCommandExceptionType(Component.m_237115_("argument.entity.notfound.entity"));
    public static final SimpleCommandExceptionType f_91441_ = new SimpleCommandExceptionType(Component.m_237115_("argument.entity.selector.not_allowed"));
    private static final SimpleCommandExceptionType INVALID_NAME = new SimpleCommandExceptionType(Component.m_237115_("argument.entity.invalid"));
    private static final SimpleCommandExceptionType UNKNOWN_SELECTOR = new SimpleCommandExceptionType(Component.m_237115_("argument.entity.selector.unknown"));

    final boolean single, playersOnly;

    protected EntityArgument(boolean single, boolean playersOnly) { this.single = single; this.playersOnly = playersOnly; }

    /** entity */
    public static EntityArgument m_91449_() { return new EntityArgument(true, false); }
    /** entities */
    public static EntityArgument m_91460_() { return new EntityArgument(false, false); }
    /** player */
    public static EntityArgument m_91466_() { return new EntityArgument(true, true); }
    /** players */
    public static EntityArgument m_91470_() { return new EntityArgument(false, true); }

    /** getEntity */
    public static Entity m_91452_(CommandContext<CommandSourceStack> ctx, String name) throws CommandSyntaxException {
        return ctx.getArgument(name, EntitySelector.class).m_121139_(ctx.getSource());
    }
    /** getEntities */
    public static Collection<? extends Entity> m_91461_(CommandContext<CommandSourceStack> ctx, String name) throws CommandSyntaxException {
        Collection<? extends Entity> c = ctx.getArgument(name, EntitySelector.class).m_121160_(ctx.getSource());
        if (c.isEmpty()) throw f_91440_.create();
        return c;
    }
    /** getPlayer */
    public static ServerPlayer m_91474_(CommandContext<CommandSourceStack> ctx, String name) throws CommandSyntaxException {
        return ctx.getArgument(name, EntitySelector.class).m_121163_(ctx.getSource());
    }
    /** getPlayers */
    public static Collection<ServerPlayer> m_91477_(CommandContext<CommandSourceStack> ctx, String name) throws CommandSyntaxException {
        List<ServerPlayer> list = ctx.getArgument(name, EntitySelector.class).m_121166_(ctx.getSource());
        if (list.isEmpty()) throw f_91439_.create();
        return list;
    }

    @Override
    public EntitySelector parse(StringReader reader) throws CommandSyntaxException {
        int start = reader.getCursor();
        if (reader.canRead() && reader.peek() == '@') {
            reader.skip();
            if (!reader.canRead() || "parse".indexOf(reader.peek()) < 0) { reader.setCursor(start); throw UNKNOWN_SELECTOR.createWithContext(reader); }
            char kind = reader.read();
            if (reader.canRead() && reader.peek() == '[') {   // filters are read and ignored by the stand-in
                while (reader.canRead() && reader.peek() != ']') reader.skip();
                if (reader.canRead()) reader.skip();
            }
            // Checks the letter alone, so @e[limit=1] is refused for a single entity and
            // @e[type=player] for players; the game applies filters and accepts both.
            if (single && (kind == 'a' || kind == 'e')) { reader.setCursor(start); throw (playersOnly ? f_91437_ : f_91436_).createWithContext(reader); }
            if (playersOnly && kind == 'e') { reader.setCursor(start); throw f_91438_.createWithContext(reader); }
            return new EntitySelector(null, kind);
        }
        while (reader.canRead() && reader.peek() != ' ') reader.skip();
        String name = reader.getString().substring(start, reader.getCursor());
        // Any 36-character text counts as a UUID and quotes are not handled; the game accepts such
        // text only when UUID.fromString parses it, otherwise it needs 1 to 16 characters.
        if (name.isEmpty() || name.length() > 16 && name.length() != 36) { reader.setCursor(start); throw INVALID_NAME.createWithContext(reader); }
        return new EntitySelector(name, '\0');
    }

    @Override public Collection<String> getExamples() { return List.of("Player", "0123", "@e", "@e[type=foo]", "dd12be42-52a9-4a91-a8a1-11c01849e498"); }
}
