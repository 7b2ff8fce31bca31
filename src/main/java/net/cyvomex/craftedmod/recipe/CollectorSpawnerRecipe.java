/*
 * A 3x3 crafting recipe that turns an orb holding a stored mob id into a collector spawner item
 * with that id. matches checks each slot against a fixed layout. assemble reads the centre orb's
 * tag and copies MobId, plus EntityData stored under the key MobData, into a new tag on the
 * result. The overrides at the bottom forward to these two methods.
 */
package net.cyvomex.craftedmod.recipe;

import net.cyvomex.craftedmod.item.ModItems;
import net.cyvomex.craftedmod.item.OrbItem;
import net.minecraft.core.RegistryAccess;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.inventory.CraftingContainer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.CraftingBookCategory;
import net.minecraft.world.item.crafting.CustomRecipe;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.level.Level;

public class CollectorSpawnerRecipe extends CustomRecipe {

    public CollectorSpawnerRecipe(ResourceLocation id, CraftingBookCategory category) {
        super(id, category);
    }

    public boolean matches(CraftingContainer inv, Level level) {
        // The grid must be exactly 3 by 3, so the smaller inventory crafting grid never matches.
        if (inv.m_39347_() != 3 || inv.m_39346_() != 3) {
            return false;
        }

        // Slot i is row times 3 plus column. For example, 4 is the centre, 1 is top middle, 7 is
        // bottom middle, and 0, 2, 6 and 8 are the corners.
        for (int i = 0; i < 9; i++) {
            ItemStack stack = inv.m_8020_(i);
            switch (i) {
                case 1: // Centre Haut
                    if (!stack.m_150930_(Items.f_42747_)) return false;
                    break;
                case 3: // Milieu Gauche: Rune
                case 5: // Milieu Droite: Rune
                    if (!stack.m_150930_(ModItems.SOUL_RUNE.get())) return false;
                    break;
                case 4: // Centre: Orbe
                    // The orb is checked by type and not by a single item, so any OrbItem subclass
                    // is accepted, but only if it carries a MobId tag.
                    if (!(stack.m_41720_() instanceof OrbItem)) return false;
                    CompoundTag tag = stack.m_41783_();
                    if (tag == null || !tag.m_128441_("MobId")) return false;
                    break;
                case 7: // Centre Bas
                    if (!stack.m_150930_(Items.f_41959_)) return false;
                    break;
                case 0:
                case 2:
                case 6:
                case 8: // Coins
                    if (!stack.m_150930_(Items.f_42025_)) return false;
                    break;
                default:
                    break;
            }
        }
        return true;
    }

    public ItemStack assemble(CraftingContainer inv, RegistryAccess registryAccess) {
        ItemStack orbStack = inv.m_8020_(4);
        // The orb checks are repeated here, so calling assemble on a grid that does not match
        // returns an empty stack instead of failing.
        if (orbStack.m_41619_() || !(orbStack.m_41720_() instanceof OrbItem)) {
            return ItemStack.f_41583_;
        }

        CompoundTag orbTag = orbStack.m_41783_();
        if (orbTag == null || !orbTag.m_128441_("MobId")) {
            return ItemStack.f_41583_;
        }

        ItemStack result = new ItemStack(ModItems.COLLECTOR_SPAWNER.get());
        CompoundTag tag = new CompoundTag();
        // The mob id is copied as a string. An orb tagged MobId "minecraft:zombie" gives a spawner
        // tagged MobId "minecraft:zombie".
        tag.m_128359_("MobId", orbTag.m_128461_("MobId"));
        // EntityData is optional, and when it is present it is copied under the different key
        // MobData.
        if (orbTag.m_128441_("EntityData")) {
            tag.m_128365_("MobData", orbTag.m_128469_("EntityData"));
        }
        result.m_41751_(tag);
        return result;
    }

    @Override
    public boolean m_8004_(int width, int height) {
        // Any grid at least 3 wide and 3 tall passes here, and matches then narrows this to
        // exactly 3x3.
        return width >= 3 && height >= 3;
    }

    @Override
    public RecipeSerializer<?> m_7707_() {
        return ModRecipes.COLLECTOR_SPAWNER_SERIALIZER.get();
    }

    @Override
    public ItemStack m_5874_(CraftingContainer container, RegistryAccess registryAccess) {
        return assemble(container, registryAccess);
    }

    @Override
    public boolean m_5818_(CraftingContainer container, Level level) {
        return matches(container, level);
    }
}
