// Stand-in for Minecraft 1.20.1: BlockBehaviour (+ Properties, BlockStateBase)
package net.minecraft.world.level.block.state;

import java.util.function.ToIntFunction;
import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public abstract class BlockBehaviour {
    protected final Properties f_60439_; // properties
    protected final boolean f_60443_; // hasCollision
    protected final float f_60444_; // explosionResistance
    protected final SoundType f_60446_; // soundType

    protected BlockBehaviour(Properties p) {
        this.f_60439_ = p; this.f_60443_ = p.hasCollision; this.f_60444_ = p.explosionResistance; this.f_60446_ = p.soundType;
    }

    public Properties properties() { return f_60439_; } // stand-in accessor

    /** getShape */
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext ctx) { return Shapes.m_83144_(); }
    /** getCollisionShape */
    public VoxelShape m_5939_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext ctx) {
        // Passes the caller's context on to m_5940_; vanilla asks the state's shape with an empty
        // context instead.
        return f_60443_ ? m_5940_(state, level, pos, ctx) : Shapes.m_83040_();
    }
    /** use */
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) { return InteractionResult.PASS; }
    /** entityInside */
    public void m_7892_(BlockState state, Level level, BlockPos pos, Entity entity) {}
    /** onPlace */
    public void m_6807_(BlockState state, Level level, BlockPos pos, BlockState old, boolean moving) {}
    /** onRemove */
    public void m_6810_(BlockState state, Level level, BlockPos pos, BlockState newState, boolean moving) {}
    /** getSoundType */
    public SoundType m_49962_(BlockState state) { return f_60446_; }

    public static class Properties {
        MapColor mapColor = MapColor.f_283808_;
        boolean hasCollision = true, canOcclude = true, noLootTable, requiresCorrectTool, randomlyTicking, replaceable;
        float destroyTime, explosionResistance, friction = 0.6F, speedFactor = 1.0F, jumpFactor = 1.0F;
        SoundType soundType = SoundType.f_56742_;
        ToIntFunction<BlockState> lightEmission = s -> 0;

        public static Properties m_284310_() { return new Properties(); } // of
        public static Properties m_60926_(BlockBehaviour b) { // copy
            Properties o = b.f_60439_, p = new Properties();
            p.mapColor = o.mapColor; p.hasCollision = o.hasCollision; p.canOcclude = o.canOcclude; p.noLootTable = o.noLootTable;
            p.requiresCorrectTool = o.requiresCorrectTool; p.randomlyTicking = o.randomlyTicking; p.replaceable = o.replaceable;
            p.destroyTime = o.destroyTime; p.explosionResistance = o.explosionResistance; p.friction = o.friction;
            p.speedFactor = o.speedFactor; p.jumpFactor = o.jumpFactor; p.soundType = o.soundType; p.lightEmission = o.lightEmission;
            return p;
        }
        public Properties m_284180_(MapColor c) { mapColor = c; return this; } // mapColor
        public Properties m_60913_(float destroy, float resist) { destroyTime = destroy; explosionResistance = Math.max(0, resist); return this; } // strength
        public Properties m_60978_(float s) { return m_60913_(s, s); } // strength
        public Properties m_60966_() { return m_60978_(0); } // instabreak
        public Properties m_60918_(SoundType s) { soundType = s; return this; } // sound
        public Properties m_60953_(ToIntFunction<BlockState> f) { lightEmission = f; return this; } // lightLevel
        public Properties m_60910_() { hasCollision = false; canOcclude = false; return this; } // noCollission
        public Properties m_60955_() { canOcclude = false; return this; } // noOcclusion
        public Properties m_222994_() { noLootTable = true; return this; } // noLootTable
        public Properties m_60999_() { requiresCorrectTool = true; return this; } // requiresCorrectToolForDrops
        public Properties m_60977_() { randomlyTicking = true; return this; } // randomTicks
        public Properties m_60911_(float f) { friction = f; return this; }
        public Properties m_60956_(float f) { speedFactor = f; return this; }
        public Properties m_60967_(float f) { jumpFactor = f; return this; }
        public Properties m_280170_() { replaceable = true; return this; } // replaceable
        public boolean hasCollision() { return hasCollision; } // stand-in accessors below
        public boolean noLootTable() { return noLootTable; }
        public float destroyTime() { return destroyTime; }
        public MapColor mapColor() { return mapColor; }
        public boolean replaceable() { return replaceable; }
    }

    /** The state's behaviour; in the stand-in each block has one state (the mod reads no properties). */
    public abstract static class BlockStateBase {
        protected final Block owner;

        protected BlockStateBase(Block owner) { this.owner = owner; }

        public Block m_60734_() { return owner; } // getBlock
        public boolean m_60713_(Block b) { return owner == b; } // is
        public boolean m_60795_() { return owner instanceof net.minecraft.world.level.block.AirBlock; } // isAir
        public boolean m_280555_() { // isSolid (MC: computed from the collision shape; air, fluids, fire, light are not)
            return owner.properties().hasCollision() && !m_60795_();
        }
        public boolean m_280296_() { return m_280555_(); } // blocksMotion
        public boolean m_247087_() { return owner.properties().replaceable() || m_60795_(); } // canBeReplaced
        public boolean m_60815_() { return owner.properties().canOcclude; } // canOcclude
        public int m_60791_() { return owner.properties().lightEmission.applyAsInt(asState()); } // getLightEmission
        /**
         * Any block that can occlude counts as 15 here, slabs included; vanilla gives 15 only to
         * blocks that render as opaque full cubes, and otherwise 0 or 1 by whether skylight passes
         * down.
         */
        public int m_60739_(BlockGetter level, BlockPos pos) { // getLightBlock: opaque blocks stop all light, fluids and ice dim it
            return m_60815_() ? 15 : owner instanceof net.minecraft.world.level.block.LiquidBlock || owner.properties().friction > 0.9F ? 1 : 0;
        }
        public float m_60800_(BlockGetter level, BlockPos pos) { return owner.properties().destroyTime(); } // getDestroySpeed
        public MapColor m_284242_(BlockGetter level, BlockPos pos) { return owner.properties().mapColor(); } // getMapColor
        public SoundType m_60827_() { return owner.m_49962_(asState()); } // getSoundType
        public boolean m_155947_() { return owner instanceof net.minecraft.world.level.block.EntityBlock; } // hasBlockEntity
        public VoxelShape m_60808_(BlockGetter level, BlockPos pos) { return m_60651_(level, pos, CollisionContext.m_82749_()); } // getShape
        public VoxelShape m_60651_(BlockGetter level, BlockPos pos, CollisionContext ctx) { return owner.m_5940_(asState(), level, pos, ctx); }
        public VoxelShape m_60812_(BlockGetter level, BlockPos pos) { return m_60742_(level, pos, CollisionContext.m_82749_()); } // getCollisionShape
        public VoxelShape m_60742_(BlockGetter level, BlockPos pos, CollisionContext ctx) { return owner.m_5939_(asState(), level, pos, ctx); }
        public InteractionResult m_60664_(Level level, Player player, InteractionHand hand, BlockHitResult hit) { // use
            return owner.m_6227_(asState(), level, hit.m_82425_(), player, hand, hit);
        }
        public void m_60682_(Level level, BlockPos pos, Entity entity) { owner.m_7892_(asState(), level, pos, entity); } // entityInside
        protected abstract BlockState asState();
    }
}
