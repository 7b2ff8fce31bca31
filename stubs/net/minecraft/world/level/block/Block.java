// Stand-in for Minecraft 1.20.1: Block
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

public class Block extends BlockBehaviour implements ItemLike {
    private final BlockState defaultState;

    public Block(BlockBehaviour.Properties p) {
        super(p);
        this.defaultState = new BlockState(this);
    }

    public BlockState m_49966_() { return defaultState; } // defaultBlockState
    public final BlockState m_49965_() { return defaultState; } // stand-in: the only state (stateDefinition's any)

    /** asItem: the item registered under the block's id (block items share their block's id), else air. */
    @Override public Item m_5456_() {
        ResourceLocation id = BuiltInRegistries.BLOCK.m_7981_(this);
        Item item = id == null ? null : BuiltInRegistries.ITEM.m_7745_(id);
        return item == null ? Items.f_41852_ : item;
    }
    public String m_7705_() { // getDescriptionId
        ResourceLocation id = BuiltInRegistries.BLOCK.m_7981_(this);
        return id == null ? "block.unregistered" : "block." + id.m_135827_() + "." + id.m_135815_().replace('/', '.');
    }
    /** dropResources: the block's item at the position (blocks with a loot table drop their block item, as their simplest tables do) */
    public static void m_49881_(BlockState state, Level level, BlockPos pos, BlockEntity be, Entity breaker, ItemStack tool) {
        if (level.m_5776_() || state.m_60734_().properties().noLootTable()) return;
        Item item = state.m_60734_().m_5456_();
        if (item == Items.f_41852_) return;
        ItemEntity ie = new ItemEntity(level, pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5, new ItemStack(item));
        ie.m_32060_(); // setDefaultPickUpDelay
        level.m_7967_(ie);
    }
    /** dropResources(state, level, pos) */
    public static void m_49950_(BlockState state, Level level, BlockPos pos) { m_49881_(state, level, pos, null, null, ItemStack.f_41583_); }
    public float m_7325_() { return f_60444_; } // getExplosionResistance
    public float m_155943_() { return f_60439_.destroyTime(); } // defaultDestroyTime

    @Override public String toString() {
        ResourceLocation id = BuiltInRegistries.BLOCK.m_7981_(this);
        return "Block{" + (id == null ? getClass().getSimpleName() : id) + "}";
    }
}
