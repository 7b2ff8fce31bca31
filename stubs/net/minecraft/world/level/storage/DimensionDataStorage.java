// Stand-in for Minecraft 1.20.1: DimensionDataStorage. "Files" are kept in memory as the tags MC would write
// ({"data": ..., "DataVersion": 3465}); save() writes dirty data, and data not in the cache loads from them.
package net.minecraft.world.level.storage;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Supplier;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.saveddata.SavedData;

public class DimensionDataStorage {
    private final Map<String, SavedData> cache = new LinkedHashMap<>();
    private final Map<String, CompoundTag> files;

    public DimensionDataStorage() { this(new HashMap<>()); }
    public DimensionDataStorage(Map<String, CompoundTag> files) { this.files = files; } // stand-in: shared "disk"

    /** computeIfAbsent */
    public <T extends SavedData> T m_164861_(Function<CompoundTag, T> loader, Supplier<T> factory, String name) {
        T t = m_164858_(loader, name);
        if (t != null) return t;
        T made = factory.get();
        m_164855_(name, made);
        return made;
    }

    /** get: cached, else loaded from the saved tag, else null */
    @SuppressWarnings("unchecked")
    public <T extends SavedData> T m_164858_(Function<CompoundTag, T> loader, String name) {
        SavedData d = cache.get(name);
        if (d == null && !cache.containsKey(name)) {
            CompoundTag file = files.get(name);
            d = file == null ? null : loader.apply(file.m_128469_("data"));
            cache.put(name, d);
        }
        return (T) d;
    }

    /** set */
    public void m_164855_(String name, SavedData data) { cache.put(name, data); }

    /** save: writes every dirty SavedData */
    public void m_78151_() {
        cache.forEach((name, d) -> {
            if (d == null || !d.m_77764_()) return;
            CompoundTag file = new CompoundTag();
            file.m_128365_("data", d.m_7176_(new CompoundTag()));
            file.m_128405_("DataVersion", 3465);
            files.put(name, file);
            d.m_77760_(false);
        });
    }

    /** Stand-in: the saved tag for a name (null if never saved). */
    public CompoundTag savedTag(String name) { return files.get(name); }
    /** Stand-in: save, then forget the loaded objects (as after a restart): the next get loads from the saved tags. */
    public void saveAndUnload() { m_78151_(); cache.clear(); }
}
