// Stand-in for Minecraft 1.20.1: CookingBookCategory
package net.minecraft.world.item.crafting;

public enum CookingBookCategory {
    FOOD("food"), BLOCKS("blocks"), MISC("misc");
    private final String name;
    CookingBookCategory(String name) { this.name = name; }
    /** getSerializedName */
    public String m_7912_() { return name; }
    /** stand-in for the codec: by serialized name, else MISC */
    public static CookingBookCategory byName(String s) {
        for (CookingBookCategory c : values()) if (c.name.equals(s)) return c;
        return MISC;
    }
}
