// Stand-in for Minecraft 1.20.1: Player (inventory, abilities, food, cooldowns, experience, messages, drops)
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.List;
import java.util.OptionalInt;
import java.util.UUID;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.projectile.FishingHook;
import net.minecraft.world.food.FoodData;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.item.ItemCooldowns;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.item.ItemTossEvent;

/**
 * Holds a player's inventory, abilities, food, cooldowns and experience, routes equipment slots to
 * the inventory, stores every message sent to it in receivedMessages instead of delivering it, and
 * tosses items through Forge's ItemTossEvent.
 */
public abstract class Player extends LivingEntity {
    /** Stand-in: every message sent to this player (system messages and action-bar messages), oldest first. */
    public final List<Component> receivedMessages = new ArrayList<>();

    private final String name;
    final Inventory inventory = new Inventory(this);
    protected final Abilities abilities = new Abilities();
    protected FoodData f_36097_ = new FoodData();   // foodData
    private final ItemCooldowns cooldowns;
    public final InventoryMenu f_36095_;             // inventoryMenu
    public AbstractContainerMenu f_36096_;           // containerMenu
    public int f_36078_;                             // experienceLevel
    public int f_36079_;                             // totalExperience
    public float f_36080_;                           // experienceProgress
    public FishingHook f_36083_;                     // fishing
    private boolean fallFlying;

    protected Player(Level level, String name, UUID uuid) {
        super(EntityType.f_20532_, level);
        this.name = name;
        this.m_20084_(uuid);
        this.cooldowns = this.m_7478_();
        this.f_36095_ = new InventoryMenu(this.inventory, !level.f_46443_, this);
        this.f_36096_ = this.f_36095_;
    }

    /** createAttributes */
    public static AttributeSupplier.Builder m_36340_() {
        return LivingEntity.m_21183_().m_22268_(Attributes.f_22281_, 1.0D).m_22268_(Attributes.f_22279_, 0.1F)
                .m_22266_(Attributes.f_22283_).m_22266_(Attributes.f_22286_);
    }

    /** createItemCooldowns */
    protected ItemCooldowns m_7478_() { return new ItemCooldowns(); }

    // ---- identity and messages ----
    @Override public Component m_7755_() { return Component.m_237113_(name); }
    @Override public String m_6302_() { return name; }
    /** Stand-in: the profile name. */
    public String getGameProfileName() { return name; }

    /**
     * The game leaves system messages to its server player; this stub appends them to
     * receivedMessages, and displayClientMessage below does the same while ignoring the actionBar
     * flag.
     */
    @Override public void m_213846_(Component message) { receivedMessages.add(message); }
    /** displayClientMessage(message, actionBar) */
    public void m_5661_(Component message, boolean actionBar) { receivedMessages.add(message); }

    // ---- parts ----
    public Inventory m_150109_() { return inventory; }
    public Abilities m_150110_() { return abilities; }
    public FoodData m_36324_() { return f_36097_; }
    public ItemCooldowns m_36335_() { return cooldowns; }
    /** getLuck */
    public float m_36336_() { return (float) this.m_21133_(Attributes.f_22286_); }
    /** onUpdateAbilities */
    public void m_6885_() {}

    /**
     * This is fixed to false here, and isCreative below is too, whereas the game answers from the
     * player's game mode, so the spectator and creative branches of interactOn and tick never run.
     */
    @Override public boolean m_5833_() { return false; }
    /** isCreative */
    public boolean m_7500_() { return false; }

    /** isInvulnerableTo: invulnerable (creative/spectator) players take no damage but what bypasses invulnerability */
    @Override public boolean m_6673_(net.minecraft.world.damagesource.DamageSource source) {
        return super.m_6673_(source) || (abilities.f_35934_ && !source.m_269533_(net.minecraft.tags.DamageTypeTags.f_268738_));
    }
    /** canBeSeenAsEnemy */
    @Override public boolean m_142066_() { return !abilities.f_35934_ && super.m_142066_(); }

    /** isSecondaryUseActive: sneaking */
    public boolean m_36341_() { return this.m_6144_(); }

    /** startFallFlying */
    public void m_36320_() { fallFlying = true; }
    /** stopFallFlying */
    public void m_36321_() { fallFlying = false; }
    /** Stand-in: whether the player glides with elytra-style flight. */
    public boolean isFallFlyingStandIn() { return fallFlying; }

    // ---- hands and equipment, from the inventory ----
    @Override public ItemStack m_6844_(EquipmentSlot slot) {
        if (slot == EquipmentSlot.MAINHAND) return inventory.m_36056_();
        if (slot == EquipmentSlot.OFFHAND) return inventory.f_35976_.get(0);
        return inventory.f_35975_.get(slot.m_20749_());
    }
    @Override public void m_8061_(EquipmentSlot slot, ItemStack stack) {
        if (slot == EquipmentSlot.MAINHAND) inventory.f_35974_.set(inventory.f_35977_, stack);
        else if (slot == EquipmentSlot.OFFHAND) inventory.f_35976_.set(0, stack);
        else inventory.f_35975_.set(slot.m_20749_(), stack);
    }
    @Override public Iterable<ItemStack> m_6168_() { return inventory.f_35975_; }
    /**
     * This is always the right arm here; the game reads the main arm from the player's settings.
     */
    @Override public HumanoidArm m_5737_() { return HumanoidArm.RIGHT; }

    // ---- items ----
    /** addItem */
    public boolean m_36356_(ItemStack stack) { return inventory.m_36054_(stack); }

    /** drop(stack, includeThrowerName): Forge's toss — posts ItemTossEvent, then the item entity joins the level */
    public ItemEntity m_36176_(ItemStack stack, boolean includeThrowerName) {
        ItemEntity item = m_7197_(stack, false, includeThrowerName);
        if (item == null) return null;
        ItemTossEvent event = new ItemTossEvent(item, this);
        if (MinecraftForge.EVENT_BUS.post(event)) return null;
        if (!this.m_9236_().f_46443_) this.m_9236_().m_7967_(event.getEntity());
        return event.getEntity();
    }

    /** drop(stack, dropAround, includeThrowerName): makes the item entity (not yet in the level) */
    public ItemEntity m_7197_(ItemStack stack, boolean dropAround, boolean includeThrowerName) {
        if (stack.m_41619_()) return null;
        double y = this.m_20188_() - 0.3F;
        ItemEntity item = new ItemEntity(this.m_9236_(), this.m_20185_(), y, this.m_20189_(), stack);
        item.m_32010_(40);
        if (includeThrowerName) item.m_32052_(this.m_20148_());
        var r = this.m_9236_().f_46441_;
        if (dropAround) {
            float f = r.m_188501_() * 0.5F, f1 = r.m_188501_() * ((float) Math.PI * 2F);
            item.m_20334_(-Math.sin(f1) * f, 0.2F, Math.cos(f1) * f);
        } else {
            // Unlike the game, a forward toss gets no small random sideways and vertical jitter.
            float yRot = this.m_146908_() * ((float) Math.PI / 180F), xRot = this.m_146909_() * ((float) Math.PI / 180F);
            item.m_20334_(-Math.sin(yRot) * Math.cos(xRot) * 0.3F, -Math.sin(xRot) * 0.3F + 0.1F, Math.cos(yRot) * Math.cos(xRot) * 0.3F);
        }
        return item;
    }

    /** causeFoodExhaustion */
    public void m_36399_(float amount) {
        if (!abilities.f_35934_ && !this.m_9236_().f_46443_) f_36097_.m_38703_(amount);
    }

    // ---- attacking and interacting (what the client's clicks do) ----
    /** attack: hurts the target with the attack damage attribute, then the held item's hurtEnemy */
    public void m_5706_(Entity target) {
        // Forge: ForgeHooks.onPlayerAttackTarget runs first; the held item's onLeftClickEntity returning true ends the attack
        ItemStack main = this.m_21205_();
        if (!main.m_41619_() && main.m_41720_().onLeftClickEntity(main, this, target)) return;
        if (!target.m_6097_() || target.m_7313_(this)) return;
        // The game also scales damage by attack strength and enchantments and adds critical hits,
        // sweeps and knockback; this stub deals only the bare attribute value.
        float damage = (float) this.m_21133_(Attributes.f_22281_);
        ItemStack held = this.m_21205_();
        boolean hurt = target.m_6469_(this.m_269291_().m_269075_(this), damage);
        if (hurt) {
            this.m_21335_(target);
            if (target instanceof LivingEntity living && !held.m_41619_()) {
                held.m_41640_(living, this);
                if (held.m_41619_()) this.m_21008_(net.minecraft.world.InteractionHand.MAIN_HAND, ItemStack.f_41583_);
            }
        }
        m_36399_(0.1F);
    }

    /** interactOn: the entity's own interaction first, then the held item's interactLivingEntity */
    public net.minecraft.world.InteractionResult m_36157_(Entity target, net.minecraft.world.InteractionHand hand) {
        // The game first posts Forge's EntityInteract event, and a cancelled event ends the
        // interaction there; this stub skips it.
        if (this.m_5833_()) return net.minecraft.world.InteractionResult.PASS;
        ItemStack stack = this.m_21120_(hand);
        ItemStack copy = stack.m_41777_();
        net.minecraft.world.InteractionResult r = target.m_6096_(this, hand);
        if (r.m_19077_()) {
            if (this.m_7500_() && stack == this.m_21120_(hand) && stack.m_41613_() < copy.m_41613_()) stack.m_41764_(copy.m_41613_());
            return r;
        }
        if (!stack.m_41619_() && target instanceof LivingEntity living) {
            if (this.m_7500_()) stack = copy;
            net.minecraft.world.InteractionResult r2 = stack.m_41647_(this, living, hand);
            if (r2.m_19077_()) {
                if (stack.m_41619_() && !this.m_7500_()) this.m_21008_(hand, ItemStack.f_41583_);
                return r2;
            }
        }
        return net.minecraft.world.InteractionResult.PASS;
    }

    // ---- menus ----
    /** openMenu: the server player opens it */
    public OptionalInt m_5893_(MenuProvider provider) { return OptionalInt.empty(); }
    /** closeContainer */
    public void m_6915_() { this.f_36096_ = this.f_36095_; }

    // ---- experience ----
    /** getXpNeededForNextLevel */
    public int m_36323_() {
        return f_36078_ >= 30 ? 112 + (f_36078_ - 30) * 9 : f_36078_ >= 15 ? 37 + (f_36078_ - 15) * 5 : 7 + f_36078_ * 2;
    }
    /** giveExperiencePoints */
    public void m_6756_(int xp) {
        // Forge's XpChange event is not posted here, and the score is not raised.
        f_36080_ += (float) xp / m_36323_();
        f_36079_ = Math.max(0, Math.min(f_36079_ + xp, Integer.MAX_VALUE));
        while (f_36080_ < 0.0F) {
            float f = f_36080_ * m_36323_();
            if (f_36078_ > 0) { m_6749_(-1); f_36080_ = 1.0F + f / m_36323_(); }
            else { m_6749_(-1); f_36080_ = 0.0F; }
        }
        while (f_36080_ >= 1.0F) {
            f_36080_ = (f_36080_ - 1.0F) * m_36323_();
            m_6749_(1);
            f_36080_ /= m_36323_();
        }
    }
    /** giveExperienceLevels */
    public void m_6749_(int levels) {
        // The game plays a level-up sound every fifth level; this stub does not.
        f_36078_ += levels;
        if (f_36078_ < 0) { f_36078_ = 0; f_36080_ = 0.0F; f_36079_ = 0; }
    }

    // ---- tick ----
    @Override
    public void m_8119_() {
        MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.START, this));
        super.m_8119_();
        if (!this.m_9236_().f_46443_) f_36097_.m_38710_(this);
        cooldowns.m_41518_();
        if (!this.m_213877_() && !this.m_5833_()) {
            for (Entity e : this.m_9236_().m_6249_(this, this.m_20191_().m_82377_(1.0D, 0.5D, 1.0D), e -> !e.m_213877_()))
                e.m_6123_(this);
        }
        MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.END, this));
    }

    /** aiStep: the inventory ticks its stacks, then the living entity's aiStep */
    @Override
    public void m_8107_() {
        inventory.m_36068_();
        super.m_8107_();
    }

    // ---- save data ----
    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128365_("Inventory", inventory.m_36026_(new ListTag()));
        tag.m_128405_("SelectedItemSlot", inventory.f_35977_);
        tag.m_128350_("XpP", f_36080_);
        tag.m_128405_("XpLevel", f_36078_);
        tag.m_128405_("XpTotal", f_36079_);
        f_36097_.m_38719_(tag);
        abilities.m_35945_(tag);
    }
    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        inventory.m_36035_(tag.m_128437_("Inventory", 10));
        inventory.f_35977_ = tag.m_128451_("SelectedItemSlot");
        f_36080_ = tag.m_128457_("XpP");
        f_36078_ = tag.m_128451_("XpLevel");
        f_36079_ = tag.m_128451_("XpTotal");
        f_36097_.m_38715_(tag);
        abilities.m_35950_(tag);
    }
}
