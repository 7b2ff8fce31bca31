// Stand-in for Minecraft 1.20.1: AbstractCookingRecipe
package net.minecraft.world.item.crafting;

import net.minecraft.core.NonNullList;
import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public abstract class AbstractCookingRecipe implements Recipe<Container> {
    protected final RecipeType<?> f_43728_;
    protected final ResourceLocation f_43729_;
    private final CookingBookCategory f_243963_;
    protected final String f_43730_;        // group
    protected final Ingredient f_43731_;    // ingredient
    protected final ItemStack f_43732_;     // result
    protected final float f_43733_;         // experience
    protected final int f_43734_;           // cookingTime

    public AbstractCookingRecipe(RecipeType<?> type, ResourceLocation id, String group, CookingBookCategory category,
                                 Ingredient ingredient, ItemStack result, float experience, int cookingTime) {
        this.f_43728_ = type; this.f_43729_ = id; this.f_43730_ = group; this.f_243963_ = category;
        this.f_43731_ = ingredient; this.f_43732_ = result; this.f_43733_ = experience; this.f_43734_ = cookingTime;
    }

    @Override public boolean m_5818_(Container c, Level level) { return f_43731_.test(c.m_8020_(0)); }
    @Override public ItemStack m_5874_(Container c, RegistryAccess access) { return f_43732_.m_41777_(); }
    @Override public boolean m_8004_(int w, int h) { return true; }
    @Override public ItemStack m_8043_(RegistryAccess access) { return f_43732_; }
    @Override public ResourceLocation m_6423_() { return f_43729_; }
    @Override public RecipeType<?> m_6671_() { return f_43728_; }
    @Override public String m_6076_() { return f_43730_; }
    @Override public NonNullList<Ingredient> m_7527_() { NonNullList<Ingredient> l = NonNullList.m_122779_(); l.add(f_43731_); return l; }
    /** getExperience */
    public float m_43750_() { return f_43733_; }
    /** getCookingTime */
    public int m_43753_() { return f_43734_; }
    /** category */
    public CookingBookCategory m_245534_() { return f_243963_; }
}
