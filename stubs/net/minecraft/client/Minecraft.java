// Stand-in for Minecraft 1.20.1: the client (integrated with the in-process server; nothing is drawn)
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;
import com.mojang.blaze3d.platform.Window;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.PoseStack;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;

public class Minecraft {
    private static Minecraft instance;

    public final Options f_91066_; // options
    public final Font f_91062_ = new Font(); // font
    public LocalPlayer f_91074_; // player
    public ClientLevel f_91073_; // level
    public Screen f_91080_; // screen
    private final Window window = new Window(854, 480, 2);
    private final ItemRenderer itemRenderer = new ItemRenderer();
    private final EntityRenderDispatcher entityRenderDispatcher = new EntityRenderDispatcher(itemRenderer);
    /** Stand-in: the integrated server this client plays on. */
    public final MinecraftServer server;
    /** Stand-in: every screen opened by setScreen, in order (closing is not recorded). */
    public final List<Screen> openedScreens = new ArrayList<>();
    private boolean renderersCreated;
    private long clientTicks;

    private Minecraft(MinecraftServer server, Options options) {
        this.server = server;
        this.f_91066_ = options;
    }

    /** getInstance (null until the host creates the client) */
    public static Minecraft m_91087_() { return instance; }

    /**
     * Stand-in factory used by the host: makes the client (the new instance) for the player with this name and UUID:
     * a ClientLevel of the overworld (or of the server player's dimension once logged in) holding a LocalPlayer.
     * Pass the Options that RegisterKeyMappingsEvent filled (or null for fresh options).
     */
    public static Minecraft create(MinecraftServer server, UUID playerId, String name, Options options) {
        Minecraft mc = new Minecraft(server, options == null ? new Options() : options);
        instance = mc;
        KeyMapping.m_90854_(); // as Options.load does
        ServerPlayer serverPlayer = server == null ? null : server.m_6846_().m_11259_(playerId);
        ResourceKey<Level> dimension = serverPlayer != null ? serverPlayer.m_9236_().m_46472_() : Level.f_46428_;
        mc.f_91073_ = new ClientLevel(dimension);
        mc.f_91074_ = new LocalPlayer(mc, mc.f_91073_, name, playerId);
        mc.syncPlayer();
        mc.f_91073_.m_7967_(mc.f_91074_);
        return mc;
    }

    /** Stand-in factory with fresh Options. */
    public static Minecraft create(MinecraftServer server, UUID playerId, String name) { return create(server, playerId, name, null); }

    /** getWindow */
    public Window m_91268_() { return window; }
    /** getItemRenderer */
    public ItemRenderer m_91291_() { return itemRenderer; }
    /** getEntityRenderDispatcher */
    public EntityRenderDispatcher m_91290_() { ensureRenderers(); return entityRenderDispatcher; }
    /** getSingleplayerServer */
    public MinecraftServer m_91092_() { return server; }
    /** hasSingleplayerServer */
    public boolean m_91090_() { return server != null; }
    /** isLocalServer */
    public boolean m_91091_() { return server != null; }
    /** isPaused: a pause screen pauses the integrated server's game */
    public boolean m_91104_() { return f_91080_ != null && f_91080_.m_7043_(); }

    /** setScreen: the old screen is removed, the new one initialised with the GUI-scaled window size */
    public void m_91152_(Screen screen) {
        if (f_91080_ != null) f_91080_.m_7861_();
        f_91080_ = screen;
        if (screen != null) {
            openedScreens.add(screen);
            KeyMapping.m_90868_(); // the game releases all keys when a screen opens
            screen.m_6575_(this, window.m_85445_(), window.m_85446_());
        }
    }

    /** Stand-in: one client tick: ClientTickEvent START, follow the server player, tick the screen, ClientTickEvent END. */
    public void tick() {
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
        syncPlayer();
        if (f_91080_ != null) f_91080_.m_86600_();
        clientTicks++;
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
    }

    /** Stand-in: client ticks run so far. */
    public long clientTicks() { return clientTicks; }

    /** The local player follows its server player: dimension (a new ClientLevel, as on respawn), position, rotation. */
    private void syncPlayer() {
        ServerPlayer sp = f_91074_ == null || server == null ? null : server.m_6846_().m_11259_(f_91074_.m_20148_());
        if (sp == null) return;
        ResourceKey<Level> dimension = sp.m_9236_().m_46472_();
        if (f_91073_.m_46472_() != dimension) {
            LocalPlayer old = f_91074_;
            old.m_146870_();
            f_91073_ = new ClientLevel(dimension);
            f_91074_ = new LocalPlayer(this, f_91073_, old.m_7755_().getString(), old.m_20148_());
            f_91074_.receivedMessages.addAll(old.receivedMessages); // the chat history stays on screen
            f_91074_.m_6034_(sp.m_20185_(), sp.m_20186_(), sp.m_20189_());
            f_91073_.m_7967_(f_91074_);
        }
        f_91074_.m_6034_(sp.m_20185_(), sp.m_20186_(), sp.m_20189_());
        f_91074_.m_146922_(sp.m_146908_());
        f_91074_.m_146926_(sp.m_146909_());
    }

    /**
     * Stand-in: a key goes down on the keyboard (GLFW key code), as the game's keyboard handler does it:
     * with a screen open the screen gets keyPressed; without one, the mappings bound to the key go down and the
     * first of them gets a click (Forge's lookup). Then InputEvent.Key (press) is posted.
     */
    public void pressKey(int keyCode) {
        InputConstants.Key key = InputConstants.m_84827_(keyCode, 0);
        if (f_91080_ != null) {
            f_91080_.m_7933_(keyCode, 0, 0);
        } else {
            KeyMapping.m_90837_(key, true);
            KeyMapping.m_90835_(key);
        }
        MinecraftForge.EVENT_BUS.post(new InputEvent.Key(keyCode, 0, 1, 0));
    }

    /** Stand-in: a key comes up: the mappings bound to it go up, then InputEvent.Key (release) is posted. */
    public void releaseKey(int keyCode) {
        KeyMapping.m_90837_(InputConstants.m_84827_(keyCode, 0), false);
        MinecraftForge.EVENT_BUS.post(new InputEvent.Key(keyCode, 0, 0, 0));
    }

    /** Stand-in: a left click at GUI coordinates on the open screen; true if a widget took it. */
    public boolean clickScreen(double x, double y) { return f_91080_ != null && f_91080_.m_6375_(x, y, 0); }

    private void ensureRenderers() {
        if (!renderersCreated) {
            renderersCreated = true;
            entityRenderDispatcher.m_6213_(null);
        }
    }

    /**
     * Stand-in: renders one frame into buffers that draw nothing: RenderLevelStageEvent for each stage, each entity of
     * the server level the player is in (those with a renderer), and the open screen. Returns the vertices emitted.
     */
    public int renderFrame(float partialTick) {
        ensureRenderers();
        MultiBufferSource.BufferSource buffers = MultiBufferSource.m_109898_(new BufferBuilder(256));
        PoseStack poseStack = new PoseStack();
        RenderLevelStageEvent.Stage[] stages = {RenderLevelStageEvent.Stage.AFTER_SKY, RenderLevelStageEvent.Stage.AFTER_SOLID_BLOCKS,
            RenderLevelStageEvent.Stage.AFTER_CUTOUT_MIPPED_BLOCKS_BLOCKS, RenderLevelStageEvent.Stage.AFTER_CUTOUT_BLOCKS,
            RenderLevelStageEvent.Stage.AFTER_ENTITIES, RenderLevelStageEvent.Stage.AFTER_BLOCK_ENTITIES,
            RenderLevelStageEvent.Stage.AFTER_TRANSLUCENT_BLOCKS, RenderLevelStageEvent.Stage.AFTER_TRIPWIRE_BLOCKS,
            RenderLevelStageEvent.Stage.AFTER_PARTICLES, RenderLevelStageEvent.Stage.AFTER_WEATHER, RenderLevelStageEvent.Stage.AFTER_LEVEL};
        int before = com.mojang.blaze3d.vertex.Tesselator.m_85913_().drawnVertices();
        for (RenderLevelStageEvent.Stage stage : stages) {
            if (stage == RenderLevelStageEvent.Stage.AFTER_ENTITIES) renderEntities(partialTick, poseStack, buffers);
            MinecraftForge.EVENT_BUS.post(new RenderLevelStageEvent(stage, poseStack, partialTick));
        }
        if (f_91080_ != null) f_91080_.m_88315_(new GuiGraphics(this), 0, 0, partialTick);
        int vertices = buffers.vertexCount();
        buffers.m_109911_();
        return vertices + com.mojang.blaze3d.vertex.Tesselator.m_85913_().drawnVertices() - before;
    }

    private void renderEntities(float partialTick, PoseStack poseStack, MultiBufferSource buffers) {
        ServerPlayer sp = f_91074_ == null || server == null ? null : server.m_6846_().m_11259_(f_91074_.m_20148_());
        Level level = sp != null ? sp.m_9236_() : f_91073_;
        for (Entity entity : level.allEntities()) {
            if (entity == sp || entityRenderDispatcher.m_114382_(entity) == null) continue;
            renderEntity(entity, partialTick, poseStack, buffers);
        }
    }

    /** Stand-in: renders one entity with its registered renderer (relative to the player) into the given buffers. */
    public void renderEntity(Entity entity, float partialTick, PoseStack poseStack, MultiBufferSource buffers) {
        ensureRenderers();
        double cx = f_91074_ == null ? 0 : f_91074_.m_20185_();
        double cy = f_91074_ == null ? 0 : f_91074_.m_20186_();
        double cz = f_91074_ == null ? 0 : f_91074_.m_20189_();
        int light = 15 << 20; // sky light 15, block light 0: the stand-in has no light engine
        entityRenderDispatcher.m_114384_(entity, entity.m_20185_() - cx, entity.m_20186_() - cy, entity.m_20189_() - cz,
            entity.m_146908_(), partialTick, poseStack, buffers, light);
    }

    /** Stand-in: renders one entity into fresh buffers; returns the vertices its renderer emitted. */
    public int renderEntity(Entity entity, float partialTick) {
        MultiBufferSource.BufferSource buffers = MultiBufferSource.m_109898_(new BufferBuilder(256));
        PoseStack poseStack = new PoseStack();
        renderEntity(entity, partialTick, poseStack, buffers);
        if (!poseStack.m_85851_()) throw new IllegalStateException("Pose stack not empty after rendering " + entity);
        return buffers.vertexCount();
    }
}
