// Stand-in for Minecraft 1.20.1: CommandSourceStack (who runs a command: a player, or the console when the player is null)
package net.minecraft.commands;

import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;
import java.util.function.Supplier;
import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.server.ServerLifecycleHooks;
import org.slf4j.Logger;

/**
 * Keeps only server, player, permission and silence, so level, position and names always come from
 * the player or the console defaults; the game's stack stores its own position, rotation, level
 * and names.
 */
public class CommandSourceStack {
    private static final Logger LOGGER = com.mojang.logging.LogUtils.getLogger();
    public static final SimpleCommandExceptionType f_81286_ = new SimpleCommandExceptionType(Component.m_237115_("permissions.requires.player"));
    public static final SimpleCommandExceptionType f_81287_ = new SimpleCommandExceptionType(Component.m_237115_("permissions.requires.entity"));

    private final MinecraftServer server;
    private final ServerPlayer player;
    private final int permissionLevel;
    private final boolean silent;

    /** Stand-in: a player's source (messages go to the player), or the console for a null player. */
    public CommandSourceStack(ServerPlayer player, int permissionLevel) {
        this(player != null ? player.f_8924_ : ServerLifecycleHooks.getCurrentServer(), player, permissionLevel);
    }
    public CommandSourceStack(MinecraftServer server, ServerPlayer player, int permissionLevel) { this(server, player, permissionLevel, false); }
    private CommandSourceStack(MinecraftServer server, ServerPlayer player, int permissionLevel, boolean silent) {
        this.server = server; this.player = player; this.permissionLevel = permissionLevel; this.silent = silent;
    }

    /** hasPermission */
    public boolean m_6761_(int level) { return permissionLevel >= level; }
    /** withPermission */
    public CommandSourceStack m_81325_(int level) { return new CommandSourceStack(server, player, level, silent); }
    /** withSuppressedOutput */
    public CommandSourceStack m_81324_() { return new CommandSourceStack(server, player, permissionLevel, true); }

    /** sendSuccess */
    public void m_288197_(Supplier<Component> message, boolean broadcastToAdmins) {
        // broadcastToAdmins is ignored; in the game, when it is set, the message is also relayed
        // to operators.
        if (!silent) send(message.get());
    }
    /** sendFailure: in red */
    public void m_81352_(Component message) {
        if (!silent) send(Component.m_237119_().m_7220_(message).m_130940_(ChatFormatting.RED));
    }
    /** sendSystemMessage */
    public void m_243053_(Component message) { if (!silent) send(message); }

    private void send(Component message) {
        if (player != null) player.m_213846_(message);
        else sendToConsole(message);
    }
    /** Stand-in: the console's output (slf4j). */
    public void sendToConsole(Component message) { LOGGER.info("{}", message.getString()); }

    /** getEntity */
    public Entity m_81373_() { return player; }
    /** getEntityOrException */
    public Entity m_81374_() throws CommandSyntaxException { if (player == null) throw f_81287_.create(); return player; }
    /** getPlayer */
    public ServerPlayer m_230896_() { return player; }
    /** getPlayerOrException */
    public ServerPlayer m_81375_() throws CommandSyntaxException { if (player == null) throw f_81286_.create(); return player; }
    /** isPlayer */
    public boolean m_230897_() { return player != null; }
    /** getServer */
    public MinecraftServer m_81377_() { return server; }
    /** getLevel */
    public ServerLevel m_81372_() { return player != null ? player.m_284548_() : server.m_129783_(); }
    /** getPosition */
    public Vec3 m_81371_() { return player != null ? player.m_20182_() : Vec3.f_82478_; }
    /** getTextName */
    public String m_81368_() { return player != null ? player.m_6302_() : "Server"; }
    /** getDisplayName */
    public Component m_81357_() { return player != null ? player.m_7755_() : Component.m_237113_("Server"); }
}
