// Stand-in for Minecraft 1.20.1: ItemCooldowns (counted in ticks of this object)
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class ItemCooldowns {
    private final Map<Item, int[]> f_41515_ = new HashMap<>();  // item -> {start, end}
    private int f_41516_;                                        // tickCount

    /** isOnCooldown */
    public boolean m_41519_(Item item) { return m_41521_(item, 0.0F) > 0.0F; }
    /** getCooldownPercent */
    public float m_41521_(Item item, float partial) {
        int[] c = f_41515_.get(item);
        if (c == null) return 0.0F;
        float total = c[1] - c[0];
        float left = c[1] - (f_41516_ + partial);
        return Math.max(0.0F, Math.min(1.0F, left / total));
    }
    /** tick */
    public void m_41518_() {
        f_41516_++;
        for (Iterator<Map.Entry<Item, int[]>> it = f_41515_.entrySet().iterator(); it.hasNext(); ) {
            Map.Entry<Item, int[]> e = it.next();
            if (e.getValue()[1] <= f_41516_) { it.remove(); m_7432_(e.getKey()); }
        }
    }
    /** addCooldown */
    public void m_41524_(Item item, int ticks) {
        f_41515_.put(item, new int[]{f_41516_, f_41516_ + ticks});
        m_6899_(item, ticks);
    }
    /** removeCooldown */
    public void m_41527_(Item item) { f_41515_.remove(item); m_7432_(item); }
    /** onCooldownStarted */
    protected void m_6899_(Item item, int ticks) {}
    /** onCooldownEnded */
    protected void m_7432_(Item item) {}
}
