// Stand-in for Minecraft 1.20.1 / Forge 47: Item (with the Forge IForgeItem hooks the mod overrides)
package net.minecraft.world.item;

import com.google.common.collect.ImmutableMultimap;
import com.google.common.collect.Multimap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

public class Item implements ItemLike {
    /** BY_BLOCK: filled by BlockItem */
    public static final Map<Block, Item> f_41373_ = new HashMap<>();

    private final int f_41370_;     // maxStackSize
    private final int f_41371_;     // maxDamage
    private final boolean f_41372_; // fireResistant
    private final Item f_41378_;    // craftingRemainingItem
    /**
     * Enchanted stacks move up one step in getRarity here, so COMMON becomes UNCOMMON; Minecraft
     * lifts both COMMON and UNCOMMON to RARE, and RARE to EPIC.
     */
    private final Rarity f_41377_;  // rarity
    private String f_41379_;        // descriptionId

    public Item(Item.Properties p) {
        this.f_41370_ = p.f_41478_;
        this.f_41371_ = p.f_41479_;
        this.f_41372_ = p.f_41483_;
        this.f_41378_ = p.f_41480_;
        this.f_41377_ = p.f_41481_;
    }

    /** byBlock (AIR if the block has no item) */
    public static Item m_41439_(Block block) { Items.init(); return f_41373_.getOrDefault(block, Items.f_41852_); }
    /** getId */
    public static int m_41393_(Item item) { return item == null ? 0 : BuiltInRegistries.ITEM.m_7447_(item); }

    @Override public Item m_5456_() { return this; }

    /** getMaxStackSize */
    public final int m_41459_() { return f_41370_; }
    /** getMaxDamage */
    public final int m_41462_() { return f_41371_; }
    /** canBeDepleted */
    public boolean m_41465_() { return f_41371_ > 0; }
    /** isFireResistant */
    public boolean m_41475_() { return f_41372_; }
    /** getCraftingRemainingItem */
    public final Item m_41469_() { return f_41378_; }
    /** hasCraftingRemainingItem */
    public boolean m_41470_() { return f_41378_ != null; }
    /** getRarity */
    public Rarity m_41460_(ItemStack stack) { return stack.m_41793_() && f_41377_ != Rarity.EPIC ? Rarity.values()[Math.min(f_41377_.ordinal() + 1, 3)] : f_41377_; }

    /** use */
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) { return InteractionResultHolder.m_19098_(player.m_21120_(hand)); }
    /** useOn */
    public InteractionResult m_6225_(UseOnContext context) { return InteractionResult.PASS; }
    /** interactLivingEntity */
    public InteractionResult m_6880_(ItemStack stack, Player player, LivingEntity target, InteractionHand hand) { return InteractionResult.PASS; }
    /** hurtEnemy */
    public boolean m_7579_(ItemStack stack, LivingEntity target, LivingEntity attacker) { return false; }
    /** mineBlock */
    public boolean m_6813_(ItemStack stack, Level level, BlockState state, BlockPos pos, LivingEntity entity) { return false; }
    /** inventoryTick */
    public void m_6883_(ItemStack stack, Level level, Entity entity, int slot, boolean selected) {}
    /** onCraftedBy */
    public void m_7836_(ItemStack stack, Level level, Player player) {}
    /** appendHoverText */
    public void m_7373_(ItemStack stack, Level level, List<Component> tooltip, TooltipFlag flag) {}
    /** releaseUsing */
    public void m_5551_(ItemStack stack, Level level, LivingEntity entity, int timeLeft) {}
    /** onUseTick */
    public void m_5929_(Level level, LivingEntity entity, ItemStack stack, int remaining) {}
    /** finishUsingItem */
    public ItemStack m_5922_(ItemStack stack, Level level, LivingEntity entity) { return stack; }
    /** getUseDuration */
    public int m_8105_(ItemStack stack) { return 0; }
    /** getUseAnimation */
    public UseAnim m_6164_(ItemStack stack) { return UseAnim.NONE; }
    /** isFoil */
    public boolean m_5812_(ItemStack stack) { return stack.m_41793_(); }
    /** isEnchantable */
    public boolean m_8120_(ItemStack stack) { return m_41459_() == 1 && m_41465_(); }
    /** getEnchantmentValue */
    public int m_6473_() { return 0; }
    /** isValidRepairItem */
    public boolean m_6832_(ItemStack stack, ItemStack repair) { return false; }
    /** canAttackBlock */
    public boolean m_6777_(BlockState state, Level level, BlockPos pos, Player player) { return true; }
    /** getDrinkingSound */
    public net.minecraft.sounds.SoundEvent m_6023_() { return net.minecraft.sounds.SoundEvents.f_11911_; }
    /** getEatingSound */
    public net.minecraft.sounds.SoundEvent m_6061_() { return net.minecraft.sounds.SoundEvents.f_11912_; }
    /** getDefaultInstance */
    public ItemStack m_7968_() { return new ItemStack(this); }
    /** getDefaultAttributeModifiers */
    public Multimap<Attribute, AttributeModifier> m_7167_(EquipmentSlot slot) { return ImmutableMultimap.of(); }

    /** getDescriptionId */
    protected String m_41467_() {
        if (f_41379_ == null) {
            ResourceLocation id = BuiltInRegistries.ITEM.m_7981_(this);
            f_41379_ = id == null ? "item.unregistered" : "item." + id.m_135827_() + "." + id.m_135815_().replace('/', '.');
        }
        return f_41379_;
    }
    /** getDescriptionId */
    public String m_5524_() { return m_41467_(); }
    /** getDescriptionId(stack) */
    public String m_5671_(ItemStack stack) { return m_5524_(); }
    /** getDescription */
    public Component m_41466_() { return Component.m_237115_(m_5524_()); }
    /** getName */
    public Component m_7626_(ItemStack stack) { return Component.m_237115_(m_5671_(stack)); }

    // ---- Forge IForgeItem ----
    public Multimap<Attribute, AttributeModifier> getAttributeModifiers(EquipmentSlot slot, ItemStack stack) { return m_7167_(slot); }
    public boolean onLeftClickEntity(ItemStack stack, Player player, Entity entity) { return false; }
    public boolean canApplyAtEnchantingTable(ItemStack stack, Enchantment enchantment) { return enchantment.canApplyAtEnchantingTable(stack); }
    public int getMaxDamage(ItemStack stack) { return m_41462_(); }
    public int getMaxStackSize(ItemStack stack) { return m_41459_(); }
    public boolean isDamageable(ItemStack stack) { return m_41465_(); }
    public int getDamage(ItemStack stack) { return stack.m_41783_() == null ? 0 : stack.m_41783_().m_128451_("Damage"); }
    public void setDamage(ItemStack stack, int damage) { stack.m_41784_().m_128405_("Damage", Math.max(0, damage)); }
    public boolean onDroppedByPlayer(ItemStack stack, Player player) { return true; }

    @Override public String toString() { ResourceLocation id = BuiltInRegistries.ITEM.m_7981_(this); return id == null ? super.toString() : id.m_135815_(); }

    public static class Properties {
        int f_41478_ = 64;          // maxStackSize
        int f_41479_;               // maxDamage
        Item f_41480_;              // craftingRemainingItem
        Rarity f_41481_ = Rarity.COMMON;
        boolean f_41483_;           // isFireResistant

        /** stacksTo */
        public Properties m_41487_(int n) {
            if (f_41479_ > 0) throw new RuntimeException("Unable to have damage AND stack.");
            f_41478_ = n; return this;
        }
        /** defaultDurability */
        public Properties m_41499_(int d) { return f_41479_ == 0 ? m_41503_(d) : this; }
        /** durability */
        public Properties m_41503_(int d) { f_41479_ = d; f_41478_ = 1; return this; }
        /** craftRemainder */
        public Properties m_41495_(Item item) { f_41480_ = item; return this; }
        /** rarity */
        public Properties m_41497_(Rarity r) { f_41481_ = r; return this; }
        /** fireResistant */
        public Properties m_41486_() { f_41483_ = true; return this; }
    }
}
