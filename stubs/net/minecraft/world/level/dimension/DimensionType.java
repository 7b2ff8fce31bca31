// Stand-in for Minecraft 1.20.1: DimensionType (the fields the stand-in reads; mod types load from data/*/dimension_type/*.json)
package net.minecraft.world.level.dimension;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.OptionalLong;
import net.minecraft.resources.ResourceLocation;

public record DimensionType(OptionalLong fixedTime, boolean hasSkyLight, boolean hasCeiling, boolean ultraWarm, boolean natural,
                            double coordinateScale, int minY, int height, int logicalHeight, float ambientLight) {
    public static final DimensionType OVERWORLD = new DimensionType(OptionalLong.empty(), true, false, false, true, 1.0, -64, 384, 384, 0.0F);
    public static final DimensionType NETHER = new DimensionType(OptionalLong.of(18000L), false, true, true, false, 8.0, 0, 256, 128, 0.1F);
    public static final DimensionType END = new DimensionType(OptionalLong.of(6000L), false, false, false, false, 1.0, 0, 256, 256, 0.0F);

    public boolean m_63967_() { return fixedTime.isPresent(); } // hasFixedTime
    public boolean m_63935_() { return hasSkyLight; } // hasSkyLight
    public boolean m_63946_() { return hasCeiling; } // hasCeiling
    public boolean m_63951_() { return ultraWarm; } // ultraWarm
    public boolean m_63956_() { return natural; } // natural
    public double m_63959_() { return coordinateScale; } // coordinateScale

    /** Stand-in: the type a level key uses: vanilla ones built in; others read from the classpath's
     *  data/ns/dimension/path.json "type" → data/ns/dimension_type/... .json (overworld if absent). */
    public static DimensionType forLevel(ResourceLocation level) {
        String id = level.toString();
        if (id.equals("minecraft:the_nether")) return NETHER;
        if (id.equals("minecraft:the_end")) return END;
        JsonObject dim = read("data/" + level.m_135827_() + "/dimension/" + level.m_135815_() + ".json");
        if (dim == null || !dim.has("type")) return OVERWORLD;
        JsonElement type = dim.get("type");
        if (type.isJsonObject()) return fromJson(type.getAsJsonObject());
        ResourceLocation t = new ResourceLocation(type.getAsString());
        if (t.toString().equals("minecraft:the_nether")) return NETHER;
        if (t.toString().equals("minecraft:the_end")) return END;
        JsonObject o = read("data/" + t.m_135827_() + "/dimension_type/" + t.m_135815_() + ".json");
        return o == null ? OVERWORLD : fromJson(o);
    }

    public static DimensionType fromJson(JsonObject o) {
        // Missing keys fall back to overworld values here, whereas the vanilla codec requires
        // every key but fixed_time and rejects the file. Vanilla also checks that height and min_y
        // are multiples of 16 and in range, which nothing here does.
        return new DimensionType(o.has("fixed_time") ? OptionalLong.of(o.get("fixed_time").getAsLong()) : OptionalLong.empty(),
                bool(o, "has_skylight", true), bool(o, "has_ceiling", false), bool(o, "ultrawarm", false), bool(o, "natural", true),
                o.has("coordinate_scale") ? o.get("coordinate_scale").getAsDouble() : 1.0,
                o.has("min_y") ? o.get("min_y").getAsInt() : -64, o.has("height") ? o.get("height").getAsInt() : 384,
                o.has("logical_height") ? o.get("logical_height").getAsInt() : 384,
                o.has("ambient_light") ? o.get("ambient_light").getAsFloat() : 0.0F);
    }

    private static boolean bool(JsonObject o, String k, boolean def) { return o.has(k) ? o.get(k).getAsBoolean() : def; }

    private static JsonObject read(String path) {
        try (InputStream in = Thread.currentThread().getContextClassLoader().getResourceAsStream(path)) {
            return in == null ? null : JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (Exception e) {
            return null;
        }
    }
}
