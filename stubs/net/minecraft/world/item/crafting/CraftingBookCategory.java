// Stand-in for Minecraft 1.20.1: CraftingBookCategory
package net.minecraft.world.item.crafting;

public enum CraftingBookCategory {
    BUILDING("building"), REDSTONE("redstone"), EQUIPMENT("equipment"), MISC("misc");
    private final String name;
    CraftingBookCategory(String name) { this.name = name; }
    /** getSerializedName */
    public String m_7912_() { return name; }
    /** stand-in for the codec: by serialized name, else MISC */
    public static CraftingBookCategory byName(String s) {
        for (CraftingBookCategory c : values()) if (c.name.equals(s)) return c;
        return MISC;
    }
}
