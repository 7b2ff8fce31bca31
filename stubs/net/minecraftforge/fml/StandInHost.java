// Stand-in for Forge 47: the host's start (FML loading + integrated server + one client player), driven by stdin or tests.
package net.minecraftforge.fml;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.JarURLConnection;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.Options;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.level.Level;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.event.level.LevelEvent;
import net.minecraftforge.event.server.ServerStartedEvent;
import net.minecraftforge.event.server.ServerStartingEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.loading.FMLEnvironment;
import net.minecraftforge.registries.GameData;

public class StandInHost {
    /** Package scanned for the mod's classes (its @Mod and @Mod.EventBusSubscriber classes). */
    public static final String MOD_PACKAGE = System.getProperty("standin.modPackage", "net/cyvomex");
    public static final String PLAYER_NAME = System.getProperty("standin.player", "Dev");
    /** The integrated server's owner with cheats on has operator level 4. */
    public static final int PLAYER_PERMISSION = Integer.getInteger("standin.permission", 4);

    private static StandInHost instance;

    public final String modId;
    public final Object mod;
    public final IEventBus modBus;
    public final MinecraftServer server;
    public final ServerPlayer player;
    /** The integrated client (null on a dedicated server dist). */
    public final Minecraft client;

    private int serverSeen;
    private int clientSeen;
    private int screensSeen;
    private Object clientPlayer;

    /** Loads the mod, starts the server and logs the player in; one host per JVM (later calls return it). */
    public static synchronized StandInHost start() {
        if (instance == null) instance = new StandInHost();
        return instance;
    }

    private StandInHost() {
        ClassLoader loader = StandInHost.class.getClassLoader();
        bootstrap(loader);
        List<String> classNames = new ArrayList<>();
        for (String res : listResources(loader, MOD_PACKAGE))
            if (res.endsWith(".class") && !res.contains("module-info")) classNames.add(res.substring(0, res.length() - 6).replace('/', '.'));
        List<Class<?>> classes = new ArrayList<>();
        for (String n : classNames) {
            try { classes.add(Class.forName(n, false, loader)); }
            catch (ClassNotFoundException | LinkageError e) { throw new IllegalStateException("Cannot load mod class " + n, e); }
        }

        // --- discovery: the @Mod class must match the mod id in META-INF/mods.toml
        List<Class<?>> modClasses = classes.stream().filter(c -> c.isAnnotationPresent(Mod.class)).toList();
        if (modClasses.size() != 1) throw new IllegalStateException("Expected one @Mod class under " + MOD_PACKAGE + ", found " + modClasses);
        Class<?> modClass = modClasses.get(0);
        modId = modClass.getAnnotation(Mod.class).value();
        List<String> declared = readModsToml(loader);
        if (declared != null && !declared.contains(modId))
            throw new IllegalStateException("@Mod(\"" + modId + "\") on " + modClass.getName() + " is not declared in META-INF/mods.toml " + declared);

        // --- construction, then the automatic subscribers (Forge: FMLModContainer.constructMod)
        modBus = FMLJavaModLoadingContext.begin(modId).getModEventBus();
        try {
            mod = modClass.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Failed to create mod instance " + modClass.getName(),
                    e instanceof java.lang.reflect.InvocationTargetException ite ? ite.getCause() : e);
        }
        for (Class<?> c : classes) {
            Mod.EventBusSubscriber sub = c.getAnnotation(Mod.EventBusSubscriber.class);
            if (sub == null) continue;
            String owner = sub.modid().isEmpty() ? modId : sub.modid();
            if (!owner.equals(modId) || !Arrays.asList(sub.value()).contains(FMLEnvironment.dist)) continue;
            sub.bus().bus().get().register(c);
        }

        // --- registration (RegisterEvent per registry, blocks before items), attributes, setup
        GameData.postRegisterEvents(modBus);
        Map<EntityType<? extends LivingEntity>, AttributeSupplier> attributes = new LinkedHashMap<>();
        modBus.post(new EntityAttributeCreationEvent(attributes));
        attributes.forEach(DefaultAttributes::put);
        FMLCommonSetupEvent common = new FMLCommonSetupEvent();
        modBus.post(common);
        common.runEnqueuedWork();

        // --- the client's options and key mappings, then the integrated server and the client, then client setup
        UUID uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + PLAYER_NAME).getBytes(StandardCharsets.UTF_8));
        Options options = null;
        if (FMLEnvironment.dist == Dist.CLIENT) {
            options = new Options();
            modBus.post(new RegisterKeyMappingsEvent(options));
        }
        server = new MinecraftServer();
        if (FMLEnvironment.dist == Dist.CLIENT) {
            client = Minecraft.create(server, uuid, PLAYER_NAME, options);
            FMLClientSetupEvent clientSetup = new FMLClientSetupEvent();
            modBus.post(clientSetup);
            clientSetup.runEnqueuedWork();
            modBus.post(new EntityRenderersEvent.RegisterRenderers());
        } else {
            client = null;
        }

        // --- server start: commands, levels (overworld, nether, end, the mod's data/*/dimension/*.json), lifecycle events
        MinecraftForge.EVENT_BUS.post(new RegisterCommandsEvent(server.m_129892_().m_82094_()));
        List<ResourceKey<Level>> dimensions = new ArrayList<>(List.of(Level.f_46428_, Level.f_46429_, Level.f_46430_));
        for (String res : listResources(loader, "data")) {
            Matcher m = Pattern.compile("data/([^/]+)/dimension/(.+)\\.json").matcher(res);
            if (m.matches()) {
                ResourceKey<Level> key = ResourceKey.m_135785_(Registries.f_256858_, new ResourceLocation(m.group(1), m.group(2)));
                if (!dimensions.contains(key)) dimensions.add(key);
            }
        }
        for (ResourceKey<Level> dim : dimensions) server.createLevel(dim);
        for (ServerLevel level : server.m_129785_()) MinecraftForge.EVENT_BUS.post(new LevelEvent.Load(level));
        MinecraftForge.EVENT_BUS.post(new ServerStartingEvent(server));
        MinecraftForge.EVENT_BUS.post(new ServerStartedEvent(server));

        // --- the player joins: server side first, then its client connection and local player
        // packets to this player run on the client at once (in-process connection); none without a client
        player = server.m_6846_().login(PLAYER_NAME, uuid, client == null ? null : packet -> {
            if (packet instanceof Runnable r) r.run(); // mod packets; vanilla ones are not simulated
        });
    }

    // ------------------------------------------------------------------ driving

    /** Runs one line as the player types it (leading '/' optional); returns the messages the player received meanwhile. */
    public String command(String line) {
        CommandSourceStack source = new CommandSourceStack(player, PLAYER_PERMISSION);
        // as the chat does: parse and run through the dispatcher, syntax errors go back to the player
        server.m_129892_().m_230957_(source, line);
        return drainMessages();
    }

    /** Ticks the client then the server n times. */
    public void tick(int n) {
        for (int i = 0; i < n; i++) {
            if (client != null) client.tick();
            // the server ticks even under a pause screen (singleplayer would pause; stdin cannot close screens)
            server.tick();
        }
    }

    /** Holds a key mapping down (F's KeyMapping.press posts InputEvent.Key). */
    public void pressKey(KeyMapping key) { key.press(); }

    /** Lets a key mapping go (posts InputEvent.Key). */
    public void releaseKey(KeyMapping key) { key.release(); }

    /** New messages received by the player (server and client side) since the last call, one per line. */
    public String drainMessages() {
        StringBuilder out = new StringBuilder();
        List<Component> sm = player.receivedMessages;
        for (; serverSeen < sm.size(); serverSeen++) out.append(sm.get(serverSeen).getString()).append('\n');
        if (client != null && client.f_91074_ != null) {
            if (client.f_91074_ != clientPlayer) { // a new LocalPlayer (dimension change) starts a new list
                clientPlayer = client.f_91074_;
                clientSeen = 0;
            }
            List<Component> cm = client.f_91074_.receivedMessages;
            for (; clientSeen < cm.size(); clientSeen++) out.append(cm.get(clientSeen).getString()).append('\n');
        }
        return out.toString();
    }

    /** The screens the client opened since the last call, in order. */
    public List<Screen> newScreens() {
        if (client == null) return List.of();
        List<Screen> opened = client.openedScreens;
        List<Screen> out = new ArrayList<>(opened.subList(screensSeen, opened.size()));
        screensSeen = opened.size();
        return out;
    }

    /** Logs the player out and stops the server. */
    public void stop() {
        server.m_6846_().logout(player);
        server.stop();
        if (client != null) {
            // the client leaves the world: no screen, player or level
            client.m_91152_(null);
            client.f_91074_ = null;
            client.f_91073_ = null;
        }
    }

    private void report(PrintStream out) {
        String msgs = drainMessages();
        if (!msgs.isEmpty()) out.print(msgs);
        for (Screen screen : newScreens()) out.println("[screen] " + screen);
        out.flush();
    }

    public static void main(String[] args) throws IOException {
        int ticksPerLine = Integer.getInteger("standin.ticksPerLine", 1);
        StandInHost host = start();
        PrintStream out = System.out;
        System.err.println("[host] " + host.modId + " loaded; " + PLAYER_NAME + " joined. Type commands, one per line.");
        host.report(out);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while ((line = in.readLine()) != null) {
            line = line.strip();
            if (!line.isEmpty()) {
                out.print(host.command(line));
                host.report(out);
            }
            host.tick(ticksPerLine);
            host.report(out);
        }
        host.stop();
        host.report(out);
    }

    // ------------------------------------------------------------------ classpath

    /** As MC's Bootstrap.bootStrap: the vanilla constants classes register into BuiltInRegistries before any mod code runs. */
    private static void bootstrap(ClassLoader loader) {
        for (String n : List.of("net.minecraft.sounds.SoundEvents", "net.minecraft.world.effect.MobEffects",
                "net.minecraft.world.level.block.Blocks", "net.minecraft.world.item.enchantment.Enchantments",
                "net.minecraft.world.entity.EntityType", "net.minecraft.world.item.Items", "net.minecraft.core.particles.ParticleTypes",
                "net.minecraft.world.entity.ai.attributes.Attributes", "net.minecraft.world.entity.ai.attributes.DefaultAttributes")) {
            try {
                Class.forName(n, true, loader);
            } catch (ClassNotFoundException e) {
                // not part of this stand-in
            }
        }
    }

    /** mod ids declared in META-INF/mods.toml (main roots), or null when there is none. */
    private static List<String> readModsToml(ClassLoader loader) {
        try {
            List<String> ids = null;
            for (Enumeration<URL> e = loader.getResources("META-INF/mods.toml"); e.hasMoreElements(); ) {
                URL url = e.nextElement();
                if (isTestRoot(url)) continue;
                try (InputStream is = url.openStream()) {
                    String text = new String(is.readAllBytes(), StandardCharsets.UTF_8);
                    if (ids == null) ids = new ArrayList<>();
                    boolean inMods = false; // only [[mods]] tables declare mods ([[dependencies.*]] name others)
                    for (String l : text.split("\\R")) {
                        String t = l.strip();
                        if (t.startsWith("[")) inMods = t.equals("[[mods]]");
                        Matcher m = Pattern.compile("^modId\\s*=\\s*\"([^\"]+)\"").matcher(t);
                        if (inMods && m.find()) ids.add(m.group(1));
                    }
                }
            }
            return ids;
        } catch (IOException ex) {
            throw new IllegalStateException("Cannot read META-INF/mods.toml", ex);
        }
    }

    private static boolean isTestRoot(URL url) {
        return url.toString().contains("/test-classes/");
    }

    /** Resource paths (relative to their root) under a prefix, across the main classpath roots (directories and jars). */
    static Set<String> listResources(ClassLoader loader, String prefix) {
        Set<String> out = new LinkedHashSet<>();
        try {
            for (Enumeration<URL> e = loader.getResources(prefix); e.hasMoreElements(); ) {
                URL url = e.nextElement();
                if (isTestRoot(url)) continue;
                if ("file".equals(url.getProtocol())) {
                    Path dir = Paths.get(URI.create(url.toString()));
                    try (Stream<Path> s = Files.walk(dir)) {
                        s.filter(Files::isRegularFile).forEach(p -> out.add(prefix + "/" + dir.relativize(p).toString().replace(File.separatorChar, '/')));
                    }
                } else if ("jar".equals(url.getProtocol())) {
                    JarURLConnection con = (JarURLConnection) url.openConnection();
                    con.setUseCaches(false);
                    try (JarFile jar = con.getJarFile()) {
                        for (Enumeration<JarEntry> en = jar.entries(); en.hasMoreElements(); ) {
                            JarEntry je = en.nextElement();
                            if (!je.isDirectory() && je.getName().startsWith(prefix + "/")) out.add(je.getName());
                        }
                    }
                }
            }
        } catch (IOException ex) {
            throw new IllegalStateException("Cannot scan the classpath for " + prefix, ex);
        }
        return out;
    }
}
