// Stand-in for Minecraft 1.20.1: SoundEvent (sounds do nothing; it carries its id)
package net.minecraft.sounds;

import net.minecraft.resources.ResourceLocation;

public class SoundEvent {
    private final ResourceLocation location;
    private final float range;
    private final boolean newSystem;

    private SoundEvent(ResourceLocation location, float range, boolean newSystem) {
        this.location = location; this.range = range; this.newSystem = newSystem;
    }
    /** createVariableRangeEvent */
    public static SoundEvent m_262824_(ResourceLocation id) { return new SoundEvent(id, 16f, false); }
    /** createFixedRangeEvent */
    public static SoundEvent m_262856_(ResourceLocation id, float range) { return new SoundEvent(id, range, true); }
    /** getLocation */
    public ResourceLocation m_11660_() { return location; }
    /** getRange */
    public float m_215668_(float volume) { return newSystem ? range : (volume > 1f ? 16f * volume : 16f); }
    @Override public String toString() { return "SoundEvent[" + location + "]"; }
}
