// Stand-in for Minecraft 1.20.1: ResourceLocation (namespace:path id)
package net.minecraft.resources;

public class ResourceLocation implements Comparable<ResourceLocation> {
    private final String namespace;
    private final String path;

    public ResourceLocation(String namespace, String path) {
        if (namespace == null || namespace.isEmpty()) namespace = "minecraft";
        // Minecraft throws ResourceLocationException here, not IllegalArgumentException, so a
        // caller that catches one type will not catch the other.
        if (!valid(namespace, false)) throw new IllegalArgumentException("Non [a-z0-9_.-] character in namespace of location: " + namespace + ":" + path);
        if (!valid(path, true)) throw new IllegalArgumentException("Non [a-z0-9/._-] character in path of location: " + namespace + ":" + path);
        this.namespace = namespace;
        this.path = path;
    }

    public ResourceLocation(String id) {
        this(split(id)[0], split(id)[1]);
    }

    private static String[] split(String id) {
        int i = id.indexOf(':');
        return i >= 0 ? new String[]{id.substring(0, i), id.substring(i + 1)} : new String[]{"minecraft", id};
    }

    private static boolean valid(String s, boolean path) {
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (!(c == '_' || c == '-' || c == '.' || (c >= 'a' && c <= 'z') || (c >= '0' && c <= '9') || (path && c == '/'))) return false;
        }
        return true;
    }

    /** tryParse: null when not a valid id. */
    public static ResourceLocation m_135820_(String id) {
        // Minecraft's tryParse catches ResourceLocationException, whereas this version catches
        // IllegalArgumentException, which matches what this constructor throws.
        try { return new ResourceLocation(id); } catch (IllegalArgumentException e) { return null; }
    }

    /** of(id, separator) */
    public static ResourceLocation m_135822_(String id, char sep) {
        int i = id.indexOf(sep);
        return i >= 0 ? new ResourceLocation(id.substring(0, i), id.substring(i + 1)) : new ResourceLocation("minecraft", id);
    }

    public String m_135827_() { return namespace; }
    public String m_135815_() { return path; }

    @Override public String toString() { return namespace + ":" + path; }
    @Override public boolean equals(Object o) {
        return o instanceof ResourceLocation r && r.namespace.equals(namespace) && r.path.equals(path);
    }
    @Override public int hashCode() { return 31 * namespace.hashCode() + path.hashCode(); }
    @Override public int compareTo(ResourceLocation o) {
        int c = path.compareTo(o.path);
        return c != 0 ? c : namespace.compareTo(o.namespace);
    }
}
