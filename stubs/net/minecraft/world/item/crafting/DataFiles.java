// Stand-in for Minecraft 1.20.1: DataFiles, a helper of the stand-in (no such Minecraft class) that finds data/<namespace>/<folder>/**.json on the classpath (directories and jars)
package net.minecraft.world.item.crafting;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.JarURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.stream.Stream;
import net.minecraft.resources.ResourceLocation;

public final class DataFiles {
    private DataFiles() {}

    /** Every data/<ns>/<folder>/<path>.json found, as ns:path → parsed json (first classpath root wins), sorted by id. */
    public static Map<ResourceLocation, JsonElement> scan(String folder) {
        Map<ResourceLocation, JsonElement> out = new TreeMap<>();
        ClassLoader cl = Thread.currentThread().getContextClassLoader();
        if (cl == null) cl = DataFiles.class.getClassLoader();
        try {
            Enumeration<URL> roots = cl.getResources("data");
            while (roots.hasMoreElements()) {
                URL url = roots.nextElement();
                if (url.getProtocol().equals("file")) scanDir(Paths.get(url.toURI()), folder, out);
                else if (url.getProtocol().equals("jar")) {
                    JarURLConnection c = (JarURLConnection) url.openConnection();
                    c.setUseCaches(false);
                    try (JarFile jar = c.getJarFile()) { scanJar(jar, folder, out); }
                }
            }
        } catch (Exception e) {
            throw new RuntimeException("Could not list data/*/" + folder + " on the classpath", e);
        }
        return out;
    }

    private static void scanDir(Path data, String folder, Map<ResourceLocation, JsonElement> out) throws Exception {
        if (!Files.isDirectory(data)) return;
        try (Stream<Path> namespaces = Files.list(data)) {
            for (Path ns : (Iterable<Path>) namespaces::iterator) {
                Path base = ns.resolve(folder);
                if (!Files.isDirectory(base)) continue;
                try (Stream<Path> files = Files.walk(base)) {
                    for (Path f : (Iterable<Path>) files::iterator) {
                        if (!Files.isRegularFile(f) || !f.toString().endsWith(".json")) continue;
                        String rel = base.relativize(f).toString().replace('\\', '/');
                        ResourceLocation id = new ResourceLocation(ns.getFileName().toString(), rel.substring(0, rel.length() - 5));
                        if (!out.containsKey(id)) try (Reader r = Files.newBufferedReader(f, StandardCharsets.UTF_8)) { out.put(id, parse(r, id)); }
                    }
                }
            }
        }
    }

    private static void scanJar(JarFile jar, String folder, Map<ResourceLocation, JsonElement> out) throws Exception {
        for (Enumeration<JarEntry> en = jar.entries(); en.hasMoreElements(); ) {
            JarEntry e = en.nextElement();
            String name = e.getName();
            if (e.isDirectory() || !name.startsWith("data/") || !name.endsWith(".json")) continue;
            String[] parts = name.split("/", 4);   // data, ns, folder, rest
            if (parts.length < 4 || !parts[2].equals(folder)) continue;
            ResourceLocation id = new ResourceLocation(parts[1], parts[3].substring(0, parts[3].length() - 5));
            if (!out.containsKey(id)) try (InputStream in = jar.getInputStream(e)) { out.put(id, parse(new InputStreamReader(in, StandardCharsets.UTF_8), id)); }
        }
    }

    private static JsonElement parse(Reader r, ResourceLocation id) {
        try { return JsonParser.parseReader(r); }
        catch (RuntimeException ex) { throw new RuntimeException("Bad json for " + id + ": " + ex.getMessage(), ex); }
    }
}
