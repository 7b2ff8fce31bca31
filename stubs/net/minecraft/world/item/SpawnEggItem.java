// Stand-in for Minecraft 1.20.1: SpawnEggItem (useOn spawns the entity above the clicked block)
package net.minecraft.world.item;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;

public class SpawnEggItem extends Item {
    private final EntityType<?> f_43201_;
    private final int f_43202_, f_43203_;   // background / highlight colours

    public SpawnEggItem(EntityType<? extends Mob> type, int background, int highlight, Item.Properties properties) {
        super(properties);
        this.f_43201_ = type; this.f_43202_ = background; this.f_43203_ = highlight;
    }
    /** getColor */
    public int m_43211_(int layer) { return layer == 0 ? f_43202_ : f_43203_; }
    /** getType */
    public EntityType<?> m_43228_(CompoundTag tag) { return f_43201_; }

    @Override public InteractionResult m_6225_(UseOnContext ctx) {
        Level level = ctx.m_43725_();
        if (level.f_46443_) return InteractionResult.SUCCESS;
        ItemStack stack = ctx.m_43722_();
        // This stub ignores the tag, so an EntityTag id on the stack never changes the spawned
        // type as it does in Minecraft.
        EntityType<?> type = m_43228_(stack.m_41783_());
        if (type == null) return InteractionResult.PASS;
        // Unlike Minecraft, this stub leaves a clicked spawner alone, runs no spawn finalisation
        // and keeps yaw at zero; it also places the entity beside the clicked face even where
        // Minecraft would use the clicked block itself.
        Entity e = type.m_20615_(level);
        if (e == null) return InteractionResult.PASS;
        BlockPos pos = ctx.m_8083_().m_121945_(ctx.m_43719_());
        e.m_7678_(pos.m_123341_() + 0.5, pos.m_123342_(), pos.m_123343_() + 0.5, 0.0F, 0.0F);
        if (stack.m_41788_()) e.m_6593_(stack.m_41786_());
        if (level.m_7967_(e)) stack.m_41774_(1);
        return InteractionResult.CONSUME;
    }
}
