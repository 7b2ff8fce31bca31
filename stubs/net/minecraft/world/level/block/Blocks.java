// Stand-in for Minecraft 1.20.1: Blocks (vanilla block constants, registered in BuiltInRegistries.BLOCK)
package net.minecraft.world.level.block;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.state.BlockBehaviour.Properties;
import net.minecraft.world.level.material.MapColor;

public class Blocks {
    public static final Block f_50016_ = reg("air", new AirBlock(Properties.m_284310_().m_60910_().m_222994_().m_280170_()));
    /**
     * Stone, cobblestone, the stone bricks, obsidian and the spawner leave out m_60999_ here, so
     * unlike vanilla they do not require the correct tool for drops.
     */
    public static final Block f_50069_ = reg("stone", new Block(Properties.m_284310_().m_284180_(MapColor.f_283947_).m_60913_(1.5F, 6.0F)));
    public static final Block f_50652_ = reg("cobblestone", new Block(Properties.m_284310_().m_284180_(MapColor.f_283947_).m_60913_(2.0F, 6.0F)));
    public static final Block f_50493_ = reg("dirt", new Block(Properties.m_284310_().m_60978_(0.5F).m_60918_(SoundType.f_56739_)));
    /**
     * Grass block and ice are plain Block here with no random ticks, whereas vanilla gives them
     * their own classes and randomTicks.
     */
    public static final Block f_50440_ = reg("grass_block", new Block(Properties.m_284310_().m_60978_(0.6F).m_60918_(SoundType.f_56740_)));
    public static final Block f_50705_ = reg("oak_planks", new Block(Properties.m_284310_().m_60913_(2.0F, 3.0F).m_60918_(SoundType.f_56736_)));
    public static final Block f_50058_ = reg("glass", new Block(Properties.m_284310_().m_60978_(0.3F).m_60918_(SoundType.f_56744_).m_60955_()));
    public static final Block f_50752_ = reg("bedrock", new Block(Properties.m_284310_().m_60913_(-1.0F, 3600000.0F).m_222994_()));
    /**
     * LiquidBlock gets no fluid here; vanilla's constructor also takes the flowing fluid the block
     * belongs to.
     */
    public static final Block f_49990_ = reg("water", new LiquidBlock(Properties.m_284310_().m_284180_(MapColor.f_283864_).m_60910_().m_60978_(100.0F).m_222994_().m_280170_()));
    public static final Block f_49991_ = reg("lava", new LiquidBlock(Properties.m_284310_().m_60910_().m_60978_(100.0F).m_60953_(s -> 15).m_222994_().m_280170_()));
    public static final Block f_50080_ = reg("obsidian", new Block(Properties.m_284310_().m_60913_(50.0F, 1200.0F)));
    public static final Block f_50083_ = reg("fire", new Block(Properties.m_284310_().m_60910_().m_60966_().m_60953_(s -> 15).m_222994_().m_280170_()));
    public static final Block f_50085_ = reg("spawner", new SpawnerBlock(Properties.m_284310_().m_60978_(5.0F).m_60955_().m_60918_(SoundType.f_56743_)));
    public static final Block f_50126_ = reg("ice", new Block(Properties.m_284310_().m_60911_(0.98F).m_60978_(0.5F).m_60918_(SoundType.f_56744_).m_60955_()));
    public static final Block f_50143_ = reg("carved_pumpkin", new Block(Properties.m_284310_().m_60978_(1.0F).m_60918_(SoundType.f_56736_)));
    public static final Block f_50222_ = reg("stone_bricks", new Block(Properties.m_284310_().m_284180_(MapColor.f_283947_).m_60913_(1.5F, 6.0F)));
    public static final Block f_50223_ = reg("mossy_stone_bricks", new Block(Properties.m_284310_().m_284180_(MapColor.f_283947_).m_60913_(1.5F, 6.0F)));
    public static final Block f_50224_ = reg("cracked_stone_bricks", new Block(Properties.m_284310_().m_284180_(MapColor.f_283947_).m_60913_(1.5F, 6.0F)));
    public static final Block f_50225_ = reg("chiseled_stone_bricks", new Block(Properties.m_284310_().m_284180_(MapColor.f_283947_).m_60913_(1.5F, 6.0F)));
    public static final Block f_50354_ = reg("packed_ice", new Block(Properties.m_284310_().m_60911_(0.98F).m_60978_(0.5F).m_60918_(SoundType.f_56744_)));
    public static final Block f_50449_ = reg("frosted_ice", new Block(Properties.m_284310_().m_60911_(0.98F).m_60978_(0.5F).m_60977_().m_60918_(SoundType.f_56744_).m_60955_()));
    public static final Block f_50568_ = reg("blue_ice", new Block(Properties.m_284310_().m_60978_(2.8F).m_60911_(0.989F).m_60918_(SoundType.f_56744_)));
    public static final Block f_152480_ = reg("light", new LightBlock(Properties.m_284310_().m_60910_().m_60913_(-1.0F, 3600000.8F).m_222994_().m_60953_(s -> 15).m_280170_()));

    private static Block reg(String id, Block b) { return BuiltInRegistries.BLOCK.register(new ResourceLocation(id), b); }
}
