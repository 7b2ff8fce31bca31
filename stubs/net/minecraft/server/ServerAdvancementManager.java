// Stand-in for Minecraft 1.20.1: ServerAdvancementManager (advancements loaded from data/*/advancements/**.json on the classpath)
package net.minecraft.server;

import com.google.gson.*;
import java.io.*;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.jar.JarFile;
import java.util.stream.Stream;
import net.minecraft.advancements.Advancement;
import net.minecraft.advancements.Criterion;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import org.slf4j.Logger;

public class ServerAdvancementManager {
    private static final Logger LOGGER = com.mojang.logging.LogUtils.getLogger();
    private final Map<ResourceLocation, Advancement> advancements = new LinkedHashMap<>();

    /** getAdvancement: null if not loaded */
    public Advancement m_136041_(ResourceLocation id) { return advancements.get(id); }
    /** getAllAdvancements */
    public Collection<Advancement> m_136028_() { return Collections.unmodifiableCollection(advancements.values()); }

    /** Stand-in: loads every data/<ns>/advancements/<path>.json found on the classpath. */
    public void loadFromClasspath() {
        for (Map.Entry<ResourceLocation, String> e : listData("advancements").entrySet()) {
            try { add(e.getKey(), JsonParser.parseString(e.getValue()).getAsJsonObject()); }
            catch (RuntimeException ex) { LOGGER.error("Parsing error loading custom advancement {}: {}", e.getKey(), ex.getMessage()); }
        }
        LOGGER.info("Loaded {} advancements", advancements.size());
    }

    /** Stand-in: adds one advancement from its JSON (as in data/<ns>/advancements/<path>.json). */
    public Advancement add(ResourceLocation id, JsonObject json) {
        // The parent id is kept even when no advancement with that id is loaded; the game's
        // advancement list drops an advancement whose parent is missing.
        ResourceLocation parent = json.has("parent") ? new ResourceLocation(json.get("parent").getAsString()) : null;
        Map<String, Criterion> criteria = new LinkedHashMap<>();
        JsonObject crit = json.has("criteria") ? json.getAsJsonObject("criteria") : new JsonObject();
        for (Map.Entry<String, JsonElement> c : crit.entrySet()) {
            JsonObject o = c.getValue().getAsJsonObject();
            // Only the trigger id is read, and the criterion's conditions are ignored.
            criteria.put(c.getKey(), new Criterion(new ResourceLocation(o.get("trigger").getAsString())));
        }
        if (criteria.isEmpty()) throw new JsonSyntaxException("Advancement criteria cannot be empty");
        String[][] req;
        // The groups are not checked against the criteria. The game rejects a group that names an
        // unknown criterion, and also a criterion that appears in no group.
        if (json.has("requirements")) {
            JsonArray a = json.getAsJsonArray("requirements");
            req = new String[a.size()][];
            for (int i = 0; i < a.size(); i++) {
                JsonArray g = a.get(i).getAsJsonArray();
                req[i] = new String[g.size()];
                for (int j = 0; j < g.size(); j++) req[i][j] = g.get(j).getAsString();
            }
        } else {
            req = new String[criteria.size()][];
            int i = 0;
            for (String name : criteria.keySet()) req[i++] = new String[]{name};
        }
        Component title = null;
        boolean announce = false;
        String frame = "task";
        if (json.has("display")) {
            JsonObject d = json.getAsJsonObject("display");
            // A missing title becomes empty text here. The game requires a title, a description
            // and an icon in the display object.
            title = d.has("title") ? Component.Serializer.m_130691_(d.get("title")) : Component.m_237119_();
            announce = !d.has("announce_to_chat") || d.get("announce_to_chat").getAsBoolean();
            if (d.has("frame")) frame = d.get("frame").getAsString();
        }
        // Experience is the only reward read; loot, recipes and a function are ignored.
        int xp = json.has("rewards") && json.getAsJsonObject("rewards").has("experience") ? json.getAsJsonObject("rewards").get("experience").getAsInt() : 0;
        Advancement adv = new Advancement(id, parent, criteria, req, title, announce, xp).withFrame(frame);
        advancements.put(id, adv);
        return adv;
    }

    /** Stand-in: every data/<ns>/<folder>/<path>.json on the classpath, by id ns:path (json text). Shared by the data loaders. */
    public static Map<ResourceLocation, String> listData(String folder) {
        Map<ResourceLocation, String> out = new TreeMap<>(Comparator.comparing(ResourceLocation::toString));
        try {
            Enumeration<URL> roots = ServerAdvancementManager.class.getClassLoader().getResources("data");
            while (roots.hasMoreElements()) {
                URL url = roots.nextElement();
                if (url.getProtocol().equals("file")) {
                    Path data = Paths.get(url.toURI());
                    try (Stream<Path> walk = Files.walk(data)) {
                        walk.filter(p -> p.toString().endsWith(".json")).forEach(p -> {
                            String rel = data.relativize(p).toString().replace(File.separatorChar, '/');
                            put(out, folder, rel, () -> Files.readString(p, StandardCharsets.UTF_8));
                        });
                    }
                } else if (url.getProtocol().equals("jar")) {
                    String file = url.getPath().substring(5, url.getPath().indexOf('!'));
                    try (JarFile jar = new JarFile(java.net.URLDecoder.decode(file, StandardCharsets.UTF_8))) {
                        jar.stream().filter(e -> e.getName().startsWith("data/") && e.getName().endsWith(".json")).forEach(e ->
                                put(out, folder, e.getName().substring(5), () -> new String(jar.getInputStream(e).readAllBytes(), StandardCharsets.UTF_8)));
                    }
                }
            }
        } catch (IOException | java.net.URISyntaxException e) {
            LOGGER.error("Couldn't list data/*/{}", folder, e);
        }
        return out;
    }

    private interface Reader { String read() throws IOException; }

    private static void put(Map<ResourceLocation, String> out, String folder, String rel, Reader reader) {
        // rel = <ns>/<folder>/<path>.json
        int slash = rel.indexOf('/');
        if (slash < 0 || !rel.startsWith(folder + "/", slash + 1)) return;
        String ns = rel.substring(0, slash);
        String path = rel.substring(slash + 1 + folder.length() + 1, rel.length() - 5);
        ResourceLocation id = ResourceLocation.m_135820_(ns + ":" + path);
        if (id == null) return;
        try { out.putIfAbsent(id, reader.read()); } catch (IOException e) { LOGGER.error("Couldn't read {}", rel, e); }
    }
}
