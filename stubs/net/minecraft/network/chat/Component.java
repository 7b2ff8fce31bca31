// Stand-in for Minecraft 1.20.1: Component (chat text) with its JSON Serializer
package net.minecraft.network.chat;

import com.google.gson.*;
import java.util.List;
import java.util.Map;
import net.minecraft.ChatFormatting;

/**
 * Component and its JSON serializer, reduced: the serializer reads and writes only "text" and
 * "translate" (with "with") objects, colour, the five boolean formats and "extra". Minecraft's
 * serializer also handles score, selector, keybind and nbt contents, as well as the font,
 * clickEvent, hoverEvent and insertion style fields; none of those are read or written here.
 */
public interface Component extends com.mojang.brigadier.Message {
    /** getStyle */
    Style m_7383_();
    /** getSiblings */
    List<Component> m_7360_();
    /** stand-in: this component's own text (literal text, or the translation key) */
    String contentsString();

    /** getString: own text then siblings, formatting dropped */
    @Override
    default String getString() {
        StringBuilder b = new StringBuilder(contentsString());
        for (Component c : m_7360_()) b.append(c.getString());
        return b.toString();
    }
    /** getString(maxLength) */
    default String m_130668_(int max) { String s = getString(); return s.length() > max ? s.substring(0, max) : s; }
    /** plainCopy */
    MutableComponent m_6879_();
    /** copy */
    default MutableComponent m_6881_() {
        MutableComponent c = m_6879_().m_6270_(m_7383_());
        for (Component s : m_7360_()) c.m_7220_(s.m_6881_());
        return c;
    }

    /** literal */
    static MutableComponent m_237113_(String text) { return new MutableComponent(text, null, new Object[0]); }
    /** translatable */
    static MutableComponent m_237115_(String key) { return new MutableComponent(null, key, new Object[0]); }
    /** translatable(key, args) */
    static MutableComponent m_237110_(String key, Object... args) { return new MutableComponent(null, key, args); }
    /** empty */
    static MutableComponent m_237119_() { return m_237113_(""); }
    /** nullToEmpty */
    static Component m_130674_(String s) { return s == null ? m_237119_() : m_237113_(s); }

    class Serializer {
        private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

        /** fromJson(String): null for "null" */
        public static MutableComponent m_130701_(String json) {
            JsonElement e = JsonParser.parseString(json);
            return e == null || e.isJsonNull() ? null : m_130691_(e);
        }
        /** fromJsonLenient */
        public static MutableComponent m_130714_(String json) { return m_130701_(json); }
        /** toJson */
        public static String m_130703_(Component c) { return GSON.toJson(m_130716_(c)); }

        /** fromJson(JsonElement) */
        public static MutableComponent m_130691_(JsonElement e) {
            if (e.isJsonPrimitive()) return m_237113_(e.getAsString());
            if (e.isJsonArray()) {
                MutableComponent first = null;
                for (JsonElement x : e.getAsJsonArray()) {
                    MutableComponent c = m_130691_(x);
                    if (first == null) first = c; else first.m_7220_(c);
                }
                if (first == null) throw new JsonParseException("Unexpected empty array of components");
                return first;
            }
            if (!e.isJsonObject()) throw new JsonParseException("Don't know how to turn " + e + " into a Component");
            JsonObject o = e.getAsJsonObject();
            MutableComponent c;
            if (o.has("text")) c = m_237113_(o.get("text").getAsString());
            else if (o.has("translate")) {
                Object[] args = new Object[0];
                if (o.has("with")) {
                    JsonArray w = o.getAsJsonArray("with");
                    args = new Object[w.size()];
                    for (int i = 0; i < w.size(); i++) {
                        MutableComponent a = m_130691_(w.get(i));
                        args[i] = a.m_7360_().isEmpty() && a.m_7383_().m_131179_() && a.key == null ? a.text : a;
                    }
                }
                c = m_237110_(o.get("translate").getAsString(), args);
            } else throw new JsonParseException("Don't know how to turn " + e + " into a Component");
            Style s = Style.f_131099_;
            // Only a colour name is looked up here, whereas Minecraft also accepts "#RRGGBB" hex
            // colours.
            if (o.has("color")) s = s.m_131140_(ChatFormatting.m_126657_(o.get("color").getAsString()));
            if (o.has("bold")) s = s.m_131136_(o.get("bold").getAsBoolean());
            if (o.has("italic")) s = s.m_131155_(o.get("italic").getAsBoolean());
            if (o.has("underlined")) s = s.m_131162_(o.get("underlined").getAsBoolean());
            if (o.has("strikethrough")) s = s.m_178522_(o.get("strikethrough").getAsBoolean());
            if (o.has("obfuscated")) s = s.m_178524_(o.get("obfuscated").getAsBoolean());
            c.m_6270_(s);
            if (o.has("extra")) {
                JsonArray extra = o.getAsJsonArray("extra");
                if (extra.isEmpty()) throw new JsonParseException("Unexpected empty array of components");
                for (JsonElement x : extra) c.m_7220_(m_130691_(x));
            }
            return c;
        }

        /** toJsonTree */
        public static JsonElement m_130716_(Component c) {
            JsonObject o = new JsonObject();
            Style s = c.m_7383_();
            if (s.bold != null) o.addProperty("bold", s.bold);
            if (s.italic != null) o.addProperty("italic", s.italic);
            if (s.underlined != null) o.addProperty("underlined", s.underlined);
            if (s.strikethrough != null) o.addProperty("strikethrough", s.strikethrough);
            if (s.obfuscated != null) o.addProperty("obfuscated", s.obfuscated);
            if (s.color != null) o.addProperty("color", s.color.getName());
            if (!c.m_7360_().isEmpty()) {
                JsonArray extra = new JsonArray();
                for (Component x : c.m_7360_()) extra.add(m_130716_(x));
                o.add("extra", extra);
            }
            if (c instanceof MutableComponent m && m.key != null) {
                o.addProperty("translate", m.key);
                if (m.args.length > 0) {
                    JsonArray w = new JsonArray();
                    for (Object a : m.args) w.add(a instanceof Component ac ? m_130716_(ac) : new JsonPrimitive(String.valueOf(a)));
                    o.add("with", w);
                }
            } else o.addProperty("text", c.contentsString());
            return o;
        }
    }
}
