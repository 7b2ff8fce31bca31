/*
 * Declares the mod's blocks in one deferred block register: three dungeon-stone variants with the
 * same break values, plus the warp portal, glide anchor and cloud blocks, whose classes supply
 * their own properties. Nothing is registered until CraftedMod attaches BLOCKS to the mod event
 * bus; each supplier runs during block registration and its RegistryObject resolves only after
 * that.
 */
package net.cyvomex.craftedmod.block;

import net.cyvomex.craftedmod.CraftedMod;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SlabBlock;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.StairBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/**
 * Holds only static registry entries. GlideAnchorBlock.tickPlayer compares the block at a bound
 * position with GLIDE_ANCHOR, so only blocks of that type keep a binding alive.
 */
public class ModBlocks {
    /**
     * The dungeon-stone stone, stairs and slab use a destroy time of -1, which makes them
     * unbreakable by mining, and blast resistance 3600000. The stairs get their base state through
     * a supplier, so DUNGEON_STONE is read only when that state is needed, not while its
     * RegistryObject may still be empty.
     */
    public static final DeferredRegister<Block> BLOCKS =
            DeferredRegister.create(ForgeRegistries.BLOCKS, CraftedMod.MOD_ID);

    // ─── Blocs décoratifs donjon ────────────────────────────────────────────────
    public static final RegistryObject<Block> DUNGEON_STONE = BLOCKS.register(
            "dungeon_stone",
            () -> new Block(BlockBehaviour.Properties.m_284310_()
                    .m_60913_(-1.0F, 3600000.0F)
                    .m_60918_(SoundType.f_56742_))
    );

    // ─── Bloc de téléportation (Warp Portal Custom) ─────────────────────────────
    public static final RegistryObject<Block> WARP_PORTAL = BLOCKS.register(
            "warp_portal",
            () -> new WarpPortalBlock(WarpPortalBlock.createProperties())
    );

    // ─── Ancre de vol (Glide Anchor) ─────────────────────────────────────────
    public static final RegistryObject<Block> GLIDE_ANCHOR = BLOCKS.register(
            "glide_anchor",
            () -> new GlideAnchorBlock(GlideAnchorBlock.createProperties())
    );

    // ─── Bloc Cloud ──────────────────────────────────────────────────────────────
    public static final RegistryObject<Block> CLOUD_BLOCK = BLOCKS.register(
            "cloud_block",
            () -> new CloudBlock(CloudBlock.createProperties())
    );

    // ─── Escaliers de pierre de donjon ─────────────────────────────────────────────
    public static final RegistryObject<StairBlock> DUNGEON_STONE_STAIRS = BLOCKS.register(
            "dungeon_stone_stairs",
            () -> new StairBlock(
                    () -> ModBlocks.DUNGEON_STONE.get().m_49966_(),
                    BlockBehaviour.Properties.m_284310_()
                            .m_60913_(-1.0F, 3600000.0F)
                            .m_60918_(SoundType.f_56742_))
    );

    // ─── Dalle de pierre de donjon ────────────────────────────────────────────────
    public static final RegistryObject<SlabBlock> DUNGEON_STONE_SLAB = BLOCKS.register(
            "dungeon_stone_slab",
            () -> new SlabBlock(BlockBehaviour.Properties.m_284310_()
                    .m_60913_(-1.0F, 3600000.0F)
                    .m_60918_(SoundType.f_56742_))
    );
}
