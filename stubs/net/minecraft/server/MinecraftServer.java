// Stand-in for Minecraft 1.20.1: MinecraftServer (levels, players, commands, advancements, the tick)
package net.minecraft.server;

import java.util.*;
import java.util.concurrent.Executor;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.loot.LootDataManager;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.server.ServerStoppedEvent;
import net.minecraftforge.event.server.ServerStoppingEvent;
import net.minecraftforge.server.ServerLifecycleHooks;
import org.slf4j.Logger;

public class MinecraftServer implements Executor {
    private static final Logger LOGGER = com.mojang.logging.LogUtils.getLogger();
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private final PlayerList playerList;
    private final Commands commands = new Commands(Commands.CommandSelection.INTEGRATED);
    private final ServerAdvancementManager advancements = new ServerAdvancementManager();
    private LootDataManager lootData;
    private net.minecraft.world.item.crafting.RecipeManager recipes;
    private final Deque<TickTask> pendingTasks = new ArrayDeque<>();
    private int tickCount;
    private boolean running = true;

    public MinecraftServer() {
        ServerLifecycleHooks.setCurrentServer(this);
        this.playerList = new PlayerList(this);
        advancements.loadFromClasspath();
    }

    /** Stand-in: makes the level for a dimension (the host calls it per dimension); the first is the overworld unless OVERWORLD is made. */
    public ServerLevel createLevel(ResourceKey<Level> dimension) {
        ServerLevel level = new ServerLevel(this, dimension);
        levels.put(dimension, level);
        return level;
    }

    /** getLevel */
    public ServerLevel m_129880_(ResourceKey<Level> dimension) { return levels.get(dimension); }
    /** overworld */
    public ServerLevel m_129783_() { return levels.get(Level.f_46428_); }
    /** getAllLevels */
    public Iterable<ServerLevel> m_129785_() { return Collections.unmodifiableCollection(levels.values()); }
    /** levelKeys */
    public Set<ResourceKey<Level>> m_129784_() { return Collections.unmodifiableSet(levels.keySet()); }
    /** getPlayerList */
    public PlayerList m_6846_() { return playerList; }
    /** getCommands */
    public Commands m_129892_() { return commands; }
    /** getAdvancements */
    public ServerAdvancementManager m_129889_() { return advancements; }
    /** getLootData */
    public LootDataManager m_278653_() { if (lootData == null) lootData = new LootDataManager(); return lootData; }
    /** getRecipeManager (made on first use) */
    public net.minecraft.world.item.crafting.RecipeManager m_129894_() {
        if (recipes == null) recipes = new net.minecraft.world.item.crafting.RecipeManager();
        return recipes;
    }
    /** registryAccess */
    public RegistryAccess.Frozen m_206579_() { return RegistryAccess.f_243945_; }
    /** getTickCount */
    public int m_129921_() { return tickCount; }
    /** isRunning */
    public boolean m_129918_() { return running; }
    /** isDedicatedServer */
    public boolean m_6982_() { return false; }
    /** isSameThread (one thread in the stand-in) */
    public boolean m_18695_() { return true; }
    /** getPlayerCount */
    public int m_7416_() { return playerList.m_11309_(); }
    /** createCommandSourceStack: the console */
    public CommandSourceStack m_129893_() { return new CommandSourceStack(this, null, 4); }

    /** tell: queue a task; queued tasks run during the next tick */
    public void m_6937_(TickTask task) { pendingTasks.add(task); }
    @Override public void execute(Runnable r) { m_6937_(new TickTask(tickCount, r)); }
    /** submit */
    public java.util.concurrent.CompletableFuture<Void> m_18689_(Runnable r) {
        java.util.concurrent.CompletableFuture<Void> f = new java.util.concurrent.CompletableFuture<>();
        execute(() -> { r.run(); f.complete(null); });
        return f;
    }

    /** Stand-in: one server tick — ServerTickEvent START, each level (entities, LevelTickEvent), each player (PlayerTickEvent START/END),
     *  the queued tasks, ServerTickEvent END, then the tick count goes up. */
    public void tick() {
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.START, () -> true, this));
        for (ServerLevel level : new ArrayList<>(levels.values())) level.tick();
        for (ServerPlayer player : new ArrayList<>(playerList.m_11314_()))
            if (playerList.m_11314_().contains(player)) player.m_9240_();
        for (int n = pendingTasks.size(); n > 0 && !pendingTasks.isEmpty(); n--) {
            TickTask task = pendingTasks.poll();
            try { task.run(); } catch (RuntimeException e) { LOGGER.error("Error executing task on Server", e); }
        }
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.END, () -> true, this));
        tickCount++;
    }

    /** Stand-in: logs everyone out, posts ServerStoppingEvent and ServerStoppedEvent, forgets the current server. */
    public void stop() {
        if (!running) return;
        for (ServerPlayer p : new ArrayList<>(playerList.m_11314_())) playerList.logout(p);
        MinecraftForge.EVENT_BUS.post(new ServerStoppingEvent(this));
        for (ServerLevel level : levels.values()) level.saveData();
        running = false;
        MinecraftForge.EVENT_BUS.post(new ServerStoppedEvent(this));
        if (ServerLifecycleHooks.getCurrentServer() == this) ServerLifecycleHooks.setCurrentServer(null);
    }
}
