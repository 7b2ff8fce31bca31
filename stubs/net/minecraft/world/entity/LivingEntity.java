// Stand-in for Minecraft 1.20.1: LivingEntity (attributes, health, effects, hurt/death with Forge events, fall damage, equipment, simple movement)
package net.minecraft.world.entity;

import java.util.*;
import com.google.common.collect.Multimap;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.CombatRules;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.ai.attributes.*;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.*;

public abstract class LivingEntity extends Entity {
    private final AttributeMap attributes;
    private final Map<MobEffect, MobEffectInstance> activeEffects = new LinkedHashMap<>();
    private final Map<EquipmentSlot, ItemStack> lastEquipment = new EnumMap<>(EquipmentSlot.class);
    private float health;
    private float absorptionAmount;
    public int f_20916_;            // hurtTime
    public int f_20917_;            // hurtDuration
    public int f_20919_;            // deathTime
    protected boolean f_20890_;     // dead
    protected float f_20898_;       // lastHurt
    protected int f_20889_;         // lastHurtByPlayerTime
    protected Player f_20888_;      // lastHurtByPlayer
    public float f_20883_, f_20884_; // yBodyRot, yBodyRotO
    public float f_20885_, f_20886_; // yHeadRot, yHeadRotO
    protected boolean f_20899_;     // jumping
    public float f_20900_, f_20901_, f_20902_; // xxa, yya, zza
    public boolean f_20911_;        // swinging
    public int f_20913_;            // swingTime
    public InteractionHand f_20912_; // swingingArm
    protected ItemStack f_20935_ = ItemStack.f_41583_;   // useItem
    protected int f_20936_;         // useItemRemaining
    private InteractionHand usedHand = InteractionHand.MAIN_HAND;
    private LivingEntity lastHurtByMob;
    private int lastHurtByMobTimestamp;
    private LivingEntity lastHurtMob;
    private int lastHurtMobTimestamp;
    private DamageSource lastDamageSource;

    @SuppressWarnings("unchecked")
    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        this.attributes = new AttributeMap(DefaultAttributes.m_22297_(type));
        this.health = m_21233_();
        this.f_19850_ = true;
        this.f_20883_ = this.f_20885_ = (float) (Math.random() * 360.0);
    }

    /** createLivingAttributes */
    public static AttributeSupplier.Builder m_21183_() {
        return AttributeSupplier.m_22244_().m_22266_(Attributes.f_22276_).m_22266_(Attributes.f_22278_).m_22266_(Attributes.f_22279_)
                .m_22266_(Attributes.f_22284_).m_22266_(Attributes.f_22285_);
    }

    @Override protected void m_8097_() {}

    // ---- attributes ----
    public AttributeMap m_21204_() { return attributes; }
    public AttributeInstance m_21051_(Attribute a) { return attributes.m_22146_(a); }
    public double m_21133_(Attribute a) { return attributes.m_22181_(a); }
    public double m_21172_(Attribute a) { return attributes.m_22185_(a); }
    /** getArmorValue */
    public int m_21230_() { return Mth.m_14107_(m_21133_(Attributes.f_22284_)); }

    // ---- health ----
    public float m_21223_() { return health; }
    public void m_21153_(float h) { health = Mth.m_14036_(h, 0.0F, m_21233_()); }
    public float m_21233_() { return (float) m_21133_(Attributes.f_22276_); }
    public void m_5634_(float amount) { if (health > 0.0F) m_21153_(health + amount); }
    public boolean m_21224_() { return health <= 0.0F; }
    @Override public boolean m_6084_() { return !m_213877_() && health > 0.0F; }
    public float m_6103_() { return absorptionAmount; }
    public void m_7911_(float a) { absorptionAmount = Math.max(0.0F, a); }
    public MobType m_6336_() { return MobType.f_21640_; }
    public boolean m_21222_() { return m_6336_() == MobType.f_21641_; }   // isInvertedHealAndHarm
    @Override public boolean m_6087_() { return !m_213877_(); }
    @Override public boolean m_6094_() { return m_6084_() && !m_5833_(); }
    /** canAttack */
    public boolean m_6779_(LivingEntity target) { return target.m_142066_(); }
    /** canBeSeenAsEnemy */
    public boolean m_142066_() { return !m_20147_() && m_6084_() && !m_5833_(); }
    /** canBeSeenByAnyone */
    public boolean m_142065_() { return !m_5833_() && m_6084_(); }
    @Override public boolean m_142038_() { return super.m_142038_() || m_21023_(MobEffects.f_19619_); }   // isCurrentlyGlowing
    public boolean m_21255_() { return false; }   // isFallFlying
    public boolean m_5803_() { return false; }    // isSleeping
    public boolean m_21254_() { return false; }   // isBlocking
    public boolean m_6117_() { return !f_20935_.m_41619_(); }  // isUsingItem
    public boolean m_21515_() { return !m_9236_().f_46443_; }   // isEffectiveAi
    /** hasLineOfSight: straight ray through non-air blocks */
    public boolean m_142582_(Entity other) {
        if (other.m_9236_() != m_9236_()) return false;
        Vec3 a = m_146892_(), b = other.m_146892_();
        double d = a.m_82554_(b);
        if (d > 128.0) return false;
        // Sight is sampled about four times per block and any non-air block stops it. Minecraft
        // ray-casts against collision shapes instead, so blocks without collision, such as tall
        // grass, do not block sight there.
        int n = (int) Math.ceil(d * 4);
        for (int i = 1; i < n; i++) {
            Vec3 p = a.m_165921_(b, (double) i / n);
            if (!m_9236_().m_8055_(net.minecraft.core.BlockPos.m_274446_(p)).m_60795_()) return false;
        }
        return true;
    }

    // ---- effects ----
    public Collection<MobEffectInstance> m_21220_() { return activeEffects.values(); }
    public Map<MobEffect, MobEffectInstance> m_21221_() { return activeEffects; }
    public boolean m_21023_(MobEffect e) { return activeEffects.containsKey(e); }
    public MobEffectInstance m_21124_(MobEffect e) { return activeEffects.get(e); }
    public boolean m_7292_(MobEffectInstance inst) { return m_147207_(inst, null); }
    /** addEffect(instance, source) */
    public boolean m_147207_(MobEffectInstance inst, Entity source) {
        // Forge's MobEffectEvent.Applicable, which can allow or deny the effect, and
        // MobEffectEvent.Added are not posted here.
        if (!m_7301_(inst)) return false;
        MobEffectInstance old = activeEffects.get(inst.m_19544_());
        if (old == null) { activeEffects.put(inst.m_19544_(), inst); m_147225_(inst, source); return true; }
        float oldAmp = old.m_19564_();
        if (old.m_19558_(inst)) { if (oldAmp != old.m_19564_()) { m_7285_(old); m_147225_(old, source); } return true; }
        return false;
    }
    /** forceAddEffect */
    public void m_147215_(MobEffectInstance inst, Entity source) {
        MobEffectInstance old = activeEffects.put(inst.m_19544_(), inst);
        if (old != null) m_7285_(old);
        m_147225_(inst, source);
    }
    /** canBeAffected */
    public boolean m_7301_(MobEffectInstance inst) {
        if (m_6336_() == MobType.f_21641_ && (inst.m_19544_() == MobEffects.f_19605_ || inst.m_19544_() == MobEffects.f_19614_)) return false;
        return true;
    }
    /**
     * No cancellable MobEffectEvent.Remove is posted here, unlike Forge, where a listener can keep
     * the effect.
     */
    public boolean m_21195_(MobEffect e) {   // removeEffect
        MobEffectInstance i = activeEffects.remove(e);
        if (i == null) return false;
        m_7285_(i);
        return true;
    }
    public boolean m_21219_() {   // removeAllEffects
        if (activeEffects.isEmpty()) return false;
        for (MobEffectInstance i : new ArrayList<>(activeEffects.values())) { activeEffects.remove(i.m_19544_()); m_7285_(i); }
        return true;
    }
    /** onEffectAdded: the effect's attribute modifiers; absorption as its effect class does */
    protected void m_147225_(MobEffectInstance inst, Entity source) {
        inst.m_19544_().m_6385_(this, m_21204_(), inst.m_19564_());
        if (inst.m_19544_() == MobEffects.f_19617_) m_7911_(Math.max(m_6103_(), 4 * (inst.m_19564_() + 1)));
        if (inst.m_19544_() == MobEffects.f_19609_) m_6842_(true);
    }
    /** onEffectRemoved */
    protected void m_7285_(MobEffectInstance inst) {
        inst.m_19544_().m_6386_(this, m_21204_(), inst.m_19564_());
        if (inst.m_19544_() == MobEffects.f_19617_) m_7911_(m_6103_() - 4 * (inst.m_19564_() + 1));
        if (health > m_21233_()) m_21153_(m_21233_());
        if (inst.m_19544_() == MobEffects.f_19609_) m_6842_(false);
    }
    /** tickEffects: counts every effect down and removes the ended ones */
    protected void m_21217_() {
        Iterator<MobEffect> it = new ArrayList<>(activeEffects.keySet()).iterator();
        while (it.hasNext()) {
            MobEffect e = it.next();
            MobEffectInstance inst = activeEffects.get(e);
            if (inst == null) continue;
            // The update callback is empty here, whereas Minecraft uses it to refresh attribute
            // modifiers when a hidden lower level takes over. Forge also posts a cancellable
            // MobEffectEvent.Expired before an ended effect is removed.
            if (!inst.m_19552_(this, () -> {}) && activeEffects.get(e) == inst) { activeEffects.remove(e); m_7285_(inst); }
        }
    }

    // ---- equipment ----
    public abstract Iterable<ItemStack> m_6168_();          // getArmorSlots
    public abstract ItemStack m_6844_(EquipmentSlot slot);  // getItemBySlot
    public abstract void m_8061_(EquipmentSlot slot, ItemStack stack);  // setItemSlot
    public abstract HumanoidArm m_5737_();                  // getMainArm
    public ItemStack m_21205_() { return m_6844_(EquipmentSlot.MAINHAND); }
    public ItemStack m_21206_() { return m_6844_(EquipmentSlot.OFFHAND); }
    public ItemStack m_21120_(InteractionHand hand) { return m_6844_(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND); }
    public void m_21008_(InteractionHand hand, ItemStack stack) { m_8061_(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND, stack); }
    public boolean m_21033_(EquipmentSlot slot) { return !m_6844_(slot).m_41619_(); }   // hasItemInSlot
    /** isHolding(item) */
    public boolean m_21093_(java.util.function.Predicate<ItemStack> p) { return p.test(m_21205_()) || p.test(m_21206_()); }
    /** keeps the attribute modifiers of the worn/held items in the attributes (as collectEquipmentChanges) */
    protected void detectEquipmentUpdates() {
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            ItemStack old = lastEquipment.getOrDefault(slot, ItemStack.f_41583_);
            ItemStack now = m_6844_(slot);
            // No LivingEquipmentChangeEvent is posted for a changed slot, unlike Forge.
            if (ItemStack.m_41728_(old, now) && old.m_41613_() == now.m_41613_()) continue;
            if (!old.m_41619_()) applyModifiers(old.m_41638_(slot), false);
            if (!now.m_41619_()) applyModifiers(now.m_41638_(slot), true);
            lastEquipment.put(slot, now.m_41777_());
        }
    }
    private void applyModifiers(Multimap<Attribute, AttributeModifier> mods, boolean add) {
        if (mods == null) return;
        for (Map.Entry<Attribute, AttributeModifier> e : mods.entries()) {
            AttributeInstance i = m_21051_(e.getKey());
            if (i == null) continue;
            i.m_22120_(e.getValue().m_22209_());
            if (add) i.m_22118_(e.getValue());
        }
    }

    // ---- using items ----
    public InteractionHand m_7655_() { return usedHand; }
    public ItemStack m_21211_() { return f_20935_; }
    public int m_21212_() { return f_20936_; }
    public int m_21252_() { return m_6117_() ? f_20935_.m_41779_() - f_20936_ : 0; }
    /** startUsingItem */
    public void m_6672_(InteractionHand hand) {
        ItemStack s = m_21120_(hand);
        // No LivingEntityUseItemEvent (Start, Tick, Stop or Finish) is posted in this class,
        // unlike Forge, where Start can cancel the use or change its duration.
        if (!s.m_41619_() && !m_6117_()) { f_20935_ = s; f_20936_ = s.m_41779_(); usedHand = hand; }
    }
    /** releaseUsingItem */
    public void m_5810_() { if (!f_20935_.m_41619_()) f_20935_.m_41674_(m_9236_(), this, f_20936_); m_21253_(); }
    /** stopUsingItem */
    public void m_21253_() { f_20935_ = ItemStack.f_41583_; f_20936_ = 0; }
    /** completeUsingItem */
    protected void m_8095_() {
        if (!f_20935_.m_41619_() && m_6117_()) {
            ItemStack result = f_20935_.m_41671_(m_9236_(), this);
            if (result != f_20935_) m_21008_(usedHand, result);
            m_21253_();
        }
    }
    private void updateUsingItem() {
        if (!m_6117_()) return;
        if (!ItemStack.m_41656_(m_21120_(usedHand), f_20935_)) { m_21253_(); return; }
        f_20935_.m_41731_(m_9236_(), this, f_20936_);
        if (--f_20936_ == 0 && !m_9236_().f_46443_) m_8095_();
    }
    public void m_21166_(EquipmentSlot slot) {}        // broadcastBreakEvent (effects only)
    public void m_21190_(InteractionHand hand) {}      // broadcastBreakEvent(hand)
    public void m_21011_(InteractionHand hand, boolean update) { m_6674_(hand); }   // swing(hand, update)
    /**
     * The swing restarts on every call and no client is told. Minecraft ignores a new swing during
     * the first half of the current one and broadcasts the animation from the server.
     */
    public void m_6674_(InteractionHand hand) { f_20911_ = true; f_20913_ = -1; f_20912_ = hand; }  // swing

    // ---- last hurt by / hurt mob ----
    public LivingEntity m_21188_() { return lastHurtByMob; }
    public int m_21213_() { return lastHurtByMobTimestamp; }
    public void m_6703_(LivingEntity e) { lastHurtByMob = e; lastHurtByMobTimestamp = f_19797_; }
    public void m_6598_(Player p) { f_20888_ = p; f_20889_ = f_19797_; }   // setLastHurtByPlayer
    public LivingEntity m_21214_() { return lastHurtMob; }
    public int m_21215_() { return lastHurtMobTimestamp; }
    public void m_21335_(Entity e) { lastHurtMob = e instanceof LivingEntity l ? l : null; lastHurtMobTimestamp = f_19797_; }
    public DamageSource m_21225_() { return lastDamageSource; }   // getLastDamageSource
    public LivingEntity m_21232_() { return f_20888_ != null ? f_20888_ : lastHurtByMob; }  // getKillCredit

    // ---- damage ----
    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        if (MinecraftForge.EVENT_BUS.post(new LivingAttackEvent(this, source, amount))) return false;
        if (m_6673_(source) || m_9236_().f_46443_ || m_21224_()) return false;
        if (source.m_269533_(DamageTypeTags.f_268745_) && m_21023_(MobEffects.f_19607_)) return false;
        boolean full = true;
        if (f_19802_ > 10) {
            if (amount <= f_20898_) return false;
            m_6475_(source, amount - f_20898_);
            f_20898_ = amount;
            full = false;
        } else {
            f_20898_ = amount;
            f_19802_ = 20;
            m_6475_(source, amount);
            f_20917_ = 10;
            f_20916_ = f_20917_;
        }
        Entity attacker = source.m_7639_();
        if (attacker != null) {
            if (attacker instanceof LivingEntity l && !source.m_269533_(DamageTypeTags.f_268738_)) m_6703_(l);
            if (attacker instanceof Player p) { f_20889_ = 100; f_20888_ = p; }
        }
        if (full) {
            f_19864_ = true;
            Vec3 from = source.m_7270_();
            if (from != null && !source.m_269533_(DamageTypeTags.f_268415_)) {
                double dx = from.f_82479_ - m_20185_(), dz = from.f_82481_ - m_20189_();
                // A source almost on top of the entity gives no knockback here, whereas Minecraft
                // picks a small random direction instead.
                if (dx * dx + dz * dz >= 1.0E-8) m_147240_(0.4, dx, dz);
            }
        }
        lastDamageSource = source;
        // Death follows at once, whereas Minecraft first checks for a held Totem of Undying, which
        // Forge also reports through LivingUseTotemEvent.
        if (m_21224_()) m_6667_(source);
        return true;
    }
    /** actuallyHurt: LivingHurtEvent, armor, resistance, absorption, then health */
    protected void m_6475_(DamageSource source, float amount) {
        if (m_6673_(source)) return;
        LivingHurtEvent ev = new LivingHurtEvent(this, source, amount);
        if (MinecraftForge.EVENT_BUS.post(ev)) return;
        amount = ev.getAmount();
        if (amount <= 0) return;
        amount = m_21161_(source, amount);
        amount = m_6515_(source, amount);
        float afterAbsorb = Math.max(amount - m_6103_(), 0.0F);
        m_7911_(m_6103_() - (amount - afterAbsorb));
        // No LivingDamageEvent is posted before health drops, unlike Forge, where listeners can
        // change or cancel the final amount. No combat tracker records the hit either.
        if (afterAbsorb != 0.0F) m_21153_(m_21223_() - afterAbsorb);
    }
    /** getDamageAfterArmorAbsorb */
    protected float m_21161_(DamageSource source, float amount) {
        if (source.m_269533_(DamageTypeTags.f_268490_)) return amount;
        return CombatRules.m_19272_(amount, (float) m_21230_(), (float) m_21133_(Attributes.f_22285_));
    }
    /** getDamageAfterMagicAbsorb: resistance effect */
    protected float m_6515_(DamageSource source, float amount) {
        if (m_21023_(MobEffects.f_19606_) && !source.m_269533_(DamageTypeTags.f_268738_)) {
            int k = (m_21124_(MobEffects.f_19606_).m_19564_() + 1) * 5;
            amount = Math.max(amount * (25 - k) / 25.0F, 0.0F);
        }
        // Armor protection enchantments are not applied here, whereas Minecraft further reduces
        // the damage by their total protection value.
        return amount;
    }
    /** knockback */
    public void m_147240_(double strength, double x, double z) {
        // Forge's cancellable LivingKnockBackEvent, which can also change the strength and
        // direction, is not posted here.
        strength *= 1.0 - m_21133_(Attributes.f_22278_);
        if (strength <= 0.0) return;
        f_19864_ = true;
        Vec3 old = m_20184_();
        Vec3 push = new Vec3(x, 0.0, z).m_82541_().m_82490_(strength);
        m_20334_(old.f_82479_ / 2.0 - push.f_82479_, m_20096_() ? Math.min(0.4, old.f_82480_ / 2.0 + strength) : old.f_82480_, old.f_82481_ / 2.0 - push.f_82481_);
    }
    /** die: LivingDeathEvent (cancel keeps it alive), then the drops */
    public void m_6667_(DamageSource source) {
        if (MinecraftForge.EVENT_BUS.post(new LivingDeathEvent(this, source))) return;
        if (m_213877_() || f_20890_) return;
        f_20890_ = true;
        LivingEntity killer = m_21232_();
        if (killer != null) killer.m_5993_(this, 0, source);
        // Loot drops regardless of the killer here, whereas Minecraft skips it when the killer's
        // killedEntity returns false and may plant a wither rose.
        if (!m_9236_().f_46443_) m_6668_(source);
        m_20124_(Pose.DYING);
    }
    /** awardKillScore */
    public void m_5993_(Entity killed, int score, DamageSource source) {}
    /** dropAllDeathLoot: loot table, custom loot, equipment, collected and posted in LivingDropsEvent */
    protected void m_6668_(DamageSource source) {
        // Looting comes straight from the attacker's enchantments, without Forge's
        // LootingLevelEvent, and loot ignores the doMobLoot game rule. No experience is dropped
        // either.
        int looting = source.m_7639_() instanceof LivingEntity l ? net.minecraft.world.item.enchantment.EnchantmentHelper.m_44930_(l) : 0;
        captureDrops(new ArrayList<>());
        boolean recentlyHit = f_20889_ > 0;
        if (m_6149_()) {
            m_7625_(source, recentlyHit);
            m_7472_(source, looting, recentlyHit);
        }
        m_5907_();
        Collection<ItemEntity> drops = captureDrops(null);
        LivingDropsEvent ev = new LivingDropsEvent(this, source, drops, looting, recentlyHit);
        if (!MinecraftForge.EVENT_BUS.post(ev)) for (ItemEntity e : ev.getDrops()) m_9236_().m_7967_(e);
    }
    /** shouldDropLoot */
    protected boolean m_6149_() { return true; }
    /** dropFromLootTable */
    protected void m_7625_(DamageSource source, boolean recentlyHit) {
        ResourceLocation table = m_5743_();
        for (ItemStack s : net.minecraft.world.level.storage.loot.LootTable.entityDrops(m_9236_(), table, this, source)) m_19983_(s);
    }
    /** getLootTable: entities/<id> */
    protected ResourceLocation m_5743_() {
        ResourceLocation k = EntityType.m_20613_(m_6095_());
        return k == null ? null : new ResourceLocation(k.m_135827_(), "entities/" + k.m_135815_());
    }
    /** dropCustomDeathLoot */
    protected void m_7472_(DamageSource source, int looting, boolean recentlyHit) {}
    /** dropEquipment */
    protected void m_5907_() {}
    /** tickDeath: removed 20 ticks after dying */
    protected void m_6153_() {
        ++f_20919_;
        if (f_20919_ >= 20 && !m_9236_().f_46443_ && !m_213877_()) m_142687_(RemovalReason.KILLED);
    }

    // ---- falling ----
    @Override
    public boolean m_142535_(float distance, float multiplier, DamageSource source) {
        LivingFallEvent ev = new LivingFallEvent(this, distance, multiplier);
        if (MinecraftForge.EVENT_BUS.post(ev)) return false;
        int dmg = m_5639_(ev.getDistance(), ev.getDamageMultiplier());
        if (dmg > 0) { m_6469_(source, (float) dmg); return true; }
        return false;
    }
    /** calculateFallDamage */
    protected int m_5639_(float distance, float multiplier) {
        MobEffectInstance jump = m_21124_(MobEffects.f_19603_);
        float reduce = jump == null ? 0.0F : (float) (jump.m_19564_() + 1);
        return Mth.m_14167_((distance - 3.0F - reduce) * multiplier);
    }

    // ---- ticking and movement ----
    @Override
    public void m_8119_() {
        super.m_8119_();
        if (!m_9236_().f_46443_) detectEquipmentUpdates();
        updateUsingItem();
        if (!m_213877_()) m_8107_();
        if (f_20911_ && ++f_20913_ >= 6) { f_20913_ = 0; f_20911_ = false; }
        f_20884_ = f_20883_; f_20886_ = f_20885_;
    }
    @Override
    public void m_6075_() {
        super.m_6075_();
        if (m_6084_() && !m_9236_().f_46443_) m_21217_();
        if (f_20916_ > 0) --f_20916_;
        if (f_19802_ > 0) --f_19802_;
        if (m_21224_() && m_9236_() != null) m_6153_();
        if (f_20889_ > 0) --f_20889_; else f_20888_ = null;
        if (lastHurtByMob != null && (!lastHurtByMob.m_6084_() || f_19797_ - lastHurtByMobTimestamp > 100)) m_6703_(null);
        if (lastHurtMob != null && !lastHurtMob.m_6084_()) lastHurtMob = null;
    }
    /** aiStep: server AI, then travel by the motion */
    public void m_8107_() {
        if (m_21224_()) { f_20899_ = false; f_20900_ = f_20902_ = 0; }
        else if (m_21515_()) m_6140_();
        if (this instanceof Player) return;   // players are moved by their client
        if (f_20899_ && m_20096_()) m_6135_();
        m_7023_(new Vec3(f_20900_, f_20901_, f_20902_));
    }
    /** serverAiStep */
    protected void m_6140_() {}
    public void m_6862_(boolean j) { f_20899_ = j; }
    /** jumpFromGround */
    protected void m_6135_() {
        MobEffectInstance jump = m_21124_(MobEffects.f_19603_);
        double v = 0.42 + (jump == null ? 0.0 : 0.1 * (jump.m_19564_() + 1));
        Vec3 m = m_20184_();
        // No sprint boost, block jump factor or Forge LivingJumpEvent applies here, unlike
        // Minecraft and Forge.
        m_20334_(m.f_82479_, v, m.f_82481_);
    }
    /** travel: applies the motion with collision, gravity where there is ground below (the empty void keeps entities floating), and drag */
    public void m_7023_(Vec3 input) {
        // The input is not used, so a mob's strafe and forward values do not move it, and fluids
        // and block friction are not handled. Minecraft steers by the input and multiplies the
        // friction of the block below by 0.91, so an ordinary block's 0.6 gives the 0.546 used
        // here.
        m_6478_(MoverType.SELF, m_20184_());
        Vec3 m = m_20184_();
        double y = m.f_82480_;
        MobEffectInstance lev = m_21124_(MobEffects.f_19620_);
        if (lev != null) y += (0.05 * (lev.m_19564_() + 1) - y) * 0.2;
        else if (!m_20068_() && !m_20096_() && groundSomewhereBelow()) y -= (y <= 0.0 && m_21023_(MobEffects.f_19591_)) ? 0.01 : 0.08;
        double friction = m_20096_() ? 0.546 : 0.91;
        double mx = m.f_82479_ * friction, mz = m.f_82481_ * friction;
        m_20334_(Math.abs(mx) < 0.003 ? 0 : mx, Math.abs(y * 0.98) < 0.003 && (m_20096_() || y >= 0) ? 0 : y * 0.98, Math.abs(mz) < 0.003 ? 0 : mz);
    }
    private boolean groundSomewhereBelow() {
        int x = Mth.m_14107_(m_20185_()), z = Mth.m_14107_(m_20189_()), top = Mth.m_14107_(m_20186_());
        int bottom = Math.max(m_9236_().m_141937_(), top - 384);
        for (int y = top; y >= bottom; y--) { var s = m_9236_().m_8055_(new net.minecraft.core.BlockPos(x, y, z)); if (!s.m_60795_() && s.m_280296_()) return true; }
        return false;
    }
    @Override public float m_6080_() { return f_20885_; }
    @Override public void m_5616_(float r) { f_20885_ = r; }
    @Override public void m_5618_(float r) { f_20883_ = r; }

    // ---- save / load ----
    @Override
    public void m_7380_(CompoundTag tag) {
        // HurtByTimestamp, FallFlying and the brain are not saved here, unlike Minecraft.
        tag.m_128350_("Health", health);
        tag.m_128376_("HurtTime", (short) f_20916_);
        tag.m_128376_("DeathTime", (short) f_20919_);
        tag.m_128350_("AbsorptionAmount", absorptionAmount);
        tag.m_128365_("Attributes", saveAttributes());
        if (!activeEffects.isEmpty()) {
            ListTag l = new ListTag();
            for (MobEffectInstance i : activeEffects.values()) l.add(i.m_19555_(new CompoundTag()));
            tag.m_128365_("ActiveEffects", l);
        }
    }
    @Override
    public void m_7378_(CompoundTag tag) {
        absorptionAmount = tag.m_128457_("AbsorptionAmount");
        // Attributes load on either side here, whereas Minecraft reads them only on the server.
        if (tag.m_128425_("Attributes", 9)) loadAttributes(tag.m_128437_("Attributes", 10));
        if (tag.m_128425_("ActiveEffects", 9)) {
            ListTag l = tag.m_128437_("ActiveEffects", 10);
            for (int i = 0; i < l.size(); i++) { MobEffectInstance e = MobEffectInstance.m_19560_(l.m_128728_(i)); if (e != null) activeEffects.put(e.m_19544_(), e); }
        }
        if (tag.m_128425_("Health", 99)) m_21153_(tag.m_128457_("Health"));
        f_20916_ = tag.m_128448_("HurtTime");
        f_20919_ = tag.m_128448_("DeathTime");
    }
    private ListTag saveAttributes() {
        ListTag l = new ListTag();
        for (AttributeInstance i : attributes.all()) {
            ResourceLocation id = net.minecraft.core.registries.BuiltInRegistries.ATTRIBUTE.m_7981_(i.m_22099_());
            if (id == null) continue;
            CompoundTag c = new CompoundTag();
            c.m_128359_("Name", id.toString());
            c.m_128347_("Base", i.m_22115_());
            ListTag mods = new ListTag();
            for (AttributeModifier m : i.m_22122_()) {
                CompoundTag mt = new CompoundTag();
                mt.m_128359_("Name", m.m_22214_()); mt.m_128347_("Amount", m.m_22218_());
                mt.m_128405_("Operation", m.m_22217_().m_22235_()); mt.m_128362_("UUID", m.m_22209_());
                mods.add(mt);
            }
            if (!mods.isEmpty()) c.m_128365_("Modifiers", mods);
            l.add(c);
        }
        return l;
    }
    private void loadAttributes(ListTag l) {
        for (int k = 0; k < l.size(); k++) {
            CompoundTag c = l.m_128728_(k);
            Attribute a = net.minecraft.core.registries.BuiltInRegistries.ATTRIBUTE.m_7745_(ResourceLocation.m_135820_(c.m_128461_("Name")));
            AttributeInstance i = a == null ? null : m_21051_(a);
            if (i == null) continue;
            i.m_22100_(c.m_128459_("Base"));
            ListTag mods = c.m_128437_("Modifiers", 10);
            for (int j = 0; j < mods.size(); j++) {
                CompoundTag mt = mods.m_128728_(j);
                UUID id = mt.m_128342_("UUID");
                i.m_22120_(id);
                i.m_22118_(new AttributeModifier(id, mt.m_128461_("Name"), mt.m_128459_("Amount"), AttributeModifier.Operation.m_22236_(mt.m_128451_("Operation"))));
            }
        }
    }
}
