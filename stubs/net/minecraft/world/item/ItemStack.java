// Stand-in for Minecraft 1.20.1 / Forge 47: ItemStack (item, count, tag; damage lives in the tag's "Damage" as in MC)
package net.minecraft.world.item;

import com.google.common.collect.Multimap;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.function.Consumer;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.TagKey;
import net.minecraft.util.RandomSource;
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
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;

public final class ItemStack {
    public static final ItemStack f_41583_ = new ItemStack((Item) null);   // EMPTY

    private final Item f_41589_;     // item (null only for EMPTY)
    private int f_41587_;            // count
    private CompoundTag f_41590_;    // tag

    public ItemStack(ItemLike item) { this(item, 1); }
    public ItemStack(ItemLike item, int count) { this(item, count, null); }
    public ItemStack(ItemLike item, int count, CompoundTag tag) {
        this.f_41589_ = item == null ? null : item.m_5456_();
        this.f_41587_ = count;
        // No Damage tag is written for a new damageable stack, unlike Minecraft, which stores
        // Damage 0 on creation; getDamageValue still reads 0 when the tag is missing.
        if (tag != null) this.f_41590_ = tag;
    }

    /** of: reads {id, Count, tag} */
    public static ItemStack m_41712_(CompoundTag nbt) {
        Item item = BuiltInRegistries.ITEM.m_7745_(new ResourceLocation(nbt.m_128461_("id")));
        if (item == null || item == Items.f_41852_) return f_41583_;
        return new ItemStack(item, nbt.m_128445_("Count"), nbt.m_128425_("tag", 10) ? nbt.m_128469_("tag").m_6426_() : null);
    }
    /** save */
    public CompoundTag m_41739_(CompoundTag nbt) {
        ResourceLocation id = BuiltInRegistries.ITEM.m_7981_(m_41720_());
        nbt.m_128359_("id", id == null ? "minecraft:air" : id.toString());
        nbt.m_128344_("Count", (byte) f_41587_);
        if (f_41590_ != null) nbt.m_128365_("tag", f_41590_.m_6426_());
        return nbt;
    }

    /** isEmpty */
    public boolean m_41619_() { return this == f_41583_ || f_41589_ == null || f_41589_ == Items.f_41852_ || f_41587_ <= 0; }
    /** getItem */
    public Item m_41720_() { return m_41619_() ? Items.f_41852_ : f_41589_; }
    /** is(Item) */
    public boolean m_150930_(Item item) { return m_41720_() == item; }
    /** is(TagKey) */
    /** getCount */
    public int m_41613_() { return m_41619_() ? 0 : f_41587_; }
    /** setCount */
    public void m_41764_(int n) { if (this != f_41583_) f_41587_ = n; }
    /** grow */
    public void m_41769_(int n) { m_41764_(f_41587_ + n); }
    /** shrink */
    public void m_41774_(int n) { m_41769_(-n); }
    /** split */
    public ItemStack m_41620_(int n) {
        int k = Math.min(n, m_41613_());
        ItemStack out = m_255036_(k);
        m_41774_(k);
        return out;
    }
    /** copy */
    public ItemStack m_41777_() {
        if (m_41619_()) return f_41583_;
        return new ItemStack(f_41589_, f_41587_, f_41590_ == null ? null : f_41590_.m_6426_());
    }
    /** copyWithCount */
    public ItemStack m_255036_(int n) {
        if (m_41619_()) return f_41583_;
        ItemStack s = m_41777_(); s.m_41764_(n); return s;
    }
    /** getMaxStackSize */
    public int m_41741_() { return m_41720_().getMaxStackSize(this); }
    /** isStackable */
    public boolean m_41753_() { return m_41741_() > 1 && (!m_41763_() || !m_41768_()); }

    // ---- tag ----
    /** hasTag */
    public boolean m_41782_() { return !m_41619_() && f_41590_ != null && !f_41590_.m_128456_(); }
    /** getTag */
    public CompoundTag m_41783_() { return f_41590_; }
    /** getOrCreateTag */
    public CompoundTag m_41784_() { if (f_41590_ == null) f_41590_ = new CompoundTag(); return f_41590_; }
    /** setTag */
    public void m_41751_(CompoundTag tag) { if (this != f_41583_) f_41590_ = tag; }
    /** getTagElement */
    public CompoundTag m_41737_(String key) { return f_41590_ != null && f_41590_.m_128425_(key, 10) ? f_41590_.m_128469_(key) : null; }
    /** getOrCreateTagElement */
    public CompoundTag m_41698_(String key) {
        if (f_41590_ != null && f_41590_.m_128425_(key, 10)) return f_41590_.m_128469_(key);
        CompoundTag t = new CompoundTag(); m_41700_(key, t); return t;
    }
    /** addTagElement */
    public void m_41700_(String key, Tag tag) { m_41784_().m_128365_(key, tag); }
    /** removeTagKey */
    public void m_41749_(String key) {
        if (f_41590_ != null && f_41590_.m_128441_(key)) { f_41590_.m_128473_(key); if (f_41590_.m_128456_()) f_41590_ = null; }
    }

    // ---- damage ----
    /** isDamageableItem */
    public boolean m_41763_() {
        return !m_41619_() && m_41720_().isDamageable(this) && (f_41590_ == null || !f_41590_.m_128471_("Unbreakable"));
    }
    /** isDamaged */
    public boolean m_41768_() { return m_41763_() && m_41773_() > 0; }
    /** getDamageValue */
    public int m_41773_() { return m_41619_() ? 0 : m_41720_().getDamage(this); }
    /** setDamageValue */
    public void m_41721_(int damage) { if (!m_41619_()) m_41720_().setDamage(this, damage); }
    /** getMaxDamage */
    public int m_41776_() { return m_41720_().getMaxDamage(this); }
    /** hurt: adds damage, true when it reaches the max */
    public boolean m_220157_(int amount, RandomSource random, ServerPlayer player) {
        if (!m_41763_()) return false;
        if (amount > 0) {
            int unbreaking = EnchantmentHelper.m_44843_(net.minecraft.world.item.enchantment.Enchantments.f_44986_, this);
            int saved = 0;
            // Here every item saves a point with chance level/(level+1). Minecraft first makes
            // armor take the damage 60% of the time and fires the durability-changed trigger for
            // the player, which is ignored here. With Unbreaking III, a chestplate saves a point 3
            // in 4 times here but 3 in 10 in Minecraft.
            for (int i = 0; unbreaking > 0 && i < amount; i++) if (random.m_188503_(unbreaking + 1) > 0) saved++;
            amount -= saved;
            if (amount <= 0) return false;
        }
        int d = m_41773_() + amount;
        m_41721_(d);
        return d >= m_41776_();
    }
    /** hurtAndBreak: on break runs the callback and shrinks the stack by one */
    public <T extends LivingEntity> void m_41622_(int amount, T entity, Consumer<T> onBroken) {
        if (entity.m_9236_().f_46443_) return;
        if (entity instanceof Player p && p.m_150110_().f_35937_) return;
        if (!m_41763_()) return;
        // Forge's damageItem hook on the item is not consulted and no broken-item stat is awarded,
        // unlike Forge.
        if (m_220157_(amount, entity.m_217043_(), entity instanceof ServerPlayer sp ? sp : null)) {
            onBroken.accept(entity);
            m_41774_(1);
            m_41721_(0);
        }
    }
    /** isBarVisible */
    public boolean m_150947_() { return m_41768_(); }

    // ---- names, enchantments ----
    /** getHoverName */
    public Component m_41786_() {
        CompoundTag display = m_41737_("display");
        if (display != null && display.m_128425_("Name", 8)) {
            try {
                Component c = Component.Serializer.m_130701_(display.m_128461_("Name"));
                // A name that parses to null stays in the tag here; Minecraft removes it, as it
                // does a name that fails to parse.
                if (c != null) return c;
            } catch (RuntimeException ignored) { display.m_128473_("Name"); }
        }
        return m_41720_().m_7626_(this);
    }
    /** setHoverName (null removes it) */
    public ItemStack m_41714_(Component name) {
        // With null, as resetHoverName passes, this creates an empty display compound if none
        // exists and keeps emptied ones; Minecraft's resetHoverName drops an empty display and an
        // empty tag.
        CompoundTag display = m_41698_("display");
        if (name != null) display.m_128359_("Name", Component.Serializer.m_130703_(name));
        else display.m_128473_("Name");
        return this;
    }
    /** resetHoverName */
    public void m_41787_() { m_41714_(null); }
    /** hasCustomHoverName */
    public boolean m_41788_() { CompoundTag d = m_41737_("display"); return d != null && d.m_128425_("Name", 8); }
    /** getDisplayName: "[name]" */
    public Component m_41611_() { return Component.m_237119_().m_7220_(Component.m_237113_("[")).m_7220_(m_41786_()).m_7220_(Component.m_237113_("]")); }
    /** getDescriptionId */
    public String m_41778_() { return m_41720_().m_5671_(this); }
    /** getEnchantmentTags */
    public ListTag m_41785_() { return f_41590_ != null ? f_41590_.m_128437_("Enchantments", 10) : new ListTag(); }
    /** isEnchanted */
    public boolean m_41793_() { return f_41590_ != null && f_41590_.m_128425_("Enchantments", 9) && !m_41785_().isEmpty(); }
    /** enchant */
    public void m_41663_(Enchantment ench, int level) {
        CompoundTag tag = m_41784_();
        if (!tag.m_128425_("Enchantments", 9)) tag.m_128365_("Enchantments", new ListTag());
        tag.m_128437_("Enchantments", 10).add(EnchantmentHelper.m_182443_(EnchantmentHelper.m_182432_(ench), level));
    }
    /** hasFoil */
    public boolean m_41790_() { return m_41720_().m_5812_(this); }
    /** getRarity */
    public Rarity m_41791_() { return m_41720_().m_41460_(this); }
    /** getEnchantmentLevel (Forge) */
    public int getEnchantmentLevel(Enchantment ench) { return EnchantmentHelper.m_44843_(ench, this); }

    // ---- delegations to the item ----
    /** use */
    public InteractionResultHolder<ItemStack> m_41682_(Level level, Player player, InteractionHand hand) { return m_41720_().m_7203_(level, player, hand); }
    /** useOn */
    public InteractionResult m_41661_(UseOnContext ctx) { return m_41720_().m_6225_(ctx); }
    /** interactLivingEntity */
    public InteractionResult m_41647_(Player player, LivingEntity target, InteractionHand hand) { return m_41720_().m_6880_(this, player, target, hand); }
    /** hurtEnemy */
    public void m_41640_(LivingEntity target, Player attacker) { m_41720_().m_7579_(this, target, attacker); }
    /** finishUsingItem */
    public ItemStack m_41671_(Level level, LivingEntity entity) { return m_41720_().m_5922_(this, level, entity); }
    /** releaseUsing */
    public void m_41674_(Level level, LivingEntity entity, int timeLeft) { m_41720_().m_5551_(this, level, entity, timeLeft); }
    /** inventoryTick */
    public void m_41666_(Level level, Entity entity, int slot, boolean selected) { if (!m_41619_()) m_41720_().m_6883_(this, level, entity, slot, selected); }
    /** getUseDuration */
    public int m_41779_() { return m_41720_().m_8105_(this); }
    /** getUseAnimation */
    public UseAnim m_41780_() { return m_41720_().m_6164_(this); }
    /** getTooltipLines (simplified: name + the item's hover text) */
    public List<Component> m_41651_(Player player, TooltipFlag flag) {
        // There are no enchantment, attribute, durability or id lines and no Forge tooltip event,
        // unlike Minecraft.
        List<Component> out = new ArrayList<>();
        out.add(m_41786_());
        m_41720_().m_7373_(this, player == null ? null : player.m_9236_(), out, flag);
        return out;
    }
    /** getAttributeModifiers (Forge-patched: asks the item with the stack) */
    public Multimap<Attribute, AttributeModifier> m_41638_(EquipmentSlot slot) { return m_41720_().getAttributeModifiers(slot, this); }
    /** onUseTick */
    public void m_41731_(Level level, LivingEntity entity, int remaining) { m_41720_().m_5929_(level, entity, this, remaining); }
    /** mineBlock */
    public void m_41686_(Level level, net.minecraft.world.level.block.state.BlockState state, net.minecraft.core.BlockPos pos, Player player) {
        // The item's result is dropped; Minecraft awards the item-used stat when it returns true.
        m_41720_().m_6813_(this, level, state, pos, player);
    }

    // ---- comparisons ----
    /** isSameItem */
    public static boolean m_41656_(ItemStack a, ItemStack b) { return a.m_150930_(b.m_41720_()); }
    /** isSameItemSameTags */
    public static boolean m_150942_(ItemStack a, ItemStack b) {
        if (!a.m_150930_(b.m_41720_())) return false;
        if (a.m_41619_() && b.m_41619_()) return true;
        // Forge also requires the two stacks' capabilities to be compatible.
        return Objects.equals(a.f_41590_, b.f_41590_);
    }
    /** matches: same item, count and tag */
    public static boolean m_41728_(ItemStack a, ItemStack b) {
        if (a == b) return true;
        return a.m_41613_() == b.m_41613_() && m_150942_(a, b);
    }
    /** Forge equals(other, limitTags) */
    public boolean equals(ItemStack other, boolean limitTags) { return m_41728_(this, other); }

    @Override public String toString() { return m_41613_() + " " + m_41720_(); }
}
