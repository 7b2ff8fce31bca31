// Stand-in for Minecraft 1.20.1: UseOnContext
package net.minecraft.world.item.context;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

public class UseOnContext {
    private final Player f_43703_;
    private final InteractionHand f_43704_;
    private final BlockHitResult f_43705_;
    private final Level f_43706_;
    private final ItemStack f_43707_;

    public UseOnContext(Player player, InteractionHand hand, BlockHitResult hit) { this(player.m_9236_(), player, hand, player.m_21120_(hand), hit); }
    public UseOnContext(Level level, Player player, InteractionHand hand, ItemStack stack, BlockHitResult hit) {
        this.f_43703_ = player; this.f_43704_ = hand; this.f_43705_ = hit; this.f_43706_ = level; this.f_43707_ = stack;
    }

    /** getHitResult */
    protected final BlockHitResult m_43718_() { return f_43705_; }
    /** getClickedPos */
    public BlockPos m_8083_() { return f_43705_.m_82425_(); }
    /** getClickedFace */
    public Direction m_43719_() { return f_43705_.m_82434_(); }
    /** getClickLocation */
    public Vec3 m_43720_() { return f_43705_.m_82450_(); }
    /** isInside */
    public boolean m_43721_() { return f_43705_.m_82436_(); }
    /** getItemInHand */
    public ItemStack m_43722_() { return f_43707_; }
    /** getPlayer */
    public Player m_43723_() { return f_43703_; }
    /** getHand */
    public InteractionHand m_43724_() { return f_43704_; }
    /** getLevel */
    public Level m_43725_() { return f_43706_; }
    /** getHorizontalDirection */
    public Direction m_8125_() { return f_43703_ == null ? Direction.NORTH : Direction.m_122364_(f_43703_.m_146908_()); }
    /** isSecondaryUseActive */
    public boolean m_7078_() { return f_43703_ != null && f_43703_.m_36341_(); }
    /** getRotation */
    public float m_7074_() { return f_43703_ == null ? 0.0F : f_43703_.m_146908_(); }
}
