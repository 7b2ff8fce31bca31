// Stand-in for Minecraft 1.20.1: Commands (the server's dispatcher; running a typed command)
package net.minecraft.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.ParseResults;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import org.slf4j.Logger;

public class Commands {
    private static final Logger LOGGER = com.mojang.logging.LogUtils.getLogger();
    private final CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();

    /**
     * The selection is ignored and no commands are registered, so the dispatcher starts empty; the
     * game registers its built-in commands here.
     */
    public Commands(CommandSelection selection) {}

    /** literal */
    public static LiteralArgumentBuilder<CommandSourceStack> m_82127_(String name) { return LiteralArgumentBuilder.literal(name); }
    /** argument */
    public static <T> RequiredArgumentBuilder<CommandSourceStack, T> m_82129_(String name, ArgumentType<T> type) {
        return RequiredArgumentBuilder.argument(name, type);
    }

    /** getDispatcher */
    public CommandDispatcher<CommandSourceStack> m_82094_() { return dispatcher; }

    /** performPrefixedCommand: strips a leading '/', runs it; failures are told to the source as the host does */
    public int m_230957_(CommandSourceStack source, String command) {
        command = command.startsWith("/") ? command.substring(1) : command;
        return m_242611_(dispatcher.parse(command, source), command);
    }

    /** performCommand */
    public int m_242611_(ParseResults<CommandSourceStack> parse, String command) {
        CommandSourceStack source = parse.getContext().getSource();
        try {
            return dispatcher.execute(parse);
        } catch (CommandSyntaxException e) {
            source.m_81352_(e.getRawMessage() instanceof Component c ? c : Component.m_237113_(e.getRawMessage().getString()));
            if (e.getInput() != null && e.getCursor() >= 0) {
                int i = Math.min(e.getInput().length(), e.getCursor());
                MutableComponent line = Component.m_237119_().m_130940_(ChatFormatting.GRAY);
                if (i > 10) line.m_130946_("...");
                line.m_130946_(e.getInput().substring(Math.max(0, i - 10), i));
                if (i < e.getInput().length())
                    line.m_7220_(Component.m_237113_(e.getInput().substring(i)).m_130944_(ChatFormatting.RED, ChatFormatting.UNDERLINE));
                line.m_7220_(Component.m_237115_("command.context.here").m_130944_(ChatFormatting.RED, ChatFormatting.ITALIC));
                source.m_81352_(line);
            }
            return 0;
        } catch (Exception e) {
            // Other exceptions are always logged and reported as bare command.failed; the game
            // logs them only at debug level and shows their message on hover.
            LOGGER.error("Command exception: /{}", command, e);
            source.m_81352_(Component.m_237115_("command.failed"));
            return 0;
        }
    }

    public enum CommandSelection { ALL, DEDICATED, INTEGRATED }
}
