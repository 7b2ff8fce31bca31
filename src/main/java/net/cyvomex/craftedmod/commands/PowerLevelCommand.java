/*
 * Registers an operator-only /power_level command that sets, reads or clears three per-player
 * levels (technic, powertime and cooldown) kept in PowerData under the player's UUID. Brigadier
 * sends each of the set, get and remove literals to its own handler. Each handler resolves the
 * target player, loads PowerData from the command source's level, and switches on the lowercased
 * type string. A handled type returns 1. An unhandled type sends an error to the sender, changes
 * nothing and returns 0.
 */
package net.cyvomex.craftedmod.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.cyvomex.craftedmod.data.PowerData;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

public class PowerLevelCommand {
    /**
     * The tree is player, then a set, get or remove literal, then a type string. Only set takes a
     * further integer level argument, so a level given to get or remove is a parse error.
     */
    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(
            Commands.m_82127_("power_level")
                .requires(source -> source.m_6761_(2))
                .then(Commands.m_82129_("player", EntityArgument.m_91466_())
                    .then(Commands.m_82127_("set")
                        .then(Commands.m_82129_("type", StringArgumentType.string())
                            .suggests((context, builder) -> {
                                // Suggestions only offer choices and do not restrict input, since
                                // the type is a free string. Any other text still reaches setLevel
                                // and fails in its default branch.
                                builder.suggest("technic");
                                // Set suggests "power", and setLevel treats it the same as
                                // "powertime". The get and remove handlers have no "power" case,
                                // so that word ends in their error branch.
                                builder.suggest("power");
                                builder.suggest("cooldown");
                                builder.suggest("all");
                                return builder.buildFuture();
                            })
                            .then(Commands.m_82129_("level", IntegerArgumentType.integer(0, 100))
                                .executes(PowerLevelCommand::setLevel)
                            )
                        )
                    )
                    .then(Commands.m_82127_("get")
                        .then(Commands.m_82129_("type", StringArgumentType.string())
                            .suggests((context, builder) -> {
                                // Get suggests "powertime" where set suggests "power". Both names
                                // map to the same stored level in setLevel.
                                builder.suggest("technic");
                                builder.suggest("powertime");
                                builder.suggest("cooldown");
                                builder.suggest("all");
                                return builder.buildFuture();
                            })
                            .executes(PowerLevelCommand::getLevel)
                        )
                    )
                    .then(Commands.m_82127_("remove")
                        .then(Commands.m_82129_("type", StringArgumentType.string())
                            .suggests((context, builder) -> {
                                builder.suggest("technic");
                                builder.suggest("powertime");
                                builder.suggest("cooldown");
                                builder.suggest("all");
                                return builder.buildFuture();
                            })
                            .executes(PowerLevelCommand::removeLevel)
                        )
                    )
                )
        );
    }

    /**
     * Reads the three arguments, then writes one or all levels through the matching PowerData
     * setter. The feedback flag is true here, unlike get, so the success message may also be
     * relayed beyond the sender.
     */
    private static int setLevel(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        ServerPlayer player = EntityArgument.m_91474_(context, "player");
        String type = StringArgumentType.getString(context, "type");
        int level = IntegerArgumentType.getInteger(context, "level");
        ServerLevel world = context.getSource().m_81372_();
        PowerData powerData = PowerData.get(world);

        // Lowercasing lets mixed-case input such as "Cooldown" match the lowercase case labels.
        switch (type.toLowerCase()) {
            case "technic":
                powerData.setTechnicLevel(player.m_20148_(), level);
                context.getSource().m_288197_(() -> Component.m_237113_("Technic level for " + player.m_7755_().getString() + " set to " + level), true);
                break;
            // Case fall-through makes "power" and "powertime" run the same setter.
            case "power":
            case "powertime":
                powerData.setPowertimeLevel(player.m_20148_(), level);
                context.getSource().m_288197_(() -> Component.m_237113_("PowerTime level for " + player.m_7755_().getString() + " set to " + level), true);
                break;
            case "cooldown":
                powerData.setCooldownLevel(player.m_20148_(), level);
                context.getSource().m_288197_(() -> Component.m_237113_("Cooldown level for " + player.m_7755_().getString() + " set to " + level), true);
                break;
            // "all" writes one value to every level. For example, set all 5 leaves technic,
            // powertime and cooldown each at 5.
            case "all":
                powerData.setCooldownLevel(player.m_20148_(), level);
                powerData.setPowertimeLevel(player.m_20148_(), level);
                powerData.setTechnicLevel(player.m_20148_(), level);
                context.getSource().m_288197_(() -> Component.m_237113_("all levels for " + player.m_7755_().getString() + " set to " + level), true);
                break;
            // Returning 0 here skips the success message and leaves PowerData untouched.
            default:
                context.getSource().m_81352_(Component.m_237113_("Invalid type. Use: technic, powertime, or cooldown"));
                return 0;
        }
        return 1;
    }

    /**
     * Reports levels only to the sender, because the feedback flag is false. The value shown is
     * whatever PowerData's getter returns for this UUID.
     */
    private static int getLevel(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        ServerPlayer player = EntityArgument.m_91474_(context, "player");
        String type = StringArgumentType.getString(context, "type");
        ServerLevel world = context.getSource().m_81372_();
        PowerData powerData = PowerData.get(world);

        // "all" is handled before the switch so that a single message holds all three values, one
        // per line.
        if (type.toLowerCase().equals("all")) {
            int technicLevel = powerData.getTechnicLevel(player.m_20148_());
            int powertimeLevel = powerData.getPowertimeLevel(player.m_20148_());
            int cooldownLevel = powerData.getCooldownLevel(player.m_20148_());
            context.getSource().m_288197_(() -> 
                Component.m_237113_("Levels for " + player.m_7755_().getString() + ":\n" +
                          "- Technic: " + technicLevel + "\n" +
                          "- PowerTime: " + powertimeLevel + "\n" +
                          "- Cooldown: " + cooldownLevel),
                false
            );
            return 1;
        }

        // Left unassigned on purpose: every non-default branch of the switch assigns both, and the
        // default branch returns. That makes them definitely assigned and effectively final, which
        // the feedback lambda needs in order to capture them.
        int level;
        String levelType;

        switch (type.toLowerCase()) {
            case "technic":
                level = powerData.getTechnicLevel(player.m_20148_());
                levelType = "Technic";
                break;
            case "powertime":
                level = powerData.getPowertimeLevel(player.m_20148_());
                levelType = "PowerTime";
                break;
            case "cooldown":
                level = powerData.getCooldownLevel(player.m_20148_());
                levelType = "Cooldown";
                break;
            default:
                context.getSource().m_81352_(Component.m_237113_("Invalid type. Use: technic, powertime, cooldown, or all"));
                return 0;
        }

        // Builds, for example, "Technic level for Steve: 3" from the label and value chosen by the
        // switch.
        context.getSource().m_288197_(() -> 
            Component.m_237113_(levelType + " level for " + player.m_7755_().getString() + ": " + level),
            false
        );
        return 1;
    }

    /**
     * Clears levels through PowerData's remove methods rather than setting them to a number.
     */
    private static int removeLevel(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        ServerPlayer player = EntityArgument.m_91474_(context, "player");
        String type = StringArgumentType.getString(context, "type");
        ServerLevel world = context.getSource().m_81372_();
        PowerData powerData = PowerData.get(world);

        // "all" calls all three removals and returns early, so the switch below only handles
        // single types.
        if (type.toLowerCase().equals("all")) {
            powerData.removeTechnicLevel(player.m_20148_());
            powerData.removePowertimeLevel(player.m_20148_());
            powerData.removeCooldownLevel(player.m_20148_());
            context.getSource().m_288197_(() -> 
                Component.m_237113_("All levels for " + player.m_7755_().getString() + " have been removed"),
                true
            );
            return 1;
        }

        // Each single-type case calls exactly one remove method and then sends a success message
        // with the feedback flag set to true.
        switch (type.toLowerCase()) {
            case "technic":
                powerData.removeTechnicLevel(player.m_20148_());
                context.getSource().m_288197_(() -> Component.m_237113_("Technic level for " + player.m_7755_().getString() + " removed"), true);
                break;
            case "powertime":
                powerData.removePowertimeLevel(player.m_20148_());
                context.getSource().m_288197_(() -> Component.m_237113_("PowerTime level for " + player.m_7755_().getString() + " removed"), true);
                break;
            case "cooldown":
                powerData.removeCooldownLevel(player.m_20148_());
                context.getSource().m_288197_(() -> Component.m_237113_("Cooldown level for " + player.m_7755_().getString() + " removed"), true);
                break;
            default:
                context.getSource().m_81352_(Component.m_237113_("Invalid type. Use: technic, powertime, cooldown, or all"));
                return 0;
        }
        return 1;
    }
}
