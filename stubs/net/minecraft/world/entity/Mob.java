// Stand-in for Minecraft 1.20.1: Mob (goal and target selectors, target with LivingChangeTargetEvent, controls, navigation, equipment)
package net.minecraft.world.entity;

import java.util.*;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.control.JumpControl;
import net.minecraft.world.entity.ai.control.LookControl;
import net.minecraft.world.entity.ai.control.MoveControl;
import net.minecraft.world.entity.ai.goal.GoalSelector;
import net.minecraft.world.entity.ai.navigation.GroundPathNavigation;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingChangeTargetEvent;

public abstract class Mob extends LivingEntity {
    public final GoalSelector f_21345_;    // goalSelector
    public final GoalSelector f_21346_;    // targetSelector
    protected LookControl f_21365_;        // lookControl
    protected MoveControl f_21342_;        // moveControl
    protected JumpControl f_21343_;        // jumpControl
    protected PathNavigation f_21344_;     // navigation
    private LivingEntity target;
    private final ItemStack[] handItems = {ItemStack.f_41583_, ItemStack.f_41583_};
    private final ItemStack[] armorItems = {ItemStack.f_41583_, ItemStack.f_41583_, ItemStack.f_41583_, ItemStack.f_41583_};
    protected final float[] f_21347_ = {0.085F, 0.085F};          // handDropChances
    protected final float[] f_21348_ = {0.085F, 0.085F, 0.085F, 0.085F};  // armorDropChances
    private boolean persistenceRequired, noAi, aggressive, canPickUpLoot, leftHanded;
    public int f_21363_;                   // ambientSoundTime
    protected int f_21364_;                // xpReward

    protected Mob(EntityType<? extends Mob> type, Level level) {
        super(type, level);
        this.f_21345_ = new GoalSelector();
        this.f_21346_ = new GoalSelector();
        this.f_21365_ = new LookControl(this);
        this.f_21342_ = new MoveControl(this);
        this.f_21343_ = new JumpControl(this);
        this.f_21344_ = m_6037_(level);
        if (level != null && !level.f_46443_) m_8099_();
    }

    /** createMobAttributes */
    public static AttributeSupplier.Builder m_21552_() {
        return LivingEntity.m_21183_().m_22268_(Attributes.f_22277_, 16.0).m_22266_(Attributes.f_22282_);
    }
    /** registerGoals */
    protected void m_8099_() {}
    /** createNavigation */
    protected PathNavigation m_6037_(Level level) { return new GroundPathNavigation(this, level); }

    public LookControl m_21563_() { return f_21365_; }
    public MoveControl m_21566_() { return f_21342_; }
    public JumpControl m_21569_() { return f_21343_; }
    public PathNavigation m_21573_() { return f_21344_; }

    // ---- target ----
    public LivingEntity m_5448_() { return target; }
    /** setTarget: posts LivingChangeTargetEvent; cancel keeps the old target, the event's new target is taken */
    public void m_6710_(LivingEntity newTarget) {
        LivingChangeTargetEvent ev = new LivingChangeTargetEvent(this, newTarget, LivingChangeTargetEvent.LivingTargetType.MOB_TARGET);
        if (!MinecraftForge.EVENT_BUS.post(ev)) target = ev.getNewTarget();
    }
    /** canAttackType */
    public boolean m_6549_(EntityType<?> type) { return type != EntityType.f_20453_; }
    public boolean m_5912_() { return aggressive; }
    public void m_21561_(boolean b) { aggressive = b; }
    /** doHurtTarget: attack damage and knockback attributes */
    public boolean m_7327_(Entity target) {
        // Unlike vanilla doHurtTarget, no enchantment damage or knockback bonus, fire aspect,
        // shield disabling or post-hit enchantment effects apply here; only the attack damage and
        // knockback attributes count.
        float dmg = (float) m_21133_(Attributes.f_22281_);
        float kb = m_21204_().m_22171_(Attributes.f_22282_) ? (float) m_21133_(Attributes.f_22282_) : 0.0F;
        boolean hurt = target.m_6469_(m_269291_().m_269333_(this), dmg);
        if (hurt) {
            if (kb > 0.0F && target instanceof LivingEntity l) {
                l.m_147240_(kb * 0.5F, Math.sin(m_146908_() * (Math.PI / 180F)), -Math.cos(m_146908_() * (Math.PI / 180F)));
                m_20256_(m_20184_().m_82542_(0.6, 1.0, 0.6));
            }
            m_21335_(target);
        }
        return hurt;
    }
    /** isWithinMeleeAttackRange */
    public boolean m_217066_(LivingEntity e) {
        double reach = m_20205_() * 2.0F * m_20205_() * 2.0F + e.m_20205_();
        return m_20275_(e.m_20185_(), e.m_20186_(), e.m_20189_()) <= reach;
    }

    // ---- ai ----
    @Override
    protected void m_6140_() {
        if (noAi) return;
        // the host runs the selectors whole on every other tick, and between them only the goals that ask for every tick
        boolean odd = (m_9236_().m_7654_().m_129921_() + m_19879_()) % 2 != 0 && f_19797_ > 1;
        if (odd) { f_21346_.m_186081_(false); f_21345_.m_186081_(false); }
        else { f_21346_.m_25373_(); f_21345_.m_25373_(); }
        f_21344_.m_7638_();
        m_8024_();
        f_21342_.m_8126_();
        f_21365_.m_8128_();
        f_21343_.m_8124_();
    }
    /** customServerAiStep */
    protected void m_8024_() {}
    public boolean m_21525_() { return noAi; }
    public void m_21557_(boolean b) { noAi = b; }
    public void m_21530_() { persistenceRequired = true; }   // setPersistenceRequired
    public boolean m_21532_() { return persistenceRequired; }
    public boolean m_8023_() { return m_20159_(); }   // requiresCustomPersistence
    public boolean m_6785_(double distSqr) { return true; }  // removeWhenFarAway
    public boolean m_21531_() { return canPickUpLoot; }
    public void m_21553_(boolean b) { canPickUpLoot = b; }
    public boolean m_21526_() { return leftHanded; }
    public void m_21559_(boolean b) { leftHanded = b; }
    public int m_8085_() { return 40; }   // getMaxHeadXRot
    public int m_8132_() { return 75; }   // getMaxHeadYRot
    /** getHeadRotSpeed */
    public int m_21529_() { return 10; }
    @Override public HumanoidArm m_5737_() { return leftHanded ? HumanoidArm.LEFT : HumanoidArm.RIGHT; }
    public void m_21564_(float f) { f_20902_ = f; }  // setZza
    public void m_21567_(float f) { f_20901_ = f; }  // setYya
    public void m_21570_(float f) { f_20900_ = f; }  // setXxa
    /** setSpeed */
    public void m_7910_(float speed) { speedStandIn = speed; }
    public float m_6113_() { return speedStandIn; }   // getSpeed
    /**
     * Unlike vanilla Mob.setSpeed, which also sets the forward input zza to the same value, the
     * setSpeed above only stores the speed in this field.
     */
    private float speedStandIn;

    // ---- interaction ----
    @Override
    public InteractionResult m_6096_(Player player, InteractionHand hand) {
        // Unlike vanilla, this skips leash handling and the name tag and spawn egg checks that run
        // before mobInteract.
        if (!m_6084_()) return InteractionResult.PASS;
        return m_6071_(player, hand);
    }
    /** mobInteract */
    protected InteractionResult m_6071_(Player player, InteractionHand hand) { return InteractionResult.PASS; }

    // ---- equipment ----
    @Override public Iterable<ItemStack> m_6168_() { return Arrays.asList(armorItems); }
    public Iterable<ItemStack> m_6167_() { return Arrays.asList(handItems); }   // getHandSlots
    @Override public ItemStack m_6844_(EquipmentSlot slot) {
        return slot.m_20743_() == EquipmentSlot.Type.HAND ? handItems[slot.m_20749_()] : armorItems[slot.m_20749_()];
    }
    @Override public void m_8061_(EquipmentSlot slot, ItemStack stack) {
        if (stack == null) stack = ItemStack.f_41583_;
        if (slot.m_20743_() == EquipmentSlot.Type.HAND) handItems[slot.m_20749_()] = stack; else armorItems[slot.m_20749_()] = stack;
    }
    /** setDropChance */
    public void m_21409_(EquipmentSlot slot, float chance) {
        if (slot.m_20743_() == EquipmentSlot.Type.HAND) f_21347_[slot.m_20749_()] = chance; else f_21348_[slot.m_20749_()] = chance;
    }
    /** getEquipmentDropChance */
    protected float m_21519_(EquipmentSlot slot) {
        return slot.m_20743_() == EquipmentSlot.Type.HAND ? f_21347_[slot.m_20749_()] : f_21348_[slot.m_20749_()];
    }
    /** dropCustomDeathLoot: equipment by its drop chances (above 1 always) */
    @Override
    protected void m_7472_(DamageSource source, int looting, boolean recentlyHit) {
        super.m_7472_(source, looting, recentlyHit);
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            ItemStack s = m_6844_(slot);
            float chance = m_21519_(slot);
            // Unlike vanilla, this also drops stacks with Curse of Vanishing, and it never
            // randomly damages a stack whose chance is 1 or less before dropping it.
            if (!s.m_41619_() && (chance > 1.0F || recentlyHit && Math.max(f_19796_.m_188501_() - looting * 0.01F, 0.0F) < chance)) {
                m_19983_(s);
                m_8061_(slot, ItemStack.f_41583_);
            }
        }
    }

    // ---- save / load ----
    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128379_("CanPickUpLoot", canPickUpLoot);
        tag.m_128379_("PersistenceRequired", persistenceRequired);
        tag.m_128379_("LeftHanded", leftHanded);
        if (noAi) tag.m_128379_("NoAI", true);
        // Unlike vanilla, the hand and armor drop chances, leash and death loot table are not
        // saved, so after a load each drop chance falls back to 0.085.
        ListTag armor = new ListTag();
        for (ItemStack s : armorItems) armor.add(s.m_41739_(new CompoundTag()));
        tag.m_128365_("ArmorItems", armor);
        ListTag hands = new ListTag();
        for (ItemStack s : handItems) hands.add(s.m_41739_(new CompoundTag()));
        tag.m_128365_("HandItems", hands);
    }
    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        canPickUpLoot = tag.m_128471_("CanPickUpLoot");
        persistenceRequired = tag.m_128471_("PersistenceRequired");
        leftHanded = tag.m_128471_("LeftHanded");
        noAi = tag.m_128471_("NoAI");
        if (tag.m_128425_("ArmorItems", 9)) {
            ListTag l = tag.m_128437_("ArmorItems", 10);
            for (int i = 0; i < armorItems.length && i < l.size(); i++) armorItems[i] = ItemStack.m_41712_(l.m_128728_(i));
        }
        if (tag.m_128425_("HandItems", 9)) {
            ListTag l = tag.m_128437_("HandItems", 10);
            for (int i = 0; i < handItems.length && i < l.size(); i++) handItems[i] = ItemStack.m_41712_(l.m_128728_(i));
        }
    }
}
