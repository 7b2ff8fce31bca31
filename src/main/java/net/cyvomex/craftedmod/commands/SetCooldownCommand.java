/*
 * Registers a permission-gated /cooldowns command that reads and overwrites seven per-player tick
 * counters held by TechnicPacket, and reports them in chat. register builds one Brigadier tree in
 * which every branch hangs under a single player argument, and each leaf points at a static
 * handler in this class. Each handler resolves the target player and calls a TechnicPacket getter
 * or setter, keyed by the player's m_20148_ value. It then sends a colored message giving the
 * value in ticks and in whole seconds (ticks divided by 20). This class keeps no state of its own,
 * and each handler returns 1 on success or 0 after turning any exception into a red error reply.
 */
package net.cyvomex.craftedmod.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.context.CommandContext;

import net.cyvomex.craftedmod.network.TechnicPacket;
import net.minecraft.ChatFormatting;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

/**
 * Has no fields and no instances; register must be called with a dispatcher before any handler can
 * run, because the handlers are reachable only through the method references wired into that tree.
 */
public class SetCooldownCommand {
    
    /**
     * Builds the tree from the root word down through the requires gate and the player argument.
     * Below that sit eight branches: all, plus a get/set pair for each of seven counters, giving
     * fifteen handlers in total. Handlers look up argument nodes by the exact strings player and
     * ticks. Renaming a node here without changing the matching lookup makes that lookup throw
     * when the command runs, and the handler then reports it as an error rather than crashing.
     */
    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        // Brigadier evaluates the requires predicate before offering the node. A source that fails
        // the check on 2 can therefore neither run nor complete any subcommand, because all of
        // them sit beneath this root.
        dispatcher.register(Commands.m_82127_("cooldowns")
            .requires(source -> source.m_6761_(2))
            
            // /cooldowns <player> ...
            .then(Commands.m_82129_("player", EntityArgument.m_91466_())
                
                // /cooldowns <player> all
                .then(Commands.m_82127_("all")
                    .executes(SetCooldownCommand::checkAllCooldowns)
                )
                
                // /cooldowns <player> powertime get
                .then(Commands.m_82127_("powertime")
                    .then(Commands.m_82127_("get")
                        .executes(SetCooldownCommand::getPowerTime)
                    )
                    // /cooldowns <player> powertime set <ticks>
                    .then(Commands.m_82127_("set")
                        .then(Commands.m_82129_("ticks", IntegerArgumentType.integer(0))
                            .executes(SetCooldownCommand::setPowerTime)
                        )
                    )
                )
                
                // /cooldowns <player> shortcooldown
                .then(Commands.m_82127_("shortcooldown")
                    .then(Commands.m_82127_("get")
                        .executes(SetCooldownCommand::getShortCooldown)
                    )
                    .then(Commands.m_82127_("set")
                        .then(Commands.m_82129_("ticks", IntegerArgumentType.integer(0))
                            .executes(SetCooldownCommand::setShortCooldown)
                        )
                    )
                )
                
                // /cooldowns <player> thirdcooldown
                .then(Commands.m_82127_("thirdcooldown")
                    .then(Commands.m_82127_("get")
                        .executes(SetCooldownCommand::getThirdCooldown)
                    )
                    .then(Commands.m_82127_("set")
                        .then(Commands.m_82129_("ticks", IntegerArgumentType.integer(0))
                            .executes(SetCooldownCommand::setThirdCooldown)
                        )
                    )
                )
                
                // /cooldowns <player> thirdpowertime
                .then(Commands.m_82127_("thirdpowertime")
                    .then(Commands.m_82127_("get")
                        .executes(SetCooldownCommand::getThirdPowerTime)
                    )
                    .then(Commands.m_82127_("set")
                        .then(Commands.m_82129_("ticks", IntegerArgumentType.integer(0))
                            .executes(SetCooldownCommand::setThirdPowerTime)
                        )
                    )
                )
                
                // /cooldowns <player> ultimatecooldown
                .then(Commands.m_82127_("ultimatecooldown")
                    .then(Commands.m_82127_("get")
                        .executes(SetCooldownCommand::getUltimateCooldown)
                    )
                    .then(Commands.m_82127_("set")
                        .then(Commands.m_82129_("ticks", IntegerArgumentType.integer(0))
                            .executes(SetCooldownCommand::setUltimateCooldown)
                        )
                    )
                )
                
                // /cooldowns <player> ultimatepowertime
                .then(Commands.m_82127_("ultimatepowertime")
                    .then(Commands.m_82127_("get")
                        .executes(SetCooldownCommand::getUltimatePowerTime)
                    )
                    .then(Commands.m_82127_("set")
                        .then(Commands.m_82129_("ticks", IntegerArgumentType.integer(0))
                            .executes(SetCooldownCommand::setUltimatePowerTime)
                        )
                    )
                )
                
                // /cooldowns <player> maincooldown
                .then(Commands.m_82127_("maincooldown")
                    .then(Commands.m_82127_("get")
                        .executes(SetCooldownCommand::getMainCooldown)
                    )
                    .then(Commands.m_82127_("set")
                        .then(Commands.m_82129_("ticks", IntegerArgumentType.integer(0))
                            .executes(SetCooldownCommand::setMainCooldown)
                        )
                    )
                )
            )
        );
    }
    
    // ==================== POWERTIME ====================
    
    private static int setPowerTime(CommandContext<CommandSourceStack> context) {
        // Writes the primary power-time counter. The order matters: resolve the player, read
        // ticks, convert, write, then confirm. If resolving the player fails, control jumps to the
        // catch and no write happens.
        try {
            // Any failure while resolving the player argument is thrown here and handled by the
            // catch below, so the method returns 0 without touching TechnicPacket.
            ServerPlayer player = EntityArgument.m_91474_(context, "player");
            int ticks = IntegerArgumentType.getInteger(context, "ticks");
            // The integer(0) bound in the tree rejects negative input during parsing, so ticks is
            // at least 0 here. Integer division truncates: 45 ticks gives 2s and 19 ticks gives
            // 0s.
            int seconds = ticks / 20;
            
            // The key passed is the player's m_20148_ value, the same key that getPowerTime and
            // checkAllCooldowns pass when reading.
            TechnicPacket.setPowerTime(player.m_20148_(), ticks);
            
            // The message text is built inside a lambda, which is why player, ticks and seconds
            // are effectively final locals. Every set handler passes true as the second argument,
            // while every get handler and the all report pass false.
            context.getSource().m_288197_(
                () -> Component.m_237113_("✅ Set powertime for " + player.m_7755_().getString() + 
                    " to " + ticks + " ticks (" + seconds + "s)").m_130940_(ChatFormatting.GREEN),
                true
            );
            
            // Success result for Brigadier; the catch path returns 0 instead.
            return 1;
            
        } catch (Exception e) {
            // Catching Exception broadly turns argument-lookup errors and anything thrown by
            // TechnicPacket into a red line carrying the exception message, instead of letting the
            // error reach the dispatcher.
            context.getSource().m_81352_(
                Component.m_237113_("❌ Error: " + e.getMessage())
                    .m_130940_(ChatFormatting.RED)
            );
            return 0;
        }
    }
    
    /**
     * Reads the power-time counter without changing it and replies in yellow. The value comes
     * straight from TechnicPacket, so this method enforces no range on it.
     */
    private static int getPowerTime(CommandContext<CommandSourceStack> context) {
        try {
            ServerPlayer player = EntityArgument.m_91474_(context, "player");
            int powertime = TechnicPacket.getPowerTime(player.m_20148_());
            // Same truncating conversion as the setter: 30 ticks shows as 1s, and 20 ticks as
            // exactly 1s.
            int seconds = powertime / 20;
            
            // The false argument marks this as a read-only reply, in contrast to the true passed
            // by the set handlers.
            context.getSource().m_288197_(
                () -> Component.m_237113_("⚡ " + player.m_7755_().getString() + "'s powertime: " + 
                    powertime + " ticks (" + seconds + "s)")
                    .m_130940_(ChatFormatting.YELLOW),
                false
            );
            
            // Returned only after the reply has been queued; a lookup failure above skips straight
            // to the catch.
            return 1;
            
        } catch (Exception e) {
            // Any failure to resolve the player or read the counter ends here with result 0.
            context.getSource().m_81352_(
                Component.m_237113_("❌ Error: " + e.getMessage())
                    .m_130940_(ChatFormatting.RED)
            );
            return 0;
        }
    }
    
    // ==================== SHORT COOLDOWN ====================
    
    private static int setShortCooldown(CommandContext<CommandSourceStack> context) {
        // Same flow as setPowerTime, but writes the short cooldown. This branch has its own ticks
        // node, and that node shares the name ticks, so the lookup string below resolves to this
        // branch's value.
        try {
            ServerPlayer player = EntityArgument.m_91474_(context, "player");
            int ticks = IntegerArgumentType.getInteger(context, "ticks");
            // For example, 100 ticks gives 5s and 110 ticks also gives 5s, because the remainder
            // is dropped.
            int seconds = ticks / 20;
            
            // The value is written before the confirmation is built, so a confirmation only
            // appears once this call has returned without throwing.
            TechnicPacket.setShortCooldown(player.m_20148_(), ticks);
            
            context.getSource().m_288197_(
                () -> Component.m_237113_("✅ Set short cooldown for " + player.m_7755_().getString() + 
                    " to " + ticks + " ticks (" + seconds + "s)").m_130940_(ChatFormatting.GREEN),
                true
            );
            
            // Success result; the confirmation above has already been sent.
            return 1;
            
        } catch (Exception e) {
            // Reports the failure in red and leaves the counter unchanged if the exception came
            // before the write.
            context.getSource().m_81352_(
                Component.m_237113_("❌ Error: " + e.getMessage())
                    .m_130940_(ChatFormatting.RED)
            );
            return 0;
        }
    }
    
    /**
     * Reads the short cooldown and replies in gold; the same line format reappears in
     * checkAllCooldowns.
     */
    private static int getShortCooldown(CommandContext<CommandSourceStack> context) {
        try {
            ServerPlayer player = EntityArgument.m_91474_(context, "player");
            int shortCooldown = TechnicPacket.getShortCooldown(player.m_20148_());
            // Zero ticks reads as 0s, and values under 20 also show 0s even when nonzero.
            int seconds = shortCooldown / 20;
            
            context.getSource().m_288197_(
                () -> Component.m_237113_("\u23f1 " + player.m_7755_().getString() + "'s short cooldown: " + 
                    shortCooldown + " ticks (" + seconds + "s)")
                    .m_130940_(ChatFormatting.GOLD),
                false
            );
            
            // Result 1 only after the reply has been sent.
            return 1;
            
        } catch (Exception e) {
            // Error path shared in shape with every other handler in this class.
            context.getSource().m_81352_(
                Component.m_237113_("❌ Error: " + e.getMessage())
                    .m_130940_(ChatFormatting.RED)
            );
            return 0;
        }
    }
    
    // ==================== THIRD COOLDOWN ====================
    
    private static int setThirdCooldown(CommandContext<CommandSourceStack> context) {
        // Writes the third cooldown, following the same resolve-read-convert-write-confirm order
        // as the other setters.
        try {
            ServerPlayer player = EntityArgument.m_91474_(context, "player");
            int ticks = IntegerArgumentType.getInteger(context, "ticks");
            // With the lower bound of 0, the smallest possible reply is 0 ticks (0s).
            int seconds = ticks / 20;
            
            // Uses the same player key that getThirdCooldown reads with.
            TechnicPacket.setThirdCooldown(player.m_20148_(), ticks);
            
            context.getSource().m_288197_(
                () -> Component.m_237113_("✅ Set third cooldown for " + player.m_7755_().getString() + 
                    " to " + ticks + " ticks (" + seconds + "s)").m_130940_(ChatFormatting.GREEN),
                true
            );
            
            // Success result for the dispatcher.
            return 1;
            
        } catch (Exception e) {
            // Errors from the argument lookup or the setter both land here.
            context.getSource().m_81352_(
                Component.m_237113_("❌ Error: " + e.getMessage())
                    .m_130940_(ChatFormatting.RED)
            );
            return 0;
        }
    }
    
    /**
     * Reads the third cooldown and replies in blue. That color is also used by the ultimate
     * powertime reply, so the two are told apart only by their text.
     */
    private static int getThirdCooldown(CommandContext<CommandSourceStack> context) {
        try {
            ServerPlayer player = EntityArgument.m_91474_(context, "player");
            int thirdCooldown = TechnicPacket.getThirdCooldown(player.m_20148_());
            // Truncating division again: 59 ticks reports as 2s.
            int seconds = thirdCooldown / 20;
            
            context.getSource().m_288197_(
                () -> Component.m_237113_("\ud83d\udd37 " + player.m_7755_().getString() + "'s third cooldown: " + 
                    thirdCooldown + " ticks (" + seconds + "s)")
                    .m_130940_(ChatFormatting.BLUE),
                false
            );
            
            // Success result after the single reply.
            return 1;
            
        } catch (Exception e) {
            // Failure path with result 0.
            context.getSource().m_81352_(
                Component.m_237113_("❌ Error: " + e.getMessage())
                    .m_130940_(ChatFormatting.RED)
            );
            return 0;
        }
    }
    
    // ==================== THIRD POWERTIME ====================
    
    private static int setThirdPowerTime(CommandContext<CommandSourceStack> context) {
        // Writes the third power-time counter; only the TechnicPacket setter and the wording
        // differ from the other setters.
        try {
            ServerPlayer player = EntityArgument.m_91474_(context, "player");
            int ticks = IntegerArgumentType.getInteger(context, "ticks");
            // Computed before the lambda so the captured value is fixed when the message text is
            // built.
            int seconds = ticks / 20;
            
            // Called after both arguments have been read, so a bad ticks lookup prevents the
            // write.
            TechnicPacket.setThirdPowerTime(player.m_20148_(), ticks);
            
            context.getSource().m_288197_(
                () -> Component.m_237113_("✅ Set third powertime for " + player.m_7755_().getString() + 
                    " to " + ticks + " ticks (" + seconds + "s)").m_130940_(ChatFormatting.GREEN),
                true
            );
            
            // Success result.
            return 1;
            
        } catch (Exception e) {
            // Any exception here becomes a red error message instead of a thrown command failure.
            context.getSource().m_81352_(
                Component.m_237113_("❌ Error: " + e.getMessage())
                    .m_130940_(ChatFormatting.RED)
            );
            return 0;
        }
    }
    
    /**
     * Reads the third power-time counter and replies in dark aqua.
     */
    private static int getThirdPowerTime(CommandContext<CommandSourceStack> context) {
        try {
            ServerPlayer player = EntityArgument.m_91474_(context, "player");
            int thirdPowerTime = TechnicPacket.getThirdPowerTime(player.m_20148_());
            // For example, 200 ticks reports as 10s.
            int seconds = thirdPowerTime / 20;
            
            context.getSource().m_288197_(
                () -> Component.m_237113_("\u26cf\ufe0f " + player.m_7755_().getString() + "'s third powertime: " + 
                    thirdPowerTime + " ticks (" + seconds + "s)")
                    .m_130940_(ChatFormatting.DARK_AQUA),
                false
            );
            
            // Success result.
            return 1;
            
        } catch (Exception e) {
            // Failure path with result 0.
            context.getSource().m_81352_(
                Component.m_237113_("❌ Error: " + e.getMessage())
                    .m_130940_(ChatFormatting.RED)
            );
            return 0;
        }
    }
    
    // ==================== ULTIMATE COOLDOWN ====================
    
    private static int setUltimateCooldown(CommandContext<CommandSourceStack> context) {
        // Writes the ultimate cooldown through the same sequence as the other setters.
        try {
            ServerPlayer player = EntityArgument.m_91474_(context, "player");
            int ticks = IntegerArgumentType.getInteger(context, "ticks");
            // For example, 1200 ticks gives 60s in the confirmation.
            int seconds = ticks / 20;
            
            // Write keyed the same way as getUltimateCooldown and checkAllCooldowns.
            TechnicPacket.setUltimateCooldown(player.m_20148_(), ticks);
            
            context.getSource().m_288197_(
                () -> Component.m_237113_("✅ Set ultimate cooldown for " + player.m_7755_().getString() + 
                    " to " + ticks + " ticks (" + seconds + "s)").m_130940_(ChatFormatting.GREEN),
                true
            );
            
            // Success result.
            return 1;
            
        } catch (Exception e) {
            // Error reply in red.
            context.getSource().m_81352_(
                Component.m_237113_("❌ Error: " + e.getMessage())
                    .m_130940_(ChatFormatting.RED)
            );
            return 0;
        }
    }
    
    /**
     * Reads the ultimate cooldown and replies in light purple.
     */
    private static int getUltimateCooldown(CommandContext<CommandSourceStack> context) {
        try {
            ServerPlayer player = EntityArgument.m_91474_(context, "player");
            int ultimateCooldown = TechnicPacket.getUltimateCooldown(player.m_20148_());
            // Integer division drops any partial second.
            int seconds = ultimateCooldown / 20;
            
            context.getSource().m_288197_(
                () -> Component.m_237113_("\ud83d\udcab " + player.m_7755_().getString() + "'s ultimate cooldown: " + 
                    ultimateCooldown + " ticks (" + seconds + "s)")
                    .m_130940_(ChatFormatting.LIGHT_PURPLE),
                false
            );
            
            // Success result.
            return 1;
            
        } catch (Exception e) {
            // Failure path with result 0.
            context.getSource().m_81352_(
                Component.m_237113_("❌ Error: " + e.getMessage())
                    .m_130940_(ChatFormatting.RED)
            );
            return 0;
        }
    }
    
    // ==================== ULTIMATE POWERTIME ====================
    
    private static int setUltimatePowerTime(CommandContext<CommandSourceStack> context) {
        // Writes the ultimate power-time counter through the same sequence as the other setters.
        try {
            ServerPlayer player = EntityArgument.m_91474_(context, "player");
            int ticks = IntegerArgumentType.getInteger(context, "ticks");
            // Whole seconds only: 25 ticks confirms as 1s.
            int seconds = ticks / 20;
            
            // Write happens before the confirmation, as in every other setter.
            TechnicPacket.setUltimatePowerTime(player.m_20148_(), ticks);
            
            context.getSource().m_288197_(
                () -> Component.m_237113_("✅ Set ultimate powertime for " + player.m_7755_().getString() + 
                    " to " + ticks + " ticks (" + seconds + "s)").m_130940_(ChatFormatting.GREEN),
                true
            );
            
            // Success result.
            return 1;
            
        } catch (Exception e) {
            // Error reply in red.
            context.getSource().m_81352_(
                Component.m_237113_("❌ Error: " + e.getMessage())
                    .m_130940_(ChatFormatting.RED)
            );
            return 0;
        }
    }
    
    /**
     * Reads the ultimate power-time counter and replies in blue, the same color the third cooldown
     * uses.
     */
    private static int getUltimatePowerTime(CommandContext<CommandSourceStack> context) {
        try {
            ServerPlayer player = EntityArgument.m_91474_(context, "player");
            int ultimatePowerTime = TechnicPacket.getUltimatePowerTime(player.m_20148_());
            // For example, 70 ticks reports as 3s.
            int seconds = ultimatePowerTime / 20;
            
            context.getSource().m_288197_(
                () -> Component.m_237113_("\ud83c\udf1f " + player.m_7755_().getString() + "'s ultimate powertime: " + 
                    ultimatePowerTime + " ticks (" + seconds + "s)")
                    .m_130940_(ChatFormatting.BLUE),
                false
            );
            
            // Success result.
            return 1;
            
        } catch (Exception e) {
            // Failure path with result 0.
            context.getSource().m_81352_(
                Component.m_237113_("❌ Error: " + e.getMessage())
                    .m_130940_(ChatFormatting.RED)
            );
            return 0;
        }
    }
    
    // ==================== MAIN COOLDOWN ====================
    
    private static int setMainCooldown(CommandContext<CommandSourceStack> context) {
        // Writes the main cooldown, the last of the seven counters in the tree.
        try {
            ServerPlayer player = EntityArgument.m_91474_(context, "player");
            int ticks = IntegerArgumentType.getInteger(context, "ticks");
            // For example, 600 ticks confirms as 30s.
            int seconds = ticks / 20;
            
            // Same key as getMainCooldown and checkAllCooldowns.
            TechnicPacket.setMainCooldown(player.m_20148_(), ticks);
            
            context.getSource().m_288197_(
                () -> Component.m_237113_("✅ Set main cooldown for " + player.m_7755_().getString() + 
                    " to " + ticks + " ticks (" + seconds + "s)").m_130940_(ChatFormatting.GREEN),
                true
            );
            
            // Success result.
            return 1;
            
        } catch (Exception e) {
            // Error reply; it uses the same red as the main cooldown's normal reply, but it goes
            // through the failure call rather than the success call.
            context.getSource().m_81352_(
                Component.m_237113_("❌ Error: " + e.getMessage())
                    .m_130940_(ChatFormatting.RED)
            );
            return 0;
        }
    }
    
    /**
     * Reads the main cooldown and replies in red.
     */
    private static int getMainCooldown(CommandContext<CommandSourceStack> context) {
        try {
            ServerPlayer player = EntityArgument.m_91474_(context, "player");
            int mainCooldown = TechnicPacket.getMainCooldown(player.m_20148_());
            // Truncating division: 39 ticks reports as 1s.
            int seconds = mainCooldown / 20;
            
            context.getSource().m_288197_(
                () -> Component.m_237113_("\u2744\ufe0f " + player.m_7755_().getString() + "'s main cooldown: " + 
                    mainCooldown + " ticks (" + seconds + "s)").m_130940_(ChatFormatting.RED),
                false
            );
            
            // Success result.
            return 1;
            
        } catch (Exception e) {
            // Failure path with result 0.
            context.getSource().m_81352_(
                Component.m_237113_("❌ Error: " + e.getMessage())
                    .m_130940_(ChatFormatting.RED)
            );
            return 0;
        }
    }
    
    // ==================== CHECK ALL ====================
    
    private static int checkAllCooldowns(CommandContext<CommandSourceStack> context) {
        // Takes a snapshot: the seven counters and the cooldown flag are all read first, then
        // twelve lines are sent. The lines are three banners, a header, one row per counter, and
        // the flag row.
        try {
            // If resolving the player fails, nothing is read or sent except the error line.
            ServerPlayer player = EntityArgument.m_91474_(context, "player");
            
            int powertime = TechnicPacket.getPowerTime(player.m_20148_());
            int shortCooldown = TechnicPacket.getShortCooldown(player.m_20148_());
            int thirdCooldown = TechnicPacket.getThirdCooldown(player.m_20148_());
            int thirdPowerTime = TechnicPacket.getThirdPowerTime(player.m_20148_());
            int ultimateCooldown = TechnicPacket.getUltimateCooldown(player.m_20148_());
            int ultimatePowerTime = TechnicPacket.getUltimatePowerTime(player.m_20148_());
            int mainCooldown = TechnicPacket.getMainCooldown(player.m_20148_());
            // The flag is asked of TechnicPacket separately rather than derived here from the
            // counters above.
            boolean isInCooldown = TechnicPacket.isPlayerInCooldown(player.m_20148_());
            
            // Opening banner in bold aqua; the same string follows the header and closes the
            // report.
            context.getSource().m_288197_(
                () -> Component.m_237113_("\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550")
                    .m_130944_(ChatFormatting.BOLD, ChatFormatting.AQUA),
                false
            );
            
            // Header naming the target player, in bold white.
            context.getSource().m_288197_(
                () -> Component.m_237113_("  Cooldowns for " + player.m_7755_().getString())
                    .m_130944_(ChatFormatting.BOLD, ChatFormatting.WHITE),
                false
            );
            
            // Second banner, separating the header from the value rows.
            context.getSource().m_288197_(
                () -> Component.m_237113_("\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550")
                    .m_130944_(ChatFormatting.BOLD, ChatFormatting.AQUA),
                false
            );
            
            // Each row repeats the format of its single get handler, with seconds computed inline
            // by the same integer division, so 45 ticks shows as 2s here as well.
            context.getSource().m_288197_(
                () -> Component.m_237113_("⚡ Powertime: " + powertime + " ticks (" + (powertime/20) + "s)")
                    .m_130940_(ChatFormatting.YELLOW),
                false
            );
            
            // Short cooldown row, in gold like getShortCooldown.
            context.getSource().m_288197_(
                () -> Component.m_237113_("\u23f1 Short Cooldown: " + shortCooldown + " ticks (" + (shortCooldown/20) + "s)")
                    .m_130940_(ChatFormatting.GOLD),
                false
            );
            
            // Third cooldown row, in blue.
            context.getSource().m_288197_(
                () -> Component.m_237113_("\ud83d\udd37 Third Cooldown: " + thirdCooldown + " ticks (" + (thirdCooldown/20) + "s)")
                    .m_130940_(ChatFormatting.BLUE),
                false
            );
            
            // Third powertime row, in dark aqua.
            context.getSource().m_288197_(
                () -> Component.m_237113_("\u26cf\ufe0f Third Powertime: " + thirdPowerTime + " ticks (" + (thirdPowerTime/20) + "s)")
                    .m_130940_(ChatFormatting.DARK_AQUA),
                false
            );
            
            // Ultimate cooldown row, in light purple.
            context.getSource().m_288197_(
                () -> Component.m_237113_("\ud83d\udcab Ultimate Cooldown: " + ultimateCooldown + " ticks (" + (ultimateCooldown/20) + "s)")
                    .m_130940_(ChatFormatting.LIGHT_PURPLE),
                false
            );
            
            // Ultimate powertime row, in blue.
            context.getSource().m_288197_(
                () -> Component.m_237113_("\ud83c\udf1f Ultimate Powertime: " + ultimatePowerTime + " ticks (" + (ultimatePowerTime/20) + "s)")
                    .m_130940_(ChatFormatting.BLUE),
                false
            );
            
            // Main cooldown row, in red.
            context.getSource().m_288197_(
                () -> Component.m_237113_("\u2744\ufe0f Main Cooldown: " + mainCooldown + " ticks (" + (mainCooldown/20) + "s)")
                    .m_130940_(ChatFormatting.RED),
                false
            );
            
            // Both the text and the color follow the flag: YES in red when true, NO in green
            // otherwise.
            context.getSource().m_288197_(
                () -> Component.m_237113_("\ud83d\udeab In Cooldown State: " + (isInCooldown ? "YES" : "NO"))
                    .m_130940_(isInCooldown ? ChatFormatting.RED : ChatFormatting.GREEN),
                false
            );
            
            // Closing banner, matching the opening one.
            context.getSource().m_288197_(
                () -> Component.m_237113_("\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550")
                    .m_130944_(ChatFormatting.BOLD, ChatFormatting.AQUA),
                false
            );
            
            // Reached only if every send above completed without throwing.
            return 1;
            
        } catch (Exception e) {
            // If an exception occurs partway through, the lines already sent stay in chat and this
            // error line follows them.
            context.getSource().m_81352_(
                Component.m_237113_("❌ Error: " + e.getMessage())
                    .m_130940_(ChatFormatting.RED)
            );
            return 0;
        }
    }
}
