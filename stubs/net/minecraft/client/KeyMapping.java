// Stand-in for Minecraft 1.20.1 (with Forge 47's key lookup): a named key binding with down state and click count
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.common.MinecraftForge;

public class KeyMapping implements Comparable<KeyMapping> {
    private static final Map<String, KeyMapping> ALL = new HashMap<>();
    /** Forge's KeyMappingLookup: every mapping bound to a key, in order. */
    private static final Map<InputConstants.Key, List<KeyMapping>> MAP = new LinkedHashMap<>();

    private final String name;
    private final InputConstants.Key defaultKey;
    private final String category;
    private InputConstants.Key key;
    private boolean isDown;
    private int clickCount;

    public KeyMapping(String name, int keyCode, String category) {
        this(name, InputConstants.Type.KEYSYM, keyCode, category);
    }

    public KeyMapping(String name, InputConstants.Type type, int keyCode, String category) {
        this.name = name;
        this.key = type.m_84895_(keyCode);
        this.defaultKey = this.key;
        this.category = category;
        KeyMapping old = ALL.put(name, this); // a mapping made again under the same name replaces the old one
        if (old != null) MAP.getOrDefault(old.key, new ArrayList<>()).remove(old);
        MAP.computeIfAbsent(key, k -> new ArrayList<>()).add(this);
    }

    /** click: one click for every mapping bound to the key (Forge's lookup) */
    public static void m_90835_(InputConstants.Key key) {
        for (KeyMapping mapping : MAP.getOrDefault(key, List.of())) mapping.clickCount++;
    }

    /** set: every mapping bound to the key goes down or up */
    public static void m_90837_(InputConstants.Key key, boolean held) {
        for (KeyMapping mapping : MAP.getOrDefault(key, List.of())) mapping.m_7249_(held);
    }

    /** setAll: nothing is physically held in the stand-in, so every mapping goes up */
    public static void m_90829_() {
        for (KeyMapping mapping : ALL.values()) mapping.m_7249_(false);
    }

    /** releaseAll */
    public static void m_90868_() {
        for (KeyMapping mapping : ALL.values()) mapping.m_90866_();
    }

    /** resetMapping: rebuilds the key lookup from all mappings (as Options.load does) */
    public static void m_90854_() {
        MAP.clear();
        for (KeyMapping mapping : ALL.values()) MAP.computeIfAbsent(mapping.key, k -> new ArrayList<>()).add(mapping);
    }

    /** isDown */
    public boolean m_90857_() { return isDown; }

    /** consumeClick */
    public boolean m_90859_() {
        if (clickCount == 0) return false;
        clickCount--;
        return true;
    }

    /** release */
    private void m_90866_() { clickCount = 0; m_7249_(false); }

    /** setDown */
    public void m_7249_(boolean down) { this.isDown = down; }

    /** getName */
    public String m_90860_() { return name; }
    /** getCategory */
    public String m_90858_() { return category; }
    /** getDefaultKey */
    public InputConstants.Key m_90861_() { return defaultKey; }
    /** setKey (call m_90854_ afterwards, as the game does) */
    public void m_90848_(InputConstants.Key key) { this.key = key; }
    /** Forge: getKey */
    public InputConstants.Key getKey() { return key; }

    @Override
    public int compareTo(KeyMapping o) {
        return category.equals(o.category) ? name.compareTo(o.name) : category.compareTo(o.category);
    }

    /** Stand-in hook: this mapping's key is pressed: it goes down, gets one click, and InputEvent.Key (press) is posted. */
    public void press() {
        m_7249_(true);
        clickCount++;
        MinecraftForge.EVENT_BUS.post(new InputEvent.Key(key.m_84873_(), 0, 1, 0));
    }

    /** Stand-in hook: this mapping's key is released: it goes up and InputEvent.Key (release) is posted. */
    public void release() {
        m_7249_(false);
        MinecraftForge.EVENT_BUS.post(new InputEvent.Key(key.m_84873_(), 0, 0, 0));
    }

    /** Stand-in: clicks not yet consumed. */
    public int clickCount() { return clickCount; }

    /** Stand-in: the mapping registered under a name, or null. */
    public static KeyMapping byName(String name) { return ALL.get(name); }

    /** Stand-in: the mappings bound to a key, first one first. */
    public static List<KeyMapping> boundTo(InputConstants.Key key) { return List.copyOf(MAP.getOrDefault(key, List.of())); }

    @Override public String toString() { return name + "=" + key; }
}
